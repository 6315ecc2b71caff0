package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.socket.scshd.R;
import com.socket.scshd.common.Tools;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.service.ISCSLocalService;

@SuppressLint("HandlerLeak")
public class SceneItemListActivity extends SettingBaseActivity {

	private SceneDevice actSceneDevice;

	private Scene mParentScene;

	private boolean isAdd = true;
	
	private int booleanair = 0;

	// 本地服务对象
	private ISCSLocalService mLocalService;

	// 场景设备列表适配器
	private SceneItemListAdapter mSceneItemListAdapter;

	// 延时、音乐、音量输入框
	private EditText mEdtDelay;
	private EditText mEdtMusic;
	private EditText mEdtVoice;

	// 精灵序列化
	private Spinner mSpnHost;
	// 场景设备类型序列化
	private Spinner mSpnDevType;
	// 场景序列号
	private Spinner mSpnWirelessScene;
	// 设备序列号
	private Spinner mSpnDevice;
	// 设备按钮状态序列号
	private Spinner mSpnDevKey;
	// 音乐或者视频
	private Spinner mSpnPattern;
	private Spinner mSpnSceneType;

	private Spinner mSpnDefenceArea;

	private Spinner mSpnDefenceAct;
	private Spinner airpower;
	
	private Spinner airmodel;
	private Spinner airtemperature; 
	private Spinner airwindspeed;
	private Spinner airwinddirection; 
	

	/**
	 * 联合查询场景设备数据类
	 */
	public class UnionSceneDevData {
		/* 精灵 */
		public Host host;
		/* 楼层 */
		public Floor floor;
		/* 房间 */
		public Room room;
		/* 设备 */
		public WirelessDevice wirelessDevice;
		/* 乐高红外设备 */
		public InfraredDevice infraredDevice;
		/* 乐高红外设备按钮 */
		public InfraredDevKey infraredDevKey;
		/* 音乐按钮 */
		public MusicKey musicKey;
		/* 新红外设备按钮 */
		public NewInfraredKey newInfraredKey;
		/* 乐高有线设备 */
		public WiredDevice wiredDevice;
		/* 乐高有线设备按钮 */
		public WiredDevKey wiredDevKey;
		/* 场景设备 */
		public SceneDevice sceneDevice;
		/* 精灵场景 */
		public WirelessScene wirelessScene;
	
		public DefenceArea defenceArea;
	}

