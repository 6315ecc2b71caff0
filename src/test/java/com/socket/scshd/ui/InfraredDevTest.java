/*
 * Tests the infrared device screens opened from the home icons. Keys are sent to the linked host
 * either in the learned-key layout or, once a device has code-library keys, in the code layout.
 * Learned keys go out as "infrared kind=1" with the key value and device type. Library keys go out
 * as kind=2, or as an air command carrying the stored state, and music-host keys as music commands
 * through the forwarder. useCodeLibrary writes the device and its keys straight to the store, and
 * each test reopens the screen afterwards so the new layout shows.
 */
package com.socket.scshd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.socket.scshd.AppTestCase;
import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.common.Tools;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.service.SqlHelp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The infrared device screens. */
public class InfraredDevTest extends AppTestCase {
    /**
     * Host linked before each test. Its ID is given to the extra TV that one test adds by hand.
     */
    private Host host;

    @Before
    public void linkHost() {
        host = addHost();
    }

    private static View root(DeviceBaseActivity screen) {
        return fragment(screen).getView();
    }

    /**
     * populateItems makes the shadow create the grid's item views so that cell i exists and can be
     * clicked.
     */
    private static View cell(DeviceBaseActivity screen, int gridId, int i) {
        AbsListView grid = (AbsListView) root(screen).findViewById(gridId);
        shadowOf(grid).populateItems();
        return grid.getChildAt(i);
    }

