/*
 * Checks the login button's local checks on empty account and password fields by reading the
 * latest toast.
 */
package com.calrinex.newwifiplug;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

	@Test
	public void loginWithEmptyAccountOrPasswordShowsToast() {
		LaunchActivity activity = Robolectric.setupActivity(LaunchActivity.class);
		EditText account = (EditText) activity.findViewById(R.id.et_account);
		EditText password = (EditText) activity.findViewById(R.id.et_pwd);
		// Only the password is filled, so the account check fires.
		password.setText("secret");
		activity.findViewById(R.id.btn_logo).performClick();
		assertEquals("Error! Account not be null!", ShadowToast.getTextOfLatestToast());

		account.setText("alice");
		// With the account set and the password cleared, only the password check fails. The toast
		// is read at once, so it must appear on the click itself.
		password.setText("");
		activity.findViewById(R.id.btn_logo).performClick();
		assertEquals("Error! Password not be null!", ShadowToast.getTextOfLatestToast());
	}
}
