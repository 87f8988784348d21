/*
 * Stand-in for the plug cloud service, which can't be had here: the real one also commands the
 * plugs themselves. This one keeps users, plugs and timers in memory and answers the app's line
 * protocol (command ids in cmd/ClientCmd.java): each command and each reply is one BBBB...EEEE
 * line, 3DES-encrypted by the app's own TripleDesHelper, with the default key until a login hands
 * over a session key. A plug added here counts as online, since no device stands behind it.
 *
 * Start it with: mvn -q compile exec:java -Dexec.args=PORT
 */
package com.calrinex.newwifiplug.stub;

import com.calrinex.newwifiplug.util.AppInfo;
import com.calrinex.newwifiplug.util.Mac;
import com.calrinex.newwifiplug.util.MacTimer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudServerStandIn implements Runnable {

	public static class User {
		public String name;
		/** MD5 hex of the password, as the app sends it */
		public String password;
		public String email;
		public String phone;
		/** when a command of this user last came in; the app's heartbeat keeps it fresh */
		public volatile long lastSeen;
		public AppInfo info = new AppInfo();
	}

	/** one connection: the key both sides use now, and the user logged in on it */
	private static class Session {
		final PrintWriter out;
		byte[] key = TripleDesHelper.DEFAULT_KEY;
		User user;

		Session(PrintWriter out) {
			this.out = out;
		}

		void reply(String msg) {
			out.println(TripleDesHelper.encrypt("BBBB" + msg + "EEEE", key));
			out.flush();
		}
	}

	public final Map<String, User> users = new ConcurrentHashMap<String, User>();
	private final List<Socket> clients = new ArrayList<Socket>();
	private final ServerSocket serverSocket;
	private final SecureRandom random = new SecureRandom();
	private final Gson gson = new Gson();
	private long nextId = 1;

	public CloudServerStandIn(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public static void main(String[] args) throws IOException {
		CloudServerStandIn server = new CloudServerStandIn(Integer.parseInt(args[0]));
		System.out.println("stand-in cloud server on 127.0.0.1:" + server.getPort());
		server.run();
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				synchronized (clients) {
					clients.add(socket);
				}
				new Thread(new Runnable() {
					public void run() {
						serve(socket);
					}
				}, "stand-in client").start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	/** Resets every open connection, as a broken network does, or else closes it as a server may. */
	public void dropConnections(boolean reset) throws IOException {
		synchronized (clients) {
			for (Socket socket : clients) {
				if (!socket.isClosed()) {
					socket.setSoLinger(reset, 0);
					socket.close();
				}
			}
			clients.clear();
		}
	}

	public void close() throws IOException {
		serverSocket.close();
		dropConnections(true);
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			Session session = new Session(new PrintWriter(socket.getOutputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				String plain = TripleDesHelper.decrypt(line, session.key);
				if (plain == null || !plain.startsWith("BBBB") || !plain.endsWith("EEEE")) {
					session.reply("-3 ");
					continue;
				}
				String[] f = plain.substring(4, plain.length() - 4).split(",", -1);
				if (f[0].equals("2")) {
					break;
				}
				synchronized (this) {
					answer(session, f);
				}
			}
			socket.close();
		} catch (IOException e) {
			// the connection is gone
		}
	}

	private void answer(Session s, String[] f) {
		String cmd = f[0];
		if (cmd.equals("9")) {
			if (users.containsKey(f[1])) {
				s.reply("-9 ");
			} else {
				User user = new User();
				user.name = f[1];
				user.password = f[2];
				user.email = f[3];
				users.put(user.name, user);
				s.reply("+OK 9");
			}
		} else if (cmd.equals("10")) {
			User user = users.get(f[1]);
			s.reply(user == null ? "-10 " : user.email.equals(f[2]) ? "+OK 10" : "-11 ");
		} else if (cmd.equals("1")) {
			User user = users.get(f[1]);
			if (user == null || !user.password.equals(f[2])) {
				s.reply("-5 ");
				return;
			}
			byte[] key = new byte[24];
			random.nextBytes(key);
			s.reply("+OK 1 " + TripleDesHelper.byte2hex(key));
			s.key = key;
			s.user = user;
			user.lastSeen = System.currentTimeMillis();
			s.reply(gson.toJson(user.info));
		} else if (s.user == null) {
			s.reply("-16 ");
		} else {
			s.user.lastSeen = System.currentTimeMillis();
			s.reply(userCommand(s.user, f));
		}
	}

	/** the commands of a logged-in user; returns the reply */
	private String userCommand(User user, String[] f) {
		List<Mac> macs = user.info.getMacList();
		List<MacTimer> timers = user.info.getTimerList();
		String cmd = f[0];
		if (cmd.equals("8")) {
			return gson.toJson(user.info);
		} else if (cmd.equals("5")) {
			return "+OK 5";
		} else if (cmd.equals("11")) {
			if (!user.password.equals(f[1])) {
				return "-6 ";
			}
			user.password = f[2];
			return "+OK 11";
		} else if (cmd.equals("12")) {
			user.phone = f[1];
			user.email = f[2];
			return "+OK 12";
		} else if (cmd.equals("6")) {
			for (User other : users.values()) {
				if (find(other.info.getMacList(), f[1]) != null) {
					return "-8 ";
				}
			}
			String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			macs.add(new Mac(nextId++, f[1], f[2], 1L, 1L, f[3], true, 1, "0", f[3],
					"", "", "", "", "", now, ""));
			return "+OK 6";
		} else if (cmd.equals("14")) {
			MacTimer timer = findTimer(timers, Long.parseLong(f[1]));
			if (timer == null) {
				return "-13 ";
			}
			timers.remove(timer);
			return "+OK 14";
		} else if (cmd.equals("15")) {
			List<Mac> sorted = new ArrayList<Mac>();
			for (int i = 2; i < f.length; i++) {
				Mac mac = find(macs, f[i]);
				if (mac != null && !sorted.contains(mac)) {
					sorted.add(mac);
				}
			}
			for (Mac mac : macs) {
				if (!sorted.contains(mac)) {
					sorted.add(mac);
				}
			}
			user.info.setMacList(sorted);
			return "+OK 15";
		} else if (!cmd.equals("3") && !cmd.equals("4") && !cmd.equals("7") && !cmd.equals("13")) {
			return "-16 ";
		}
		Mac mac = find(macs, f[1]);
		if (mac == null) {
			return "-4 ";
		}
		if (cmd.equals("3")) {
			mac.setSwitcher(f[2]);
			return "+OK 3";
		} else if (cmd.equals("7")) {
			mac.setName(f[2]);
			return "+OK 7";
		} else if (cmd.equals("13")) {
			macs.remove(mac);
			for (Iterator<MacTimer> it = timers.iterator(); it.hasNext();) {
				if (it.next().getMacId().equals(mac.getId())) {
					it.remove();
				}
			}
			return "+OK 13";
		}
		// 4,<MacAddress>,<SwitcherNum>,<TimerID>,<Time>,<Type>,<Extra>
		int switcherNum = Integer.parseInt(f[2]);
		long timerId = Long.parseLong(f[3]);
		int type = Integer.parseInt(f[5]);
		if (timerId == 0) {
			timers.add(new MacTimer(nextId++, mac.getId(), f[4], type, String.valueOf(type),
					switcherNum, f[6]));
			return "+OK 4";
		}
		MacTimer timer = findTimer(timers, timerId);
		if (timer == null) {
			return "-13 ";
		}
		timer.setTimer(f[4]);
		timer.setTimerType(type).setSwitcherNum(switcherNum).setRemark(f[6]);
		return "+OK 4";
	}

	private static Mac find(List<Mac> macs, String macAddr) {
		for (Mac mac : macs) {
			if (mac.getMacAddr().equals(macAddr)) {
				return mac;
			}
		}
		return null;
	}

	private static MacTimer findTimer(List<MacTimer> timers, long id) {
		for (MacTimer timer : timers) {
			if (timer.getId() == id) {
				return timer;
			}
		}
		return null;
	}
}
