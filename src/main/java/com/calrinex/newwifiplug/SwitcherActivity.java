/*
 * Shows one socket, chosen by index from the shared socket list, with its online and switch state
 * and its latest on-timer and off-timer, and sends commands to toggle the socket or to set and
 * delete its timers. onCreate builds the two timer dialogs and the click handlers in findView,
 * then init reads the index extra and initView fills the screen from GlobalData.info; onRestart
 * runs initView again. Tapping a timer label posts setTimer, which loads a 24-hour picker in the
 * matching dialog and wires its cancel, delete and ok buttons to sendCmdDeleteMacTimer or
 * sendCmdMacTimer. Timer type 1 means the on-timer and 0 the off-timer throughout.
 */
package com.calrinex.newwifiplug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrinex.newwifiplug.cmd.ClientMacStateControlCmd;
import com.calrinex.newwifiplug.cmd.ClientMacTimerSettingCmd;
import com.calrinex.newwifiplug.cmd.DeleteMacTimerCmd;
import com.calrinex.newwifiplug.other.GlobalData;
import com.calrinex.newwifiplug.ui.TimePicker24Hours;
import com.calrinex.newwifiplug.util.Mac;
import com.calrinex.newwifiplug.util.MacTimer;
import com.google.analytics.tracking.android.EasyTracker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SwitcherActivity extends ReviewUIActivity{
	
	/**
	 * Socket shown here; initView takes it from the shared mac list at listId each time it runs.
	 */
	private Mac mac;
	private List<MacTimer> macTimers;
	private boolean states=false;
	/**
	 * Index into GlobalData.info's mac list, parsed from the "maclist_id" extra.
	 */
	private int listId;
	private Intent intent;
	/**
	 * Switch state string from the socket; "1" is treated as on by setMacStateView and
	 * changeMacState.
	 */
	private String switcher;
	/**
	 * Timers whose mac id equals this socket's id; initView rebuilds the list each time it runs.
	 */
	private List<MacTimer> thisMacTimers;
	/**
	 * Last on-timer found for this socket, or null; read by the repeat screen, setTimer,
	 * showDelTimerDialog and sendCmdMacTimer.
	 */
	private MacTimer macTimerOn;
	private MacTimer macTimerOff;
	/**
	 * Built once in findView from the same layout; setTimer replaces their button listeners on
	 * every opening.
	 */
	private Dialog dialogOn;
	private Dialog dialogOff;
	
	private Context context;
	private TextView tvTimerOn;
	private TextView tvTimerOff;
	private TextView tv_switcherMac;
	private TextView tv_repeat;
	/**
	 * Picker of whichever dialog setTimer opened last; both ok handlers read hour and minute from
	 * it.
	 */
	private TimePicker24Hours timeP;
	
	private Button btnSwitcherControl;
	
	private ImageView iv_light;
	private ImageView iv_switcher;
	/**
	 * Created in init; the timer-label click handlers post through it, so they need init to have
	 * run before any click.
	 */
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(getPackageName(), getClass().getName()+" OnCreate!!!");
		// Must be set before findView, which builds both dialogs with it.
		context=this;
		this.setContentView(R.layout.socket_activity);
	    // findView must come first: initView writes to the views it looks up.
	    findView();
	    init();
	}
	
	@Override
	protected void onRestart(){
		Log.i(getPackageName(), getClass().getName()+" OnRestart!!!");
		// Re-reads the socket and its timers from GlobalData so the screen shows their current
		// values.
		initView();
		super.onRestart();
	}
    
	@Override
    protected void onStart(){
    	MyApplication.setRvUIActivity(this);
    	Log.i(getPackageName(), getClass().getName()+" OnStart!!!");
    	MyApplication.setActivity(this);
    	MyApplication mApp=(MyApplication)this.getApplication();
    	// The activity finishes when the app is marked as exiting, but super.onStart is still
    	// called, as Android requires.
    	if(mApp.isExit()){
    		this.finish();
    	}
    	super.onStart();
    	
    	//ga 支持
    	EasyTracker.getInstance(this).activityStart(this); 
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
    
    	  //ga 支持
    	EasyTracker.getInstance(this).activityStop(this); 
    }
    
	@Override
	protected void onResume(){
		Log.i(getPackageName(), getClass().getName()+" OnResume!!!");
		MyApplication.setRvUIActivity(this);
		MyApplication.setActivity(SwitcherActivity.this);
		MyApplication mApp=(MyApplication)this.getApplication();
    	if(mApp.isExit()){
    		this.finish();
    	}
    	// Writes the socket name into ControlTabActivity's label, so ControlTabActivity.instance
    	// must be set.
    	ControlTabActivity.instance.tv_switcherMac.setText(mac.getName());
		super.onResume();
	}
	
	private void findView() {
		dialogOff = new Dialog(context, R.style.dialog);
	    dialogOff.setContentView(R.layout.timer_view);
	    dialogOn = new Dialog(context, R.style.dialog);
	    dialogOn.setContentView(R.layout.timer_view);
	    
	    iv_light=(ImageView)findViewById(R.id.iv_light);
        iv_switcher=(ImageView)findViewById(R.id.iv_switcher);
        // This label belongs to the parent ControlTabActivity, not to this layout.
        tv_switcherMac=ControlTabActivity.instance.tv_switcherMac;
        
        tv_repeat=(TextView)findViewById(R.id.tv_repeat);
        tv_repeat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The repeat screen opens only if at least one timer has a non-empty time string;
				// both timers, either of which may be null, go along as extras.
				if((macTimerOff!=null&&macTimerOff.getTimer()!=null&&macTimerOff.getTimer().length()!=0)||
						(macTimerOn!=null&&macTimerOn.getTimer()!=null&&macTimerOn.getTimer().length()!=0)){
					Intent intent=new Intent(SwitcherActivity.this,RepeatActivity.class);
					intent.putExtra("mactimeron", macTimerOn);
					intent.putExtra("mactimeroff", macTimerOff);
					intent.putExtra("macaddress", mac.getMacAddr());
					startActivity(intent);
				}else{
					Toast.makeText(context, "No timer!",Toast.LENGTH_SHORT).show();
				}
			}
		});
         
         tvTimerOff=(TextView)findViewById(R.id.tv_timer_off);
         tvTimerOff.setOnClickListener(new View.OnClickListener() {			
 			@Override
 			public void onClick(View v) {
 				if(dialogOff!=null) {
 					// Posting runs setTimer after the click returns; a ParseException from a
 					// stored time is printed and the dialog is not shown.
 					handler.post(new Runnable() {
						
						@Override
						public void run() {
							try {
								setTimer(0);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					});
 				}
 			}
 		});
         
         tvTimerOn=(TextView)findViewById(R.id.tv_timer_on);
         tvTimerOn.setOnClickListener(new View.OnClickListener() {			
  			@Override
  			public void onClick(View v) {
  				if(dialogOn!=null) {
  					handler.post(new Runnable() {
						
						@Override
						public void run() {
							try {
								setTimer(1);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					});
  				}
  			}
  		});
         btnSwitcherControl = (Button)findViewById(R.id.btn_control_state);
         btnSwitcherControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The toggle is sent only while the socket reports online; changeMacState sends the
               // opposite of the current switch state.
               if(mac.getStatus()){
            	   //更改插座状态
            	   Handler changeStatehandler=new Handler();
       			changeStatehandler.post(new Runnable() {
       				@Override
       				public void run() {
       					changeMacState(mac.getMacAddr(), mac.getSwitcher());
       				}
       			});
               }
               else
                  Toast.makeText(context, "mac don't on line!!", Toast.LENGTH_LONG).show();
            }
         });
	}
	
	private void init(){
	   	  intent=getIntent();
	   	  // The extra must be present and its string form must be an integer, for example 2 or
	   	  // "2".
	   	  listId=Integer.parseInt(intent.getExtras().get("maclist_id").toString());
	   	  handler=new Handler();
	   	  initView();
	}

	@Override
	public void initView() {
		// While the app is exiting, nothing is refreshed.
		if(!((MyApplication)getApplication()).isExit()){//获取当前插座信息和插座定时时间
			// A socket list without this tab's index (an empty one too) sends the user back to
			// ControlTabActivity and closes the parent container.
			if(listId<GlobalData.info.getMacList().size()){
	   	  mac=GlobalData.info.getMacList().get(listId);
	   	  if(mac!=null) macTimers=GlobalData.info.getTimerList();
	   	  if(thisMacTimers!=null) thisMacTimers.clear();
	   	  thisMacTimers=new ArrayList<MacTimer>();
	   	  // Compares the long values, so two distinct Long objects holding the same id still
	   	  // match.
	   	  for(MacTimer macTimer:macTimers){
	   		  if(mac.getId().longValue()==macTimer.getMacId().longValue()){
	   			  thisMacTimers.add(macTimer);
	   		  }
	   	  }
	   	  
	   	  if(thisMacTimers!=null){
	   		  List<MacTimer> onTimerList=new ArrayList<MacTimer>();
	   		  List<MacTimer> offTimerList=new ArrayList<MacTimer>();
	   		  for(MacTimer macTimer:thisMacTimers){
	   			  // Type 1 goes to the on list and type 0 to the off list; any other type is
	   			  // ignored.
	   			  if(macTimer.getTimerType()==1){
	   				  onTimerList.add(macTimer);
	   			  }else if(macTimer.getTimerType()==0){
	   				 offTimerList.add(macTimer);
	   			  }
	   		  }
	   		  if(onTimerList.size()>0){
	   			  // The last matching timer wins; with three on-timers, the one at index 2 is
	   			  // shown and used.
	   			  macTimerOn=onTimerList.get(onTimerList.size()-1);
	   			  try {
	   				 // If parsing fails, the label keeps its old text, but macTimerOn is still
	   				 // set.
	   				 setTimerViewAndDialog( GlobalData.dateTimeFormat.parse(macTimerOn.getTimer()), 1);
	   			  } catch (ParseException e) {
	   				e.printStackTrace();
	   			  }
	   		  }else{
	   			  macTimerOn=null; 
	   			  // Placeholder text when the socket has no timer of this type.
	   			  tvTimerOn.setText("press");
	   		  }
	   		  if(offTimerList.size()>0){
	   			  macTimerOff=offTimerList.get(offTimerList.size()-1);
	   			  try {
	   				 setTimerViewAndDialog( GlobalData.dateTimeFormat.parse(macTimerOff.getTimer()), 0);
	   			  } catch (ParseException e) {
	   				e.printStackTrace();
	   			  }
	   		  }else{
	   			  macTimerOff=null;
	   			  tvTimerOff.setText("press");
	   		  }
	   	  }else{
	   		  tvTimerOff.setText("press");
			  tvTimerOn.setText("press");
	   	  }
	   	  //显示插座信息
	   	  switcher=mac.getSwitcher();
	   	  states=mac.getStatus();	   	
	   	  tv_switcherMac.setText(mac.getName());
	   	  setImageViewBackground(states);
	   	  setMacStateView(switcher);
		}else{
			Intent intent=new Intent(this,ControlTabActivity.class);
			startActivity(intent);
			Log.i(getPackageName(), this.getParent().getPackageName()+" finish!");
			this.getParent().finish();
		}
	}
}

	/**
	 * Writes a parsed timer time into the label for its type; a type other than 0 or 1 changes
	 * nothing.
	 */
	private void setTimerViewAndDialog(Date date,int timerType) {
		// Stored timer strings are in dateTimeFormat; timeFormat is only the display form.
		String time=GlobalData.timeFormat.format(date);
		if(timerType==0) {
			tvTimerOff.setText(time);
			tvTimerOff.invalidate();
		} else if(timerType==1) {
			tvTimerOn.setText(time);
			tvTimerOn.invalidate();
		}
	}
	
	/**
	 * Confirmation dialog: YES sends a delete for the loaded timer of that type, or shows a toast
	 * when there is none, and then also closes the timer dialog; NO closes only the confirmation.
	 */
	private void showDelTimerDialog(final int timeType) {
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("delete this timer?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(timeType==0) {
					if(macTimerOff!=null)
						sendCmdDeleteMacTimer(macTimerOff.getId());
					else
					    Toast.makeText(context, "don't have setted timeroff", Toast.LENGTH_SHORT).show();
				    dialogOff.dismiss();
				} else if(timeType==1) {
					if(macTimerOn!=null)
						sendCmdDeleteMacTimer(macTimerOn.getId());
					else
					    Toast.makeText(context, "don't have setted timeron", Toast.LENGTH_SHORT).show();
				    dialogOn.dismiss();
				}
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog=builder.create();
		dialog.show();
	}
	
	/**
	 * Fills the picker from the loaded timer's hour and minute, or from the current time when
	 * there is none; a timer parsed as 07:30 opens at hour 7 and minute 30. Listeners are set
	 * again on each call, so they always use the current macTimerOff or macTimerOn.
	 */
	private void setTimer(final int timeType) throws ParseException {
		if(timeType==0) {
			timeP=(TimePicker24Hours)dialogOff.findViewById(R.id.timePicker1);
			Date temp;
			if(macTimerOff!=null) temp=GlobalData.dateTimeFormat.parse(macTimerOff.getTimer());
			else temp=new Date(System.currentTimeMillis());
			timeP.setCurrentHour(temp.getHours());
			timeP.setCurrentMinute(temp.getMinutes());
			Button btn_cancle=(Button)dialogOff.findViewById(R.id.btn_cancel);
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogOff.dismiss();
				}
			});
			
			Button btn_delete=(Button)dialogOff.findViewById(R.id.btn_delete);
			btn_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDelTimerDialog(timeType);
				}
			});
			
			Button btn_ok=(Button)dialogOff.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The date and seconds come from now; only hour and minute come from the
					// picker, so picking 22:05 gives today at 22:05.
					Date date=new Date();
					date.setHours(timeP.getCurrentHour());
					date.setMinutes(timeP.getCurrentMinute());
					// Passes 0 as the timer id when no off-timer is loaded, otherwise the loaded
					// id; the final 0 marks an off-timer, and switcherNum is always 1.
					if(macTimerOff!=null)
					sendCmdMacTimer(mac.getMacAddr(), 1,macTimerOff.getId(), date, 0);
					else 
				    sendCmdMacTimer(mac.getMacAddr(), 1,0, date, 0);
					dialogOff.dismiss();
					
				}
			});
			dialogOff.show();
		} else if(timeType==1) {
			// Mirrors the off branch, using dialogOn, macTimerOn and timer type 1.
			timeP=(TimePicker24Hours)dialogOn.findViewById(R.id.timePicker1);
			Date temp;
			if(macTimerOn!=null) temp=GlobalData.dateTimeFormat.parse(macTimerOn.getTimer());
			else temp=new Date(System.currentTimeMillis());
			timeP.setCurrentHour(temp.getHours());
			timeP.setCurrentMinute(temp.getMinutes());
			Button btn_cancle=(Button)dialogOn.findViewById(R.id.btn_cancel);
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogOn.dismiss();
				}
			});
			
			Button btn_delete=(Button)dialogOn.findViewById(R.id.btn_delete);
			btn_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDelTimerDialog(timeType);
				}
			});
			
			
			Button btn_ok=(Button)dialogOn.findViewById(R.id.btn_ok);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Date temp=new Date();
					temp.setHours(timeP.getCurrentHour());
					temp.setMinutes(timeP.getCurrentMinute());
					if(macTimerOn!=null)
					sendCmdMacTimer(mac.getMacAddr(), 1, macTimerOn.getId(), temp, 1);
					else
				    sendCmdMacTimer(mac.getMacAddr(), 1, 0, temp, 1);
					dialogOn.dismiss();
				}
			});
			dialogOn.show();
		}
	 }

	@Override
	public void onBackPressed() {
		// Back goes to the parent tab's exit confirmation instead of simply closing this screen.
		ControlTabActivity.instance.confirmExit();
	}
	
	@SuppressWarnings("deprecation")
	private void setImageViewBackground(boolean states){
		if (states) {
			iv_switcher.setImageResource(R.drawable.socket_on);
			iv_light.setBackgroundResource(R.drawable.connect_green);
		} else {
			iv_light.setBackgroundResource(R.drawable.disconnect_black);
			iv_switcher.setImageResource(R.drawable.socket_off);
		}
}
	
	private void setMacStateView(String switcher){	
		// switcher must not be null; "1" selects turn_on, and any other value selects turn_off.
		if(switcher.equals("1"))
			btnSwitcherControl.setBackgroundResource(R.drawable.turn_on);
		else
			btnSwitcherControl.setBackgroundResource(R.drawable.turn_off);
      }
	//改变第i个插座定时状态cmd命令
		void sendCmdMacTimer(String macAddress,final int switcherNum,final long macTimerId,Date date,final int timerType){
			 // The repeat string defaults to "0000000". It takes the off-timer's remark if
			 // non-empty, then the on-timer's, so the on-timer's remark wins when both are set,
			 // whichever timer is being saved.
			 String time=GlobalData.dateTimeFormat.format(date);
			 String repeat="0000000";
			 if(macTimerOff!=null){
				 if(macTimerOff.getRemark()!=null&&macTimerOff.getRemark().length()!=0)
					 repeat=macTimerOff.getRemark();
			 }
			 if(macTimerOn!=null){
				 if(macTimerOn.getRemark()!=null&&macTimerOn.getRemark().length()!=0)
					 repeat=macTimerOn.getRemark();
			 }
			 ClientMacTimerSettingCmd cmts=new ClientMacTimerSettingCmd(macAddress, switcherNum,
					 macTimerId, time, timerType,repeat);
			 cmts.sendCmd();
		 }

	    //删除插座定时cmd命令
		void sendCmdDeleteMacTimer(final Long timerId){
			 DeleteMacTimerCmd dmt=new DeleteMacTimerCmd(timerId);
			 dmt.sendCmd();
		 }
	    	
	    //改变插座状态cmd命令
		void changeMacState(String macAddress,String switcher){
			ClientMacStateControlCmd cmsc;
		   	// Sends the opposite state: switcher "1" sends 0, and any other value sends 1.
		   	if(switcher.equals("1"))
		   		cmsc=new ClientMacStateControlCmd(macAddress,0);
		   	else 
		   		cmsc=new ClientMacStateControlCmd(macAddress,1);
		   	cmsc.sendCmd();
}





}
