/*
 * Drives the settings screens under Robolectric, checking each change in the local store and in
 * the commands recorded by standIn. Each test opens SettingsMainActivity, clicks one row of its
 * list and checks that the started intent names the expected screen. It then builds that screen
 * from the same intent, works its add, update and delete dialogs, and checks the outcome in local
 * or in standIn's commands. openRow is the shared entry point, and hostDialog fills the connection
 * fields that adding and editing a host share. Outcomes are polled with waitUntil rather than
 * asserted straight after a click.
 */
package com.socket.scshd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.socket.scshd.AppTestCase;
import com.socket.scshd.R;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.ui.setting.HostSettingActivity;
import com.socket.scshd.ui.setting.SearchHostActivity;
import com.socket.scshd.ui.setting.SettingsMainActivity;
import com.socket.scshd.ui.setting.WiredDevKeySettingActivity;
import com.socket.scshd.ui.setting.WiredDevSettingActivity;
import com.socket.scshd.ui.setting.WirelessDevSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import standin.HostStandIn;

/** The settings screens, opened through the rows of SettingsMainActivity. */
public class SettingsTest extends AppTestCase {
    /** Opens a row of the settings list and the screen it starts. */
    private <T extends Activity> T openRow(int row, Class<T> type) {
        // setup() takes the activity through create, start and resume, so the settings list is
        // laid out before a row is clicked.
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        shadowOf((ListView) settings.findViewById(R.id.settings_list)).performItemClick(row);
        // Row 2 raises an alert dialog before any screen is started; its first item is chosen,
        // otherwise nextStarted would find no started intent.
        if (row == 2) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // The intent the main screen started is reused to build the target screen so that its
        // extras reach it, and the class-name check fails at once if the rows are reordered.
        Intent intent = nextStarted(settings);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // The screen's list gets its adapter only once loading finishes, so callers may click rows
        // only after this wait.
        waitUntil("the list loaded", () -> list(screen).getAdapter() != null);
        return screen;
    }

    /**
     * Clicks the given add or update button and points the dialog at standIn on loopback with its
     * port and password; the caller fills the remaining fields and presses OK.
     */
    private Dialog hostDialog(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Dialog dialog = latestDialog();
        text(dialog, R.id.edt_host_domain, "127.0.0.1");
        // Prefixing "" turns the int port into text for the EditText.
        text(dialog, R.id.edt_host_domain_port, "" + standIn.port());
        text(dialog, R.id.edt_host_pwd, HOST_PWD);
        return dialog;
    }

    @Test
    public void hostsAreAddedEditedAndDeleted() {
        HostSettingActivity hosts = openRow(0, HostSettingActivity.class);
        assertEquals("主机设置", ((TextView) hosts.getWindow().findViewById(R.id.custom_title)).getText().toString());
        Dialog dialog = hostDialog(hosts, R.id.tv_add);
        text(dialog, R.id.edt_host_name, "客厅主机");
        // 300 is over 255, so OK is refused with the host_act_ip_tips toast and the dialog stays
        // open, which is why the same dialog is filled again below.
        text(dialog, R.id.edt_host_ip, "300.1.1.1");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(string(R.string.host_act_ip_tips), ShadowToast.getTextOfLatestToast());
        text(dialog, R.id.edt_host_ip, "127.0.0.1");
        text(dialog, R.id.edt_host_control_id, "1234567");
        dialog.findViewById(R.id.button_ok).performClick();
        // Saving makes the app log in to standIn, and the recorded command carries the control id
        // just typed and the domain link.
        waitForCommand("login control=1234567 link=domain ok");
        Host host = local.selectHosts().get(0);
        assertEquals("客厅主机", host.getHostName());
        // Adding the first host also created a room bound to that host's id.
        assertEquals(host.getHostID(), local.selectRooms().get(0).getHostID());

        // tv_update acts on the listed host, so the row must exist before the edit dialog is
        // opened.
        waitUntil("the host listed", () -> list(hosts).getChildCount() == 1);
        dialog = hostDialog(hosts, R.id.tv_update);
        text(dialog, R.id.edt_host_control_id, "7654321");
        dialog.findViewById(R.id.button_ok).performClick();
        waitForCommand("login control=7654321 link=domain ok");

        hosts.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitUntil("the host deleted", () -> local.selectHosts().isEmpty());
    }

