/*
 * Runs the main control screen as a tab container. It reads the plug list from GlobalData.info,
 * builds one tab per Mac entry, each starting SwitcherActivity with that entry's list index, and
 * shows the last stored account name on the account button. That button opens a password-change
 * dialog that checks the input and sends UpdatePasswordCmd. Back and the cancel button both lead
 * to a logout confirmation, which clears login state, closes the server connection, sets the
 * application exit flag and returns to LaunchActivity. onStart and onRestart finish the activity
 * once that flag is set, and onRestart rebuilds the tabs when the plug count changed.
 */
package com.calrinex.newwifiplug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.calrinex.newwifiplug.cmd.UpdatePasswordCmd;
import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.other.UserAccount;
import com.calrinex.newwifiplug.ui.TabView;
import com.calrinex.newwifiplug.util.AppInfo;
import com.calrinex.newwifiplug.util.DbHelper;
import com.calrinex.newwifiplug.util.Mac;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.List;

public class ControlTabActivity extends TabActivity{

	private Button btn_back;
	private Button btn_update_pwd;
	
	private Dialog dialog;
	private EditText et_new_pwd;
	private EditText et_new_pwd_again;
	private EditText et_old_pwd;
	private Button btn_change_pwd_ok;
	private Button btn_change_pwd_cancel;
	
	private TabHost tabHost;
	/**
	 * Number of tabs built, equal to the size of macList at the last createTabs call.
	 */
	private int num;
	private List<Mac> macList;
	private ImageButton btn_setting;
	private AppInfo info;
	/**
	 * Set in onCreate to the activity just created, so other classes can reach it, for example its
	 * tv_switcherMac label.
	 */
	public static ControlTabActivity instance;
	
	public TextView tv_switcherMac;
	
