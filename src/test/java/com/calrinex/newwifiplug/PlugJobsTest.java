/*
 * Logs an account in over a socket to CloudServerStandIn, then drives the plug tabs, plug screen,
 * repeat screen and setting screen through Robolectric. Setup gives the account two plugs, one
 * online and one offline, and one timer on the first plug. Checks read the views and also the
 * server's own Mac and MacTimer objects, which change when the app's commands arrive. So any
 * result that needs a reply is awaited with waitFor, while local validation is read at once.
 */
package com.calrinex.newwifiplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.stub.CloudServerStandIn;
import com.calrinex.newwifiplug.ui.TimePicker24Hours;
import com.calrinex.newwifiplug.util.Mac;
import com.calrinex.newwifiplug.util.MacTimer;
import com.calrinex.newwifiplug.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** J5-J16: the plug screens after a login against the stand-in cloud server. */
@RunWith(RobolectricTestRunner.class)
public class PlugJobsTest extends StandInTestBase {

	private CloudServerStandIn.User user;
	/**
	 * desk and lamp are the objects the server holds, so checks on them see what the server
	 * applied.
	 */
	private Mac desk;
	private Mac lamp;

	@Before
	public void addPlugs() {
		user = addUser("henry", "pw");
		// Switcher "0" is shown as on: the plug screen expects socket_on and a turn_off button for
		// this plug.
		desk = addPlug(user, 101, "A1B2C3D4E5F6", "Desk", true, "0");
		lamp = addPlug(user, 102, "112233445566", "Lamp", false, "1");
		// A timer of plug 101, the desk. The plug screen shows it under tv_timer_off, and its
		// remark is the day string that repeatDaysAreSentWithTheTimers edits.
		user.info.getTimerList().add(new MacTimer(201L, 101L, "2026-12-01 22:15", 0, "0", 1, "1000001"));
	}

	private SwitcherActivity plugScreen(int index) {
		// maclist_id is the plug's index in the account's list, the same extra the tabs carry.
		Intent intent = new Intent().putExtra("maclist_id", index);
		return Robolectric.buildActivity(SwitcherActivity.class, intent).setup().get();
	}

