/*
 * Serves the app's local storage calls by forwarding each public method to the one SqlHelp object;
 * only a few methods add logic of their own. Adding a wireless device may choose its key value by
 * probing the store for the lowest unused one of its type. The guarded deletes first read the
 * settings row through checkPermission and touch the store only if that returns. Callers reach the
 * object through getInstance, which builds it once from the application context. closeService
 * closes the database and clears the instance, so a later getInstance with a context builds a new
 * service that asks SqlHelp.getInstance again.
 */
package com.socket.scshd.service;

import android.content.Context;

import com.socket.scshd.exception.KeyValueOverflowException;
import com.socket.scshd.exception.PermissionException;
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

import java.util.List;

/**
 * The local data service: a singleton over SqlHelp. While the function lock (settings type 2) is
 * on, the deletes of wireless and wired devices, of all the steps of a scene and of code-library
 * keys are refused with a PermissionException; the other deletes have no lock.
 */
public class SCSLocalService implements ISCSLocalService {
    /** Wireless devices other than sockets take key values from 1 to this. */
    private static final int MAX_WIRELESS_KEY_VALUE = 255;

    /**
     * Written only inside getInstance and closeService, which both hold the class monitor; it is
     * null before the first creation and again after a close.
     */
    private static SCSLocalService instance;
    /**
     * Every method delegates to this object; it is final, so a new service is needed to get
     * another store object.
     */
    private final SqlHelp sqlHelp;

    private SCSLocalService(Context context) {
        // The application context is handed on rather than the caller's, so the store is tied to
        // the application's lifetime and not to the calling activity.
        sqlHelp = SqlHelp.getInstance(context.getApplicationContext());
    }

    /**
     * The running service; a context is needed only to create it. Returns null when no service
     * exists and the context is null.
     */
    public static synchronized ISCSLocalService getInstance(Context context) {
        // A context passed while an instance already exists is ignored, so the service keeps the
        // application context of the first caller that created it.
        if (instance == null && context != null) {
            instance = new SCSLocalService(context);
        }
        return instance;
    }

    @Override
    public void closeService() {
        // Uses the same class monitor as the static synchronized getInstance, so closing the
        // database and clearing the instance run as one step against a concurrent creation.
        synchronized (SCSLocalService.class) {
            sqlHelp.closeDB();
            // Clearing the field makes the next getInstance call with a non-null context build a
            // fresh service.
            instance = null;
        }
    }

    private void checkPermission() throws PermissionException {
        // The row is read again on every guarded call, so switching the lock on or off takes
        // effect at the next delete with no state cached here.
        SysConfig functionLock = sqlHelp.selectSysConfigByType(2);
        // Comparing from the literal side keeps a row with a null value from throwing; a missing
        // row, a null value or any value other than "1" counts as unlocked.
        if (functionLock != null && "1".equals(functionLock.getValue())) {
            throw new PermissionException("the function lock is on");
        }
    }

    /**
     * A device other than a socket that comes without a key value gets the first free one.
     */
    @Override
    public WirelessDevice addWirelessDevice(WirelessDevice device) throws KeyValueOverflowException {
        // A key value of zero or below counts as absent and starts the search, while a positive
        // value is stored as given. Example: a type-1 device with key value 0, where values 1 and
        // 2 are already taken, leaves here with key value 3. Type 13 never enters the search,
        // whatever its key value.
        if (device.getDeviceType() != 13 && device.getKeyValue() <= 0) {
            int keyValue = generateWirelessDevKeyValue(device.getDeviceType());
            // -1 comes back only when all 255 values of the type are in use. The exception is then
            // thrown before any store call, so the device is neither changed nor saved.
            if (keyValue == -1) {
                throw new KeyValueOverflowException("no free key value for type " + device.getDeviceType());
            }
            device.setKeyValue(keyValue);
        }
        // The id from the store is written into the caller's object, and that same object is
        // returned, so the caller's reference and the result are one device.
        device.setId(sqlHelp.addWirelessDevice(device));
        return device;
    }

