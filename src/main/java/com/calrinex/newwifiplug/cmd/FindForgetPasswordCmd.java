/*
 * Sends "BBBB10,<name>,<email>EEEE" encrypted with the default key, so it works without a session
 * key. Nothing is logged.
 */
package com.calrinex.newwifiplug.cmd;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * 找回密码
 * 格式为：BBBB10,<Name>,<Email>EEEE
 *        
 */

public class FindForgetPasswordCmd extends ClientCmd {

	private String userName;
	private String email;

	public FindForgetPasswordCmd(String userName, String email) {
		this.userName=userName;
		this.email=email;
	}

	public void sendCmd() {
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_FIND_FORGET_PASSWORD_ID);
		buff.append(",");
		buff.append(userName);
		buff.append(",");
		buff.append(email);
		buff.append(CMD_END);

		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.defaultEncrypt(buff.toString()));

	}
}
