/*
 * Runs the wired device screens for central air conditioning, floor heating and smart locks
 * against standIn, and checks the command text that each control sends. Each test configures the
 * first stored device of a type through configure, opens its screen by drawable, and presses
 * controls. It then compares the last command standIn recorded with the expected text. press
 * bundles click, wait and settle, so each step sees the screen after the previous reply. As shown
 * by the expected commands, connect type 1 gives the "wired subtype= area=" form, and connect type
 * 2 gives the "wired state" form with a state query on opening.
 */
package com.socket.scshd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.IOException;
import javax.imageio.ImageIO;

import com.socket.scshd.AppTestCase;
import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WiredDeviceConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Central air conditioning, floor heating and smart locks (WiredDevBaseFragment). */
public class WiredDevTest extends AppTestCase {

    /**
     * Every test needs a linked host, because the screens send their commands to it.
     */
    @Before
    public void linkHost() {
        addHost();
    }

    /** Gives the first wired device of a type its bus address and numbering. */
    private WiredDevice configure(int devType, String deviceID, int connectType, int subType) {
        // The first stored device of the type is changed and updated in local before any screen
        // opens, so the screen reads the new address, connect type and sub type.
        WiredDevice device = local.selectWiredDevices(devType).get(0);
        device.setDeviceID(deviceID);
        device.setConnectType(connectType);
        device.setSubType(subType);
        local.updateWiredDevice(device);
        return device;
    }

    private static View view(DeviceBaseActivity screen, int id) {
        // Controls live in the fragment's view rather than the activity's own layout.
        return fragment(screen).getView().findViewById(id);
    }

    private void press(DeviceBaseActivity screen, int id, final String command) {
        view(screen, id).performClick();
        // Only the most recent command must match exactly, so an older identical command cannot
        // satisfy the wait.
        waitUntil(command, () -> last(standIn.commands()).equals(command));
        settle(screen);
    }

    /** The one colour that fills a mode button's art; art with a word drawn in it fails. */
    private static int plainColour(DeviceBaseActivity screen, int id) throws IOException {
        // Reads the image behind the button's background by its resource id and asserts that every
        // pixel equals the top-left one. That single colour is returned so that two mode buttons
        // can be compared.
        View mode = view(screen, id);
        BufferedImage art = ImageIO.read(mode.getResources().openRawResource(
                shadowOf(mode.getBackground()).getCreatedFromResId()));
        for (int x = 0; x < art.getWidth(); x++) {
            for (int y = 0; y < art.getHeight(); y++) {
                assertEquals(art.getRGB(0, 0), art.getRGB(x, y));
            }
        }
        return art.getRGB(0, 0);
    }

    @Test
    public void aClassicCentralAirConditionerSwitchesAndSetsItsTemperature() {
        // Address "3" with connect type 1 gives area=3. Open sends func=1 with the default 22,
        // plus sends 23 and close sends func=2 with 22.
        configure(12, "3", 1, 4);
        DeviceBaseActivity screen = openScreen(R.drawable.zykongtiao);
        press(screen, R.id.btn_open, "wired subtype=4 area=3 func=1 data=22");
        press(screen, R.id.btn_temperature_plus, "wired subtype=4 area=3 func=1 data=23");
        press(screen, R.id.btn_close, "wired subtype=4 area=3 func=2 data=22");
        // After close, the stored config for the device holds switch status 2.
        assertEquals(2, local.selectWiredDeviceConfigByDevID(local.selectWiredDevices(12).get(0).getId()).getSwitchStatus());
    }

    @Test
    public void aNewCentralAirConditionerSetsModeSpeedDirectionAndReadsItsState() throws IOException {
        configure(12, "1.3", 2, 5);
        DeviceBaseActivity screen = openScreen(R.drawable.zykongtiao);
        waitForCommand("wired state query 2:1.3");
        press(screen, R.id.btn_open, "wired state 2:1.3 subtype=5 switch=1 temp=22 speed=1 direct=1 model=1");
        // Once the unit is on, the auto and cool mode buttons must differ in colour.
        assertNotEquals(plainColour(screen, R.id.air_mode_auto), plainColour(screen, R.id.air_mode_cool));
        view(screen, R.id.btn_model).performClick();
        waitUntil("a new mode", () -> last(standIn.commands()).matches("wired state 2:1.3 .* model=[2-5]"));
        settle(screen);
        view(screen, R.id.btn_wind_speed).performClick();
        waitUntil("a new speed", () -> last(standIn.commands()).matches("wired state 2:1.3 .* speed=[2-4] .*"));
        settle(screen);
        // The expected command is the previous one with direct set to 0, so only the direction may
        // change.
        press(screen, R.id.btn_handle, last(standIn.commands()).replaceAll("direct=\\d", "direct=0"));
        view(screen, R.id.btn_temperature_plus).performClick();
        waitUntil("warmer", () -> last(standIn.commands()).contains("temp=23"));

        // The count taken before the click lets the wait notice a fresh state query; the reply
        // must restore 23 on the reopened screen.
        screen = openScreen(R.drawable.zykongtiao);
        int queries = standIn.commands().size();
        view(screen, R.id.search_centerAir).performClick();
        waitUntil("a state query", () -> standIn.commands().size() > queries);
        settle(screen);
        assertTrue(((TextView) view(screen, R.id.tv_temperature)).getText().toString().startsWith("23"));
    }

