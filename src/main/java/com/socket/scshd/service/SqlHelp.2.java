package com.socket.scshd.service;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.socket.scshd.common.Tools;
import com.socket.scshd.model.AirConditionerConfig;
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
import com.socket.scshd.ui.setting.WirelessSceneListActivity;

import java.io.File;
import java.util.List;

/**
 * Holds two handles. In the conversion, db is only read through the select helpers, and db2 is
 * only written.
 */
public class SqlHelp {
 
	
	/**
	 * Target database for the iOS-style tables.
	 */
	private SQLiteDatabase db2;
	/**
	 * Source database the Android rows are read from.
	 */
	private SQLiteDatabase db;
	
	
	/**
	 * 将安卓数据库改为IOS
	 */
	public void SCStoIOS() {
		// Copies every table from the Android database db into the iOS-style database db2. When
		// the target file already exists, the old tables are dropped first so each create starts
		// empty. The creates and metadata inits run in both cases, so the file must be openable
		// through db2 before this is called.
		File file = new File("/mnt/sdcard/SCS_HD/SCS_DB.sqlite");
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
				values.put("Z_ENT", 1);
				values.put("Z_OPT", 1);
				values.put("ZE_1_INDEX", i+1);
				values.put("ZE_2_NAME", envMonitorList.get(i).getMonitorName());
				values.put("ZE_3_HOST_INDEX", envMonitorList.get(i).getHostID());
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
				values.put("ZC_4_E_INDEX", envMonitorDeviceList.get(i).getMonitorID());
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
				
				values.put("Z_PK", i+1);
				values.put("Z_ENT", 13);
				values.put("Z_OPT", 1);
				// The config id is stored as text.
				values.put("ZTAG", sysConfigList.get(i).getConfigID()+"");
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
				values.put("ZK_3_KEY", infraredDevKeyList.get(i).getKeyValue());
				values.put("ZK_4_DEVICE_INDEX", infraredDevKeyList.get(i).getDeviceID());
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
				values.put("ZR_4_KEY", wirelessDeviceList.get(i).getKeyValue());
				values.put("ZR_5_ROOM_INDEX", wirelessDeviceList.get(i).getRoomID());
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
				
				values.put("Z_PK", sceneList.get(i).getSceneID());
				values.put("Z_ENT", 11);
				values.put("Z_OPT", 2);
				values.put("ZC_1_INDEX", sceneList.get(i).getKeyvalue());
				values.put("ZC_2_NAME", sceneList.get(i).getSceneName());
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
				
				values.put("Z_PK", wiredDevKeyList.get(i).getId());
				values.put("Z_ENT", 15);
				values.put("Z_OPT", 2);
				values.put("ZK_1_INDEX", wiredDevKeyList.get(i).getId());
				values.put("ZK_2_NAME", wiredDevKeyList.get(i).getKeyName());
				values.put("ZK_3_KEY", wiredDevKeyList.get(i).getKeyValue());
				values.put("ZK_4_DEVICE_INDEX", wiredDevKeyList.get(i).getDeviceID());
				// The device type comes from the wireless device table using this wired key's
				// device id. If there is no match, or the type is not 11, 12 or 14, the column is
				// left out.
				WirelessDevice wirelessDevice = selectIOSWirelessDevice(db , wiredDevKeyList.get(i).getDeviceID());
				if(wirelessDevice != null){
					switch (wirelessDevice.getDeviceType()) {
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
				values.put("ZDEVINDEX", newInfraredKeyList.get(i).getDeviceID());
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
				
				values.put("Z_PK", infraredDeviceList.get(i).getDeviceID());
				values.put("Z_ENT", 4);
				values.put("Z_OPT", 2);
				values.put("ZD_1_INDEX", infraredDeviceList.get(i).getDeviceID());
				values.put("ZD_2_NAME", infraredDeviceList.get(i).getDeviceName());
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
				values.put("ZD_5_HOST_INDEX", infraredDeviceList.get(i).getHostID());
				values.put("ZD_6_TYPE", infraredDeviceList.get(i).getStatus());
				AirConditionerConfig airConditionerConfig = selectAirConditionerConfigByDevID(db, infraredDeviceList.get(i).getDeviceID());
				if(airConditionerConfig != null){
					values.put("ZD_7_TEMP", airConditionerConfig.getTemperature());
				} else {
					// Devices without an air conditioner config get 22 as the temperature. Their
					// direction, rate and mode columns are left out.
					values.put("ZD_7_TEMP", 22);
				}				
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
				
				values.put("Z_PK", wiredDeviceList.get(i).getId());
				values.put("Z_ENT", 14);
				values.put("Z_OPT", 2);
				values.put("ZD_1_INDEX", wiredDeviceList.get(i).getId());
				values.put("ZD_2_NAME", wiredDeviceList.get(i).getDeviceName());
							
				int b = wiredDeviceList.get(i).getId();
				WiredDeviceConfig wiredDeviceConfig = selectAllWiredDeviceConfigByDevID(db, b);

				switch (wiredDeviceList.get(i).getDeviceType()) {
				case 11:
					values.put("ZD_3_DEVICE_TYPE", "str-db-device-pert");
					// With no config row for this wired device, the temperature falls back to 22.
					if (wiredDeviceConfig != null) {
						values.put("ZD_7_TEMP", wiredDeviceConfig.getTemperature());
					}else {
						values.put("ZD_7_TEMP", 22);
					}					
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
				values.put("ZO_01_INDEX", sceneDeviceList.get(i).getId());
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
						Floor flr1 = selectIosFloor(db, room.getFloorID());
						values.put("ZO_07_FLOOR_NAME", flr1.getFloorName());
						values.put("ZO_10_RADIOAID_INDEX", sceneDeviceList.get(i).getDeviceID());
						values.put("ZO_11_RADIOAID_NAME", wirelessDevice.getDeviceName());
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
						if(3 == sceneDeviceList.get(i).getConnectType()){
							NewInfraredKey newInfraredKey1 = selectIosNewInfraredKey(db , sceneDeviceList.get(i).getMusicID());
							InfraredDevice infraredDevice1 = selectIOSInfraredDevice(newInfraredKey1.getDeviceID() , db);
							values.put("ZO_14_IDEVICE_INDEX", newInfraredKey1.getDeviceID());
							values.put("ZO_15_IDEVICE_NAME", infraredDevice1.getDeviceName());	
							values.put("ZO_28_MUSIC_CONNECT_TYPE", sceneDeviceList.get(i).getConnectType());
						} else{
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
							Log.d("测试测试", "SCStoIOS: " + newInfraredKey1.getKeyName());
							values.put("ZO_17_IKEY_NAME", newInfraredKey1.getKeyName());
							values.put("ZO_18_IKEY_VALUE", newInfraredKey1.getKeyValue());
						}else {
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
		values.put("Z_MAX", envMonitorList.size());			
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "1" });
		
		
		values=new ContentValues();		
		// Matches the offset of 3 used for environment configure keys.
		values.put("Z_MAX", envMonitorDeviceList.size()+2);			
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "2" });
		
		values=new ContentValues();		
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
		values.put("Z_MAX", newInfraredKeyList.size());			
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "6" });
		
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
		values.put("Z_MAX", sysConfigList.size());				
		db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "13" });
		
		if (wiredDeviceList.size()!=0) {
			values=new ContentValues();		
			values.put("Z_MAX", wiredDeviceList.get(wiredDeviceList.size()-1).getId());			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "14" });
		}else{
			values=new ContentValues();		
			values.put("Z_MAX", 0);			
			db2.update("Z_PRIMARYKEY", values, "Z_ENT=?", new String[] { "14" });
		}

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
	
}
