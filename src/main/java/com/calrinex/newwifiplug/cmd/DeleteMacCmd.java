/*
 * Sends "BBBB13,<address>EEEE" encrypted with the session key through a new write thread, logging
 * the plain frame first.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * Mac删除
 * 
 * @see 13,<MacAddress>
 * <MacAddress>：Mac地址
 *        
 */

public class DeleteMacCmd extends ClientCmd {

	private String macAddress;
	public DeleteMacCmd(String macAddress) {
		this.macAddress=macAddress;
	}

	public void sendCmd() {
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_DELETE_MAC_ID);
		buff.append(",");
		buff.append(macAddress);
		buff.append(CMD_END);
		Log.i(this.getClass().getName(), buff.toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(buff.toString(),getKey()));
	}
}
