package com.socket.scshd.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.socket.scshd.R;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.WirelessDevice;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the Host, Floor, Room, WirelessDevice and musicKey tables. Instance methods use
 * the db field; static methods use the database passed in. Integer keys are bound as strings by
 * appending "", so 5 becomes "5".
 */
public class SqlHelp {
    private static Context mContext;

    private SQLiteDatabase db;

    /**
     * Gives the music keys numbers starting at 1, in array order. For example, three keys become
     * 1, 2 and 3. Running this again inserts the same keys a second time.
     */
    public static void initMusicKey(SQLiteDatabase db) {
        String[] keys = mContext.getResources().getStringArray(R.array.music_keys);
        for (int i = 0; i < keys.length; i++) {
            ContentValues cv = new ContentValues();
            cv.put("keyName", keys[i]);
            // Numbering uses i + 1, so no key gets the value 0.
            cv.put("keyValue", i + 1);
            db.insert("musicKey", null, cv);
            cv.clear();
        }
    }

    public void getInitMusicKey() {
        initMusicKey(db);
    }

    /**
     * 返回服务主机ID。如果成功，则返回主机ID，否则返回-1
     */
    public int addHost(Host host) {
        if (host == null)
            return -1;
        ContentValues cv = new ContentValues();
        cv.put("hostName", host.getHostName());
        cv.put("ip", host.getIp());
        cv.put("domain", host.getDomain());
        cv.put("controlID", host.getControlID());
        cv.put("ip_port", host.getIpPort());
        cv.put("domain_port", host.getDomainPort());
        cv.put("pwd", host.getPassword());
        cv.put("uid", host.getUid());
        cv.put("orderID", host.getOrderID());
        // insert returns the new row ID, or -1 on failure, and the result is narrowed to int.
        return (int) db.insert("Host", null, cv);
    }

