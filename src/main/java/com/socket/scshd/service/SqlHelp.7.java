package com.socket.scshd.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.EnvMonitorDevice;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access over one SQLiteDatabase for the SecurityArea, WiredDevice, WiredDevKey and
 * EnvMonitorDev tables, plus deletes on SceneDevice and WiredDeviceConfig. Instance methods use
 * the db field. Static methods take the database as an argument so they can run against any open
 * handle.
 */
public class SqlHelp {
	private SQLiteDatabase db;

    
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
}
