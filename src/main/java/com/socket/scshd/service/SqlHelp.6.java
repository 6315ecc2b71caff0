package com.socket.scshd.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.socket.scshd.model.EnvMonitor;
import com.socket.scshd.model.EnvMonitorDevice;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.WirelessScene;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for wireless scenes, scene devices, environment monitors and their devices, all over
 * one SQLiteDatabase. Instance methods use the db field. The static select-all methods take the
 * database as an argument, so they run without an instance. Every method closes its cursor before
 * returning.
 */
public class SqlHelp {
    private SQLiteDatabase db;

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
            addOrderId++;
        }

    }
    // delete Device by SceneID
    public int deleteSceneDeviceBySceneID(int sceneID) {
        // Returns the number of rows removed, 0 when the scene has no devices.
        int n = db.delete("SceneDevice", "sceneID = ?", new String[] { sceneID + "" });
        return n;
    }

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
    public int deleteEnvMonitorDevice(int id) {
        int n = db.delete("EnvMonitorDev", "_id = ?",
                new String[] { id + "" });
        return n;
    }
    //根据环境检测仪id来删除
    public int deleteEnvMonitorDeviceByMonitorID(int envMonitorID){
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
}
