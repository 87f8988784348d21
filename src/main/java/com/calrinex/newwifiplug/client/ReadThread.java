/*
 * Runs the receive side of the client. It reads encrypted lines from the shared socket and
 * decrypts them with the default key until ClientCmd holds a session key, and with that key
 * afterwards. It then reassembles frames wrapped in BBBB…EEEE markers and dispatches them. Replies
 * starting "+OK" may install the session key, trigger ClientGetAppInfoCmd or show a toast. Replies
 * starting "-" are mapped to error messages, and other long replies are parsed as AppInfo JSON and
 * refresh the UI on the UI thread. On end of stream or socket errors it either reconnects through
 * GlobalDataServer or flags the application to exit.
 */
package com.calrinex.newwifiplug.client;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.Log;

import com.calrinex.newwifiplug.LaunchActivity;
import com.calrinex.newwifiplug.MyApplication;
import com.calrinex.newwifiplug.cmd.ClientCmd;
import com.calrinex.newwifiplug.cmd.ClientGetAppInfoCmd;
import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.util.AppInfo;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.SocketException;

/**
 * 读取服务器发送的信息!
 * 
 */
public class ReadThread extends Thread {
	AppInfo temp = null;
	/***************** 读取 Socket 接收 缓冲流 变量 *****************/
	private BufferedReader in;
	PrintWriter pw;
	/********************** 退出线程 值 ************************/
	public boolean stop = false;
	/**
	 * Index of the last matched entry in GlobalData.REV_ERROR_CMD, used to pick the message at the
	 * same index of ERROR_MESSAGES.
	 */
	private int errorNum;
	/****************************** 初始化 ******************************/
	public ReadThread() throws IOException { // IOException 抛出异常
		// Requires GlobalDataServer.socket to be set. With timeout 0, readLine blocks until a line
		// or end of stream arrives, so stop is only re-checked after each received line.
		GlobalDataServer.socket.setSoTimeout(0); // 超时设置，0 为无限

		// 接收服务器数据用！
		in = new BufferedReader(new InputStreamReader(
				GlobalDataServer.socket.getInputStream()), 50 * 1024);
	}

	/**
	 * Reads from the supplied reader and leaves the socket timeout untouched.
	 */
	public ReadThread(BufferedReader in, PrintWriter pw) {
		this.in = in;
		this.pw = pw;
	}