    public void addHosts(List<Host> hosts) {
        for (Host host : hosts) {
            // The bind array must follow the column list order. pwd comes last here, unlike in
            // addHost, so reordering either list without the other puts values in the wrong
            // columns. execSQL returns no row ID, and a failing insert throws instead of returning
            // -1.
            db.execSQL("INSERT INTO Host(hostName,ip,domain,controlID,ip_port,domain_port,uid,orderID,pwd) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[] {
                            host.getHostName(),
                            host.getIp(),
                            host.getDomain(),
                            host.getControlID(),
                            host.getIpPort(),
                            host.getDomainPort(),
                            host.getUid(),
                            host.getOrderID(),
                            host.getPassword() });
        }
    }

    public int deleteHost(Host host) {
        if (host == null)
            return 0;
        // Matches only by hostID, so the other fields of host are not read. Returns the number of
        // rows deleted, 0 if none match.
        return db.delete("Host", "hostID = ?",
                new String[] {
                    host.getHostID() + ""
                });
    }

    public int deleteHost(int hostID) {
        return db.delete("Host", "hostID = ?",
                new String[] {
                    hostID + ""
                });
    }

    public List<Room> selectRooms(int floorID, int hostID) {
        List<Room> rooms = new ArrayList<Room>();
        // Both the floor and the host must match.
        Cursor c = db.rawQuery("select * from Room where floorID=? and hostID=? ", new String[] {
                floorID + "", hostID + ""
        });
        while (c.moveToNext()) {
            Room room = new Room();
            room.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            // floorID comes from the argument, which the query already requires the row to match.
            room.setFloorID(floorID);
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
            rooms.add(room);
        }
        c.close();
        return rooms;
    }

    /**
     * 返回影响的行数。不影响返回0.
     */
    public int updateHost(Host host, int type) {
        if (host == null)
            return 0;
        ContentValues cv = new ContentValues();
        cv.put("hostName", host.getHostName());
        cv.put("ip", host.getIp());
        cv.put("domain", host.getDomain());
        cv.put("controlID", host.getControlID());
        cv.put("ip_port", host.getIpPort());
        cv.put("domain_port", host.getDomainPort());
        cv.put("pwd", host.getPassword());
        cv.put("uid", host.getUid());
        // orderID is written only when type is 1. For any other type the stored order is kept, so
        // hosts keep their position in selectHosts.
        if (type == 1) {
            cv.put("orderID", host.getOrderID());
        }
        return db.update("Host", cv, "hostID=?", new String[] {
                host.getHostID() + ""
        });
    }

    public static List<Host> selectAllHosts(SQLiteDatabase db) {
        List<Host> hosts = new ArrayList<Host>();
        // Same mapping as selectHosts, but reads from the database passed in. Hosts come back in
        // ascending orderID.
        Cursor c = db.rawQuery("select * from Host order by orderID", null);
        while (c.moveToNext()) {
            Host host = new Host();
            host.setHostID(c.getInt(c.getColumnIndex("hostID")));
            host.setControlID(c.getInt(c.getColumnIndex("controlID")));
            host.setDomain(c.getString(c.getColumnIndex("domain")));
            host.setHostName(c.getString(c.getColumnIndex("hostName")));
            host.setIp(c.getString(c.getColumnIndex("ip")));
            host.setIpPort(c.getInt(c.getColumnIndex("ip_port")));
            host.setDomainPort(c.getInt(c.getColumnIndex("domain_port")));
            host.setPassword(c.getString(c.getColumnIndex("pwd")));
            host.setUid(c.getString(c.getColumnIndex("uid")));
            host.setOrderID(c.getInt(c.getColumnIndex("orderID")));
            hosts.add(host);
        }
        c.close();
        return hosts;
    }

    public List<Host> selectHosts() {
        List<Host> hosts = new ArrayList<Host>();
        Cursor c = db.rawQuery("select * from Host order by orderID", null);
        while (c.moveToNext()) {
            Host host = new Host();
            host.setHostID(c.getInt(c.getColumnIndex("hostID")));
            host.setControlID(c.getInt(c.getColumnIndex("controlID")));
            host.setDomain(c.getString(c.getColumnIndex("domain")));
            host.setHostName(c.getString(c.getColumnIndex("hostName")));
            host.setIp(c.getString(c.getColumnIndex("ip")));
            host.setIpPort(c.getInt(c.getColumnIndex("ip_port")));
            host.setDomainPort(c.getInt(c.getColumnIndex("domain_port")));
            host.setPassword(c.getString(c.getColumnIndex("pwd")));
            host.setUid(c.getString(c.getColumnIndex("uid")));
            host.setOrderID(c.getInt(c.getColumnIndex("orderID")));
            hosts.add(host);
        }
        c.close();
        return hosts;
    }

    public Host selectHost(int hid) {
        Host host = null;
        Cursor c = db.rawQuery("select * from Host where hostID=?", new String[] {
                hid + ""
        });
        // Returns null when no host has this ID. hostID is taken from the argument.
        if (c.moveToNext()) {
            host = new Host();
            host.setHostID(hid);
            host.setControlID(c.getInt(c.getColumnIndex("controlID")));
            host.setDomain(c.getString(c.getColumnIndex("domain")));
            host.setHostName(c.getString(c.getColumnIndex("hostName")));
            host.setIp(c.getString(c.getColumnIndex("ip")));
            host.setIpPort(c.getInt(c.getColumnIndex("ip_port")));
            host.setDomainPort(c.getInt(c.getColumnIndex("domain_port")));
            host.setPassword(c.getString(c.getColumnIndex("pwd")));
            host.setUid(c.getString(c.getColumnIndex("uid")));
            host.setOrderID(c.getInt(c.getColumnIndex("orderID")));
        }
        c.close();
        return host;
    }

    public int selectHostsCount() {
        int xcount = 0;
        // A count query always returns one row, so an empty table gives 0.
        Cursor c = db.rawQuery("select count(*) xcount from Host", null);
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        return xcount;
    }
    
    private static int selectFirstHost(SQLiteDatabase db) {
        int hostID = -1;
        // The first host is the one whose orderID is 0, not the lowest orderID. If no row has 0,
        // this returns -1 even when hosts exist.
        Cursor c = db.rawQuery("select hostID from Host where orderID=0 limit 1", null);
        if (c.moveToNext()) {
            hostID = c.getInt(c.getColumnIndex("hostID"));
        }
        c.close();
        return hostID;
    }
    
    public int selectFirstHost() {
        return selectFirstHost(db);
    }

    public boolean isHostNameExist(String hostName) {
        boolean isExist = false;
        int xcount = 0;
        // The check is across all hosts, and the name match is exact.
        Cursor c = db.rawQuery("select count(*) xcount from Host where hostName=?", new String[] {
                hostName
        });
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        if (xcount > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * @return 返回楼层ID
     */
    public int addFloor(Floor floor) {
        if (floor == null)
            return -1;
        ContentValues cv = new ContentValues();
        cv.put("floorName", floor.getFloorName());
        cv.put("status", floor.getStatus());
        // Returns the new floorID, or -1 if the insert fails.
        return (int) db.insert("Floor", null, cv);
    }

    public void addFloors(List<Floor> floors) {
        for (Floor obj : floors) {
            db.execSQL("INSERT INTO Floor(floorName,status) VALUES(?, ?)", new Object[] {
                    obj.getFloorName(),
                    obj.getStatus()
            });
        }
    }

    /**
     * Rooms on this floor are not removed here; deleteRoomByFloorID removes them by the same
     * floorID.
     */
    public int deleteFloor(int floorID) {
        return db.delete("Floor", "floorID = ?",
                new String[] {
                    floorID + ""
                });
    }

    /**
     * 更新楼层中的记录
     */
    public int updateFloor(Floor floor) {
        if (floor == null)
            return 0;
        ContentValues cv = new ContentValues();
        // Only the name changes. status stays as stored.
        cv.put("floorName", floor.getFloorName());
        return db.update("Floor", cv, "floorID=?", new String[] {
                floor.getFloorID() + ""
        });
    }

    public Floor selectFloor(int floorID) {
        Floor floor = null;
        Cursor c = db.rawQuery("select * from Floor where floorID=?", new String[] {
                floorID + ""
        });
        if (c.moveToNext()) {
            floor = new Floor();
            floor.setFloorID(floorID);
            floor.setFloorName(c.getString(c.getColumnIndex("floorName")));
            floor.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return floor;
    }

    /**
     * Same mapping as selectFloor, but reads from the database passed in. Returns null when the
     * floor does not exist.
     */
    public static Floor selectIosFloor(SQLiteDatabase db, int floorID) {
        Floor floor = null;
        Cursor c = db.rawQuery("select * from Floor where floorID=?", new String[] {
                floorID + ""
        });
        if (c.moveToNext()) {
            floor = new Floor();
            floor.setFloorID(floorID);
            floor.setFloorName(c.getString(c.getColumnIndex("floorName")));
            floor.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return floor;
    }

    public static List<Floor> selectAllFloors(SQLiteDatabase db) {
        List<Floor> floors = new ArrayList<Floor>();
        // No order is requested, so row order follows SQLite's scan order.
        Cursor c = db.rawQuery("select * from Floor", null);
        while (c.moveToNext()) {
            Floor floor = new Floor();
            floor.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            floor.setFloorName(c.getString(c.getColumnIndex("floorName")));
            floor.setStatus(c.getInt(c.getColumnIndex("status")));
            floors.add(floor);
        }
        c.close();
        return floors;
    }

    public List<Floor> selectFloors() {
        List<Floor> floors = new ArrayList<Floor>();
        Cursor c = db.rawQuery("select * from Floor", null);
        while (c.moveToNext()) {
            Floor floor = new Floor();
            floor.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            floor.setFloorName(c.getString(c.getColumnIndex("floorName")));
            floor.setStatus(c.getInt(c.getColumnIndex("status")));
            floors.add(floor);
        }
        c.close();
        return floors;
    }

    public boolean isFloorNameExist(String floorName) {
        boolean isExist = false;
        int xcount = 0;
        // Floor names are checked across the whole table.
        Cursor c = db.rawQuery("select count(*) xcount from Floor where floorName=?", new String[] {
                floorName
        });
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        if (xcount > 0) {
            isExist = true;
        }
        return isExist;
    }

    public int selectFloorsCount() {
        int xcount = 0;
        Cursor c = db.rawQuery("select count(*) xcount from Floor", null);
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        return xcount;
    }

    /**
     * @return 返回房间ID, -1时为执行失败
     */
    public int addRoom(Room room) {
        if (room == null)
            return -1;
        ContentValues cv = new ContentValues();
        cv.put("roomName", room.getRoomName());
        cv.put("floorID", room.getFloorID());
        cv.put("hostID", room.getHostID());
        cv.put("status", room.getStatus());
        // Returns the new roomID, or -1 if the insert fails.
        return (int) db.insert("Room", null, cv);
    }

    public void addRooms(List<Room> rooms) {
        for (Room obj : rooms) {
            db.execSQL("INSERT INTO Room(roomName,floorID,hostID,status) VALUES(?, ?, ?, ?)",
                    new Object[] {
                            obj.getRoomName(),
                            obj.getFloorID(),
                            obj.getHostID(),
                            obj.getStatus() });
        }
    }

    /**
     * Devices in the room are not removed here; deleteWirelessDeviceByRoomID removes them by the
     * same roomID.
     */
    public int deleteRoom(int roomID) {
        return db.delete("Room", "roomID = ?",
                new String[] {
                    roomID + ""
                });
    }

    public int deleteRoomByFloorID(int floorID) {
        return db.delete("Room", "floorID = ?",
                new String[] {
                    floorID + ""
                });
    }

    /**
     * The null where clause applies to every row, so after this call every room points to hostID,
     * whatever floor it is on. Returns the number of rooms changed, which is 0 only when the table
     * is empty.
     */
    public int updateAllRoomHost(int hostID) {
        ContentValues cv = new ContentValues();
        cv.put("hostID", hostID);
        return db.update("Room", cv,
                null,
                null);
    }

    /**
     * 更新房间中的记录
     */
    public int updateRoom(Room room) {
        if (room == null)
            return 0;
        ContentValues cv = new ContentValues();
        // Only the name and host change. floorID and status stay as stored, so moving a room to
        // another floor needs a different update.
        cv.put("roomName", room.getRoomName());
        cv.put("hostID", room.getHostID());
        return db.update("Room", cv,
                "roomID=?",
                new String[] {
                    room.getRoomID() + ""
                });
    }

    public Room selectRoom(int roomID) {
        Room room = null;
        Cursor c = db.rawQuery("select * from Room where roomID=?", new String[] {
                roomID + ""
        });
        if (c.moveToNext()) {
            room = new Room();
            room.setRoomID(roomID);
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return room;
    }

    /**
     * Same mapping as selectRoom, but reads from the database passed in.
     */
    public static Room selectIosRoom(SQLiteDatabase db, int roomID) {
        Room room = null;
        Cursor c = db.rawQuery("select * from Room where roomID=?", new String[] {
                roomID + ""
        });
        if (c.moveToNext()) {
            room = new Room();
            room.setRoomID(roomID);
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return room;
    }

    public boolean isRoomNameExist(int floorID, String roomName) {
        boolean isExist = false;
        int xcount = 0;
        // Room names need to be unique only within a floor. The same name on two floors counts as
        // not existing.
        Cursor c = db.rawQuery("select count(*) xcount from Room where floorID=? and roomName=?",
                new String[] {
                        floorID + "", roomName });
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        if (xcount > 0) {
            isExist = true;
        }
        return isExist;
    }

    public List<Room> selectRooms() {
        return selectRooms(db);
    }

    /**
     * Shared by selectRooms() and addDefaultSockets, so both see the same full, unordered room
     * list.
     */
    private static List<Room> selectRooms(SQLiteDatabase db) {
        List<Room> rooms = new ArrayList<Room>();
        Cursor c = db.rawQuery("select * from Room", null);
        while (c.moveToNext()) {
            Room room = new Room();
            room.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
            rooms.add(room);
        }
        c.close();
        return rooms;
    }

    private static List<Room> selectAllRooms(SQLiteDatabase db) {
        List<Room> rooms = new ArrayList<Room>();
        Cursor c = db.rawQuery("select * from Room", null);
        while (c.moveToNext()) {
            Room room = new Room();
            room.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(c.getInt(c.getColumnIndex("floorID")));
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
            rooms.add(room);
        }
        c.close();
        return rooms;
    }

    public List<Room> selectRooms(int floorID) {
        List<Room> rooms = new ArrayList<Room>();
        Cursor c = db.rawQuery("select * from Room where floorID=?", new String[] {
                floorID + ""
        });
        while (c.moveToNext()) {
            Room room = new Room();
            room.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            room.setRoomName(c.getString(c.getColumnIndex("roomName")));
            room.setFloorID(floorID);
            room.setHostID(c.getInt(c.getColumnIndex("hostID")));
            room.setStatus(c.getInt(c.getColumnIndex("status")));
            rooms.add(room);
        }
        c.close();
        return rooms;
    }

    public int addWirelessDevice(WirelessDevice device) {
        return addWirelessDevice(db, device);
    }

    /**
     * @return 返回设备ID, -1为失败
     */
    private static int addWirelessDevice(SQLiteDatabase db, WirelessDevice device) {
        if (device == null)
            return -1;
        ContentValues cv = new ContentValues();
        cv.put("deviceName", device.getDeviceName());
        cv.put("deviceType", device.getDeviceType());
        cv.put("roomID", device.getRoomID());
        cv.put("keyValue", device.getKeyValue());
        cv.put("status", device.getStatus());
        return (int) db.insert("WirelessDevice", null, cv);
    }

    /**
     * 添加默认插座，为所有房间添加默认插座列表中的每个插座
     */
    private static void addDefaultSockets(SQLiteDatabase db) {
        String[] devNames = mContext.getResources().getStringArray(R.array.default_sockets);
        int devCount = devNames.length;
        List<Room> rooms = selectRooms(db);
        for (Room room : rooms) {
            for (int i = 0; i < devCount; i++) {
                WirelessDevice wd = new WirelessDevice();
                wd.setDeviceType(13); // 13-插座
                wd.setRoomID(room.getRoomID());
                wd.setDeviceName(devNames[i]);
                // Default sockets start with keyValue 0 and status 1.
                wd.setKeyValue(0);
                wd.setStatus(1);
                addWirelessDevice(db, wd);
            }
        }
    }

    public void addWirelessDevices(List<WirelessDevice> devices) {
        for (WirelessDevice obj : devices) {
            db.execSQL(
                    "INSERT INTO WirelessDevice(deviceName,deviceType,roomID,keyValue,status) VALUES(?, ?, ?, ?, ?)",
                    new Object[] {
                            obj.getDeviceName(),
                            obj.getDeviceType(),
                            obj.getRoomID(),
                            obj.getKeyValue(),
                            obj.getStatus()
                    });
        }
    }

    public int deleteWirelessDevice(int devID) {
        return db.delete("WirelessDevice", "deviceID = ?",
                new String[] {
                    devID + ""
                });
    }

    public int deleteWirelessDeviceByRoomID(int roomID) {
        return db.delete("WirelessDevice", "roomID = ?",
                new String[] {
                    roomID + ""
                });
    }

    /**
     * Matches on device.getId(), which holds the deviceID. Only the name and keyValue change;
     * type, room and status stay as stored.
     */
    public int updateWirelessDevice(WirelessDevice device) {
        if (device == null)
            return 0;
        ContentValues cv = new ContentValues();
        cv.put("deviceName", device.getDeviceName());
        cv.put("keyValue", device.getKeyValue());
        return db.update("WirelessDevice", cv,
                "deviceID=?",
                new String[] {
                    device.getId() + ""
                });
    }

    /**
     * Checks a key value against every device of the type in all rooms, not just one room. Any
     * match, even just one, returns true.
     */
    public boolean isExistWirelessDeviceKeyValue(int devType, int keyValue) {
        boolean isExist = false;
        Cursor c = db.rawQuery("select deviceID from WirelessDevice where deviceType=? and keyValue=?",
                new String[] {
                        devType + "", keyValue + "" });
        if (c.moveToNext()) {
            isExist = true;
        }
        c.close();
        return isExist;
    }

    /**
     * A name counts as taken only for the same room and device type.
     */
    public boolean isWirelessDevNameExist(int roomID, int devType, String devName) {
        boolean isExist = false;
        int xcount = 0;
        Cursor c = db
                .rawQuery(
                        "select count(*) xcount from WirelessDevice where roomID=? and deviceType=? and deviceName=?",
                        new String[] {
                                roomID + "",
                                devType + "",
                                devName });
        if (c.moveToNext()) {
            xcount = c.getInt(0);
        }
        c.close();
        if (xcount > 0) {
            isExist = true;
        }
        return isExist;
    }

    /**
     * Same mapping as selectWirelessDevice, but reads from the database passed in. Returns null
     * when the deviceID does not exist.
     */
    public static WirelessDevice selectIOSWirelessDevice(SQLiteDatabase db, int deviceID) {
        WirelessDevice device = null;
        Cursor c = db.rawQuery("select * from WirelessDevice where deviceID=?", new String[] {
                deviceID + ""
        });
        if (c.moveToNext()) {
            device = new WirelessDevice();
            device.setId(deviceID);
            device.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
            device.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            device.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            device.setKeyValue(c.getInt(c.getColumnIndex("keyValue")));
            device.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return device;
    }

    /**
     * The ID is set from the argument, not read from the row. Column names must match the table,
     * because a missing column gives an index of -1 and the read fails.
     */
    public WirelessDevice selectWirelessDevice(int deviceID) {
        WirelessDevice device = null;
        Cursor c = db.rawQuery("select * from WirelessDevice where deviceID=?", new String[] {
                deviceID + ""
        });
        if (c.moveToNext()) {
            device = new WirelessDevice();
            device.setId(deviceID);
            device.setDeviceName(c.getString(c.getColumnIndex("deviceName")));
            device.setDeviceType(c.getInt(c.getColumnIndex("deviceType")));
            device.setRoomID(c.getInt(c.getColumnIndex("roomID")));
            device.setKeyValue(c.getInt(c.getColumnIndex("keyValue")));
            device.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        c.close();
        return device;
    }
}
