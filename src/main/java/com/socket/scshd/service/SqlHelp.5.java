package com.socket.scshd.service;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.socket.scshd.model.AppInfo;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneArea;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.model.WirelessSceneDevice;
import com.socket.scshd.ui.setting.WirelessSceneListActivity.UnionWirelessSceneDevData;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes for infrared keys, app entries, scene areas, scenes and wireless scenes.
 * Instance methods use the db field, and the static variants take the database as an argument.
 * Every method closes its cursor before returning, and none opens a transaction.
 */
public class SqlHelp {
    private SQLiteDatabase db;

    public int deleteInfraredDevKey(int keyID) {
        return db.delete("InfraredDevKey", "keyID = ?", new String[] { keyID + "" });
    }

    public int deleteInfraredDevKeysByDevID(int deviceID) {
        return db.delete("InfraredDevKey", "deviceID = ?", new String[] { deviceID + "" });
    }

    public int updateInfraredDevKey(InfraredDevKey infraredDevKey) {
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
        List<InfraredDevice> infraredDevices = selectInfraredDevicesByType(db,infraredDevType);
        List<InfraredDevKey> infraredDevKeys = new ArrayList<InfraredDevKey>();
        for(int i=0; i<infraredDevices.size(); i++) {
            List<InfraredDevKey> deviceKeys = selectInfraredDevKeysByDevID(db, infraredDevices.get(i).getDeviceID(),keyName);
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

    public int deleteMyApplication(int appID) {
        return db.delete("myApplication", "appID = ?", new String[] { appID + "" });
    }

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




}
