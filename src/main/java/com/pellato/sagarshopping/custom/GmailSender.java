/*
 * Sends one plain text mail per sendMail call over SMTP with STARTTLS. The object is its own
 * Authenticator, so the session it builds gets the constructor's user and password from
 * getPasswordAuthentication. Each call builds fresh properties from mailhost, so a changed
 * mailhost applies to the next send.
 */
package com.pellato.sagarshopping.custom;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail through an SMTP server that asks for the sender's login.
 */
public class GmailSender extends Authenticator {

	/** The SMTP server, as host:port. */
	public static String mailhost = "smtp.gmail.com:587";

	private final String user;
	private final String password;

	public GmailSender(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}

	/**
	 * recipients is one address or several separated by commas.
	 */
	public synchronized void sendMail(String subject, String body, String sender, String recipients)
			throws Exception {
		Properties props = new Properties();
		// mailhost must hold exactly one colon. The default value splits into the host and "587";
		// a value with no colon makes index 1 throw.
		props.setProperty("mail.smtp.host", mailhost.split(":")[0]);
		props.setProperty("mail.smtp.port", mailhost.split(":")[1]);
		props.setProperty("mail.smtp.auth", "true");
		props.setProperty("mail.smtp.starttls.enable", "true");
		MimeMessage message = new MimeMessage(Session.getInstance(props, this));
		message.setSender(new InternetAddress(sender));
		message.setFrom(new InternetAddress(sender));
		message.setSubject(subject);
		message.setText(body);
		message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
		// Transport.send opens the connection, sends and closes it. A failure such as a refused
		// login or a malformed recipient is thrown to the caller.
		Transport.send(message);
	}
}
