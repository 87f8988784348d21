/*
 * Shows the sockets from GlobalData.info in a drag-enabled list and sends a new order to the
 * server when sorting ends. The sort button flips the lock field: the first press passes false to
 * setLock on the list and the adapter, and the next passes true and, if an item was dragged, sends
 * every mac address in the list's current order. initView rebuilds the adapter from GlobalData
 * each time it runs.
 */
package com.calrinex.newwifiplug;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrinex.newwifiplug.cmd.ClientMacSettingSortCmd;
import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.other.MacListAdapter;
import com.calrinex.newwifiplug.ui.DragListView;
import com.calrinex.newwifiplug.util.Mac;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

//管理插座
public class SwitcherSettingActivity extends ReviewUIActivity{
	/**
	 * Static, and the same list object GlobalData.info returns; the sort handler reads it in
	 * whatever order it holds at that moment.
	 */
	private static List<Mac> list;
	private MacListAdapter mAdapter;
	private ListView lv_switcher;
	private ImageView btn_acc;
	/**
	 * Starts false and flips on each sort press.
	 */
	private boolean lock = false;
	private Button btn_back;
	private DragListView dragView;

	private Button sort;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.socket_setting_activity);
		Log.i(this.getClass().getName(), "OnCreate");
		MyApplication.setActivity(this);
		findView();
		initView();
		
		sort.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(lock){
					dragView.setLock(lock);
					mAdapter.setLock(lock);
					mAdapter.notifyDataSetChanged();
					//网络操作
					int d=dragView.getDragPosition();//获得拖动项结束位置,-1表示无移动
					if(d!=-1){
						int n = list.size();
						// Joins the addresses with commas and then cuts the trailing one;
						// addresses A, B and C give "A,B,C".
						String macList="";
						for(int i=0;i<list.size();i++){
							Mac m = list.get(i);
							macList+=m.getMacAddr()+",";
						}
						macList=macList.substring(0,macList.length()-1);
						ClientMacSettingSortCmd send = new ClientMacSettingSortCmd(n,macList);
						send.sendCmd();
						// Reset so that a later press with no drag sends nothing.
						dragView.setDragPosition(-1); 
					}
					lock = false;
				}else{
					dragView.setLock(lock);
					mAdapter.setLock(lock);
					mAdapter.notifyDataSetChanged();
					lock = true;
				}
			}
		});
	}


	@Override
	protected void onStart(){
		Log.i(this.getClass().getName(), "OnStart");
		MyApplication mApp=(MyApplication)this.getApplication();
		MyApplication.setRvUIActivity(this);
		MyApplication.setActivity(SwitcherSettingActivity.this);
		// The activity finishes when the app is exiting; super.onStart is still called, as Android
		// requires.
		if(mApp.isExit()){
			this.finish();
		}
		super.onStart();
		//ga
		EasyTracker.getInstance(this).activityStart(this); 
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		//ga
		EasyTracker.getInstance(this).activityStop(this); 
	}
	
	private void initData() {
		 list = GlobalData.info.getMacList();
		 mAdapter = new MacListAdapter(list, SwitcherSettingActivity.this);
		lv_switcher.setAdapter(mAdapter);
	}

	private void findView() {

		btn_acc=(ImageView)findViewById(R.id.btn_acc);
		 //拖拽
		dragView = (DragListView) findViewById(R.id.listView);
		sort = (Button)findViewById(R.id.sort);
		 // Same view id as dragView, so both fields refer to one view.
		 lv_switcher = (ListView)findViewById(R.id.listView);
		 btn_back = (Button)findViewById(R.id.btn_cancel_reg);
		 btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void initView() {
		// Each call replaces the adapter with a new one over the current mac list.
		initData();
	}



}