    /** The lowest key value from 1 to 255 that no device of the type uses, or -1. */
    @Override
    public int generateWirelessDevKeyValue(int devType) {
        // Each candidate costs one store query, made in rising order, so the lowest gap is reused.
        // With 1, 2 and 4 taken, the loop stops at 3, while a type with every value taken costs
        // 255 queries before returning -1.
        for (int keyValue = 1; keyValue <= MAX_WIRELESS_KEY_VALUE; keyValue++) {
            if (!sqlHelp.isExistWirelessDeviceKeyValue(devType, keyValue)) {
                return keyValue;
            }
        }
        return -1;
    }

    /** One past the highest code-library key value of the devices of a type, 1 for the first. */
    @Override
    public int getNewKeyValue(int devType) {
        // Starting at 0 makes the result 1 when the type has no devices or none of them has keys.
        // Example: keys 3 and 7 on one device and 5 on another give a maximum of 7 and a result of
        // 8. Gaps below the maximum are never reused, unlike generateWirelessDevKeyValue, and each
        // device adds one key query.
        int max = 0;
        for (InfraredDevice device : sqlHelp.selectInfraredDevicesByType(devType)) {
            for (NewInfraredKey key : sqlHelp.selectNewInfraredDevKeysByDevID(device.getDeviceID())) {
                max = Math.max(max, key.getKeyValue());
            }
        }
        return max + 1;
    }

    @Override
    public void deleteNewInfraredDevKey(int deviceID) throws PermissionException {
        // The check comes first, so while the lock is on the call throws PermissionException and
        // no key is removed.
        checkPermission();
        sqlHelp.deleteNewInfraredDevKey(deviceID);
    }

    @Override
    public void deleteScenn(int sceneID) throws PermissionException {
        // Only the step rows stored under the scene ID are passed to the store's delete here,
        // after the same lock check.
        checkPermission();
        sqlHelp.deleteScenedevice(sceneID);
    }

    @Override
    public int deleteWiredDevice(int id) throws PermissionException {
        // The store's result is returned only when checkPermission returns without throwing.
        checkPermission();
        return sqlHelp.deleteWiredDevice(id);
    }

    @Override
    public int deleteWirelessDevice(int id) throws PermissionException {
        checkPermission();
        return sqlHelp.deleteWirelessDevice(id);
    }

    @Override
    public void initDefaultData() {
        sqlHelp.initDefaultData();
    }

    /** Hands every room, infrared device, wired device and monitor to the host. */
    @Override
    public void updateAllAssociatedHost(int hostID) {
        // Four separate store updates run in this order with no transaction opened here, so a
        // failure in a later one leaves the earlier tables already moved to the host.
        sqlHelp.updateAllRoomHost(hostID);
        sqlHelp.updateAllInfraredDevHost(hostID);
        sqlHelp.updateAllWiredDevHost(hostID);
        sqlHelp.updateAllMonitorHost(hostID);
    }

    @Override
    public void addDefenceArea(DefenceArea defenceArea) {
        sqlHelp.addDefenceArea(defenceArea);
    }

    @Override
    public Host addHost(Host host) {
        // The host ID from the store goes into the caller's object before it is returned, so the
        // same object can be passed on to later host updates.
        host.setHostID(sqlHelp.addHost(host));
        return host;
    }

    @Override
    public void addNewInfraredDevKey(NewInfraredKey key, int devType) {
        sqlHelp.addNewInfraredDevKeys(key);
    }

    @Override
    public SceneDevice addSceneDevice(SceneDevice sceneDevice) {
        sceneDevice.setId(sqlHelp.addSceneDevice(sceneDevice));
        return sceneDevice;
    }

    @Override
    public void addSceneDevices(List<SceneDevice> sceneDevices, int sceneID, int orderID) {
        // The scene ID and order ID are passed beside the whole list in one store call, not once
        // per step.
        sqlHelp.addSceneDevices(sceneDevices, sceneID, orderID);
    }

    @Override
    public WiredDevice addWiredDevice(WiredDevice device) {
        device.setId(sqlHelp.addWiredDevice(device));
        return device;
    }

    @Override
    public void addWiredDeviceConfig(WiredDeviceConfig config) {
        // The new id is written into the config but not returned, unlike addWiredDevice.
        config.setId(sqlHelp.addWiredDeviceConfig(config));
    }

