/*
 * Runs the account flows end to end against CloudServerStandIn: login, remembered and automatic
 * login, register, password recovery, logout, heartbeat and reconnection. Each test starts from
 * the cleared process state that StandInTestBase sets up. Results that depend on a server reply
 * are awaited through toast text, started intents or server fields. silentServer swaps in a server
 * that closes every connection, to reach the failure paths.
 */
package com.calrinex.newwifiplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.stub.CloudServerStandIn;
import com.calrinex.newwifiplug.util.AppInfo;
import com.calrinex.newwifiplug.util.DbHelper;
import com.calrinex.newwifiplug.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;

/** J1-J4 and J17-J19 against the stand-in cloud server. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends StandInTestBase {

	@Test
	public void wrongPasswordShowsErrorThenRightOneOpensMainScreen() throws Exception {
		addUser("alice", "secret");
		LaunchActivity launch = launch();
		pressLogin(launch, "alice", "wrong");
		// After the refusal the password field becomes editable again. The first login thread,
		// read through reflection, must end before the second click.
		waitFor(() -> "username or password error!".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> launch.findViewById(R.id.et_pwd).isFocusableInTouchMode());
		Thread rejected = ReflectionHelpers.getField(launch, "loginThread");
		waitFor(() -> !rejected.isAlive());

		// Only the password is retyped, and the account stays in its field.
		type(launch, R.id.et_pwd, "secret");
		launch.findViewById(R.id.btn_logo).performClick();
		Intent main = waitForStartedActivity(launch);
		assertEquals(ControlTabActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(GlobalData.isLogin);
		// Gives any second start time to appear before checking that there is none.
		Thread.sleep(200);
		waitFor(() -> true);
		assertNull("the main screen opens once", shadowOf(launch).getNextStartedActivity());
		assertEquals("not remembered: only the MD5 is kept", Util.toMd5("secret"),
				new DbHelper(launch).getUserAccountRecords().get(0).getUserPassword());
	}

	@Test
	public void rememberedAccountIsFilledInAndAutoLoginLogsIn() throws Exception {
		addUser("bob", "pw1");
		LaunchActivity launch = launch();
		((CheckBox) launch.findViewById(R.id.cb_autologin)).setChecked(true);
		pressLogin(launch, "bob", "pw1");
		waitForStartedActivity(launch);

		// newProcess clears static state as a restart would, while the saved account records stay.
		// The next launch fills the fields and logs in by itself.
		newProcess();
		LaunchActivity next = launch();
		assertEquals("bob", ((EditText) next.findViewById(R.id.et_account)).getText().toString());
		// The remembered password comes back in plain text.
		assertEquals("pw1", ((EditText) next.findViewById(R.id.et_pwd)).getText().toString());
		assertTrue(((CheckBox) next.findViewById(R.id.cb_rememberme)).isChecked());
		Intent main = waitForStartedActivity(next);
		assertEquals(ControlTabActivity.class.getName(), main.getComponent().getClassName());
		Thread.sleep(200);
		assertTrue("replies are still read", GlobalDataServer.readThread.isAlive());
	}

	@Test
	public void registerCreatesAccountOnceAndChecksFields() throws Exception {
		LaunchActivity launch = launch();
		launch.findViewById(R.id.btn_register).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Pressing with every field empty is refused at once.
		dialog.findViewById(R.id.btn_register_account).performClick();
		assertEquals("Account cannot be null!!", ShadowToast.getTextOfLatestToast());

		submit(dialog, R.id.btn_register_account, R.id.et_account_reg, "carol", R.id.et_pwd_reg, "pw",
				R.id.et_email_reg, "carol@example.com");
		waitFor(() -> "congratulations! register ok".equals(ShadowToast.getTextOfLatestToast()));
		// The server stores the MD5 of the password.
		assertEquals(Util.toMd5("pw"), server.users.get("carol").password);

		launch.findViewById(R.id.btn_register).performClick();
		submit(ShadowDialog.getLatestDialog(), R.id.btn_register_account, R.id.et_account_reg, "carol",
				R.id.et_pwd_reg, "other", R.id.et_email_reg, "c2@example.com");
		waitFor(() -> "username has existed, please pick other username, then try again"
				.equals(ShadowToast.getTextOfLatestToast()));

		// Closing the socket at the end of the block ends silentServer's accept loop.
		try (ServerSocket silent = silentServer()) {
			// The second dialog keeps its filled fields, so pressing again sends them to a server
			// that closes the connection without a reply.
			submit(ShadowDialog.getLatestDialog(), R.id.btn_register_account);
			waitFor(() -> "Register fail!".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void findPasswordChecksNameAndEmail() throws Exception {
		addUser("dave", "pw");
		LaunchActivity launch = launch();
		launch.findViewById(R.id.btn_forgot_password).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		submit(dialog, R.id.btn_ok_find, R.id.et_account_find, "dave");
		// A missing email is refused at once.
		assertEquals("Email cannot be null!!", ShadowToast.getTextOfLatestToast());

		// The account typed before stays, and a wrong email is refused by the server.
		submit(dialog, R.id.btn_ok_find, R.id.et_email_find, "nobody@example.com");
		waitFor(() -> "Find password fail!".equals(ShadowToast.getTextOfLatestToast()));

		submit(dialog, R.id.btn_ok_find, R.id.et_email_find, "dave@example.com");
		waitFor(() -> "The message is checking succeed!".equals(ShadowToast.getTextOfLatestToast()));

		launch.findViewById(R.id.btn_forgot_password).performClick();
		// A dropped connection gives the same toast as a wrong email.
		try (ServerSocket silent = silentServer()) {
			submit(ShadowDialog.getLatestDialog(), R.id.btn_ok_find, R.id.et_account_find, "dave",
					R.id.et_email_find, "dave@example.com");
			waitFor(() -> "Find password fail!".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void logoutAndLoginAgainOpensMainScreenAgain() {
		addUser("erin", "pw");
		ControlTabActivity main = login("erin", "pw");
		main.onBackPressed();
		// Back on the main screen asks for confirmation first.
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
		// Logout finishes the main screen and returns to the launch screen.
		Intent back = shadowOf(main).getNextStartedActivity();
		assertEquals(LaunchActivity.class.getName(), back.getComponent().getClassName());

		ControlTabActivity again = login("erin", "pw");
		// A second login in the same process gives a main screen that stays open.
		assertFalse(again.isFinishing());
		assertNotNull(again.findViewById(R.id.btn_account_setting));
	}

	@Test
	public void heartbeatIsSentEveryThirtySecondsWithoutToast() throws Exception {
		CloudServerStandIn.User user = addUser("frank", "pw");
		login("frank", "pw");
		// Drains pending work so that the login's own traffic lands before the baseline is taken.
		waitFor(() -> true);
		int toasts = ShadowToast.shownToastCount();
		long loggedIn = user.lastSeen;
		Thread.sleep(31000);
		waitFor(() -> true);
		// Over the 31 s sleep the server must hear from the client again at least 29 s after
		// login, which is the 30 s period less some slack. No toast appears for it.
		assertTrue(user.lastSeen - loggedIn >= 29000);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void brokenConnectionLogsInAgainOrReturnsToLoginWithoutNetwork() throws Exception {
		addUser("gina", "pw");
		ControlTabActivity main = login("gina", "pw");
		AppInfo firstList = GlobalData.info;
		server.dropConnections(true);
		// Each drop makes the client connect and log in again, which shows up as a new AppInfo in
		// GlobalData.info.
		waitFor(() -> GlobalData.info != firstList);
		AppInfo secondList = GlobalData.info;
		server.dropConnections(false);
		waitFor(() -> GlobalData.info != secondList);

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a dropped connection ends in a toast and a return to the launch
		// screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		server.dropConnections(true);
		waitFor(() -> "Please check your Network!! It is not working!".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(main::isFinishing);
		assertEquals(LaunchActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
