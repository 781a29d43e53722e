package com.pellato.sagarshopping;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.pellato.sagarshopping.custom.GmailSender;
import com.pellato.sagarshopping.main.MakeAnInquiryActivity;
import com.pellato.sagarshopping.main.R;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InquiryTest extends ShopTestCase {

	@Test
	public void anInquiryIsMailedToTheTypedAddress() throws Exception {
		GreenMail mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		mail.setUser("inquiry.desk@mail.example", "YOUR_MAIL_PASSWORD");
		mail.start();
		try {
			GmailSender.mailhost = "127.0.0.1:" + mail.getSmtp().getPort();
			MakeAnInquiryActivity inquiry = launch(MakeAnInquiryActivity.class);
			((EditText) inquiry.findViewById(R.id.youremailaddres_EditText)).setText("visitor@example.com");
			((EditText) inquiry.findViewById(R.id.message_EditText)).setText("Do you deliver on Sundays?");
			inquiry.findViewById(R.id.btnSubmit_Button).performClick();
			assertEquals("Mail has been sent.", ShadowToast.getTextOfLatestToast());

			mail.waitForIncomingEmail(10000, 1);
			MimeMessage message = mail.getReceivedMessages()[0];
			assertEquals("Inquiry", message.getSubject());
			assertEquals("Do you deliver on Sundays?", GreenMailUtil.getBody(message));
			assertEquals("visitor@example.com", message.getAllRecipients()[0].toString());
		} finally {
			mail.stop();
		}
	}
}
