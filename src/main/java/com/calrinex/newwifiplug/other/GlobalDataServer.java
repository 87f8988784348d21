/*
 * Owns the single server connection as static fields: the socket, its reader and writer, and one
 * read thread and one write thread. tryLogin must run first. It drops any old connection, opens a
 * new socket, sends the login, and then starts a ReadThread on the new reader. Each later command
 * goes out on the same socket through a new WriteThread. errorToastShow lets the threads post
 * messages to whichever activity is available.
 */
package com.calrinex.newwifiplug.other;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.calrinex.newwifiplug.MyApplication;
import com.calrinex.newwifiplug.client.ReadThread;
import com.calrinex.newwifiplug.client.WriteThread;
import com.calrinex.newwifiplug.cmd.ClientCmd;
import com.calrinex.newwifiplug.cmd.ClientLogingCmd;
import com.calrinex.newwifiplug.util.DbHelper;
import com.calrinex.newwifiplug.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.List;

/**
 * Holds the shared server connection and its read/write threads.
 */
public class GlobalDataServer {
	/**
	 * All connection state is static, so the instance only groups the methods; it is created on
	 * the first getInstance call.
	 */
	private static GlobalDataServer instance;
	public static final String HOST = "203.0.113.10";
	public static final int PORT = 222;
	public static Socket socket = null;
	public static PrintWriter pw = null;
	public static ReadThread readThread=null;
	public static WriteThread writeThread=null;
	public static BufferedReader br = null;
	public static GlobalDataServer getInstance() {
		if (null == instance) {
			instance = new GlobalDataServer();
		}
		return instance;
	}
	
	/**
	 * Connect server and create readthread OK,for readthread Loging Server
	 * Failed,then reconnect , it must with startActivty.
	 */
	public void tryLogin(Context context,String name,String password) throws IOException {
		 ClientCmd.setKey(null); // a new login gets its session key from the reply
		 closeConnect(); // so that the reader of an earlier attempt can't take this login's replies
		 // closeConnect has just closed any earlier socket, so this test passes every time and
		 // each login gets a fresh connection.
		 if (socket == null || socket.isClosed() || !socket.isConnected()) {
			 connetSocket(context);
		 }
		 pw = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())));
		 br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
		 // connetSocket set a 3-second read timeout. Resetting it to 0 lets the read thread block
		 // without limit while it waits for replies.
		 socket.setSoTimeout(0);
		 ClientLogingCmd loging = new ClientLogingCmd(name,password);
		 // The login goes out before the new reader starts. Its reply waits in the socket buffer
		 // until the ReadThread built below reads from br.
		 loging.sendLogingCmd();
		 if (readThread!=null) {
				readThread.stop = true;
				try {
					readThread.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}
				readThread=null;
			}
		 readThread = new ReadThread(br, pw);
		 readThread.start();
	}
	
	/**
	 * Logs in again with the most recently stored account, the last record returned. If isRemanber
	 * is 1, the stored password is passed through Util.toMd5 first; otherwise it is sent as
	 * stored. With no records, it shows a toast and does nothing else.
	 */
	public void reconnet() throws IOException{
		DbHelper db = new DbHelper(MyApplication.getActivity());
		List<UserAccount> uas = db.getUserAccountRecords();
		if(uas.size() > 0){
			UserAccount ua = uas.get(uas.size()-1);
			tryLogin(MyApplication.getActivity(), ua.getUserAccount(),
					ua.isRemanber == 1 ? Util.toMd5(ua.getUserPassword()) : ua.getUserPassword());
		}else{
			Toast.makeText(MyApplication.getActivity(), "system error! please relogin!",Toast.LENGTH_LONG).show();
		}
	}
	
	public void connetSocket(Context context)
			throws IOException {
		Log.i(getClass().getName(), "Reconnect");
			// Host and port come from the system properties newwifiplug.host and newwifiplug.port
			// when they are set, and otherwise from HOST and PORT.
			socket = new Socket(System.getProperty("newwifiplug.host", HOST),
					Integer.getInteger("newwifiplug.port", PORT));
			socket.setSoTimeout(3000);
			socket.setTcpNoDelay(true);
	}

	/**
	 * Replaces the read thread with a new one built on the current br and pw. It therefore needs
	 * tryLogin to have set them first. The old thread is told to stop through its stop flag and an
	 * interrupt.
	 */
	public void startReadThread() {
		if (readThread!=null) {
			readThread.stop = true;
			try {
				readThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			readThread=null;
		}
		try {
			readThread = new ReadThread(br, pw);
			readThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fields keep their closed objects rather than being set to null, which is why tryLogin
	 * checks isClosed as well as null. A failure closing br stops the socket close that follows
	 * it.
	 */
	public void closeConnect() {
		if (pw != null)
			pw.close();
		try {
			if (br != null)
				br.close();
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the read thread and drops the reference without closing the connection, so br and pw
	 * stay usable by startReadThread.
	 */
	public void closeReadThread() {
		if (readThread != null) {
			readThread.stop = true;
			try {
				readThread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
			readThread = null;
		}
	}
	
	/**
	 * Prefers MyApplication.getActivity, then getRvUIActivity, and shows nothing if both are null.
	 * The toast is posted through runOnUiThread, so the read and write threads can call this.
	 */
	public void errorToastShow(final String msg) {
		Activity activity = null;
		if (MyApplication.getActivity() != null) {
			activity = MyApplication.getActivity();
		} else if (MyApplication.getRvUIActivity() !=null) {
			activity = MyApplication.getRvUIActivity();
		} 
		if (activity != null) {
			final Activity finalActivity = activity;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(finalActivity, msg, Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}
	
	/**
	 * Each command gets its own WriteThread on the current socket, and the previous one is
	 * interrupted first. If the constructor throws an IOException, the error is printed and the
	 * command is not sent.
	 */
	public void startWriteThread(String cmd) {
		if (writeThread!= null) {
				try {
					writeThread.interrupt();
				} catch(Exception e) {
					e.printStackTrace();
				}
				writeThread=null;
		}
		try {
			writeThread = new WriteThread(socket, cmd);
			writeThread.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