    @Override
    public int addWiredDevKey(WiredDevKey key) {
        // The store's result for the new key is returned as is; the key object itself is not given
        // an id here.
        return sqlHelp.addWiredDevKey(key);
    }

    @Override
    public int addWirelessSceneDevice(WirelessSceneDevice device) {
        return sqlHelp.addWirelessSceneDevices(device);
    }

    @Override
    public int addMyApplication(AppInfo app) {
        return sqlHelp.addMyApplication(app);
    }

    @Override
    public void AndroidToios() {
        sqlHelp.SCStoIOS();
    }

    @Override
    public void checkInvalidData() {
        // Runs the same timed-out key cleanup in the store as deleteAllTimeOutKeys.
        sqlHelp.deleteTimeOutKeys();
    }

    @Override
    public void deleteAllTimeOutKeys() {
        sqlHelp.deleteTimeOutKeys();
    }

    @Override
    public int deleteHost(int hostID) {
        return sqlHelp.deleteHost(hostID);
    }

    @Override
    public int deleteMyApplication(int appID) {
        return sqlHelp.deleteMyApplication(appID);
    }

    @Override
    public int deleteSceneDevice(int id) {
        return sqlHelp.deleteSceneDevice(id);
    }

    @Override
    public int deleteWiredDevKey(int keyID) {
        return sqlHelp.deleteWiredDevKey(keyID);
    }

    @Override
    public int deleteWirelessSceneDevice(int wsdID) {
        return sqlHelp.deleteWirelessSceneDevice(wsdID);
    }

    @Override
    public void deleteWirelessScene(int sceneID) {
        sqlHelp.deleteWirelessScenn(sceneID);
    }

    @Override
    public boolean isAppPkgNameExisted(String packageName) {
        return sqlHelp.isAppPkgNameExist(packageName);
    }

    @Override
    public boolean isDBFromOldData() {
        return sqlHelp.isDBFromOldData();
    }

    @Override
    public boolean isDefenceAreaIDExisted(int areaID) {
        return sqlHelp.isDefenceAreaIDExist(areaID);
    }

    @Override
    public boolean isExistWirelessDeviceKeyValue(int devType, int keyValue) {
        return sqlHelp.isExistWirelessDeviceKeyValue(devType, keyValue);
    }

    @Override
    public boolean isFloorNameExisted(String floorName) {
        return sqlHelp.isFloorNameExist(floorName);
    }

    @Override
    public boolean isHostNameExisted(String hostName) {
        return sqlHelp.isHostNameExist(hostName);
    }

    @Override
    public boolean isRoomNameExisted(int floorID, String roomName) {
        return sqlHelp.isRoomNameExist(floorID, roomName);
    }

    @Override
    public boolean isWiredDevKeyNameExisted(int devID, String keyName) {
        return sqlHelp.isWiredDevKeyNameExist(devID, keyName);
    }

    @Override
    public boolean isWiredDevNameExisted(int devType, String devName) {
        return sqlHelp.isWiredDevNameExist(devType, devName);
    }

    @Override
    public boolean isWirelessDevNameExisted(int roomID, int devType, String devName) {
        return sqlHelp.isWirelessDevNameExist(roomID, devType, devName);
    }

    @Override
    public WiredDevice seleceWiredDevicebyType(int devType) {
        // Returns a single device of the type as the store picks it, where
        // selectWiredDevices(devType) returns them all.
        return sqlHelp.selectWiredDevicebydeviceType(devType);
    }

    @Override
    public AirConditionerConfig selectAirConditionerConfigByDevID(int deviceID) {
        return sqlHelp.selectAirConditionerConfigByDevID(deviceID);
    }

    @Override
    public List<Room> selectAllRoomByHost(int hostID) {
        return sqlHelp.selectAllRoomByHost(hostID);
    }

    @Override
    public List<DefenceArea> selectDefenceAreas() {
        return sqlHelp.selectDefenceAreas();
    }

    @Override
    public DefenceArea selectDefenceAreaByAreaID(int areaID) {
        return sqlHelp.selectDefenceAreaByAreaID(areaID);
    }

