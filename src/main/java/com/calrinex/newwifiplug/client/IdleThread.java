/*
 * Runs a heartbeat loop that ticks once a second and sends an IdelCmd on every thirtieth tick over
 * the shared GlobalDataServer connection. The loop ends when stop is set or
 * GlobalDataServer.socket becomes null.
 */
package com.calrinex.newwifiplug.client;

import android.util.Log;

import com.calrinex.newwifiplug.cmd.IdelCmd;
import com.calrinex.newwifiplug.other.GlobalDataServer;

/**
 * 心跳线程：每30秒向服务器发送一次空闲命令!
 * 
 */
public class IdleThread extends Thread {
	/********************** 退出线程 值 **************************/
	public boolean stop = false;

	/******************************* run() **********************************/
	public void run() {
		try {

			int i = 1;
			while (!this.stop) {
				Log.i(this.getName(), "not interrupted");
				if (GlobalDataServer.socket == null){
					return;								//直接结束线程了
				}
				sleep(1 * 1000);
				// With i starting at 1, sends happen at i = 30, 60, 90 and so on.
				if(i % 30==0){
					IdelCmd ic=new IdelCmd();
					ic.sendCmd();
				}

				i++;

			}

			Log.i(this.getName(), "interrupted");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
