/*
 * Sends the bare exit frame "BBBB2EEEE", encrypted with the session key, through a new write
 * thread; a session key must already be set.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * 退出
 * 
 * @see 2 
 *     退出消息
 *  
 */

public class ClientExitCmd extends ClientCmd {

	public void sendCmd() {
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_EXIT_ID);
		buff.append(CMD_END);
		Log.i(this.getClass().getName(), buff.toString());
		Log.i(this.getClass().getName(), getKey().toString());
		
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(buff.toString(),getKey()));
		
	}
}
