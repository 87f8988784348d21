/*
 * Sends a single command string as one line on the given socket and then ends. Every command
 * creates its own thread and its own PrintWriter over the socket's output stream.
 */
package com.calrinex.newwifiplug.client;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * 客户端向服务器发送信息的线程!
 * 
 */
public class WriteThread extends Thread {
	/******************************* 主要变量 **********************************/
	Socket socket; // Socket 套接字 变量
	PrintWriter out; // to server
	/******************************* Value ************************************/
	String cmd;

	/******************************* 初始化 ***********************************/
	public WriteThread(Socket socket, String cmd) throws IOException {
		this.cmd = cmd;
		// 初始化 输出流
		this.out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
				socket.getOutputStream())));
	}

	/******************************* run() *************************************/
	public void run() {
		// Thread.run does nothing here, since no Runnable was given to the Thread constructor.
		super.run();
		try {
			Log.i(this.getName(), "WriteThread send:" + this.cmd);
			// PrintWriter records write errors internally instead of throwing, so the catch below
			// sees only runtime exceptions.
			out.println(this.cmd); // 发送命令
			out.flush(); // 刷新
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
