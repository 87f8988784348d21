/*
 * Sends "BBBB7,<address>,<name>EEEE" encrypted with the session key, logging the plain frame
 * first. Fields are appended verbatim, without escaping.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * Mac设置修改
 * @see  7,<MacAddress>,<MacName>
 * <MacAddress>:Mac地址
 *        <MacName>: Mac名称
 *        
 */

public class ClientMacSettingCmd extends ClientCmd {

	private String macAddress;
	private String macName;
	
	public ClientMacSettingCmd(String macAddress, String macName) {
		this.macAddress=macAddress;
		this.macName=macName;
	}

	public void sendCmd() {
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_MAC_SETTING_ID);
		buff.append(",");
		buff.append(macAddress);
		buff.append(",");
		buff.append(macName);
		buff.append(CMD_END);
		Log.i(this.getClass().getName(), buff.toString());
		Log.i(this.getClass().getName(), getKey().toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(buff.toString(),getKey()));
		
	}
}
