/*
 * Sends the timer frame "BBBB4,<address>,<switcherNum>,<timerId>,<time>,<type>,<repeat>EEEE"
 * encrypted with the session key. The numbers are written in decimal, and the strings are appended
 * as given.
 */
package com.calrinex.newwifiplug.cmd;

import android.util.Log;

import com.calrinex.newwifiplug.other.GlobalDataServer;
import com.calrinex.newwifiplug.wuw.TripleDesHelper;

/**
 * 定时设置
 * 
 * @see 4,<MacAddress>,<SwitcherNum>,<TimerID>,<Time>,<Type>,<Extra>
 * <MacAddress>：Mac地址；
 * <SwitcherNum>：开关编号；
 * <TimerID>：定时编号；
 * <Time>：时间；
 * <Type>：定时类型；
 * <Extra>：重复规则
 */

public class ClientMacTimerSettingCmd extends ClientCmd {

	private String macAddress;
	private int switcherNum;
	private long macTimerId;
	private String time;
	private int timerType;
	private String repeat;

	public ClientMacTimerSettingCmd(String macAddress, int switcherNum,
			long macTimerId, String time, int timerType, String repeat) {
		this.macAddress=macAddress;
		this.switcherNum=switcherNum;
		this.macTimerId=macTimerId;
		this.time=time;
		this.timerType=timerType;
		this.repeat=repeat;
	}

	public void sendCmd() {
		StringBuffer buff=new StringBuffer();
		buff.append(CMD_STARD);
		buff.append(CMD_TIMER_SETTING_ID);
		buff.append(",");
		buff.append(macAddress);
		buff.append(",");
		buff.append(switcherNum);
		buff.append(",");
		// Example: ("M1", 2, 17, "t", 1, "r") produces "BBBB4,M1,2,17,t,1,rEEEE".
		buff.append(macTimerId);
		buff.append(",");
		buff.append(time);
		buff.append(",");
		buff.append(timerType);
		buff.append(",");
		buff.append(repeat);
		buff.append(CMD_END);
		Log.i(this.getClass().getName(), buff.toString());
		GlobalDataServer.getInstance().startWriteThread(
				TripleDesHelper.encrypt(buff.toString(), getKey()));
	}
}
