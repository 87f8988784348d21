/*
 * Sends "BBBB14,<timerId>EEEE" encrypted with the session key. The comma keeps the id apart from
 * the command id: timer 42 gives "BBBB14,42EEEE".
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * Mac定时设置删除
 * 
 * @see 14,<MacID>
 * <MacID>:Mac定时的ID
 *        
 */

public class DeleteMacTimerCmd extends ClientCmd {

	private long timerId;
	public DeleteMacTimerCmd(long timerId) {
		this.timerId=timerId;
	}

	public void sendCmd() {
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_DELETE_MAC_TIMER_ID);
		buff.append(",");
		buff.append(timerId);
		buff.append(CMD_END);
		Log.i(this.getClass().getName(), buff.toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(buff.toString(),getKey()));
	}
}