    @Override
    public List<EnvMonitor> selectEnvMonitors() {
        return sqlHelp.selectEnvMonitors();
    }

    @Override
    public List<EnvMonitorDevice> selectEnvMonitorDevices(int monitorID) {
        return sqlHelp.selectEnvMonitorDevices(monitorID);
    }

    @Override
    public Floor selectFloor(int floorID) {
        return sqlHelp.selectFloor(floorID);
    }

    @Override
    public List<Floor> selectFloors() {
        return sqlHelp.selectFloors();
    }

    @Override
    public Host selectHost(int hostID) {
        return sqlHelp.selectHost(hostID);
    }

    @Override
    public List<Host> selectHosts() {
        return sqlHelp.selectHosts();
    }

    @Override
    public int selectHostsCount() {
        return sqlHelp.selectHostsCount();
    }

    @Override
    public InfraredDevice selectInfraredDevice(int deviceID) {
        return sqlHelp.selectInfraredDevice(deviceID);
    }

    @Override
    public InfraredDevice selectInfraredDeviceByType(int devType) {
        return sqlHelp.selectInfraredDeviceByType(devType);
    }

    @Override
    public List<InfraredDevice> selectInfraredDevices(int devType) {
        return sqlHelp.selectInfraredDevicesByType(devType);
    }

    @Override
    public InfraredDevKey selectInfraredDevKey(int keyID) {
        return sqlHelp.selectInfraredDevKey(keyID);
    }

    @Override
    public List<InfraredDevKey> selectInfraredDevKeysByDevID(int deviceID) {
        return sqlHelp.selectInfraredDevKeysByDevID(deviceID);
    }

    @Override
    public List<MusicKey> selectMusicKey() {
        return sqlHelp.selectMusicKey();
    }

    @Override
    public MusicKey selectMusicKey(int musicID) {
        return sqlHelp.selectMusicKey(musicID);
    }

    @Override
    public List<AppInfo> selectMyApplications() {
        return sqlHelp.selectMyApplications();
    }

    @Override
    public List<NewInfraredKey> selectNewInfraredDevKeyByDevID(int deviceID) {
        return sqlHelp.selectNewInfraredDevKeysByDevID(deviceID);
    }

    @Override
    public NewInfraredKey selectNewInfraredKey(int keyIndex) {
        return sqlHelp.selectNewInfraredKey(keyIndex);
    }

    @Override
    public Room selectRoom(int roomID) {
        return sqlHelp.selectRoom(roomID);
    }

    @Override
    public List<Room> selectRooms() {
        return sqlHelp.selectRooms();
    }

    @Override
    public List<Room> selectRooms(int floorID) {
        return sqlHelp.selectRooms(floorID);
    }

    @Override
    public List<Room> selectRooms(int floorID, int hostID) {
        return sqlHelp.selectRooms(floorID, hostID);
    }

    @Override
    public List<SceneArea> selectSceneAreas() {
        return sqlHelp.selectSceneAreas();
    }

    @Override
    public List<SceneDevice> selectSceneDevices(int sceneID) {
        return sqlHelp.selectSceneDevices(sceneID);
    }

    /** The scenes of an area, each with its steps. */
    @Override
    public List<Scene> selectScenesByAreaID(int areaID) {
        // Each scene's public devices field is filled by one more store query, so an area with n
        // scenes costs n + 1 queries. selectScenes returns scenes as the store gives them, without
        // this step.
        List<Scene> scenes = sqlHelp.selectScenesByAreaID(areaID);
        for (Scene scene : scenes) {
            scene.devices = sqlHelp.selectSceneDevices(scene.getSceneID());
        }
        return scenes;
    }

    @Override
    public List<Scene> selectScenes() {
        return sqlHelp.selectScenes();
    }

    @Override
    public SysConfig selectSysConfigByType(int type) {
        return sqlHelp.selectSysConfigByType(type);
    }

    @Override
    public WiredDevice selectWiredDevice(int id) {
        return sqlHelp.selectWiredDevice(id);
    }

