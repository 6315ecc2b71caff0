package com.socket.scshd.service;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.socket.scshd.R;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.WirelessSceneDevice;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SqlHelp {

    private SQLiteDatabase db;
    private static Context mContext;

    /**
     * Removes newInfraredKeys rows whose deviceID no longer exists in InfraredDevice. The distinct
     * device IDs are collected first, and the cursor over them is closed before any delete runs.
     */
    private static void clearOtherData(SQLiteDatabase db) {
        HashSet<Integer> sets = new HashSet<Integer>();
        Cursor cursor = db.query(true, "InfraredDevice", null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Integer deviceid = cursor.getInt(cursor.getColumnIndex("deviceID"));
            sets.add(deviceid);
        }
        cursor.close();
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
        Cursor cursor_wid = db.query(true, "WiredDevice", new String[]{"_id"},
                null, null, null, null, null, null);
        while (cursor_wid.moveToNext()) {
            int wid = cursor_wid.getInt(cursor_wid.getColumnIndex("_id"));
            wdeviceIds.add(wid);
        }
        cursor_wid.close();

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
        List<Integer> ideviceIds = new ArrayList<Integer>();
        Cursor cursor_iid = db.query(true, "InfraredDevice", new String[]{"deviceID"},
                null, null, null, null, null, null);
        while (cursor_iid.moveToNext()) {
            int iid = cursor_iid.getInt(cursor_iid.getColumnIndex("deviceID"));
            ideviceIds.add(iid);
        }
        cursor_iid.close();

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

    public List<WirelessSceneDevice> selectWirelessSceneDevices(int sceneID) {
        List<WirelessSceneDevice> wirelessSceneDevices = new ArrayList<WirelessSceneDevice>();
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
        return db.delete("WirelessSceneDevice", "sceneID = ?", new String[]{"" + sceneID});
    }

    /**
     * Matches on WSDID, so device.getId() must hold an existing row id. Returns the number of rows
     * updated, which is 0 if none matched.
     */
    public int updateWirelessSceneDevice(WirelessSceneDevice device) {
        ContentValues val = new ContentValues();
        val.put("sceneID", device.getSceneID());
        val.put("deviceId", device.getDeviceID());
        val.put("deviceType", device.getDeviceType());
        val.put("switchStatus", device.getSwitchStatus());
        return db.update("WirelessSceneDevice", val, "WSDID= ?", new String[]{"" + device.getId()});
    }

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


    private static class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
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
            DBUtil.createTableWirelessSceneDevice(db);
        }

        /**
         * DB Version 12  ---------> DB Version 13
         *
         * @param db
         */
        private void upgrageDB12To13(SQLiteDatabase db) {
            String sql;
            sql = "ALTER TABLE WiredDevice ADD COLUMN connectType INTEGER DEFAULT 1;";
            db.execSQL(sql);
        }

        /**
         * DB Version 11  ---------> DB Version 12
         *
         * @param db
         */
        private void upgrageDB11To12(SQLiteDatabase db) {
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
            db.execSQL(sql);

            //new InfraredKeys
            DBUtil.createTableNewInfraredKeys(db);
        }

        private void upgradeDB9To11(SQLiteDatabase db) {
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
            db.update("Host", values, null, null);

            Log.i("SqlHelp", "upgradeDB1To2 success!");
        }
    }

    /**
     * Opens a database without creating any tables, and a version change leaves its contents
     * untouched.
     */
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
}
