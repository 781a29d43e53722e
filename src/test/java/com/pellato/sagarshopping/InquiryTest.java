/*
 * Sends the inquiry form through a local GreenMail SMTP server, then checks the message that
 * arrives and, when sending fails, the error toast. Both tests set the static GmailSender.mailhost
 * before submitting, so the send goes to the host and port the test picks. The first test starts
 * the server on a free port and stops it in finally. The second aims at a port where this test
 * starts no server.
 */
package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pellato.sagarshopping.custom.GmailSender;
import com.pellato.sagarshopping.main.MakeAnInquiryActivity;
import com.pellato.sagarshopping.main.R;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InquiryTest extends ShopTestCase {

	@Test
	public void anInquiryIsMailedToTheTypedAddress() throws Exception {
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.setUser("inquiry.desk@mail.example", "YOUR_MAIL_PASSWORD");
		mail.start();
		try {
			// The dynamic port is only known once the server has started, and the host must be set
			// before the form is submitted.
			GmailSender.mailhost = "127.0.0.1:" + mail.getSmtp().getPort();
			// The screen is recreated before typing, so the form is checked on its rebuilt views.
			MakeAnInquiryActivity inquiry = Robolectric.buildActivity(MakeAnInquiryActivity.class).setup().recreate().get();
			type(inquiry, R.id.yourname_EditText, "Ravi");
			type(inquiry, R.id.yourcontactno_EditText, "9425011111");
			type(inquiry, R.id.youremailaddres_EditText, "visitor@example.com");
			type(inquiry, R.id.message_EditText, "Do you deliver on Sundays?");
			inquiry.findViewById(R.id.btnSubmit_Button).performClick();
			// Sending finishes some time after the click, so the test waits for the success toast
			// before reading the mailbox.
			waitFor(() -> "Mail has been sent.".equals(ShadowToast.getTextOfLatestToast()));

			mail.waitForIncomingEmail(10000, 1);
			MimeMessage message = mail.getReceivedMessages()[0];
			assertEquals("Inquiry", message.getSubject());
			// The body is the message, a blank line, then the name and contact number, each line
			// ended by CRLF.
			assertEquals("Do you deliver on Sundays?\r\n\r\nName: Ravi\r\nContact No: 9425011111", GreenMailUtil.getBody(message));
			// The mail goes to the address typed in the form.
			assertEquals("visitor@example.com", message.getAllRecipients()[0].toString());
		} finally {
			mail.stop();
		}
	}

	@Test
	public void anInquiryThatCannotBeSentSaysSo() {
		// This test starts no server on port 1, so the send fails and the error toast is expected.
		GmailSender.mailhost = "127.0.0.1:1";
		MakeAnInquiryActivity inquiry = launch(MakeAnInquiryActivity.class);
		type(inquiry, R.id.youremailaddres_EditText, "visitor@example.com");
		inquiry.findViewById(R.id.btnSubmit_Button).performClick();
		waitFor(() -> "Error! Try again later.".equals(ShadowToast.getTextOfLatestToast()));
	}
}
