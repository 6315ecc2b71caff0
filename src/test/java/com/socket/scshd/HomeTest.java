/*
 * Robolectric tests of the home flow. They cover the splash screen leading to the main screen with
 * one connection lamp per host, the home grid and the device screen's bottom pager opening each
 * screen, the settings and lock password dialogs, and the first back press. Each test builds
 * activities with Robolectric, drives them by clicks and key events, then polls or idles through
 * inherited helpers such as waitUntil, settle, idle and nextStarted until the asynchronous work
 * has landed. The local field is the data service the tests seed and read. seedsDefaults is
 * overridden to return false, and the two password tests call initDefaultData themselves before
 * reading settings rows 1 and 3.
 */
package com.socket.scshd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.socket.scshd.model.Host;
import com.socket.scshd.ui.infrared.AirConditionerFragment;
import com.socket.scshd.ui.infrared.BgMusicFragment;
import com.socket.scshd.ui.infrared.DVDFragment;
import com.socket.scshd.ui.infrared.FanFragment;
import com.socket.scshd.ui.infrared.ProjectorFragment;
import com.socket.scshd.ui.infrared.SettopBoxFragment;
import com.socket.scshd.ui.infrared.TVFragment;
import com.socket.scshd.ui.infrared.VoiceBoxFragment;
import com.socket.scshd.ui.others.EnvMonitorFragment;
import com.socket.scshd.ui.others.MyApplicationFragmet;
import com.socket.scshd.ui.others.PlanFragment;
import com.socket.scshd.ui.others.SceneFragment;
import com.socket.scshd.ui.others.SecurityFragment;
import com.socket.scshd.ui.setting.SettingsMainActivity;
import com.socket.scshd.ui.wired.CentralAirConditioningFragment;
import com.socket.scshd.ui.wired.FloorHeatingFragment;
import com.socket.scshd.ui.wired.SmartLockFragment;
import com.socket.scshd.ui.wireless.WirelessDevFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class HomeTest extends AppTestCase {
    @Override
    protected boolean seedsDefaults() {
        return false;
    }

    /**
     * Returns the drawable resource the lamp at the given child position was created from, read
     * through Robolectric's drawable shadow; positions follow the child order of the lamp row.
     */
    private static int lampOf(MainActivity main, int index) {
        ImageView lamp = (ImageView) ((LinearLayout) main.findViewById(R.id.ll_host_connection_lamp)).getChildAt(index);
        return shadowOf(lamp.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void splashSeedsDataConnectsHostsAndShowsOneLampPerHost() {
        // The first host comes from the inherited helper. The second is stored directly and points
        // at port 1 on the loopback address, and the test expects it to show offline.
        Host linked = addHost();
        Host absent = new Host();
        absent.setHostName("主机2");
        absent.setIp("127.0.0.1");
        absent.setIpPort(1);
        absent.setDomain("");
        local.addHost(absent);

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A one-element array lets the anonymous Callable pass the started intent back out, since
        // the locals it captures must be final.
        final Intent[] next = new Intent[1];
        final StartActivity splash = start;
        // Polls until the splash has started its next activity, so the checks below run only after
        // the splash's own work has finished.
        waitUntil("the splash to end", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // With seedsDefaults false, any floors present here must have been written during the
        // splash.
        assertFalse("default floors are seeded", local.selectFloors().isEmpty());
        waitForCommand("login control=12345678 link=lan ok");

        // The main activity is built from the splash's own intent, so it receives the extras the
        // splash set.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        waitUntil("lamps", new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only when both lamps exist and the first is online; the second is
                // then checked once, without waiting.
                return ((LinearLayout) main.findViewById(R.id.ll_host_connection_lamp)).getChildCount() == 2
                        && lampOf(main, 0) == R.drawable.ip_online;
            }
        });
        assertEquals(R.drawable.offline, lampOf(main, 1));
        assertEquals(linked.getHostID(), local.selectHosts().get(0).getHostID());
    }

    @Test
    public void eachHomeIconOpensItsScreen() {
        MainActivity main = startMain();
        // Only the first page of the home pager is used, so the loop relies on every home icon
        // sitting on that page.
        GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.mainIconsPager)).getChildAt(0);
        // populateItems makes Robolectric create the grid's child views, which getChildAt needs
        // since no real layout pass runs.
        shadowOf(grid).populateItems();
        for (int i = 0; i < MainActivity.mMainIconResIds.size(); i++) {
            int icon = MainActivity.mMainIconResIds.get(i).getBgResId();
            grid.getChildAt(i).performClick();
            Intent intent = nextStarted(main);
            // The lock icon opens a password dialog instead of a screen, so only the dialog is
            // checked, and it is dismissed before the next click.
            if (icon == R.drawable.zhinengsuo) {
                assertTrue("the lock asks for its password", latestDialog().findViewById(R.id.edt_setting_pwd) != null);
                latestDialog().dismiss();
            } else {
                // Every other icon starts the device screen with its own background resource in
                // the "id" extra.
                assertEquals(icon, intent.getIntExtra("id", 0));
            }
        }
    }

    @Test
    public void bottomPagerSwitchesScreens() {
        // Maps each icon's background resource to the fragment its click must show; the four
        // wireless icons share one fragment class.
        Map<Integer, Class<?>> screens = new HashMap<Integer, Class<?>>();
        int[] wireless = {R.drawable.dengguang, R.drawable.chazuo, R.drawable.chuanglian, R.drawable.men};
        for (int icon : wireless) {
            screens.put(icon, WirelessDevFragment.class);
        }
        screens.put(R.drawable.dinuan, FloorHeatingFragment.class);
        screens.put(R.drawable.zykongtiao, CentralAirConditioningFragment.class);
        screens.put(R.drawable.kongtiao, AirConditionerFragment.class);
        screens.put(R.drawable.dianshiji, TVFragment.class);
        screens.put(R.drawable.yinyue, BgMusicFragment.class);
        screens.put(R.drawable.dvd, DVDFragment.class);
        screens.put(R.drawable.fengshan, FanFragment.class);
        screens.put(R.drawable.touying, ProjectorFragment.class);
        screens.put(R.drawable.jidinghe, SettopBoxFragment.class);
        screens.put(R.drawable.gongfang, VoiceBoxFragment.class);
        screens.put(R.drawable.changjing, SceneFragment.class);
        screens.put(R.drawable.renwu, PlanFragment.class);
        screens.put(R.drawable.anfang, SecurityFragment.class);
        screens.put(R.drawable.huanjing, EnvMonitorFragment.class);
        screens.put(R.drawable.myapp, MyApplicationFragmet.class);
        DeviceBaseActivity screen = openScreen(R.drawable.dengguang);
        ViewPager pager = (ViewPager) screen.findViewById(R.id.bottomPager);
        assertEquals(3, pager.getAdapter().getCount());
        // Holds the icons already clicked, so an icon met on more than one built page is clicked
        // once. The lock is skipped because it asks for a password.
        java.util.Set<Integer> opened = new java.util.HashSet<Integer>();
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            idle();
            // A ViewPager keeps neighbouring pages as children too, so every child is scanned, not
            // only the current page.
            for (int p = 0; p < pager.getChildCount(); p++) {
                ViewGroup icons = (ViewGroup) pager.getChildAt(p);
                for (int i = 0; i < icons.getChildCount(); i++) {
                    View icon = ((ViewGroup) icons.getChildAt(i)).getChildAt(0);
                    // Children whose tag is not a ButtonResHolder are not device icons and are
                    // passed over.
                    if (!(icon.getTag() instanceof ButtonResHolder)) {
                        continue;
                    }
                    int id = ((ButtonResHolder<?>) icon.getTag()).getBgResId();
                    if (id == R.drawable.zhinengsuo || !opened.add(id)) {
                        continue;
                    }
                    icon.performClick();
                    settle(screen);
                    assertEquals(screens.get(id), fragment(screen).getClass());
                }
            }
        }
        // 19 matches the keys put in the map above: four wireless icons plus fifteen others, with
        // the lock excluded.
        assertEquals(19, opened.size());
        pager.setCurrentItem(2);
        idle();
        // After moving to the last page, the third dot shows the selected dot drawable.
        assertEquals(R.drawable.pagedot_p, shadowOf(((ImageView) screen.findViewById(R.id.page3_dot)).getDrawable())
                .getCreatedFromResId());
    }

    @Test
    public void aRecreatedScreenStillOpensTheAirConditioner() {
        startMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceBaseActivity.class);
        // The intent carries no "id" extra, and recreate() tears the activity down and rebuilds it
        // before the pager is searched.
        DeviceBaseActivity screen = Robolectric.buildActivity(DeviceBaseActivity.class, intent).setup().recreate().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.bottomPager);
        idle();
        View airConditioner = null;
        for (int p = 0; p < pager.getChildCount(); p++) {
            ViewGroup icons = (ViewGroup) pager.getChildAt(p);
            for (int i = 0; i < icons.getChildCount(); i++) {
                View icon = ((ViewGroup) icons.getChildAt(i)).getChildAt(0);
                if (icon.getTag() instanceof ButtonResHolder
                        && ((ButtonResHolder<?>) icon.getTag()).getBgResId() == R.drawable.kongtiao) {
                    airConditioner = icon;
                }
            }
        }
        // Relies on the air conditioner icon having been found on one of the built pages.
        airConditioner.performClick();
        settle(screen);
        assertEquals(AirConditionerFragment.class, fragment(screen).getClass());
    }

    @Test
    public void settingsPasswordOpensTheSettingsAndAWrongOneIsRefused() {
        local.initDefaultData();
        MainActivity main = startMain();
        // Calling onMenuOpened directly raises the popup menu; its first item opens the settings
        // password dialog.
        main.onMenuOpened(0, null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        Dialog dialog = latestDialog();
        enterPassword(dialog, "123");
        assertEquals(string(R.string.setting_wrong_pwd_tips), ShadowToast.getTextOfLatestToast());
        // A wrong password starts nothing, and the same dialog takes the second attempt.
        assertEquals(null, nextStarted(main));
        // After initDefaultData, settings row type 1 holds the password that opens the settings.
        enterPassword(dialog, local.selectSysConfigByType(1).getValue());
        assertEquals(SettingsMainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void lockPasswordOpensTheLockScreen() {
        local.initDefaultData();
        MainActivity main = startMain();
        GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.mainIconsPager)).getChildAt(0);
        shadowOf(grid).populateItems();
        // Position 4 of the first grid page must be the lock icon, as the "id" extra checked below
        // confirms. Its password is read from settings row type 3.
        grid.getChildAt(4).performClick();
        enterPassword(latestDialog(), local.selectSysConfigByType(3).getValue());
        Intent intent = nextStarted(main);
        assertEquals(R.drawable.zhinengsuo, intent.getIntExtra("id", 0));
        DeviceBaseActivity screen = Robolectric.buildActivity(DeviceBaseActivity.class, intent).setup().get();
        settle(screen);
        assertEquals(SmartLockFragment.class, fragment(screen).getClass());
    }

    @Test
    public void firstBackPressShowsTheExitTip() {
        MainActivity main = startMain();
        // Returning true marks the first back press as handled; it only shows the exit tip and
        // leaves the activity running.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(string(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }
}
