/*
 * Stores the smart-home setup in one SQLite database: hosts, floors, rooms, wireless, infrared and
 * wired devices with their keys, scenes, environment monitors, defence areas and system settings.
 * It can also copy that data into a second database with a different, iOS-style table layout.
 * getInstance creates one shared instance, which opens db through DBHelper, the helper that
 * creates and upgrades the schema, and db2 through DBIOSDHelper, which defines no tables. Instance
 * methods work on db, while many static helpers take the database as an argument, so the upgrade
 * steps, the default-data builders and SCStoIOS can all use them. Every getInstance call sets the
 * static mContext, and the static builders load their string-array resources through it, so
 * getInstance must run before any of them.
 */
package com.socket.scshd.service;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.common.Tools;
import com.socket.scshd.model.AirConditionerConfig;
import com.socket.scshd.model.AppInfo;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.EnvMonitor;
import com.socket.scshd.model.EnvMonitorDevice;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneArea;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WiredDeviceConfig;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.model.WirelessSceneDevice;
import com.socket.scshd.ui.setting.WirelessSceneListActivity.UnionWirelessSceneDevData;
import com.socket.scshd.ui.setting.WirelessSceneListActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A singleton with a private constructor. The sqlHelp field holds the one instance until closeDB
 * sets it back to null, and every database call goes through the db or db2 handle opened when that
 * instance was built.
 */
public class SqlHelp {
	public final static String DB_SD_DIR = "SCS_HD";
	/**
	 * Computed once when the class loads, from the external storage root, and it ends with a
	 * slash. DB_DIR_PATH + DB_NAME is therefore the full file path that the constructor checks and
	 * that copyOldDB writes to.
	 */
	public static final String DB_DIR_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/" + DB_SD_DIR
			+ "/";
	/**
	 * The app's private databases folder, also computed when the class loads.
	 * GlobalUtil.getApplicationPackageName is called here with a null argument. The annotation
	 * silences the lint check for the hard-coded /data/data prefix.
	 */
	@SuppressLint("SdCardPath")
	public static final String OLD_DB_DIR_PATH = "/data/data/"
			+ GlobalUtil.getApplicationPackageName(null) + "/databases/";
	/**
	 * The shared instance. getInstance creates it the first time it is needed, and closeDB clears
	 * it, so the next getInstance call opens the databases again.
	 */
	private static SqlHelp sqlHelp = null;
	/**
	 * Static so that the static helpers can load string arrays. Every getInstance call overwrites
	 * it with the newest context, even when the instance already exists.
	 */
	private static Context mContext;
	/**
	 * db is the main database opened through DBHelper. db2 is the export database named
	 * DBIOS_NAME, and only SCStoIOS writes to it.
	 */
	private SQLiteDatabase db, db2;
	/**
	 * Starts true. The constructor sets it to false when no database file exists at the external
	 * path even after the copy attempt, which means a new, empty database is about to be created.
	 */
	private boolean mIsDBFromOldData = true;

	private static final String LOG_TAG = "SqlHelp";
	/**
	 * Passed to DBHelper. When the stored version is lower, SQLiteOpenHelper calls onUpgrade with
	 * it, so every increase needs a matching step at the end of the onUpgrade chain.
	 */
	public static final int DB_VERSION = 16;
	public static final String DB_NAME = "scs.db";

	/**
	 * DBIOSDHelper has empty onCreate and onUpgrade methods, so changing this number only changes
	 * the version stored in the export file.
	 */
	public static final int DBIOS_VERSION = 1;
	public static final String DBIOS_NAME = "SCS_DB.sqlite";

	/**
	 * These match what SQLiteDatabase returns on failure: -1 from insert, and 0 affected rows from
	 * update and delete.
	 */
	public static final int RESULT_ADD_FAILED = -1;
	public static final int RESULT_UPDATE_DELETE_FAILED = 0;

	/**
	 * Private, so instances come only from getInstance, which sets mContext before calling this.
	 */
	private SqlHelp(Context context) {

		// db is still null in a newly built object, so this block opens both databases on
		// construction.
		if (db == null) {
			// If there is no database at the external path yet, try to move the old private copy
			// there before SQLiteOpenHelper opens that path.
			File file = new File(DB_DIR_PATH + DB_NAME);
			if (!file.exists()) {
				copyOldDB();
			}

			// Checked a second time after the copy. If copyOldDB found no old file or failed
			// before producing one, the file is still missing and the flag records that the
			// database will start empty.
			file = new File(DB_DIR_PATH + DB_NAME);
			if (!file.exists()) {
				mIsDBFromOldData = false;
			}

			// Both helpers share one DatabaseContext built from the caller's context, so both
			// database names are resolved through the same wrapper.
			DatabaseContext databaseContext = new DatabaseContext(context);
			// DB_VERSION decides whether DBHelper runs onCreate or onUpgrade when the database is
			// opened.
			DBHelper dbHelper = new DBHelper(databaseContext, DB_NAME, null,
					DB_VERSION);

			DBIOSDHelper dbiosdHelper = new DBIOSDHelper(databaseContext, DBIOS_NAME, null, DBIOS_VERSION);

			// getWritableDatabase runs onCreate for a new file, or onUpgrade when the stored
			// version is below DB_VERSION. All schema work therefore finishes here, inside the
			// constructor, before getInstance stores the instance.
			db = dbHelper.getWritableDatabase();
			// Opens the export database. Its helper creates no tables, so the file stays empty
			// until SCStoIOS builds them.
			db2 = dbiosdHelper.getWritableDatabase();
		}
	}

	/**
	 * True when a database file was present at the external path after construction, whether it
	 * was already there or was just copied from the private folder.
	 */
	public boolean isDBFromOldData() {
		return mIsDBFromOldData;
	}

	/**
	 * Sets mContext on every call, then builds the instance only the first time. Contexts passed
	 * in later only replace mContext and are never handed to the constructor.
	 */
	public static SqlHelp getInstance(Context context) {
		mContext = context;
		if (sqlHelp == null) {
			sqlHelp = new SqlHelp(context);
		}
		return sqlHelp;
	}

	/**
	 * Tells whether getInstance has run since the last closeDB, without creating an instance.
	 */
	public static final boolean isInstanceReady() {
		return null != sqlHelp;
	}

	/**
	 * Opens the export database without defining any schema. SCStoIOS drops and creates every
	 * table it needs each time it runs.
	 */
	private static class DBIOSDHelper extends SQLiteOpenHelper {

		public DBIOSDHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		/**
		 * Empty on purpose: a new export file gets no tables here.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		/**
		 * Empty, so a version change keeps whatever tables the export file already holds.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

	/**
	 * Copies the private database file byte for byte into DB_DIR_PATH. It returns true only after
	 * the whole file is written and both streams are closed. The source file is left in place.
	 */
	private boolean copyOldDB() {
		boolean isSuccess = false;
		String filePath = OLD_DB_DIR_PATH + DB_NAME;
		File file = new File(filePath);
		// With no old database there is nothing to copy. The constructor then finds no file and
		// marks the data as new.
		if (!file.exists()) {
			return isSuccess;
		}
		Log.i(LOG_TAG, "begin to copy old DB to new DB path!");
		file = new File(DB_DIR_PATH);
		// mkdirs creates the folder and any missing parent folders. Its result is not checked, so
		// a failure shows up as an exception when the output stream opens.
		if (!file.exists()) {
			file.mkdirs();
		}
		try {
			FileInputStream myInput = new FileInputStream(filePath);
			OutputStream myOutput = new FileOutputStream(DB_DIR_PATH + DB_NAME);
			// The file is copied in 1024-byte chunks. A 3000-byte file takes three reads of 1024,
			// 1024 and 952 bytes, then read returns -1.
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file, which ends the loop. Only the bytes actually read in
			// each pass are written.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
			// Set only after the flush and both closes have succeeded.
			isSuccess = true;
			Log.i(LOG_TAG, "end to copy old DB to new DB path!");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * On Honeycomb and later this starts a non-exclusive transaction, so other connections can
	 * keep reading. Older releases lack that call and fall back to an ordinary exclusive
	 * transaction.
	 */
	public void beginTransactionNonExclusive() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			db.beginTransactionNonExclusive();
		} else {
			db.beginTransaction();
		}
	}

	/**
	 * These four calls act on db only. Every begin must be paired with endTransaction, and changes
	 * commit only if setTransactionSuccessful was called before endTransaction.
	 */
	public void beginTransaction() {
		db.beginTransaction();
	}

	public void endTransaction() {
		db.endTransaction();
	}

