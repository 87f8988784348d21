/*
 * Unit checks on TripleDesHelper, on ReadThread reading a login reply from a string instead of a
 * socket, and on the changed flags of Mac and MacTimer.
 */
package com.calrinex.newwifiplug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrinex.newwifiplug.client.ReadThread;
import com.calrinex.newwifiplug.cmd.ClientCmd;
import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.util.Mac;
import com.calrinex.newwifiplug.util.MacTimer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.StringReader;

/** The line protocol's encryption and the reader's handling of a reply sent in parts. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	/**
	 * 48 hex digits, so hex2byte gives the 24 bytes a DESede key takes.
	 */
	private static final String SESSION_KEY = "00112233445566778899AABBCCDDEEFF0011223344556677";

	@Test
	public void lineDecryptsOnlyWithItsKey() {
		byte[] key = TripleDesHelper.hex2byte(SESSION_KEY);
		// The last pair lands in the last byte. 0x77 is below 0x80, so the signed byte compares
		// equal to the int.
		assertEquals(0x77, key[23]);
		String line = TripleDesHelper.encrypt("BBBB+OK 3EEEE", key);
		assertEquals("BBBB+OK 3EEEE", TripleDesHelper.decrypt(line, key));
		// Under DEFAULT_KEY this line decrypts to null, as does text that is not hex.
		assertNull(TripleDesHelper.defaultDecrypt(line));
		assertNull(TripleDesHelper.defaultDecrypt("not hex"));
	}

	@Test
	public void loginReplySetsSessionKeyAndPlugListInPartsIsJoined() throws Exception {
		// ReadThread runs with a launch screen in front and with the key and plug list cleared, so
		// both must come from the reply.
		Robolectric.setupActivity(LaunchActivity.class);
		ClientCmd.setKey(null);
		GlobalData.info = null;
		byte[] key = TripleDesHelper.hex2byte(SESSION_KEY);
		// The login reply is under DEFAULT_KEY and carries the session key. The plug list then
		// comes under the session key in two lines, the first ending "DeCCC" and the second
		// starting "BBBBsk", which the reader must join into the name "Desk".
		String lines = TripleDesHelper.defaultEncrypt("BBBB+OK 1 " + SESSION_KEY + "EEEE") + "\n"
				+ TripleDesHelper.encrypt("BBBB{\"macList\":[{\"Name\":\"DeCCC", key) + "\n"
				+ TripleDesHelper.encrypt("BBBBsk\",\"MacAddr\":\"A1B2C3D4E5F6\"}]}EEEE", key) + "\n";
		ReadThread reader = new ReadThread(new BufferedReader(new StringReader(lines)), null);
		reader.start();
		StandInTestBase.waitFor(() -> GlobalData.info != null);
		reader.stop = true;
		assertArrayEquals(key, ClientCmd.getKey());
		assertEquals("Desk", GlobalData.info.getMacList().get(0).getName());
		assertEquals("A1B2C3D4E5F6", GlobalData.info.getMacList().get(0).getMacAddr());
	}

	@Test
	public void plugAndTimerWithoutRemarkReportChanges() {
		Mac mac = new Mac(1L, "A1B2C3D4E5F6", "pw", 1L, 1L, "Desk", true, 1, "0", "Desk", "", "", "",
				"", "", "2026-12-01 10:00", null);
		// A new Mac reports no change. A setter returns the object and marks it changed.
		assertFalse(mac.isChanged());
		assertTrue(mac.setName("Lamp").isChanged());
		MacTimer timer = new MacTimer(1L, 1L, "2026-12-01 22:15", 0, "0", 1, null);
		assertFalse(timer.isChanged());
		// A remark going from null to a value counts as a change.
		assertTrue(timer.setRemark("1000001").isChanged());
	}
}
