/*
 * Serializable holder for a list of Mac entries and a list of MacTimer entries, both starting
 * empty; the setters replace the list reference itself, so the caller's list becomes shared.
 */
package com.calrinex.newwifiplug.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppInfo implements Serializable{
   
	private static final long serialVersionUID = 1L;

	/**
     * 接入用戶信息
     */
    List<Mac> macList = new ArrayList<Mac>();
    
    /**
     * 定时信息
     */
    List<MacTimer> timerList = new ArrayList<MacTimer>();

	public List<Mac> getMacList() {
		return macList;
	}

	public void setMacList(List<Mac> macList) {
		this.macList = macList;
	}

	public List<MacTimer> getTimerList() {
		return timerList;
	}

	public void setTimerList(List<MacTimer> timerList) {
		this.timerList = timerList;
	}
}