	public void setTransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	/**
	 * Seeds a new install in one transaction: floors with their rooms, each room's lamps, curtains,
	 * windows and sockets, the infrared devices with their keys, scene areas, scenes, wireless
	 * scenes, defence areas, environment monitors, music keys and the wired devices.
	 */
	public void initDefaultData() {
		// All default names come from string-array resources loaded through the static mContext,
		// so getInstance must have set it first.
		android.content.res.Resources res = mContext.getResources();
		// All the seeding below is one transaction. The finally block always ends it, and it
		// commits only when the last line of the try block is reached, so an exception leaves no
		// default rows at all.
		db.beginTransaction();
		try {
			// The position in this array becomes the device type in the loop below: lamps are type
			// 0, curtains 1 and windows 2. Reordering the three arrays changes every seeded
			// device's type.
			String[][] roomDevices = { res.getStringArray(R.array.default_lamps),
					res.getStringArray(R.array.default_curtains), res.getStringArray(R.array.default_windows) };
			// One running counter per device type, shared by every room on every floor, so key
			// values keep growing across the whole house. With two lamp names and three rooms, the
			// lamps get key values 1 to 6.
			int[] keyValues = new int[roomDevices.length];
			for (String floorName : res.getStringArray(R.array.default_floors)) {
				Floor floor = new Floor();
				floor.setFloorName(floorName);
				// addFloor returns the new row id, which becomes the floorID of each room created
				// for this floor. A failed insert would give -1 here.
				int floorID = addFloor(floor);
				for (String roomName : res.getStringArray(R.array.default_rooms)) {
					Room room = new Room();
					room.setRoomName(roomName);
					room.setFloorID(floorID);
					// The returned row id is used as the roomID of every device created in this
					// room.
					int roomID = addRoom(room);
					for (int type = 0; type < roomDevices.length; type++) {
						for (String devName : roomDevices[type]) {
							WirelessDevice device = new WirelessDevice();
							device.setDeviceName(devName);
							device.setDeviceType(type);
							device.setRoomID(roomID);
							// Incremented before use, so the first device of each type gets key
							// value 1, not 0.
							device.setKeyValue(++keyValues[type]);
							addWirelessDevice(device);
						}
					}
				}
			}
			// Sockets are added only after every room exists, because addDefaultSockets reads the
			// room list from the table and gives each room one socket per default name.
			addDefaultSockets(db);

			// The order of this array fixes the infrared device types. Entry i gets type i + 3, so
			// the first entry is type 3, the second is type 4 (which gets an air-conditioner
			// config below), and the eighth is type 10.
			int[] irDevices = { R.array.default_tvs, R.array.default_air_conditioners, R.array.default_fans,
					R.array.default_projectors, R.array.default_dvds, R.array.default_settop_boxes,
					R.array.default_voice_boxes, R.array.default_bg_music };
			for (int i = 0; i < irDevices.length; i++) {
				int devType = i + 3;
				// Key names depend only on the device type, so they are loaded once per type and
				// reused for every device of that type.
				String[] keyNames = InfraredDevKey.getDefaultInfraredDevKeys(mContext, devType);
				for (String devName : res.getStringArray(irDevices[i])) {
					InfraredDevice device = new InfraredDevice();
					device.setDeviceName(devName);
					device.setDeviceType(devType);
					// The new row id becomes the deviceID of every key created for this device,
					// and of its config.
					int deviceID = addInfraredDevice(device);
					for (int k = 0; k < keyNames.length; k++) {
						InfraredDevKey key = new InfraredDevKey();
						key.setKeyName(keyNames[k]);
						key.setDeviceID(deviceID);
						// Key values run from 1 in key-name order and start again for each device.
						// Status 1 marks these as default keys, which is the filter
						// selectInfraredDevDefaultKeys uses.
						key.setKeyValue(k + 1);
						key.setStatus(1);
						addInfraredDevKey(key);
					}
					// Only type-4 devices get a config row. It starts with switch status 2 and
					// temperature 26, and its remaining fields keep the object's default values.
					if (devType == 4) {
						AirConditionerConfig config = new AirConditionerConfig();
						config.setDeviceID(deviceID);
						config.setSwitchStatus(2);
						config.setTemperature(26);
						addAirConditionerConfig(config);
					}
				}
			}

			// All default scenes go into the first scene area created. The value stays -1 only if
			// the area array is empty.
			int firstAreaID = -1;
			for (String areaName : res.getStringArray(R.array.default_scene_areas)) {
				SceneArea area = new SceneArea();
				area.setAreaName(areaName);
				int areaID = addSceneArea(area);
				if (firstAreaID == -1) {
					firstAreaID = areaID;
				}
			}
			for (String sceneName : res.getStringArray(R.array.default_scenes)) {
				Scene scene = new Scene();
				scene.setAreaID(firstAreaID);
				scene.setSceneName(sceneName);
				// The tag is set to the scene name. addScene then gives each scene the lowest
				// scene ID not yet used.
				scene.setTag(sceneName);
				addScene(scene);
			}
			String[] wirelessScenes = res.getStringArray(R.array.default_wireless_scenes);
			for (int i = 0; i < wirelessScenes.length; i++) {
				WirelessScene scene = new WirelessScene();
				scene.setSceneName(wirelessScenes[i]);
				// Wireless scenes get key values 1 to n in array order, independent of the
				// wireless device counters above.
				scene.setKeyValue(i + 1);
				addWirelessScene(scene);
			}
			// Reuses the version 8 to 9 upgrade step, so new installs get the same default defence
			// areas, numbered from 1, as upgraded databases. Its inserts run inside this
			// transaction.
			DBHelper.upgradeDB8To9(db);

			// Each monitor gets one sensor per entry in this array. The index gives both the
			// sensor type, counted from 0, and its device ID, counted from 1.
			String[] sensorNames = res.getStringArray(R.array.env_monitor_device_types);
			for (String monitorName : res.getStringArray(R.array.default_env_monitors)) {
				EnvMonitor monitor = new EnvMonitor();
				monitor.setMonitorName(monitorName);
				int monitorID = addEnvMonitor(monitor);
				for (int type = 0; type < sensorNames.length; type++) {
					EnvMonitorDevice sensor = new EnvMonitorDevice();
					sensor.setMonitorID(monitorID);
					sensor.setMonitorDevID(type + 1);
					sensor.setMonitorDevName(sensorNames[type]);
					sensor.setMonitorDevType(type);
					addEnvMonitorDevice(sensor);
				}
			}
			// Music keys, wired devices and smart locks are seeded last. The wired builders attach
			// devices to selectFirstHost, which returns -1 when no host with orderID 0 exists.
			initMusicKey(db);
			initDefaultWiredDevData(db);
			initDefaultSmartLockData(db);
			// Marks the transaction successful. Nothing after this can add rows before
			// endTransaction commits.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Closes db and clears the singleton. The next getInstance call then builds a new instance and
	 * opens both helpers again.
	 */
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
		// Writes one metadata row with version 1, a fixed UUID string and an empty plist. SCStoIOS
		// calls it once, right after recreating the table.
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
		// Writes one row with empty content into the model cache table.
		ContentValues values = new ContentValues();
		values.put("Z_CONTENT", "");
		db.insert("Z_MODELCACHE", null, values);
		values.clear();
	}

	/**
	 * 初始化Z_PRIMARYKEY
	 */
	public static void initZ_PRIMARYKEY(SQLiteDatabase db) {
		// Writes one row per resource entry, numbered by Z_ENT from 1 in array order, each
		// starting with Z_MAX 0. SCStoIOS later updates Z_MAX by matching these Z_ENT numbers, so
		// the resource order must match the entity numbers used for the inserts.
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

    /**
 * Holds two handles. In the conversion, db is only read through the select helpers, and db2 is
 * only written.
 */
	
	
	/**
	 * 将安卓数据库改为IOS
	 */
	public void SCStoIOS() {
		// Copies every table from the Android database db into the iOS-style database db2. When
		// the target file already exists, the old tables are dropped first so each create starts
		// empty. The creates and metadata inits run in both cases, so the file must be openable
		// through db2 before this is called.
		File file = new File(DB_DIR_PATH + DBIOS_NAME);
		// IF EXISTS lets each drop succeed even when that table was never created in the export
		// file.
		if (file.exists()) {
			db2.execSQL("DROP TABLE IF EXISTS Z_METADATA");
			db2.execSQL("DROP TABLE IF EXISTS Z_MODELCACHE");
			db2.execSQL("DROP TABLE IF EXISTS Z_PRIMARYKEY");
			db2.execSQL("DROP TABLE IF EXISTS ZENVIRONMENT_AREA");
			db2.execSQL("DROP TABLE IF EXISTS ZENVIRONMENT_CONFIGURE");
			db2.execSQL("DROP TABLE IF EXISTS ZHOST");
			db2.execSQL("DROP TABLE IF EXISTS ZINFRAREDDEVICE");
			db2.execSQL("DROP TABLE IF EXISTS ZINFRAREDKEY");
			db2.execSQL("DROP TABLE IF EXISTS ZNEWINFRAREDKEY");
			db2.execSQL("DROP TABLE IF EXISTS ZR_1_FLOOR");
			db2.execSQL("DROP TABLE IF EXISTS ZR_2_ROOM");
			db2.execSQL("DROP TABLE IF EXISTS ZR_3_RADIOAID");
			db2.execSQL("DROP TABLE IF EXISTS ZSCENE_AREA");
			db2.execSQL("DROP TABLE IF EXISTS ZSCENE_CATEGORY");
			db2.execSQL("DROP TABLE IF EXISTS ZSCENE_ORDER");
			db2.execSQL("DROP TABLE IF EXISTS ZWIREDDEVICE");
			db2.execSQL("DROP TABLE IF EXISTS ZWIREDKEY");
			db2.execSQL("DROP TABLE IF EXISTS ZSYSTEMCONFIG");
			db2.execSQL("DROP TABLE IF EXISTS ZWIRELESSSCENCEOREDER");
			
		} 
		
		
		// The create calls cover the same nineteen tables as the drop list. Each table must exist
		// before its rows are inserted below.
		DBUtil.createZ_METADATA(db2);
		DBUtil.createZ_MODELCACHE(db2);
		DBUtil.createZ_PRIMARYKEY(db2);
		DBUtil.createZENVIRONMENT_AREA(db2);
		DBUtil.createZENVIRONMENT_CONFIGURE(db2);
		DBUtil.createZHOST(db2);
		DBUtil.createZINFRAREDDEVICE(db2);
		DBUtil.createZINFRAREDKEY(db2);
		DBUtil.createZNEWINFRAREDKEY(db2);
		DBUtil.createZR_1_FLOOR(db2);
		DBUtil.createZR_2_ROOM(db2);
		DBUtil.createZR_3_RADIOAID(db2);
		DBUtil.createZSCENE_AREA(db2);
		DBUtil.createZSCENE_CATEGORY(db2);
		DBUtil.createZSCENE_ORDER(db2);
		DBUtil.createZWIREDDEVICE(db2);
		DBUtil.createZWIREDKEY(db2);
		DBUtil.createSYSTEMCONFIG(db2);
		DBUtil.createZWIRELESSSCENCEOREDER(db2);

		// Fill the three metadata tables only after all tables are recreated. The Z_PRIMARYKEY
		// rows added here are the ones the Z_MAX updates at the end match by Z_ENT.
		initZ_METADATA(db2);
		initZ_MODELCACHE(db2);
		initZ_PRIMARYKEY(db2);
		
		
		// values is replaced by a new object for every row. The clear after each insert only
		// empties the object that was just used.
		ContentValues values;
		
		//创建环境区域表格
		List<EnvMonitor> envMonitorList = selectAllEnvMonitors(db);
		// An empty source table inserts nothing. Its Z_MAX is still written at the end.
		if(envMonitorList.size() != 0){
			for (int i = 0; i < envMonitorList.size(); i++) {
				values=new ContentValues();

				// Keys run 1..n in list order, not from a stored id. The Z_MAX for entity 1 below
				// is the list size, so 3 monitors give Z_PK 1,2,3 and Z_MAX 3.
				values.put("Z_PK", i+1);
				// Z_ENT 1 links these rows to the first Z_PRIMARYKEY row, which receives Z_MAX for
				// this table at the end.
				values.put("Z_ENT", 1);
				values.put("Z_OPT", 1);
				values.put("ZE_1_INDEX", i+1);
				values.put("ZE_2_NAME", envMonitorList.get(i).getMonitorName());
				// The host index is copied as stored, without checking that the host exists.
				values.put("ZE_3_HOST_INDEX", envMonitorList.get(i).getHostID());
				// Written as 0 for every environment area.
				values.put("ZE_4_TYPE", 0);
				// Monitor type 1 is exported as RS485, and every other value as RF433.
				if (envMonitorList.get(i).getMonitorType() == 1) {
					values.put("ZE_5_SENSOR_TYPE", "RS485");
				} else {
					values.put("ZE_5_SENSOR_TYPE", "RF433");
				}
				db2.insert("ZENVIRONMENT_AREA", null, values);
				values.clear();
			}
		}
		
		//创建环境监测表格
		List<EnvMonitorDevice> envMonitorDeviceList = selectAllEnvMonitorDevices(db);
		if(envMonitorDeviceList.size() != 0){
			for (int i = 0; i < envMonitorDeviceList.size(); i++) {
				values=new ContentValues();

				// Environment configure rows take keys from 3 upward. The Z_MAX for entity 2 below
				// is size+2 to match: 4 rows give Z_PK 3..6 and Z_MAX 6. Change the offset and
				// that Z_MAX together.
				values.put("Z_PK", i+3);
				values.put("Z_ENT", 2);
				values.put("Z_OPT", 1);
				// ZC_1_INDEX counts from 1 while Z_PK counts from 3, so they differ by 2 on every
				// row. The fourth row gets index 4 and key 6.
				values.put("ZC_1_INDEX", i+1);
				// Sensor types 0..3 get a fixed name. Any other type leaves the name out.
				if (envMonitorDeviceList.get(i).getMonitorDevType()==0) {
					values.put("ZC_2_NAME", "温度");
				}else if(envMonitorDeviceList.get(i).getMonitorDevType()==1){
					values.put("ZC_2_NAME", "湿度");
				}else if(envMonitorDeviceList.get(i).getMonitorDevType()==2){
					values.put("ZC_2_NAME", "VOC");
				}else if(envMonitorDeviceList.get(i).getMonitorDevType()==3){
					values.put("ZC_2_NAME", "PM2.5");
				}
				values.put("ZC_3_DEVICE_ID", envMonitorDeviceList.get(i).getMonitorDevID());
				// The parent is given by the stored monitorID of the sensor, not by its position
				// in the list.
				values.put("ZC_4_E_INDEX", envMonitorDeviceList.get(i).getMonitorID());
				// The sensor's status is exported as its value.
				values.put("ZC_5_VALUE", envMonitorDeviceList.get(i).getStatus());
				
				db2.insert("ZENVIRONMENT_CONFIGURE", null, values);
				values.clear();
			}
		}
		
		//创建主机表格
		List<Host> hostList = selectAllHosts(db);
		if(hostList.size() != 0){
			for (int i = 0; i < hostList.size(); i++) {
				values=new ContentValues();
				
				// Keys run from 1 in orderID order, because selectAllHosts sorts by orderID. The
				// real hostID goes into ZH_1_INDEX.
				values.put("Z_PK", i+1);
				values.put("Z_ENT", 3);
				values.put("Z_OPT", 1);
				values.put("ZH_1_INDEX", hostList.get(i).getHostID());
				values.put("ZH_2_NAME", hostList.get(i).getHostName());
				values.put("ZH_3_IP", hostList.get(i).getIp());
				// Every host is exported with the same fixed domain, whatever the source row
				// holds.
				values.put("ZH_4_DOMAIN", "www.smarthome.example");
				values.put("ZH_5_PORT", hostList.get(i).getIpPort());
				values.put("ZH_6_CONTROL_ID", hostList.get(i).getControlID());
				values.put("ZH_7_PASSWORD", hostList.get(i).getPassword());
				values.put("ZH_8_UID", hostList.get(i).getUid());
				values.put("ZH_9_SORT_INDEX", hostList.get(i).getOrderID());
				
				db2.insert("ZHOST", null, values);
				values.clear();
			}
		}
		
		//创建系统配置表格
		List<SysConfig> sysConfigList = selectSysConfigs();
		if(sysConfigList.size() != 0){
			for (int i = 0; i < sysConfigList.size(); i++) {
				values=new ContentValues();
				
				// Keys run from 1 to n, and entity 13 gets the list size as Z_MAX at the end.
				values.put("Z_PK", i+1);
				values.put("Z_ENT", 13);
				values.put("Z_OPT", 1);
				// The config id is stored as text.
				values.put("ZTAG", sysConfigList.get(i).getConfigID()+"");
				// The config's tag becomes the type name and its stored string value the type
				// value. The numeric type and state fields are not exported.
				values.put("ZTYPENAME", sysConfigList.get(i).getTag());
				values.put("ZTYPEVALUE", sysConfigList.get(i).getValue());
				
				db2.insert("ZSYSTEMCONFIG", null, values);
				values.clear();
			}
		}
		
		//创建楼层表格
		List<Floor> floorList = selectAllFloors(db);
		if(floorList.size() != 0){
			for (int i = 0; i < floorList.size(); i++) {
				values=new ContentValues();
				
				// Floors, rooms, scene areas and the tables after them use their stored ids as
				// Z_PK instead of a running count.
				values.put("Z_PK", floorList.get(i).getFloorID());
				values.put("Z_ENT", 7);
				values.put("Z_OPT", 2);
				values.put("ZF_1_INDEX", floorList.get(i).getFloorID());
				values.put("ZF_2_NAME", floorList.get(i).getFloorName());
				// The floor's status is exported as its type.
				values.put("ZF_3_TYPE", floorList.get(i).getStatus());
				
				db2.insert("ZR_1_FLOOR", null, values);
				values.clear();
			}		
		}
		
		
		//创建房间表格
		List<Room> roomList = selectAllRooms(db);
		if(roomList.size() != 0){
			for (int i = 0; i < roomList.size(); i++) {
				values=new ContentValues();
				
				values.put("Z_PK", roomList.get(i).getRoomID());
				values.put("Z_ENT", 8);
				values.put("Z_OPT", 2);
				values.put("ZR_1_INDEX", roomList.get(i).getRoomID());
				values.put("ZR_2_NAME", roomList.get(i).getRoomName());
				values.put("ZR_3_FLOOR_INDEX", roomList.get(i).getFloorID());
				// -1 means the room has no host, and the host column is left out.
				if(roomList.get(i).getHostID() != -1){
					values.put("ZR_4_HOST_INDEX", roomList.get(i).getHostID());
				}				
				// The room's status is exported as its type.
				values.put("ZR_5_TYPE", roomList.get(i).getStatus());
				
				db2.insert("ZR_2_ROOM", null, values);
				values.clear();
			}
		}
		
		//创建情景区域表格
		List<SceneArea> sceneAreaList = selectAllSceneAreas(db);
		if(sceneAreaList.size() != 0){
			for (int i = 0; i < sceneAreaList.size(); i++) {
				values=new ContentValues();
				
				values.put("Z_PK", sceneAreaList.get(i).getAreaID());
				values.put("Z_ENT", 10);
				values.put("Z_OPT", 2);
				values.put("ZA_1_INDEX", sceneAreaList.get(i).getAreaID());
				values.put("ZA_2_NAME", sceneAreaList.get(i).getAreaName());
				values.put("ZA_3_TYPE", sceneAreaList.get(i).getStatus());
				
				db2.insert("ZSCENE_AREA", null, values);
				values.clear();
			}		
		}
				

		//创建无线情景顺序表格
		List<WirelessSceneListActivity.UnionWirelessSceneDevData> wirelessSceneDevices = selectAllWirelessSceneDevices(db);			
		if (wirelessSceneDevices.size() > 0) {							
			for (int i = 0; i < wirelessSceneDevices.size(); i++) {
				values = new ContentValues();

				// The scene device's own WSDID becomes the key.
				values.put("Z_PK", wirelessSceneDevices.get(i).wirelessSceneDevice.getId());
				// Written with Z_ENT 0 and Z_OPT 0. No Z_PRIMARYKEY update below covers this
				// table.
				values.put("Z_ENT", 0);
				values.put("Z_OPT", 0);
				values.put("ZDEVICEINDEX", wirelessSceneDevices.get(i).wirelessSceneDevice.getDeviceID());
				values.put("ZFLOORINDEX", wirelessSceneDevices.get(i).floor.getFloorID());
				// The key index column is filled from the switch status.
				values.put("ZKEYINDEX", wirelessSceneDevices.get(i).wirelessSceneDevice.getSwitchStatus());
				values.put("ZROOMINDEX", wirelessSceneDevices.get(i).room.getRoomID());
				// The scene index repeats the row's own id, the same value used for Z_PK.
				values.put("ZSCENCEINDEX", wirelessSceneDevices.get(i).wirelessSceneDevice.getId());
				values.put("ZWIRELESSSCENCEINDEX", wirelessSceneDevices.get(i).wirelessSceneDevice.getSceneID());

				db2.insert("ZWIRELESSSCENCEOREDER", null, values);
				values.clear();
			}
		}

		
		
		//创建红外按键表格
		List<InfraredDevKey> infraredDevKeyList = selectAllInfraredDevKeys(db);
		if(infraredDevKeyList.size() != 0){
			for (int i = 0; i < infraredDevKeyList.size(); i++) {
				values=new ContentValues();
				
				// The keyID serves as both key and index, so entity 5's Z_MAX is taken from the
				// last keyID at the end.
				values.put("Z_PK", infraredDevKeyList.get(i).getId());
				values.put("Z_ENT", 5);
				values.put("Z_OPT", 1);
				values.put("ZK_1_INDEX", infraredDevKeyList.get(i).getId());
				// The arrow glyphs are replaced by the words "上", "下", "左" and "右". Any other key
				// name is copied unchanged.
				if ("↑".equals(infraredDevKeyList.get(i).getKeyName())) {
					values.put("ZK_2_NAME", "上");
				}else if("↓".equals(infraredDevKeyList.get(i).getKeyName())) {
					values.put("ZK_2_NAME", "下");
				}else if("←".equals(infraredDevKeyList.get(i).getKeyName())) {
					values.put("ZK_2_NAME", "左");
				}else if("→".equals(infraredDevKeyList.get(i).getKeyName())) {
					values.put("ZK_2_NAME", "右");
				}	else {
					values.put("ZK_2_NAME", infraredDevKeyList.get(i).getKeyName());	
				}
				// The stored key value and the owning device's ID are copied unchanged.
				values.put("ZK_3_KEY", infraredDevKeyList.get(i).getKeyValue());
				values.put("ZK_4_DEVICE_INDEX", infraredDevKeyList.get(i).getDeviceID());
				// The owning device is read once per key, one query per row, only to get its type
				// for the column below.
				InfraredDevice infraredDevice = selectIOSInfraredDevice(infraredDevKeyList.get(i).getDeviceID() , db);
				// The type is read from the device record, not from the key. Types outside 3..10
				// leave the column out. This mapping is repeated for ZDEVTYPE and
				// ZD_3_DEVICE_TYPE, so keep all three in step.
				switch (infraredDevice.getDeviceType()) {
				case 3:
					values.put("ZK_5_DEVICE_TYPE", "str-db-device-tv");
					break;
				case 4:
					values.put("ZK_5_DEVICE_TYPE", "str-db-device-air");
					break;
				case 5:
					values.put("ZK_5_DEVICE_TYPE", "str-db-device-fan");
					break;
				case 6:
					values.put("ZK_5_DEVICE_TYPE", "str-db-device-projector");
					break;
				case 7:
					values.put("ZK_5_DEVICE_TYPE", "str-db-device-dvd");
					break;
				case 8:
					values.put("ZK_5_DEVICE_TYPE", "str-db-device-stb");
					break;
				case 9:
					values.put("ZK_5_DEVICE_TYPE", "str-db-device-amplifier");
					break;
				case 10:
					values.put("ZK_5_DEVICE_TYPE", "str-db-device-music");
					break;
				default:
					break;
				}
				// Status is inverted: status 1 is stored as type 0, and any other status as type
				// 1.
				if (infraredDevKeyList.get(i).getStatus() == 1) {
					values.put("ZK_6_TYPE", 0);
				}else {
					values.put("ZK_6_TYPE", 1);
				}
				db2.insert("ZINFRAREDKEY", null, values);
				values.clear();
			}
		}
		
		//创建无线设备表格
		List<WirelessDevice> wirelessDeviceList = selectAllWirelessDevices(db);
		if(wirelessDeviceList.size() != 0){
			for (int i = 0; i < wirelessDeviceList.size(); i++) {
				values=new ContentValues();
				
				values.put("Z_PK", wirelessDeviceList.get(i).getId());
				values.put("Z_ENT", 9);
				values.put("Z_OPT", 1);
				values.put("ZR_1_INDEX", wirelessDeviceList.get(i).getId());
				values.put("ZR_2_NAME", wirelessDeviceList.get(i).getDeviceName());
				// Only types 0, 1, 2 and 13 have a device-type string. Other types leave it out.
				switch (wirelessDeviceList.get(i).getDeviceType()) {
				case 0:
					values.put("ZR_3_DEVICE_TYPE", "str-db-device-light");
					break;
				case 1:
					values.put("ZR_3_DEVICE_TYPE", "str-db-device-curtain");
					break;
				case 2:
					values.put("ZR_3_DEVICE_TYPE", "str-db-device-window");
					break;
				case 13:
					values.put("ZR_3_DEVICE_TYPE", "str-db-device-plug");
					break;
				default:
					break;
				}
				// keyValue is copied unchanged. The room link is the stored roomID, the same value
				// the room rows above use as their key.
				values.put("ZR_4_KEY", wirelessDeviceList.get(i).getKeyValue());
				values.put("ZR_5_ROOM_INDEX", wirelessDeviceList.get(i).getRoomID());
				// The device's status is exported as its type.
				values.put("ZR_6_TYPE", wirelessDeviceList.get(i).getStatus());
				
				db2.insert("ZR_3_RADIOAID", null, values);
				values.clear();
			}
		}
		
		//创建情景表格
		List<Scene> sceneList = selectAllScenes(db);
		if(sceneList.size() != 0){
			for (int i = 0; i < sceneList.size(); i++) {
				values=new ContentValues();
				
				// Z_PK is the stored sceneID column, while ZC_1_INDEX is keyvalue, the scene
				// number that addScene assigns. The two can differ.
				values.put("Z_PK", sceneList.get(i).getSceneID());
				values.put("Z_ENT", 11);
				values.put("Z_OPT", 2);
				values.put("ZC_1_INDEX", sceneList.get(i).getKeyvalue());
				values.put("ZC_2_NAME", sceneList.get(i).getSceneName());
				// The area link is the stored areaID, the same value used as the key of the scene
				// area rows above.
				values.put("ZC_3_AREA_INDEX", sceneList.get(i).getAreaID());
				values.put("ZC_4_TYPE", sceneList.get(i).getStatus());
				
				db2.insert("ZSCENE_CATEGORY", null, values);
				values.clear();
			}
		}
		
		
		//创建有线按键表格
		List<WiredDevKey> wiredDevKeyList = selectAllWiredDevKeys(db);
		if(wiredDevKeyList.size() != 0){
			for (int i = 0; i < wiredDevKeyList.size(); i++) {
				values=new ContentValues();
				
				// The keyID serves as both key and index, and entity 15's Z_MAX comes from the
				// last keyID.
				values.put("Z_PK", wiredDevKeyList.get(i).getId());
				values.put("Z_ENT", 15);
				values.put("Z_OPT", 2);
				values.put("ZK_1_INDEX", wiredDevKeyList.get(i).getId());
				values.put("ZK_2_NAME", wiredDevKeyList.get(i).getKeyName());
				values.put("ZK_3_KEY", wiredDevKeyList.get(i).getKeyValue());
				values.put("ZK_4_DEVICE_INDEX", wiredDevKeyList.get(i).getDeviceID());
				// The device type comes from the wired device table using this wired key's
				// device id. If there is no match, or the type is not 11, 12 or 14, the column is
				// left out.
				WiredDevice wiredDevice = selectIosWiredDevice(db , wiredDevKeyList.get(i).getDeviceID());
				if(wiredDevice != null){
					switch (wiredDevice.getDeviceType()) {
					case 11:
						values.put("ZK_5_DEVICE_TYPE", "str-db-device-pert");
						break;
					case 12:
						values.put("ZK_5_DEVICE_TYPE", "str-db-device-center");
						break;
					case 14:
						values.put("ZK_5_DEVICE_TYPE", "str-db-device-lock");
						break;
					default:
						break;
					}
				}				
				// Same inversion as for infrared keys: status 1 is stored as 0, and everything
				// else as 1.
				if (wiredDevKeyList.get(i).getStatus() == 1) {
					values.put("ZK_6_TYPE", 0);
				}else {
					values.put("ZK_6_TYPE", 1);
				}
				db2.insert("ZWIREDKEY", null, values);
				values.clear();
			}
		}		
		
		//创建新红外按键表格
		List<NewInfraredKey> newInfraredKeyList = selectAllNewInfraredDevKey(db);
		if(newInfraredKeyList.size() != 0){
			for (int i = 0; i < newInfraredKeyList.size(); i++) {
				values=new ContentValues();
				
				// Keys run 1..n, and the Z_MAX for entity 6 below is the list size.
				values.put("Z_PK", i+1);
				values.put("Z_ENT", 6);
				values.put("Z_OPT", 2);
				// The owning device's ID is copied first and then used to look up the device type
				// below.
				values.put("ZDEVINDEX", newInfraredKeyList.get(i).getDeviceID());
				// The device is found by the key's deviceID. The same type-to-string mapping as
				// for ZINFRAREDKEY follows.
				InfraredDevice infraredDevice = selectIOSInfraredDevice(newInfraredKeyList.get(i).getDeviceID() , db);
				switch (infraredDevice.getDeviceType()) {
				case 3:
					values.put("ZDEVTYPE", "str-db-device-tv");
					break;
				case 4:
					values.put("ZDEVTYPE", "str-db-device-air");
					break;
				case 5:
					values.put("ZDEVTYPE", "str-db-device-fan");
					break;
				case 6:
					values.put("ZDEVTYPE", "str-db-device-projector");
					break;
				case 7:
					values.put("ZDEVTYPE", "str-db-device-dvd");
					break;
				case 8:
					values.put("ZDEVTYPE", "str-db-device-stb");
					break;
				case 9:
					values.put("ZDEVTYPE", "str-db-device-amplifier");
					break;
				case 10:
					values.put("ZDEVTYPE", "str-db-device-music");
					break;
				default:
					break;
				}
				// keyIndex, the key's own stored index, is exported unchanged.
				values.put("ZKEYINDEX", newInfraredKeyList.get(i).getKeyIndex());
				// Same arrow to word mapping as for the infrared key table.
				if ("↑".equals(newInfraredKeyList.get(i).getKeyName())) {
					values.put("ZKEYNAME", "上");
				} else if("↓".equals(newInfraredKeyList.get(i).getKeyName())){
					values.put("ZKEYNAME", "下");
				} else if("←".equals(newInfraredKeyList.get(i).getKeyName())){
					values.put("ZKEYNAME", "左");
				} else if("→".equals(newInfraredKeyList.get(i).getKeyName())){
					values.put("ZKEYNAME", "右");
				} else {
					values.put("ZKEYNAME", newInfraredKeyList.get(i).getKeyName());
				}
				values.put("ZKEYVALUE", newInfraredKeyList.get(i).getKeyValue());
							
				db2.insert("ZNEWINFRAREDKEY", null, values);
				values.clear();
			}
		}
		
		
		//创建红外设备表格
		List<InfraredDevice> infraredDeviceList = selectAllInfraredDevices(db);
		if(infraredDeviceList.size() != 0){
			for (int i = 0; i < infraredDeviceList.size(); i++) {
				values=new ContentValues();
				
				// The stored deviceID serves as both key and index.
				values.put("Z_PK", infraredDeviceList.get(i).getDeviceID());
				values.put("Z_ENT", 4);
				values.put("Z_OPT", 2);
				values.put("ZD_1_INDEX", infraredDeviceList.get(i).getDeviceID());
				values.put("ZD_2_NAME", infraredDeviceList.get(i).getDeviceName());
				// The device is read again by its own ID to get its type, which is the same row
				// the list element came from.
				InfraredDevice infraredDevice = selectIOSInfraredDevice(infraredDeviceList.get(i).getDeviceID() , db);
				switch (infraredDevice.getDeviceType()) {
				case 3:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-tv");
					break;
				case 4:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-air");
					break;
				case 5:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-fan");
					break;
				case 6:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-projector");
					break;
				case 7:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-dvd");
					break;
				case 8:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-stb");
					break;
				case 9:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-amplifier");
					break;
				case 10:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-music");
					break;
				default:
					break;
				}								
				// -1 means no forward id, and the column is left out.
				if (infraredDeviceList.get(i).getForwordID() != -1) {
					values.put("ZD_4_KEY", infraredDeviceList.get(i).getForwordID());
				}
				// Host and status are copied as stored. The status becomes the type column.
				values.put("ZD_5_HOST_INDEX", infraredDeviceList.get(i).getHostID());
				values.put("ZD_6_TYPE", infraredDeviceList.get(i).getStatus());
				// Uses the static overload on db. When a device has several config rows, only the
				// first is read.
				AirConditionerConfig airConditionerConfig = selectAirConditionerConfigByDevID(db, infraredDeviceList.get(i).getDeviceID());
				if(airConditionerConfig != null){
					values.put("ZD_7_TEMP", airConditionerConfig.getTemperature());
				} else {
					// Devices without an air conditioner config get 22 as the temperature. Their
					// direction, rate and mode columns are left out.
					values.put("ZD_7_TEMP", 22);
				}				
				// The connect type is exported unchanged for every infrared device.
				values.put("ZD_8_CONNECT_TYPE", infraredDeviceList.get(i).getConnectType());
				// -1 means no music host, and the column is left out.
				if(infraredDeviceList.get(i).getMusicHost() != -1){
					values.put("ZD_9_MUSIC_HOST_TYPE", infraredDeviceList.get(i).getMusicHost());
				}
				if(airConditionerConfig != null){
					// -1 in the config means unset, so that column is left out of the row.
					if(airConditionerConfig.getAirDirect() != -1){
						values.put("ZD_10_AIR_DIRECT", airConditionerConfig.getAirDirect());
					}
					if(airConditionerConfig.getAirSpeed() != -1){
						values.put("ZD_11_AIR_RATE", airConditionerConfig.getAirSpeed());
					}										
					if(airConditionerConfig.getAirModel() != -1){
						values.put("ZD_12_AIR_MODEL", airConditionerConfig.getAirModel());
					}
				}							
				// The stored airAlias integer is written for every device, with or without a
				// config.
				values.put("ZD_13_LISA_ID", infraredDeviceList.get(i).getAirAlias());
				
				db2.insert("ZINFRAREDDEVICE", null, values);
				values.clear();
			}
		}
		
		
		//创建有线设备表格
		List<WiredDevice> wiredDeviceList = selectAllWiredDevices(db);
		if(wiredDeviceList.size() != 0){
			for (int i = 0; i < wiredDeviceList.size(); i++) {
				values=new ContentValues();
				
				// _id serves as both key and index, and entity 14's Z_MAX comes from the last _id.
				values.put("Z_PK", wiredDeviceList.get(i).getId());
				values.put("Z_ENT", 14);
				values.put("Z_OPT", 2);
				values.put("ZD_1_INDEX", wiredDeviceList.get(i).getId());
				values.put("ZD_2_NAME", wiredDeviceList.get(i).getDeviceName());
							
				int b = wiredDeviceList.get(i).getId();
				// Read before the switch because types 11 and 12 need its temperature. It is null
				// when the device has no config row.
				WiredDeviceConfig wiredDeviceConfig = selectAllWiredDeviceConfigByDevID(db, b);

				// Only types 11, 12 and 14 get a type string, a temperature and a subtype. Any
				// other type leaves all three columns out.
				switch (wiredDeviceList.get(i).getDeviceType()) {
				case 11:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-pert");
					// With no config row for this wired device, the temperature falls back to 22.
					if (wiredDeviceConfig != null) {
						values.put("ZD_7_TEMP", wiredDeviceConfig.getTemperature());
					}else {
						values.put("ZD_7_TEMP", 22);
					}					
					// Type 11 exports the subtype unchanged, whatever the connect type.
					values.put("ZD_8_AIR_TYPE", wiredDeviceList.get(i).getSubType());
					break;
				case 12:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-center");
					if (wiredDeviceConfig != null) {
						values.put("ZD_7_TEMP", wiredDeviceConfig.getTemperature());
					}else {
						values.put("ZD_7_TEMP", 22);
					}					
					// Only connect type 2 passes the subtype through Tools.getRealSubtype. Other
					// connect types store it unchanged.
					if (wiredDeviceList.get(i).getConnectType() == 2) {
						values.put("ZD_8_AIR_TYPE", Tools.getRealSubtype(wiredDeviceList.get(i).getSubType()));	
					}else {
						values.put("ZD_8_AIR_TYPE", wiredDeviceList.get(i).getSubType());	
					}					
					break;
				case 14:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-lock");
					// Lock rows reuse the temperature column for the subtype with a leading "0" as
					// text, so subtype 5 is stored as "05" and 12 as "012".
					values.put("ZD_7_TEMP", "0" + wiredDeviceList.get(i).getSubType());
					break;
				default:
					break;
				}

				String temp = wiredDeviceList.get(i).getDeviceID();
				// The device id is a string here, and "-1" means none, so the column is left out.
				if(!"-1".equals(temp)){
					values.put("ZD_4_KEY", temp);
				}
				// Host, status and connect type are copied for every wired device, whatever its
				// type.
				values.put("ZD_5_HOST_INDEX", wiredDeviceList.get(i).getHostID());
				values.put("ZD_6_TYPE", wiredDeviceList.get(i).getStatus());
				values.put("ZD_9_CONNECT_TYPE", wiredDeviceList.get(i).getConnectType());
		
				db2.insert("ZWIREDDEVICE", null, values);
				values.clear();
			}		
		}			
		
		//创建情景设备表格
		List<SceneDevice> sceneDeviceList = selectAllSceneDevices(db);
		if(sceneDeviceList.size() != 0){
			for (int i = 0; i < sceneDeviceList.size(); i++) {
				values=new ContentValues();
				
				// Scene orders take keys from 39 upward, so the first row is 39. The Z_MAX for
				// entity 12 below is size+38 to match: 5 rows give Z_PK 39..43 and Z_MAX 43.
				// Change the offset and that Z_MAX together.
				values.put("Z_PK", i+39);
				values.put("Z_ENT", 12);
				values.put("Z_OPT", 3);
				// The SDID is kept here, because Z_PK is the running count from 39.
				values.put("ZO_01_INDEX", sceneDeviceList.get(i).getId());
				// Scene type 0 gets one label, types 1 to 3 share a second label, and 4 gets a
				// third. Any other scene type leaves the column out.
				switch (sceneDeviceList.get(i).getSceneType()) {
				case 0:
					values.put("ZO_02_ORDER_TYPE", "无线");
					break;
				case 1:
					values.put("ZO_02_ORDER_TYPE", "编程");
					break;
				case 2:
					values.put("ZO_02_ORDER_TYPE", "编程");
					break;
				case 3:
					values.put("ZO_02_ORDER_TYPE", "编程");
					break;
				case 4:
					values.put("ZO_02_ORDER_TYPE", "安防");
					break;
				default:
					break;
				}	
				// A stored host id other than -1 is used as is. Otherwise the host is derived from
				// the device type by walking to a parent record. Wireless types 0, 1, 2 and 13 go
				// device, then room, then host. Wired types 11, 12 and 14 go wired key, then wired
				// device. Infrared 3..9 go through an infrared key. Music 10 goes through the
				// device itself or its key. With both host and type at -1, the column is left out.
				if(sceneDeviceList.get(i).getHostID() != -1){
					values.put("ZO_03_HOST_INDEX", sceneDeviceList.get(i).getHostID());
				} else if(sceneDeviceList.get(i).getDeviceType() != -1) {
					switch (sceneDeviceList.get(i).getDeviceType()) {
					case 0:
						// For wireless types the scene's deviceID is a wireless deviceID, and the
						// host is read from the room that device belongs to.
						WirelessDevice wirelessDevice = selectIOSWirelessDevice(db, sceneDeviceList.get(i).getDeviceID());
						Room room = selectIosRoom(db, wirelessDevice.getRoomID());																		
						values.put("ZO_03_HOST_INDEX", room.getHostID());
						break;
					case 1:
						WirelessDevice wirelessDevice1= selectIOSWirelessDevice(db, sceneDeviceList.get(i).getDeviceID());
						Room roomer = selectIosRoom(db, wirelessDevice1.getRoomID());
						values.put("ZO_03_HOST_INDEX", roomer.getHostID());
						break;
					case 2:
						WirelessDevice wirelessDevice2 = selectIOSWirelessDevice(db, sceneDeviceList.get(i).getDeviceID());
						Room roomes = selectIosRoom(db, wirelessDevice2.getRoomID());
						values.put("ZO_03_HOST_INDEX", roomes.getHostID());
						break;
					// For wired types the scene's deviceID is a wired keyID, and the host comes
					// from the wired device that key belongs to.
					case 11:
						WiredDevKey wiredDevKey = selectIosWiredDevKey(db, sceneDeviceList.get(i).getDeviceID());
						WiredDevice wiredDevice = selectIosWiredDevice(db, wiredDevKey.getDeviceID());
						values.put("ZO_03_HOST_INDEX", wiredDevice.getHostID());
						break;
					case 12:
						WiredDevKey wiredDevKey1 = selectIosWiredDevKey(db, sceneDeviceList.get(i).getDeviceID());
						WiredDevice wiredDevice1 = selectIosWiredDevice(db, wiredDevKey1.getDeviceID());
						values.put("ZO_03_HOST_INDEX", wiredDevice1.getHostID());
						break;
					case 13:
						WirelessDevice wirelessDevice3 = selectIOSWirelessDevice(db, sceneDeviceList.get(i).getDeviceID());
						Room roomring = selectIosRoom(db, wirelessDevice3.getRoomID());																		
						values.put("ZO_03_HOST_INDEX", roomring.getHostID());
						break;
					case 14:												
						WiredDevKey wiredDevKey2 = selectIosWiredDevKey(db, sceneDeviceList.get(i).getDeviceID());					
						WiredDevice wiredDevice2 = selectIosWiredDevice(db, wiredDevKey2.getDeviceID());																		
						values.put("ZO_03_HOST_INDEX", wiredDevice2.getHostID());
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						// For infrared types the scene's deviceID is an infrared keyID, except
						// with connect type 3, where the music ID selects a new infrared key
						// instead.
						InfraredDevKey infraredDevKey;
						Log.d("20180117", "SCStoIOS: "+ sceneDeviceList.get(i).getDeviceID());
						// Connect type 3 keys are found in the new infrared key table by music id,
						// not by device id. The same split is repeated for the device name and for
						// the key name and value further down.
						if(3 == sceneDeviceList.get(i).getConnectType()){
							NewInfraredKey newInfraredKey1 = selectIosNewInfraredKey(db , sceneDeviceList.get(i).getMusicID());
							InfraredDevice infraredDevice1 = selectIOSInfraredDevice(newInfraredKey1.getDeviceID() , db);
							values.put("ZO_03_HOST_INDEX", infraredDevice1.getHostID());
						} else {
							infraredDevKey = selectIosInfraredDevKey(db, sceneDeviceList.get(i).getDeviceID());
							InfraredDevice infraredDevice1 = selectIOSInfraredDevice(infraredDevKey.getDeviceID(), db);
							values.put("ZO_03_HOST_INDEX", infraredDevice1.getHostID());
						}		
						break;
					case 10:
						// A music device with a music host set and connect type other than 1 is
						// looked up directly by the scene's device id. Any other case goes through
						// its infrared key first.
						if(sceneDeviceList.get(i).getMusicHost() != -1 && sceneDeviceList.get(i).getConnectType() !=1){
							InfraredDevice infraredDevice7= selectIOSInfraredDevice(sceneDeviceList.get(i).getDeviceID() , db);
							values.put("ZO_03_HOST_INDEX", infraredDevice7.getHostID());
						} else {
							InfraredDevKey infraredDevKey7 = selectIosInfraredDevKey(db, sceneDeviceList.get(i).getDeviceID());
							InfraredDevice infraredDevice7 = selectIOSInfraredDevice(infraredDevKey7.getDeviceID() , db);
							values.put("ZO_03_HOST_INDEX", infraredDevice7.getHostID());
						}
						
						break;
					
					default:
						break;
					}	
				
				}
				
				// Only wireless scene orders (type 0) carry an index. It is the device id shifted
				// down by one, so device id 4 gives 3. Every other scene type gets 0.
				if(sceneDeviceList.get(i).getSceneType() == 0){
					values.put("ZO_04_WIRELESS_INDEX", sceneDeviceList.get(i).getDeviceID()-1);
				} else {
					values.put("ZO_04_WIRELESS_INDEX", 0);
				}	
				
				// This mapping covers all types 0 to 14. Each per-table mapping above covers only
				// its own subset of these strings.
				if(sceneDeviceList.get(i).getDeviceType() != -1){
					switch (sceneDeviceList.get(i).getDeviceType()) {
					case 0:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-light");
						break;
					case 1:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-curtain");
						break;
					case 2:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-window");
						break;
					case 3:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-tv");
						break;
					case 4:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-air");
						break;
					case 5:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-fan");
						break;
					case 6:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-projector");
						break;
					case 7:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-dvd");
						break;
					case 8:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-stb");
						break;
					case 9:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-amplifier");
						break;
					case 10:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-music");
						break;
					case 11:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-pert");
						break;
					case 12:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-center");
						break;
					case 13:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-plug");
						break;
					case 14:
						values.put("ZO_05_DEVICE_TYPE", "str-db-device-lock");
						break;
					default:
						break;
					}
				}							
				// Room and floor columns are only filled for wireless types 0, 1, 2 and 13,
				// through device, then room, then floor. All other types leave them out.
				if(sceneDeviceList.get(i).getDeviceType() != -1){
					switch (sceneDeviceList.get(i).getDeviceType()) {
					case 0:
						WirelessDevice wirelessDevice = selectIOSWirelessDevice(db, sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_08_ROOM_INDEX", wirelessDevice.getRoomID());
						Room room = selectIosRoom(db, wirelessDevice.getRoomID());
						values.put("ZO_09_ROOM_NAME", room.getRoomName());
						values.put("ZO_06_FLOOR_INDEX", room.getFloorID());
						// The floor name is read through the room's floorID.
						Floor flr1 = selectIosFloor(db, room.getFloorID());
						values.put("ZO_07_FLOOR_NAME", flr1.getFloorName());
						values.put("ZO_10_RADIOAID_INDEX", sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_11_RADIOAID_NAME", wirelessDevice.getDeviceName());
						// The key index is the switch status, the same value that is turned into a
						// key name below.
						values.put("ZO_12_RADIOAID_KEYINDEX", sceneDeviceList.get(i).getSwitchStatus());
						break;
					case 1:
						WirelessDevice wirelessDevice1 = selectIOSWirelessDevice(db, sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_08_ROOM_INDEX", wirelessDevice1.getRoomID());
						Room room1 = selectIosRoom(db, wirelessDevice1.getRoomID());
						values.put("ZO_09_ROOM_NAME", room1.getRoomName());
						values.put("ZO_06_FLOOR_INDEX", room1.getFloorID());
						Floor flr2 = selectIosFloor(db, room1.getFloorID());
						values.put("ZO_07_FLOOR_NAME", flr2.getFloorName());
						values.put("ZO_10_RADIOAID_INDEX", sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_11_RADIOAID_NAME", wirelessDevice1.getDeviceName());
						values.put("ZO_12_RADIOAID_KEYINDEX", sceneDeviceList.get(i).getSwitchStatus());
						break;
					case 2:
						WirelessDevice wirelessDevice2 = selectIOSWirelessDevice(db, sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_08_ROOM_INDEX", wirelessDevice2.getRoomID());
						Room room2 = selectIosRoom(db, wirelessDevice2.getRoomID());
						values.put("ZO_09_ROOM_NAME", room2.getRoomName());
						values.put("ZO_06_FLOOR_INDEX", room2.getFloorID());
						Floor flr3 = selectIosFloor(db, room2.getFloorID());
						values.put("ZO_07_FLOOR_NAME", flr3.getFloorName());
						values.put("ZO_10_RADIOAID_INDEX", sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_11_RADIOAID_NAME", wirelessDevice2.getDeviceName());
						values.put("ZO_12_RADIOAID_KEYINDEX", sceneDeviceList.get(i).getSwitchStatus());
						break;
					case 3:												
						break;
					case 4:												
						break;
					case 5:												
						break;
					case 6:												
						break;
					case 7:												
						break;
					case 8:												
						break;
					case 9:												
						break;
					case 10:												
						break;
					case 11:												
						break;
					case 12:												
						break;
					case 13:
						WirelessDevice wirelessDevice5 = selectIOSWirelessDevice(db, sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_08_ROOM_INDEX", wirelessDevice5.getRoomID());
						Room room5 = selectIosRoom(db, wirelessDevice5.getRoomID());
						values.put("ZO_09_ROOM_NAME", room5.getRoomName());
						values.put("ZO_06_FLOOR_INDEX", room5.getFloorID());
						Floor flr6 = selectIosFloor(db, room5.getFloorID());
						values.put("ZO_07_FLOOR_NAME", flr6.getFloorName());
						values.put("ZO_10_RADIOAID_INDEX", sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_11_RADIOAID_NAME", wirelessDevice5.getDeviceName());
						values.put("ZO_12_RADIOAID_KEYINDEX", sceneDeviceList.get(i).getSwitchStatus());
						break;
					case 14:												
						break;
					default:
						break;
					}	
				}
				if(sceneDeviceList.get(i).getDeviceType() != -1){
					// Switch status 0, 1 and 2 become "开", "关" and "暂停". Other values leave the
					// key name out.
					switch (sceneDeviceList.get(i).getSwitchStatus()) {
					case 0:
						values.put("ZO_13_RADIOAID_KEYNAME", "开");
						break;
					case 1:
						values.put("ZO_13_RADIOAID_KEYNAME", "关");
						break;
					case 2:
						values.put("ZO_13_RADIOAID_KEYNAME", "暂停");
						break;
					default:
						break;
					}
				}								
				// Looked up for every scene device, whatever its type. The infrared branches below
				// and the ZO_30 step reuse it. It is only null-checked at the ZO_30 step.
				InfraredDevKey infraredDevKey = selectIosInfraredDevKey(db, sceneDeviceList.get(i).getDeviceID());						
				if(sceneDeviceList.get(i).getDeviceType() != -1){
					switch (sceneDeviceList.get(i).getDeviceType()) {
					case 0:												
						break;
					case 1:												
						break;
					case 2:												
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						// With connect type 3 the device index and name come from the new infrared
						// key selected by music ID, not from the key looked up above.
						if(3 == sceneDeviceList.get(i).getConnectType()){
							NewInfraredKey newInfraredKey1 = selectIosNewInfraredKey(db , sceneDeviceList.get(i).getMusicID());
							InfraredDevice infraredDevice1 = selectIOSInfraredDevice(newInfraredKey1.getDeviceID() , db);
							values.put("ZO_14_IDEVICE_INDEX", newInfraredKey1.getDeviceID());
							values.put("ZO_15_IDEVICE_NAME", infraredDevice1.getDeviceName());	
							values.put("ZO_28_MUSIC_CONNECT_TYPE", sceneDeviceList.get(i).getConnectType());
						} else{
							// Otherwise the device comes from the infrared key looked up before
							// this switch, whose deviceID also becomes the index.
							InfraredDevice infraredDevice1 = selectIOSInfraredDevice(infraredDevKey.getDeviceID(), db);
							values.put("ZO_14_IDEVICE_INDEX", infraredDevKey.getDeviceID());
							values.put("ZO_15_IDEVICE_NAME", infraredDevice1.getDeviceName());	
							values.put("ZO_28_MUSIC_CONNECT_TYPE", sceneDeviceList.get(i).getConnectType());
						}								
						break;										
					// Music rows store the scene's own connect type, while the wired types below
					// store their wired device's connect type.
					case 10:													
						values.put("ZO_28_MUSIC_CONNECT_TYPE", sceneDeviceList.get(i).getConnectType());
						if(sceneDeviceList.get(i).getMusicHost() != -1 && sceneDeviceList.get(i).getConnectType() !=1){
							InfraredDevice infraredDevice12 = selectIOSInfraredDevice(sceneDeviceList.get(i).getDeviceID() , db);
							values.put("ZO_14_IDEVICE_INDEX", sceneDeviceList.get(i).getDeviceID());
							values.put("ZO_15_IDEVICE_NAME", infraredDevice12.getDeviceName());	
						} else {
							InfraredDevice infraredDevice12 = selectIOSInfraredDevice(infraredDevKey.getDeviceID() , db);
							values.put("ZO_14_IDEVICE_INDEX", infraredDevKey.getDeviceID());
							values.put("ZO_15_IDEVICE_NAME", infraredDevice12.getDeviceName());	
						}										
						break;		
					case 11:
						// For wired types the device index is the key's deviceID. The name and
						// connect type come from that wired device.
						WiredDevKey wiredDevKey = selectIosWiredDevKey(db, sceneDeviceList.get(i).getDeviceID());
						WiredDevice wiredDevice = selectIosWiredDevice(db, wiredDevKey.getDeviceID());
						values.put("ZO_14_IDEVICE_INDEX", wiredDevKey.getDeviceID());
						values.put("ZO_15_IDEVICE_NAME", wiredDevice.getDeviceName());
						values.put("ZO_28_MUSIC_CONNECT_TYPE", wiredDevice.getConnectType());	
						break;										
					case 12:
						WiredDevKey wiredDevKey1 = selectIosWiredDevKey(db, sceneDeviceList.get(i).getDeviceID());
						WiredDevice wiredDevice1 = selectIosWiredDevice(db, wiredDevKey1.getDeviceID());
						values.put("ZO_14_IDEVICE_INDEX", wiredDevKey1.getDeviceID());
						values.put("ZO_15_IDEVICE_NAME", wiredDevice1.getDeviceName());
						values.put("ZO_28_MUSIC_CONNECT_TYPE", wiredDevice1.getConnectType());
						break;										
					case 13:																		
						break;										
					case 14:
						WiredDevKey wiredDevKey2 = selectIosWiredDevKey(db, sceneDeviceList.get(i).getDeviceID());
						WiredDevice wiredDevice2 = selectIosWiredDevice(db, wiredDevKey2.getDeviceID());
						values.put("ZO_14_IDEVICE_INDEX", wiredDevKey2.getDeviceID());
						values.put("ZO_15_IDEVICE_NAME", wiredDevice2.getDeviceName());
						values.put("ZO_28_MUSIC_CONNECT_TYPE", wiredDevice2.getConnectType());
						break;																							
					default:
						break;
					}		
					// Runs after the type switch so that, for connect type 2, the name read from
					// the infrared device with this device id replaces any ZO_15 name set above.
					if (sceneDeviceList.get(i).getDeviceType() != -1 && sceneDeviceList.get(i).getConnectType() == 2) {
						InfraredDevice infraredDevicer142 = selectIOSInfraredDevice(sceneDeviceList.get(i).getDeviceID(), db);
						values.put("ZO_15_IDEVICE_NAME", infraredDevicer142.getDeviceName());	
					}
				}
						
				// Connect type 3 keys are identified by music id, and everything else by device
				// id. This matches the lookups used for host and device name.
				if (sceneDeviceList.get(i).getConnectType() == 3) {
					values.put("ZO_16_IKEY_INDEX", sceneDeviceList.get(i).getMusicID());							
				}else{
					values.put("ZO_16_IKEY_INDEX", sceneDeviceList.get(i).getDeviceID());							
				}
							
				if(sceneDeviceList.get(i).getDeviceType() != -1){
					switch (sceneDeviceList.get(i).getDeviceType()) {
					case 0:												
						break;
					case 1:												
						break;
					case 2:												
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
						if(3 == sceneDeviceList.get(i).getConnectType()){
							NewInfraredKey newInfraredKey1 = selectIosNewInfraredKey(db , sceneDeviceList.get(i).getMusicID());
							// Writes the key name to the debug log only. It does not change the
							// row.
							Log.d("测试测试", "SCStoIOS: " + newInfraredKey1.getKeyName());
							values.put("ZO_17_IKEY_NAME", newInfraredKey1.getKeyName());
							values.put("ZO_18_IKEY_VALUE", newInfraredKey1.getKeyValue());
						}else {
							// For other connect types the name and value come from the infrared
							// key looked up by the scene's deviceID.
							values.put("ZO_17_IKEY_NAME", infraredDevKey.getKeyName());
							values.put("ZO_18_IKEY_VALUE", infraredDevKey.getKeyValue());
						}											
						break;
					case 10:
						// In this branch only the key name is written, and only when a music id is
						// set. ZO_18 stays unset. "本地音源SD卡" is shortened to "本地音源".
						if(sceneDeviceList.get(i).getMusicHost() != -1 && sceneDeviceList.get(i).getConnectType() !=1){
							if (sceneDeviceList.get(i).getMusicID() != -1) {
								MusicKey musicKey = selectIosMusicKey(db, sceneDeviceList.get(i).getMusicID());													
								if ("本地音源SD卡".equals(musicKey.getKeyName())) {
									values.put("ZO_17_IKEY_NAME", "本地音源");
								}else{
									values.put("ZO_17_IKEY_NAME", musicKey.getKeyName());
								}														
							}
						}else {
							values.put("ZO_17_IKEY_NAME", infraredDevKey.getKeyName());
							values.put("ZO_18_IKEY_VALUE", infraredDevKey.getKeyValue());
						}							
						break;
					case 11:
						// The key name and value of wired types come straight from the wired key
						// that the scene's deviceID names.
						WiredDevKey wiredDevKey = selectIosWiredDevKey(db, sceneDeviceList.get(i).getDeviceID());																				
						values.put("ZO_17_IKEY_NAME", wiredDevKey.getKeyName());
						values.put("ZO_18_IKEY_VALUE", wiredDevKey.getKeyValue());
						break;
					case 12:
						WiredDevKey wiredDevKey2 = selectIosWiredDevKey(db, sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_17_IKEY_NAME", wiredDevKey2.getKeyName());
						values.put("ZO_18_IKEY_VALUE", wiredDevKey2.getKeyValue());
						break;
					case 13:																			
						break;
					case 14:
						WiredDevKey wiredDevKey1 = selectIosWiredDevKey(db, sceneDeviceList.get(i).getDeviceID());												
						values.put("ZO_17_IKEY_NAME", wiredDevKey1.getKeyName());
						values.put("ZO_18_IKEY_VALUE", wiredDevKey1.getKeyValue());
						break;
					default:
						break;
					}
				}					
				// Security scene orders (type 4) overwrite any key name set by the device-type
				// switch above. Switch status 1 gives "开启" and anything else gives "关闭".
				if(sceneDeviceList.get(i).getSceneType() == 4){
					if (sceneDeviceList.get(i).getSwitchStatus() == 1) {
						values.put("ZO_17_IKEY_NAME", "开启");														
					}else {
						values.put("ZO_17_IKEY_NAME", "关闭");
					}												
				}
				// Delay, scene link and sort order are copied for every scene order, whatever its
				// type.
				values.put("ZO_19_DELAY_TIME", sceneDeviceList.get(i).getDelay());
				values.put("ZO_20_SCENE_INDEX", sceneDeviceList.get(i).getSceneID());
				values.put("ZO_21_SORT_INDEX", sceneDeviceList.get(i).getOrderID());
				// The defence area name comes from the defence area whose id equals this scene
				// device's device id. Status 1 is armed ("布防") and anything else disarmed ("撤防").
				if (sceneDeviceList.get(i).getSceneType() == 4) {							
					values.put("ZO_22_DEFENCE_AREA", selectIosDefenceAreaByAreaID(db, sceneDeviceList.get(i).getDeviceID()).getAreaName());
					if (sceneDeviceList.get(i).getSwitchStatus() == 1) {
						values.put("ZO_23_DEFENCE_STATE", "布防");
					} else {
						values.put("ZO_23_DEFENCE_STATE", "撤防");
					}
					values.put("ZO_24_DEFENCE_INDEX", sceneDeviceList.get(i).getDeviceID());
				}
				
				// Voice, music and music host use -1 for unset and are left out then. The music
				// type is written only for type 10.
				if (sceneDeviceList.get(i).getVoice() != -1) {
					values.put("ZO_25_MUSIC_VOICE_VALUE", sceneDeviceList.get(i).getVoice());
				}
				
				if (sceneDeviceList.get(i).getMusic() != -1) {
					values.put("ZO_26_MUSIC_INDEX", sceneDeviceList.get(i).getMusic());
				}
				if (sceneDeviceList.get(i).getDeviceType() == 10) {
					values.put("ZO_27_MUSIC_TYPE", sceneDeviceList.get(i).getPattern());
				}
				if (sceneDeviceList.get(i).getMusicHost()!= -1) {
					values.put("ZO_29_MUSIC_HOST_TYPE", sceneDeviceList.get(i).getMusicHost());
				}
				// Only devices reached through an infrared key carry a forward id, and -1 means
				// none.
				if (infraredDevKey != null) {
					// The forward ID is read from the infrared device behind the key looked up
					// earlier.
					InfraredDevice infraredDevice = selectIOSInfraredDevice(infraredDevKey.getDeviceID(), db);
					if (infraredDevice.getForwordID() != -1) {
						values.put("ZO_30_MUSIC_ID", infraredDevice.getForwordID());
					}
				}
				
				// Music ids 1..15 map to fixed labels, and 9 and 15 share the same label. This
				// runs for every scene order, not only music ones. Other ids leave ZO_31 out.
				switch (sceneDeviceList.get(i).getMusicID()) {
				case 1:
					values.put("ZO_31_MUSIC_KEY", "关闭");
					break;
				case 2:
					values.put("ZO_31_MUSIC_KEY", "开启");
					break;																
				case 3:
					values.put("ZO_31_MUSIC_KEY", "播放");
					break;																
				case 4:
					values.put("ZO_31_MUSIC_KEY", "暂停");
					break;																
				case 5:
					values.put("ZO_31_MUSIC_KEY", "音量-");
					break;																
				case 6:
					values.put("ZO_31_MUSIC_KEY", "音量＋");
					break;																
				case 7:
					values.put("ZO_31_MUSIC_KEY", "上一曲");
					break;																
				case 8:
					values.put("ZO_31_MUSIC_KEY", "下一曲");
					break;																
				case 9:
					values.put("ZO_31_MUSIC_KEY", "本地音源");
					break;																
				case 10:
					values.put("ZO_31_MUSIC_KEY", "Line In1");
					break;																
				case 11:
					values.put("ZO_31_MUSIC_KEY", "AUX");
					break;																
				case 12:
					values.put("ZO_31_MUSIC_KEY", "3.5MM");
					break;																
				case 13:
					values.put("ZO_31_MUSIC_KEY", "HDMI开");
					break;																
				case 14:
					values.put("ZO_31_MUSIC_KEY", "HDMI关");
					break;																
				case 15:
					values.put("ZO_31_MUSIC_KEY", "本地音源");
					break;																
				default:
					break;
				}
				
				// Set-top boxes (type 8) export the music host of their infrared device as the box
				// type, unless it is -1.
				if (sceneDeviceList.get(i).getDeviceType() == 8) {
					InfraredDevKey infraredDevKey8 = selectIosInfraredDevKey(db, sceneDeviceList.get(i).getDeviceID());
					InfraredDevice infraredDevice8 = selectIOSInfraredDevice(infraredDevKey8.getDeviceID(), db);
					if (infraredDevice8.getMusicHost() != -1) {
						values.put("ZO_32_STB_TYPE", infraredDevice8.getMusicHost());
					}
				}
				if (sceneDeviceList.get(i).getAirTemp() != -1) {
					values.put("ZO_33_AIR_TEMP", sceneDeviceList.get(i).getAirTemp());
				}
				// For air speed, direction and mode, both -1 and 0 count as unset. For temperature
				// only -1 does, so a temperature of 0 is written.
				if (sceneDeviceList.get(i).getAirSpeed() != -1 && sceneDeviceList.get(i).getAirSpeed() != 0) {
					values.put("ZO_34_AIR_RATE", sceneDeviceList.get(i).getAirSpeed());
				}
				if (sceneDeviceList.get(i).getAirDirection() != -1 && sceneDeviceList.get(i).getAirDirection() != 0) {
					values.put("ZO_35_AIR_DIRECT", sceneDeviceList.get(i).getAirDirection());
				}
				if (sceneDeviceList.get(i).getAirModel() != -1 && sceneDeviceList.get(i).getAirModel() != 0) {
					values.put("ZO_36_AIR_MODEL", sceneDeviceList.get(i).getAirModel());
				}
				
				db2.insert("ZSCENE_ORDER", null, values);
				values.clear();
			}		
		}
		
		
		// Each update below sets Z_MAX for one Z_ENT number, and that number must be the one used
		// on the insert side: 1 environment area, 2 environment configure, 3 host, 4 infrared
		// device, 5 infrared key, 6 new infrared key, 7 floor, 8 room, 9 wireless device, 10 scene
		// area, 11 scene category, 12 scene order, 13 system config, 14 wired device, 15 wired
		// key. The update only touches a row that initZ_PRIMARYKEY already created. It still runs
		// when a list was empty, leaving Z_MAX at 0 or at the offset.
		values=new ContentValues();		
		// Entity 1 gets the list size, because environment area keys ran from 1 to n.
		values.put("Z_MAX", envMonitorList.size());			
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "1" });
		
		
		values=new ContentValues();		
		// Matches the offset of 3 used for environment configure keys.
		values.put("Z_MAX", envMonitorDeviceList.size()+2);			
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "2" });
		
		values=new ContentValues();		
		// Host keys ran from 1 to n, so the list size is the highest key.
		values.put("Z_MAX", hostList.size());			
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "3" });
								
		if (infraredDeviceList.size()!=0) {
			values=new ContentValues();		
			// Z_MAX takes the id of the last list element. It equals the highest inserted key only
			// when the select returns rows sorted by id. An empty list takes the else branch and
			// writes 0.
			values.put("Z_MAX", infraredDeviceList.get(infraredDeviceList.size()-1).getDeviceID());			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "4" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "4" });
		}
		
		// Same last-element rule as for entity 4, using the keyID that served as Z_PK.
		if (infraredDevKeyList.size()!=0) {
			values=new ContentValues();		
			values.put("Z_MAX", infraredDevKeyList.get(infraredDevKeyList.size()-1).getId());			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "5" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "5" });
		}
				
		values=new ContentValues();		
		// New infrared keys ran from 1 to n, so the list size is the highest key.
		values.put("Z_MAX", newInfraredKeyList.size());			
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "6" });
		
