package com.socket.scshd.service;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.socket.scshd.model.AirConditionerConfig;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the device tables. Static methods work on the database passed in, while instance
 * methods use the db field, so that field must hold an open database before any instance method is
 * called.
 */
public class SqlHelp {
	
	//数据库的引用对象
	private SQLiteDatabase db;
	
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
		int id = -1;
		if(airConditioner == null){
			return id;
		}
		ContentValues initialValues = new ContentValues();
		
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
		// Only the first matching row is read, and null means the device has no config. This
		// overload fills configID, device, status and temperature only. The direction, mode and
		// speed fields keep the entity's defaults.
		if (cursor.moveToNext()) {
			ac = new AirConditionerConfig();
			
			ac.setConfigID(cursor.getInt((cursor.getColumnIndex("configID"))));
			// The query already filtered on deviceID, so the argument is used instead of reading
			// the column.
			ac.setDeviceID(devID);
			ac.setSwitchStatus(cursor.getInt((cursor.getColumnIndex("status"))));
			ac.setTemperature(cursor.getInt((cursor.getColumnIndex("temperature"))));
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
		
		AirConditionerConfig ac = null;
		Cursor cursor = db.rawQuery("select * from AirConditionerConfig where deviceID=?", new String[] {""+devID});
		// Unlike the instance overload, this one also reads airDirection, airModel and airRate.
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
		int id = -1;
		if(device == null){
			return id;
		}
		ContentValues initialValues = new ContentValues();
		initialValues.put("deviceName", device.getDeviceName() );
		initialValues.put("deviceType", device.getDeviceType());
		initialValues.put("forwordID", device.getForwordID());
		initialValues.put("hostID", device.getHostID());
		initialValues.put("status", device.getStatus());
		initialValues.put("connectType", device.getConnectType());
		initialValues.put("musicHost", device.getMusicHost());
		initialValues.put("airAlias", device.getAirAlias());
		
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

}
