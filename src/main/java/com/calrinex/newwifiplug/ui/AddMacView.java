/*
 * Builds a dialog from the setting_dialog layout. Its name, address and password inputs and its
 * confirm, cancel and delete controls are public fields, so the code that shows the dialog reads
 * input and attaches click listeners directly.
 */
package com.calrinex.newwifiplug.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calrinex.newwifiplug.R;
import com.calrinex.newwifiplug.util.Mac;

public class AddMacView extends Dialog {
		public LinearLayout ll_delete;
		public EditText et_name;
		public EditText et_mac_address;
		public EditText et_mac_pwd;
		public Button btn_ok;
		public Button btn_cancel;
		public Button btn_del;
		
	public AddMacView(Context context, Mac mac) {
		super(context);
		setContentView(R.layout.setting_dialog);
		findView();
	}
		
	public AddMacView(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.setting_dialog);
		findView();
	}
	
	/**
	 * Must run after setContentView, because findViewById searches only the layout already set;
	 * run earlier, each lookup would come back null.
	 */
	private void findView(){
		ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
		et_name = (EditText) findViewById(R.id.et_name);
		et_mac_address = (EditText) findViewById(R.id.et_mac_address);
		et_mac_pwd = (EditText) findViewById(R.id.et_mac_pwd);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_del = (Button) findViewById(R.id.btn_del_mac);
	}
}
