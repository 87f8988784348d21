/*
 * Sends "BBBB3,<address>,<state>EEEE" encrypted with the session key, with state written in
 * decimal.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * Mac状态设置
 * 
 * @see 3,<MacAddress>,<State>
 * <MacAddress>:Mac地址，<State>: 状态
 */

public class ClientMacStateControlCmd extends ClientCmd {

	private String macAddress;
	private int state;
	
	public ClientMacStateControlCmd(String macAddress, int state) {
		this.macAddress=macAddress;
		this.state=state;
	}

	public void sendCmd() {
	StringBuffer buff=new StringBuffer();
		
		buff.append(CMD_STARD);
		buff.append(CMD_MAC_STATE_CONTROL_ID);
		buff.append(",");
		buff.append(macAddress);
		buff.append(",");
		// Example: address "M1" and state 1 give "BBBB3,M1,1EEEE".
		buff.append(state);
		buff.append(CMD_END);
		
		Log.i(this.getClass().getName(),buff.toString());
	
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(buff.toString(),getKey()));
		
	}
}
