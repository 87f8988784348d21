/*
 * Holds one stored login: the account name, password, an id of -1 until assigned, and integer
 * remember and auto-login flags. The copy constructor copies all five fields.
 */
package com.calrinex.newwifiplug.other;

/**
 * care for user_account_manage_info of user!
 */
public class UserAccount {

	public int id = -1;
	private String userAccount , userPassword;
	/**
	 * Stored as ints; reconnet treats isRemanber equal to 1 as set.
	 */
	public int isRemanber , isAutoLogin;
	public UserAccount() {}
	
	public UserAccount(UserAccount ua) {
		this.id = ua.id;
		this.userAccount = ua.userAccount;
		this.userPassword = ua.userPassword;
		this.isRemanber = ua.isRemanber;
		this.isAutoLogin = ua.isAutoLogin;
	}
	
	public String getUserAccount() {
		return userAccount;
	}
	public void setUserName(String userAccount) {
		this.userAccount = userAccount;
	}
	public String getUserPassword() {
		return userPassword;
	}
	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}
	
}
