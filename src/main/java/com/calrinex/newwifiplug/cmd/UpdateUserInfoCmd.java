/*
 * Sends the user's phone and email to the server. They are framed with the update code, encrypted
 * under the key returned by getKey and passed to the shared write thread, in the same way as
 * UpdatePasswordCmd.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * This is th cmd of update user_account_manage_info 
 */
public class UpdateUserInfoCmd extends ClientCmd{
	
	private String phone ;
	private String email ;
	
	public UpdateUserInfoCmd(String phone, String email) {
		this.phone = phone;
		this.email = email;
	}
	@Override
	public void sendCmd() {
		// Phone and email go in unchanged and separated by commas, so a comma inside either value
		// would read as one more field.
		String msg = GlobalData.CMD_STARD + CMD_UPDATE_USERINFO_ID + "," + phone + "," + email + GlobalData.CMD_END;
		Log.i(getClass().getName(), msg);
		GlobalDataServer.getInstance().startWriteThread(TripleDesHelper.encrypt(msg,this.getKey()));
	}
}
