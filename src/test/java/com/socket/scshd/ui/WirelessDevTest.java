/*
 * Drives the wireless device screen under Robolectric and checks each action in one of three
 * places: the command line recorded by the host side, the latest toast, or the local store. Each
 * test opens the screen by a drawable id and finds a device view through `root` and `device`. It
 * then clicks or long-presses that view, or a button inside it, and waits for the outcome.
 * `addHost` runs before every test, so every test starts with it already done.
 */
package com.socket.scshd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.socket.scshd.AppTestCase;
import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.ui.wireless.WirelessDevFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Lamps, sockets, curtains and windows (WirelessDevFragment). */
public class WirelessDevTest extends AppTestCase {

    @Before
    public void linkHost() {
        addHost();
    }

    /**
     * Every lookup goes through the fragment's view, so only that fragment's views are searched.
     */
    private static View root(DeviceBaseActivity screen) {
        return fragment(screen).getView();
    }

    /** The i-th row or button of the screen's device list or grid. */
    private static View device(DeviceBaseActivity screen, int id, int i) {
        // An id of 0 takes the first child of `content_layout` (the curtain and window screens use
        // this), and any other id is looked up directly. A view that is not an `AbsListView` fails
        // the cast.
        AbsListView list = (AbsListView) (id == 0 ? ((android.view.ViewGroup) root(screen).findViewById(R.id.content_layout)).getChildAt(0)
                : root(screen).findViewById(id));
        // `populateItems` has the adapter build its item views, so `getChildAt` has children to
        // return without a layout pass.
        shadowOf(list).populateItems();
        // An index past the built children gives null, and the caller's `getTag` or click then
        // throws.
        return list.getChildAt(i);
    }

    @Test
    public void pickingAFloorAndARoomShowsItsDevices() {
        DeviceBaseActivity screen = openScreen(R.drawable.dengguang);
        WirelessDevFragment lights = (WirelessDevFragment) fragment(screen);
        // The floor is picked and settled before the room is looked up, so the room name is
        // searched among that floor's rooms.
        withText(root(screen), "二楼").performClick();
        settle(screen);
        withText(root(screen), "卧室").performClick();
        settle(screen);
        Room room = lights.getCurrentSelectedRoom();
        assertEquals("卧室", room.getRoomName());
        // The floor is checked in the local store through the room's floor id, not on screen.
        assertEquals("二楼", local.selectFloor(room.getFloorID()).getFloorName());
        // The view's tag holds the `WirelessDevice`; cell 0 must belong to the room just selected.
        WirelessDevice lamp = (WirelessDevice) device(screen, R.id.btns_gridview, 0).getTag();
        assertEquals(room.getRoomID(), lamp.getRoomID());
    }

    @Test
    public void tappingALampSwitchesItAndTheStoredStatusFlips() {
        DeviceBaseActivity screen = openScreen(R.drawable.dengguang);
        View lamp = device(screen, R.id.btns_gridview, 0);
        // The key is read before any click because every expected command line embeds it.
        int keyValue = ((WirelessDevice) lamp.getTag()).getKeyValue();
        lamp.performClick();
        assertEquals("lamp key=" + keyValue + " status=0", waitForCommand("lamp"));
        // `settle` runs between taps, since the expected status flips and each tap must act on
        // what the previous one left.
        settle(screen);
        lamp.performClick();
        assertEquals("lamp key=" + keyValue + " status=1", waitForCommand("lamp key=" + keyValue + " status=1"));
        settle(screen);
        // After the open button is pressed, the next tap is expected to send status 0. Only the
        // newest recorded line is compared, so an older matching line cannot satisfy the wait.
        root(screen).findViewById(R.id.btn_switch_open).performClick();
        lamp.performClick();
        waitUntil("the open button's command", () -> last(standIn.commands()).equals("lamp key=" + keyValue + " status=0"));
    }

    @Test
    public void socketsNeedAnIdBeforeTheySwitch() {
        DeviceBaseActivity screen = openScreen(R.drawable.chazuo);
        device(screen, R.id.btns_gridview, 0).performClick();
        // A socket without an id is expected to give this toast on the first tap.
        assertEquals(string(R.string.tips_modify_socketid), ShadowToast.getTextOfLatestToast());
        WirelessDevice socket = (WirelessDevice) device(screen, R.id.btns_gridview, 0).getTag();
        // The key is set on the tag object only. The next lookup of cell 0 must carry that same
        // object, or the command would not show key 42.
        socket.setKeyValue(42);
        device(screen, R.id.btns_gridview, 0).performClick();
        assertEquals("socket key=42 status=0", waitForCommand("socket"));
    }