    @Test
    public void aStoredSpeedOrModeAtTheEndOfItsCycleMovesOn() {
        // A stored speed of 6 is at the end of the cycle for sub type 6, so one press wraps to 1
        // and the next press gives 2.
        WiredDevice device = configure(12, "1.4", 2, 6);
        WiredDeviceConfig config = new WiredDeviceConfig();
        config.setDeviceID(device.getId());
        config.setSwitchStatus(1);
        config.setTemperature(22);
        config.setAirSpeed(6);
        config.setAirModel(2);
        local.addWiredDeviceConfig(config);
        DeviceBaseActivity screen = openScreen(R.drawable.zykongtiao);
        view(screen, R.id.btn_wind_speed).performClick();
        waitUntil("speed 1", () -> last(standIn.commands()).contains(" speed=1 "));
        settle(screen);
        view(screen, R.id.btn_wind_speed).performClick();
        waitUntil("speed 2", () -> last(standIn.commands()).contains(" speed=2 "));

        // The same stored config under sub type 12 moves mode 2 on to 4 with one press.
        configure(12, "1.4", 2, 12);
        screen = openScreen(R.drawable.zykongtiao);
        view(screen, R.id.btn_model).performClick();
        waitUntil("mode 4", () -> last(standIn.commands()).startsWith("wired state 2:1.4 subtype=12") && last(standIn.commands()).endsWith("model=4"));
    }

    @Test
    public void floorHeatingSwitchesAndSetsItsTemperatureAndTheFreshAirVariantToo() {
        // Floor heating with connect type 1 turns on at 22, and minus sends 21.
        configure(11, "7", 1, 3);
        DeviceBaseActivity screen = openScreen(R.drawable.dinuan);
        press(screen, R.id.btn_open, "wired subtype=3 area=7 func=1 data=22");
        press(screen, R.id.btn_temperature_minus, "wired subtype=3 area=7 func=1 data=21");

        // A second type-11 device on the same host is chosen by its name in the fragment, and
        // choosing it sends its state query before power and plus are pressed.
        WiredDevice freshAir = new WiredDevice();
        freshAir.setDeviceName("新风");
        freshAir.setDeviceType(11);
        freshAir.setDeviceID("8");
        freshAir.setConnectType(2);
        freshAir.setSubType(3);
        freshAir.setHostID(local.selectHosts().get(0).getHostID());
        local.addWiredDevice(freshAir);
        screen = openScreen(R.drawable.dinuan);
        withText(fragment(screen).getView(), "新风").performClick();
        settle(screen);
        assertEquals("wired state query 1:8", waitForCommand("wired state query"));
        view(screen, R.id.btn_power).performClick();
        waitUntil("fresh air on", () -> last(standIn.commands()).startsWith("wired state 1:8 subtype=3 switch=1"));
        settle(screen);
        view(screen, R.id.btn_temperature_plus).performClick();
        waitUntil("warmer", () -> last(standIn.commands()).startsWith("wired state 1:8") && last(standIn.commands()).contains("temp=23"));
    }

    @Test
    public void aSmartLockOpensClosesAndRefreshesItsStatus() {
        // Opening the lock screen queries with state=3, open sends 1 and close sends 2, and
        // tapping the status layout queries with 3 again.
        configure(14, "20151208", 1, 1);
        DeviceBaseActivity screen = openScreen(R.drawable.zhinengsuo);
        assertEquals("lock subtype=1 id=20151208 state=3", waitForCommand("lock"));
        press(screen, R.id.btn_open, "lock subtype=1 id=20151208 state=1");
        assertTrue(((TextView) view(screen, R.id.tv_switch_status3)).getText().toString()
                .contains(string(R.string.smartlock_status_unlocked)));
        press(screen, R.id.btn_close, "lock subtype=1 id=20151208 state=2");
        press(screen, R.id.smartlock_status_layout, "lock subtype=1 id=20151208 state=3");
        assertTrue(((TextView) view(screen, R.id.tv_switch_status3)).getText().toString()
                .contains(string(R.string.smartlock_status_locked)));
    }

    @Test
    public void aTemporaryPasswordOfTheWrongLengthIsRefused() {
        // A five-digit password is refused with a toast and the dialog stays open, so the same
        // dialog then sends a six-digit one.
        configure(14, "20151208", 1, 4);
        DeviceBaseActivity screen = openScreen(R.drawable.zhinengsuo);
        view(screen, R.id.btn_pwd).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.edt_setting_pwd)).setText("12345");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(string(R.string.smartLock_temp_pwd_invalidate), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_setting_pwd)).setText("123456");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals("lock password id=20151208 pwd=123456", waitForCommand("lock password"));
    }
}
