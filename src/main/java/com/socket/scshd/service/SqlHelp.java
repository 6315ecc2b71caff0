package com.socket.scshd.service;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class SqlHelp {
	public final static String DB_SD_DIR = "SCS_HD";
	public static final String DB_DIR_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/" + DB_SD_DIR
			+ "/";
	@SuppressLint("SdCardPath")
	public static final String OLD_DB_DIR_PATH = "/data/data/"
			+ GlobalUtil.getApplicationPackageName(null) + "/databases/";
	private static SqlHelp sqlHelp = null;
	private static Context mContext;
	private SQLiteDatabase db, db2;
	private boolean mIsDBFromOldData = true;

	private static final String LOG_TAG = "SqlHelp";
	public static final int DB_VERSION = 16;
	public static final String DB_NAME = "scs.db";

	public static final int DBIOS_VERSION = 1;
	public static final String DBIOS_NAME = "SCS_DB.sqlite";

	public static final int RESULT_ADD_FAILED = -1;
	public static final int RESULT_UPDATE_DELETE_FAILED = 0;

	private SqlHelp(Context context) {

		if (db == null) {
			File file = new File(DB_DIR_PATH + DB_NAME);
			if (!file.exists()) {
				copyOldDB();
			}

			file = new File(DB_DIR_PATH + DB_NAME);
			if (!file.exists()) {
				mIsDBFromOldData = false;
			}

			DatabaseContext databaseContext = new DatabaseContext(context);
			DBHelper dbHelper = new DBHelper(databaseContext, DB_NAME, null,
					DB_VERSION);

			DBIOSDHelper dbiosdHelper = new DBIOSDHelper(databaseContext, DBIOS_NAME, null, DBIOS_VERSION);

			db = dbHelper.getWritableDatabase();
			db2 = dbiosdHelper.getWritableDatabase();
		}
	}

	public boolean isDBFromOldData() {
		return mIsDBFromOldData;
	}

	public static SqlHelp getInstance(Context context) {
		mContext = context;
		if (sqlHelp == null) {
			sqlHelp = new SqlHelp(context);
		}
		return sqlHelp;
	}

	public static final boolean isInstanceReady() {
		return null != sqlHelp;
	}

	private static class DBIOSDHelper extends SQLiteOpenHelper {

		public DBIOSDHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

	private boolean copyOldDB() {
		boolean isSuccess = false;
		String filePath = OLD_DB_DIR_PATH + DB_NAME;
		File file = new File(filePath);
		if (!file.exists()) {
			return isSuccess;
		}
		Log.i(LOG_TAG, "begin to copy old DB to new DB path!");
		file = new File(DB_DIR_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			FileInputStream myInput = new FileInputStream(filePath);
			OutputStream myOutput = new FileOutputStream(DB_DIR_PATH + DB_NAME);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
			isSuccess = true;
			Log.i(LOG_TAG, "end to copy old DB to new DB path!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	public void beginTransactionNonExclusive() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			db.beginTransactionNonExclusive();
		} else {
			db.beginTransaction();
		}
	}

	public void beginTransaction() {
		db.beginTransaction();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void closeDB() {
		if (db != null) {
			db.close();
			db = null;
		}
		sqlHelp = null;
	}

	/**
	 * 初始化Z_METADATA
	 */
	public static void initZ_METADATA(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("Z_VERSION", 1);
		values.put("Z_UUID", "2ECDEC61-C1F9-42F3-A516-79B027B4A008");
		values.put("Z_PLIST", "");
		db.insert("Z_METADATA", null, values);
		values.clear();
	}

	/**
	 * 初始化Z_MODELCACHE
	 */
	public static void initZ_MODELCACHE(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("Z_CONTENT", "");
		db.insert("Z_MODELCACHE", null, values);
		values.clear();
	}

	/**
	 * 初始化Z_PRIMARYKEY
	 */
	public static void initZ_PRIMARYKEY(SQLiteDatabase db) {
		String[] defaultprimarykeys = mContext.getResources().getStringArray(
				R.array.iosprimarykey);
		for (int i = 0; i < defaultprimarykeys.length; i++) {
			ContentValues values = new ContentValues();
			values.put("Z_ENT", i + 1);
			values.put("Z_NAME", defaultprimarykeys[i]);
			values.put("Z_SUPER", 0);
			values.put("Z_MAX", 0);
			db.insert("Z_PRIMARYKEY", null, values);
			values.clear();
		}
	}

}