    @Test
    public void aCurtainOpensClosesPausesAndRollsBack() {
        DeviceBaseActivity screen = openScreen(R.drawable.chuanglian);
        View row = device(screen, 0, 0);
        int keyValue = ((WirelessDevice) row.getTag()).getKeyValue();
        // The array index is the status expected in the command: for example, status 1 clicks
        // `btn_curtain_close` and waits for "curtain key=K status=1".
        int[] buttons = {R.id.btn_curtain_open, R.id.btn_curtain_close, R.id.btn_curtain_pause};
        for (int status = 0; status < 3; status++) {
            row.findViewById(buttons[status]).performClick();
            final String line = "curtain key=" + keyValue + " status=" + status;
            waitUntil(line, () -> last(standIn.commands()).equals(line));
            settle(screen);
        }
        // A long press opens the device dialog, where the rollback button must be visible and is
        // expected to send status 7.
        row.performLongClick();
        Dialog dialog = latestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bt_rollBack).getVisibility());
        dialog.findViewById(R.id.bt_rollBack).performClick();
        final String rollback = "curtain key=" + keyValue + " status=7";
        waitUntil(rollback, () -> last(standIn.commands()).equals(rollback));
    }

    @Test
    public void aWindowOpensClosesAndPauses() {
        DeviceBaseActivity screen = openScreen(R.drawable.men);
        View row = device(screen, 0, 0);
        int keyValue = ((WirelessDevice) row.getTag()).getKeyValue();
        int[] buttons = {R.id.btn_window_open, R.id.btn_window_close, R.id.btn_window_pause};
        for (int status = 0; status < 3; status++) {
            row.findViewById(buttons[status]).performClick();
            final String line = "window key=" + keyValue + " status=" + status;
            waitUntil(line, () -> last(standIn.commands()).equals(line));
            settle(screen);
        }
    }

    @Test
    public void aLongPressRenamesADeviceUnlessTheNameIsBadOrTheLockIsOn() {
        DeviceBaseActivity screen = openScreen(R.drawable.dengguang);
        View lamp = device(screen, R.id.btns_gridview, 0);
        WirelessDevice device = (WirelessDevice) lamp.getTag();
        lamp.performLongClick();
        Dialog dialog = latestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.edt_wirelessdev_name);
        // An empty name must be refused with the name tip. The same dialog is then reused, so it
        // has to stay open after a refusal.
        name.setText("");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(string(R.string.invalidate_4gbk_name_tips, string(R.string.wirelessdev_act_name)),
                ShadowToast.getTextOfLatestToast());
        name.setText("阅读灯");
        dialog.findViewById(R.id.button_ok).performClick();
        waitForToast(string(R.string.update_success));
        assertEquals("阅读灯", local.selectWirelessDevice(device.getId()).getDeviceName());

        // The config of type 2 is set to "1" and saved, and the screen is reopened. A long press
        // is then expected to give `function_locked_tips` instead of a dialog.
        SysConfig lock = local.selectSysConfigByType(2);
        lock.setValue("1");
        local.updateSysConfig(lock);
        screen = openScreen(R.drawable.dengguang);
        device(screen, R.id.btns_gridview, 0).performLongClick();
        assertEquals(string(R.string.function_locked_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLongPressRenamesARoomAndAFloor() {
        DeviceBaseActivity screen = openScreen(R.drawable.dengguang);
        withText(root(screen), "厨房").performLongClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edt_room_name)).setText("餐厅");
        dialog.findViewById(R.id.button_ok).performClick();
        // The new label is polled for rather than checked at once.
        waitUntil("the room renamed", () -> withText(root(screen), "餐厅") != null);
        // The room is found in the store by position, so this depends on the order
        // `selectRooms(1)` returns.
        assertEquals("餐厅", local.selectRooms(1).get(2).getRoomName());

        withText(root(screen), "二楼").performLongClick();
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edt_floor_name)).setText("三楼");
        dialog.findViewById(R.id.button_ok).performClick();
        waitUntil("the floor renamed", () -> withText(root(screen), "三楼") != null);
        // Floor id 2 is the floor shown as "二楼" before the rename.
        assertEquals("三楼", local.selectFloor(2).getFloorName());
    }
}
