/*
 * Handles the settings or add button of one device row. The constructor fills the given AddMacView
 * and wires its buttons straight away, so onClick only has to show the dialog. For an existing
 * device, OK renames it and Delete removes it after a confirmation. For the add row, OK checks the
 * three fields and sends an add command. Cancel hides the keyboard and closes the dialog in both
 * cases.
 */
package com.calrinex.newwifiplug.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.calrinex.newwifiplug.cmd.ClientAddMacCmd;
import com.calrinex.newwifiplug.cmd.ClientMacSettingCmd;
import com.calrinex.newwifiplug.cmd.DeleteMacCmd;
import com.calrinex.newwifiplug.ui.AddMacView;
import com.calrinex.newwifiplug.util.Mac;

public class SettingClickListener implements View.OnClickListener {
	private boolean notLast;
	private int position;
	Context context;
	private AddMacView addMacView;
	private InputMethodManager imm;
	private Mac mac;

	/**
	 * notLast is true for a device row and false for the trailing add row. With true, positon must
	 * be a valid index into GlobalData.info's mac list.
	 */
	public SettingClickListener(boolean notLast, int positon, Context context,
			AddMacView av) {
		this.notLast = notLast;
		this.position = positon;
		this.context = context;
		this.addMacView = av;
		findView();
	}

	private void findView() {
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (notLast) {
			mac = GlobalData.info.getMacList().get(position);
			addMacView.et_mac_address.setText(mac.getMacAddr());
			setEditTextReadOnly(addMacView.et_mac_address);
			// The stored device password is not put in the field; a fixed placeholder is shown
			// instead.
			addMacView.et_mac_pwd.setText("***");
			setEditTextReadOnly(addMacView.et_mac_pwd);
			addMacView.et_name.setText(mac.getName());
			addMacView.btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A rename is sent only when the name differs from the current one; an
					// unchanged name just closes the dialog.
					if (addMacView.et_name.getText().toString().equals(mac.getName())) {
						addMacView.dismiss();
					} else {
						ClientMacSettingCmd cmsc = new ClientMacSettingCmd(
								mac.getMacAddr(), addMacView.et_name.getText()
										.toString());
						cmsc.sendCmd();
						imm.hideSoftInputFromWindow(addMacView
								.getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						addMacView.dismiss();
					}

				}
			});
			addMacView.btn_del.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDelMacDialog();
				}
			});
		} else {
			// The add dialog has no device yet, so the delete row is hidden.
			addMacView.ll_delete.setVisibility(View.GONE);
			addMacView.et_mac_address.setHint("enter");
			addMacView.et_mac_pwd.setHint("enter");
			addMacView.et_name.setHint("enter");
			addMacView.btn_ok.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A fresh Mac is built on each OK click, so values from a failed attempt are
					// not carried over.
					mac = new Mac();
					// The checks run in order: the address must be exactly 12 characters, then the
					// password and the name must be non-empty. Each failure shows its own toast
					// and leaves the dialog open. An 11-character address therefore stops at the
					// first check.
					if (addMacView.et_mac_address.getText().toString()
							.length() == 12) {
						mac.setMacAddr(addMacView.et_mac_address.getText()
								.toString());
						if (addMacView.et_mac_pwd.getText().toString().length() > 0) {
							mac.setMacPass(addMacView.et_mac_pwd.getText()
									.toString());
							if (addMacView.et_name.getText().toString().length() > 0) {
								mac.setName(addMacView.et_name.getText()
										.toString());
								ClientAddMacCmd cc = new ClientAddMacCmd(
										mac.getMacAddr(), mac.getMacPass(),
										mac.getName());
								cc.sendCmd();
								imm.hideSoftInputFromWindow(addMacView
										.getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								Log.i("xx", "--------xx-----");
								addMacView.dismiss();
							} else {
								Toast.makeText(context,
										"MacName  not  be null!!",
										Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(context,
									"MacPassword  not  be null!!",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(context,
								"MacAddress  must  be 12 characters!!",
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		addMacView.btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(addMacView.getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				addMacView.dismiss();
			}
		});
	}

	/**
	 * Asks for confirmation; deleteMAC runs only after YES, while NO just closes the confirmation.
	 */
	private void showDelMacDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("delete this device?");
		builder.setPositiveButton("YES",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						deleteMAC();
					}
				});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Sends the delete for the device chosen in findView and then closes the edit dialog.
	 */
	private void deleteMAC() {
		DeleteMacCmd dc = new DeleteMacCmd(mac.getMacAddr());
		dc.sendCmd();
		imm.hideSoftInputFromWindow(addMacView.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		addMacView.dismiss();
	}

	/**
	 * Turning off focus as well as the cursor stops the field from taking keyboard input while its
	 * text stays visible.
	 */
	void setEditTextReadOnly(EditText view) {
		view.setCursorVisible(false);
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
	}

	/**
	 * The dialog was fully set up in the constructor, so a click only shows it.
	 */
	public void onClick(View v) {
		addMacView.show();
	}
}