	/******************************* run() **********************************/
	public void run() {
		String userInput = null;// 从服务器接收的数据

		// 循环 接收 服务器发来的信息
		StringBuffer sb = new StringBuffer(32768);
		try {
			while ((!this.stop) && (this.in != null)) {

				userInput = this.in.readLine();
				if (userInput != null) {// 如果从服务器接收的数据不为空
					Log.i(this.getName(), "RECV1:\t 解密前： " + userInput);
					// Until the login-reply branch below has stored a session key, incoming lines
					// are decrypted with the default key.
					if(ClientCmd.getKey()==null){
						userInput = TripleDesHelper.defaultDecrypt(userInput);

					}
					else
					{
						userInput = TripleDesHelper.decrypt(userInput,ClientCmd.getKey());
						Log.i(this.getName(), "Key： " + ClientCmd.getKey().toString());
					}
					if (userInput != null && userInput.length() != 0) {
						Log.i(this.getName(), "RECV1:\t 解密後： " + userInput);

						// Frame loop. For example, "BBBB+OK 11EEEE" loses "BBBB", is recognised by
						// the "+OK" check and becomes "+OK 11". For a multi-line frame such as
						// "BBBB{..CCC" followed by "BBBB..}EEEE", each piece is stripped of its
						// markers and appended to sb, and the last piece returns the joined text.
						while (true) {
							// Every line, including continuation lines, must begin with BBBB;
							// otherwise the fixed string "BBBB-2 EEEE" is dispatched instead.
							if (!(isBegin4B(userInput))) {
								Log.e(this.getName(), "no4B");
								userInput = "BBBB-2 EEEE";
								break;
							}

							userInput = userInput.substring(4); // 去除Start
							// A "+OK" reply is taken as a single-line frame and also discards any
							// half-assembled text in sb.
							if (isReciveOK(userInput.substring(0, 3))) { // 确认反馈
								userInput = userInput.substring(0,
										userInput.length() - 4); // 去除End
								sb.delete(0, sb.length()); // 清空缓存区
								break;
							}
							if (isEnd4E(userInput)) {
								userInput = userInput.substring(0,
										userInput.length() - 4); // 去除End
								sb.append(userInput);
								userInput = sb.toString();
								sb.delete(0, sb.length()); // 清空缓存区
								break;

							}

							// A line ending in CCC or EEE, but not EEEE, announces a continuation.
							// The next line is read and decrypted, always with the session key,
							// and the loop repeats on it.
							if (isEnd3C(userInput) || isEnd3E(userInput)) {
								userInput = userInput.substring(0,
										userInput.length() - 3); // 去除End
								sb.append(userInput);
								userInput = this.in.readLine();
								userInput = TripleDesHelper.decrypt(userInput,
										ClientCmd.getKey());
								Log.i(this.getName(), "RECV+:\t" + userInput);
								continue;
							} else {
								Log.e(this.getName(), "no4B no3E");
								userInput = "BBBB-2 EEEE";
								break;
							}
						}
						Log.i(this.getName(), "RECV2:\t" + userInput);

						if (userInput.substring(0, 3).equals("+OK")) { // 反馈成功
																		// 进行
																		// 相关的处理！
							if (userInput.length() < 6
									|| !userInput.substring(0, 6)
											.equals(GlobalData.LOGING_OK_MSG)) {

								// Only a reply equal to an entry of REV_OK_CMD triggers a fresh
								// ClientGetAppInfoCmd. For a reply longer than six characters, the
								// loop stops after comparing the first entry.
								for (int i = 0; i < GlobalData.REV_OK_CMD.length; i++) {
									if (userInput
											.equals(GlobalData.REV_OK_CMD[i])) {
										ClientGetAppInfoCmd cc = new ClientGetAppInfoCmd();
										cc.sendCmd();
										break;
									} else if (userInput.length() > 6) {
										break;
									}

								}
							} else { // 设置秘钥
								// The login reply carries the session key as hex after its first
								// six characters. It is stored in ClientCmd and used for every
								// later encrypt and decrypt.
								ClientCmd.setKey(TripleDesHelper.hex2byte(userInput.substring(6)));
								Log.i(this.getName(), "Key： " + ClientCmd.getKey().toString());
								
							}
							if(userInput.equals("+OK 11")) //修改成功
							{
								GlobalDataServer.getInstance().errorToastShow("modified succeed");
								// Skips the generic success toast below and goes back to reading.
								continue;
							}
							
							// Replies whose first five characters are "+OK 5" show no toast; the
							// prefix test also covers longer codes such as "+OK 51".
							if (!userInput.substring(0, 5).equals("+OK 5")) {
								GlobalDataServer.getInstance().errorToastShow(
										"Operation Succeed!");
							}

						} else if (userInput.substring(0, 1).equals("-")) { // 反馈失败，对应的错误处理！
							// REV_ERROR_CMD and ERROR_MESSAGES are read at the same index, so the
							// two arrays must stay aligned. Every exact match shows its message
							// and rebuilds the view.
							for (int x = 0; x < GlobalData.REV_ERROR_CMD.length; x++) {

								if (userInput.equals(GlobalData.REV_ERROR_CMD[x])) {

									this.errorNum = x;
									String errorString = GlobalData.ERROR_MESSAGES[this.errorNum]; // 此处错误信息

									// 错误提示！
									GlobalDataServer.getInstance()
											.errorToastShow(errorString);

									// 下列语句中，run()方法中的语句将会交给UI线程处理
									MyApplication.getRvUIActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												MyApplication.getRvUIActivity().initView();
											}
									});

								} else {
									continue;
								}
							}
						} else if (userInput.length() > 6) {
							try {
								Gson gs = new Gson();
								// Any other reply longer than six characters is treated as AppInfo
								// JSON and replaces GlobalData.info before the view is rebuilt on
								// the UI thread. Malformed JSON is only logged, and the loop keeps
								// reading.
								GlobalData.info = gs.fromJson(userInput,
										AppInfo.class);

								// 下列语句中，run()方法中的语句将会交给UI线程处理
								MyApplication.getRvUIActivity().runOnUiThread(new Runnable() {

									@Override
									public void run() {
										MyApplication.getRvUIActivity()
												.initView(); // 请求服务器成功之后进行相应的更新
									}

								});
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								Log.e(this.getName(), userInput);
							}

						} else {
							Log.e(this.getName(), "ERROR!!!!!!");
						}

					} else {
						// A line that decrypts to null or empty is skipped, and the loop reads the
						// next one.
						Log.i(this.getName(), "解密失败");
					}

				} else { // the server closed the connection
					// Thrown so that end of stream goes through the same reconnect-or-exit
					// handling as a socket failure.
					throw new SocketException("end of stream");
				}

			}
		} catch (SocketException e1) {
			// 已登陆时：有网络就重新连接，没网络就提示并退出
			if (GlobalData.isLogin) {
				// Reached only when logged in. With no active or available network, the app is
				// flagged to exit and returned to LaunchActivity on the UI thread.
				ConnectivityManager cwjManager = (ConnectivityManager) MyApplication
						.getRvUIActivity().getSystemService(
								Context.CONNECTIVITY_SERVICE);
				if ((cwjManager.getActiveNetworkInfo() == null)
						|| (!cwjManager.getActiveNetworkInfo().isAvailable())) {
					GlobalDataServer.getInstance().errorToastShow(
							"Please check your Network!! It is not working!");

					// 下列语句中，run()方法中的语句将会交给UI线程处理
					MyApplication.getRvUIActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// 退出程序
							((MyApplication) MyApplication.getRvUIActivity()
									.getApplication()).setExit(true);

							// 启动登陆LaunchActivity，然后关闭当前Activity！
							if (MyApplication.getActivity() != null) {
								Intent intent = new Intent(
										MyApplication.getActivity(),
										LaunchActivity.class);
								MyApplication.getActivity().startActivity(
										intent);
								MyApplication.getActivity().finish();
							}
						}

					});
				} else {

					try {

						// The old connection is closed before reconnecting. This runs on the
						// reader thread itself, and the thread ends after the catch in either
						// case.
						GlobalDataServer.getInstance().closeConnect();
						GlobalDataServer.getInstance().reconnet();
					} catch (IOException e) {
						// If reconnecting fails, the app is flagged to exit and the current
						// activity is finished, without opening LaunchActivity.
						GlobalDataServer.getInstance().errorToastShow(
								"Reconnect fail! Please relogin!!");
						// 下列语句中，run()方法中的语句将会交给UI线程处理
						MyApplication.getRvUIActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// 退出程序
								((MyApplication) MyApplication
										.getRvUIActivity().getApplication())
										.setExit(true);

								// 关闭当前Activity！
								if (MyApplication.getActivity() != null) {
									MyApplication.getActivity().finish();
								}
							}

						});

						e.printStackTrace();

					}

				}
				e1.printStackTrace();
			}

		} catch (IOException e) {
			// 当发现连接断开就执行此处
			if(!GlobalDataServer.socket.isConnected()){
				// SocketException is caught first because it is a subclass of IOException. This
				// branch handles other read errors and reconnects on a separate thread only when
				// the socket reports it is not connected.
				Thread needReconnect=new Thread(new Runnable() {
                
					@Override
					public void run() {
						try {
							GlobalDataServer.getInstance().closeConnect();
							GlobalDataServer.getInstance().reconnet();
							return;
						} catch (IOException e) {
							((MyApplication) MyApplication.getRvUIActivity().getApplication()).setExit(true);
							if (MyApplication.getActivity() != null) {
								MyApplication.getActivity().finish();
							}
							GlobalDataServer.getInstance().errorToastShow("ReConnect error!Please relogin!");
							e.printStackTrace();
						}
					
					}
				});
				needReconnect.start();
			}
			
			
			e.printStackTrace();
		}
			
			
	
	}

	/************************* 各种 IS方法 ******************************/
	public boolean isBegin3B(String msg) {
		// Expects at least four characters. True only for text starting with exactly three B's,
		// e.g. "BBBx" but not "BBBB".
		if (!(msg.substring(0, 4).equals("BBBB"))) {
			Log.i(this.getName(), msg.substring(0, 4) + " isBegin3B ！！");
			return msg.substring(0, 3).equals("BBB");
		}
		return false;
	}

	public boolean isEnd3C(String msg) {
		// A fully terminated frame ending in EEEE is excluded first so it is not taken for a
		// continuation line; needs at least four characters.
		if ((msg.substring(msg.length() - 4).equals("EEEE"))) {
			return false;

		} else {
			Log.i(this.getName(), msg + " isEnd3E！！");

		}
		return msg.substring(msg.length() - 3).equals("CCC");
	}

	/**
	 * Same rule as isEnd3C for an EEE ending: "abcEEE" gives true, "abEEEE" gives false.
	 */
	public boolean isEnd3E(String msg) {
		if ((msg.substring(msg.length() - 4).equals("EEEE"))) {
			return false;

		} else {
			Log.i(this.getName(), msg + " isEnd3E！！");

		}
		return msg.substring(msg.length() - 3).equals("EEE");
	}

	public boolean isBegin4B(String msg) {
		// Needs at least four characters.
		return msg.substring(0, 4).equals("BBBB");
	}

	public boolean isEnd4E(String msg) {
		return msg.substring(msg.length() - 4).equals("EEEE");
	}

	/**
	 * Exact comparison; run() passes only the first three characters after BBBB.
	 */
	public boolean isReciveOK(String msg) {
		return msg.equals("+OK");
	}

}
