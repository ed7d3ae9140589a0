/*
 * Keeps per-user login-failure records in a SQLite table named lock_user_info, which onCreate
 * builds the first time the database is opened. Each method takes the SQLiteDatabase to use from
 * the caller. insertData adds a row, updateData picks an UPDATE statement by how many parameters
 * it gets, queryData returns the first row for a user name as a map, and clearData deletes that
 * user's rows.
 */
package com.valvalio.db.flowassistant;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckLockUser extends SQLiteOpenHelper{
	public static final int LOCK_TIME_DAY = 0;
	public static final int LOCK_TIME_HOUR = 2;
	public static final int LOCK_TIME_MIN = 0;
	public static final int LOCK_TIME_S = 0;
	public static final int OPERATION_TIME = 30;
	public static final int ADMIT_ERR_COUNT = 10;//允许失败的次数

	/**
	 * Only _id has a declared type; the other columns take whatever type each bound value has, so
	 * every value read back here comes out through getString.
	 */
	private final String CREAT_TABLE = "create table lock_user_info" + "(_id integer primary key autoincrement,"
			+ "user_name ,"
			+ "lock_time,"
			+ "err_count,"
			+ "err_time,"
			+ "is_lock)";
	
	public CheckLockUser(Context context, String name,
			int version) {//必须是context的引用
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREAT_TABLE);
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	public void insertData(SQLiteDatabase db,String [] para){
		// Passing null for _id lets SQLite assign the next autoincrement id, and lock_time starts
		// null. para must hold exactly four values in this order: user_name, err_count, err_time,
		// is_lock.
		db.execSQL("insert into lock_user_info values(null,?,null,?,?,?)",para);
	}

	/**
	 * The array length selects the statement. A length other than 2, 3 or 4 matches no branch, so
	 * nothing runs and no error is raised.
	 */
	public void updateData(SQLiteDatabase db,String [] para){		
		//更新失败次数  para值最后为用户名
		if(para.length == 2){
		    db.execSQL("update lock_user_info set err_count=? where user_name=? ",para);
		}
		//更新失败次数和失败时间    para值最后为用户名
		else if (para.length == 3){
		    db.execSQL("update lock_user_info set err_count=?,err_time=? where user_name=? ",para);
		}
		else if(para.length == 4){
			// The four values must be in the order lock_time, err_count, is_lock, user_name.
			db.execSQL("update lock_user_info set lock_time=?,err_count=?,is_lock=? where user_name=? ",para);
		}
    }
	
	public List<Map<String,String>> queryData(SQLiteDatabase db,String para){
		
		List<Map<String,String>> userRecords = new ArrayList<Map<String,String>>();
		// select * returns columns in table order (0 _id, 1 user_name, 2 lock_time, 3 err_count, 4
		// err_time, 5 is_lock), which is what the indices below rely on.
		Cursor cursor = db.rawQuery("select * from lock_user_info where user_name=?",new String[]{para});
		
		// Only the first matching row is read. insertData does not stop the same user name from
		// being inserted twice.
		if(cursor.moveToNext()){
			Map<String,String> userRecord = new HashMap<String,String>();
			userRecord.put("userName", cursor.getString(1));
			userRecord.put("lockTime", cursor.getString(2));
			userRecord.put("errCount", cursor.getString(3));
			userRecord.put("errTime", cursor.getString(4));
			userRecord.put("isLock", cursor.getString(5));
			
			userRecords.add(userRecord);
		}
		else{
			// When no row matches, the list still holds one map, with every value set to "noInfo".
			// The result is never empty, so callers must test for that string.
			Map<String,String> userRecord = new HashMap<String,String>();
			userRecord.put("userName", "noInfo");
			userRecord.put("lockTime", "noInfo");
			userRecord.put("errCount", "noInfo");
			userRecord.put("errTime", "noInfo");
			userRecord.put("isLock", "noInfo");
			
			userRecords.add(userRecord);
		}
	
		cursor.close();
		return userRecords;
	}
	
	public void clearData(SQLiteDatabase db,String para){
		
		// Removes every row with this user name, including any duplicates.
		db.delete("lock_user_info", "user_name=?", new String[]{para});
	}
	
	

}
