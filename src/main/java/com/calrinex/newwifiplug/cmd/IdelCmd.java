/*
 * Builds the heartbeat frame "BBBB5EEEE" and sends it encrypted with the session key. IdleThread
 * calls it every thirty ticks.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * 空闲
 * 
 * @see 5 
 *    空闲消息（发送用于检查服务器连接状态）
 *  
 */

public class IdelCmd extends ClientCmd {

	
	public void sendCmd() {
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_IDLE_ID);
		buff.append(CMD_END);
		Log.i(this.getClass().getName(), buff.toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(buff.toString(),getKey()));
	}
}
