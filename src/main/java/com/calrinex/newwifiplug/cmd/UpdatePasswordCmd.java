/*
 * Builds the password-change command: both passwords become Util.toMd5 digests as soon as the
 * object is made. sendCmd frames them with the update code between CMD_STARD and CMD_END, encrypts
 * the frame with TripleDesHelper under the key returned by getKey, and hands it to the shared
 * write thread.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.util.Util;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * This is th cmd of update password
 */
public class UpdatePasswordCmd  extends ClientCmd{
	
	private String oldPassword ;
	private String newPassword ;

	/**
	 * The plain passwords are hashed here and never stored, so every later use of the fields works
	 * on the digests.
	 */
	public UpdatePasswordCmd(String oldPassword, String newPassword) {
		this.oldPassword = Util.toMd5(oldPassword);
		this.newPassword = Util.toMd5(newPassword);
	}

	@Override
	public void sendCmd() {
		// Fields are joined in the order code, old digest, new digest, with a comma before each
		// digest and none after the code.
		String msg = GlobalData.CMD_STARD + CMD_UPDATE_PWD_ID + "," + oldPassword + "," + newPassword + GlobalData.CMD_END;
		// the command carries password hashes, so only its code is logged
		Log.i(getClass().getName(), GlobalData.CMD_STARD + CMD_UPDATE_PWD_ID);
		GlobalDataServer.getInstance().startWriteThread(TripleDesHelper.encrypt(msg,this.getKey()));
	}

}
