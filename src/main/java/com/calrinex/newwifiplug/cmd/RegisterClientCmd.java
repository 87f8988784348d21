/*
 * Sends "BBBB9,<name>,<hashedPassword>,<email>EEEE" encrypted with the default key, since no
 * session exists yet. The logged copy masks the hash.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.util.Util;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * 
 * 注册账号
 * 账号密码邮箱  
 * BBBB9,<Name>,<Password>,<Email>EEEE
 * 
 */

public class RegisterClientCmd extends ClientCmd {

	private String userName;
	private String passWord;
	private String email;

	public RegisterClientCmd(String userName, String passWord, String email) {
		this.userName = userName;
		// The password is hashed with Util.toMd5 at construction, so the object never keeps the
		// plain value.
		this.passWord = Util.toMd5(passWord);
		this.email = email;
	}
	public void sendCmd() {

		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_REGISTER_ID);
		buff.append(",");
		buff.append(userName);
		buff.append(",");
		// Offsets of the hashed password inside buff, used only to mask it in the log copy.
		int passwordStart=buff.length();
		buff.append(passWord);
		int passwordEnd=buff.length();
		buff.append(",");
		buff.append(email);
		buff.append(CMD_END);
		// 日志中隐藏密码
		StringBuffer logBuff=new StringBuffer(buff).replace(passwordStart, passwordEnd, "***");
		Log.i(this.getClass().getName(), logBuff.toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.defaultEncrypt(buff.toString()));
	}
}
