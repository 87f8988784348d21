/*
 * Sends "BBBB15,<num>,<macList>EEEE" encrypted with the session key. macList is passed through as
 * an already formatted string, and num is written in decimal.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * Mac设置名称排序
 * @see  15,<MacNumber>,<MacList>
 *        <MacNumber>: 设备的总数量
 *        <MacList> : 设备的MacID列表
 */

public class ClientMacSettingSortCmd extends ClientCmd {

	private int num;									//设备的数量 
	private String macList;								//设备的ID 
	
	public ClientMacSettingSortCmd(int num, String macList) {
		this.num=num;
		this.macList=macList;
	}

	public void sendCmd() {
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_SORT_LISTVIEW_ID);
		buff.append(",");
		// Example: num 2 and macList "X" give "BBBB15,2,XEEEE".
		buff.append(num);
		buff.append(",");
		buff.append(macList);
		buff.append(CMD_END);
		Log.i("xxxx", buff.toString());
		Log.i("xxxx", getKey().toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(buff.toString(),getKey()));
		
	}
}
