/*
 * Feeds a list of Mac devices to a list view, with one extra row after the devices. With lock set,
 * each device row gets a settings button that opens an AddMacView dialog through
 * SettingClickListener, and the extra row becomes an add button. With lock cleared, rows show a
 * grabber image for dragging, the extra row's button is gone, and update moves an item to its drop
 * position.
 */
package com.calrinex.newwifiplug.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinex.newwifiplug.R;
import com.calrinex.newwifiplug.ui.AddMacView;
import com.calrinex.newwifiplug.util.Mac;

import java.util.ArrayList;
import java.util.List;

public class MacListAdapter extends BaseAdapter {
	/**
	 * Stays null when the no-argument constructor is used, so setList must be called before the
	 * view asks for a count.
	 */
	private List<Mac> list;
	private Context context;
	private boolean lock = true;
	private static List<Mac> keyGroup = new ArrayList<Mac>();
	
	private AddMacView av;
	public void setLock(boolean b){
		lock = b;
	}
	
	public MacListAdapter(){}
	
	public MacListAdapter(List<Mac> list, Context context) {
		this.list = list;
		this.context = context;
	}
	
	/**
	 * Removes the item and then inserts it at the target index counted in the shortened list. For
	 * [A,B,C], update(0,2) leaves [B,C] and then gives [B,C,A]. dragPosition must not exceed the
	 * size after removal.
	 */
	public void update(int dragItemId, int dragPosition){
		Mac mac = list.get(dragItemId);
		list.remove(dragItemId);
		list.add(dragPosition, mac);
		MacListAdapter.this.notifyDataSetChanged();
	}
	public void setList(ArrayList<Mac> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}
	
	public List<Mac> getMacs(){
		return list;
	}

	/**
	 * The extra row is always counted, so an empty list still shows one row.
	 */
	public int getCount() {
		return list.size()+1;
	}
	/**
	 * The extra row has no Mac behind it and returns null.
	 */
	public Object getItem(int position) {
		return position < list.size() ? list.get(position) : null;
	}
	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is never reused, so every call inflates a new row. Each call also builds a new
	 * AddMacView dialog, which the row's SettingClickListener fills in at once.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		av = new AddMacView(context, R.style.dialog);
		if(lock){
			TextAndButton teb;
			if (position < list.size()) {
				teb = new TextAndButton();
				view = LayoutInflater.from(context).inflate(R.layout.account_manage_long_click_row, null);
				teb.btn_setting = (ImageView)view.findViewById(R.id.btn_acc);
				teb.tv_room_name = (TextView)view.findViewById(R.id.tv_room_name);
				teb.tv_id = (TextView)view.findViewById(R.id.tv_mac_num);
				Mac um = list.get(position);
				teb.tv_room_name.setText(um.getName());
				// The number shown is one-based, so position 0 reads "1".
				teb.tv_id.setText(position+1+"");
				// SettingClickListener looks the device up by this position in GlobalData.info's
				// mac list, not in this adapter's list. The two lists must therefore stay in the
				// same order.
				teb.btn_setting.setOnClickListener(new SettingClickListener(true,position,context,av));
			} else {
				teb = new TextAndButton();
				view = LayoutInflater.from(context).inflate(R.layout.account_manage_long_click_row, null);
				teb.btn_setting = (ImageView)view.findViewById(R.id.btn_acc);
				teb.tv_room_name = (TextView)view.findViewById(R.id.tv_room_name);
				teb.tv_id = (TextView)view.findViewById(R.id.tv_mac_num);
				teb.tv_room_name.setVisibility(View.INVISIBLE);
				teb.tv_id.setVisibility(View.INVISIBLE);
				teb.btn_setting.setBackgroundResource(R.drawable.btn_add);
				teb.btn_setting.setOnClickListener(new SettingClickListener(false,position,context,av));
			}
			view.setTag(teb);
		}else{
		TextAndButton teb;
			if (position < list.size()) {
				teb = new TextAndButton();
				view = LayoutInflater.from(context).inflate(R.layout.account_manage_long_click_row, null);
				teb.btn_setting = (ImageView)view.findViewById(R.id.btn_acc);
				teb.tv_room_name = (TextView)view.findViewById(R.id.tv_room_name);
				teb.tv_id = (TextView)view.findViewById(R.id.tv_mac_num);
				Mac um = list.get(position);				
				teb.tv_room_name.setText(um.getName());
				teb.tv_id.setText(position+1+"");
				teb.btn_setting.setBackgroundResource(R.drawable.grabber);
			} else {
				teb = new TextAndButton();
				view = LayoutInflater.from(context).inflate(R.layout.account_manage_long_click_row, null);
				teb.btn_setting = (ImageView)view.findViewById(R.id.btn_acc);
				teb.tv_room_name = (TextView)view.findViewById(R.id.tv_room_name);
				teb.tv_id = (TextView)view.findViewById(R.id.tv_mac_num);
				teb.tv_room_name.setVisibility(View.INVISIBLE);
				teb.tv_id.setVisibility(View.INVISIBLE);
				teb.btn_setting.setVisibility(View.GONE);
			}
			view.setTag(teb);
			}
		return view;
	}
	/**
	 * This removes an entry from the backing list without notifying the view; the next
	 * notifyDataSetChanged shows the change.
	 */
	public void setIsHidePosition(int dragPosition){
		list.remove(dragPosition);
	}
	
	class TextAndButton {
		ImageView btn_setting;
		TextView tv_room_name;
		TextView tv_id;
	}
}
