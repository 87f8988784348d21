/*
 * Holds one timer entry for a device record together with a snapshot of its editable fields, so
 * callers can detect edits, roll them back or accept them. The full constructor and commit copy
 * the current values into the snapshot. isChanged compares each field with its snapshot, and undo
 * copies the snapshot back. Id is outside the snapshot, so changing it alone never counts as a
 * change and undo leaves it as is. A typical order is to construct, edit through the setters,
 * check isChanged, then commit or undo.
 */
package com.calrinex.newwifiplug.util;

import java.io.Serializable;

public class MacTimer implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long Id;
    private Long MacId;
    private String Timer;
    private Integer TimerType;
    private String OneSwitcher;
    private Integer SwitcherNum;
    private String Remark;

    /**
     * Snapshot of the editable fields as last committed. The setOld setters overwrite it directly,
     * which moves the baseline that isChanged compares against.
     */
    private Long oldMacId;
    private String oldTimer;
    private Integer oldTimerType;
    private String oldOneSwitcher;
    private Integer oldSwitcherNum;
    private String oldRemark;

    /**
     * Leaves fields and snapshot null, so isChanged returns false until a field is set.
     */
    public MacTimer() {}

    /**
     * Sets the snapshot equal to the new values, so a freshly built object reports isChanged false
     * until a setter alters a field.
     */
    public MacTimer(Long id, Long macId, String timer, Integer timerType, String oneSwitcher, Integer switcherNum, String remark) {
        this.Id = id;
        this.MacId = macId;
        this.Timer = timer;
        this.TimerType = timerType;
        this.OneSwitcher = oneSwitcher;
        this.SwitcherNum = switcherNum;
        this.Remark = remark;
        
        this.oldMacId = MacId;
        this.oldTimer = Timer;
        this.oldTimerType = TimerType;
        this.oldOneSwitcher = OneSwitcher;
        this.oldSwitcherNum = SwitcherNum;
        this.oldRemark = Remark;
    }

    public Long getId() {
        return Id;
    }

    public MacTimer setId(Long id) {
        this.Id = id;
        return this;
    }

    public Long getMacId() {
        return MacId;
    }

    public MacTimer setMacId(Long macId) {
        this.MacId = macId;
        return this;
    }

    public Integer getTimerType() {
        return TimerType;
    }

    public String getTimer() {
        return Timer;
    }

    /**
     * Unlike most setters here, setTimer and setOldTimer return void, so they cannot be chained.
     */
    public void setTimer(String timer) {
        this.Timer = timer;
    }

    public MacTimer setTimerType(Integer timerType) {
        this.TimerType = timerType;
        return this;
    }

    public String getOneSwitcher() {
        return OneSwitcher;
    }

    public MacTimer setOneSwitcher(String oneSwitcher) {
        this.OneSwitcher = oneSwitcher;
        return this;
    }

    public Integer getSwitcherNum() {
        return SwitcherNum;
    }

    public MacTimer setSwitcherNum(Integer switcherNum) {
        this.SwitcherNum = switcherNum;
        return this;
    }

    public String getRemark() {
        return Remark;
    }

    public MacTimer setRemark(String remark) {
        this.Remark = remark;
        return this;
    }

    public Long getOldMacId() {
        return oldMacId;
    }

    public MacTimer setOldMacId(Long macId) {
        this.oldMacId = macId;
        return this;
    }

    public Integer getOldTimerType() {
        return oldTimerType;
    }

    public String getOldTimer() {
        return oldTimer;
    }

    public void setOldTimer(String oldTimer) {
        this.oldTimer = oldTimer;
    }

    public MacTimer setOldTimerType(Integer timerType) {
        this.oldTimerType = timerType;
        return this;
    }

    public String getOldOneSwitcher() {
        return oldOneSwitcher;
    }

    public MacTimer setOldOneSwitcher(String oneSwitcher) {
        this.oldOneSwitcher = oneSwitcher;
        return this;
    }

    public Integer getOldSwitcherNum() {
        return oldSwitcherNum;
    }

    public MacTimer setOldSwitcherNum(Integer switcherNum) {
        this.oldSwitcherNum = switcherNum;
        return this;
    }

    public String getOldRemark() {
        return oldRemark;
    }

    public MacTimer setOldRemark(String remark) {
        this.oldRemark = remark;
        return this;
    }

    /**
     * Two nulls are equal; a null field against a set one counts as changed.
     */
    private Boolean _isChanged() {
        if (!Util.equal(MacId, oldMacId))
            return true;
        if (!Util.equal(Timer, oldTimer))
            return true;
        if (!Util.equal(TimerType, oldTimerType))
            return true;
        if (!Util.equal(OneSwitcher, oldOneSwitcher))
            return true;
        if (!Util.equal(SwitcherNum, oldSwitcherNum))
            return true;
        if (!Util.equal(Remark, oldRemark))
            return true;
        return false;
    }

    /**
     * Holds the result of the last comparison. isChanged recomputes and overwrites it on each call
     * and never reads it, so a value from setChanged lasts only until the next isChanged.
     */
    private Boolean changed = false;

    public Boolean isChanged() {
        changed = _isChanged();
        return changed;
    }

    public MacTimer setChanged(Boolean changed) {
        this.changed = changed;
        return this;
    }

    /**
     * Restores all six snapshot fields into the current ones; for example, a MacId edited from 5
     * to 7 goes back to 5, after which isChanged returns false. Id is untouched.
     */
    public void undo() {
        MacId = oldMacId;
        Timer = oldTimer;
        TimerType = oldTimerType;
        OneSwitcher = oldOneSwitcher;
        SwitcherNum = oldSwitcherNum;
        Remark = oldRemark;
    }

    /**
     * Makes the current values the new baseline, so isChanged returns false until the next edit,
     * and a later undo returns to these values rather than the constructor's.
     */
    public void commit() {
        oldMacId = MacId;
        oldTimer = Timer;
        oldTimerType = TimerType;
        oldOneSwitcher = OneSwitcher;
        oldSwitcherNum = SwitcherNum;
        oldRemark = Remark;
    }

}
