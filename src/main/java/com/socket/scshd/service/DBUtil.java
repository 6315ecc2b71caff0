/*
 * Builds every table of the local scs.db store and of the SCS_DB.sqlite export through one helper
 * that wraps a column list in CREATE TABLE IF NOT EXISTS. Each scs.db table starts with an
 * auto-incrementing integer key spliced in through ID. Each export table starts with the Z_PK,
 * Z_ENT and Z_OPT columns of CORE_DATA_COLUMNS. No builder depends on another, so they can run in
 * any order and more than once, each on an already open database.
 */
package com.socket.scshd.service;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table builders: the tables of scs.db in their version 16 shape, and the tables of the iOS
 * export SCS_DB.sqlite. Every table is created only if it does not exist yet.
 */
final class DBUtil {
    /**
     * Ends in a comma and space so the next column can be appended directly: "roomID" + ID +
     * "roomName TEXT" yields "roomID INTEGER PRIMARY KEY AUTOINCREMENT, roomName TEXT".
     */
    private static final String ID = " INTEGER PRIMARY KEY AUTOINCREMENT, ";
    /**
     * Also ends in a comma and space; here Z_PK is a plain INTEGER PRIMARY KEY without
     * AUTOINCREMENT, unlike the row keys of the scs.db tables.
     */
    private static final String CORE_DATA_COLUMNS = "Z_PK INTEGER PRIMARY KEY, Z_ENT INTEGER, Z_OPT INTEGER, ";

    private DBUtil() {
    }

