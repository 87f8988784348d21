/*
 * Shows the seven weekdays with a tick next to the selected ones. remark runs parallel to the
 * labels, with 1 for ticked and 0 for not. Toggling a position flips its value and redraws the
 * list, and getRemark gives back the array itself, so callers see later toggles.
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

public class WeekListAdapter extends BaseAdapter {
	private String []strings = {"Sunday", "Monday", "Tuesday", "Wednesday","Thursday", "Friday", "Saturday"};
	private Context context;
	/**
	 * Starts as all zeros, so no day is ticked by default.
	 */
	private int[] remark = new int[strings.length] ;
	public WeekListAdapter(Context context, int[] remark) {
		this.context = context;
		// An array of the wrong length, or null, is ignored, and the all-zero default is kept. An
		// accepted array is stored as given, not copied.
		if(remark != null && remark.length == strings.length){
			this.remark = remark;
		}
	}
	
	public WeekListAdapter(Context context, String []strings) {
		this.context = context;
		// Custom labels come with a new all-zero remark of matching length.
		this.strings = strings;
		remark = new int[strings.length];
	}

	public int[] getRemark() {
		return remark;
	}

	public void setRemark(int[] remark) {
		this.remark = remark;
	}

	/**
	 * This toggles only 0 and 1. Any other value is left unchanged and shows no tick.
	 */
	public void seleteWeek(int position) {
		if(remark[position] == 0){
			remark[position] = 1;
		}else if(remark[position]==1){
			remark[position] = 0;
		}
		notifyDataSetChanged();
	}
	
	public void selete(int position) {
		// setRemark can store null, so this rebuilds an all-zero array before toggling.
		if(remark ==null){
			remark = new int[strings.length] ;
		}
		if(remark[position] == 0){
			remark[position] = 1;
		}else if(remark[position]==1){
			remark[position] = 0;
		}
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return strings.length;
	}

	public Object getItem(int position) {
		return strings[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewAndImg ti = new TextViewAndImg();
		View view = LayoutInflater.from(context).inflate(R.layout.week_list_item, null);
		ti.tv_week = (TextView)view.findViewById(R.id.tv_week);
		ti.img_tick = (ImageView)view.findViewById(R.id.img_tick);
		ti.tv_week.setText(strings[position]);
		// Only the value 1 shows the tick; every other value hides it.
		if(remark[position] == 1){
			ti.img_tick.setVisibility(View.VISIBLE);
		}else{
			ti.img_tick.setVisibility(View.GONE);
		}
		return view;
	}
	class TextViewAndImg{
		TextView tv_week;
		ImageView img_tick;
	}
}
