/*
 * Sends the frame "BBBB6,<address>,<password>,<name>EEEE", encrypted with the session key, and
 * logs a copy with the password masked.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * Mac设置添加
 * 
 * @see 6,<MacAddress>,<MacPassword>,<MacName>
 * <MacAddress>：Mac地址
 *<MacPassword>：Mac密码
 *   <MacName>：Mac名称
 *        
 */

public class ClientAddMacCmd extends ClientCmd {

	private String macAddress;
	private String macPassword;
	private String macName;

	public ClientAddMacCmd(String macAddress, String macPassword, String macName) {
		this.macAddress=macAddress;
		this.macPassword=macPassword;
		this.macName=macName;
	}

	public void sendCmd() {
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_ADD_MAC_ID);
		buff.append(",");
		buff.append(macAddress);
		buff.append(",");
		// Example: with address "AA", "BBBB6,AA," is nine characters long, so the password
		// occupies indices 9 up to 9 plus its length.
		int passwordStart=buff.length();
		buff.append(macPassword);
		int passwordEnd=buff.length();
		buff.append(",");
		buff.append(macName);
		buff.append(CMD_END);
		// 日志中隐藏密码
		StringBuffer logBuff=new StringBuffer(buff).replace(passwordStart, passwordEnd, "***");
		Log.i(this.getClass().getName(), logBuff.toString());
		Log.i(this.getClass().getName(), getKey().toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(buff.toString(),getKey()));
	}
}
