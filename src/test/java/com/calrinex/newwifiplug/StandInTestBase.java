/*
 * Gives each test a CloudServerStandIn on a free local port, points the app at it through system
 * properties, and resets the app's static state before and after the test. The helpers let tests
 * type, press, wait for asynchronous results and log in as a user does. waitFor drains the main
 * looper on every try, so work posted from the app's network threads is seen.
 */
package com.calrinex.newwifiplug;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calrinex.newwifiplug.cmd.ClientCmd;
import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.stub.CloudServerStandIn;
import com.calrinex.newwifiplug.util.Mac;
import com.calrinex.newwifiplug.util.Util;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/** Starts a fresh stand-in cloud server for each test and points the app at it. */
public abstract class StandInTestBase {

	protected CloudServerStandIn server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system choose a free port, and getPort reports it.
		server = new CloudServerStandIn(0);
		// The server accepts on its own thread, since accepting blocks.
		new Thread(server).start();
		System.setProperty("newwifiplug.host", "127.0.0.1");
		System.setProperty("newwifiplug.port", String.valueOf(server.getPort()));
		newProcess();
	}

	@After
	public void stopServer() throws Exception {
		// The app's reading thread and socket are closed before the server goes away.
		endSession();
		server.close();
	}

	/** The app's static state as a newly started process has it. */
	protected void newProcess() {
		// The session is ended first, while GlobalDataServer still holds its socket.
		endSession();
		GlobalDataServer.socket = null;
		GlobalData.info = null;
		GlobalData.isLogin = false;
		GlobalData.isAppFirstStart = true;
		ClientCmd.setKey(null);
	}

	private void endSession() {
		GlobalData.isLogin = false;
		GlobalDataServer.getInstance().closeReadThread();
		GlobalDataServer.getInstance().closeConnect();
		LaunchActivity.stopIdleThread();
	}

	protected CloudServerStandIn.User addUser(String name, String password) {
		CloudServerStandIn.User user = new CloudServerStandIn.User();
		user.name = name;
		// Stored as the MD5 digest, the form the register and password tests find on the server.
		user.password = Util.toMd5(password);
		// Each email is the name plus a fixed domain, which the password recovery test types.
		user.email = name + "@example.com";
		server.users.put(name, user);
		return user;
	}

	protected Mac addPlug(CloudServerStandIn.User user, long id, String macAddr, String name,
			boolean online, String switcher) {
		Mac mac = new Mac(id, macAddr, "pw", 1L, 1L, name, online, 1, switcher, name, "", "", "",
				"", "", "2026-12-01 10:00", "");
		user.info.getMacList().add(mac);
		return mac;
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Ten seconds before the assertion below fails.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs what other threads posted to the main looper before each check, so waitFor(()
			// -> true) just drains it once.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static Intent waitForStartedActivity(final Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Peeking leaves the intent in place until it exists, and get then takes it, so later
		// checks see only later starts.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Taps the field and types the text, as a user does. */
	protected static void type(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		field.setText(text);
	}

	/** Points the app at a server that closes each connection without a reply. */
	protected static ServerSocket silentServer() throws IOException {
		final ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					// Each connection is closed at once, so the client reads end of stream and
					// gets no reply.
					silent.accept().close();
				}
			} catch (IOException e) {
				// closed
			}
		}).start();
		// Only the port changes, and the host property stays 127.0.0.1.
		System.setProperty("newwifiplug.port", String.valueOf(silent.getLocalPort()));
		return silent;
	}

	protected LaunchActivity launch() {
		return Robolectric.buildActivity(LaunchActivity.class).setup().get();
	}

	protected static void pressLogin(LaunchActivity launch, String account, String password) {
		type(launch, R.id.et_account, account);
		type(launch, R.id.et_pwd, password);
		launch.findViewById(R.id.btn_logo).performClick();
	}

	/** Fills the dialog's fields, given as id and text pairs, and presses the button. */
	protected static void submit(Dialog dialog, int button, Object... fields) {
		// Fields left out keep their text, so a test can change one field of a dialog that is
		// still open.
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		dialog.findViewById(button).performClick();
	}

	protected ControlTabActivity login(String account, String password) {
		LaunchActivity launch = launch();
		pressLogin(launch, account, password);
		// Builds the main screen from the intent the launch screen started once the login reply
		// was handled.
		return Robolectric.buildActivity(ControlTabActivity.class, waitForStartedActivity(launch))
				.setup().get();
	}
}
