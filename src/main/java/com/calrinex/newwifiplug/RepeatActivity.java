/*
 * Shows and edits which of seven days a pair of plug timers repeat on. init reads the on and off
 * MacTimer extras and a MAC address, turns a seven-digit remark string into per-day ints, and
 * hands them to a list adapter; each tap passes the tapped row to that adapter. When the back
 * button is pressed, the adapter's digits are joined into a string, a ClientMacTimerSettingCmd is
 * sent for each timer that is present, and the activity finishes. The hardware back key follows
 * the same path.
 */
package com.calrinex.newwifiplug;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.calrinex.newwifiplug.cmd.ClientMacTimerSettingCmd;
import com.calrinex.newwifiplug.other.WeekListAdapter;
import com.calrinex.newwifiplug.util.MacTimer;
import com.google.analytics.tracking.android.EasyTracker;

public class RepeatActivity extends Activity {
	public static final String TAG = "RepeatActivity";
	private Button btn_back;
	/**
	 * Defaults to seven zeros when neither timer has a usable remark; each slot holds one digit.
	 */
	private int[] remarkInt = new int[7];
	private ListView lv_repeat;
	private WeekListAdapter adapter;
	private MacTimer macTimerOn, macTimerOff;
	private String macAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repeat_activity);
		init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void init() {
		macTimerOn = (MacTimer) getIntent().getExtras().get("mactimeron");
		macTimerOff = (MacTimer) getIntent().getExtras().get("mactimeroff");
		macAddress = getIntent().getExtras().getString("macaddress");
		if (macTimerOn != null && macTimerOn.getRemark() != null
				&& macTimerOn.getRemark().length() != 0) {
			try {
				Log.i(TAG, "macTimerOnString: " + macTimerOn.getRemark());
				remarkInt = stringToArrayIntWeek(macTimerOn.getRemark());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (macTimerOff != null && macTimerOff.getRemark() != null
				&& macTimerOff.getRemark().length() != 0) {
			try {
				Log.i(TAG, "macTimerOffString: " + macTimerOff.getRemark());
				// This runs after the on timer's parse, so when both timers carry remarks, the off
				// timer's digits win.
				remarkInt = stringToArrayIntWeek(macTimerOff.getRemark());
			} catch (Exception e) {

				e.printStackTrace();
			}
			
		}
		adapter = new WeekListAdapter(this, remarkInt);
		lv_repeat = (ListView) findViewById(R.id.lv_week);
		lv_repeat.setAdapter(adapter);
		lv_repeat.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.selete(position);
			};
		});
		btn_back = (Button) findViewById(R.id.btn_cancel_reg);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String t;
				try {
					// Example: an adapter remark of {1,0,1,0,1,0,0} becomes "1010100". If this
					// fails, the method returns before any command is sent and the activity stays
					// open.
					t = arrayIntToString(adapter.getRemark());
					Log.i(TAG, "WeekRemark: " + t);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (macTimerOff != null) {
					ClientMacTimerSettingCmd cmts = new ClientMacTimerSettingCmd(
							macAddress, macTimerOff.getSwitcherNum(),
							macTimerOff.getId(), macTimerOff.getTimer(), 0, t);
					cmts.sendCmd();
				}
				if (macTimerOn != null) {
					ClientMacTimerSettingCmd cmts = new ClientMacTimerSettingCmd(
							macAddress, macTimerOn.getSwitcherNum(),
							macTimerOn.getId(), macTimerOn.getTimer(), 1, t);
					cmts.sendCmd();
				}

				RepeatActivity.this.finish();
			}
		});

	}

	public String arrayIntToString(int[] temp) {
		String t = "";
		for (int i : temp) {
			t += i;
		}
		return t;
	}

	/**
	 * Reads only the first seven characters, one digit each; for example, "0110000" gives
	 * {0,1,1,0,0,0,0}. A shorter string or a non-digit throws, and init catches that and keeps the
	 * defaults.
	 */
	public int[] stringToArrayIntWeek(String temp) {
		int[] t = new int[7];
		for (int i = 0; i < t.length; i++) {
			t[i] = Integer.parseInt(temp.substring(i, i + 1));
		}
		return t;
	}

	@Override
	public void onBackPressed() {
		// The back key saves and finishes exactly as the button does.
		btn_back.performClick();
	}
}