		// Floors, rooms, wireless devices, scene areas and scenes all follow the last-element rule
		// of entity 4. Here the last floorID is used.
		if (floorList.size()!=0) {
			values=new ContentValues();		
			values.put("Z_MAX", floorList.get(floorList.size()-1).getFloorID());				
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "7" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "7" });
		}
		
		if (roomList.size()!=0) {
			values=new ContentValues();		
			values.put("Z_MAX", roomList.get(roomList.size()-1).getRoomID());				
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "8" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "8" });
		}
		
		if (wirelessDeviceList.size()!=0) {
			values=new ContentValues();		
			values.put("Z_MAX", wirelessDeviceList.get(wirelessDeviceList.size()-1).getId());				
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "9" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "9" });
		}
		
		if (sceneAreaList.size()!=0) {
			values=new ContentValues();		
			values.put("Z_MAX", sceneAreaList.get(sceneAreaList.size()-1).getAreaID());				
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "10" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "10" });
		}
		
		// For scenes, the last stored sceneID is used, the same column that was written as Z_PK.
		if (sceneList.size()!=0) {
			values=new ContentValues();		
			values.put("Z_MAX", sceneList.get(sceneList.size()-1).getSceneID());				
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "11" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "11" });
		}
		
		values=new ContentValues();		
		// Matches the offset of 39 used for scene order keys.
		values.put("Z_MAX", sceneDeviceList.size()+38);				
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "12" });

		values=new ContentValues();		
		// System config keys ran from 1 to n, so the list size is the highest key.
		values.put("Z_MAX", sysConfigList.size());				
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "13" });
		
		// The last _id in the list, the value written as Z_PK, or 0 when there are no wired
		// devices.
		if (wiredDeviceList.size()!=0) {
			values=new ContentValues();		
			values.put("Z_MAX", wiredDeviceList.get(wiredDeviceList.size()-1).getId());			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "14" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "14" });
		}

		// The last keyID in the list, or 0 when there are no wired keys.
		if (wiredDevKeyList.size()!=0) {
			values=new ContentValues();		
			values.put("Z_MAX", wiredDevKeyList.get(wiredDevKeyList.size()-1).getId());			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "15" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "15" });
		}
		
		
	}

    /**
 * Data access for the Host, Floor, Room, WirelessDevice and musicKey tables. Instance methods use
 * the db field; static methods use the database passed in. Integer keys are bound as strings by
 * appending "", so 5 becomes "5".
 */

    /**
     * Gives the music keys numbers starting at 1, in array order. For example, three keys become
     * 1, 2 and 3. Running this again inserts the same keys a second time.
     */
    public static void initMusicKey(SQLiteDatabase db) {
        // Resources are loaded through the static mContext, so upgrade steps can call this only
        // after getInstance has set it.
        String[] keys = mContext.getResources().getStringArray(R.array.music_keys);
        for (int i = 0; i < keys.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("keyName", keys[i]);
            // Numbering uses i + 1, so no key gets the value 0.
            cv.put("keyValue", i + 1);
            // No check for existing rows is made. musicID is not set here.
            db.insert("musicKey", null, cv);
            cv.clear();
        }
    }

    /**
     * Runs initMusicKey on db. Each call adds the full key list again.
     */
    public void getInitMusicKey() {
        initMusicKey(db);
    }

    /**
     * 返回服务主机ID。如果成功，则返回主机ID，否则返回-1
     */
    public int addHost(Host host) {
        // A null host returns -1 without touching the database, the same value as a failed insert.
        if (host == null)
            return -1;
        ContentValues cv = new ContentValues();
        cv.put("hostName", host.getHostName());
        cv.put("ip", host.getIp());
        cv.put("domain", host.getDomain());
        cv.put("controlID", host.getControlID());
        cv.put("ip_port", host.getIpPort());
        cv.put("domain_port", host.getDomainPort());
        cv.put("pwd", host.getPassword());
        cv.put("uid", host.getUid());
        // hostID is not written. The returned value is the row id from insert.
        cv.put("orderID", host.getOrderID());
        // insert returns the new row ID, or -1 on failure, and the result is narrowed to int.
        return (int) db.insert("Host", null, cv);
    }

    public void addHosts(List<Host> hosts) {
        // One statement per host and no transaction, so a failure partway keeps the hosts inserted
        // before it.
        for (Host host : hosts) {
            // The bind array must follow the column list order. pwd comes last here, unlike in
            // addHost, so reordering either list without the other puts values in the wrong
            // columns. execSQL returns no row ID, and a failing insert throws instead of returning
            // -1.
            db.execSQL("INSERT INTO Host(hostName,ip,domain,controlID,ip_port,domain_port,uid,orderID,pwd) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[] {
                            host.getHostName(),
                            host.getIp(),
                            host.getDomain(),
                            host.getControlID(),
                            host.getIpPort(),
                            host.getDomainPort(),
                            host.getUid(),
                            host.getOrderID(),
                            host.getPassword() });
        }
    }

    public int deleteHost(Host host) {
        // A null host deletes nothing and returns 0.
        if (host == null)
            return 0;
        // Matches only by hostID, so the other fields of host are not read. Returns the number of
        // rows deleted, 0 if none match.
        return db.delete("Host", "hostID = ?",
                new String[] {
                    host.getHostID() + ""
                });
    }

    /**
     * Removes only the Host row. Rooms, devices and monitors that still carry this hostID are left
     * unchanged.
     */
    public int deleteHost(int hostID) {
        return db.delete("Host", "hostID = ?",
                new String[] {
                    hostID + ""
                });
    }

    /**
     * Returns an empty list when no room matches both IDs.
     */
    public List<Room> selectRooms(int floorID, int hostID) {
        List<Room> rooms = new ArrayList<Room>();
        // Both the floor and the host must match.
        Cursor c = db.rawQuery("select * from Room where floorID=? and hostID=? ", new String[] {
                floorID + "", hostID + ""
        });
        while (c.moveToNext()) {
            Room room = new Room();
            room.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            // floorID comes from the argument, which the query already requires the row to match.
            room.setFloorID(floorID);
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
            rooms.add(room);
        }
        c.close();
        return rooms;
    }

    /**
     * 返回影响的行数。不影响返回0.
     */
    public int updateHost(Host host, int type) {
        // A null host returns 0 without touching the table.
        if (host == null)
            return 0;
        ContentValues cv = new ContentValues();
        cv.put("hostName", host.getHostName());
        cv.put("ip", host.getIp());
        cv.put("domain", host.getDomain());
        cv.put("controlID", host.getControlID());
        cv.put("ip_port", host.getIpPort());
        cv.put("domain_port", host.getDomainPort());
        cv.put("pwd", host.getPassword());
        cv.put("uid", host.getUid());
        // orderID is written only when type is 1. For any other type the stored order is kept, so
        // hosts keep their position in selectHosts.
        if (type == 1) {
            cv.put("orderID", host.getOrderID());
        }
        // Rows are matched by hostID, and hostID itself is never rewritten.
        return db.update("Host", cv, "hostID=?", new String[] {
                host.getHostID() + ""
        });
    }

    public static List<Host> selectAllHosts(SQLiteDatabase db) {
        List<Host> hosts = new ArrayList<Host>();
        // Same mapping as selectHosts, but reads from the database passed in. Hosts come back in
        // ascending orderID.
        Cursor c = db.rawQuery("select * from Host order by orderID", null);
        while (c.moveToNext()) {
            Host host = new Host();
            host.setHostID(c.getInt(c.getColumnIndex("hostID")));
            host.setControlID(c.getInt(c.getColumnIndex("controlID")));
            host.setDomain(c.getString(c.getColumnIndex("domain")));
            host.setHostName(c.getString(c.getColumnIndex("hostName")));
            host.setIp(c.getString(c.getColumnIndex("ip")));
            host.setIpPort(c.getInt(c.getColumnIndex("ip_port")));
            host.setDomainPort(c.getInt(c.getColumnIndex("domain_port")));
            host.setPassword(c.getString(c.getColumnIndex("pwd")));
            host.setUid(c.getString(c.getColumnIndex("uid")));
            host.setOrderID(c.getInt(c.getColumnIndex("orderID")));
            hosts.add(host);
        }
        c.close();
        return hosts;
    }

    /**
     * Same mapping as selectAllHosts, but on db. Sorting is by orderID, the column updateHost
     * writes only when type is 1.
     */
    public List<Host> selectHosts() {
        List<Host> hosts = new ArrayList<Host>();
        Cursor c = db.rawQuery("select * from Host order by orderID", null);
        while (c.moveToNext()) {
            Host host = new Host();
            host.setHostID(c.getInt(c.getColumnIndex("hostID")));
            host.setControlID(c.getInt(c.getColumnIndex("controlID")));
            host.setDomain(c.getString(c.getColumnIndex("domain")));
            host.setHostName(c.getString(c.getColumnIndex("hostName")));
            host.setIp(c.getString(c.getColumnIndex("ip")));
            host.setIpPort(c.getInt(c.getColumnIndex("ip_port")));
            host.setDomainPort(c.getInt(c.getColumnIndex("domain_port")));
            host.setPassword(c.getString(c.getColumnIndex("pwd")));
            host.setUid(c.getString(c.getColumnIndex("uid")));
            host.setOrderID(c.getInt(c.getColumnIndex("orderID")));
            hosts.add(host);
        }
        c.close();
        return hosts;
    }

    public Host selectHost(int hid) {
        Host host = null;
        Cursor c = db.rawQuery("select * from Host where hostID=?", new String[] {
                hid + ""
        });
        // Returns null when no host has this ID. hostID is taken from the argument.
        if (c.moveToNext()) {
            host = new Host();
            host.setHostID(hid);
            host.setControlID(c.getInt(c.getColumnIndex("controlID")));
            host.setDomain(c.getString(c.getColumnIndex("domain")));
            host.setHostName(c.getString(c.getColumnIndex("hostName")));
            host.setIp(c.getString(c.getColumnIndex("ip")));
            host.setIpPort(c.getInt(c.getColumnIndex("ip_port")));
            host.setDomainPort(c.getInt(c.getColumnIndex("domain_port")));
            host.setPassword(c.getString(c.getColumnIndex("pwd")));
            host.setUid(c.getString(c.getColumnIndex("uid")));
            host.setOrderID(c.getInt(c.getColumnIndex("orderID")));
        }
        c.close();
        return host;
    }

    /**
     * Counts every host row.
     */
    public int selectHostsCount() {
        int xcount = 0;
        // A count query always returns one row, so an empty table gives 0.
        Cursor c = db.rawQuery("select count(*) xcount from Host", null);
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        return xcount;
    }
    
    /**
     * Static so the default wired-device builders can call it on the database being seeded.
     */
    private static int selectFirstHost(SQLiteDatabase db) {
        int hostID = -1;
        // The first host is the one whose orderID is 0, not the lowest orderID. If no row has 0,
        // this returns -1 even when hosts exist.
        Cursor c = db.rawQuery("select hostID from Host where orderID=0 limit 1", null);
        if (c.moveToNext()) {
            hostID = c.getInt(c.getColumnIndex("hostID"));
        }
        c.close();
        return hostID;
    }
    
    /**
     * Runs the static lookup on db. It also returns -1 when hosts exist but none has orderID 0.
     */
    public int selectFirstHost() {
        return selectFirstHost(db);
    }

    public boolean isHostNameExist(String hostName) {
        boolean isExist = false;
        int xcount = 0;
        // The check is across all hosts, and the name match is exact.
        Cursor c = db.rawQuery("select count(*) xcount from Host where hostName=?", new String[] {
                hostName
        });
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        if (xcount > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * @return 返回楼层ID
     */
    public int addFloor(Floor floor) {
        // A null floor returns -1 without an insert.
        if (floor == null)
            return -1;
        ContentValues cv = new ContentValues();
        cv.put("floorName", floor.getFloorName());
        cv.put("status", floor.getStatus());
        // Returns the new floorID, or -1 if the insert fails.
        return (int) db.insert("Floor", null, cv);
    }

    /**
     * One statement per floor and no transaction, so a failure throws and keeps the floors
     * inserted before it. floorID is not written.
     */
    public void addFloors(List<Floor> floors) {
        for (Floor obj : floors) {
            db.execSQL("INSERT INTO Floor(floorName,status) VALUES(?, ?)", new Object[] {
                    obj.getFloorName(),
                    obj.getStatus()
            });
        }
    }

    /**
     * Rooms on this floor are not removed here; deleteRoomByFloorID removes them by the same
     * floorID.
     */
    public int deleteFloor(int floorID) {
        return db.delete("Floor", "floorID = ?",
                new String[] {
                    floorID + ""
                });
    }

    /**
     * 更新楼层中的记录
     */
    public int updateFloor(Floor floor) {
        // A null floor returns 0.
        if (floor == null)
            return 0;
        ContentValues cv = new ContentValues();
        // Only the name changes. status stays as stored.
        cv.put("floorName", floor.getFloorName());
        return db.update("Floor", cv, "floorID=?", new String[] {
                floor.getFloorID() + ""
        });
    }

    /**
     * Returns null when no row has this floorID. The ID is copied from the argument.
     */
    public Floor selectFloor(int floorID) {
        Floor floor = null;
        Cursor c = db.rawQuery("select * from Floor where floorID=?", new String[] {
                floorID + ""
        });
        if (c.moveToNext()) {
            floor = new Floor();
            floor.setFloorID(floorID);
            floor.setFloorName(c.getString(c.getColumnIndex("floorName")));
            floor.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return floor;
    }

    /**
     * Same mapping as selectFloor, but reads from the database passed in. Returns null when the
     * floor does not exist.
     */
    public static Floor selectIosFloor(SQLiteDatabase db, int floorID) {
        Floor floor = null;
        Cursor c = db.rawQuery("select * from Floor where floorID=?", new String[] {
                floorID + ""
        });
        if (c.moveToNext()) {
            floor = new Floor();
            floor.setFloorID(floorID);
            floor.setFloorName(c.getString(c.getColumnIndex("floorName")));
            floor.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return floor;
    }

    public static List<Floor> selectAllFloors(SQLiteDatabase db) {
        List<Floor> floors = new ArrayList<Floor>();
        // No order is requested, so row order follows SQLite's scan order.
        Cursor c = db.rawQuery("select * from Floor", null);
        while (c.moveToNext()) {
            Floor floor = new Floor();
            floor.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            floor.setFloorName(c.getString(c.getColumnIndex("floorName")));
            floor.setStatus(c.getInt(c.getColumnIndex("status")));
            floors.add(floor);
        }
        c.close();
        return floors;
    }

    /**
     * Same mapping as selectAllFloors, but on db. An empty table gives an empty list.
     */
    public List<Floor> selectFloors() {
        List<Floor> floors = new ArrayList<Floor>();
        Cursor c = db.rawQuery("select * from Floor", null);
        while (c.moveToNext()) {
            Floor floor = new Floor();
            floor.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            floor.setFloorName(c.getString(c.getColumnIndex("floorName")));
            floor.setStatus(c.getInt(c.getColumnIndex("status")));
            floors.add(floor);
        }
        c.close();
        return floors;
    }

    public boolean isFloorNameExist(String floorName) {
        boolean isExist = false;
        int xcount = 0;
        // Floor names are checked across the whole table.
        Cursor c = db.rawQuery("select count(*) xcount from Floor where floorName=?", new String[] {
                floorName
        });
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        if (xcount > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * A count query always returns one row, so an empty table gives 0.
     */
    public int selectFloorsCount() {
        int xcount = 0;
        Cursor c = db.rawQuery("select count(*) xcount from Floor", null);
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        return xcount;
    }

    /**
     * @return 返回房间ID, -1时为执行失败
     */
    public int addRoom(Room room) {
        // A null room returns -1 without an insert.
        if (room == null)
            return -1;
        ContentValues cv = new ContentValues();
        cv.put("roomName", room.getRoomName());
        cv.put("floorID", room.getFloorID());
        cv.put("hostID", room.getHostID());
        cv.put("status", room.getStatus());
        // Returns the new roomID, or -1 if the insert fails.
        return (int) db.insert("Room", null, cv);
    }

    /**
     * One statement per room and no transaction. roomID is not written.
     */
    public void addRooms(List<Room> rooms) {
        for (Room obj : rooms) {
            db.execSQL("INSERT INTO Room(roomName,floorID,hostID,status) VALUES(?, ?, ?, ?)",
                    new Object[] {
                            obj.getRoomName(),
                            obj.getFloorID(),
                            obj.getHostID(),
                            obj.getStatus() });
        }
    }

    /**
     * Devices in the room are not removed here; deleteWirelessDeviceByRoomID removes them by the
     * same roomID.
     */
    public int deleteRoom(int roomID) {
        return db.delete("Room", "roomID = ?",
                new String[] {
                    roomID + ""
                });
    }

    /**
     * Removes every room on the floor and returns how many rows were deleted, or 0 when the floor
     * has none.
     */
    public int deleteRoomByFloorID(int floorID) {
        return db.delete("Room", "floorID = ?",
                new String[] {
                    floorID + ""
                });
    }

    /**
     * The null where clause applies to every row, so after this call every room points to hostID,
     * whatever floor it is on. Returns the number of rooms changed, which is 0 only when the table
     * is empty.
     */
    public int updateAllRoomHost(int hostID) {
        ContentValues cv = new ContentValues();
        cv.put("hostID", hostID);
        return db.update("Room", cv,
                null,
                null);
    }

    /**
     * 更新房间中的记录
     */
    public int updateRoom(Room room) {
        if (room == null)
            return 0;
        ContentValues cv = new ContentValues();
        // Only the name and host change. floorID and status stay as stored, so moving a room to
        // another floor needs a different update.
        cv.put("roomName", room.getRoomName());
        cv.put("hostID", room.getHostID());
        return db.update("Room", cv,
                "roomID=?",
                new String[] {
                    room.getRoomID() + ""
                });
    }

    /**
     * Returns null when no row has this roomID. The ID comes from the argument.
     */
    public Room selectRoom(int roomID) {
        Room room = null;
        Cursor c = db.rawQuery("select * from Room where roomID=?", new String[] {
                roomID + ""
        });
        if (c.moveToNext()) {
            room = new Room();
            room.setRoomID(roomID);
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return room;
    }

    /**
     * Same mapping as selectRoom, but reads from the database passed in.
     */
    public static Room selectIosRoom(SQLiteDatabase db, int roomID) {
        Room room = null;
        Cursor c = db.rawQuery("select * from Room where roomID=?", new String[] {
                roomID + ""
        });
        if (c.moveToNext()) {
            room = new Room();
            room.setRoomID(roomID);
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return room;
    }

    public boolean isRoomNameExist(int floorID, String roomName) {
        boolean isExist = false;
        int xcount = 0;
        // Room names need to be unique only within a floor. The same name on two floors counts as
        // not existing.
        Cursor c = db.rawQuery("select count(*) xcount from Room where floorID=? and roomName=?",
                new String[] {
                        floorID + "", roomName });
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        if (xcount > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Delegates to the private static overload on db.
     */
    public List<Room> selectRooms() {
        return selectRooms(db);
    }

    /**
     * Shared by selectRooms() and addDefaultSockets, so both see the same full, unordered room
     * list.
     */
    private static List<Room> selectRooms(SQLiteDatabase db) {
        List<Room> rooms = new ArrayList<Room>();
        Cursor c = db.rawQuery("select * from Room", null);
        while (c.moveToNext()) {
            Room room = new Room();
            room.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
            rooms.add(room);
        }
        c.close();
        return rooms;
    }

    /**
     * Same query and mapping as the private selectRooms(db). SCStoIOS calls this one.
     */
    private static List<Room> selectAllRooms(SQLiteDatabase db) {
        List<Room> rooms = new ArrayList<Room>();
        Cursor c = db.rawQuery("select * from Room", null);
        while (c.moveToNext()) {
            Room room = new Room();
            room.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
            rooms.add(room);
        }
        c.close();
        return rooms;
    }

    /**
     * floorID is copied from the argument. An unknown floor gives an empty list.
     */
    public List<Room> selectRooms(int floorID) {
        List<Room> rooms = new ArrayList<Room>();
        Cursor c = db.rawQuery("select * from Room where floorID=?", new String[] {
                floorID + ""
        });
        while (c.moveToNext()) {
            Room room = new Room();
            room.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(floorID);
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
            rooms.add(room);
        }
        c.close();
        return rooms;
    }

    /**
     * Delegates to the static overload, so initDefaultData and addDefaultSockets use the same
     * insert.
     */
    public int addWirelessDevice(WirelessDevice device) {
        return addWirelessDevice(db, device);
    }

    /**
     * @return 返回设备ID, -1为失败
     */
    private static int addWirelessDevice(SQLiteDatabase db, WirelessDevice device) {
        // A null device returns -1 without an insert. deviceID is not written.
        if (device == null)
            return -1;
        ContentValues cv = new ContentValues();
        cv.put("deviceName", device.getDeviceName());
        cv.put("deviceType", device.getDeviceType());
        cv.put("roomID", device.getRoomID());
        cv.put("keyValue", device.getKeyValue());
        cv.put("status", device.getStatus());
        return (int) db.insert("WirelessDevice", null, cv);
    }

    /**
     * 添加默认插座，为所有房间添加默认插座列表中的每个插座
     */
    private static void addDefaultSockets(SQLiteDatabase db) {
        // Runs once for each room present at call time, so a second call gives every room another
        // set of sockets.
        String[] devNames = mContext.getResources().getStringArray(R.array.default_sockets);
        int devCount = devNames.length;
        // The private static room list is used, so this works on whatever database is passed in,
        // including one being upgraded.
        List<Room> rooms = selectRooms(db);
        for (Room room : rooms) {
            for (int i = 0; i < devCount; i++) {
                WirelessDevice wd = new WirelessDevice();
                wd.setDeviceType(13); // 13-插座
                wd.setRoomID(room.getRoomID());
                wd.setDeviceName(devNames[i]);
                // Default sockets start with keyValue 0 and status 1.
                wd.setKeyValue(0);
                wd.setStatus(1);
                addWirelessDevice(db, wd);
            }
        }
    }

    /**
     * One statement per device and no transaction, so earlier rows stay when a later one throws.
     */
    public void addWirelessDevices(List<WirelessDevice> devices) {
        for (WirelessDevice obj : devices) {
            db.execSQL(
                    "INSERT INTO WirelessDevice(deviceName,deviceType,roomID,keyValue,status) VALUES(?, ?, ?, ?, ?)",
                    new Object[] {
                            obj.getDeviceName(),
                            obj.getDeviceType(),
                            obj.getRoomID(),
                            obj.getKeyValue(),
                            obj.getStatus()
                    });
        }
    }

    /**
     * Removes only the device row. Wireless scene device rows that name it are removed by
     * deleteWirelessSceneDeviceByDeviceID, or dropped when selectWirelessSceneDevices finds them.
     */
    public int deleteWirelessDevice(int devID) {
        return db.delete("WirelessDevice", "deviceID = ?",
                new String[] {
                    devID + ""
                });
    }

    /**
     * Removes every wireless device in the room and returns how many rows were deleted.
     */
    public int deleteWirelessDeviceByRoomID(int roomID) {
        return db.delete("WirelessDevice", "roomID = ?",
                new String[] {
                    roomID + ""
                });
    }

    /**
     * Matches on device.getId(), which holds the deviceID. Only the name and keyValue change;
     * type, room and status stay as stored.
     */
    public int updateWirelessDevice(WirelessDevice device) {
        if (device == null)
            return 0;
        ContentValues cv = new ContentValues();
        cv.put("deviceName", device.getDeviceName());
        cv.put("keyValue", device.getKeyValue());
        return db.update("WirelessDevice", cv,
                "deviceID=?",
                new String[] {
                    device.getId() + ""
                });
    }

    /**
     * Checks a key value against every device of the type in all rooms, not just one room. Any
     * match, even just one, returns true.
     */
    public boolean isExistWirelessDeviceKeyValue(int devType, int keyValue) {
        boolean isExist = false;
        Cursor c = db.rawQuery("select deviceID from WirelessDevice where deviceType=? and keyValue=?",
                new String[] {
                        devType + "", keyValue + "" });
        if (c.moveToNext()) {
            isExist = true;
        }
        c.close();
        return isExist;
    }

    /**
     * A name counts as taken only for the same room and device type.
     */
    public boolean isWirelessDevNameExist(int roomID, int devType, String devName) {
        boolean isExist = false;
        int xcount = 0;
        Cursor c = db
                .rawQuery(
                        "select count(*) xcount from WirelessDevice where roomID=? and deviceType=? and deviceName=?",
                        new String[] {
                                roomID + "",
                                devType + "",
                                devName });
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        if (xcount > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Same mapping as selectWirelessDevice, but reads from the database passed in. Returns null
     * when the deviceID does not exist.
     */
    public static WirelessDevice selectIOSWirelessDevice(SQLiteDatabase db, int deviceID) {
        WirelessDevice device = null;
        Cursor c = db.rawQuery("select * from WirelessDevice where deviceID=?", new String[] {
                deviceID + ""
        });
        if (c.moveToNext()) {
            device = new WirelessDevice();
            device.setId(deviceID);
            device.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
            device.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            device.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            device.setKeyValue(c.getInt(c.getColumnIndex("keyValue")));
            device.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return device;
    }

    /**
     * The ID is set from the argument, not read from the row. Column names must match the table,
     * because a missing column gives an index of -1 and the read fails.
     */
    public WirelessDevice selectWirelessDevice(int deviceID) {
        WirelessDevice device = null;
        Cursor c = db.rawQuery("select * from WirelessDevice where deviceID=?", new String[] {
                deviceID + ""
        });
        if (c.moveToNext()) {
            device = new WirelessDevice();
            device.setId(deviceID);
            device.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
            device.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            device.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            device.setKeyValue(c.getInt(c.getColumnIndex("keyValue")));
            device.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return device;
    }

    /**
 * Data access for the device tables. Static methods work on the database passed in, while instance
 * methods use the db field, so that field must hold an open database before any instance method is
 * called.
 */
	
	/**
	 * 查询出所有的无线设备
	 * @return 所有无线设备的集合
	 */
	public static List<WirelessDevice> selectAllWirelessDevices(SQLiteDatabase db){
		List<WirelessDevice> wirelessDevice = new ArrayList<WirelessDevice>();
		Cursor cursor = db.rawQuery("select * from WirelessDevice", null);
		while (cursor.moveToNext()) {
			WirelessDevice item = new WirelessDevice();
			// The table's deviceID column is stored through setId.
			item.setId(cursor.getInt((cursor.getColumnIndex("deviceID"))));
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			item.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			item.setRoomID(cursor.getInt((cursor.getColumnIndex("roomID"))));
			item.setKeyValue(cursor.getInt((cursor.getColumnIndex("keyValue"))));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			
			wirelessDevice.add(item);
		}
		cursor.close();
		return wirelessDevice;
	}

    /**
     * 查询出所有的无线设备
     * @return 所有无线设备的集合
     */
    public List<WirelessDevice> selectWirelessDevices(){
        // Same mapping as selectAllWirelessDevices, but on db. Row order is whatever SQLite
        // returns.
        List<WirelessDevice> wirelessDevice = new ArrayList<WirelessDevice>();
        Cursor cursor = db.rawQuery("select * from WirelessDevice", null);
        while (cursor.moveToNext()) {
            WirelessDevice item = new WirelessDevice();
            item.setId(cursor.getInt((cursor.getColumnIndex("deviceID"))));
            item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
            item.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            item.setRoomID(cursor.getInt((cursor.getColumnIndex("roomID"))));
            item.setKeyValue(cursor.getInt((cursor.getColumnIndex("keyValue"))));
            item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));

            wirelessDevice.add(item);
        }
        cursor.close();
        return wirelessDevice;
    }



    /**
     * 根据房间ID查询出房间中所有的无线设备
     * @return 根据roomID为查询条件返回无线设备的集合
     */

	
	public List<WirelessDevice> selectWirelessDevices(int roomID){
		List<WirelessDevice> wirelessDevice = new ArrayList<WirelessDevice>();
		// rawQuery takes only String arguments, so the number is turned into text before binding.
		Cursor cursor = db.rawQuery("select * from WirelessDevice where roomID=? ", new String[]{""+roomID});
		while (cursor.moveToNext()) {
			WirelessDevice item = new WirelessDevice();
			item.setId(cursor.getInt((cursor.getColumnIndex("deviceID"))));
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			item.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			// roomID comes from the argument because the query only returns rows with that roomID.
			item.setRoomID(roomID);
			item.setKeyValue(cursor.getInt((cursor.getColumnIndex("keyValue"))));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			
			wirelessDevice.add(item);
		}
		cursor.close();
		return wirelessDevice;
	}
	
	/**
	 * 根据类型统计无线设备的数量
	 * @param devType 设备类型
	 * @return 该类型设备的数量
	 */
	public int selectWirelessDevicesCountByType(int devType){
		int cnt = 0;
		// count(*) always yields exactly one row, so cnt is 0 only when no device has this type.
		Cursor cursor = db.rawQuery("select count(*) xcount from WirelessDevice where deviceType=? ", new String[]{""+devType});
		if (cursor.moveToNext()) {
			cnt = cursor.getInt(0);
		}
		cursor.close();
		return cnt;
	}
	
	/**
	 * 根据类型查询出所有的无线设备
	 * @param devType 设备类型
	 * @return 返回该类型设备所有信息的集合
	 */
	public List<WirelessDevice> selectWirelessDevicesByType(int devType){
		List<WirelessDevice> wirelessDevice = new ArrayList<WirelessDevice>();
		Cursor cursor = db.rawQuery("select * from WirelessDevice where deviceType=? ", new String[]{""+devType});
		while (cursor.moveToNext()) {
			WirelessDevice item = new WirelessDevice();
			item.setId(cursor.getInt((cursor.getColumnIndex("deviceID"))));
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			// deviceType comes from the argument because the query only returns rows of that type.
			item.setDeviceType(devType);
			item.setRoomID(cursor.getInt(cursor.getColumnIndex("roomID")));
			item.setKeyValue(cursor.getInt((cursor.getColumnIndex("keyValue"))));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			
			wirelessDevice.add(item);
		}
		cursor.close();
		return wirelessDevice;
	}

	/**
	 * 根据房间ID,设备类型查询出所有的无线设备
	 * @return 根据roomID为查询条件返回无线设备的集合
	 */
	public List<WirelessDevice> selectWirelessDevices(int roomID, int devType) {
		List<WirelessDevice> wirelessDevice = new ArrayList<WirelessDevice>();
		Cursor cursor = db.rawQuery("select * from WirelessDevice where roomID=? and deviceType=? ", new String[]{""+roomID, ""+devType});
		while (cursor.moveToNext()) {
			WirelessDevice item = new WirelessDevice();
			item.setId(cursor.getInt((cursor.getColumnIndex("deviceID"))));
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			// Both filter values come from the arguments rather than from the cursor.
			item.setDeviceType(devType);
			item.setRoomID(roomID);
			item.setKeyValue(cursor.getInt((cursor.getColumnIndex("keyValue"))));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			
			wirelessDevice.add(item);
		}
		cursor.close();
		return wirelessDevice;
	}
	
	
	//为空调添加配置
	/**
	 * 添加空调配置实体到数据库中
	 * @param airConditioner 空调实体
	 * @return 新记录的行ID，配置为空或插入失败时为-1
	 */
	public int addAirConditionerConfig(AirConditionerConfig airConditioner) {
		// A null config returns -1 before any insert.
		int id = -1;
		if(airConditioner == null){
			return id;
		}
		ContentValues initialValues = new ContentValues();
		
		// The model's switch status goes to the status column, its speed to airRate and its
		// direction to airDirection. The select methods read them back with the same pairing.
		initialValues.put("deviceID", airConditioner.getDeviceID());
		initialValues.put("status", airConditioner.getSwitchStatus());
		initialValues.put("temperature", airConditioner.getTemperature());
		initialValues.put("airDirection", airConditioner.getAirDirect());
		initialValues.put("airModel", airConditioner.getAirModel());
		initialValues.put("airRate", airConditioner.getAirSpeed());
		
		// insert returns the new row ID as a long, or -1 on failure. It is narrowed to int here,
		// so a null config and a failed insert both give -1.
		id = (int) db.insert("AirConditionerConfig", null, initialValues);
		
		return id;
	}
	
	/**
	 * 根据configID删除指定的空调配置
	 * @param configID
	 */
	public int deleteAirConditionerConfig(int configID) {
		// Returns the number of rows deleted, which is 0 when configID does not exist.
		return db.delete("AirConditionerConfig", "configID = ?",new String[] {""+configID});
	}

	/**
	 * 根据deviceID删除指定的空调配置
	 * @param deviceID
	 */
	public int deleteAirConditionerConfigByDevID(int deviceID) {
		// Removes every config row of the device, not just one.
		return db.delete("AirConditionerConfig", "deviceID = ?",new String[] {""+deviceID});
	}
	
	/**
	 * 根据DeviceID来修改指定的空调配置数据
	 * @param ac 空调配置实体
	 * @return 影响记录条数
	 */
	public int updateAirConditionerConfigByDevID(AirConditionerConfig ac) {
		// A null config returns 0 rows.
		int cnt =0;
		if(ac == null){
			return cnt;
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put("status", ac.getSwitchStatus());
		initialValues.put("temperature", ac.getTemperature());
		initialValues.put("airDirection", ac.getAirDirect());
		initialValues.put("airModel", ac.getAirModel());
		initialValues.put("airRate", ac.getAirSpeed());
		
		// Rows are matched by deviceID, so every config row of that device is overwritten.
		// deviceID and configID themselves are never changed.
		cnt = db.update("AirConditionerConfig", initialValues, "deviceID=?", new String[]{""+ac.getDeviceID()});
		return cnt;
	}
	
	/**
	 * 根据设备ID查询出创建的空调配置
	 * @param devID 设备ID
	 * @return AirConditioner 空调整配
	 */	
	public AirConditionerConfig selectAirConditionerConfigByDevID(int devID) {
		AirConditionerConfig ac = null;
		
		Cursor cursor = db.rawQuery("select * from AirConditionerConfig where deviceID=?", new String[] {""+devID});
		// Only the first matching row is read, and null means the device has no config.
		if (cursor.moveToNext()) {
			ac = new AirConditionerConfig();
			
			ac.setConfigID(cursor.getInt((cursor.getColumnIndex("configID"))));
			// The query already filtered on deviceID, so the argument is used instead of reading
			// the column.
			ac.setDeviceID(devID);
			ac.setSwitchStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			ac.setTemperature(cursor.getInt((cursor.getColumnIndex("temperature"))));
			ac.setAirDirect(cursor.getInt(cursor.getColumnIndex("airDirection")));
			ac.setAirModel(cursor.getInt(cursor.getColumnIndex("airModel")));
			ac.setAirSpeed(cursor.getInt(cursor.getColumnIndex("airRate")));
		}
		
		cursor.close();
		return ac;
	}
	
	/**
	 * 根据设备ID查询出创建的空调配置
	 * @param devID 设备ID
	 * @return AirConditioner 空调整配
	 */
	public static AirConditionerConfig selectAirConditionerConfigByDevID(SQLiteDatabase db,int devID) {
		
		// Static twin used by SCStoIOS, with the same mapping and the same null result when
		// nothing matches.
		AirConditionerConfig ac = null;
		Cursor cursor = db.rawQuery("select * from AirConditionerConfig where deviceID=?", new String[] {""+devID});
		if (cursor.moveToNext()) {
			ac = new AirConditionerConfig();
			
			ac.setConfigID(cursor.getInt((cursor.getColumnIndex("configID"))));
			ac.setDeviceID(devID);
			ac.setSwitchStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			ac.setTemperature(cursor.getInt((cursor.getColumnIndex("temperature"))));
			ac.setAirDirect(cursor.getInt(cursor.getColumnIndex("airDirection")));
			ac.setAirModel(cursor.getInt(cursor.getColumnIndex("airModel")));
			ac.setAirSpeed(cursor.getInt(cursor.getColumnIndex("airRate")));
		}
		
		cursor.close();
		return ac;
	}
	
	/**
	 * 查询出所有的空调配置
	 * @return AirConditioner 空调整配的集合
	 */
	public List<AirConditionerConfig> selectAirConditionerConfigs() {
		List<AirConditionerConfig> acs = new ArrayList<AirConditionerConfig>();
		
		Cursor cursor = db.rawQuery("select * from AirConditionerConfig",null);
		// The list entries carry only configID, device, status and temperature.
		while (cursor.moveToNext()) {
			AirConditionerConfig ac = new AirConditionerConfig();
			
			ac.setConfigID(cursor.getInt((cursor.getColumnIndex("configID"))));
			ac.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
			ac.setSwitchStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			ac.setTemperature(cursor.getInt((cursor.getColumnIndex("temperature"))));
			acs.add(ac);
		}
		
		cursor.close();
		return acs;
	}
	
	
	/**
	 * Looks up a config by its own key and returns null when it is absent. As in the instance
	 * lookup by device, only configID, device, status and temperature are filled.
	 */
	public AirConditionerConfig selectAirConditionerConfig(int configID) {
		AirConditionerConfig ac = null;
		
		Cursor cursor = db.rawQuery("select * from AirConditionerConfig where configID=?", new String[] {""+configID});
		if (cursor.moveToNext()) {
			ac = new AirConditionerConfig();
			
			ac.setConfigID(configID);
			ac.setDeviceID(cursor.getInt((cursor.getColumnIndex("deviceID"))));
			ac.setSwitchStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			ac.setTemperature(cursor.getInt((cursor.getColumnIndex("temperature"))));
		}
		
		cursor.close();
		return ac;
	}
	
	/**
	 * 添加红外线设备
	 * @param device 红外线设备
	 * @return
	 */
	public int addInfraredDevice(InfraredDevice device) {
		// A null device returns -1 without touching the table.
		int id = -1;
		if(device == null){
			return id;
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put("deviceName", device.getDeviceName() );
		initialValues.put("deviceType", device.getDeviceType());
		// The column is spelled forwordID. It is written from getForwordID and read back through
		// setForwardID.
		initialValues.put("forwordID", device.getForwordID());
		initialValues.put("hostID", device.getHostID());
		initialValues.put("status", device.getStatus());
		initialValues.put("connectType", device.getConnectType());
		initialValues.put("musicHost", device.getMusicHost());
		initialValues.put("airAlias", device.getAirAlias());
		
		// deviceID is not written, so the returned row id becomes the device's ID for its keys and
		// config.
		id = (int) db.insert("InfraredDevice", null, initialValues);
		return id;
	}
	
	/**
	 * 批量添加红外设备
	 * @param deviceList
	 */
	public void addInfraredDevices(List<InfraredDevice> deviceList){
		
		// Each row is a separate execSQL with no surrounding transaction. If one insert throws
		// SQLException, the rows before it stay inserted. A null list throws before anything is
		// written. airAlias is not in the column list, so batch rows take that column's default.
		for(InfraredDevice dev : deviceList){
			db.execSQL("INSERT INTO InfraredDevice(deviceName,deviceType,forwordID,hostID,connectType,musicHost,status) VALUES(?, ?, ?, ?, ?,?,?)",
					new Object[]{dev.getDeviceName(),dev.getDeviceType(),dev.getForwordID(),dev.getHostID(),dev.getConnectType(),dev.getMusicHost(),dev.getStatus()});
		}		
	}
	
	/**
	 * 删除红外设备
	 * @param device
	 */
	public int deleteInfraredDevice(InfraredDevice device) {
		// The device's keys and config stay. deleteInfraredDevKeysByDevID and deleteTimeOutKeys
		// remove keys separately.
		if(device!=null){
			// A null device deletes nothing and returns 0 without touching the database.
			return db.delete("InfraredDevice", "deviceID = ?",new String[] {""+device.getDeviceID()});
		}
		return 0;
	}
	
	/**
	 * 修改所有设备的hostID
	 * @param homeID
	 * @return
	 */
	public int updateAllInfraredDevHost(int homeID){
		// Sets every infrared device's host to homeID, whatever its previous value.
		ContentValues values = new ContentValues();  
		values.put("hostID", homeID); 
        // The null where clause updates every row in InfraredDevice. The result is the number of
        // rows changed.
        return db.update("InfraredDevice", values, null,null); 
	}
	
	/**
	 * 编辑红外线设备
	 * @param device  红外线设备
	 */
	public int updateInfraredDevice(InfraredDevice device) {		
		int cnt =0;
		if(device == null){
			return cnt;
		}		
		// deviceType and status are left out of the update, so those columns keep their stored
		// values.
		ContentValues initialValues = new ContentValues();
		initialValues.put("deviceName", device.getDeviceName() );
		initialValues.put("forwordID", device.getForwordID());
		initialValues.put("hostID", device.getHostID());		
		initialValues.put("connectType", device.getConnectType());
		initialValues.put("musicHost", device.getMusicHost());
		initialValues.put("airAlias", device.getAirAlias());
		
		// Zero is returned both for a null device and for a deviceID with no row.
		cnt = db.update("InfraredDevice", initialValues, "deviceID=?", new String[]{""+device.getDeviceID()});
		return cnt;
	}
	
	/**
	 * 根据设备ID查询红外设备
	 * @param deviceID
	 * @return
	 */
	public static InfraredDevice selectIOSInfraredDevice(int deviceID, SQLiteDatabase db) {
		InfraredDevice item = null;
		// This is the same mapping as selectInfraredDevice, but it reads from the database passed
		// in. It returns null when deviceID is absent.
		Cursor cursor = db.rawQuery("select * from InfraredDevice where deviceID=?", new String[] {""+deviceID});
		if (cursor.moveToNext()) {
			item = new InfraredDevice();
			item.setDeviceID(deviceID);			
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			item.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			item.setForwardID(cursor.getInt(cursor.getColumnIndex("forwordID")));
			item.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));			
			item.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
			item.setMusicHost(cursor.getInt(cursor.getColumnIndex("musicHost")));
			item.setAirAlias(cursor.getInt(cursor.getColumnIndex("airAlias")));
		}
		cursor.close();
		return item;
	}
	
	/**
	 * 根据设备ID查询红外设备
	 * @param deviceID
	 * @return
	 */
	public InfraredDevice selectInfraredDevice(int deviceID) {
		// Returns null when no row has this deviceID. The ID is copied from the argument.
		InfraredDevice item = null;
		Cursor cursor = db.rawQuery("select * from InfraredDevice where deviceID=?", new String[] {""+deviceID});
		if (cursor.moveToNext()) {
			item = new InfraredDevice();
			item.setDeviceID(deviceID);			
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			item.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			item.setForwardID(cursor.getInt(cursor.getColumnIndex("forwordID")));
			item.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));			
			item.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
			item.setMusicHost(cursor.getInt(cursor.getColumnIndex("musicHost")));
			item.setAirAlias(cursor.getInt(cursor.getColumnIndex("airAlias")));
		}
		cursor.close();
		return item;
	}
	
	
	
	/**
	 * 查询指定类型的第一个有线设备
	 * @param devicetype
	 * @return
	 */
	public WiredDevice selectWiredDevicebydeviceType(int devicetype) {
		WiredDevice item = null;
		// limit 1 with no order by, so when several rows share the type, which one is returned is
		// up to SQLite. The result is null when none exist.
		Cursor cursor = db.rawQuery("select * from WiredDevice where deviceType=? limit 1", new String[] {""+devicetype});
		if (cursor.moveToNext()) {
			item = new WiredDevice();
			// WiredDevice keeps deviceID as text, unlike the infrared and wireless tables, which
			// read it as an int.
			item.setDeviceID(cursor.getString((cursor.getColumnIndex("deviceID"))));			
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			item.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			item.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));			
			item.setSubType(cursor.getInt(cursor.getColumnIndex("subtype")));
			item.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
		}
		cursor.close();
		return item;
	}
		
		
	/**
	 * 查询指定类型的第一个红外设备
	 * @param deviceType
	 * @return
	 */
	public InfraredDevice selectInfraredDeviceByType(int deviceType) {
		InfraredDevice item = null;
		// limit 1 with no order by, so the row chosen among several of the same type is not fixed.
		// The result is null when none exist.
		Cursor cursor = db.rawQuery("select * from InfraredDevice where deviceType=? limit 1", new String[] {""+deviceType});
		if (cursor.moveToNext()) {
			item = new InfraredDevice();
			item.setDeviceID(cursor.getInt((cursor.getColumnIndex("deviceID"))));			
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			item.setDeviceType(deviceType);
			item.setForwardID(cursor.getInt(cursor.getColumnIndex("forwordID")));
			item.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));			
			item.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
			item.setMusicHost(cursor.getInt(cursor.getColumnIndex("musicHost")));
			item.setAirAlias(cursor.getInt(cursor.getColumnIndex("airAlias")));
		}
		cursor.close();
		return item;
	}
	
	/**
	 * 查询指定类型的所有红外设备
	 * @param deviceType
	 * @return
	 */
	public List<InfraredDevice> selectInfraredDevicesByType(int deviceType) {
		// This delegates to the static overload using this helper's db.
		return SqlHelp.selectInfraredDevicesByType(db, deviceType);
	}
	
	/**
	 * 查询指定类型的所有红外设备
	 * @param deviceType
	 * @return
	 */
	private static List<InfraredDevice> selectInfraredDevicesByType(SQLiteDatabase db, int deviceType) {
		// deviceType is copied from the argument. An unknown type gives an empty list.
		List<InfraredDevice> Infrareddevices = new ArrayList<InfraredDevice>();
		Cursor cursor = db.rawQuery("select * from InfraredDevice where deviceType=?", new String[] {""+deviceType});
		while (cursor.moveToNext()) {
			InfraredDevice item = new InfraredDevice();
			item.setDeviceID(cursor.getInt((cursor.getColumnIndex("deviceID"))));			
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			item.setDeviceType(deviceType);
			item.setForwardID(cursor.getInt(cursor.getColumnIndex("forwordID")));
			item.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));			
			item.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
			item.setMusicHost(cursor.getInt(cursor.getColumnIndex("musicHost")));
			item.setAirAlias(cursor.getInt(cursor.getColumnIndex("airAlias")));
			Infrareddevices.add(item);
		}
		cursor.close();
		return Infrareddevices;
	}
	
	/**
	 * 红外设备名称是否存在
	 * @param devType 设备类型
	 * @return 该类型下是否已有同名设备
	 */
	public boolean isInfraredDevNameExist(int devType,String devName){
		int cnt = 0;
		// devName is bound as an argument rather than joined into the SQL. The Android binder
		// rejects a null bind value, so a null name throws instead of matching nothing.
		Cursor cursor = db.rawQuery("select count(*) xcount from InfraredDevice where deviceType=? and deviceName=?", new String[]{""+devType,devName});
		if (cursor.moveToNext()) {
			cnt = cursor.getInt(0);
		}
		cursor.close();
		return cnt>0 ? true:false;
	}
	
	/**
	 * A count query always returns one row, so an empty table gives 0.
	 */
	public int selectInfraredDevicesCount(){
		int cnt = 0;
		Cursor cursor = db.rawQuery("select count(*) xcount from InfraredDevice", null);
		if (cursor.moveToNext()) {
			cnt = cursor.getInt(0);
		}
		cursor.close();
		return cnt;
	}
	
	/**
	 * Static twin of selectInfraredDevices for callers holding their own database.
	 */
	public static List<InfraredDevice> selectAllInfraredDevices(SQLiteDatabase db) {
		List<InfraredDevice> Infrareddevices = new ArrayList<InfraredDevice>();
		Cursor cursor = db.rawQuery("select * from InfraredDevice", null);
		while (cursor.moveToNext()) {
			InfraredDevice item = new InfraredDevice();
			item.setDeviceID(cursor.getInt((cursor.getColumnIndex("deviceID"))));			
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			item.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			item.setForwardID(cursor.getInt(cursor.getColumnIndex("forwordID")));
			item.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			item.setMusicHost(cursor.getInt(cursor.getColumnIndex("musicHost")));
			item.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
			item.setAirAlias(cursor.getInt(cursor.getColumnIndex("airAlias")));
			Infrareddevices.add(item);
		}
		cursor.close();
		return Infrareddevices;
	}
	
	/**
	 * 查询所有的红外设备
	 * @return
	 */
	public List<InfraredDevice> selectInfraredDevices() {
		// Same mapping as selectAllInfraredDevices, but on db.
		List<InfraredDevice> Infrareddevices = new ArrayList<InfraredDevice>();
		Cursor cursor = db.rawQuery("select * from InfraredDevice", null);
		while (cursor.moveToNext()) {
			InfraredDevice item = new InfraredDevice();
			item.setDeviceID(cursor.getInt((cursor.getColumnIndex("deviceID"))));			
			item.setDeviceName(cursor.getString((cursor.getColumnIndex("deviceName"))));
			item.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
			item.setForwardID(cursor.getInt(cursor.getColumnIndex("forwordID")));
			item.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
			item.setStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			item.setMusicHost(cursor.getInt(cursor.getColumnIndex("musicHost")));
			item.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
			item.setAirAlias(cursor.getInt(cursor.getColumnIndex("airAlias")));
			Infrareddevices.add(item);
		}
		cursor.close();
		return Infrareddevices;
	}
	
	/**
	 * 查看红外线按键值是否存在
	 * @param keyValue 按键值
	 * @return 是否存在
	 */
	public boolean isExistInfraredDevKeyValue(int devType,int keyValue) {
		boolean isExist = false;
		//获取和keyValue相同的key  
		List<Integer> devIDList = new ArrayList<Integer>();
		// This is a two-step lookup. First it collects every device that owns a key with this
		// value, then it checks whether any of those devices has the given type. For example, if
		// keyValue 7 exists on devices 3 and 9 and only device 9 has devType, the second query for
		// 9 returns true.
		Cursor cursor = db.rawQuery("select deviceID from InfraredDevKey where keyValue=?", new String[] {""+keyValue});
		while (cursor.moveToNext()) {			
			devIDList.add(cursor.getInt(cursor.getColumnIndex("deviceID")));
		}
		cursor.close();
		
		// With no matching keys, the per-device queries are skipped and the result is false.
		if(devIDList.size()==0) return isExist;
		
		// Stops at the first device that has the requested type.
		for(int i=0;i<devIDList.size();i++)
		{
			cursor = db.rawQuery("select deviceID from InfraredDevice where deviceType=? and deviceID=?", new String[] {""+devType,""+String.valueOf(devIDList.get(i))});
			if (cursor.moveToNext()) {
				isExist = true;
				// The cursor is reassigned on every pass, so it has to be closed here before the
				// early return as well as after each miss.
				cursor.close();
				return isExist;
			}
			cursor.close();
		}
		return isExist;
	}
	
	/**
	 * 添加红外线设备按键
	 * @param devKey 红外线设备按键
	 */
	public int addInfraredDevKey(InfraredDevKey devKey) {
		// A null key returns -1 without an insert. keyID is not written.
		int id = -1;
		if(devKey == null){
			return id;
		}
		ContentValues initialValues = new ContentValues();
		
		initialValues.put("keyName", devKey.getKeyName());
		initialValues.put("deviceID", devKey.getDeviceID());
		initialValues.put("keyValue", devKey.getKeyValue());
		initialValues.put("status", devKey.getStatus());
		
		// A failed insert gives -1, the same value as a null key.
		id = (int) db.insert("InfraredDevKey", null, initialValues);
		
		return id;
	}
	public void addInfraredDevKeys(List<InfraredDevKey> devKeyList){
		
		// One statement per key with no transaction, so a failure partway leaves the earlier keys
		// stored.
		for(InfraredDevKey devKey : devKeyList){
			db.execSQL("INSERT INTO InfraredDevKey(keyName,deviceID,keyValue,status) VALUES(?, ?, ?, ?)",
					new Object[]{devKey.getKeyName(),devKey.getDeviceID(),devKey.getKeyValue(),devKey.getStatus()});
		}		
	}
	
	/**
	 * 删除红外线设备按键
	 * @param devKey 红外线设备按键
	 * @return 影响的记录条数
	 */
	public int deleteInfraredDevKey(InfraredDevKey devKey) {
		if(devKey!=null){
			// The key row is matched on keyID, which is taken from getId.
			return db.delete("InfraredDevKey", "keyID = ?",new String[] {""+devKey.getId()});
		}
		return 0;
	}

    /**
 * Reads and writes for infrared keys, app entries, scene areas, scenes and wireless scenes.
 * Instance methods use the db field, and the static variants take the database as an argument.
 * Every method closes its cursor before returning, and none opens a transaction.
 */

    public int deleteInfraredDevKey(int keyID) {
        // Deletes one key by keyID and returns 0 when it is absent.
        return db.delete("InfraredDevKey", "keyID = ?", new String[] { keyID + "" });
    }

    /**
     * Removes every key of the device and returns how many were deleted. Scene devices that name
     * those keys are not touched.
     */
    public int deleteInfraredDevKeysByDevID(int deviceID) {
        return db.delete("InfraredDevKey", "deviceID = ?", new String[] { deviceID + "" });
    }

    public int updateInfraredDevKey(InfraredDevKey infraredDevKey) {
        // Delegates to the static overload, which upgradeDB2To3 also uses.
        return updateInfraredDevKey(db, infraredDevKey);
    }

    /**
     * Only keyName and keyValue are written, and deviceID and status are left as stored. A null
     * key returns 0 rows changed.
     */
    private static int updateInfraredDevKey(SQLiteDatabase db, InfraredDevKey infraredDevKey) {
        int result = 0;
        if (infraredDevKey != null) {
            ContentValues values = new ContentValues();
            values.put("keyName", infraredDevKey.getKeyName());
            values.put("keyValue", infraredDevKey.getKeyValue());
            result = db.update("InfraredDevKey", values, "keyID" + "=?", new String[] { infraredDevKey.getId() + "" });
        }
        return result;
    }


    /**
     * count(*) always yields exactly one row, so a device with no keys returns 0.
     */
    public int selectInfraredDevKeyCount(int devID) {
        int result = 0;
        Cursor cursor = db.rawQuery("select count(*) xcount from InfraredDevKey where deviceID=? ", new String[] { devID + ""});
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    /**
     * Private, and called by SCStoIOS to build the wireless scene order rows. It reads from the
     * database passed in.
     */
    private List<UnionWirelessSceneDevData> selectAllWirelessSceneDevices(SQLiteDatabase db) {
        List<UnionWirelessSceneDevData> wirelessSceneDevices = new ArrayList<UnionWirelessSceneDevData>();
        // These are inner joins, so a scene device whose wireless device has no room, or whose
        // room has no floor, is left out of the result.
        Cursor cursor = db.rawQuery(
                "select WirelessSceneDevice.*, Room.roomID, Floor.floorID " +
               " from WirelessSceneDevice,floor,room,WirelessDevice "+
               " where Room.floorID = Floor.floorID and " +
               " WirelessDevice.roomID = Room.roomID and " +
               " WirelessSceneDevice.deviceID = WirelessDevice.deviceID",
                null);
        // Logs the joined row count only.
        Log.d("selectAllWirelessS", cursor.getCount()+"");
        while (cursor.moveToNext()) {


            UnionWirelessSceneDevData unionWirelessSceneDevData = new UnionWirelessSceneDevData();
            unionWirelessSceneDevData.wirelessSceneDevice = new WirelessSceneDevice();
            unionWirelessSceneDevData.floor = new Floor();
            unionWirelessSceneDevData.room = new Room();



            int sceneid = cursor.getInt(cursor.getColumnIndex("sceneID"));
            int deviceId = cursor.getInt(cursor.getColumnIndex("deviceId"));
            int deviceType = cursor.getInt(cursor.getColumnIndex("deviceType"));
            int switchstatus = cursor.getInt(cursor.getColumnIndex("switchStatus"));
            int floorId = cursor.getInt(cursor.getColumnIndex("floorID"));
            int roomId = cursor.getInt(cursor.getColumnIndex("roomID"));
            int id = cursor.getInt(cursor.getColumnIndex("WSDID"));

            // The values read above are for logging only. The object below is filled by reading
            // each column again.
            Log.d("selectAllWirelessS",
                "selectAllWirelessSceneDevices: "
                    + sceneid + ", "
                    + deviceId + ", "
                    + deviceType + ", "
                    + switchstatus + ", "
                    + floorId + ", "
                    + roomId + ", "
                    + id
            );

            unionWirelessSceneDevData.wirelessSceneDevice.setId(cursor.getInt(cursor.getColumnIndex("WSDID")));
            unionWirelessSceneDevData.wirelessSceneDevice.setSceneID(cursor.getInt(cursor.getColumnIndex("sceneID")));
            unionWirelessSceneDevData.wirelessSceneDevice.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceId")));
            unionWirelessSceneDevData.wirelessSceneDevice.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            unionWirelessSceneDevData.wirelessSceneDevice.setSwitchStatus(cursor.getInt(cursor.getColumnIndex("switchStatus")));

            unionWirelessSceneDevData.floor.setFloorID(cursor.getInt(cursor.getColumnIndex("floorID")));
            unionWirelessSceneDevData.room.setRoomID(cursor.getInt(cursor.getColumnIndex("roomID")));
            wirelessSceneDevices.add(unionWirelessSceneDevData);
        }
        cursor.close();
        return wirelessSceneDevices;
    }

    /**
     * Every infrared key, with keyID as the object's id. Row order is whatever SQLite returns.
     */
    public static List<InfraredDevKey> selectAllInfraredDevKeys(SQLiteDatabase db) {
        List<InfraredDevKey> infraredDevKeys = new ArrayList<InfraredDevKey>();
        Cursor cursor = db.rawQuery("select * from InfraredDevKey", null);
        while (cursor.moveToNext()) {
            InfraredDevKey infraredDevKey = new InfraredDevKey();
            infraredDevKey.setId(cursor.getInt(cursor.getColumnIndex("keyID")));
            infraredDevKey.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
            infraredDevKey.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
            infraredDevKey.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            infraredDevKey.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            infraredDevKeys.add(infraredDevKey);
        }
        cursor.close();
        return infraredDevKeys;
    }

    /**
     * This matches selectInfraredDevKey but takes the database explicitly. It returns null when no
     * key has this keyID, and the ID is copied from the argument rather than read back.
     */
    public static InfraredDevKey selectIosInfraredDevKey(SQLiteDatabase db, int infraredDevKeyID) {
        InfraredDevKey infraredDevKey = null;
        Cursor cursor = db.rawQuery("select * from InfraredDevKey where keyID=?", new String[] { infraredDevKeyID + "" });
        if(cursor.moveToNext()){
            infraredDevKey = new InfraredDevKey();
            infraredDevKey.setId(infraredDevKeyID);
            infraredDevKey.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
            infraredDevKey.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
            infraredDevKey.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            infraredDevKey.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        }
        cursor.close();
        return infraredDevKey;
    }

    /**
     * Returns null when no key has this keyID.
     */
    public InfraredDevKey selectInfraredDevKey(int infraredDevKeyID) {
        InfraredDevKey infraredDevKey = null;
        Cursor cursor = db.rawQuery("select * from InfraredDevKey where keyID=?", new String[] { infraredDevKeyID + "" });
        if(cursor.moveToNext()){
            infraredDevKey = new InfraredDevKey();
            infraredDevKey.setId(infraredDevKeyID);
            infraredDevKey.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
            infraredDevKey.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
            infraredDevKey.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            infraredDevKey.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        }
        cursor.close();
        return infraredDevKey;
    }

    /**
     * Same mapping as selectAllInfraredDevKeys, but on db.
     */
    public List<InfraredDevKey> selectInfraredDevKeys() {
        List<InfraredDevKey> infraredDevKeys = new ArrayList<InfraredDevKey>();
        Cursor cursor = db.rawQuery("select * from InfraredDevKey", null);
        while (cursor.moveToNext()) {
            InfraredDevKey infraredDevKey = new InfraredDevKey();
            infraredDevKey.setId(cursor.getInt(cursor.getColumnIndex("keyID")));
            infraredDevKey.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
            infraredDevKey.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
            infraredDevKey.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            infraredDevKey.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            infraredDevKeys.add(infraredDevKey);
        }
        cursor.close();
        return infraredDevKeys;
    }

    /**
     * Every key stored for the device is returned, whatever its status. The device ID on each
     * result is the argument itself.
     */
    private static List<InfraredDevKey> selectInfraredDevKeysByDevID(SQLiteDatabase db, int infraredDevID) {
        List<InfraredDevKey> infraredDevKeys = new ArrayList<InfraredDevKey>();
        Cursor cursor = db.rawQuery("select * from InfraredDevKey where deviceID=?", new String[] { infraredDevID + "" });
        while (cursor.moveToNext()) {
            InfraredDevKey infraredDevKey = new InfraredDevKey();
            infraredDevKey.setId(cursor.getInt(cursor.getColumnIndex("keyID")));
            infraredDevKey.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
            infraredDevKey.setDeviceID(infraredDevID);
            infraredDevKey.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            infraredDevKey.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            infraredDevKeys.add(infraredDevKey);
        }
        cursor.close();
        return infraredDevKeys;
    }


    /**
     * keyName is bound as a query argument, and Android's SQLite binding rejects null arguments.
     * Only keys whose name matches exactly are returned.
     */
    private static List<InfraredDevKey> selectInfraredDevKeysByDevID(SQLiteDatabase db, int infraredDevID, String keyName) {
        List<InfraredDevKey> infraredDevKeys = new ArrayList<InfraredDevKey>();
        Cursor cursor = db.rawQuery("select * from InfraredDevKey where deviceID=? and keyName=?", new String[] { infraredDevID + "" , keyName});
        while (cursor.moveToNext()) {
            InfraredDevKey infraredDevKey = new InfraredDevKey();
            infraredDevKey.setId(cursor.getInt(cursor.getColumnIndex("keyID")));
            infraredDevKey.setKeyName(keyName);
            infraredDevKey.setDeviceID(infraredDevID);
            infraredDevKey.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            infraredDevKey.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            infraredDevKeys.add(infraredDevKey);
        }
        cursor.close();
        return infraredDevKeys;
    }


    /**
     * This runs one query per device of the given type. Results are grouped in device order, and
     * within each device in cursor order. If no device has this type, the list is empty.
     */
    private static List<InfraredDevKey> selectInfraredDevKeys(SQLiteDatabase db, int infraredDevType, String keyName) {
        List<Integer> deviceIDs = new ArrayList<Integer>();
        Cursor devCursor = db.rawQuery("select deviceID from InfraredDevice where deviceType=?", new String[] {""+infraredDevType});
        while (devCursor.moveToNext()) {
            deviceIDs.add(devCursor.getInt(0));
        }
        devCursor.close();
        List<InfraredDevKey> infraredDevKeys = new ArrayList<InfraredDevKey>();
        for(int i=0; i<deviceIDs.size(); i++) {
            List<InfraredDevKey> deviceKeys = selectInfraredDevKeysByDevID(db, deviceIDs.get(i),keyName);
            for(int j=0; j<deviceKeys.size(); j++) {
                infraredDevKeys.add(deviceKeys.get(j));
            }
        }
        return infraredDevKeys;
    }

    /**
     * Names are matched per device, so the same key name may exist on another device.
     */
    public boolean isInfraredDevKeyNameExist(int devId, String name) {
        boolean isExist = false;
        int result = 0;
        Cursor cursor = db.rawQuery("select count(*) xcount from InfraredDevKey where deviceID=? and keyName=?", new String[] { devId+"",name });
        if(cursor.moveToNext()){
            result = cursor.getInt(0);
        }
        cursor.close();
        if(result > 0){
            isExist = true;
        }
        return isExist;
    }

    /**
     * Only keys with status 1 are returned, so status is set to 1 without reading the column.
     */
    public List<InfraredDevKey> selectInfraredDevDefaultKeys(int infraredDevID) {
        List<InfraredDevKey> infraredDevKeys = new ArrayList<InfraredDevKey>();
        Cursor cursor = db.rawQuery("select * from InfraredDevKey where deviceID=? and status=?", new String[] { infraredDevID + "", "1" });
        while (cursor.moveToNext()) {
            InfraredDevKey infraredDevKey = new InfraredDevKey();
            infraredDevKey.setId(cursor.getInt(cursor.getColumnIndex("keyID")));
            infraredDevKey.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
            infraredDevKey.setDeviceID(infraredDevID);
            infraredDevKey.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            infraredDevKey.setStatus(1);
            infraredDevKeys.add(infraredDevKey);
        }
        cursor.close();
        return infraredDevKeys;
    }

    /**
     * Delegates to the private static overload on db.
     */
    public List<InfraredDevKey> selectInfraredDevKeysByDevID(int infraredDevID) {
        return selectInfraredDevKeysByDevID(db, infraredDevID);
    }





    public void deleteSceneDeviceByInfraredKeyID(int infraredKeyID) {
        // Only rows with connectType 1 and sceneType 2 are removed, so other scene devices sharing
        // the same deviceID stay. The int is concatenated directly, so the statement can only
        // contain digits there.
        db.execSQL("delete  from  SceneDevice where connectType = 1 and sceneType = 2 and deviceID ="+infraredKeyID);
    }

    /**
     * Returns -1 for a null app, and -1 from insert on failure. Otherwise the row id is returned,
     * narrowed from long to int.
     */
    public int addMyApplication(AppInfo app) {
        int result = -1;
        if (app == null) {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put("appName", app.getAppLabel());
        values.put("packageName", app.getPkgName());
        result = (int)db.insert("myApplication", null, values);
        return result;
    }

    /**
     * Deletes one app entry by appID and returns 0 when it is absent.
     */
    public int deleteMyApplication(int appID) {
        return db.delete("myApplication", "appID = ?", new String[] { appID + "" });
    }

    /**
     * Every stored app entry, with the appName column read back as the label.
     */
    public List<AppInfo> selectMyApplications() {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        Cursor cursor = db.rawQuery("select * from myApplication", null);
        while (cursor.moveToNext()) {
            AppInfo app = new AppInfo();
            app.setAppID(cursor.getInt(cursor.getColumnIndex("appID")));
            app.setAppLabel(cursor.getString(cursor.getColumnIndex("appName")));
            app.setPkgName(cursor.getString(cursor.getColumnIndex("packageName")));
            apps.add(app);
        }
        cursor.close();
        return apps;
    }

    /**
     * This is an exact match on packageName. A null name cannot be bound as an argument.
     */
    public boolean isAppPkgNameExist(String packageName) {
        boolean isExist = false;
        int result = 0;
        Cursor cursor = db.rawQuery("select count(*) xcount from myApplication where packageName=?", new String[] {packageName});
        if(cursor.moveToNext()){
            result = cursor.getInt(0);
        }
        cursor.close();
        if(result > 0){
            isExist = true;
        }
        return isExist;
    }

    /**
     * Returns -1 for a null area or a failed insert. Otherwise the new row id is returned as an
     * int.
     */
    public int addSceneArea(SceneArea sceneArea) {
        int result = -1;
        if (sceneArea == null) {
            return result;
        }
        ContentValues values = new ContentValues();
        values.put("areaName", sceneArea.getAreaName());
        values.put("status", sceneArea.getStatus());
        result = (int)db.insert("SceneArea", null, values);
        return result;
    }

    /**
     * The area's scenes are not removed. deleteScenesByAreaID does that with the same areaID.
     */
    public int deleteSceneArea(int areaID) {
        return db.delete("SceneArea", "areaID = ?", new String[] { areaID + "" });
    }

    /**
     * Only the name changes, and status stays as stored. A null area returns 0.
     */
    public int updateSceneArea(SceneArea sceneArea) {
        int result = 0;
        if (sceneArea != null) {
            ContentValues values = new ContentValues();
            values.put("areaName", sceneArea.getAreaName());
            result = db.update("SceneArea", values, "areaID" + "=?", new String[] { sceneArea.getAreaID() + "" });
        }
        return result;
    }


    /**
     * Returns null when no area has this ID.
     */
    public SceneArea selectSceneArea(int areaID) {
        SceneArea sceneArea = null;
        Cursor cursor = db.rawQuery("select * from SceneArea where areaID=?", new String[] { areaID + "" });
        if(cursor.moveToNext()){
            sceneArea = new SceneArea();
            sceneArea.setAreaID(areaID);
            sceneArea.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
            sceneArea.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        }
        cursor.close();
        return sceneArea;
    }

    public static List<Scene> selectAllScenes(SQLiteDatabase db) {
        List<Scene> scenes = new ArrayList<Scene>();
        Cursor cursor = db.rawQuery("select * from Scene", null);
        while (cursor.moveToNext()) {
            Scene scene = new Scene();
            // This reads the sceneID column and keyvalue separately, while selectScenes and
            // selectScenesByAreaID take the scene ID from keyvalue. The two kinds of list are not
            // interchangeable.
            scene.setSceneID(cursor.getInt(cursor.getColumnIndex("sceneID")));
            scene.setAreaID(cursor.getInt(cursor.getColumnIndex("areaID")));
            scene.setSceneName(cursor.getString(cursor.getColumnIndex("sceneName")));
            scene.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            scene.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            scene.setKeyvalue(cursor.getInt(cursor.getColumnIndex("keyvalue")));
            scenes.add(scene);
        }
        cursor.close();
        return scenes;
    }

    /**
     * Every scene area, with areaID as the object's ID.
     */
    public static List<SceneArea> selectAllSceneAreas(SQLiteDatabase db) {
        List<SceneArea> scenes = new ArrayList<SceneArea>();
        Cursor cursor = db.rawQuery("select * from SceneArea", null);
        while (cursor.moveToNext()) {
            SceneArea sceneArea = new SceneArea();
            sceneArea.setAreaID(cursor.getInt(cursor.getColumnIndex("areaID")));
            sceneArea.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
            sceneArea.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            scenes.add(sceneArea);
        }
        cursor.close();
        return scenes;
    }

    /**
     * Same mapping as selectAllSceneAreas, but on db.
     */
    public List<SceneArea> selectSceneAreas() {
        List<SceneArea> scenes = new ArrayList<SceneArea>();
        Cursor cursor = db.rawQuery("select * from SceneArea", null);
        while (cursor.moveToNext()) {
            SceneArea sceneArea = new SceneArea();
            sceneArea.setAreaID(cursor.getInt(cursor.getColumnIndex("areaID")));
            sceneArea.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
            sceneArea.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            scenes.add(sceneArea);
        }
        cursor.close();
        return scenes;
    }

    /**
     * The name is checked across all areas, not within any one parent.
     */
    public boolean isSceneAreaNameExist(String areaName) {
        boolean isExist = false;
        int result = 0;
        Cursor cursor = db.rawQuery("select count(*) xcount from SceneArea where areaName=?", new String[] {areaName});
        if(cursor.moveToNext()){
            result = cursor.getInt(0);
        }
        cursor.close();
        if(result > 0){
            isExist = true;
        }
        return isExist;
    }

    /**
     * Returns -1 for a null scene. The incoming scene object is modified, because its ID is set to
     * the one chosen here.
     */
    public int addScene(Scene scene) {
        int result = -1;
        if (scene == null) {
            return result;
        }
        // 查询未包含的编码
        int sceneID;

        // Scenes are keyed by the keyvalue column, so the lowest unused ID from 1 to 254 is taken.
        // With IDs 1, 2 and 4 already stored, the new scene gets 3. If all 254 are taken, the loop
        // ends without a match and the scene keeps the ID it came in with.
        for (sceneID = 1; sceneID< 255; ++sceneID) {
            // Each candidate runs one count query, so finding a free ID can take up to 254
            // queries.
            if (!isSceneIDExist(sceneID)) {
                scene.setSceneID(sceneID);
                break;
            }
        }

        ContentValues values = new ContentValues();



        values.put("areaID", scene.getAreaID());
        values.put("sceneName", scene.getSceneName());
        values.put("tag", scene.getTag());
        values.put("status", scene.getStatus());
        // The chosen scene ID goes into keyvalue. selectScene, deleteScene, updateScene and
        // isSceneIDExist all look scenes up by this column, not by sceneID.
        values.put("keyvalue", scene.getSceneID());

        result = (int)db.insert("Scene", null, values);
        // The row id from insert is discarded, so callers get the scene ID (1 to 254), not the
        // SQLite row id. If the insert fails, the ID is still returned.
        result = scene.getSceneID();
        return result;
    }

    public void addScenes(List<Scene> scenes) {
        for(Scene scene : scenes)
        {
            // Each scene's own ID is written into keyvalue with no free-ID search, so duplicates
            // are not prevented here. Each row is a separate statement outside any transaction, so
            // a failure partway leaves the earlier rows inserted.
            db.execSQL("INSERT INTO Scene(areaID,sceneName,tag,status,keyvalue) VALUES(?, ?, ?, ?, ?)",
                    new Object[] { scene.getAreaID(), scene.getSceneName(), scene.getTag(), scene.getStatus(), scene.getSceneID() });

        }
    }

    /**
     * This removes the scenes of an area. Any scene device rows tied to those scenes stay.
     */
    public int deleteScenesByAreaID(int areaID) {
        return db.delete("Scene", "areaID = ?", new String[] { areaID + "" });
    }

    /**
     * sceneID is matched against keyvalue, the column addScene stores the ID in.
     */
    public int deleteScene(int sceneID) {
        return db.delete("Scene", "keyvalue = ?", new String[] { sceneID + "" });
    }

    /**
     * Only the name changes, and the scene is found by keyvalue. A null scene returns 0.
     */
    public int updateScene(Scene scene) {
        int result = 0;
        if (scene != null) {
            ContentValues values = new ContentValues();
            values.put("sceneName", scene.getSceneName());
            result = db.update("Scene", values, "keyvalue" + "=?", new String[] { scene.getSceneID() + "" });
        }
        return result;
    }

    /**
     * Returns null when no scene has this keyvalue. The returned scene's ID is the argument.
     */
    public Scene selectScene(int sceneID) {
        Scene scene = null;
        Cursor cursor = db.rawQuery("select * from Scene where keyvalue=?", new String[] { sceneID + "" });
        if(cursor.moveToNext()){
            scene = new Scene();
            scene.setSceneID(sceneID);
            scene.setAreaID(cursor.getInt(cursor.getColumnIndex("areaID")));
            scene.setSceneName(cursor.getString(cursor.getColumnIndex("sceneName")));
            scene.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            scene.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        }
        cursor.close();
        return scene;
    }

    /**
     * Each scene's ID is its keyvalue, so these objects can be passed back to selectScene,
     * updateScene and deleteScene.
     */
    public List<Scene> selectScenes() {
        List<Scene> scenes = new ArrayList<Scene>();
        Cursor cursor = db.rawQuery("select * from Scene", null);
        while (cursor.moveToNext()) {
            Scene scene = new Scene();
            scene.setSceneID(cursor.getInt(cursor.getColumnIndex("keyvalue")));
            scene.setAreaID(cursor.getInt(cursor.getColumnIndex("areaID")));
            scene.setSceneName(cursor.getString(cursor.getColumnIndex("sceneName")));
            scene.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            scene.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            scenes.add(scene);
        }
        cursor.close();
        return scenes;
    }

    /**
     * areaID is copied from the argument, and each scene's ID is its keyvalue.
     */
    public List<Scene> selectScenesByAreaID(int areaID) {
        List<Scene> scenes = new ArrayList<Scene>();
        Cursor cursor = db.rawQuery("select * from Scene where areaID=?", new String[] { areaID + "" });
        while (cursor.moveToNext()) {
            Scene scene = new Scene();
            scene.setSceneID(cursor.getInt(cursor.getColumnIndex("keyvalue")));
            scene.setAreaID(areaID);
            scene.setSceneName(cursor.getString(cursor.getColumnIndex("sceneName")));
            scene.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            scene.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            scenes.add(scene);
        }
        cursor.close();
        return scenes;
    }

    /**
     * Names only need to be unique within an area, so the same name can exist in two areas.
     */
    public boolean isSceneNameExist(int areaID,String sceneName) {
        boolean isExist = false;
        int result = 0;
        Cursor cursor = db.rawQuery("select count(*) xcount from Scene where areaID=? and sceneName=?", new String[] { areaID+"",sceneName });
        if(cursor.moveToNext()){
            result = cursor.getInt(0);
        }
        cursor.close();
        if(result > 0){
            isExist = true;
        }
        return isExist;
    }

    /**
     * The parameter is a scene ID, looked up in the keyvalue column.
     */
    public boolean isSceneIDExist(int keyValue) {
        boolean isExist = false;
        int result = 0;
        Cursor cursor = db.rawQuery("select count(*) xcount from Scene where keyvalue=?", new String[] { keyValue+"" });
        if(cursor.moveToNext()){
            result = cursor.getInt(0);
        }
        cursor.close();
        isExist = (result > 0);
        return isExist;
    }


    /**
     * Returns -1 for a null scene or a failed insert. Otherwise the row id is returned. WSID is
     * not set on the passed object.
     */
    public int addWirelessScene(WirelessScene scene) {
        int result = -1;
        if (scene == null) {
            return result;
        }

        ContentValues values = new ContentValues();
        values.put("WSName", scene.getSceneName());
        values.put("keyValue", scene.getKeyValue());
        values.put("status", scene.getStatus());

        result = (int)db.insert("WirelessScene", null, values);
        return result;
    }

    /**
     * There is no transaction here, so a failure midway keeps the wireless scenes inserted before
     * it.
     */
    public void addWirelessScenes(List<WirelessScene> scenes) {
        for(WirelessScene scene : scenes)
        {
            db.execSQL("INSERT INTO WirelessScene(WSName,keyValue,status) VALUES(?, ?, ?)",
                    new Object[] { scene.getSceneName(), scene.getKeyValue(), scene.getStatus() });

        }
    }

    /**
     * The scene's ID is matched against WSID. A null scene deletes nothing and returns 0.
     */
    public int deleteWirelessScene(WirelessScene wirelessScene) {
        if(wirelessScene!=null) {
            return db.delete("WirelessScene", "WSID" + " = ?", new String[]{wirelessScene.getSceneID() + ""});
        }
        return 0;
    }


    /**
     * Both name and keyValue are overwritten, and status stays as stored. The row is found by
     * WSID.
     */
    public int updateWirelessScene(WirelessScene wirelessScene) {
        int result = 0;
        if (wirelessScene != null) {
            ContentValues values = new ContentValues();
            values.put("WSName", wirelessScene.getSceneName());
            values.put("keyValue", wirelessScene.getKeyValue());
            result = db.update("WirelessScene", values, "WSID" + "=?", new String[] { wirelessScene.getSceneID() + "" });
        }
        return result;
    }

    /**
 * Data access for wireless scenes, scene devices, environment monitors and their devices, all over
 * one SQLiteDatabase. Instance methods use the db field. The static select-all methods take the
 * database as an argument, so they run without an instance. Every method closes its cursor before
 * returning.
 */

    //WirelessScene
    public WirelessScene selectWirelessScene(int sceneID) {
        // Returns null when no WirelessScene row has this WSID. If several did, only the first is
        // read. The scene id is taken from the argument, not from the row.
        WirelessScene wirelessScene = null;
        Cursor c = db.rawQuery("select * from WirelessScene where WSID=?", new String[] { sceneID + "" });
        if (c.moveToNext()) {
            wirelessScene = new WirelessScene();
            wirelessScene.setSceneID(sceneID);
            wirelessScene.setSceneName(c.getString(c.getColumnIndex("WSName")));
            wirelessScene.setKeyValue(c.getInt(c.getColumnIndex("keyValue")));
            wirelessScene.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return wirelessScene;
    }
    /**
     * WSID becomes the scene ID, the value that deleteWirelessScene and updateWirelessScene match
     * on.
     */
    public List<WirelessScene> selectWirelessScenes() {
        List<WirelessScene> wirelessScenes = new ArrayList<WirelessScene>();
        Cursor c = db.rawQuery("select * from WirelessScene",null);
        while (c.moveToNext()) {
            WirelessScene wirelessScene = new WirelessScene();
            wirelessScene.setSceneID(c.getInt(c.getColumnIndex("WSID")));
            wirelessScene.setSceneName(c.getString(c.getColumnIndex("WSName")));
            wirelessScene.setKeyValue(c.getInt(c.getColumnIndex("keyValue")));
            wirelessScene.setStatus(c.getInt(c.getColumnIndex("status")));
            wirelessScenes.add(wirelessScene);
        }
        c.close();
        return wirelessScenes;
    }

    // SceneDevice
    public int addSceneDevice(SceneDevice sceneDevice) {
        // Returns -1 for a null device. db.insert also returns -1 when the insert fails, so the
        // caller cannot tell the two apart. Otherwise it returns the new row id, narrowed from
        // long to int.
        int id = -1;
        if (sceneDevice == null) {
            return id;
        }
        ContentValues values = new ContentValues();
        values.put("sceneID", sceneDevice.getSceneID());
        values.put("sceneType", sceneDevice.getSceneType() );
        values.put("deviceType", sceneDevice.getDeviceType() );
        values.put("deviceID", sceneDevice.getDeviceID() );
        values.put("switchStatus", sceneDevice.getSwitchStatus() );
        values.put("delay", sceneDevice.getDelay());
        values.put("hostID", sceneDevice.getHostID() );
        values.put("orderID", sceneDevice.getOrderID());
        values.put("music", sceneDevice.getMusic());
        values.put("voice", sceneDevice.getVoice());
        values.put("pattern", sceneDevice.getPattern());
        values.put("musicID", sceneDevice.getMusicID());
        values.put("connectType", sceneDevice.getConnectType());
        values.put("musicHost", sceneDevice.getMusicHost() );
        values.put("airTemp", sceneDevice.getAirTemp() );
        values.put("airModel", sceneDevice.getAirModel() );
        values.put("airSpeed", sceneDevice.getAirSpeed() );
        values.put("airDirection", sceneDevice.getAirDirection() );
        id = (int) db.insert("SceneDevice", null, values);
        return id;
    }
    //批量插入
    public void addSceneDevices(List<SceneDevice> sceneDevList,int SceneID, int addOrderId) {

        // Each device is stored under the SceneID argument and a running orderID that starts at
        // addOrderId, not under its own sceneID or orderID. With addOrderId 5 and three devices,
        // the rows get orderID 5, 6 and 7. An empty list inserts nothing.
        for (SceneDevice sceneDevice : sceneDevList) {
            // Every row is a separate execSQL, which throws SQLException on failure. Rows already
            // inserted stay unless the caller wraps the whole call in a transaction.
            db.execSQL("INSERT INTO SceneDevice(sceneID,sceneType,deviceType,deviceID,switchStatus,delay,hostID,music,voice,pattern,musicID,connectType,musicHost,orderID,airTemp,airModel,airSpeed,airDirection) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[] { SceneID,sceneDevice.getSceneType(),sceneDevice.getDeviceType(),
                            sceneDevice.getDeviceID() , sceneDevice.getSwitchStatus(), sceneDevice.getDelay(),
                            sceneDevice.getHostID(), sceneDevice.getMusic(), sceneDevice.getVoice(),
                            sceneDevice.getPattern(), sceneDevice.getMusicID(),sceneDevice.getConnectType(), sceneDevice.getMusicHost(),
                            addOrderId, sceneDevice.getAirTemp(),sceneDevice.getAirModel(), sceneDevice.getAirSpeed(), sceneDevice.getAirDirection()});
            // Incremented after every row, so the next device gets the next orderID.
            addOrderId++;
        }

    }
    // delete Device by SceneID
    public int deleteSceneDeviceBySceneID(int sceneID) {
        // Returns the number of rows removed, 0 when the scene has no devices.
        int n = db.delete("SceneDevice", "sceneID = ?", new String[] { sceneID + "" });
        return n;
    }

    /**
     * Deletes one row by SDID, its own key, and returns 0 when it is absent.
     */
    public int deleteSceneDevice(int sdid) {
        int n = db.delete("SceneDevice", "SDID = ?", new String[] {sdid + ""});
        return n;
    }
    public int deleteSceneDevice(int sceneType, int devID) {
        // Removes the device from every scene of that sceneType, not from a single scene.
        int n = db.delete("SceneDevice", "sceneType = ? and deviceID=?", new String[] {sceneType + "" , devID + ""});
        return n;
    }
    /**
     * 从所有的无线场景里面删掉这个设备
     */
    public void deleteWirelessSceneDeviceByDeviceID(int deviceId){
        // deviceId is an int, so the concatenated statement holds only digits. Nothing is
        // returned, so the caller cannot learn how many rows were removed.
        db.execSQL("delete from wirelessSceneDevice where deviceID = " + deviceId);
    }

    public int updateSceneDevice(SceneDevice sceneDevice) {
        // The row is matched by SDID, taken from getId(). sceneID is not written, so this method
        // cannot move a device to another scene. Returns 0 for a null device or when no row has
        // that SDID.
        int n = 0;
        if (sceneDevice != null) {
            ContentValues values = new ContentValues();
            values.put("sceneType", sceneDevice.getSceneType());
            values.put("deviceType", sceneDevice.getDeviceType() );
            values.put("deviceID", sceneDevice.getDeviceID() );
            values.put("switchStatus", sceneDevice.getSwitchStatus() );
            values.put("delay", sceneDevice.getDelay());
            values.put("hostID", sceneDevice.getHostID() );
            values.put("orderID", sceneDevice.getOrderID());
            values.put("music", sceneDevice.getMusic());
            values.put("voice", sceneDevice.getVoice());
            values.put("pattern", sceneDevice.getPattern());
            values.put("musicID", sceneDevice.getMusicID());
            values.put("connectType", sceneDevice.getConnectType());
            values.put("musicHost", sceneDevice.getMusicHost() );
            values.put("airTemp", sceneDevice.getAirTemp() );
            values.put("airModel", sceneDevice.getAirModel() );
            values.put("airSpeed", sceneDevice.getAirSpeed() );
            values.put("airDirection", sceneDevice.getAirDirection() );
            n = db.update("SceneDevice", values, "SDID=?",
                    new String[] { sceneDevice.getId() + "" });
        }
        return n;
    }

    public SceneDevice selectSceneDevice(int sdID) {
        // Returns null when no row has this SDID. The id is set from the argument.
        SceneDevice device = null;
        Cursor c = db.rawQuery("select * from SceneDevice where SDID=?", new String[]{sdID + ""});
        if (c.moveToNext()) {
            device = new SceneDevice();
            device.setId(sdID);
            // The four air columns are not read here, so the returned object keeps its default air
            // values. The list selects do read them.
            device.setSceneID(c.getInt(c.getColumnIndex("sceneID")));
            device.setSceneType(c.getInt(c.getColumnIndex("sceneType")));
            device.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            device.setDeviceID(c.getInt(c.getColumnIndex("deviceID")));
            device.setSwitchStatus(c.getInt(c.getColumnIndex("switchStatus")));
            device.setDelay(c.getInt(c.getColumnIndex("delay")));
            device.setHostID(c.getInt(c.getColumnIndex("hostID")));
            device.setOrderID(c.getInt(c.getColumnIndex("orderID")));
            device.setPattern(c.getInt(c.getColumnIndex("pattern")));
            device.setMusic(c.getInt(c.getColumnIndex("music")));
            device.setVoice(c.getInt(c.getColumnIndex("voice")));
            device.setMusicID(c.getInt(c.getColumnIndex("musicID")));
            device.setConnectType(c.getInt(c.getColumnIndex("connectType")));
            device.setMusicHost(c.getInt(c.getColumnIndex("musicHost")));
        }
        c.close();
        return device;
    }
    /**
     * Same column mapping as selectSceneDevices(), but run on the database passed in.
     */
    public static List<SceneDevice> selectAllSceneDevices(SQLiteDatabase db) {
        List<SceneDevice> devices = new ArrayList<SceneDevice>();
        Cursor cursor = db.rawQuery("select * from SceneDevice",null);
        while (cursor.moveToNext()) {
            SceneDevice sceneDevice = new SceneDevice();
            sceneDevice.setId(cursor.getInt(cursor.getColumnIndex("SDID")));
            sceneDevice.setSceneID(cursor.getInt(cursor.getColumnIndex("sceneID")));
            sceneDevice.setSceneType(cursor.getInt(cursor.getColumnIndex("sceneType")));
            sceneDevice.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            sceneDevice.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
            sceneDevice.setSwitchStatus(cursor.getInt(cursor.getColumnIndex("switchStatus")));
            sceneDevice.setDelay(cursor.getInt(cursor.getColumnIndex("delay")));
            sceneDevice.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
            sceneDevice.setOrderID(cursor.getInt(cursor.getColumnIndex("orderID")));
            sceneDevice.setPattern(cursor.getInt(cursor.getColumnIndex("pattern")));
            sceneDevice.setMusic(cursor.getInt(cursor.getColumnIndex("music")));
            sceneDevice.setVoice(cursor.getInt(cursor.getColumnIndex("voice")));
            sceneDevice.setMusicID(cursor.getInt(cursor.getColumnIndex("musicID")));
            sceneDevice.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
            sceneDevice.setMusicHost(cursor.getInt(cursor.getColumnIndex("musicHost")));
            sceneDevice.setAirTemp(cursor.getInt(cursor.getColumnIndex("airTemp")));
            sceneDevice.setAirModel(cursor.getInt(cursor.getColumnIndex("airModel")));
            sceneDevice.setAirSpeed(cursor.getInt(cursor.getColumnIndex("airSpeed")));
            sceneDevice.setAirDirection(cursor.getInt(cursor.getColumnIndex("airDirection")));
            devices.add(sceneDevice);
        }
        cursor.close();
        return devices;
    }
    /**
     * Reads every column, including the four air settings. Row order is not fixed.
     */
    public List<SceneDevice> selectSceneDevices() {
        List<SceneDevice> devices = new ArrayList<SceneDevice>();
        Cursor cursor = db.rawQuery("select * from SceneDevice",null);
        while (cursor.moveToNext()) {
            SceneDevice sceneDevice = new SceneDevice();
            sceneDevice.setId(cursor.getInt(cursor.getColumnIndex("SDID")));
            sceneDevice.setSceneID(cursor.getInt(cursor.getColumnIndex("sceneID")));
            sceneDevice.setSceneType(cursor.getInt(cursor.getColumnIndex("sceneType")));
            sceneDevice.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            sceneDevice.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
            sceneDevice.setSwitchStatus(cursor.getInt(cursor.getColumnIndex("switchStatus")));
            sceneDevice.setDelay(cursor.getInt(cursor.getColumnIndex("delay")));
            sceneDevice.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
            sceneDevice.setOrderID(cursor.getInt(cursor.getColumnIndex("orderID")));
            sceneDevice.setPattern(cursor.getInt(cursor.getColumnIndex("pattern")));
            sceneDevice.setMusic(cursor.getInt(cursor.getColumnIndex("music")));
            sceneDevice.setVoice(cursor.getInt(cursor.getColumnIndex("voice")));
            sceneDevice.setMusicID(cursor.getInt(cursor.getColumnIndex("musicID")));
            sceneDevice.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
            sceneDevice.setMusicHost(cursor.getInt(cursor.getColumnIndex("musicHost")));
            sceneDevice.setAirTemp(cursor.getInt(cursor.getColumnIndex("airTemp")));
            sceneDevice.setAirModel(cursor.getInt(cursor.getColumnIndex("airModel")));
            sceneDevice.setAirSpeed(cursor.getInt(cursor.getColumnIndex("airSpeed")));
            sceneDevice.setAirDirection(cursor.getInt(cursor.getColumnIndex("airDirection")));
            devices.add(sceneDevice);
        }
        cursor.close();
        return devices;
    }
    public List<SceneDevice> selectSceneDevices(int sceneID) {
        List<SceneDevice> devices = new ArrayList<SceneDevice>();
        // Only this query sorts, by orderID ascending, the order addSceneDevices numbers rows in.
        // The other list methods return rows in whatever order SQLite yields them.
        Cursor cursor = db.rawQuery("select * from SceneDevice where sceneID=? order by orderID asc",
                new String[] {sceneID + "" });
        while (cursor.moveToNext()) {
            SceneDevice sceneDevice = new SceneDevice();
            sceneDevice.setId(cursor.getInt(cursor.getColumnIndex("SDID")));
            // sceneID comes from the argument, which equals the row value because of the where
            // clause.
            sceneDevice.setSceneID(sceneID);
            sceneDevice.setSceneType(cursor.getInt(cursor.getColumnIndex("sceneType")));
            sceneDevice.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            sceneDevice.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
            sceneDevice.setSwitchStatus(cursor.getInt(cursor.getColumnIndex("switchStatus")));
            sceneDevice.setDelay(cursor.getInt(cursor.getColumnIndex("delay")));
            sceneDevice.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
            sceneDevice.setOrderID(cursor.getInt(cursor.getColumnIndex("orderID")));
            sceneDevice.setPattern(cursor.getInt(cursor.getColumnIndex("pattern")));
            sceneDevice.setMusic(cursor.getInt(cursor.getColumnIndex("music")));
            sceneDevice.setVoice(cursor.getInt(cursor.getColumnIndex("voice")));
            sceneDevice.setMusicID(cursor.getInt(cursor.getColumnIndex("musicID")));
            sceneDevice.setConnectType(cursor.getInt(cursor.getColumnIndex("connectType")));
            sceneDevice.setMusicHost(cursor.getInt(cursor.getColumnIndex("musicHost")));
            sceneDevice.setAirTemp(cursor.getInt(cursor.getColumnIndex("airTemp")));
            sceneDevice.setAirModel(cursor.getInt(cursor.getColumnIndex("airModel")));
            sceneDevice.setAirSpeed(cursor.getInt(cursor.getColumnIndex("airSpeed")));
            sceneDevice.setAirDirection(cursor.getInt(cursor.getColumnIndex("airDirection")));
            devices.add(sceneDevice);
        }
        cursor.close();
        return devices;
    }

    // EnvMonitor
    public int addEnvMonitor(EnvMonitor envMonitor) {
        // A null monitor returns -1. The model's monitorType goes to the column named type.
        int id = -1;
        if (envMonitor == null) {
            return id;
        }
        ContentValues values = new ContentValues();
        values.put("monitorName", envMonitor.getMonitorName());
        values.put("hostID", envMonitor.getHostID());
        values.put("status", envMonitor.getStatus());
        values.put("type", envMonitor.getMonitorType());
        id = (int) db.insert("EnvMonitor", null, values);
        return id;
    }
    public int deleteEnvMonitor(int envMonitorID) {
        // Only the EnvMonitor row is deleted here. Device rows carrying this monitorID are removed
        // by deleteEnvMonitorDeviceByMonitorID.
        int n = db.delete("EnvMonitor", "monitorID = ?",
                new String[] { envMonitorID + "" });
        return n;
    }
    public int updateEnvMonitor(EnvMonitor envMonitor) {
        // status is not written here, so an update keeps the stored status. The model's
        // monitorType goes to the column named type. Returns 0 for a null monitor or when no row
        // has that monitorID.
        int n = 0;
        if (envMonitor != null) {
            ContentValues values = new ContentValues();
            values.put("monitorName", envMonitor.getMonitorName());
            values.put("hostID", envMonitor.getHostID() );
            values.put("type", envMonitor.getMonitorType() );
            n = db.update("EnvMonitor", values, "monitorID=?",
                    new String[] { envMonitor.getMonitorID() + "" });
        }
        return n;
    }

    public int updateAllMonitorHost(int hostID) {
        ContentValues values = new ContentValues();
        values.put("hostID", hostID);
        // A null where clause updates every EnvMonitor row, moving all monitors to this hostID.
        // Returns how many rows changed.
        return db.update("EnvMonitor", values, null, null);
    }

    public EnvMonitor selectEnvMonitor(int envMonitorID) {
        // Returns null when no monitor has this monitorID.
        EnvMonitor envMonitor = null;
        Cursor c = db.rawQuery("select * from EnvMonitor where monitorID=?", new String[]{envMonitorID + ""});
        if (c.moveToNext()) {
            envMonitor = new EnvMonitor();
            envMonitor.setMonitorID(envMonitorID);
            envMonitor.setHostID(c.getInt(c.getColumnIndex("hostID")));
            envMonitor.setMonitorName(c.getString(c.getColumnIndex("monitorName")));
            envMonitor.setStatus(c.getInt(c.getColumnIndex("status")));
            envMonitor.setMonitorType(c.getInt(c.getColumnIndex("type")));
        }
        c.close();
        return envMonitor;
    }
    /**
     * Same mapping as selectEnvMonitors(), but run on the database passed in.
     */
    public static List<EnvMonitor> selectAllEnvMonitors(SQLiteDatabase db) {
        List<EnvMonitor> envMonitors = new ArrayList<EnvMonitor>();
        Cursor cursor = db.rawQuery("select * from EnvMonitor",null);
        while (cursor.moveToNext()) {
            EnvMonitor envMonitor = new EnvMonitor();
            envMonitor.setMonitorID(cursor.getInt(cursor.getColumnIndex("monitorID")));
            envMonitor.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
            envMonitor.setMonitorName(cursor.getString(cursor.getColumnIndex("monitorName")));
            envMonitor.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            envMonitor.setMonitorType(cursor.getInt(cursor.getColumnIndex("type")));
            envMonitors.add(envMonitor);
        }
        cursor.close();
        return envMonitors;
    }
    public List<EnvMonitor> selectEnvMonitors() {
        List<EnvMonitor> envMonitors = new ArrayList<EnvMonitor>();
        Cursor cursor = db.rawQuery("select * from EnvMonitor",null);
        while (cursor.moveToNext()) {
            EnvMonitor envMonitor = new EnvMonitor();
            envMonitor.setMonitorID(cursor.getInt(cursor.getColumnIndex("monitorID")));
            envMonitor.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
            envMonitor.setMonitorName(cursor.getString(cursor.getColumnIndex("monitorName")));
            envMonitor.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            envMonitor.setMonitorType(cursor.getInt(cursor.getColumnIndex("type")));
            envMonitors.add(envMonitor);
        }
        cursor.close();
        return envMonitors;
    }
    //查询名称是否被使用
    public boolean isEnvMonitorNameExist(String name) {
        int n = 0;
        // count(*) always yields exactly one row, so n is the number of monitors whose name equals
        // this one. A null name cannot be bound as a rawQuery argument and throws
        // IllegalArgumentException.
        Cursor c = db.rawQuery("select count(*) xcount from EnvMonitor where monitorName=?",
                new String[] { name });
        if (c.moveToNext()) {
            n = c.getInt(0);
        }
        c.close();
        return (n > 0);
    }

    // EnvMonitorDevice
    public int addEnvMonitorDevice(EnvMonitorDevice envMonitorDevice) {
        // Returns -1 for a null device. Otherwise it returns the SQLite row id of the new row,
        // which is a different value from monitorDevID.
        int id = -1;
        if (envMonitorDevice == null) {
            return id;
        }
        ContentValues values = new ContentValues();
        values.put("monitorDevID", envMonitorDevice.getMonitorDevID());
        values.put("monitorID", envMonitorDevice.getMonitorID());
        values.put("monitorDevName", envMonitorDevice.getMonitorDevName());
        values.put("monitorDevType", envMonitorDevice.getMonitorDevType());
        values.put("status", envMonitorDevice.getStatus());
        id = (int) db.insert("EnvMonitorDev", null, values);
        return id;
    }
    /**
     * Deletes by _id, the row key, not by monitorDevID.
     */
    public int deleteEnvMonitorDevice(int id) {
        int n = db.delete("EnvMonitorDev", "_id = ?",
                new String[] { id + "" });
        return n;
    }
    //根据环境检测仪id来删除
    public int deleteEnvMonitorDeviceByMonitorID(int envMonitorID){
        // Removes every sensor row of the monitor and returns how many were deleted.
        int n = db.delete("EnvMonitorDev", "monitorID = ?",
                new String[] { envMonitorID + "" });
        return n;
    }
    public int updateEnvMonitorDevice(EnvMonitorDevice envMonitorDevice) {
        // The row is matched by the _id row key, not by monitorDevID, which is an ordinary column
        // and is overwritten here. status is not written, so the stored value is kept. Returns 0
        // for null or no match.
        int n = 0;
        if (envMonitorDevice != null) {
            ContentValues values = new ContentValues();
            values.put("monitorDevID", envMonitorDevice.getMonitorDevID() );
            values.put("monitorID", envMonitorDevice.getMonitorID());
            values.put("monitorDevName", envMonitorDevice.getMonitorDevName());
            values.put("monitorDevType", envMonitorDevice.getMonitorDevType() );
            n = db.update("EnvMonitorDev", values, "_id=?",
                    new String[] { envMonitorDevice.getId() + "" });
        }
        return n;
    }

    public EnvMonitorDevice selectEnvMonitorDevice(int id) {
        // Returns null when no row has this _id.
        EnvMonitorDevice envMonitorDev = null;
        Cursor c = db.rawQuery("select * from EnvMonitorDev where _id=?", new String[]{id + ""});
        if (c.moveToNext()) {
            envMonitorDev = new EnvMonitorDevice();
            envMonitorDev.setId(id);
            envMonitorDev.setMonitorDevID(c.getInt(c.getColumnIndex("monitorDevID")));
            envMonitorDev.setMonitorID(c.getInt(c.getColumnIndex("monitorID")));
            envMonitorDev.setMonitorDevName(c.getString(c.getColumnIndex("monitorDevName")));
            envMonitorDev.setMonitorDevType(c.getInt(c.getColumnIndex("monitorDevType")));
            envMonitorDev.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return envMonitorDev;
    }
    /**
     * Reads every EnvMonitorDev row from the database passed in, with _id as the model id.
     */
    public static List<EnvMonitorDevice> selectAllEnvMonitorDevices(SQLiteDatabase db) {
        List<EnvMonitorDevice> envMonitorDevices = new ArrayList<EnvMonitorDevice>();
        Cursor cursor = db.rawQuery("select * from EnvMonitorDev",null);
        while (cursor.moveToNext()) {
            EnvMonitorDevice envMonitorDev = new EnvMonitorDevice();
            envMonitorDev.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            envMonitorDev.setMonitorDevID(cursor.getInt(cursor.getColumnIndex("monitorDevID")));
            envMonitorDev.setMonitorID(cursor.getInt(cursor.getColumnIndex("monitorID")));
            envMonitorDev.setMonitorDevName(cursor.getString(cursor.getColumnIndex("monitorDevName")));
            envMonitorDev.setMonitorDevType(cursor.getInt(cursor.getColumnIndex("monitorDevType")));
            envMonitorDev.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            envMonitorDevices.add(envMonitorDev);
        }
        cursor.close();
        return envMonitorDevices;
    }

    /**
 * Data access over one SQLiteDatabase for the SecurityArea, WiredDevice, WiredDevKey and
 * EnvMonitorDev tables, plus deletes on SceneDevice and WiredDeviceConfig. Instance methods use
 * the db field. Static methods take the database as an argument so they can run against any open
 * handle.
 */

    
    /**
     * Returns an empty list, never null, when the monitor has no devices. monitorID is set from
     * the argument instead of the cursor because every row matched it.
     */
    public List<EnvMonitorDevice> selectEnvMonitorDevices(int monitorID) {
        Cursor cursor;
        EnvMonitorDevice tmp;
        List<EnvMonitorDevice> devList = new ArrayList<>();
        cursor = db.rawQuery("select * from EnvMonitorDev where monitorID=?",
                new String[]{"" + monitorID});
        while (cursor.moveToNext()) {
            tmp = new EnvMonitorDevice();
            // getColumnIndex returns -1 for a column name not in the result, and reading index -1
            // throws. Column names here must therefore match the table exactly.
            tmp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            tmp.setMonitorDevID(cursor.getInt(cursor
                    .getColumnIndex("monitorDevID")));
            tmp.setMonitorID(monitorID);
            tmp.setMonitorDevName(cursor.getString(cursor
                    .getColumnIndex("monitorDevName")));
            tmp.setMonitorDevType(cursor.getInt(cursor
                    .getColumnIndex("monitorDevType")));
            tmp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

            devList.add(tmp);
        }
        cursor.close();
        return devList;
    }

    /**
     * count(*) always yields exactly one row, so moveToNext succeeds and count holds the real
     * number. Android throws IllegalArgumentException when a bind argument is null, so a null
     * areaName fails here instead of matching NULL names.
     */
    public boolean isDefenceAreaNameExist(String areaName) {
        Cursor cursor;
        int count = 0;
        cursor = db
                .rawQuery(
                        "select count(*) xcount from SecurityArea where areaName=?",
                        new String[]{areaName});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return (count > 0);
    }

    /**
     * Returns true if at least one row has this areaID. Duplicates still give true.
     */
    public boolean isDefenceAreaIDExist(int areaID) {
        Cursor cursor;
        int count = 0;
        cursor = db.rawQuery(
                "select count(*) xcount from SecurityArea where areaID=?",
                new String[]{"" + areaID});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return (count > 0);
    }

    /**
     * Same insert as the instance addDefenceArea, but against the supplied database.
     */
    private static int addDefenceArea(SQLiteDatabase db,
                                      DefenceArea defenceAreaInfo) {
        int result = -1;
        if (defenceAreaInfo == null) return result;
        ContentValues values = new ContentValues();
        values.put("areaID", defenceAreaInfo.getAreaID());
        values.put("areaName", defenceAreaInfo.getAreaName());
        values.put("areaStatus", defenceAreaInfo.getAreaStatus());
        values.put("status", defenceAreaInfo.getStatus());
        // insert returns the new row id, or -1 on failure, so -1 here means either a null argument
        // or a failed insert. The cast to int wraps ids above 2147483647; for example, 2147483648
        // becomes -2147483648.
        result = (int) db.insert("SecurityArea", null, values);
        return result;
    }

    public int addDefenceArea(DefenceArea defenceAreaInfo) {
        int result = -1;
        if (defenceAreaInfo == null) return result;
        ContentValues values = new ContentValues();
        values.put("areaID", defenceAreaInfo.getAreaID());
        values.put("areaName", defenceAreaInfo.getAreaName());
        values.put("areaStatus", defenceAreaInfo.getAreaStatus());
        values.put("status", defenceAreaInfo.getStatus());
        // Same contract as the static overload: -1 for null input or a failed insert, otherwise
        // the new row id cast to int.
        result = (int) db.insert("SecurityArea", null, values);
        return result;
    }

    /**
     * Deletes by row key _id. Returns 0 when no row matches.
     */
    public int deleteDefenceArea(int id) {
        return db.delete("SecurityArea", "_id = ?", new String[]{"" + id});
    }

    /**
     * Deletes by areaID rather than _id. If several rows share an areaID, all of them are removed
     * and counted.
     */
    public int deleteDefenceAreaByAreaID(int areaID) {
        return db.delete("SecurityArea", "areaID = ?", new String[]{"" + areaID});
    }

    /**
     * Returns null when no row has this _id. The id is copied from the argument rather than read
     * back from the cursor.
     */
    public DefenceArea selectDefenceArea(int id) {
        Cursor cursor;
        DefenceArea defenceAreaInfo = null;
        cursor = db.rawQuery("select * from SecurityArea where _id=?",
                new String[]{"" + id});
        if (cursor.moveToNext()) {
            defenceAreaInfo = new DefenceArea();
            defenceAreaInfo.setId(id);
            defenceAreaInfo.setAreaID(cursor.getInt(cursor
                    .getColumnIndex("areaID")));
            defenceAreaInfo.setAreaName(cursor.getString(cursor
                    .getColumnIndex("areaName")));
            defenceAreaInfo.setAreaStatus(cursor.getInt(cursor
                    .getColumnIndex("areaStatus")));
            defenceAreaInfo.setStatus(cursor.getInt(cursor
                    .getColumnIndex("status")));
        }
        cursor.close();
        return defenceAreaInfo;
    }

    /**
     * Static form of selectDefenceAreaByAreaID with the same rules: null when nothing matches, and
     * first row only when areaID repeats.
     */
    public static DefenceArea selectIosDefenceAreaByAreaID(
            SQLiteDatabase db, int areaID) {
        Cursor cursor;
        DefenceArea defenceAreaInfo = null;
        cursor = db.rawQuery("select * from SecurityArea where areaID=?",
                new String[]{"" + areaID});
        if (cursor.moveToNext()) {
            defenceAreaInfo = new DefenceArea();
            defenceAreaInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            defenceAreaInfo.setAreaID(areaID);
            defenceAreaInfo.setAreaName(cursor.getString(cursor
                    .getColumnIndex("areaName")));
            defenceAreaInfo.setAreaStatus(cursor.getInt(cursor
                    .getColumnIndex("areaStatus")));
            defenceAreaInfo.setStatus(cursor.getInt(cursor
                    .getColumnIndex("status")));
        }
        cursor.close();
        return defenceAreaInfo;
    }

    /**
     * Returns null when no row has this areaID. If several rows share it, only the first one the
     * query returns is used, and with no ORDER BY that choice is not fixed.
     */
    public DefenceArea selectDefenceAreaByAreaID(int areaID) {
        Cursor cursor;
        DefenceArea defenceAreaInfo = null;
        cursor = db.rawQuery("select * from SecurityArea where areaID=?",
                new String[]{"" + areaID});
        if (cursor.moveToNext()) {
            defenceAreaInfo = new DefenceArea();
            defenceAreaInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            defenceAreaInfo.setAreaID(areaID);
            defenceAreaInfo.setAreaName(cursor.getString(cursor
                    .getColumnIndex("areaName")));
            defenceAreaInfo.setAreaStatus(cursor.getInt(cursor
                    .getColumnIndex("areaStatus")));
            defenceAreaInfo.setStatus(cursor.getInt(cursor
                    .getColumnIndex("status")));
        }
        cursor.close();
        return defenceAreaInfo;
    }

    /**
     * Rows are matched on _id, taken from getId(), not on areaID. Only areaName and areaStatus are
     * rewritten; areaID and status keep their stored values. Returns 0 for a null argument or when
     * no row has that _id.
     */
    public int updateDefenceArea(DefenceArea defenceAreaInfo) {
        int result = 0;
        if (defenceAreaInfo != null) {
            ContentValues values = new ContentValues();
            values.put("areaName", defenceAreaInfo.getAreaName());
            values.put("areaStatus", defenceAreaInfo.getAreaStatus());

            result = db.update("SecurityArea", values, "_id=?", new String[]{""
                    + defenceAreaInfo.getId()});
        }
        return result;
    }

    /**
     * Every defence area, with _id as the object's id.
     */
    public List<DefenceArea> selectDefenceAreas() {
        Cursor cursor;
        DefenceArea tmp;
        List<DefenceArea> defenceAreaList = new ArrayList<>();
        cursor = db.rawQuery("select * from SecurityArea", null);
        while (cursor.moveToNext()) {
            tmp = new DefenceArea();
            tmp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            tmp.setAreaID(cursor.getInt(cursor.getColumnIndex("areaID")));
            tmp.setAreaName(cursor.getString(cursor.getColumnIndex("areaName")));
            tmp.setAreaStatus(cursor.getInt(cursor.getColumnIndex("areaStatus")));
            tmp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

            defenceAreaList.add(tmp);
        }
        cursor.close();
        return defenceAreaList;
    }

    /**
     * deviceID is written as the string the model holds. connectType is included here but not in
     * addWiredDevices.
     */
    private static int addWiredDevice(SQLiteDatabase db,
                                      WiredDevice wiredDeviceInfo) {
        int result = -1;
        if (wiredDeviceInfo == null) return result;
        ContentValues values = new ContentValues();
        values.put("deviceID", wiredDeviceInfo.getDeviceID());
        values.put("deviceName", wiredDeviceInfo.getDeviceName());
        values.put("deviceType", wiredDeviceInfo.getDeviceType());
        values.put("hostID", wiredDeviceInfo.getHostID());
        values.put("status", wiredDeviceInfo.getStatus());
        values.put("subtype", wiredDeviceInfo.getSubType());
        values.put("connectType", wiredDeviceInfo.getConnectType());
        result = (int) db.insert("WiredDevice", null, values);
        return result;
    }

    /**
     * Delegates to the static overload so both paths write the same seven columns.
     */
    public int addWiredDevice(WiredDevice wiredDeviceInfo) {
        return addWiredDevice(db, wiredDeviceInfo);
    }

    /**
     * Each device is its own execSQL call and no transaction is opened here. A failure partway
     * leaves the earlier rows inserted and throws SQLException instead of returning -1. A null
     * list throws NullPointerException, and an empty list writes nothing.
     */
    public void addWiredDevices(List<WiredDevice> devList) {
        for (WiredDevice tmp : devList) {
            db.execSQL(
                    "INSERT INTO WiredDevice(deviceID,deviceName,deviceType,hostID,status,subtype) VALUES(?, ?, ?, ?, ?, ?)",
                    new Object[]{tmp.getDeviceID(), tmp.getDeviceName(),
                            tmp.getDeviceType(), tmp.getHostID(),
                            tmp.getStatus(), tmp.getSubType()});
        }
    }

    /**
     * Deletes by the object's _id. A null device returns 0 without touching the table.
     */
    public int deleteWiredDevice(WiredDevice wiredDeviceInfo) {
        if (wiredDeviceInfo != null) {
            return db.delete("WiredDevice", "_id = ?", new String[]{""
                    + wiredDeviceInfo.getId()});
        } else
            return 0;
    }

    /**
     * The device's keys and config rows stay. deleteWiredDeviceKeys clears them once the device is
     * gone.
     */
    public int deleteWiredDevice(int id) {
        return db.delete("WiredDevice", "_id = ?", new String[]{"" + id});
    }

    public int updateAllWiredDevHost(int newHostID) {
        ContentValues values = new ContentValues();
        values.put("hostID", newHostID);

        // A null where clause matches every row, so every wired device is moved to newHostID. The
        // return value is the number of rows changed.
        return db.update("WiredDevice", values, null, null);
    }

    /**
     * Matched on _id. Rewrites name, deviceID, hostID, subtype and connectType, while deviceType
     * and status stay as stored. Returns 0 for null input or no matching row.
     */
    public int updateWiredDevice(WiredDevice wiredDeviceInfo) {
        int result = 0;
        if (wiredDeviceInfo != null) {
            ContentValues values = new ContentValues();
            values.put("deviceName", wiredDeviceInfo.getDeviceName());
            values.put("deviceID", wiredDeviceInfo.getDeviceID());
            values.put("hostID", wiredDeviceInfo.getHostID());
            values.put("subtype", wiredDeviceInfo.getSubType());
            values.put("connectType", wiredDeviceInfo.getConnectType());

            result = db.update("WiredDevice", values, "_id=?",
                    new String[]{"" + wiredDeviceInfo.getId()});
        }
        return result;
    }

    /**
     * Static form of selectWiredDevice(int) with the same null-on-miss rule.
     */
    public static WiredDevice selectIosWiredDevice(SQLiteDatabase db, int id) {
        Cursor cursor;
        WiredDevice wiredDeviceInfo = null;
        cursor = db.rawQuery("select * from WiredDevice where _id=?",
                new String[]{"" + id});
        if (cursor.moveToNext()) {
            wiredDeviceInfo = new WiredDevice();
            wiredDeviceInfo.setId(id);
            wiredDeviceInfo.setDeviceID(cursor.getString(cursor
                    .getColumnIndex("deviceID")));
            wiredDeviceInfo.setDeviceName(cursor.getString(cursor
                    .getColumnIndex("deviceName")));
            wiredDeviceInfo.setDeviceType(cursor.getInt(cursor
                    .getColumnIndex("deviceType")));
            wiredDeviceInfo.setHostID(cursor.getInt(cursor
                    .getColumnIndex("hostID")));
            wiredDeviceInfo.setStatus(cursor.getInt(cursor
                    .getColumnIndex("status")));
            wiredDeviceInfo.setSubType(cursor.getInt(cursor
                    .getColumnIndex("subtype")));
            wiredDeviceInfo.setConnectType(cursor.getInt(cursor
                    .getColumnIndex("connectType")));
        }
        cursor.close();
        return wiredDeviceInfo;
    }

    /**
     * Looks up by row key _id and returns null when nothing matches. The id comes from the
     * argument.
     */
    public WiredDevice selectWiredDevice(int id) {
        Cursor cursor;
        WiredDevice wiredDeviceInfo = null;
        cursor = db.rawQuery("select * from WiredDevice where _id=?",
                new String[]{"" + id});
        if (cursor.moveToNext()) {
            wiredDeviceInfo = new WiredDevice();
            wiredDeviceInfo.setId(id);
            wiredDeviceInfo.setDeviceID(cursor.getString(cursor
                    .getColumnIndex("deviceID")));
            wiredDeviceInfo.setDeviceName(cursor.getString(cursor
                    .getColumnIndex("deviceName")));
            wiredDeviceInfo.setDeviceType(cursor.getInt(cursor
                    .getColumnIndex("deviceType")));
            wiredDeviceInfo.setHostID(cursor.getInt(cursor
                    .getColumnIndex("hostID")));
            wiredDeviceInfo.setStatus(cursor.getInt(cursor
                    .getColumnIndex("status")));
            wiredDeviceInfo.setSubType(cursor.getInt(cursor
                    .getColumnIndex("subtype")));
            wiredDeviceInfo.setConnectType(cursor.getInt(cursor
                    .getColumnIndex("connectType")));
        }
        cursor.close();
        return wiredDeviceInfo;
    }

    /**
     * deviceID is stored and compared as text here. Only the first matching row is returned, or
     * null when there is none. A null strDeviceId throws IllegalArgumentException from the bind.
     */
    public WiredDevice selectWiredDevice(String strDeviceId) {
        Cursor cursor;
        WiredDevice wiredDeviceInfo = null;
        cursor = db.rawQuery("select * from WiredDevice where deviceID=?",
                new String[]{strDeviceId});
        if (cursor.moveToNext()) {
            wiredDeviceInfo = new WiredDevice();
            wiredDeviceInfo.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            wiredDeviceInfo.setDeviceID(cursor.getString(cursor
                    .getColumnIndex("deviceID")));
            wiredDeviceInfo.setDeviceName(cursor.getString(cursor
                    .getColumnIndex("deviceName")));
            wiredDeviceInfo.setDeviceType(cursor.getInt(cursor
                    .getColumnIndex("deviceType")));
            wiredDeviceInfo.setHostID(cursor.getInt(cursor
                    .getColumnIndex("hostID")));
            wiredDeviceInfo.setStatus(cursor.getInt(cursor
                    .getColumnIndex("status")));
            wiredDeviceInfo.setSubType(cursor.getInt(cursor
                    .getColumnIndex("subtype")));
            wiredDeviceInfo.setConnectType(cursor.getInt(cursor
                    .getColumnIndex("connectType")));
        }
        cursor.close();
        return wiredDeviceInfo;
    }

    /**
     * deviceType is set from the argument because every returned row matched it. An unknown type
     * gives an empty list, not null.
     */
    public List<WiredDevice> selectWiredDevicesByType(int typeID) {
        Cursor cursor;
        WiredDevice tmp;
        List<WiredDevice> deviceList = new ArrayList<>();
        cursor = db.rawQuery("select * from WiredDevice where deviceType=?",
                new String[]{"" + typeID});
        while (cursor.moveToNext()) {
            tmp = new WiredDevice();
            tmp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            tmp.setDeviceID(cursor.getString(cursor.getColumnIndex("deviceID")));
            tmp.setDeviceName(cursor.getString(cursor
                    .getColumnIndex("deviceName")));
            tmp.setDeviceType(typeID);
            tmp.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
            tmp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            tmp.setSubType(cursor.getInt(cursor.getColumnIndex("subtype")));
            tmp.setConnectType(cursor.getInt(cursor
                    .getColumnIndex("connectType")));

            deviceList.add(tmp);
        }
        cursor.close();
        return deviceList;
    }

    /**
     * Name uniqueness is checked per deviceType only, so the same name under another type does not
     * count. A null devName throws IllegalArgumentException from the bind.
     */
    public boolean isWiredDevNameExist(int devType, String devName) {
        Cursor cursor;
        int count = 0;
        cursor = db
                .rawQuery(
                        "select count(*) xcount from WiredDevice where deviceType=? and deviceName=?",
                        new String[]{"" + devType, devName});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return (count > 0);
    }

    /**
     * Static twin of selectWiredDevices. Both read every column, including connectType.
     */
    public static List<WiredDevice> selectAllWiredDevices(SQLiteDatabase db) {
        Cursor cursor;
        WiredDevice tmp;
        List<WiredDevice> deviceList = new ArrayList<>();
        cursor = db.rawQuery("select * from WiredDevice", null);
        while (cursor.moveToNext()) {
            tmp = new WiredDevice();
            tmp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            tmp.setDeviceID(cursor.getString(cursor.getColumnIndex("deviceID")));
            tmp.setDeviceName(cursor.getString(cursor
                    .getColumnIndex("deviceName")));
            tmp.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            tmp.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
            tmp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            tmp.setSubType(cursor.getInt(cursor.getColumnIndex("subtype")));
            tmp.setConnectType(cursor.getInt(cursor
                    .getColumnIndex("connectType")));

            deviceList.add(tmp);
        }
        cursor.close();
        return deviceList;
    }

    /**
     * Same mapping as selectAllWiredDevices, but on db.
     */
    public List<WiredDevice> selectWiredDevices() {
        Cursor cursor;
        WiredDevice tmp;
        List<WiredDevice> deviceList = new ArrayList<>();
        cursor = db.rawQuery("select * from WiredDevice", null);
        while (cursor.moveToNext()) {
            tmp = new WiredDevice();
            tmp.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            tmp.setDeviceID(cursor.getString(cursor.getColumnIndex("deviceID")));
            tmp.setDeviceName(cursor.getString(cursor
                    .getColumnIndex("deviceName")));
            tmp.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            tmp.setHostID(cursor.getInt(cursor.getColumnIndex("hostID")));
            tmp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            tmp.setSubType(cursor.getInt(cursor.getColumnIndex("subtype")));
            tmp.setConnectType(cursor.getInt(cursor
                    .getColumnIndex("connectType")));

            deviceList.add(tmp);
        }
        cursor.close();
        return deviceList;
    }

    /**
     * Called by the default builders. It returns -1 for a null key or a failed insert, and
     * otherwise the new row id.
     */
    private static int addWiredDevKey(SQLiteDatabase db,
                                      WiredDevKey wiredDevKeyInfo) {
        int result = -1;
        if (wiredDevKeyInfo == null) return result;
        ContentValues values = new ContentValues();
        values.put("keyType", wiredDevKeyInfo.getKeyType());
        values.put("keyName", wiredDevKeyInfo.getKeyName());
        values.put("deviceID", wiredDevKeyInfo.getDeviceID());
        values.put("keyValue", wiredDevKeyInfo.getKeyValue());
        values.put("status", wiredDevKeyInfo.getStatus());
        result = (int) db.insert("WiredDevKey", null, values);
        return result;
    }

    /**
     * Delegates to the static overload on db.
     */
    public int addWiredDevKey(WiredDevKey wiredDevKeyInfo) {
        return addWiredDevKey(db, wiredDevKeyInfo);
    }

    public void addWiredDevKeys(List<WiredDevKey> devKeyList) {
        for (WiredDevKey tmp : devKeyList) {
            // Same per-row pattern as addWiredDevices: there is no surrounding transaction, and a
            // failing row throws after the earlier rows are already stored.
            db.execSQL(
                    "INSERT INTO WiredDevKey(keyType,keyName,deviceID,keyValue,status) VALUES(?, ?, ?, ?, ?)",
                    new Object[]{tmp.getKeyType(), tmp.getKeyName(),
                            tmp.getDeviceID(), tmp.getKeyValue(),
                            tmp.getStatus()});
        }
    }

    /**
     * Deletes by keyID, the key table's own row key. Returns the number of rows removed, which is
     * 0 when none match.
     */
    public int deleteWiredDevKey(int keyID) {
        return db.delete("WiredDevKey", "keyID = ?", new String[]{"" + keyID});
    }

    public void deleteSceneDeviceByMusic(int deviceID) {
        // This removes only scene rows with sceneType 3 whose music column equals deviceID.
        // execSQL returns nothing, so the caller gets no count of removed rows.
        db.execSQL("delete  from  SceneDevice where sceneType = 3 and music  = " + deviceID);
    }

    public void deleteWiredDevConfig(int deviceID) {
        // Removes all config rows for this device. No count is returned.
        db.execSQL("delete  from  WiredDeviceConfig where deviceID = " + deviceID);
    }

    /**
     * Removes every key that belongs to the device and returns how many were removed.
     */
    public int deleteWiredDevKeysByDevID(int devID) {
        return db.delete("WiredDevKey", "deviceID = ?",
                new String[]{"" + devID});
    }

    /**
     * WiredDevKey rows are keyed by keyID, not _id, and getId() carries that keyID. Only keyName
     * and keyValue change. Returns 0 for null input or no match.
     */
    public int updateWiredDevKey(WiredDevKey wiredDevKeyInfo) {
        int result = 0;

        if (wiredDevKeyInfo != null) {
            ContentValues values = new ContentValues();
            values.put("keyName", wiredDevKeyInfo.getKeyName());
            values.put("keyValue", wiredDevKeyInfo.getKeyValue());
            result = db.update("WiredDevKey", values, "keyID=?", new String[]{""
                    + wiredDevKeyInfo.getId()});
        }

        return result;
    }

    /**
     * keyID is the lookup key and is stored as the object's id. Returns null when no key has it.
     */
    public static WiredDevKey selectIosWiredDevKey(SQLiteDatabase db, int keyID) {
        Cursor cursor;
        WiredDevKey wiredDevKeyInfo = null;
        cursor = db.rawQuery("select * from WiredDevKey where keyID=?",
                new String[]{"" + keyID});
        if (cursor.moveToNext()) {
            wiredDevKeyInfo = new WiredDevKey();
            wiredDevKeyInfo.setId(keyID);
            wiredDevKeyInfo.setKeyType(cursor.getInt(cursor
                    .getColumnIndex("keyType")));
            wiredDevKeyInfo.setKeyName(cursor.getString(cursor
                    .getColumnIndex("keyName")));
            wiredDevKeyInfo.setDeviceID(cursor.getInt(cursor
                    .getColumnIndex("deviceID")));
            wiredDevKeyInfo.setKeyValue(cursor.getInt(cursor
                    .getColumnIndex("keyValue")));
            wiredDevKeyInfo.setStatus(cursor
                    .getInt(cursor.getColumnIndex("status")));
        }
        cursor.close();
        return wiredDevKeyInfo;
    }

    /**
     * Instance form of selectIosWiredDevKey: null on a miss, id taken from keyID.
     */
    public WiredDevKey selectWiredDevKey(int keyID) {
        Cursor cursor;
        WiredDevKey wiredDevKeyInfo = null;
        cursor = db.rawQuery("select * from WiredDevKey where keyID=?",
                new String[]{"" + keyID});
        if (cursor.moveToNext()) {
            wiredDevKeyInfo = new WiredDevKey();
            wiredDevKeyInfo.setId(keyID);
            wiredDevKeyInfo.setKeyType(cursor.getInt(cursor
                    .getColumnIndex("keyType")));
            wiredDevKeyInfo.setKeyName(cursor.getString(cursor
                    .getColumnIndex("keyName")));
            wiredDevKeyInfo.setDeviceID(cursor.getInt(cursor
                    .getColumnIndex("deviceID")));
            wiredDevKeyInfo.setKeyValue(cursor.getInt(cursor
                    .getColumnIndex("keyValue")));
            wiredDevKeyInfo.setStatus(cursor
                    .getInt(cursor.getColumnIndex("status")));
        }
        cursor.close();
        return wiredDevKeyInfo;
    }

    /**
     * deviceID is filled from the argument since the query matched on it. Returns an empty list
     * when the device has no keys.
     */
    public List<WiredDevKey> selectWiredDevKeyByDevID(int devID) {
        Cursor cursor;
        WiredDevKey tmp;
        List<WiredDevKey> devKeyList = new ArrayList<>();
        cursor = db.rawQuery("select * from WiredDevKey where deviceID=?",
                new String[]{"" + devID});
        while (cursor.moveToNext()) {
            tmp = new WiredDevKey();
            tmp.setId(cursor.getInt(cursor.getColumnIndex("keyID")));
            tmp.setKeyType(cursor.getInt(cursor.getColumnIndex("keyType")));
            tmp.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
            tmp.setDeviceID(devID);
            tmp.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            tmp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

            devKeyList.add(tmp);
        }
        cursor.close();
        return devKeyList;
    }

    public static List<WiredDevKey> selectAllWiredDevKeys(SQLiteDatabase db) {
        Cursor cursor;
        WiredDevKey tmp;
        List<WiredDevKey> devKeyList = new ArrayList<>();
        cursor = db.rawQuery("select * from WiredDevKey", null);
        while (cursor.moveToNext()) {
            tmp = new WiredDevKey();
            // keyType is not read in this loop, so each WiredDevKey keeps whatever keyType it
            // starts with. selectWiredDevKeyByDevID does read it.
            tmp.setId(cursor.getInt(cursor.getColumnIndex("keyID")));
            tmp.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
            tmp.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
            tmp.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            tmp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

            devKeyList.add(tmp);
        }
        cursor.close();
        return devKeyList;
    }

    public List<WiredDevKey> selectWiredDevKeys() {
        Cursor cursor;
        WiredDevKey tmp;
        List<WiredDevKey> devKeyList = new ArrayList<>();
        cursor = db.rawQuery("select * from WiredDevKey", null);
        while (cursor.moveToNext()) {
            tmp = new WiredDevKey();
            // keyType is not read here either. Only selectWiredDevKeyByDevID and the single-key
            // selects fill it.
            tmp.setId(cursor.getInt(cursor.getColumnIndex("keyID")));
            tmp.setKeyName(cursor.getString(cursor.getColumnIndex("keyName")));
            tmp.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceID")));
            tmp.setKeyValue(cursor.getInt(cursor.getColumnIndex("keyValue")));
            tmp.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

            devKeyList.add(tmp);
        }
        cursor.close();
        return devKeyList;
    }

    /**
     * Key names are checked per device: the same keyName on another deviceID is not a clash.
     */
    public boolean isWiredDevKeyNameExist(int devID, String keyName) {
        Cursor cursor;
        int count = 0;
        cursor = db
                .rawQuery(
                        "select count(*) xcount from WiredDevKey where deviceID=? and keyName=?",
                        new String[]{"" + devID, keyName});
        if (cursor.moveToNext()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return (count > 0);
    }

    /**
 * Data access for device configs, system settings, music keys and infrared keys. The static
 * helpers take the database as an argument and read resources through mContext, so mContext must
 * be set before any default data is built.
 */

    /**
     * Returns the new row id, or -1 when config is null or the insert fails. The row id is
     * narrowed from long to int.
     */
    public int addWiredDeviceConfig(WiredDeviceConfig config) {
        if (config == null) return -1;
        ContentValues values = new ContentValues();
        values.put("deviceID", config.getDeviceID());
        values.put("switchStatus", config.getSwitchStatus());
        values.put("temperature", config.getTemperature());
        // The model's speed, direction and mode go to windspeed, winddirection and airmodel.
        // upgrageDB15TO16 adds the last two.
        values.put("windspeed", config.getAirSpeed());
        values.put("winddirection", config.getAirDirect());
        values.put("airmodel", config.getAirModel());
        return (int) db.insert("WiredDeviceConfig", null, values);
    }

    /**
     * Returns the number of rows deleted; 0 when no row has this configID.
     */
    public int deleteWiredDeviceConfig(int ConfigID) {
        // Deletes one config row by its configID.
        return db.delete("WiredDeviceConfig", "configID = ?", new String[]{"" + ConfigID});
    }

    /**
     * Removes every config row of the device, not only the first.
     */
    public int deleteWiredDeviceConfigByDevID(int devID) {
        // Returns the number of rows deleted, or 0 when the device had none.
        return db.delete("WiredDeviceConfig", "deviceID = ?", new String[]{"" + devID});
    }

    /**
     * Rows are matched by deviceID, and deviceID itself is left unchanged. Returns the number of
     * rows changed, and 0 when config is null.
     */
    public int updateWiredDeviceConfigByDevID(WiredDeviceConfig config) {
        if (config == null) return 0;
        ContentValues values = new ContentValues();
        values.put("switchStatus", config.getSwitchStatus());
        values.put("temperature", config.getTemperature());
        values.put("windspeed", config.getAirSpeed());
        values.put("winddirection", config.getAirDirect());
        values.put("airmodel", config.getAirModel());
        return db.update("WiredDeviceConfig", values, "deviceID=?",
                new String[]{"" + config.getDeviceID()});
    }

    /**
     * Same mapping as selectWiredDeviceConfigByDevID, but on the given database. Returns null when
     * the device has no config. If the device has several configs, only the first row is used.
     */
    public static WiredDeviceConfig selectAllWiredDeviceConfigByDevID(
            SQLiteDatabase db, int devID) {
        WiredDeviceConfig config = null;
        Cursor c = db.rawQuery("select * from WiredDeviceConfig"
                + " where deviceID=?", new String[]{"" + devID});
        if (c.moveToNext()) {
            config = new WiredDeviceConfig();
            config.setId(c.getInt(c.getColumnIndex("configID")));
            config.setDeviceID(devID);
            config.setSwitchStatus(c.getInt(c.getColumnIndex("switchStatus")));
            config.setTemperature(c.getInt(c.getColumnIndex("temperature")));
            config.setAirSpeed(c.getInt(c.getColumnIndex("windspeed")));
            config.setAirDirect(c.getInt(c.getColumnIndex("winddirection")));
            config.setAirModel(c.getInt(c.getColumnIndex("airmodel")));
        }
        c.close();
        return config;
    }

    /**
     * Returns null when the device has no config. When there are several rows, only the first one
     * the cursor returns is used.
     */
    public WiredDeviceConfig selectWiredDeviceConfigByDevID(int devID) {
        WiredDeviceConfig config = null;
        Cursor c = db.rawQuery("select * from WiredDeviceConfig"
                + " where deviceID=?", new String[]{"" + devID});
        if (c.moveToNext()) {
            config = new WiredDeviceConfig();
            config.setId(c.getInt(c.getColumnIndex("configID")));
            config.setDeviceID(devID);
            config.setSwitchStatus(c.getInt(c.getColumnIndex("switchStatus")));
            config.setTemperature(c.getInt(c.getColumnIndex("temperature")));
            config.setAirSpeed(c.getInt(c.getColumnIndex("windspeed")));
            config.setAirDirect(c.getInt(c.getColumnIndex("winddirection")));
            config.setAirModel(c.getInt(c.getColumnIndex("airmodel")));
        }
        c.close();
        return config;
    }

    /**
     * Returns an empty list, never null, when the table has no rows.
     */
    public List<WiredDeviceConfig> selectWiredDeviceConfigs() {
        // Every config row, with configID as the object's id.
        List<WiredDeviceConfig> ls = new ArrayList<WiredDeviceConfig>();
        Cursor c = db.rawQuery("select * from WiredDeviceConfig", null);
        while (c.moveToNext()) {
            WiredDeviceConfig config = new WiredDeviceConfig();
            config.setId(c.getInt(c.getColumnIndex("configID")));
            config.setDeviceID(c.getInt(c.getColumnIndex("deviceID")));
            config.setSwitchStatus(c.getInt(c.getColumnIndex("switchStatus")));
            config.setTemperature(c.getInt(c.getColumnIndex("temperature")));
            config.setAirSpeed(c.getInt(c.getColumnIndex("windspeed")));
            config.setAirDirect(c.getInt(c.getColumnIndex("winddirection")));
            config.setAirModel(c.getInt(c.getColumnIndex("airmodel")));
            ls.add(config);
        }
        c.close();
        return ls;
    }

    /**
     * Returns null when no row has this configID.
     */
    public WiredDeviceConfig selectWiredDeviceConfig(int ConfigID) {
        // The ID is copied from the argument.
        WiredDeviceConfig config = null;
        Cursor c = db.rawQuery("select * from WiredDeviceConfig"
                + " where configID=?", new String[]{"" + ConfigID});
        if (c.moveToNext()) {
            config = new WiredDeviceConfig();
            config.setId(ConfigID);
            config.setDeviceID(c.getInt(c.getColumnIndex("deviceID")));
            config.setSwitchStatus(c.getInt(c.getColumnIndex("switchStatus")));
            config.setTemperature(c.getInt(c.getColumnIndex("temperature")));
            config.setAirSpeed(c.getInt(c.getColumnIndex("windspeed")));
            config.setAirDirect(c.getInt(c.getColumnIndex("winddirection")));
            config.setAirModel(c.getInt(c.getColumnIndex("airmodel")));
        }
        c.close();
        return config;
    }

    /**
     * Every default device is attached to the host returned by selectFirstHost. Floor heatings get
     * type 11 and central air conditioners type 12, both with status 1.
     */
    private static void initDefaultWiredDevData(SQLiteDatabase db) {
        // hostID is -1 when no host has orderID 0, so the default devices then carry -1 as host.
        int hostID = selectFirstHost(db);

        String[] floorHeatings = mContext.getResources().getStringArray(R.array.default_floor_heatings);
        for (int i = 0; i < floorHeatings.length; i++) {
            WiredDevice d = new WiredDevice();
            d.setDeviceType(11);
            d.setDeviceName(floorHeatings[i]);
            d.setStatus(1);
            d.setHostID(hostID);
            // Each call inserts the device first and then its default keys.
            addDefaultWiredDeviceWithSubitems(db, d);
        }
        String[] centralAirconditionings = mContext.getResources().getStringArray(R.array.default_central_airconditionings);
        for (int i = 0; i < centralAirconditionings.length; i++) {
            WiredDevice d = new WiredDevice();
            d.setDeviceType(12);
            d.setDeviceName(centralAirconditionings[i]);
            d.setStatus(1);
            d.setHostID(hostID);
            addDefaultWiredDeviceWithSubitems(db, d);
        }
    }

    /**
     * Sets subtype 3 on all rows of type 11 and subtype 4 on all rows of type 12, including rows
     * already in the table.
     */
    private static void addDefaultWiredDevSubType_toV5(SQLiteDatabase db) {
        ContentValues values = new ContentValues();

        values.put("subtype", 3);
        // Only rows of type 11 and 12 change. Smart locks (type 14) keep their subtype.
        db.update("WiredDevice", values, "deviceType=?", new String[]{"11"});

        ContentValues values2 = new ContentValues();
        values2.put("subtype", 4);
        db.update("WiredDevice", values2, "deviceType=?", new String[]{"12"});

    }

    /**
     * Default smart locks get type 14, status 0 and subtype 1.
     */
    private static void initDefaultSmartLockData(SQLiteDatabase db) {
        int hostID = selectFirstHost(db);

        String[] smartLocks = mContext.getResources().getStringArray(R.array.default_smartlocks);
        for (int i = 0; i < smartLocks.length; i++) {
            WiredDevice d = new WiredDevice();
            d.setDeviceType(14);
            d.setDeviceName(smartLocks[i]);
            d.setStatus(0);
            d.setHostID(hostID);
            d.setSubType(1);
            addDefaultWiredDeviceWithSubitems(db, d);
        }
    }

    /**
     * Only types 11, 12 and 14 have a key array; any other type returns null.
     */
    private static String[] getDefaultWiredDevKeys(int deviceType) {
        String[] keys = null;
        switch (deviceType) {
            case 11:
                keys = mContext.getResources().getStringArray(R.array.default_floor_heating_keys);
                break;
            case 12:
                keys = mContext.getResources().getStringArray(R.array.default_central_airconditioning_keys);
                break;
            case 14:
                keys = mContext.getResources().getStringArray(R.array.default_smartlock_keys);
                break;
        }
        return keys;
    }

    /**
     * The returned device carries the new id, or -1 when the insert failed; keys are added only
     * after a successful insert. deviceType must be 11, 12 or 14, or keys is null.
     */
    private static WiredDevice addDefaultWiredDeviceWithSubitems(SQLiteDatabase db, WiredDevice device) {
        int deviceID = addWiredDevice(db, device);
        device.setId(deviceID);
        if (deviceID == -1) return device;
        int deviceType = device.getDeviceType();
        String[] keys = getDefaultWiredDevKeys(deviceType);
        // Types 11 and 12 take the numbered path below. Type 14 takes the lock path.
        if (deviceType != 14) {
            // count starts at 0 and grows only for index 2 and above, so the third key gets
            // exactly the starting value.
            int count = 0;
            for (int i = 0; i < keys.length; i++) {
                // Keys from index 2 onward default to type 2. Their value stays -1 unless the
                // device type sets a starting value below.
                int keyType = 2;
                int keyValue = -1;
                if (i < 2) {
                    //前两个按键为默认开关按键订定为控制型按键
                    keyType = 1;
                    // Index 0 gets value 1 and index 1 gets value 2.
                    keyValue = (i == 0 ? 1 : 2);
                } else {
                    switch (deviceType) {
                        // Floor heating key values run 1, 2, 5, 6, 7… by index.
                        case 11:
                            // 地暖模块温度按键，默认开始数值为5，依次递增
                            keyValue = 5 + count++;
                            break;

                        // Air conditioning key values run 1, 2, 16, 17, 18… by index.
                        case 12:
                            // 中央空调温度按键，默认开始数值为16，依次递增
                            keyValue = 16 + count++;
                            break;
                    }
                }
                WiredDevKey k = new WiredDevKey();
                k.setDeviceID(deviceID);
                k.setKeyName(keys[i]);
                k.setKeyValue(keyValue);
                k.setKeyType(keyType);
                k.setStatus(1);
                addWiredDevKey(db, k);
            }
        } else {
            // Every smart lock key is a control key. Index 0 gets value 1, and every later index
            // gets value 2.
            for (int i = 0; i < keys.length; i++) {
                //前两个按键为默认开关按键订定为控制型按键
                int keyType = 1;
                int keyValue = (i == 0 ? 1 : 2);
                WiredDevKey k = new WiredDevKey();
                k.setDeviceID(deviceID);
                k.setKeyName(keys[i]);
                k.setKeyValue(keyValue);
                k.setKeyType(keyType);
                k.setStatus(1);
                addWiredDevKey(db, k);
            }
        }
        return device;
    }

    /**
     * Delegates to the static overload on db.
     */
    public int addSysConfig(SysConfig config) {
        return addSysConfig(db, config);
    }

    /**
     * Returns the new row id, or -1 when config is null or the insert fails.
     */
    private static int addSysConfig(SQLiteDatabase db, SysConfig config) {
        if (config == null) return -1;
        ContentValues values = new ContentValues();
        values.put("type", config.getType());
        values.put("value", config.getValue());
        values.put("state", config.getState());
        values.put("tag", config.getTag());
        int r = (int) db.insert("SysConfig", null, values);
        return r;
    }

    /**
     * Returns 0 when config is null; otherwise deletes by its configID.
     */
    public int deleteSysConfig(SysConfig config) {
        if (config == null) return 0;
        return deleteSysConfig(config.getConfigID());
    }

    public int deleteSysConfig(int ConfigID) {
        // Deletes by configID and returns 0 when the row is absent.
        return db.delete("SysConfig", "configID = ?", new String[]{"" + ConfigID});
    }

    /**
     * Type is not written, so an update never moves a row to another type. Returns the number of
     * rows changed.
     */
    public int updateSysConfig(SysConfig config) {
        if (config == null) return 0;
        ContentValues values = new ContentValues();
        values.put("value", config.getValue());
        values.put("state", config.getState());
        values.put("tag", config.getTag());
        return db.update("SysConfig", values, "configID=?",
                new String[]{"" + config.getConfigID()});
    }

    /**
     * Returns an empty list, never null, when the table has no rows.
     */
    public List<SysConfig> selectSysConfigs() {
        // Every settings row, mapped column by column.
        List<SysConfig> ls = new ArrayList<SysConfig>();
        Cursor c = db.rawQuery("select * from SysConfig", null);
        while (c.moveToNext()) {
            SysConfig config = new SysConfig();
            config.setConfigID(c.getInt(c.getColumnIndex("configID")));
            config.setType(c.getInt(c.getColumnIndex("type")));
            config.setValue(c.getString(c.getColumnIndex("value")));
            config.setState(c.getInt(c.getColumnIndex("state")));
            config.setTag(c.getString(c.getColumnIndex("tag")));
            ls.add(config);
        }
        c.close();
        return ls;
    }

    /**
     * Returns null when no row has this type; when several do, only the first is used.
     */
    public SysConfig selectSysConfigByType(int type) {
        // type is bound as text.
        SysConfig config = null;
        Cursor c = db.rawQuery("select * from SysConfig"
                + " where type=?", new String[]{"" + type});
        if (c.moveToNext()) {
            config = new SysConfig();
            config.setConfigID(c.getInt(c.getColumnIndex("configID")));
            config.setType(c.getInt(c.getColumnIndex("type")));
            config.setValue(c.getString(c.getColumnIndex("value")));
            config.setState(c.getInt(c.getColumnIndex("state")));
            config.setTag(c.getString(c.getColumnIndex("tag")));
        }
        c.close();
        return config;
    }

    /**
     * A fresh setup gets the settings of both sets, inserted in this order.
     */
    private static void addDefaultSysConfigs(SQLiteDatabase db) {
        addDB_V4_SysConfigs(db);
        addDB_V5_SysConfigs(db);
    }

    /**
     * Adds the type 3 setting with its default tag, value and state 1.
     */
    private static void addDB_V5_SysConfigs(SQLiteDatabase db) {
        // Type 3 is set up with the same default value string and state as the type 1 setting.
        SysConfig smartlockUIPWD = new SysConfig();
        smartlockUIPWD.setTag(SysConfig.getDefaultTagByType(3));
        smartlockUIPWD.setType(3);
        smartlockUIPWD.setValue("888888");
        smartlockUIPWD.setState(1);
        addSysConfig(db, smartlockUIPWD);
    }

    /**
     * Adds the type 1 and type 2 settings, each with its default tag and state 1.
     */
    private static void addDB_V4_SysConfigs(SQLiteDatabase db) {
        SysConfig settingPWD = new SysConfig();
        settingPWD.setTag(SysConfig.getDefaultTagByType(1));
        settingPWD.setType(1);
        settingPWD.setValue("888888");
        settingPWD.setState(1);
        addSysConfig(db, settingPWD);

        SysConfig funLock = new SysConfig();
        funLock.setTag(SysConfig.getDefaultTagByType(2));
        funLock.setType(2);
        funLock.setValue("0");
        funLock.setState(1);
        addSysConfig(db, funLock);
    }

    /**
     * Always returns an object; it stays empty when nothing matches. When several rows match, the
     * fields of the last row win.
     */
    public static MusicKey selectIosMusicKey(SQLiteDatabase db, int musicID) {
        MusicKey musickey = new MusicKey();
        Cursor c = db.rawQuery("select * from musicKey"
                + " where musicID=?", new String[]{"" + musicID});

        while (c.moveToNext()) {
            musickey.setMusicID(c.getInt(c.getColumnIndex("musicID")));
            musickey.setKyeValue(c.getInt(c.getColumnIndex("keyValue")));
            musickey.setKeyName(c.getString(c.getColumnIndex("keyName")));
        }
        return musickey;
    }

    /**
     * Returns an empty list, never null, when the table has no rows.
     */
    public List<MusicKey> selectMusicKey() {
        // Every music key, with musicID read back from the table.
        List<MusicKey> ls = new ArrayList<MusicKey>();
        Cursor c = db.rawQuery("select * from musicKey", null);
        while (c.moveToNext()) {
            MusicKey config = new MusicKey();
            config.setMusicID(c.getInt(c.getColumnIndex("musicID")));
            config.setKyeValue(c.getInt(c.getColumnIndex("keyValue")));
            config.setKeyName(c.getString(c.getColumnIndex("keyName")));
            ls.add(config);
        }
        c.close();
        return ls;
    }

    /**
     * The argument is matched against keyIndex. An empty object is returned when nothing matches;
     * with several rows, the last one wins.
     */
    public static NewInfraredKey selectIosNewInfraredKey(SQLiteDatabase db, int musicID) {
        NewInfraredKey newInfraredKey = new NewInfraredKey();
        Cursor c = db.rawQuery("select * from newInfraredKeys"
                + " where keyIndex=?", new String[]{"" + musicID});

        while (c.moveToNext()) {
            newInfraredKey.setKeyIndex(c.getInt(c.getColumnIndex("keyIndex")));
            newInfraredKey.setKeyName(c.getString(c.getColumnIndex("keyName")));
            newInfraredKey.setKeyValue(c.getInt(c.getColumnIndex("keyValue")));
            newInfraredKey.setKeyCode(c.getString(c.getColumnIndex("keyCode")));
            newInfraredKey.setDeviceID(c.getInt(c.getColumnIndex("deviceID")));
            newInfraredKey.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
            newInfraredKey.setModelPosition(c.getInt(c.getColumnIndex("modelPosition")));
        }
        return newInfraredKey;
    }

    /**
     * Always returns an object; it stays empty when nothing matches. When several rows match, the
     * last row wins.
     */
    public MusicKey selectMusicKey(int musicID) {
        MusicKey musickey = new MusicKey();
        Cursor c = db.rawQuery("select * from musicKey"
                + " where musicID=?", new String[]{"" + musicID});

        while (c.moveToNext()) {
            musickey.setMusicID(c.getInt(c.getColumnIndex("musicID")));
            musickey.setKyeValue(c.getInt(c.getColumnIndex("keyValue")));
            musickey.setKeyName(c.getString(c.getColumnIndex("keyName")));
        }
        return musickey;
    }

    /**
     * keyIndex is not written here. Returns the new row id, or -1 when k is null or the insert
     * fails.
     */
    public int addNewInfraredDevKeys(NewInfraredKey k) {
        if (k == null) return -1;
        ContentValues val = new ContentValues();

        val.put("keyName", k.getKeyName());
        val.put("keyValue", k.getKeyValue());
        val.put("keyCode", k.getKeyCode());
        val.put("deviceID", k.getDeviceID());
        val.put("deviceName", k.getDeviceName());
        val.put("modelPosition", k.getModelPosition());
        return (int) db.insert("newInfraredKeys", null, val);
    }

    public List<NewInfraredKey> selectNewInfraredDevKeysByDevID(int devID) {
        // Delegates to the private static overload on db.
        return selectNewInfraredDevKeyByDevID(db, devID);
    }

    public void deleteSceneDeviceByNewInfraredKeyID(int deviceID, int keyID) {

        // Removes the rows with connect type 3 and scene type 2 whose deviceID matches. The int is
        // joined into the SQL, so only digits appear there.
        db.execSQL("delete  from  SceneDevice where connectType = 3 and sceneType = 2 and deviceID = " + deviceID);

    }

    /**
     * Removes every scene-device row of the scene and returns how many were deleted.
     */
    public int deleteScenedevice(int sceneID) {

        // Same delete as deleteSceneDeviceBySceneID.
        return db.delete("SceneDevice", "sceneID=?", new String[]{"" + sceneID});

    }

    /**
     * Only keyIndex, keyName, keyValue, keyCode and deviceID are read; deviceName and
     * modelPosition stay unset.
     */
    public static List<NewInfraredKey> selectAllNewInfraredDevKey(SQLiteDatabase db) {
        List<NewInfraredKey> ks = new ArrayList<NewInfraredKey>();
        Cursor c = db.rawQuery("select *from newInfraredKeys", null);
        while (c.moveToNext()) {
            NewInfraredKey k = new NewInfraredKey();
            k.setKeyIndex(c.getInt(c.getColumnIndex("keyIndex")));
            k.setKeyName(c.getString(c.getColumnIndex("keyName")));
            k.setKeyValue(c.getInt(c.getColumnIndex("keyValue")));
            k.setKeyCode(c.getString(c.getColumnIndex("keyCode")));
            k.setDeviceID(c.getInt(c.getColumnIndex("deviceID")));
            ks.add(k);
        }
        c.close();
        return ks;
    }

    /**
     * Returns an empty list when the device has no infrared keys.
     */
    private static List<NewInfraredKey> selectNewInfraredDevKeyByDevID(
            SQLiteDatabase db, int devID) {
        List<NewInfraredKey> ks = new ArrayList<NewInfraredKey>();
        Cursor cu = db.rawQuery(
                "select *from newInfraredKeys where deviceID=?",
                new String[]{devID + ""});
        while (cu.moveToNext()) {
            NewInfraredKey k = new NewInfraredKey();
            k.setKeyIndex(cu.getInt(cu.getColumnIndex("keyIndex")));
            k.setKeyName(cu.getString(cu.getColumnIndex("keyName")));
            k.setKeyValue(cu.getInt(cu.getColumnIndex("keyValue")));
            k.setKeyCode(cu.getString(cu.getColumnIndex("keyCode")));
            k.setDeviceID(cu.getInt(cu.getColumnIndex("deviceID")));
            k.setDeviceName(cu.getString(cu.getColumnIndex("deviceName")));
            k.setModelPosition(cu.getInt(cu.getColumnIndex("modelPosition")));
            ks.add(k);
        }
        cu.close();
        return ks;
    }

    /**
     * The argument is matched against keyIndex. An empty object is returned when nothing matches;
     * with several rows, the last one wins.
     */
    public NewInfraredKey selectNewInfraredKey(int musicID) {
        // Same lookup as selectIosNewInfraredKey, but on db.
        NewInfraredKey newInfraredKey = new NewInfraredKey();
        Cursor c = db.rawQuery("select * from newInfraredKeys"
                + " where keyIndex=?", new String[]{"" + musicID});

        while (c.moveToNext()) {
            newInfraredKey.setKeyIndex(c.getInt(c.getColumnIndex("keyIndex")));
            newInfraredKey.setKeyName(c.getString(c.getColumnIndex("keyName")));
            newInfraredKey.setKeyValue(c.getInt(c.getColumnIndex("keyValue")));
            newInfraredKey.setKeyCode(c.getString(c.getColumnIndex("keyCode")));
            newInfraredKey.setDeviceID(c.getInt(c.getColumnIndex("deviceID")));
            newInfraredKey.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
            newInfraredKey.setModelPosition(c.getInt(c.getColumnIndex("modelPosition")));
        }
        return newInfraredKey;
    }

    /**
     * Removes all infrared keys of the device and returns how many were deleted.
     */
    public int deleteNewInfraredDevKey(int devID) {
        // Removes every new infrared key row with this deviceID.
        return db.delete("newInfraredKeys", "deviceID=?", new String[]{"" + devID});
    }

    /**
     * Removes newInfraredKeys rows whose deviceID no longer exists in InfraredDevice. The distinct
     * device IDs are collected first, and the cursor over them is closed before any delete runs.
     */
    private static void clearOtherData(SQLiteDatabase db) {
        HashSet<Integer> sets = new HashSet<Integer>();
        // Distinct rows over all columns of InfraredDevice. Only the deviceIDs are kept, in the
        // set.
        Cursor cursor = db.query(true, "InfraredDevice", null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Integer deviceid = cursor.getInt(cursor.getColumnIndex("deviceID"));
            sets.add(deviceid);
        }
        cursor.close();
        // The deletes run while this cursor is still open over newInfraredKeys.
        Cursor c = db.query("newInfraredKeys", null, null, null, null, null, null, null);
        while (c.moveToNext()) {
            NewInfraredKey newInfraredKey = new NewInfraredKey();
            newInfraredKey.setKeyIndex(c.getInt(c.getColumnIndex("keyIndex")));
            newInfraredKey.setDeviceID(c.getInt(c.getColumnIndex("deviceID")));
            if (!sets.contains(newInfraredKey.getDeviceID())) {
                // Deletes by keyIndex, so every row that shares this keyIndex goes, including rows
                // that belong to a device that still exists.
                db.delete("newInfraredKeys", "keyIndex =?",
                        new String[]{"" + newInfraredKey.getKeyIndex()});
            }
        }
        c.close();
    }

    /**
     * Clears key and config rows whose parent wired or infrared device has been deleted. The two
     * sweeps touch separate tables, so their order does not matter.
     */
    public void deleteTimeOutKeys() {
        deleteWiredDeviceKeys();
        deleteInfraredkeys();
    }

    /**
     * The device list is keyed by WiredDevice._id and compared with deviceID in the key and config
     * tables. The distinct queries run each orphan delete once per deviceID.
     */
    public void deleteWiredDeviceKeys() {
        //一个设备可以有多个键值，所以删除多键时，只需看设备是否已经删除，若删除则删除其上多键即可
        List<Integer> wdeviceIds = new ArrayList<Integer>();
        // Distinct _id values of WiredDevice, used as the list of devices that still exist.
        Cursor cursor_wid = db.query(true, "WiredDevice", new String[]{"_id"},
                null, null, null, null, null, null);
        while (cursor_wid.moveToNext()) {
            int wid = cursor_wid.getInt(cursor_wid.getColumnIndex("_id"));
            wdeviceIds.add(wid);
        }
        cursor_wid.close();

        // Distinct deviceIDs from the key table. Each missing parent triggers one delete that
        // removes all its keys.
        Cursor cursor_wkey = db.query(true, "WiredDevKey", new String[]{"deviceID"},
                null, null, null, null, null, null);
        while (cursor_wkey.moveToNext()) {
            int wkey_deviceID = cursor_wkey.getInt(cursor_wkey.getColumnIndex("deviceID"));
            if (!wdeviceIds.contains(wkey_deviceID)) {
                String sql_delte_wiredkey = "delete from WiredDevKey where deviceid = " + wkey_deviceID;
                db.execSQL(sql_delte_wiredkey);
            }
        }
        cursor_wkey.close();

        Cursor cursor_wconfig = db.query(true, "WiredDeviceConfig", new String[]{"deviceID"},
                null, null, null, null, null, null);
        while (cursor_wconfig.moveToNext()) {
            int wconfig_deviceID = cursor_wconfig.getInt(cursor_wconfig.getColumnIndex("deviceID"));
            if (!wdeviceIds.contains(wconfig_deviceID)) {
                String sql_delte_wiredconfig = "delete from WiredDeviceConfig where deviceid = " + wconfig_deviceID;
                db.execSQL(sql_delte_wiredconfig);
            }
        }
        cursor_wconfig.close();
    }


    /**
     * InfraredDevice is matched by its deviceID column here, unlike the _id used for wired
     * devices. Orphans are removed from both newInfraredKeys and InfraredDevKey.
     */
    public void deleteInfraredkeys() {
        // Distinct deviceIDs that exist in InfraredDevice, which both key tables are checked
        // against.
        List<Integer> ideviceIds = new ArrayList<Integer>();
        Cursor cursor_iid = db.query(true, "InfraredDevice", new String[]{"deviceID"},
                null, null, null, null, null, null);
        while (cursor_iid.moveToNext()) {
            int iid = cursor_iid.getInt(cursor_iid.getColumnIndex("deviceID"));
            ideviceIds.add(iid);
        }
        cursor_iid.close();

        // Each deviceID missing from the device list gets one delete covering all its new keys.
        Cursor cursor_newikey = db.query(true, "newInfraredKeys", new String[]{"deviceID"},
                null, null, null, null, null, null);
        while (cursor_newikey.moveToNext()) {
            int newikeyid = cursor_newikey.getInt(cursor_newikey.getColumnIndex("deviceID"));
            if (!ideviceIds.contains(newikeyid)) {
                String sql_detele_newIdeviceKey = "delete  from  newInfraredKeys where deviceid = " + newikeyid;
                db.execSQL(sql_detele_newIdeviceKey);
            }
        }
        cursor_newikey.close();

        // The same check is repeated for the older infrared key table.
        Cursor cursor_ikey = db.query(true, "InfraredDevKey", new String[]{"deviceID"},
                null, null, null, null, null, null);
        while (cursor_ikey.moveToNext()) {
            int ikeyid = cursor_ikey.getInt(cursor_ikey.getColumnIndex("deviceID"));
            if (!ideviceIds.contains(ikeyid)) {
                String sql_detele_IdeviceKey = "delete from InfraredDevKey where deviceid = " + ikeyid;
                db.execSQL(sql_detele_IdeviceKey);
            }
        }
        cursor_ikey.close();
    }

    /**
     * Reads the scene's rows and, while that cursor is open, deletes any row whose wireless device
     * no longer exists. Only rows with an existing device are returned.
     */
    public List<WirelessSceneDevice> selectWirelessSceneDevices(int sceneID) {
        List<WirelessSceneDevice> wirelessSceneDevices = new ArrayList<WirelessSceneDevice>();
        // sceneID is an int joined into the SQL, so only digits appear there.
        Cursor cursor = db.rawQuery("select *from WirelessSceneDevice where sceneID = " + sceneID, null);
        while (cursor.moveToNext()) {
            WirelessSceneDevice device = new WirelessSceneDevice();
            device.setId(cursor.getInt(cursor.getColumnIndex("WSDID")));
            device.setDeviceType(cursor.getInt(cursor.getColumnIndex("deviceType")));
            device.setDeviceID(cursor.getInt(cursor.getColumnIndex("deviceId")));
            device.setSceneID(cursor.getInt(cursor.getColumnIndex("sceneID")));
            device.setSwitchStatus(cursor.getInt(cursor.getColumnIndex("switchStatus")));
            // 设备已不存在时，删除对应的情景设备记录
            Cursor newCursor = db.rawQuery("select * from WirelessDevice where deviceID = " + device.getDeviceID(),
                    null);
            if (newCursor.moveToFirst()) {
                wirelessSceneDevices.add(device);
            } else {
                // SQLite table names ignore case, so this is the WirelessSceneDevice table queried
                // above.
                db.execSQL("delete from wirelessSceneDevice where deviceID = " + device.getDeviceID());
            }
            newCursor.close();
        }
        cursor.close();
        return wirelessSceneDevices;
    }

    /**
     * Inserts one row per device with no transaction, so a failure part way leaves the earlier
     * rows in place. The device's own id is ignored, and WSDID comes from the table.
     */
    public void addWirelessSceneDevices(List<WirelessSceneDevice> devices) {
        // Each row's WSDID comes from the table, and the row ids from insert are discarded.
        for (WirelessSceneDevice device : devices) {
            ContentValues val = new ContentValues();
            val.put("sceneID", device.getSceneID());
            val.put("deviceId", device.getDeviceID());
            val.put("deviceType", device.getDeviceType());
            val.put("switchStatus", device.getSwitchStatus());
            db.insert("WirelessSceneDevice", null, val);
        }
    }

    /**
     * Returns -1 for a null device. Otherwise returns the row id from insert, which is -1 if the
     * insert failed.
     */
    public int addWirelessSceneDevices(WirelessSceneDevice device) {
        // -1 for a null device. Otherwise the row id from insert, which is also -1 when the insert
        // fails.
        int i;
        if (device == null) {
            i = -1;
        } else {
            ContentValues val = new ContentValues();
            val.put("sceneID", device.getSceneID());
            val.put("deviceId", device.getDeviceID());
            val.put("deviceType", device.getDeviceType());
            val.put("switchStatus", device.getSwitchStatus());
            i = (int) db.insert("WirelessSceneDevice", null, val);
        }
        return i;
    }

    /**
     * Returns the number of rows deleted, which is 0 when the scene has no devices.
     */
    public int deleteWirelessScenn(int sceneID) {
        // Removes every device row of the wireless scene.
        return db.delete("WirelessSceneDevice", "sceneID = ?", new String[]{"" + sceneID});
    }

    /**
     * Matches on WSDID, so device.getId() must hold an existing row id. Returns the number of rows
     * updated, which is 0 if none matched.
     */
    public int updateWirelessSceneDevice(WirelessSceneDevice device) {
        // All four columns are rewritten, sceneID included, so this can move a row to another
        // scene.
        ContentValues val = new ContentValues();
        val.put("sceneID", device.getSceneID());
        val.put("deviceId", device.getDeviceID());
        val.put("deviceType", device.getDeviceType());
        val.put("switchStatus", device.getSwitchStatus());
        return db.update("WirelessSceneDevice", val, "WSDID= ?", new String[]{"" + device.getId()});
    }

    /**
     * Deletes one row by WSDID and returns 0 when it is absent.
     */
    public int deleteWirelessSceneDevice(int wsdID) {
        return db.delete("WirelessSceneDevice", " WSDID = ?", new String[]{"" + wsdID});
    }

    /**
     * hostID is passed as a bound argument. Each Room gets the hostID from the parameter, not from
     * the row.
     */
    public List<Room> selectAllRoomByHost(int hostID) {
        List<Room> rooms = new ArrayList<Room>();
        Cursor c = db.rawQuery("select * from Room where hostID=?", new String[]{"" + hostID});
        while (c.moveToNext()) {
            Room room = new Room();
            room.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            room.setHostID(hostID);
            room.setStatus(c.getInt(c.getColumnIndex("status")));
            rooms.add(room);
        }
        c.close();
        return rooms;
    }


    /**
     * Owns the main schema. onCreate builds the current tables for a new file, and onUpgrade moves
     * an older file forward one version at a time.
     */
    private static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // A new file gets the current schema directly and never runs the upgrade steps, so
            // every column that an upgrade adds must also come from the matching DBUtil create
            // call.
            DBUtil.createTableNewInfraredKeys(db);
            DBUtil.createTableMusicKey(db);

            DBUtil.createTableHost(db);
            DBUtil.createTableFloor(db);
            DBUtil.createTableRoom(db);
            DBUtil.createTableWirelessDevice(db);
            DBUtil.createTableInfraredDevice(db);
            DBUtil.createTableAirConditionerConfig(db);
            DBUtil.createTableInfraredDevKey(db);
            DBUtil.createTableSceneArea(db);
            DBUtil.createTableScene(db);
            DBUtil.createTableWirelessScene(db);
            DBUtil.createTableSceneDevice(db);
            DBUtil.createTableEnvMonitor(db);
            DBUtil.createTableEnvMonitorDev(db);
            DBUtil.createTableWiredDevice(db);
            DBUtil.createTableWiredDevKey(db);
            DBUtil.createTableWiredDeviceConfig(db);
            DBUtil.createTableSysConfig(db);
            DBUtil.createTableMyApplication(db);
            DBUtil.createTableDefenceArea(db);
            DBUtil.createTableWirelessSceneDevice(db);
            // Only the system settings are inserted at creation. initDefaultData adds the other
            // default rows.
            addDefaultSysConfigs(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Steps run as a chain: each matching block bumps ver, so the next block matches too.
            // From version 3, for example, steps 3→4 through 15→16 all run in order. A new schema
            // version needs one more block at the end.
            int ver = oldVersion;
            // All steps share one transaction, so an upgrade commits as a whole or leaves the old
            // schema untouched.
            db.beginTransaction();
            try {
                if (ver == 1) {
                    upgradeDB1To2(db);
                    ver++;
                }
                if (ver == 2) {
                    upgradeDB2To3(db);
                    ver++;
                }
                if (ver == 3) {
                    upgradeDB3To4(db);
                    ver++;
                }
                if (ver == 4) {
                    upgradeDB4To5(db);
                    ver++;
                }
                if (ver == 5) {
                    upgradeDB5To6(db);
                    ver++;
                }
                if (ver == 6) {
                    upgradeDB6To7(db);
                    ver++;
                }
                if (ver == 7) {
                    upgradeDB7To8(db);
                    ver++;
                }
                if (ver == 8) {
                    upgradeDB8To9(db);
                    ver++;
                }
                if (ver == 9) {
                    upgradeDB9To10(db);
                    ver++;
                }
                // Version 10 is upgraded by upgradeDB9To11, which adds Host.orderID.
                if (ver == 10) {
                    upgradeDB9To11(db);
                    ver++;
                }
                if (ver == 11) {
                    upgrageDB11To12(db);
                    ver++;
                }
                if (ver == 12) {
                    upgrageDB12To13(db);
                    ver++;
                }
                if (ver == 13) {
                    upgrageDB13TO14(db);
                    ver++;
                }
                if (ver == 14) {
                    upgrageDB14TO15(db);
                    ver++;
                }
                if (15 == ver) {
                    upgrageDB15TO16(db);
                    ver++;
                }

                // Reached only when every step ran without throwing.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("SqlHelp", "error occurred while DB upgrading! ver=" + ver);
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * SQL keywords ignore case, so "AlTER" runs as ALTER. Existing rows get 0 in both new
         * columns.
         */
        private void upgrageDB15TO16(SQLiteDatabase db) {
            String sql = " AlTER TABLE WiredDeviceConfig ADD winddirection INTEGER DEFAULT 0; ";
            db.execSQL(sql);
            sql = " AlTER TABLE WiredDeviceConfig ADD airmodel INTEGER DEFAULT 0; ";
            db.execSQL(sql);
        }

        /**
         * 清理已删除红外设备遗留的按键数据
         */
        private void upgrageDB14TO15(SQLiteDatabase db) {
            clearOtherData(db);
        }

        private void upgrageDB13TO14(SQLiteDatabase db) {
            // Version 14 adds the wireless scene device table.
            DBUtil.createTableWirelessSceneDevice(db);
        }

        /**
         * DB Version 12  ---------> DB Version 13
         *
         * @param db
         */
        private void upgrageDB12To13(SQLiteDatabase db) {
            String sql;
            // Existing wired devices get connectType 1.
            sql = "ALTER TABLE WiredDevice ADD COLUMN connectType INTEGER DEFAULT 1;";
            db.execSQL(sql);
        }

        /**
         * DB Version 11  ---------> DB Version 12
         *
         * @param db
         */
        private void upgrageDB11To12(SQLiteDatabase db) {
            // Existing configs get air direction 2, rate 1 and model 1 from the defaults. The four
            // SceneDevice air columns have no default, so existing rows hold NULL.
            String sql;

            //  AirConditionerConfig 增加air上传时要加的字段 风向，风速，模式。
            sql = "ALTER TABLE AirConditionerConfig ADD COLUMN airDirection INTEGER DEFAULT 2;";
            db.execSQL(sql);
            sql = "ALTER TABLE AirConditionerConfig ADD COLUMN airRate INTEGER DEFAULT 1;";
            db.execSQL(sql);
            sql = "ALTER TABLE AirConditionerConfig ADD COLUMN airModel INTEGER DEFAULT 1;";
            db.execSQL(sql);

            //  SceneDevice 增加air的temp,status(model) speed和auto（direction）
            sql = "ALTER TABLE SceneDevice ADD COLUMN airTemp INTEGER;";
            db.execSQL(sql);
            sql = "ALTER TABLE SceneDevice ADD COLUMN airModel INTEGER;";
            db.execSQL(sql);
            sql = "ALTER TABLE SceneDevice ADD COLUMN airSpeed INTEGER;";
            db.execSQL(sql);
            sql = "ALTER TABLE SceneDevice ADD COLUMN airDirection INTEGER;";
            db.execSQL(sql);

            // InfraredDevice 增加 airalias 表示本地设备别名
            sql = "ALTER TABLE InfraredDevice ADD COLUMN airAlias INTEGER DEFAULT 0;";
            // Existing infrared devices get alias 0.
            db.execSQL(sql);

            //new InfraredKeys
            DBUtil.createTableNewInfraredKeys(db);
        }

        private void upgradeDB9To11(SQLiteDatabase db) {
            // The default gives every existing host orderID 0. selectFirstHost looks for orderID
            // 0, so any upgraded host can be the one it returns.
            String sql;
            // Host 主机增加 orderid 主机房间的排列顺序
            sql = "ALTER TABLE Host ADD COLUMN orderID INTEGER DEFAULT 0;";
            db.execSQL(sql);
        }

        /**
         * The MusicKey table is created before initMusicKey fills it. Of the new SceneDevice
         * columns, only pattern and connectType have defaults.
         */
        static void upgradeDB9To10(SQLiteDatabase db) {
            String sql;

            // InfraredDevice 增加 connect_type 字段，并增加 music_host 字段
            sql = "ALTER TABLE InfraredDevice ADD COLUMN connectType INTEGER DEFAULT 1;";
            db.execSQL(sql);
            sql = "ALTER TABLE InfraredDevice ADD COLUMN musicHost INTEGER DEFAULT 1;";
            db.execSQL(sql);

            // SceneDevice 增加控制音乐字段，pattern 与 connectType 默认值为 1
            sql = "ALTER TABLE SceneDevice ADD COLUMN pattern INTEGER DEFAULT 1;";
            db.execSQL(sql);
            sql = "ALTER TABLE SceneDevice ADD COLUMN music INTEGER;";
            db.execSQL(sql);
            sql = "ALTER TABLE SceneDevice ADD COLUMN voice INTEGER;";
            db.execSQL(sql);
            sql = "ALTER TABLE SceneDevice ADD COLUMN musicID INTEGER;";
            db.execSQL(sql);
            sql = "ALTER TABLE SceneDevice ADD COLUMN musicHost INTEGER;";
            db.execSQL(sql);
            sql = "ALTER TABLE SceneDevice ADD COLUMN connectType INTEGER DEFAULT 1;";
            db.execSQL(sql);

            // 新建 MusicKeys Table
            DBUtil.createTableMusicKey(db);
            initMusicKey(db);
        }

        /**
         * Reads names through the static mContext, which must be set before this upgrade runs.
         * Area IDs follow array order starting at 1, so three names get IDs 1, 2 and 3.
         */
        static void upgradeDB8To9(SQLiteDatabase db) {
            DBUtil.createTableDefenceArea(db);

            // 添加默认的防区
            String[] defaultDefenceAreas = mContext.getResources().getStringArray(R.array.default_defence_areas);
            for (int i = 0; i < defaultDefenceAreas.length; i++) {
                DefenceArea defenceArea = new DefenceArea();
                defenceArea.setAreaName(defaultDefenceAreas[i]);
                defenceArea.setAreaID(i + 1);
                defenceArea.setAreaStatus(0);
                addDefenceArea(db, defenceArea);
            }
        }

        /**
         * Only rows that exist at this point get type 1. The column has no default, so later
         * inserts must set type themselves.
         */
        static void upgradeDB7To8(SQLiteDatabase db) {

            // The app table is created in the same step as the EnvMonitor change.
            DBUtil.createTableMyApplication(db);

            // 环境检测器增加 type 属性区分设备类型
            String sql;
            sql = "ALTER TABLE EnvMonitor ADD COLUMN type INTEGER;";
            db.execSQL(sql);

            // 将之前数据库中保存的环境检测器类型设为 1
            ContentValues values = new ContentValues();
            values.put("type", 1);
            db.update("EnvMonitor", values, null, null);
        }

        /**
         * Existing scenes get keyvalue equal to their sceneID. Later rows get NULL unless keyvalue
         * is written explicitly.
         */
        static void upgradeDB6To7(SQLiteDatabase db) {
            String sql;
            sql = "ALTER TABLE Scene ADD COLUMN keyvalue INTEGER;";
            db.execSQL(sql);
            sql = "update Scene set keyvalue = sceneID;";
            db.execSQL(sql);
            Log.i("SqlHelp", "upgradeDB6To7 success!");
        }

        static void upgradeDB5To6(SQLiteDatabase db) {
            // Existing hosts hold NULL in the new uid column.
            String sql;
            // 新格式的主机增加 用户uid字段
            sql = "ALTER TABLE Host ADD COLUMN uid VARCHAR(30);";
            db.execSQL(sql);
        }

        /* 各表记录的 status 统一重置为 0 */
        static void upgradeDB4To5(SQLiteDatabase db) {
            String sql;
            ContentValues values;

            //  Floor表
            values = new ContentValues();
            values.put("status", 0);
            db.update("Floor", values, null, null);
            //  Room表
            values = new ContentValues();
            values.put("status", 0);
            db.update("Room", values, null, null);
            //  WirelessDevice无线设备
            values = new ContentValues();
            values.put("status", 0);
            db.update("WirelessDevice", values, null, null);
            //  InfrareDevice 红外设备
            values = new ContentValues();
            values.put("status", 0);
            db.update("InfraredDevice", values, null, null);
            //  WiredDevice 有线控制设备
            values = new ContentValues();
            values.put("status", 0);
            db.update("WiredDevice", values, null, null);
            //  EnvMonitor 环境检测器设备
            values = new ContentValues();
            values.put("status", 0);
            db.update("EnvMonitor", values, null, null);
            //  SceneArea  情景区域
            values = new ContentValues();
            values.put("status", 0);
            db.update("SceneArea", values, null, null);
            //  Scene 情景
            values = new ContentValues();
            values.put("status", 0);
            db.update("Scene", values, null, null);

            // 为 智能设备表WiredDevice添加子类型字段
            sql = "ALTER TABLE WiredDevice ADD COLUMN subtype INTEGER DEFAULT -1;";
            // The default -1 marks existing wired devices. addDefaultWiredDevSubType_toV5 then
            // sets 3 or 4 by type.
            db.execSQL(sql);

            // 向 智能设备表WiredDevice 中添加新的默认的门锁设备数据
            initDefaultSmartLockData(db);

            // 向 智能设备表WiredDevice 中原有的设备根据其 deviceID 添加其子类型字段值(subtype)
            addDefaultWiredDevSubType_toV5(db);

            // 为有线网关 增加 用户密码字段 pwd
            sql = "ALTER TABLE Host ADD COLUMN pwd VARCHAR(30);";
            db.execSQL(sql);

            //添加一些默认数据
            addDB_V5_SysConfigs(db);


            Log.i("SqlHelp", "upgradeDB4To5 success!");
        }

        /**
         * SysConfig must exist before addDB_V4_SysConfigs inserts into it. SceneDevice.orderID has
         * no default, so existing rows hold NULL.
         */
        static void upgradeDB3To4(SQLiteDatabase db) {
            // 新建 SysConfig 表并添加默认配置
            DBUtil.createTableSysConfig(db);
            addDB_V4_SysConfigs(db);

            // 为 SceneDevice表 添加 执行顺序：orderID 字段
            String sql = "ALTER TABLE SceneDevice ADD COLUMN orderID INTEGER;";
            db.execSQL(sql);

            // 添加默认设备插座
            addDefaultSockets(db);

            Log.i("SqlHelp", "upgradeDB3To4 success!");
        }

        /**
         * Renames every second "20度" key to "21度", counting from zero. With four matches, the keys
         * at indices 1 and 3 change. The result depends on the order selectInfraredDevKeys
         * returns.
         */
        static void upgradeDB2To3(SQLiteDatabase db) {

            //把奇数位置上的20度按键改成21度
            List<InfraredDevKey> list = selectInfraredDevKeys(db, 4, "20度");
            for (int i = 0; i < list.size(); i++) {
                if (i % 2 != 0) {
                    InfraredDevKey ik = list.get(i);
                    ik.setKeyName("21度");
                    updateInfraredDevKey(db, ik);
                }
            }

            // 向数据库 新增 智能设备信息表的 三张数据表：
            //智能设备表、智能设备按键表、  智能设备配置表
            DBUtil.createTableWiredDevice(db);
            // The key and config tables are created together with the device table, before
            // initDefaultWiredDevData adds rows to them.
            DBUtil.createTableWiredDevKey(db);
            DBUtil.createTableWiredDeviceConfig(db);
            // 向 智能设备信息表 中添加默认的设备数据
            initDefaultWiredDevData(db);
            Log.i("SqlHelp", "upgradeDB2To3 success!");
        }

        /**
         * Hosts already stored get port 6178 for both fields. Rows added later have no default
         * from the ALTER.
         */
        static void upgradeDB1To2(SQLiteDatabase db) {

            String sql;

            // 添加 ip_port、domain_port 字段
            sql = "ALTER TABLE Host ADD COLUMN ip_port INTEGER;";
            db.execSQL(sql);
            sql = "ALTER TABLE Host ADD COLUMN domain_port INTEGER;";
            db.execSQL(sql);

            // 更新现有主机的 ip_port、domain_port 字段值
            ContentValues values = new ContentValues();
            values.put("ip_port", 6178);
            values.put("domain_port", 6178);
            // The null where clause sets both ports on every host row.
            db.update("Host", values, null, null);

            Log.i("SqlHelp", "upgradeDB1To2 success!");
        }
    }

}