    /**
     * Because of IF NOT EXISTS, a table already present keeps its old columns: a column added to a
     * builder here never reaches an existing database, and a repeated call does nothing. Table and
     * column text is concatenated straight into the SQL; only the constant strings of this class
     * pass through.
     */
    private static void create(SQLiteDatabase db, String table, String columns) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
    }

    static void createTableNewInfraredKeys(SQLiteDatabase db) {
        create(db, "newInfraredKeys", "keyIndex" + ID + "keyName TEXT, keyValue INTEGER, keyCode TEXT, "
                + "deviceID INTEGER, deviceName TEXT, modelPosition INTEGER");
    }

    static void createTableMusicKey(SQLiteDatabase db) {
        create(db, "musicKey", "musicID" + ID + "keyName TEXT, keyValue INTEGER");
    }

    /**
     * A host inserted without orderID gets 0. pwd and uid are declared VARCHAR(30), a length
     * SQLite does not enforce.
     */
    static void createTableHost(SQLiteDatabase db) {
        create(db, "Host", "hostID" + ID + "hostName TEXT, ip TEXT, domain TEXT, controlID INTEGER, "
                + "ip_port INTEGER, domain_port INTEGER, pwd VARCHAR(30), uid VARCHAR(30), orderID INTEGER DEFAULT 0");
    }

    static void createTableFloor(SQLiteDatabase db) {
        create(db, "Floor", "floorID" + ID + "floorName TEXT, status INTEGER");
    }

    /**
     * floorID and hostID refer to Floor and Host by value only. No table here declares a foreign
     * key, so deleting a floor or host leaves rows that still carry its ID.
     */
    static void createTableRoom(SQLiteDatabase db) {
        create(db, "Room", "roomID" + ID + "roomName TEXT, floorID INTEGER, hostID INTEGER, status INTEGER");
    }

    static void createTableWirelessDevice(SQLiteDatabase db) {
        create(db, "WirelessDevice", "deviceID" + ID + "deviceName TEXT, deviceType INTEGER, roomID INTEGER, "
                + "keyValue INTEGER, status INTEGER");
    }

    /**
     * Rows inserted without them get connectType 1, musicHost 1 and airAlias 0.
     */
    static void createTableInfraredDevice(SQLiteDatabase db) {
        create(db, "InfraredDevice", "deviceID" + ID + "deviceName TEXT, deviceType INTEGER, forwordID INTEGER, "
                + "hostID INTEGER, status INTEGER, connectType INTEGER DEFAULT 1, musicHost INTEGER DEFAULT 1, "
                + "airAlias INTEGER DEFAULT 0");
    }

    /**
     * Nothing here makes deviceID unique, so several configs can share one device. Rows inserted
     * without them get airDirection 2, airRate 1 and airModel 1.
     */
    static void createTableAirConditionerConfig(SQLiteDatabase db) {
        create(db, "AirConditionerConfig", "configID" + ID + "deviceID INTEGER, status INTEGER, temperature INTEGER, "
                + "airDirection INTEGER DEFAULT 2, airRate INTEGER DEFAULT 1, airModel INTEGER DEFAULT 1");
    }

    static void createTableInfraredDevKey(SQLiteDatabase db) {
        create(db, "InfraredDevKey", "keyID" + ID + "keyName TEXT, deviceID INTEGER, keyValue INTEGER, status INTEGER");
    }

    static void createTableSceneArea(SQLiteDatabase db) {
        create(db, "SceneArea", "areaID" + ID + "areaName TEXT, status INTEGER");
    }

    /**
     * keyvalue is written in lower case. SQLite column names are case-insensitive, so queries
     * naming keyValue reach the same column.
     */
    static void createTableScene(SQLiteDatabase db) {
        create(db, "Scene", "sceneID" + ID + "areaID INTEGER, sceneName TEXT, tag TEXT, status INTEGER, keyvalue INTEGER");
    }

    static void createTableWirelessScene(SQLiteDatabase db) {
        create(db, "WirelessScene", "WSID" + ID + "WSName TEXT, keyValue INTEGER, status INTEGER");
    }

    /**
     * One row per scene step, keyed by SDID and tied to its scene only through sceneID. pattern
     * and connectType default to 1, while the music and air columns stay NULL unless set.
     */
    static void createTableSceneDevice(SQLiteDatabase db) {
        create(db, "SceneDevice", "SDID" + ID + "sceneID INTEGER, sceneType INTEGER, deviceType INTEGER, "
                + "deviceID INTEGER, switchStatus INTEGER, delay INTEGER, hostID INTEGER, orderID INTEGER, "
                + "pattern INTEGER DEFAULT 1, music INTEGER, voice INTEGER, musicID INTEGER, musicHost INTEGER, "
                + "connectType INTEGER DEFAULT 1, airTemp INTEGER, airModel INTEGER, airSpeed INTEGER, airDirection INTEGER");
    }

    static void createTableEnvMonitor(SQLiteDatabase db) {
        create(db, "EnvMonitor", "monitorID" + ID + "monitorName TEXT, hostID INTEGER, status INTEGER, type INTEGER");
    }

    /**
     * _id is the row key, kept apart from monitorDevID, so the same device ID can appear in more
     * than one row, for instance under two monitors.
     */
    static void createTableEnvMonitorDev(SQLiteDatabase db) {
        create(db, "EnvMonitorDev", "_id" + ID + "monitorDevID INTEGER, monitorID INTEGER, monitorDevName TEXT, "
                + "monitorDevType INTEGER, status INTEGER");
    }

    /**
     * deviceID is TEXT here, while WiredDevKey and WiredDeviceConfig store deviceID as INTEGER.
     * Rows inserted without them get subtype -1 and connectType 1.
     */
    static void createTableWiredDevice(SQLiteDatabase db) {
        create(db, "WiredDevice", "_id" + ID + "deviceID TEXT, deviceName TEXT, deviceType INTEGER, hostID INTEGER, "
                + "status INTEGER, subtype INTEGER DEFAULT -1, connectType INTEGER DEFAULT 1");
    }

    static void createTableWiredDevKey(SQLiteDatabase db) {
        create(db, "WiredDevKey", "keyID" + ID + "keyType INTEGER, keyName TEXT, deviceID INTEGER, keyValue INTEGER, "
                + "status INTEGER");
    }

    /**
     * winddirection and airmodel default to 0, but windspeed has no default and stays NULL when
     * not given.
     */
    static void createTableWiredDeviceConfig(SQLiteDatabase db) {
        create(db, "WiredDeviceConfig", "configID" + ID + "deviceID INTEGER, switchStatus INTEGER, temperature INTEGER, "
                + "windspeed INTEGER, winddirection INTEGER DEFAULT 0, airmodel INTEGER DEFAULT 0");
    }

    static void createTableSysConfig(SQLiteDatabase db) {
        create(db, "SysConfig", "configID" + ID + "type INTEGER, value TEXT, state INTEGER, tag TEXT");
    }

    static void createTableMyApplication(SQLiteDatabase db) {
        create(db, "myApplication", "appID" + ID + "appName TEXT, packageName TEXT");
    }

    /**
     * The table created is named SecurityArea. _id is the row key and areaID a separate column,
     * which is why SCSLocalService.updateDefenceArea looks up the row by area ID before updating.
     */
    static void createTableDefenceArea(SQLiteDatabase db) {
        create(db, "SecurityArea", "_id" + ID + "areaID INTEGER, areaName TEXT, areaStatus INTEGER, status INTEGER");
    }

    static void createTableWirelessSceneDevice(SQLiteDatabase db) {
        create(db, "WirelessSceneDevice", "WSDID" + ID + "sceneID INTEGER, deviceId INTEGER, deviceType INTEGER, "
                + "switchStatus INTEGER");
    }

    static void createZ_METADATA(SQLiteDatabase db) {
        create(db, "Z_METADATA", "Z_VERSION INTEGER PRIMARY KEY, Z_UUID VARCHAR(255), Z_PLIST BLOB");
    }

    static void createZ_MODELCACHE(SQLiteDatabase db) {
        create(db, "Z_MODELCACHE", "Z_CONTENT BLOB");
    }

    /**
     * Z_ENT is the key, so each entity number has one row with its name, Z_SUPER and Z_MAX.
     */
    static void createZ_PRIMARYKEY(SQLiteDatabase db) {
        create(db, "Z_PRIMARYKEY", "Z_ENT INTEGER PRIMARY KEY, Z_NAME VARCHAR, Z_SUPER INTEGER, Z_MAX INTEGER");
    }

    static void createZENVIRONMENT_AREA(SQLiteDatabase db) {
        create(db, "ZENVIRONMENT_AREA", CORE_DATA_COLUMNS + "ZE_1_INDEX INTEGER, ZE_2_NAME VARCHAR, ZE_3_HOST_INDEX INTEGER, "
                + "ZE_4_TYPE INTEGER, ZE_5_SENSOR_TYPE VARCHAR");
    }

    static void createZENVIRONMENT_CONFIGURE(SQLiteDatabase db) {
        create(db, "ZENVIRONMENT_CONFIGURE", CORE_DATA_COLUMNS + "ZC_1_INDEX INTEGER, ZC_2_NAME VARCHAR, ZC_3_DEVICE_ID INTEGER, "
                + "ZC_4_E_INDEX INTEGER, ZC_5_VALUE INTEGER");
    }

    static void createZHOST(SQLiteDatabase db) {
        create(db, "ZHOST", CORE_DATA_COLUMNS + "ZH_1_INDEX INTEGER, ZH_2_NAME VARCHAR, ZH_3_IP VARCHAR, ZH_4_DOMAIN VARCHAR, "
                + "ZH_5_PORT INTEGER, ZH_6_CONTROL_ID INTEGER, ZH_7_PASSWORD VARCHAR, ZH_8_UID VARCHAR, "
                + "ZH_9_SORT_INDEX INTEGER");
    }

    /**
     * ZD_4_KEY and ZD_7_TEMP are INTEGER here but VARCHAR in ZWIREDDEVICE; values copied between
     * the two tables have to fit each column's type.
     */
    static void createZINFRAREDDEVICE(SQLiteDatabase db) {
        create(db, "ZINFRAREDDEVICE", CORE_DATA_COLUMNS + "ZD_1_INDEX INTEGER, ZD_2_NAME VARCHAR, ZD_3_DEVICE_TYPE VARCHAR, "
                + "ZD_4_KEY INTEGER, ZD_5_HOST_INDEX INTEGER, ZD_6_TYPE INTEGER, ZD_7_TEMP INTEGER, "
                + "ZD_8_CONNECT_TYPE INTEGER, ZD_9_MUSIC_HOST_TYPE INTEGER, ZD_10_AIR_DIRECT INTEGER, "
                + "ZD_11_AIR_RATE INTEGER, ZD_12_AIR_MODEL INTEGER, ZD_13_LISA_ID INTEGER");
    }

    /**
     * Shared by ZINFRAREDKEY and ZWIREDKEY, so an edit here changes the layout of both tables.
     */
    private static final String KEY_COLUMNS = "ZK_1_INDEX INTEGER, ZK_2_NAME VARCHAR, ZK_3_KEY INTEGER, "
            + "ZK_4_DEVICE_INDEX INTEGER, ZK_5_DEVICE_TYPE VARCHAR, ZK_6_TYPE INTEGER";

    static void createZINFRAREDKEY(SQLiteDatabase db) {
        create(db, "ZINFRAREDKEY", CORE_DATA_COLUMNS + KEY_COLUMNS);
    }

    static void createZWIREDKEY(SQLiteDatabase db) {
        create(db, "ZWIREDKEY", CORE_DATA_COLUMNS + KEY_COLUMNS);
    }

    static void createZNEWINFRAREDKEY(SQLiteDatabase db) {
        create(db, "ZNEWINFRAREDKEY", CORE_DATA_COLUMNS + "ZDEVINDEX INTEGER, ZDEVTYPE VARCHAR, ZKEYINDEX INTEGER, ZKEYNAME VARCHAR, "
                + "ZKEYVALUE INTEGER");
    }

    static void createZR_1_FLOOR(SQLiteDatabase db) {
        create(db, "ZR_1_FLOOR", CORE_DATA_COLUMNS + "ZF_1_INDEX INTEGER, ZF_2_NAME VARCHAR, ZF_3_TYPE INTEGER");
    }

    static void createZR_2_ROOM(SQLiteDatabase db) {
        create(db, "ZR_2_ROOM", CORE_DATA_COLUMNS + "ZR_1_INDEX INTEGER, ZR_2_NAME VARCHAR, ZR_3_FLOOR_INDEX INTEGER, "
                + "ZR_4_HOST_INDEX INTEGER, ZR_5_TYPE INTEGER");
    }

    static void createZR_3_RADIOAID(SQLiteDatabase db) {
        create(db, "ZR_3_RADIOAID", CORE_DATA_COLUMNS + "ZR_1_INDEX INTEGER, ZR_2_NAME VARCHAR, ZR_3_DEVICE_TYPE VARCHAR, "
                + "ZR_4_KEY INTEGER, ZR_5_ROOM_INDEX INTEGER, ZR_6_TYPE INTEGER");
    }

    static void createZSCENE_AREA(SQLiteDatabase db) {
        create(db, "ZSCENE_AREA", CORE_DATA_COLUMNS + "ZA_1_INDEX INTEGER, ZA_2_NAME VARCHAR, ZA_3_TYPE INTEGER");
    }

    static void createZSCENE_CATEGORY(SQLiteDatabase db) {
        create(db, "ZSCENE_CATEGORY", CORE_DATA_COLUMNS + "ZC_1_INDEX INTEGER, ZC_2_NAME VARCHAR, ZC_3_AREA_INDEX INTEGER, "
                + "ZC_4_TYPE INTEGER");
    }

    /**
     * Flattens one scene step into 36 numbered columns, zero-padded from ZO_01 so the names sort
     * in order. Floor, room, device and key names are stored beside their indexes.
     */
    static void createZSCENE_ORDER(SQLiteDatabase db) {
        create(db, "ZSCENE_ORDER", CORE_DATA_COLUMNS + "ZO_01_INDEX INTEGER, ZO_02_ORDER_TYPE VARCHAR, ZO_03_HOST_INDEX INTEGER, "
                + "ZO_04_WIRELESS_INDEX INTEGER, ZO_05_DEVICE_TYPE VARCHAR, ZO_06_FLOOR_INDEX INTEGER, "
                + "ZO_07_FLOOR_NAME VARCHAR, ZO_08_ROOM_INDEX INTEGER, ZO_09_ROOM_NAME VARCHAR, "
                + "ZO_10_RADIOAID_INDEX INTEGER, ZO_11_RADIOAID_NAME VARCHAR, ZO_12_RADIOAID_KEYINDEX INTEGER, "
                + "ZO_13_RADIOAID_KEYNAME VARCHAR, ZO_14_IDEVICE_INDEX INTEGER, ZO_15_IDEVICE_NAME VARCHAR, "
                + "ZO_16_IKEY_INDEX INTEGER, ZO_17_IKEY_NAME VARCHAR, ZO_18_IKEY_VALUE INTEGER, "
                + "ZO_19_DELAY_TIME INTEGER, ZO_20_SCENE_INDEX INTEGER, ZO_21_SORT_INDEX INTEGER, "
                + "ZO_22_DEFENCE_AREA VARCHAR, ZO_23_DEFENCE_STATE VARCHAR, ZO_24_DEFENCE_INDEX INTEGER, "
                + "ZO_25_MUSIC_VOICE_VALUE INTEGER, ZO_26_MUSIC_INDEX INTEGER, ZO_27_MUSIC_TYPE INTEGER, "
                + "ZO_28_MUSIC_CONNECT_TYPE INTEGER, ZO_29_MUSIC_HOST_TYPE INTEGER, ZO_30_MUSIC_ID INTEGER, "
                + "ZO_31_MUSIC_KEY VARCHAR, ZO_32_STB_TYPE INTEGER, ZO_33_AIR_TEMP INTEGER, ZO_34_AIR_RATE INTEGER, "
                + "ZO_35_AIR_DIRECT INTEGER, ZO_36_AIR_MODEL INTEGER");
    }

    static void createZWIREDDEVICE(SQLiteDatabase db) {
        create(db, "ZWIREDDEVICE", CORE_DATA_COLUMNS + "ZD_1_INDEX INTEGER, ZD_2_NAME VARCHAR, ZD_3_DEVICE_TYPE VARCHAR, "
                + "ZD_4_KEY VARCHAR, ZD_5_HOST_INDEX INTEGER, ZD_6_TYPE INTEGER, ZD_7_TEMP VARCHAR, "
                + "ZD_8_AIR_TYPE INTEGER, ZD_9_CONNECT_TYPE INTEGER");
    }

    /**
     * The table created is ZSYSTEMCONFIG, and every value column is VARCHAR.
     */
    static void createSYSTEMCONFIG(SQLiteDatabase db) {
        create(db, "ZSYSTEMCONFIG", CORE_DATA_COLUMNS + "ZTAG VARCHAR, ZTYPENAME VARCHAR, ZTYPEVALUE VARCHAR");
    }

    /**
     * The table and column names keep their spelling, SCENCE and OREDER included; any query on
     * this table has to use the same spelling.
     */
    static void createZWIRELESSSCENCEOREDER(SQLiteDatabase db) {
        create(db, "ZWIRELESSSCENCEOREDER", CORE_DATA_COLUMNS + "ZDEVICEINDEX INTEGER, ZFLOORINDEX INTEGER, ZKEYINDEX INTEGER, "
                + "ZROOMINDEX INTEGER, ZSCENCEINDEX INTEGER, ZWIRELESSSCENCEINDEX INTEGER");
    }
}
