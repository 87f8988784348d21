/*
 * Builds a dialog from the change_password_dialog layout and exposes the new, repeated and old
 * password inputs publicly so the caller can read them; the confirm and cancel buttons stay
 * private and get no listeners here.
 */
package com.calrinex.newwifiplug.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.calrinex.newwifiplug.R;
import com.calrinex.newwifiplug.util.Mac;

public class ChangePasswordView extends Dialog {	
	public EditText et_new_pwd;
	public EditText et_new_pwd_again;
	public EditText et_old_pwd;
	private Button btn_change_pwd_ok;
	private Button btn_change_pwd_cancel;
		
	public ChangePasswordView(Context context, Mac mac) {
		super(context);
		setContentView(R.layout.change_password_dialog);
		findView();
	}
		
	public ChangePasswordView(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.change_password_dialog);
		findView();
	}
	
	/**
	 * Both constructors call setContentView first because findViewById looks only in the content
	 * already set.
	 */
	private void findView(){
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (EditText) findViewById(R.id.et_new_pwd_again);
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		btn_change_pwd_ok = (Button) findViewById(R.id.btn_change_pwd_ok);
		btn_change_pwd_cancel = (Button) findViewById(R.id.btn_change_pwd_cancel);
	}
}