	/**
	 * 根据界面输入生成场景动作设备
	 * 
	 * @return 输入有效时返回 true
	 */
	private boolean SceneSaveInit() {
		boolean result = true;
		String strDelay = mEdtDelay.getText().toString().trim();
		// Returns before actSceneDevice is replaced, so a failed check leaves the previous action
		// in place.
		if (!Tools.validateDelayTime(strDelay)) {
			Toast.makeText(this, R.string.invalidate_delay,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		int delay = 0;
		// An empty delay that passes validation is stored as 0.
		if (strDelay != null && !"".equals(strDelay)) {
			delay = Integer.parseInt(strDelay);
		}
		actSceneDevice = new SceneDevice();
		// Each call builds a fresh SceneDevice bound to the parent scene.
		actSceneDevice.setSceneID(mParentScene.getSceneID());
		actSceneDevice.setDelay(delay);
		
		int selectedoption = mSpnDevType.getSelectedItemPosition();
		int devType = getDeviceTypeByItemPosition(selectedoption);
		
		int sceneType = mSpnSceneType.getSelectedItemPosition();
		// Spinner position 1 builds a device action and 2 a defence-area action. Any other
		// position is stored as the scene type itself and handled as a wireless scene, which
		// selectUnionSceneDevData reads back as type 0.
		if (sceneType == 1) {
			actSceneDevice.setDeviceType(devType);
			switch (devType) {
			case 0:
			case 1:
			case 2:
			case 13:
				if (mSpnDevice.getSelectedItem() != null) {
					actSceneDevice.setSceneType(1);
					WirelessDevice wirelessDevice = (WirelessDevice) mSpnDevice
							.getSelectedItem();
					actSceneDevice.setDeviceID(wirelessDevice.getId());
					int switchPostion = mSpnDevKey.getSelectedItemPosition();
					// The key spinner position itself is the stored switch status.
					actSceneDevice.setSwitchStatus(switchPostion);
				} else {
					Toast.makeText(this, R.string.scenedev_act_no_dev_alert,
							Toast.LENGTH_SHORT).show();
					result = false;
				}

				break;
			case 11:
			case 12:
			case 14:
				if (mSpnDevKey.getSelectedItem() != null) {
					
					WiredDevice wiredDevice = (WiredDevice) mSpnDevice
							.getSelectedItem();
					
					
					// For connectType 2 the key's device ID goes into music and musicHost gets
					// Tools.getRealSubtype of the subtype. Other wired devices store the raw
					// subtype.
					if(wiredDevice.getConnectType() == 2){
						// Power position 0 is stored as 1 and any other position as 2.
						int switchstatus = airpower.getSelectedItemPosition();
						if (switchstatus == 0) {
							switchstatus = 1;
						} else {
							switchstatus = 2;
						}
						actSceneDevice.setSwitchStatus(switchstatus);
						
						//温度
						int airtempnum;
						// The temperature is the spinner position plus a base that depends on the
						// subtype. Position 0 gives 16 for most subtypes, 19 for 7 and 15, 5 for
						// 11 and 12, and 18 for 14.
						switch (wiredDevice.getSubType()) 
						{
						case 4:
						case 5:
						case 6:
						case 8:
						case 9:
						case 10:
						case 13:
						case 16:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+16);
							
							break;
						case 7:
						case 15:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+19);
							break;
						case 11:
						case 12:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+5);
							break;
						case 14:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+18);
							break;
						default:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+16);
							break;
						}
						
						//风速
						int airspeednum;
						switch (wiredDevice.getSubType()) 
						{
						case 4:
						case 5:
						case 9:
						case 12:
						case 13:
						case 15:
							airspeednum = airwindspeed.getSelectedItemPosition();
							actSceneDevice.setAirSpeed(airspeednum+1);
							break;
						case 6:
							airspeednum = airwindspeed.getSelectedItemPosition();
							actSceneDevice.setAirSpeed(airspeednum + 1);
						    break;
						case 7:
							airspeednum = airwindspeed.getSelectedItemPosition();
							actSceneDevice.setAirSpeed(airspeednum + 2);
							break;
						case 8:
							// Positions 0 to 3 map to 2 to 5, and from position 4 one value is
							// skipped, so 4 becomes 7.
							if(airwindspeed.getSelectedItemPosition() < 4){
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 2);	
							}else{
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 3);	
							}
							break;
						case 10:
							// Positions 0 to 4 map to 1 to 5, and position 5 becomes 7.
							if(airwindspeed.getSelectedItemPosition() < 5){
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 1);
							}else{
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 2);
							}
							break;
						case 11:
							actSceneDevice.setAirSpeed(0);
							break;
						case 14:
							// Only two speeds are sent: position 0 gives 2 and anything else gives
							// 4.
							if(airwindspeed.getSelectedItemPosition() == 0)
							{
								actSceneDevice.setAirSpeed(2);
							}else{
								actSceneDevice.setAirSpeed(4);
							}
							break;
						case 16:
							// Positions 0 to 3 map to 1 to 4, and position 4 becomes 7.
							if(airwindspeed.getSelectedItemPosition() < 4){
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 1);
							}
							else{
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 3);
							}
							break;
						default:
							actSceneDevice.setAirSpeed(0);
							break;
						}
						
						//风向
						int airdirection;
						switch (wiredDevice.getSubType()) 
						{
						case 4:
						case 7:
						case 10:
						case 11:
						case 12:
						case 14:
						case 15:
							// These subtypes ignore the direction spinner and always store 0.
							airdirection = 1;
							actSceneDevice.setAirDirection(airdirection-1);
							break;
						case 5:
							// Inverted mapping: position 0 stores 1 and any other position stores
							// 0.
							if(airwinddirection.getSelectedItemPosition() == 0){
								airdirection = 1;
								actSceneDevice.setAirDirection(airdirection);
							}else{
								airdirection = 0;
								actSceneDevice.setAirDirection(airdirection);
							}
							break;
						case 6:
						case 8:
						case 9:
						case 16:
							airdirection = airwinddirection.getSelectedItemPosition();
							actSceneDevice.setAirDirection(airdirection+1);
							break;
						case 13:
							// Position 0 stores 1 and any other position stores 3.
							if(airwinddirection.getSelectedItemPosition() == 0){
								actSceneDevice.setAirDirection(1);
							}else{
								actSceneDevice.setAirDirection(3);
							}
							break;
						default:
							actSceneDevice.setAirDirection(0);
							break;
						}
						//模式
						int airmodelnum;
						switch (wiredDevice.getSubType()) {
						case 4:
						case 11:
							// Position 0 stores model 2 and any other position stores model 5.
							if(airmodel.getSelectedItemPosition() == 0){
								actSceneDevice.setAirModel(2);
							}else{
								actSceneDevice.setAirModel(5);
							}
							break;
						case 7:
						case 12:
							airmodelnum = airmodel.getSelectedItemPosition();
							actSceneDevice.setAirModel(airmodelnum+2);
							break;
						case 5:
						case 6:
						case 8:
						case 9:
						case 10:
						case 13:
						case 14:
						case 15:
						case 16:
							airmodelnum = airmodel.getSelectedItemPosition();
							actSceneDevice.setAirModel(airmodelnum+1);
							break;
						default:
							actSceneDevice.setAirModel(0);
							break;
						}
						actSceneDevice.setSceneType(3);
						WiredDevKey wiredDevKey = (WiredDevKey) mSpnDevKey
								.getSelectedItem();
						actSceneDevice.setDeviceID(wiredDevKey.getId());
						actSceneDevice.setConnectType(3);
						actSceneDevice.setMusic(wiredDevKey.getDeviceID());	
						actSceneDevice.setMusicHost(Tools.getRealSubtype(wiredDevice
								.getSubType()));
					}else{
						actSceneDevice.setConnectType(3);
						actSceneDevice.setSceneType(3);
						WiredDevKey wiredDevKey = (WiredDevKey) mSpnDevKey
								.getSelectedItem();
						actSceneDevice.setDeviceID(wiredDevKey.getId());
						actSceneDevice.setMusicHost(wiredDevice.getSubType());
					}
				} else {
					Toast.makeText(this, R.string.scenedev_act_no_dev_alert,
							Toast.LENGTH_SHORT).show();
					result = false;
				}
				
				break;
			default:
				
				// When booleanair is 1 this branch runs even with no key selected. Only the
				// connectType 3 air path below avoids reading the key spinner.
				if (booleanair == 1 || mSpnDevKey.getSelectedItem() != null) {
					InfraredDevice infraredDevice = (InfraredDevice) mSpnDevice
							.getSelectedItem();
					int connectType = infraredDevice.getConnectType();
					if (connectType == 2) {
						actSceneDevice.setMusicHost(infraredDevice
								.getMusicHost());
						actSceneDevice.setConnectType(2);
						actSceneDevice.setDeviceID(((InfraredDevice) mSpnDevice
								.getSelectedItem()).getDeviceID());

						// Pattern position 1 stores pattern 2 with typed music and volume numbers.
						// Any other position stores pattern 1 with the selected MusicKey.
						if (mSpnPattern.getSelectedItemPosition() == 1) {
							actSceneDevice.setPattern(2);
							String strMusic = mEdtMusic.getText()
									.toString().trim();
							if ("".equals(strMusic)
									|| !Tools.validateMusic(strMusic)) {
								Toast.makeText(this,
										R.string.scenedev_act_music_alarm,
										Toast.LENGTH_SHORT).show();
								result = false;
								// Leaves the switch with result false. actSceneDevice is already
								// partly filled and must not be saved.
								break;
							}
							int music = Integer.parseInt(strMusic);
							actSceneDevice.setMusic(music);
							String strVoice = mEdtVoice.getText()
									.toString().trim();

							if ("".equals(strVoice)
									|| !Tools.validateVoice(strVoice)) {
								Toast.makeText(this,
										R.string.scenedev_act_voice_alarm,
										Toast.LENGTH_SHORT).show();
								result = false;
								break;
							}
							int voice = Integer.parseInt(strVoice);
							actSceneDevice.setVoice(voice);

						} else {
							actSceneDevice.setPattern(1);
							MusicKey key = (MusicKey) mSpnDevKey
									.getSelectedItem();
							// While editing, the selected row's cached musicKey is replaced so the
							// list shows the new key.
							if (!isAdd) {
								UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
										.getItem(mSceneItemListAdapter
												.getSelectedPosition());
								unionData.musicKey = key;
							}
							actSceneDevice.setMusicID(key.getMusicID());
						}
					} else if (connectType == 3) {
						if(booleanair == 1){
							// booleanair is cleared once used, so the next save without the air
							// flag falls back to the key path.
							booleanair = 0;
							int airswitchstatus = airpower.getSelectedItemPosition();
							if (airswitchstatus == 0) {
								airswitchstatus = 1;
							} else {
								airswitchstatus = 2;
							}
							actSceneDevice.setSwitchStatus(airswitchstatus);
							//温度
							int airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+16);
							//风速
							int airspeednum = airwindspeed.getSelectedItemPosition();
							actSceneDevice.setAirSpeed(airspeednum+1);
							//风向
							int airdirection = airwinddirection.getSelectedItemPosition();
							actSceneDevice.setAirDirection(airdirection+1);
							//模式
							int airmodelnum = airmodel.getSelectedItemPosition();
							actSceneDevice.setAirModel(airmodelnum+1);
							actSceneDevice.setDeviceID(((InfraredDevice) mSpnDevice
									.getSelectedItem()).getDeviceID());
							actSceneDevice.setMusicHost(infraredDevice.getMusicHost());
							actSceneDevice.setConnectType(3);
							
						}else{
							NewInfraredKey key = (NewInfraredKey) mSpnDevKey
									.getSelectedItem();
							actSceneDevice.setDeviceID(((InfraredDevice) mSpnDevice
									.getSelectedItem()).getDeviceID());
							actSceneDevice.setMusicHost(infraredDevice
									.getMusicHost());
							actSceneDevice.setConnectType(3);
							actSceneDevice.setMusicID(key.getKeyIndex());
						}
						
					} else {
						InfraredDevKey key = (InfraredDevKey) mSpnDevKey
								.getSelectedItem();
						actSceneDevice.setDeviceID(key.getId());
						actSceneDevice.setConnectType(1);
					}
					// Infrared actions of every connect type share scene type 2, and connectType
					// tells them apart on reload.
					actSceneDevice.setSceneType(2);

				} else {
					Toast.makeText(this, R.string.scenedev_act_no_dev_alert,
							Toast.LENGTH_SHORT).show();
					result = false;
				}

				break;
			}
		} else if (sceneType == 2) {
			DefenceArea area = (DefenceArea) mSpnDefenceArea.getSelectedItem();
			if (area != null) {
				actSceneDevice.setSceneType(4);
				actSceneDevice.setDeviceID(area.getAreaID());
				// The defence action position becomes the switch status, and
				// selectUnionSceneDevData copies it back into the area status.
				int switchPostion = mSpnDefenceAct.getSelectedItemPosition();
				actSceneDevice.setSwitchStatus(switchPostion);
				Host host = (Host) mSpnHost.getSelectedItem();
				actSceneDevice.setHostID(host.getHostID());
			} else {
				Toast.makeText(this, "获取防区失败!!!", Toast.LENGTH_SHORT).show();
				result = false;
			}
		} else {
			WirelessScene wirelessScene = (WirelessScene) mSpnWirelessScene
					.getSelectedItem();
			actSceneDevice.setSceneType(sceneType);
			actSceneDevice.setDeviceID(wirelessScene.getSceneID());
			Host host = (Host) mSpnHost.getSelectedItem();
			actSceneDevice.setHostID(host.getHostID());
		}
		return result;
	}

	/**
	 * The fields below are read at call time, so change them before building. By default sorting
	 * is on, removing is off, and dragging starts from img_dev.
	 */
	public DragSortController buildController(DragSortListView dslv) {

		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.img_dev);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	public int dragStartMode = 0;

	public boolean removeEnabled = false;

	public int removeMode = 1;

	public boolean sortEnabled = true;

	/**
	 * Rebuilds the joined display data for one scene device from its scene type. Returns null for
	 * a null device or a scene type outside 0 to 4.
	 */
	private UnionSceneDevData selectUnionSceneDevData(SceneDevice dev) {
		UnionSceneDevData retCach = null;
		if (dev != null) {
			retCach = new UnionSceneDevData();
			retCach.sceneDevice = dev;
			switch (dev.getSceneType()) {
			case 0:
				retCach.wirelessScene = mLocalService.selectWirelessScene(dev
						.getDeviceID());
				retCach.host = mLocalService.selectHost(retCach.sceneDevice
						.getHostID());

				break;
			case 1:
				WirelessDevice wdev = mLocalService.selectWirelessDevice(dev
						.getDeviceID());
				// Room, floor and host are all reached through the wireless device's room.
				Room room = mLocalService.selectRoom(wdev.getRoomID());
				Floor fl = mLocalService.selectFloor(room.getFloorID());
				retCach.wirelessDevice = wdev;
				retCach.floor = fl;
				retCach.room = room;
				retCach.host = mLocalService.selectHost(retCach.room
						.getHostID());
				break;
			case 2:
				// For connectType 2 and 3 the musicID field holds the key to look up.
				if (dev.getConnectType() == 2) {
					retCach.infraredDevice = mLocalService
							.selectInfraredDevice(dev.getDeviceID());
					retCach.musicKey = mLocalService.selectMusicKey(dev
							.getMusicID());

				} else if (dev.getConnectType() == 3) {
					retCach.infraredDevice = mLocalService
							.selectInfraredDevice(dev.getDeviceID());
					retCach.newInfraredKey = mLocalService
							.selectNewInfraredKey(dev.getMusicID());
				} else {
					// For other connect types deviceID is the key ID, and the device is found
					// through that key.
					InfraredDevKey infKey = mLocalService
							.selectInfraredDevKey(dev.getDeviceID());
					InfraredDevice dev1 = mLocalService
							.selectInfraredDevice(infKey.getDeviceID());
					retCach.infraredDevice = dev1;

					retCach.infraredDevKey = infKey;
				}
				// The host always comes from the infrared device, so every sub-branch above must
				// set it.
				retCach.host = mLocalService.selectHost(retCach.infraredDevice
						.getHostID());
				break;
			case 3:
				WiredDevKey key = mLocalService.selectWiredDevKey(dev
						.getDeviceID());
				WiredDevice wdev1 = mLocalService.selectWiredDevice(key
						.getDeviceID());
				retCach.wiredDevice = wdev1;
				retCach.wiredDevKey = key;
				retCach.host = mLocalService.selectHost(retCach.wiredDevice
						.getHostID());

				break;
			case 4:
				DefenceArea area = mLocalService
						.selectDefenceAreaByAreaID(dev.getDeviceID());
				int stid = dev.getSwitchStatus();
				// The area returned by the service is changed here to show this action's status,
				// not its live state.
				area.setAreaStatus(stid);
				retCach.defenceArea = area;
				retCach.host = mLocalService.selectHost(retCach.sceneDevice
						.getHostID());
				break;
			default:
				retCach = null;
				break;
			}
		}
		return retCach;
	}
	
}
