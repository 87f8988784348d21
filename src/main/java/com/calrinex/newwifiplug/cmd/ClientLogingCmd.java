/*
 * Builds the login frame from account, password, current timestamp, APP_ID, time zone hours and
 * VER. It encrypts the frame with the default key, because no session key exists yet. ReadThread
 * later takes the session key from a reply starting with GlobalData.LOGING_OK_MSG.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

import java.util.Date;
import java.util.TimeZone;

/**
 * 登陆命令 命令为：1,<UserName>,<Password>,<Time>,<ClientID>,<TimeZone>,<YunVersion>
 * <UserName> 用户名 <Password> 密码 <Time> 提交时间 <ClientID> 客户端ID,设置为1 <TimeZone>
 * 时区（小时） <YunVersion> 版本号（3）
 * 
 */

public class ClientLogingCmd extends ClientCmd {

	private String account;
	private String password;
	private static int APP_ID=1;
	
	private static int VER=3;
	
	
	public ClientLogingCmd(String account,String password) {
		this.account=account;
		this.password=password;
		
	}

	public void sendCmd() {
		sendLogingCmd();
	}

	public void sendLogingCmd() {
		
		// Uses the raw offset in milliseconds, ignoring daylight saving, and integer division
		// truncates toward zero. For example, +5:30 is 19,800,000 ms and gives 5, while -3:30
		// gives -3.
		int timeZone=TimeZone.getDefault().getRawOffset()/60/60/1000;
		
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_LOGING_ID);
		buff.append(",");
		buff.append(account);
		buff.append(",");
		// The password span is recorded so the logged copy can hide it. For example, account "bob"
		// gives "BBBB1,bob,", so the password starts at index 10.
		int passwordStart=buff.length();
		buff.append(password);
		int passwordEnd=buff.length();
		buff.append(",");
		buff.append(GlobalData.timestampFormat.format(new Date()));
		buff.append(",");
		buff.append(APP_ID);
		buff.append(",");
		buff.append(timeZone);
		buff.append(",");
		buff.append(VER);
		buff.append(CMD_END);

		// 日志中隐藏密码
		StringBuffer logBuff=new StringBuffer(buff).replace(passwordStart, passwordEnd, "***");
		Log.i(this.getClass().getName(), logBuff.toString());
		Log.i(this.getClass().getName(), TripleDesHelper.DEFAULT_KEY.toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.defaultEncrypt(buff.toString()));
		
	}
}