    @Override
    public WiredDeviceConfig selectWiredDeviceConfigByDevID(int deviceID) {
        return sqlHelp.selectWiredDeviceConfigByDevID(deviceID);
    }

    @Override
    public List<WiredDevice> selectWiredDevices() {
        return sqlHelp.selectWiredDevices();
    }

    @Override
    public List<WiredDevice> selectWiredDevices(int devType) {
        return sqlHelp.selectWiredDevicesByType(devType);
    }

    @Override
    public WiredDevKey selectWiredDevKey(int keyID) {
        return sqlHelp.selectWiredDevKey(keyID);
    }

    @Override
    public List<WiredDevKey> selectWiredDevKeysByDevID(int deviceID) {
        return sqlHelp.selectWiredDevKeyByDevID(deviceID);
    }

    @Override
    public WirelessDevice selectWirelessDevice(int id) {
        return sqlHelp.selectWirelessDevice(id);
    }

    @Override
    public List<WirelessDevice> selectWirelessDevices(int roomID, int devType) {
        return sqlHelp.selectWirelessDevices(roomID, devType);
    }

    @Override
    public List<WirelessDevice> selectWirelessDevicesByRoomID(int roomID) {
        // Uses the store's room-only overload of selectWirelessDevices, so devices of every type
        // in the room come back.
        return sqlHelp.selectWirelessDevices(roomID);
    }

    @Override
    public WirelessScene selectWirelessScene(int sceneID) {
        return sqlHelp.selectWirelessScene(sceneID);
    }

    @Override
    public List<WirelessSceneDevice> selectWirelessSceneDevices(int sceneID) {
        return sqlHelp.selectWirelessSceneDevices(sceneID);
    }

    @Override
    public List<WirelessScene> selectWirelessScenes() {
        return sqlHelp.selectWirelessScenes();
    }

    @Override
    public void updateAirConditionerConfigByDevID(AirConditionerConfig config) {
        sqlHelp.updateAirConditionerConfigByDevID(config);
    }

    @Override
    public void updateDefenceArea(DefenceArea defenceArea) {
        // The host's areas carry no row id; the row to update is the one stored under the area ID.
        defenceArea.setId(sqlHelp.selectDefenceAreaByAreaID(defenceArea.getAreaID()).getId());
        // Only an area already stored under its area ID can be updated this way, because the row
        // id comes from that lookup.
        sqlHelp.updateDefenceArea(defenceArea);
    }

    @Override
    public int updateFloor(Floor floor) {
        return sqlHelp.updateFloor(floor);
    }

    @Override
    public int updateHost(Host host, int type) {
        return sqlHelp.updateHost(host, type);
    }

    @Override
    public void updateInfraredDevice(InfraredDevice device) {
        sqlHelp.updateInfraredDevice(device);
    }

    @Override
    public int updateRoom(Room room) {
        return sqlHelp.updateRoom(room);
    }

    @Override
    public int updateScene(Scene scene) {
        return sqlHelp.updateScene(scene);
    }

    @Override
    public int updateSceneDevice(SceneDevice sceneDevice) {
        return sqlHelp.updateSceneDevice(sceneDevice);
    }

    @Override
    public void updateSysConfig(SysConfig config) {
        // checkPermission rereads its settings row on each call, so nothing held in this service
        // needs refreshing after a settings update.
        sqlHelp.updateSysConfig(config);
    }

    @Override
    public int updateWiredDevice(WiredDevice device) {
        return sqlHelp.updateWiredDevice(device);
    }

    @Override
    public void updateWiredDeviceConfigByDevID(WiredDeviceConfig config) {
        sqlHelp.updateWiredDeviceConfigByDevID(config);
    }

    @Override
    public int updateWiredDevKey(WiredDevKey key) {
        return sqlHelp.updateWiredDevKey(key);
    }

    @Override
    public int updateWirelessDevice(WirelessDevice device) {
        // No key value is generated or checked on update, unlike addWirelessDevice.
        return sqlHelp.updateWirelessDevice(device);
    }

    @Override
    public int updateWirelessSceneDevice(WirelessSceneDevice device) {
        return sqlHelp.updateWirelessSceneDevice(device);
    }
}
