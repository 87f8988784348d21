/*
 * Wraps an SQLite file with one UserAccountTable of account name, password and two integer flags.
 * getDatabase caches a writable handle; each public read or write gets it, works, then calls
 * close, so the next call reopens it. saveUserAccountRecord keeps only the latest account,
 * getUserAccountRecords reads all rows into UserAccount objects, and isUserAccount checks a login
 * against those rows.
 */
package com.calrinex.newwifiplug.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrinex.newwifiplug.other.UserAccount;

import java.util.ArrayList;
import java.util.List;

public class DbHelper extends SQLiteOpenHelper {
	private static final String databaseName = "DataBase.db";
	/**
	 * Raising this number makes onUpgrade run, which drops the table, so stored accounts are lost
	 * on upgrade.
	 */
	private static final int version = 2;
	private SQLiteDatabase database;

	public DbHelper(Context context) {
		super(context, databaseName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建一个表名为UserAccountTable
		String creat_user_account_sqlStatement = "CREATE TABLE IF NOT EXISTS UserAccountTable "
				+ "(" + "id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT,"
				+ "user_account varchar(255)," + "user_password varchar(255),"
				+ "is_remenber INTEGER," + "is_auto_login INTEGER)";
		db.execSQL(creat_user_account_sqlStatement);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String drop_user_account_sqlStatement = "DROP TABLE IF EXISTS UserAccountTable";
		db.execSQL(drop_user_account_sqlStatement);
		onCreate(db);
	}

	public SQLiteDatabase getDatabase() {
		// The isOpen check matters because the public methods close the handle after each use;
		// without it a closed cached handle would be handed out.
		if (database == null || !database.isOpen()) {
			database = getWritableDatabase();
		}
		return database;
	}

	@Override
	public void close() {
		super.close();
		database.close();
	}

	private void closeCursor(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * 获得用户表中最大ID
	 */
	public int getMaxUserAccountId() {
		int num = 0;
		String sql = "SELECT MAX(id) FROM UserAccountTable";
		Cursor cusCursor = getDatabase().rawQuery(sql, null);
		if (cusCursor.moveToNext()) {
			if (cusCursor.getCount() > 0) {
				num = cusCursor.getInt(0);
			}
		}
		close();
		closeCursor(cusCursor);
		return num;
	}
	
	/**
	 * 保存一个用户账号，系统只保留一个最新的用户账号
	 * @param ua 用户账号对象UserAccount
	 */
	public void saveUserAccountRecord(UserAccount ua) {
		// 删除所有用户账号
		SQLiteDatabase database = getDatabase();
		String truncate = "delete from UserAccountTable";
		try {
			database.execSQL(truncate);
		} finally {
			close();
		}
		// Forcing id to 1 after the delete means INSERT OR REPLACE writes the row with key 1, so
		// the table holds at most one account; the caller's object is changed as well.
		ua.id = 1;
		// 保存一个用户再新的账号
		database = getDatabase();
		try {
			String paraSql = "INSERT OR REPLACE INTO UserAccountTable(id,"
					+ "user_account,user_password,is_remenber,is_auto_login) "
					+ "VALUES (?,?,?,?,?)";
			Object[] bindArgs = new Object[] {
					ua.id, ua.getUserAccount(), 
					ua.getUserPassword(), ua.isRemanber, ua.isAutoLogin };
			database.execSQL(paraSql, bindArgs);
		} finally {
			close();
		}
	}
	
	/**
	 * 判断用户是否存在，若存在，判断密码是否正确
	 * @param ua UserAccount 实体Bean
	 * @return -1：用户不存在，0：密码不正确，1：密码正确
	 */
	public int isUserAccount(UserAccount ua){
		// Every row is scanned and a later match overwrites mark, e.g. rows a/x then a/y checked
		// against a/x give 1 and then 0, returning 0.
		int mark = -1;
		List<UserAccount> list = getUserAccountRecords();
		for (UserAccount userAccount : list) {
			if(ua.getUserAccount().equals(userAccount.getUserAccount())){
				mark = 0;
				if(ua.getUserPassword().equals(userAccount.getUserPassword()))
					mark = 1;
			}
		}
		return mark;
	}

	/**
	 * 获取所有用户账号
	 */
	public List<UserAccount> getUserAccountRecords() {
		List<UserAccount> list = new ArrayList<UserAccount>();
		SQLiteDatabase database = getDatabase();
		// The projection order fixes the indexes read below: 0 id, 1 account, 2 password, 3
		// remember flag, 4 auto-login flag.
		Cursor cursor = database.query("UserAccountTable", 
				new String[] { "id", "user_account", "user_password",
						"is_remenber", "is_auto_login"}, 
						null, null, null, null, null);
		while (cursor.moveToNext()) {
			UserAccount temp = new UserAccount();
			temp.id = cursor.getInt(0);
			temp.setUserName(cursor.getString(1));
			temp.setUserPassword(cursor.getString(2));
			temp.isRemanber = cursor.getInt(3);
			temp.isAutoLogin = cursor.getInt(4);
			list.add(temp);
		}
		close();
		closeCursor(cursor);
		return list;
	}
}