	// Builds one tab per known plug, each hosting a SwitcherActivity
	private void createTabs(){
		
		// The layout must be inflated before findView looks up views, and findView must run before
		// initData, which writes to btn_update_pwd.
		setContentView(R.layout.main);
		
		findView();
		initData();
		
		tabHost = getTabHost();
		
		num = macList.size();

		if (num > 0) {
		
			// Tab tags and the maclist_id extra are zero-based, while indicator labels are
			// one-based; for example the third plug gets tag "2", extra 2 and label "3".
			for (int x = 0; x < num; x++) {
				TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(x));
				Intent intent = new Intent(this, SwitcherActivity.class);
				intent.putExtra("maclist_id", x);
				tabSpec.setContent(intent);
				TabView tv = new TabView(this, String.valueOf(x+1), android.R.color.background_dark);
				tabSpec.setIndicator(tv);
				tabHost.addTab(tabSpec);
			}
		
			// A tab is selected only when at least one was added; with an empty list the host
			// stays empty.
			tabHost.setCurrentTab(0);
		}
	}
	
	private void initData(){
		info = GlobalData.info;
		if (info == null) {
			Toast.makeText(this, "not recieve info!", Toast.LENGTH_SHORT).show();
			// With no info the screen still opens, but with an empty list and so no tabs.
			macList = new ArrayList<Mac>();
		}else{
			macList = info.getMacList();
		}
		
		DbHelper db = new DbHelper(this);		
		if(db.getUserAccountRecords()!= null){			
			List<UserAccount> uas = db.getUserAccountRecords();
			// Takes the last record in the stored list and shows its account name in white on the
			// account button.
			UserAccount ua = uas.get(uas.size()-1);
			btn_update_pwd.setTextColor(Color.WHITE);
			btn_update_pwd.setText(ua.getUserAccount());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance  = this;
		
		Log.i(this.getPackageName(), "ControlTabActivity onCreate!!");
		
		createTabs();	

	}
		

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Each restart registers this activity with MyApplication and finishes it if the exit flag
		// is set, so the screen does not come back after logout.
		MyApplication mApp = (MyApplication) getApplication();
		MyApplication.setActivity(this);
		Log.i(this.getPackageName(), "ControlTabActivity onStart!!");
		if (mApp.isExit()) {
			
			finish();
		}
		Log.i(this.getPackageName(), "ControlTabActivity onRestart!!");
		
		// Rebuild the tabs when the plug list changed while stopped
		if (GlobalData.info != null && GlobalData.info.getMacList().size()!=macList.size() && tabHost != null ) {
			
		tabHost.clearAllTabs();	
		createTabs();
		}
	}

	@Override
	protected void onStart() {
		
		MyApplication mApp = (MyApplication) getApplication();
		MyApplication.setActivity(this);
		Log.i(this.getPackageName(), "ControlTabActivity onStart!!");
		if (mApp.isExit()) {
			finish();
		}
		
		
		super.onStart();
        // Paired with activityStop in onStop so analytics sees when this screen is visible.
        EasyTracker.getInstance(this).activityStart(this);
		
	}

	@Override
	protected void onStop() {
	super.onStop();
	
  EasyTracker.getInstance(this).activityStop(this);
	
}

	
	private void findView(){
		
		btn_back  = (Button) findViewById(R.id.btn_cancel_reg);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
		public void onClick(View v) {
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
				confirmExit();
				
					}
				});
				
			}
		});
		
		btn_update_pwd  = (Button) findViewById(R.id.btn_account_setting);
		btn_update_pwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				showDialog();				
			}
		});
		
		btn_setting = (ImageButton) findViewById(R.id.btn_setting);
		btn_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Opens the settings screen on top; this activity stays in place underneath.
				Intent intent = new Intent(ControlTabActivity.this, SwitcherSettingActivity.class);
				startActivity(intent);
			}
		});
		
		tv_switcherMac = (TextView) findViewById(R.id.tv_socketMac);
		tv_switcherMac.setText("");
	}
	
	private void showDialog(){
		
		dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(R.layout.change_password_dialog);
		
		et_new_pwd = (EditText) dialog.findViewById(R.id.et_new_pwd);
		et_new_pwd_again = (EditText) dialog.findViewById(R.id.et_new_pwd_again);
		et_old_pwd = (EditText) dialog.findViewById(R.id.et_old_pwd);
		btn_change_pwd_ok  = (Button) dialog.findViewById(R.id.btn_change_pwd_ok);
		btn_change_pwd_cancel = (Button) dialog.findViewById(R.id.btn_change_pwd_cancel);
		
		btn_change_pwd_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		
		final Context activity = ControlTabActivity.this;
		btn_change_pwd_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String oldPwd = et_old_pwd.getText().toString();
				String newPwd1 = et_new_pwd.getText().toString();
				String newPwd2 = et_new_pwd_again.getText().toString();
				
				
				// Checks run in order: old password non-empty, new password non-empty, both new
				// entries equal. The first one that fails shows a toast and leaves the dialog
				// open. If the new password equals the old one, no command is sent but the dialog
				// is still dismissed.
				if(oldPwd.length()>0){
					
					if (newPwd1.length()>0) {
						
						if (newPwd1.equals(newPwd2)) {
							
							if(!oldPwd.equals(newPwd1)){
								
								UpdatePasswordCmd upp = new UpdatePasswordCmd(oldPwd,newPwd1);
								upp.sendCmd();
								
							}
							dialog.dismiss();
						}else{
							Toast.makeText(activity, "Entered new passwords differ!!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(activity, "new password can not be null!!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(activity, "old password can not be null!!", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		dialog.show();
		
	}

	 void confirmExit(){
			
			new AlertDialog.Builder(this).setMessage("Logout?")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton("Ok",
			                new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Logout clears the login flag, stops the read thread, closes the connection
					// and stops the idle thread. It then sets the exit flag so other activities
					// finish when they start, and opens LaunchActivity with CLEAR_TOP.
					GlobalData.isLogin=false;
					GlobalDataServer.getInstance().closeReadThread();
					GlobalDataServer.getInstance().closeConnect();
					LaunchActivity.stopIdleThread();
					MyApplication myApp=(MyApplication)getApplication();
	                myApp.setExit(true);
	                finish();
	                ControlTabActivity.this.startActivity(new Intent(ControlTabActivity.this,
                            LaunchActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
	                System.out.println("Log out");
				}
			})
			.setNegativeButton("Cancel", null)
			.show();	
	
		}
	 
	 @Override
	public void onBackPressed() {
		// Back never leaves this screen directly; it always asks whether to log out.
		confirmExit();
	}
}