	private static int drawableOf(View view, boolean background) {
		// Gives the resource id the drawable was created from: the background for lights and
		// buttons, or the image of an ImageView.
		return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable())
				.getCreatedFromResId();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsPerPlugWithAccountAndPlugName() {
		ControlTabActivity main = login("henry", "pw");
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		// With two plugs the tabs are tagged "0" and "1" only, and each label shows the index plus
		// one.
		assertNull(tabs.getSpecByTag("2"));
		ShadowTabHost.ShadowTabSpec second = shadowOf(tabs.getSpecByTag("1"));
		assertEquals("2", text(second.getIndicatorAsView(), R.id.tab_label));
		assertEquals(1, second.getContentAsIntent().getIntExtra("maclist_id", -1));
		assertEquals("henry", text(main.getWindow().getDecorView(), R.id.btn_account_setting));
		plugScreen(1);
		// The main screen's tv_switcherMac is expected to show the name of the plug screen opened
		// last.
		assertEquals("Lamp", main.tv_switcherMac.getText().toString());

		GlobalData.info = null; // as after the process was restarted
		// Building the main screen without a plug list must report the missing list by toast.
		Robolectric.buildActivity(ControlTabActivity.class).setup().get();
		assertEquals("not recieve info!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void plugScreenShowsStateAndTimers() {
		login("henry", "pw");
		SwitcherActivity online = plugScreen(0);
		assertEquals(R.drawable.connect_green, drawableOf(online.findViewById(R.id.iv_light), true));
		assertEquals(R.drawable.socket_on, drawableOf(online.findViewById(R.id.iv_switcher), false));
		assertEquals(R.drawable.turn_off, drawableOf(online.findViewById(R.id.btn_control_state), true));
		assertEquals("22:15", text(online.getWindow().getDecorView(), R.id.tv_timer_off));
		// "press" stands where the plug has no timer of that kind.
		assertEquals("press", text(online.getWindow().getDecorView(), R.id.tv_timer_on));

		SwitcherActivity offline = plugScreen(1);
		assertEquals(R.drawable.disconnect_black, drawableOf(offline.findViewById(R.id.iv_light), true));
		assertEquals(R.drawable.turn_on, drawableOf(offline.findViewById(R.id.btn_control_state), true));
	}

	@Test
	public void switchingPlugSendsOppositeStateAndShowsIt() {
		login("henry", "pw");
		SwitcherActivity screen = plugScreen(0);
		View button = screen.findViewById(R.id.btn_control_state);
		button.performClick();
		// The new state goes to the server and the button may change only once the reply is
		// handled, so the test waits. The server's plug goes from "0" to "1".
		waitFor(() -> drawableOf(button, true) == R.drawable.turn_on);
		assertEquals("1", desk.getSwitcher());
		button.performClick();
		waitFor(() -> drawableOf(button, true) == R.drawable.turn_off);
		assertEquals("0", desk.getSwitcher());

		plugScreen(1).findViewById(R.id.btn_control_state).performClick();
		// For an offline plug the toast is read without waiting, so the refusal happens on the
		// click.
		assertEquals("mac don't on line!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingOnTimerWithPickerShowsItsTime() {
		login("henry", "pw");
		SwitcherActivity screen = plugScreen(0);
		screen.findViewById(R.id.tv_timer_on).performClick();
		// The dialog may show only after queued work runs, so the test waits for it.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		TimePicker24Hours picker = (TimePicker24Hours) dialog.findViewById(R.id.timePicker1);
		assertTrue(picker.is24HourView());
		picker.setCurrentHour(18);
		picker.setCurrentMinute(45);
		dialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "18:45".equals(text(screen.getWindow().getDecorView(), R.id.tv_timer_on)));
		// The new on-timer is appended after the seeded one. Only its time part comes from the
		// picker, so the date part is left unchecked.
		MacTimer added = user.info.getTimerList().get(1);
		assertEquals(1, added.getTimerType().intValue());
		assertTrue(added.getTimer().endsWith(" 18:45"));
	}

	@Test
	public void deletingTimerShowsPressAndMissingTimerToasts() {
		login("henry", "pw");
		SwitcherActivity screen = plugScreen(0);
		screen.findViewById(R.id.tv_timer_off).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
		// Confirms the delete in the alert that the delete button raises.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Once the server removes the timer, the field goes back to "press" and the server's list
		// is empty.
		waitFor(() -> "press".equals(text(screen.getWindow().getDecorView(), R.id.tv_timer_off)));
		assertTrue(user.info.getTimerList().isEmpty());

		// The on field has no timer, so deleting it ends in a toast rather than a removal.
		screen.findViewById(R.id.tv_timer_on).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "don't have setted timeron".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void repeatDaysAreSentWithTheTimers() {
		login("henry", "pw");
		plugScreen(1).findViewById(R.id.tv_repeat).performClick();
		// The lamp has no timers, so opening the repeat screen is refused at once.
		assertEquals("No timer!", ShadowToast.getTextOfLatestToast());

		SwitcherActivity screen = plugScreen(0);
		screen.findViewById(R.id.tv_repeat).performClick();
		// The started intent is taken and built by hand, so the repeat screen gets the extras the
		// plug screen gave it.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		RepeatActivity repeat = Robolectric.buildActivity(RepeatActivity.class, intent).setup().get();
		ListView week = (ListView) repeat.findViewById(R.id.lv_week);
		assertEquals("Sunday", ((TextView) week.getChildAt(0).findViewById(R.id.tv_week)).getText());
		// Each click toggles a day. From the seeded "1000001", row 1 turns day 1 on and row 6
		// turns day 6 off, giving "1100000".
		week.performItemClick(week.getChildAt(1), 1, 1);
		week.performItemClick(week.getChildAt(6), 6, 6);
		// Leaving with back finishes the screen and sends the new days, which the server stores as
		// the timer's remark.
		repeat.onBackPressed();
		assertTrue(repeat.isFinishing());
		waitFor(() -> "1100000".equals(user.info.getTimerList().get(0).getRemark()));
	}

	private SwitcherSettingActivity settings(ControlTabActivity main) {
		main.findViewById(R.id.btn_setting).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(SwitcherSettingActivity.class, intent).setup().get();
	}

	private static ListView list(SwitcherSettingActivity settings) {
		ListView list = (ListView) settings.findViewById(R.id.listView);
		// populateItems lays out the adapter's rows as children. It is called again after every
		// change so that getChildAt sees the current rows.
		shadowOf(list).populateItems();
		return list;
	}

	private static String row(ListView list, int position) {
		return text(list.getChildAt(position), R.id.tv_room_name);
	}

	@Test
	public void plugListHasARowPerPlugAndAnAddRow() {
		SwitcherSettingActivity settings = settings(login("henry", "pw"));
		ListView list = list(settings);
		// Two plug rows and the add row.
		assertEquals(3, list.getChildCount());
		assertEquals("1", text(list.getChildAt(0), R.id.tv_mac_num));
		assertEquals("Lamp", row(list, 1));
		// The add row keeps the name view's space but hides it.
		assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.tv_room_name).getVisibility());
	}

