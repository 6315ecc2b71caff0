package com.socket.scshd.service;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.socket.scshd.R;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WiredDeviceConfig;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for device configs, system settings, music keys and infrared keys. The static
 * helpers take the database as an argument and read resources through mContext, so mContext must
 * be set before any default data is built.
 */
public class SqlHelp {
    private static Context mContext;
    private SQLiteDatabase db;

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
        values.put("windspeed", config.getAirSpeed());
        values.put("winddirection", config.getAirDirect());
        values.put("airmodel", config.getAirModel());
        return (int) db.insert("WiredDeviceConfig", null, values);
    }

    /**
     * Returns the number of rows deleted; 0 when no row has this configID.
     */
    public int deleteWiredDeviceConfig(int ConfigID) {
        return db.delete("WiredDeviceConfig", "configID = ?", new String[]{"" + ConfigID});
    }

    /**
     * Removes every config row of the device, not only the first.
     */
    public int deleteWiredDeviceConfigByDevID(int devID) {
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
        int hostID = selectFirstHost(db);

        String[] floorHeatings = mContext.getResources().getStringArray(R.array.default_floor_heatings);
        for (int i = 0; i < floorHeatings.length; i++) {
            WiredDevice d = new WiredDevice();
            d.setDeviceType(11);
            d.setDeviceName(floorHeatings[i]);
            d.setStatus(1);
            d.setHostID(hostID);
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
        if (deviceType != 14) {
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
        return selectNewInfraredDevKeyByDevID(db, devID);
    }

    public void deleteSceneDeviceByNewInfraredKeyID(int deviceID, int keyID) {

        db.execSQL("delete  from  SceneDevice where connectType = 3 and sceneType = 2 and deviceID = " + deviceID);

    }

    /**
     * Removes every scene-device row of the scene and returns how many were deleted.
     */
    public int deleteScenedevice(int sceneID) {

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
        return db.delete("newInfraredKeys", "deviceID=?", new String[]{"" + devID});
    }
}