    /** Gives the device of a type its code-library keys, as a search stores them. */
    private InfraredDevice useCodeLibrary(int devType, int arrayId, int musicHost) {
        // Connect type 3 with forwarder 9 puts the device on code-library keys. musicHost is
        // stored as well for screens that read it.
        InfraredDevice device = local.selectInfraredDeviceByType(devType);
        device.setConnectType(3);
        device.setMusicHost(musicHost);
        device.setForwardID(9);
        local.updateInfraredDevice(device);
        // Each name becomes a key with value 100+i and code "2000" followed by i as four hex
        // digits, so key 0 is value 100 with code 20000000, and key 2 is value 102.
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId);
        for (int i = 0; i < names.length; i++) {
            NewInfraredKey key = new NewInfraredKey();
            key.setDeviceID(device.getDeviceID());
            key.setKeyName(names[i]);
            key.setKeyValue(100 + i);
            key.setKeyCode(String.format("2000%04X", i));
            local.addNewInfraredDevKey(key, devType);
        }
        return device;
    }

    private String lastCommand() {
        return last(standIn.commands());
    }

    @Test
    public void pickingADeviceInTheTopPagerShowsItsKeys() {
        // A second TV is written through SqlHelp with one learned key, 画中画, of value 40, so the
        // top pager shows it by name.
        InfraredDevice second = new InfraredDevice();
        second.setDeviceName("卧室电视");
        second.setDeviceType(3);
        second.setHostID(host.getHostID());
        SqlHelp sql = SqlHelp.getInstance(RuntimeEnvironment.getApplication());
        int id = sql.addInfraredDevice(second);
        InfraredDevKey key = new InfraredDevKey();
        key.setDeviceID(id);
        key.setKeyName("画中画");
        key.setKeyValue(40);
        sql.addInfraredDevKey(key);

        DeviceBaseActivity screen = openScreen(R.drawable.dianshiji);
        // Picking that name must switch the custom grid to its keys. settle runs before the grid
        // is read.
        withText(root(screen), "卧室电视").performClick();
        settle(screen);
        View custom = cell(screen, R.id.custom_btns_gridview, 0);
        // Custom grid cells are tagged with their InfraredDevKey.
        assertEquals("画中画", ((InfraredDevKey) custom.getTag()).getKeyName());
        custom.performClick();
        assertEquals("infrared kind=1 key=40 type=3", waitForCommand("infrared"));
    }

    @Test
    public void theTvScreenSendsItsKeysInBothLayouts() {
        DeviceBaseActivity screen = openScreen(R.drawable.dianshiji);
        cell(screen, R.id.btns_gridview, 0).performClick();
        assertEquals("infrared kind=1 key=1 type=3", waitForCommand("infrared"));
        settle(screen);
        root(screen).findViewById(R.id.key_volume_plus_btn).performClick();
        waitUntil("volume+", () -> lastCommand().equals("infrared kind=1 key=13 type=3"));

        // With library keys, channel-up sends kind=2 and value 102, the third key useCodeLibrary
        // wrote.
        useCodeLibrary(3, R.array.new_tv_keys, 1);
        screen = openScreen(R.drawable.dianshiji);
        root(screen).findViewById(R.id.btn_tv_channel_puls).performClick();
        waitUntil("channel+", () -> lastCommand().equals("infrared kind=2 key=102 type=3"));
    }

    @Test
    public void theProjectorShowsAndSendsItsCentreKeys() {
        DeviceBaseActivity screen = openScreen(R.drawable.touying);
        View ok = root(screen).findViewById(R.id.key_ok);
        // The centre pane and its OK key must have been laid out with a width, not only created.
        assertTrue(root(screen).findViewById(R.id.center_pane_layout_container).getWidth() > 0 && ok.getWidth() > 0);
        ok.performClick();
        assertEquals("infrared kind=1 key=16 type=6", waitForCommand("infrared"));
    }

    @Test
    public void theDvdScreenSendsItsKeysInBothLayouts() {
        DeviceBaseActivity screen = openScreen(R.drawable.dvd);
        root(screen).findViewById(R.id.key_bar_play_btn).performClick();
        assertEquals("infrared kind=1 key=6 type=7", waitForCommand("infrared"));

        // Eject sends 103, the fourth library key.
        useCodeLibrary(7, R.array.new_dvd_btn_keys, 1);
        screen = openScreen(R.drawable.dvd);
        root(screen).findViewById(R.id.btn_dvd_get_in_out).performClick();
        waitUntil("eject", () -> lastCommand().equals("infrared kind=2 key=103 type=7"));
    }

    @Test
    public void theMusicScreenSendsLearnedKeysAndTheMusicHostsKeys() {
        DeviceBaseActivity screen = openScreen(R.drawable.yinyue);
        root(screen).findViewById(R.id.key_bar_play_btn).performClick();
        assertEquals("infrared kind=1 key=2 type=10", waitForCommand("infrared"));

        // Connect type 2 with music host 1 and forwarder 3 puts the music screen on music-host
        // keys, where HDMI-open sends key 13.
        InfraredDevice music = local.selectInfraredDeviceByType(10);
        music.setConnectType(2);
        music.setMusicHost(1);
        music.setForwardID(3);
        local.updateInfraredDevice(music);
        screen = openScreen(R.drawable.yinyue);
        root(screen).findViewById(R.id.key_hdmi_open_btn).performClick();
        assertEquals("music forwarder=3 key=13 musichost=1", waitForCommand("music"));
        // With music host 2 the HDMI key is not in the layout at all, and the local-source key
        // sends key 15 for host 2.
        music.setMusicHost(2);
        local.updateInfraredDevice(music);
        screen = openScreen(R.drawable.yinyue);
        assertNull(root(screen).findViewById(R.id.key_hdmi_open_btn));
        root(screen).findViewById(R.id.key_local_btn).performClick();
        waitUntil("local source", () -> lastCommand().equals("music forwarder=3 key=15 musichost=2"));
    }

    @Test
    public void theAirConditionerSendsLearnedKeysAndItsStoredState() {
        DeviceBaseActivity screen = openScreen(R.drawable.kongtiao);
        // Cell 2 of the custom grid is learned key 3.
        cell(screen, R.id.custom_btns_gridview, 2).performClick();
        assertEquals("infrared kind=1 key=3 type=4", waitForCommand("infrared"));

        // In the code layout, power sends key 100 and code 20000000, the first library key, with
        // the stored state: temperature 26, speed 1, model 1.
        InfraredDevice air = useCodeLibrary(4, R.array.new_air_conditioners_keys, 1);
        screen = openScreen(R.drawable.kongtiao);
        root(screen).findViewById(R.id.air_power).performClick();
        assertEquals("air key=100 forwarder=9 alias=0 mode=0 position=1 switch=1 temp=26 speed=1 direct=2 model=1 code=20000000",
                waitForCommand("air"));
        settle(screen);
        // Temperature up sends 27 and also writes it to the air conditioner config.
        root(screen).findViewById(R.id.btn_temperature_plus).performClick();
        waitUntil("warmer", () -> lastCommand().contains("switch=1 temp=27"));
        assertEquals(27, local.selectAirConditionerConfigByDevID(air.getDeviceID()).getTemperature());
        settle(screen);
        // The mode key steps the model from 1 to 2. Reopening the screen shows that mode's label,
        // which proves it was stored.
        root(screen).findViewById(R.id.air_model).performClick();
        waitUntil("next mode", () -> lastCommand().contains("speed=1 direct=2 model=2"));
        screen = openScreen(R.drawable.kongtiao);
        assertTrue(((TextView) root(screen).findViewById(R.id.tv_wind_model_speed)).getText().toString()
                .contains(Tools.getAirCondtionModel(2)));
    }

    /**
     * Long-pressing the first key of the standard grid opens the setup dialog.
     */
    private Dialog setupDialog(DeviceBaseActivity screen) {
        cell(screen, R.id.btns_gridview, 0).performLongClick();
        return latestDialog();
    }

    @Test
    public void theSetupDialogRefusesABadForwarderAndTheLockBlocksIt() {
        DeviceBaseActivity screen = openScreen(R.drawable.dianshiji);
        Dialog dialog = setupDialog(screen);
        ((Spinner) dialog.findViewById(R.id.spinner_host_list)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.edt_forward_id)).setText("256");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(string(R.string.invalidate_forward_id), ShadowToast.getTextOfLatestToast());
        dialog.dismiss();

        // With the function lock on, a long press shows the locked toast instead of opening the
        // dialog.
        SysConfig lock = local.selectSysConfigByType(2);
        lock.setValue("1");
        local.updateSysConfig(lock);
        screen = openScreen(R.drawable.dianshiji);
        cell(screen, R.id.btns_gridview, 0).performLongClick();
        assertEquals(string(R.string.function_locked_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void learnModeGoesOnAndOffAndLearnedCodesAreDeleted() {
        DeviceBaseActivity screen = openScreen(R.drawable.dianshiji);
        Dialog dialog = setupDialog(screen);
        ((Spinner) dialog.findViewById(R.id.spinner_host_list)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.edt_forward_id)).setText("5");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("learn forwarder=5 status=0", waitForCommand("learn"));
        waitForToast(string(R.string.enter_learn_mode));
        assertEquals(View.VISIBLE, root(screen).findViewById(R.id.learn_te).getVisibility());
        assertEquals(5, local.selectInfraredDeviceByType(3).getForwordID());

        // A long press while learning turns learn mode off with status 1 and hides learn_te
        // instead of opening the dialog.
        cell(screen, R.id.btns_gridview, 0).performLongClick();
        waitUntil("learn off", () -> lastCommand().equals("learn forwarder=5 status=1"));
        assertEquals(View.GONE, root(screen).findViewById(R.id.learn_te).getVisibility());

        settle(screen);
        dialog = setupDialog(screen);
        // The first delete press only asks for confirmation by toast. The second sends status 2 to
        // delete the learned codes.
        dialog.findViewById(R.id.button_delete).performClick();
        assertEquals(string(R.string.confirm_delete_learn_code), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.button_delete).performClick();
        waitUntil("codes deleted", () -> lastCommand().equals("learn forwarder=5 status=2"));
    }
}
