/*
 * Holds one device record's editable fields beside a baseline copy of each, the copies prefixed
 * old, to track unsaved edits. The full constructor fills both sets alike, and setters change only
 * the current values and return the object for chaining. isChanged compares each current field
 * with its baseline, undo copies the baselines back and commit copies the current values into the
 * baselines. An edit session is therefore: set fields, check isChanged, then either undo or
 * commit. Id has no baseline and is left out of all three.
 */
package com.calrinex.newwifiplug.util;

import java.io.Serializable;

/**
 * 用戶信息
 */
public class Mac implements Serializable{
   
	private static final long serialVersionUID = 1L;

	private Long Id;

	private String MacAddr;

	private String MacPass;

	private Long MajorType;

	private Long MinorType;

	private String Name;

	private Boolean Status;

	private Integer SwitcherCount;

	private String Switcher;

	private String SwitcherName;

	/**
	 * Five numbered value slots, each compared, restored and committed separately like the other
	 * tracked fields.
	 */
	private String SwitcherValue1;
	
	private String SwitcherValue2;
	
	private String SwitcherValue3;
	
	private String SwitcherValue4;
	
	private String SwitcherValue5;

	private String UpdateTime;

	private String Remark;

	/**
	 * Only a cache of the last result: isChanged overwrites it and setChanged sets it, but
	 * _isChanged never reads it, so a value stored here does not alter what isChanged returns.
	 */
	private Boolean changed = false;
	
	/**
	 * Baselines, one per current field except Id, filled by the full constructor and commit and
	 * read by _isChanged and undo.
	 */
	private String oldMacAddr;

	private String oldMacPass;

	private Long oldMajorType;

	private Long oldMinorType;

	private String oldName;

	private Boolean oldStatus;

	private Integer oldSwitcherCount;

	private String oldSwitcher;

	private String oldSwitcherName;

	private String oldSwitcherValue1;
	
	private String oldSwitcherValue2;
	
	private String oldSwitcherValue3;
	
	private String oldSwitcherValue4;
	
	private String oldSwitcherValue5;

	private String oldUpdateTime;

	private String oldRemark;

	/**
	 * Leaves every field null, including the baselines, so isChanged returns false until a field
	 * is set.
	 */
	public Mac() {
		super();
	}

	/**
	 * Arguments come in the order the fields are declared; Id is stored but gets no baseline.
	 */
	public Mac(Long Id, String MacAddr, String MacPass, Long MajorType,
			Long MinorType, String Name, Boolean Status, Integer SwitcherCount,
			String Switcher, String SwitcherName, String SwitcherValue1, 
			String SwitcherValue2, String SwitcherValue3, String SwitcherValue4, String SwitcherValue5, 
			String UpdateTime, String Remark) {
		// Copying every argument into its baseline too makes a newly built record report isChanged
		// false until a setter alters a value.
		super();
		this.Id = Id;
		this.MacAddr = MacAddr;
		this.MacPass = MacPass;
		this.MajorType = MajorType;
		this.MinorType = MinorType;
		this.Name = Name;
		this.Status = Status;
		this.SwitcherCount = SwitcherCount;
		this.Switcher = Switcher;
		this.SwitcherName = SwitcherName;
		this.SwitcherValue1 = SwitcherValue1;
		this.SwitcherValue2 = SwitcherValue2;
		this.SwitcherValue3 = SwitcherValue3;
		this.SwitcherValue4 = SwitcherValue4;
		this.SwitcherValue5 = SwitcherValue5;
		this.UpdateTime = UpdateTime;
		this.Remark = Remark;
		
		this.oldMacAddr = MacAddr;
		this.oldMacPass = MacPass;
		this.oldMajorType = MajorType;
		this.oldMinorType = MinorType;
		this.oldName = Name;
		this.oldStatus = Status;
		this.oldSwitcherCount = SwitcherCount;
		this.oldSwitcher = Switcher;
		this.oldSwitcherName = SwitcherName;
		this.oldSwitcherValue1 = SwitcherValue1;
		this.oldSwitcherValue2 = SwitcherValue2;
		this.oldSwitcherValue3 = SwitcherValue3;
		this.oldSwitcherValue4 = SwitcherValue4;
		this.oldSwitcherValue5 = SwitcherValue5;
		this.oldUpdateTime = UpdateTime;
		this.oldRemark = Remark;
	}

	public Long getId() {
		return Id;
	}

	/**
	 * Id can change freely without affecting isChanged, undo or commit.
	 */
	public Mac setId(Long id) {
		Id = id;
		return this;
	}

	public String getMacAddr() {
		return MacAddr;
	}

	/**
	 * Like every current-value setter, this leaves the baseline alone, so building with address A
	 * and then calling setMacAddr with B makes isChanged true until undo or commit.
	 */
	public Mac setMacAddr(String MacAddr) {
		this.MacAddr = MacAddr;
		return this;
	}

	public String getMacPass() {
		return MacPass;
	}

	public Mac setMacPass(String MacPass) {
		this.MacPass = MacPass;
		return this;
	}

