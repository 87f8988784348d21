/*
 * Process-wide static state shared by the whole app. It holds the frame markers and the prefixes
 * used to build commands, the reply strings and message tables used to read replies, the current
 * account and device info, the live activities, and shared date formats.
 */
package com.calrinex.newwifiplug.other;

import android.annotation.SuppressLint;

import com.calrinex.newwifiplug.LaunchActivity;
import com.calrinex.newwifiplug.SwitcherActivity;
import com.calrinex.newwifiplug.util.AppInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GlobalData {
	/**
	 * Every outgoing frame starts with CMD_STARD and ends with CMD_END. The prefixes below are
	 * built from the same markers, e.g. CONTROL_SWITCHER_TOP is CMD_STARD followed by "3,".
	 */
	public static final String CMD_STARD = "BBBB";
	public static final String CMD_END = "EEEE";
	public static final String CONTROL_SWITCHER_TOP = "BBBB3,";
	public static final String CONTROL_MACTIMER_TOP = "BBBB4,";
	/**
	 * Appended after a switcher prefix and its arguments, these end the frame with an on value of
	 * 1 or an off value of 0.
	 */
	public static final String OPEN_SWITCHER_END = ",1"+CMD_END;
	public static final String CLOSE_SWITCHER_END = ",0"+CMD_END;
	
	public static final String LOGING_OK_MSG = "+OK 1 ";
	/**
	 * Equals CMD_STARD + "-1 " + CMD_END, the first entry of REV_ERROR_CMD wrapped in the frame
	 * markers.
	 */
	public static final String FAIL_MSG = "BBBB-1 EEEE";
	public static final String ERR_MSG_LOGIN_FAIL = "Login fail!";

	/**
	 * Marked volatile so that a new AppInfo written on one thread is seen by reads on another. The
	 * other fields stay null until something assigns them, except switcherActivities, which starts
	 * as an empty list.
	 */
	public static volatile AppInfo info;
	public static UserAccount ua;
	public static List<UserAccount> userList;
	public static LaunchActivity launchActivity;
	public static List<SwitcherActivity> switcherActivities=new ArrayList<SwitcherActivity>();

	public static boolean isLogin = false;
	// receive error msg.!
	public static final String[] ERROR_MESSAGES = { 
		"unknow error!", "Mac address error!",
			"The server decrypts failure!",
			"Mac address not exist!", "username or password error!",
			"password error!", "mac not online!",
			"mac has been binded!", "username already exist",
			"username not exist!", "mail error!",
			"user not binded this mac", "timer error!",
			"user not own this timer!",
			"error mac majortype!", "error command",
			"modified failed!","error MAC pass"};

	// receive rigth msg.!
	public static final String[] SUCCEED_MESSAGES = { "Login succeed!",
			"unknow succeed!", "mac operation succeed!",
			"Set timer succeed!", "", "bind succ！", "change mac info succ！",
			"password error!", "mac not online!", "mac has been binded!" };

	
	
	/**
	 * These are shared static formatter instances. timestampFormat yields 14 digits with no
	 * separators, dateTimeFormat yields a dash-separated date and a time, and timeFormat yields
	 * hours and minutes only.
	 */
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat timestampFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Holds 18 reply codes, "-1 " to "-18 ", each with a trailing space. ERROR_MESSAGES also has
	 * 18 entries, so index i of one lines up with index i of the other; for example "-5 " is at
	 * index 4, next to "username or password error!".
	 */
	public static final String[] REV_ERROR_CMD = { "-1 ", "-2 ", "-3 ", "-4 ",
			"-5 ", "-6 ", "-7 ", "-8 ", "-9 ", "-10 ", "-11 ", "-12 ", "-13 ",
			"-14 ", "-15 ", "-16 ", "-17 ", "-18 " };

	/**
	 * Holds 8 entries against 10 in SUCCEED_MESSAGES, so positions in these two arrays do not pair
	 * up. LOGING_OK_MSG is "+OK 1" with one more trailing space.
	 */
	public static final String[] REV_OK_CMD = { "+OK 1", "+OK 2", "+OK 3",
			"+OK 4", "+OK 6", "+OK 7", "+OK 13", "+OK 14" };

	public static boolean isAppFirstStart=true;
}
