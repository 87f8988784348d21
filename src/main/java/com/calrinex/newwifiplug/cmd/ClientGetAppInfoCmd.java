/*
 * Sends the fixed frame "BBBB8EEEE" encrypted with the session key. ReadThread also sends it
 * whenever a reply matches a REV_OK_CMD entry.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * 获取应用信息
 * 
 * @see 8
 *        
 */

public class ClientGetAppInfoCmd extends ClientCmd {

	private static final String CMD_STRING="BBBB8EEEE";
	
	public void sendCmd() {
		
		Log.i(this.getClass().getName(), CMD_STRING);
		Log.i(this.getClass().getName(), getKey().toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(CMD_STRING,getKey()));
	}
}