	public Long getMajorType() {
		return MajorType;
	}

	public Mac setMajorType(Long MajorType) {
		this.MajorType = MajorType;
		return this;
	}

	public Long getMinorType() {
		return MinorType;
	}

	public Mac setMinorType(Long MinorType) {
		this.MinorType = MinorType;
		return this;
	}

	public String getName() {
		return Name;
	}

	public Mac setName(String Name) {
		this.Name = Name;
		return this;
	}

	public Boolean getStatus() {
		return Status;
	}

	public Mac setStatus(Boolean Status) {
		this.Status = Status;
		return this;
	}

	public Integer getSwitcherCount() {
		return SwitcherCount;
	}

	public Mac setSwitcherCount(Integer SwitcherCount) {
		this.SwitcherCount = SwitcherCount;
		return this;
	}

	public String getSwitcher() {
		return Switcher;
	}

	public Mac setSwitcher(String Switcher) {
		this.Switcher = Switcher;
		return this;
	}

	public String getSwitcherName() {
		return SwitcherName;
	}

	public Mac setSwitcherName(String SwitcherName) {
		this.SwitcherName = SwitcherName;
		return this;
	}

	public String getSwitcherValue1() {
		return SwitcherValue1;
	}

	public Mac setSwitcherValue1(String SwitcherValue1) {
		this.SwitcherValue1 = SwitcherValue1;
		return this;
	}
	
	public String getSwitcherValue2() {
		return SwitcherValue2;
	}

	public Mac setSwitcherValue2(String SwitcherValue2) {
		this.SwitcherValue2 = SwitcherValue2;
		return this;
	}
	
	public String getSwitcherValue3() {
		return SwitcherValue3;
	}

	public Mac setSwitcherValue3(String SwitcherValue3) {
		this.SwitcherValue3 = SwitcherValue3;
		return this;
	}
	
	public String getSwitcherValue4() {
		return SwitcherValue4;
	}

	public Mac setSwitcherValue4(String SwitcherValue4) {
		this.SwitcherValue4 = SwitcherValue4;
		return this;
	}
	
	public String getSwitcherValue5() {
		return SwitcherValue5;
	}