    @Test
    public void hostsAreReorderedByDragging() throws Exception {
        // The second host gets order 1, so before the drop the list shows first, then second.
        Host first = addHost();
        Host second = addHost();
        second.setHostName("主机2");
        second.setOrderID(1);
        local.updateHost(second, 1);
        HostSettingActivity hosts = openRow(0, HostSettingActivity.class);
        // The drop listener is a private field of DragSortListView, so it is read by reflection
        // and drop(0, 1) is called as a finished drag would call it, with no touch events.
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(list(hosts))).drop(0, 1);
        // Moving row 0 below row 1 swaps the pair, and the new order must already be stored when
        // drop returns, because it is read without waiting.
        List<Host> ordered = local.selectHosts();
        assertEquals(second.getHostID(), ordered.get(0).getHostID());
        assertEquals(first.getHostID(), ordered.get(1).getHostID());
    }

    @Test
    public void theLanSearchFillsTheHostDialog() throws Exception {
        // A second host is started on port 0, and the port it actually took is read back through
        // port() below.
        HostStandIn searched = new HostStandIn(0, HOST_PWD, null);
        searched.start(true);
        // The search address preference is committed synchronously before the host screen opens,
        // so the search is sent to loopback.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("search_address", "127.0.0.1").commit();
        HostSettingActivity hosts = openRow(0, HostSettingActivity.class);
        hosts.findViewById(R.id.tv_add).performClick();
        latestDialog().findViewById(R.id.btn_search_host).performClick();
        // The search screen is started for a result, so its intent comes from the host screen and
        // its result intent is handed back through receiveResult.
        Intent intent = shadowOf(hosts).getNextStartedActivityForResult().intent;
        ActivityController<SearchHostActivity> controller = Robolectric.buildActivity(SearchHostActivity.class, intent).setup();
        SearchHostActivity search = controller.get();
        ListView found = (ListView) search.findViewById(R.id.searched_hosts_listview);
        try {
            // While nothing has been found, every poll presses search again and sleeps 200 ms, so
            // a lost reply is retried rather than waited on until timeout.
            waitUntil("a host found", () -> {
                if (found.getAdapter().getCount() == 0) {
                    search.findViewById(R.id.btn_search).performClick();
                    Thread.sleep(200);
                }
                return found.getAdapter().getCount() > 0;
            });
            // populateItems creates the row views that performItemClick needs.
            shadowOf(found).populateItems();
            shadowOf(found).performItemClick(0);
            assertEquals("search from 127.0.0.1", searched.commands().get(0));
            shadowOf(hosts).receiveResult(intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        } finally {
            controller.destroy();
            searched.stop();
        }
        Dialog dialog = latestDialog();
        // The dialog's name field expects the fixed prefix followed by the found host's port.
        assertEquals("主机" + searched.port(), ((EditText) dialog.findViewById(R.id.edt_host_name)).getText().toString());
        assertEquals("127.0.0.1", ((EditText) dialog.findViewById(R.id.edt_host_ip)).getText().toString());
        assertEquals("A1000C22384E00", ((EditText) dialog.findViewById(R.id.edt_host_uid)).getText().toString());
    }

    @Test
    public void wiredDevicesAreAddedWithALockIdFromTheHostEditedAndDeleted() {
        // A linked host is needed so that the host spinner in the dialog has an entry.
        addHost();
        WiredDevSettingActivity wired = openRow(1, WiredDevSettingActivity.class);
        wired.findViewById(R.id.tv_add).performClick();
        Dialog dialog = latestDialog();
        text(dialog, R.id.edt_wireddev_name, "后门锁");
        ((Spinner) dialog.findViewById(R.id.spinner_dev_type)).setSelection(2);
        ((Spinner) dialog.findViewById(R.id.spinner_host_list)).setSelection(1);
        // idle() lets the listeners of the earlier selections run before the number spinner is
        // set.
        idle();
        ((Spinner) dialog.findViewById(R.id.spinner_dev_number)).setSelection(0);
        // This button asks the host for the lock id; the reply fills the device id field, which is
        // read back after the command is seen.
        dialog.findViewById(R.id.btn_code_smartlock).performClick();
        assertEquals("lock id query", waitForCommand("lock id"));
        waitUntil("the lock id", () -> "20151208".equals(
                ((EditText) dialog.findViewById(R.id.edt_wireddev_dev_id)).getText().toString()));
        dialog.findViewById(R.id.button_ok).performClick();
        // Devices of type 14 already hold one entry, so a size of 2 means the new lock is stored
        // at index 1.
        waitUntil("the lock stored", () -> local.selectWiredDevices(14).size() == 2);
        WiredDevice lock = local.selectWiredDevices(14).get(1);
        assertEquals("20151208", lock.getDeviceID());

        shadowOf(list(wired)).performItemClick(3);
        wired.findViewById(R.id.tv_update).performClick();
        Dialog edit = latestDialog();
        text(edit, R.id.edt_wireddev_name, "侧门锁");
        edit.findViewById(R.id.button_ok).performClick();
        waitUntil("the lock renamed", () -> "侧门锁".equals(local.selectWiredDevice(lock.getId()).getDeviceName()));
        // Renaming keeps the sub type the lock was given when it was added.
        assertEquals(1, local.selectWiredDevice(lock.getId()).getSubType());

        wired.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitUntil("the lock deleted", () -> local.selectWiredDevice(lock.getId()) == null);
    }

    @Test
    public void theKeysOfAWiredDeviceAreAddedEditedAndDeleted() {
        WiredDevice lock = local.selectWiredDevices(14).get(0);
        // The key screen is opened directly with the device as the "wired_device" extra instead of
        // through a row of the main list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiredDevKeySettingActivity.class)
                .putExtra("wired_device", lock);
        WiredDevKeySettingActivity keys = Robolectric.buildActivity(WiredDevKeySettingActivity.class, intent).setup().get();
        keys.findViewById(R.id.tv_add).performClick();
        Dialog dialog = latestDialog();
        text(dialog, R.id.edt_infraredkey_name, "反锁");
        text(dialog, R.id.edt_infraredkey_value, "3");
        dialog.findViewById(R.id.button_ok).performClick();
        // The device starts with two keys, so the new one is the third, at index 2.
        waitUntil("the key added", () -> local.selectWiredDevKeysByDevID(lock.getId()).size() == 3);
        WiredDevKey key = local.selectWiredDevKeysByDevID(lock.getId()).get(2);
        assertEquals(3, key.getKeyValue());

        // idle() lets the list refresh with the new key before its row is clicked.
        idle();
        shadowOf(list(keys)).performItemClick(2);
        keys.findViewById(R.id.tv_update).performClick();
        dialog = latestDialog();
        text(dialog, R.id.edt_infraredkey_value, "4");
        dialog.findViewById(R.id.button_ok).performClick();
        waitUntil("the key changed", () -> local.selectWiredDevKey(key.getId()).getKeyValue() == 4);

        keys.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitUntil("the key deleted", () -> local.selectWiredDevKey(key.getId()) == null);
    }

    @Test
    public void theWirelessDevicesOfARoomAreAddedEditedAndDeletedUntilTheKeysRunOut() throws Exception {
        WirelessDevSettingActivity devices = openRow(2, WirelessDevSettingActivity.class);
        Room room = local.selectRooms().get(0);
        devices.findViewById(R.id.tv_add).performClick();
        Dialog dialog = latestDialog();
        idle();
        text(dialog, R.id.edt_wirelessdev_name, "台灯");
        dialog.findViewById(R.id.button_ok).performClick();
        // The room held five devices; no key value was typed, so the stored lamp got 13 from the
        // app.
        waitUntil("the lamp added", () -> local.selectWirelessDevicesByRoomID(room.getRoomID()).size() == 6);
        WirelessDevice lamp = last(local.selectWirelessDevicesByRoomID(room.getRoomID()));
        assertEquals(13, lamp.getKeyValue());

        shadowOf(list(devices)).performItemClick(5);
        devices.findViewById(R.id.tv_update).performClick();
        dialog = latestDialog();
        text(dialog, R.id.edt_wirelessdev_name, "床头灯");
        dialog.findViewById(R.id.button_ok).performClick();
        waitUntil("the lamp renamed", () -> "床头灯".equals(local.selectWirelessDevice(lamp.getId()).getDeviceName()));

        devices.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitUntil("the lamp deleted", () -> local.selectWirelessDevice(lamp.getId()) == null);

        // Devices are added straight into local until generateWirelessDevKeyValue reports -1,
        // meaning no key value is left. Add must then be refused with the less_keyvalue toast for
        // the lamp type.
        while (local.generateWirelessDevKeyValue(0) != -1) {
            WirelessDevice more = new WirelessDevice();
            more.setDeviceName("灯");
            more.setRoomID(2);
            local.addWirelessDevice(more);
        }
        devices.findViewById(R.id.tv_add).performClick();
        idle();
        assertEquals(string(R.string.less_keyvalue, string(R.string.dengguang)), ShadowToast.getTextOfLatestToast());
    }
}
