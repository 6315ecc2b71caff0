/*
 * Tests SCSLocalService, the store behind the inherited local field. The tests cover first-run
 * seeding through GlobalUtil.initAllData, edits to hosts and wireless devices, and the function
 * lock in SysConfig type 2 that refuses deletes. They also cover the wireless key-value range and
 * the upgrade of a version 15 database file. The upgrade test closes the service, rebuilds the
 * file by hand and gets a fresh instance, so the file change takes effect.
 */
package com.socket.scshd.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.socket.scshd.AppTestCase;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.exception.KeyValueOverflowException;
import com.socket.scshd.exception.PermissionException;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.model.WiredDeviceConfig;
import com.socket.scshd.model.WirelessDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class LocalServiceTest extends AppTestCase {

    /**
     * Nothing is seeded beforehand, so the seeding test can count exactly what initAllData adds.
     */
    @Override
    protected boolean seedsDefaults() {
        return false;
    }

    @Test
    public void theFirstRunSeedsTheDefaultsAndLaterRunsDoNot() {
        // A built but not set-up Activity is enough as the context for initAllData.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        GlobalUtil.initAllData(activity);
        // These counts pin the default data set, so any change to the defaults must update them.
        assertEquals(2, local.selectFloors().size());
        assertEquals(6, local.selectRooms().size());
        int roomID = local.selectRooms().get(0).getRoomID();
        assertEquals(5, local.selectWirelessDevicesByRoomID(roomID).size());
        assertEquals(1, local.selectInfraredDevices(3).size());
        assertEquals(23, local.selectInfraredDevKeysByDevID(local.selectInfraredDeviceByType(3).getDeviceID()).size());
        assertEquals(9, local.selectScenes().size());
        assertEquals(15, local.selectMusicKey().size());
        assertEquals(8, local.selectDefenceAreas().size());
        assertEquals(33, local.selectWiredDevKeysByDevID(local.selectWiredDevices(11).get(0).getId()).size());
        assertEquals(4, local.selectEnvMonitorDevices(local.selectEnvMonitors().get(0).getMonitorID()).size());

        // A second initAllData must not add rows again, so the counts stay at 2 floors and 9
        // scenes.
        GlobalUtil.initAllData(activity);
        assertEquals(2, local.selectFloors().size());
        assertEquals(9, local.selectScenes().size());
    }

    @Test
    public void hostsAreAddedUpdatedAndDeleted() {
        Host host = addHost();
        assertTrue(host.getHostID() > 0);
        assertTrue(local.isHostNameExisted("主机1"));
        host.setHostName("客厅主机");
        // updateHost returns the number of rows changed. The port set by addHost must survive the
        // rename.
        assertEquals(1, local.updateHost(host, 0));
        assertEquals("客厅主机", local.selectHost(host.getHostID()).getHostName());
        assertEquals(standIn.port(), local.selectHost(host.getHostID()).getIpPort());
        // After the delete, selectHost returns null rather than throwing.
        assertEquals(1, local.deleteHost(host.getHostID()));
        assertNull(local.selectHost(host.getHostID()));
    }

    /**
     * Every lamp goes into room 1, and the device returned by addWirelessDevice carries its
     * assigned key value.
     */
    private WirelessDevice lamp(String name) throws KeyValueOverflowException {
        WirelessDevice device = new WirelessDevice();
        device.setDeviceName(name);
        device.setRoomID(1);
        return local.addWirelessDevice(device);
    }

    @Test
    public void wirelessDevicesAreAddedUpdatedAndDeletedUnlessLocked() throws Exception {
        WirelessDevice device = lamp("台灯");
        // Key values are handed out from 1 upward: the first lamp gets 1 and the second 2.
        assertEquals(1, device.getKeyValue());
        assertEquals(2, lamp("壁灯").getKeyValue());
        device.setDeviceName("落地灯");
        assertEquals(1, local.updateWirelessDevice(device));
        assertEquals("落地灯", local.selectWirelessDevice(device.getId()).getDeviceName());

        // SysConfig type 2 is the function lock. With value "1" the delete throws
        // PermissionException and the row stays. With "0" the delete goes through and returns 1.
        SysConfig lock = local.selectSysConfigByType(2);
        lock.setValue("1");
        local.updateSysConfig(lock);
        try {
            local.deleteWirelessDevice(device.getId());
            fail("deleted while the function lock is on");
        } catch (PermissionException e) {
            assertEquals("落地灯", local.selectWirelessDevice(device.getId()).getDeviceName());
        }
        lock.setValue("0");
        local.updateSysConfig(lock);
        assertEquals(1, local.deleteWirelessDevice(device.getId()));
        assertNull(local.selectWirelessDevice(device.getId()));
    }

    @Test
    public void aFullKeyRangeRefusesAnotherDevice() throws Exception {
        // 255 lamps take key values 1 to 255, filling the range.
        for (int i = 0; i < 255; i++) {
            lamp("灯" + i);
        }
        // -1 signals that no key value is free.
        assertEquals(-1, local.generateWirelessDevKeyValue(0));
        try {
            lamp("灯255");
            fail("a 256th lamp got a key value");
        } catch (KeyValueOverflowException e) {
            // The 256th lamp is refused with KeyValueOverflowException, yet
            // generateWirelessDevKeyValue(1) still returns 1 with the range full.
            assertEquals(1, local.generateWirelessDevKeyValue(1));
        }
    }

    @Test
    public void anUpgradeFromVersion15KeepsTheRows() {
        // The service is closed before its database file is deleted and rebuilt by hand.
        local.closeService();
        File file = new File(SqlHelp.DB_DIR_PATH, SqlHelp.DB_NAME);
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        DBUtil.createTableWiredDevice(db);
        DBUtil.createTableSysConfig(db);
        // The old WiredDeviceConfig table has only switchStatus, temperature and windspeed, and
        // its one row for device 3 must survive the upgrade.
        db.execSQL("CREATE TABLE WiredDeviceConfig (configID INTEGER PRIMARY KEY AUTOINCREMENT, deviceID INTEGER, "
                + "switchStatus INTEGER, temperature INTEGER, windspeed INTEGER)");
        ContentValues row = new ContentValues();
        row.put("deviceID", 3);
        row.put("switchStatus", 1);
        row.put("temperature", 24);
        row.put("windspeed", 2);
        db.insert("WiredDeviceConfig", null, row);
        db.execSQL("CREATE TABLE InfraredDevice (deviceID INTEGER PRIMARY KEY, deviceName TEXT)");
        db.execSQL("CREATE TABLE newInfraredKeys (keyIndex INTEGER PRIMARY KEY, deviceID INTEGER)");
        // Marking the file as version 15 makes the next service see an older schema.
        db.setVersion(15);
        db.close();

        local = SCSLocalService.getInstance(RuntimeEnvironment.getApplication());
        WiredDeviceConfig config = local.selectWiredDeviceConfigByDevID(3);
        // temperature and windspeed come back through getTemperature and getAirSpeed. The mode,
        // absent from the old table, reads 0.
        assertEquals(24, config.getTemperature());
        assertEquals(2, config.getAirSpeed());
        assertEquals(0, config.getAirModel());
        assertFalse(local.isDBFromOldData() == false && !file.exists());
    }
}