	public Mac setSwitcherValue5(String SwitcherValue5) {
		this.SwitcherValue5 = SwitcherValue5;
		return this;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	/**
	 * UpdateTime is among the compared fields, so setting only a new time still counts as a
	 * change.
	 */
	public Mac setUpdateTime(String UpdateTime) {
		this.UpdateTime = UpdateTime;
		return this;
	}

	public String getRemark() {
		return Remark;
	}

	public Mac setRemark(String Remark) {
		this.Remark = Remark;
		return this;
	}

	public String getOldMacAddr() {
		return oldMacAddr;
	}

	/**
	 * The baseline setters let a caller redefine what counts as unchanged without touching current
	 * values, e.g. setOldName with the current Name removes that field's difference.
	 */
	public Mac setOldMacAddr(String MacAddr) {
		this.oldMacAddr = MacAddr;
		return this;
	}

	public String getOldMacPass() {
		return oldMacPass;
	}

	public Mac setOldMacPass(String MacPass) {
		this.oldMacPass = MacPass;
		return this;
	}

	public Long getOldMajorType() {
		return oldMajorType;
	}

	public Mac setOldMajorType(Long MajorType) {
		this.oldMajorType = MajorType;
		return this;
	}

	public Long getOldMinorType() {
		return oldMinorType;
	}

	public Mac setOldMinorType(Long MinorType) {
		this.oldMinorType = MinorType;
		return this;
	}

	public String getOldName() {
		return oldName;
	}

	public Mac setOldName(String Name) {
		this.oldName = Name;
		return this;
	}

	public Boolean getOldStatus() {
		return oldStatus;
	}

	public Mac setOldStatus(Boolean Status) {
		this.oldStatus = Status;
		return this;
	}

	public Integer getOldSwitcherCount() {
		return oldSwitcherCount;
	}

	public Mac setOldSwitcherCount(Integer SwitcherCount) {
		this.oldSwitcherCount = SwitcherCount;
		return this;
	}

	public String getOldSwitcher() {
		return oldSwitcher;
	}

	public Mac setOldSwitcher(String Switcher) {
		this.oldSwitcher = Switcher;
		return this;
	}

	public String getOldSwitcherName() {
		return oldSwitcherName;
	}

	public Mac setOldSwitcherName(String SwitcherName) {
		this.oldSwitcherName = SwitcherName;
		return this;
	}

	public String getOldSwitcherValue1() {
		return oldSwitcherValue1;
	}

	public Mac setOldSwitcherValue1(String SwitcherValue1) {
		this.oldSwitcherValue1 = SwitcherValue1;
		return this;
	}
	
	public String getOldSwitcherValue2() {
		return oldSwitcherValue2;
	}

	public Mac setOldSwitcherValue2(String SwitcherValue2) {
		this.oldSwitcherValue2 = SwitcherValue2;
		return this;
	}
	
	public String getOldSwitcherValue3() {
		return oldSwitcherValue3;
	}

	public Mac setOldSwitcherValue3(String SwitcherValue3) {
		this.oldSwitcherValue3 = SwitcherValue3;
		return this;
	}
	
	public String getOldSwitcherValue4() {
		return oldSwitcherValue4;
	}

	public Mac setOldSwitcherValue4(String SwitcherValue4) {
		this.oldSwitcherValue4 = SwitcherValue4;
		return this;
	}
	
	public String getOldSwitcherValue5() {
		return oldSwitcherValue5;
	}

	public Mac setOldSwitcherValue5(String SwitcherValue5) {
		this.oldSwitcherValue5 = SwitcherValue5;
		return this;
	}

	public String getOldUpdateTime() {
		return oldUpdateTime;
	}

	public Mac setOldUpdateTime(String UpdateTime) {
		this.oldUpdateTime = UpdateTime;
		return this;
	}

	public String getOldRemark() {
		return oldRemark;
	}

	public Mac setOldRemark(String Remark) {
		this.oldRemark = Remark;
		return this;
	}
	
	/**
	 * Returns true at the first field whose current value differs from its baseline. Two nulls are
	 * equal and null differs from any value.
	 * Long, Integer and Boolean equals compare values, so equal boxed numbers count as unchanged.
	 */
	private Boolean _isChanged(){
		// The chain stops at the first difference, so field order affects only how many
		// comparisons run, not the result.
		return !(Util.equal(this.MacAddr, oldMacAddr))?true:
			!(Util.equal(this.MacPass, oldMacPass))?true:
			!(Util.equal(this.MajorType, oldMajorType))?true:
			!(Util.equal(this.MinorType, oldMinorType))?true:
			!(Util.equal(this.Name, oldName))?true:
			!(Util.equal(this.Status, oldStatus))?true:
			!(Util.equal(this.SwitcherCount, oldSwitcherCount))?true:
			!(Util.equal(this.Switcher, oldSwitcher))?true:
			!(Util.equal(this.SwitcherName, oldSwitcherName))?true:
			!(Util.equal(this.SwitcherValue1, oldSwitcherValue1))?true:
			!(Util.equal(this.SwitcherValue2, oldSwitcherValue2))?true:
			!(Util.equal(this.SwitcherValue3, oldSwitcherValue3))?true:
			!(Util.equal(this.SwitcherValue4, oldSwitcherValue4))?true:
			!(Util.equal(this.SwitcherValue5, oldSwitcherValue5))?true:
			!(Util.equal(this.UpdateTime, oldUpdateTime))?true:
			!(Util.equal(this.Remark, oldRemark))?true:false;
	}
	
	/**
	 * Recomputes on every call instead of returning the cached flag, then stores the result in
	 * changed.
	 */
	public Boolean isChanged(){
		changed = _isChanged();
		return changed;
	}
	
	/**
	 * Sets only the cached flag; the next isChanged call recomputes and replaces it.
	 */
	public Mac setChanged(Boolean changed) {
		this.changed = changed;
		return this;
	}
	
	/**
	 * Restores every tracked field from its baseline and leaves the baselines as they are, so a
	 * second undo has no effect; e.g. Name edited from A to B goes back to A and isChanged finds
	 * no difference.
	 */
	public void undo(){
		this.MacAddr = oldMacAddr;
		this.MacPass = oldMacPass;
		this.MajorType = oldMajorType;
		this.MinorType = oldMinorType;
		this.Name = oldName;
		this.Status = oldStatus;
		this.SwitcherCount = oldSwitcherCount;
		this.Switcher = oldSwitcher;
		this.SwitcherName = oldSwitcherName;
		this.SwitcherValue1 = oldSwitcherValue1;
		this.SwitcherValue2 = oldSwitcherValue2;
		this.SwitcherValue3 = oldSwitcherValue3;
		this.SwitcherValue4 = oldSwitcherValue4;
		this.SwitcherValue5 = oldSwitcherValue5;
		this.UpdateTime = oldUpdateTime;
		this.Remark = oldRemark;
	}
	
	/**
	 * The reverse of undo: the current values become the new baselines, so after editing Name from
	 * A to B and committing, a later undo keeps B and isChanged returns false.
	 */
	public void commit(){
		this.oldMacAddr = MacAddr;
		this.oldMacPass = MacPass;
		this.oldMajorType = MajorType;
		this.oldMinorType = MinorType;
		this.oldName = Name;
		this.oldStatus = Status;
		this.oldSwitcherCount = SwitcherCount;
		this.oldSwitcher = Switcher;
		this.oldSwitcherName = SwitcherName;
		this.oldSwitcherValue1 = SwitcherValue1;
		this.oldSwitcherValue2 = SwitcherValue2;
		this.oldSwitcherValue3 = SwitcherValue3;
		this.oldSwitcherValue4 = SwitcherValue4;
		this.oldSwitcherValue5 = SwitcherValue5;
		this.oldUpdateTime = UpdateTime;
		this.oldRemark = Remark;
	}
}
