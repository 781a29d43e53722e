/*
 * Lets the user send an inquiry by email. It combines the typed message, name and contact number
 * and sends them through GmailSender on a background thread. The activity only hosts
 * PlaceholderFragment, which builds the form and handles the submit button; a static helper
 * reports the outcome back on the UI thread.
 */
package com.pellato.sagarshopping.main;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pellato.sagarshopping.custom.GmailSender;

public class MakeAnInquiryActivity extends Activity {

	private PlaceholderFragment placeholderFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_an_inquiry);
		// When the activity is recreated, the framework restores the existing fragment, so it is
		// added only on first creation. In that case placeholderFragment stays null.
		if (savedInstanceState == null) {
			placeholderFragment = new PlaceholderFragment();
			getFragmentManager().beginTransaction()
			.add(R.id.container_inquiry, placeholderFragment,"CURRENT_FRAGMENT"
			).commit();
		}
	}

	public static class PlaceholderFragment extends Fragment implements OnClickListener {
		EditText name, email_address, contactno, message;
		Button submit;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(
					R.layout.fragment_make_an_inquiry, container, false);
			// setting up UI
			Log.e("onCreateView", "called");
			name = (EditText) rootView.findViewById(R.id.yourname_EditText);
			email_address = (EditText) rootView
					.findViewById(R.id.youremailaddres_EditText);
			contactno = (EditText) rootView
					.findViewById(R.id.yourcontactno_EditText);
			message = (EditText) rootView.findViewById(R.id.message_EditText);
			submit = (Button) rootView.findViewById(R.id.btnSubmit_Button);
			submit.setOnClickListener(this);
			return rootView;
		}

		/**
		 * Switches only on the submit button. It builds the body first, for example "Hi\n\nName:
		 * Ann\nContact No: 123", with a fixed "Inquiry" subject.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnSubmit_Button:
				final String youremail_address = email_address.getText()
						.toString();
				final String msg = message.getText().toString() + "\n\nName: "
						+ name.getText().toString() + "\nContact No: " + contactno.getText().toString();
				// The activity is captured now, on the UI thread, so the worker thread uses the
				// reference taken at click time rather than calling getActivity later.
				final Activity activity = getActivity();
				// This outer catch only covers creating the sender and starting the thread. Errors
				// from sendMail are caught inside the thread and reported through toast.
				try {
					final GmailSender sender = new GmailSender(
							"inquiry.desk@mail.example", "YOUR_MAIL_PASSWORD");
					// mail is sent off the UI thread
					new Thread(new Runnable() {
						public void run() {
							try {
								// The address typed into the form is passed as the last argument
								// of sendMail.
								sender.sendMail("Inquiry",msg ,
										"inquiry.desk@mail.example", youremail_address);
								toast(activity, "Mail has been sent.");
							} catch (Exception e) {
								e.printStackTrace();
								toast(activity, "Error! Try again later.");
							}
						}
					}).start();
				} catch (Exception e) {
					Toast.makeText(activity.getApplicationContext(),
							"Error! Try again later.", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			}
		}

		/** Shows how the sending ended, from the sender's thread. */
		private static void toast(final Activity activity, final String text) {
			// The sending thread cannot show a Toast directly, so the call is posted to the
			// activity's UI thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