	private Dialog addDialog(SwitcherSettingActivity settings, String macAddr, String name) {
		ListView list = list(settings);
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.btn_acc).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_mac_address)).setText(macAddr);
		((EditText) dialog.findViewById(R.id.et_mac_pwd)).setText("1234");
		EditText nameField = (EditText) dialog.findViewById(R.id.et_name);
		// The name field is focused before typing, as a user taps it.
		nameField.requestFocus();
		nameField.setText(name);
		dialog.findViewById(R.id.btn_ok).performClick();
		return dialog;
	}

	@Test
	public void addingPlugShowsItAndRejectsBadOrBoundMac() {
		CloudServerStandIn.User other = addUser("ivy", "pw");
		addPlug(other, 301, "FFFFFFFFFFFF", "Theirs", true, "0");
		SwitcherSettingActivity settings = settings(login("henry", "pw"));

		addDialog(settings, "ABC", "Fan");
		// Three characters fail the local length check, which is read without waiting.
		assertEquals("MacAddress  must  be 12 characters!!", ShadowToast.getTextOfLatestToast());

		addDialog(settings, "FFFFFFFFFFFF", "Fan");
		// A MAC bound to another account is refused by the server.
		waitFor(() -> "mac has been binded!".equals(ShadowToast.getTextOfLatestToast()));

		addDialog(settings, "0A0B0C0D0E0F", "Fan");
		// The new plug goes before the add row, so there are four rows with the new one at index
		// 2, and it is third in the server's list.
		waitFor(() -> list(settings).getChildCount() == 4);
		assertEquals("Fan", row(list(settings), 2));
		assertEquals("0A0B0C0D0E0F", user.info.getMacList().get(2).getMacAddr());
	}

	@Test
	public void renamingPlugShowsNewName() {
		SwitcherSettingActivity settings = settings(login("henry", "pw"));
		list(settings).getChildAt(0).findViewById(R.id.btn_acc).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.et_name);
		name.requestFocus();
		name.setText("Office");
		dialog.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "Office".equals(row(list(settings), 0)));
		assertEquals("Office", desk.getName());
	}

	@Test
	public void deletingPlugRemovesItsRow() {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ControlTabActivity main = login("henry", "pw");
		// A lamp tab built with the main screen as its parent, then paused and stopped like a tab
		// the user has left.
		ActivityController<SwitcherActivity> lampTab = Robolectric.buildActivity(SwitcherActivity.class,
				new Intent().putExtra("maclist_id", 1)).setup();
		shadowOf(lampTab.get()).setParent(main);
		lampTab.pause().stop();
		SwitcherSettingActivity settings = settings(main);
		list(settings).getChildAt(0).findViewById(R.id.btn_acc).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitFor(dialog::isShowing);
		// Cancel closes the dialog without a change. The dialog is then opened again to delete.
		dialog.findViewById(R.id.btn_cancel).performClick();
		assertFalse(dialog.isShowing());
		list(settings).getChildAt(0).findViewById(R.id.btn_acc).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_del_mac).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting the desk leaves the lamp row and the add row, with the lamp now first.
		waitFor(() -> list(settings).getChildCount() == 2);
		assertEquals("Lamp", row(list(settings), 0));
		assertEquals(1, user.info.getMacList().size());

		lampTab.restart(); // the second tab's index is gone: the tabs are built again
		// Restarting that tab makes the main screen start a fresh ControlTabActivity and finish
		// itself.
		assertEquals(ControlTabActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	private static void touch(View view, int action, View row) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				action, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void sortingByDragSendsNewOrderOnlyAfterAMove() throws Exception {
		SwitcherSettingActivity settings = settings(login("henry", "pw"));
		View sort = settings.findViewById(R.id.sort);
		// Drains pending work, then records lastSeen, the server's time of last contact. The 5 ms
		// sleep makes any later contact show up as a new time.
		waitFor(() -> true);
		long before = user.lastSeen;
		Thread.sleep(5);
		sort.performClick();
		// Unlocking and locking again with no move must send nothing, so lastSeen is the same 300
		// ms later.
		sort.performClick();
		Thread.sleep(300);
		assertEquals(before, user.lastSeen);

		sort.performClick();
		ListView list = list(settings);
		// While unlocked, the plug rows show the grabber.
		assertEquals(R.drawable.grabber, drawableOf(list.getChildAt(0).findViewById(R.id.btn_acc), true));
		touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(0));
		touch(list, MotionEvent.ACTION_UP, list.getChildAt(2));
		assertEquals("the add row takes no plug", "Desk", row(list(settings), 0));
		touch(list, MotionEvent.ACTION_DOWN, list.getChildAt(0));
		touch(list, MotionEvent.ACTION_MOVE, list.getChildAt(1));
		// Dragging the first row onto the second puts the lamp first once the order is sent.
		touch(list, MotionEvent.ACTION_UP, list.getChildAt(1));
		// Locking again after a move sends the new order, which the server applies to its list.
		sort.performClick();
		waitFor(() -> user.info.getMacList().get(0) == lamp);
		assertEquals("Lamp", row(list(settings), 0));
	}

	@Test
	public void changingPasswordChecksOldAndNewOnes() {
		ControlTabActivity main = login("henry", "pw");
		main.findViewById(R.id.btn_account_setting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		submit(dialog, R.id.btn_change_pwd_ok, R.id.et_old_pwd, "nope", R.id.et_new_pwd, "new1",
				R.id.et_new_pwd_again, "new2");
		// Differing new passwords are caught without waiting.
		assertEquals("Entered new passwords differ!!", ShadowToast.getTextOfLatestToast());

		// Only the repeat field changes. The wrong old password still in the dialog is refused by
		// the server.
		submit(dialog, R.id.btn_change_pwd_ok, R.id.et_new_pwd_again, "new1");
		waitFor(() -> "password error!".equals(ShadowToast.getTextOfLatestToast()));

		main.findViewById(R.id.btn_account_setting).performClick();
		submit(ShadowDialog.getLatestDialog(), R.id.btn_change_pwd_ok, R.id.et_old_pwd, "pw",
				R.id.et_new_pwd, "new1", R.id.et_new_pwd_again, "new1");
		waitFor(() -> "modified succeed".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps the MD5 of the new password.
		assertEquals(Util.toMd5("new1"), user.password);
	}
}
