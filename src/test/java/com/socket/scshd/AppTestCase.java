/*
 * Gives Robolectric app tests a shared set-up. Each test deletes both database files, starts a
 * HostStandIn with HOST_PWD and seeds default data unless a subclass opts out. Teardown closes
 * both service singletons, stops the HostStandIn and resets LocalBroadcastManager. The helpers
 * drive the main looper by hand: waitUntil polls a condition between idles, and waitForCommand,
 * waitForToast and settle build on it. Other helpers open screens, find views by text, and read
 * the latest dialog, toast or started intent.
 */
package com.socket.scshd;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.socket.scshd.model.Host;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;
import com.socket.scshd.service.SqlHelp;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import standin.HostStandIn;

/**
 * The app on Robolectric with a fresh database holding the first run's default data, and a host
 * stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * The password for both the HostStandIn and the host addHost stores, so the two match.
     */
    protected static final String HOST_PWD = "888888";
    protected HostStandIn standIn;
    protected ISCSLocalService local;

    @Before
    public void setUpApp() throws Exception {
        // Both database files are deleted before the service is fetched, so no data written by an
        // earlier test remains on disk.
        new File(SqlHelp.DB_DIR_PATH, SqlHelp.DB_NAME).delete();
        new File(SqlHelp.DB_DIR_PATH, SqlHelp.DBIOS_NAME).delete();
        // addHost reads the port actually in use through standIn.port().
        standIn = new HostStandIn(0, HOST_PWD, null);
        standIn.start(false);
        local = SCSLocalService.getInstance(RuntimeEnvironment.getApplication());
        // Subclasses override seedsDefaults to start without the default data.
        if (seedsDefaults()) {
            local.initDefaultData();
        }
    }

    /** Whether the database starts with the first run's default data. */
    protected boolean seedsDefaults() {
        return true;
    }

    @After
    public void tearDownApp() {
        // Each service is closed only when an instance exists.
        if (SCSProtocolService.getInstanceIfExists() != null) {
            SCSProtocolService.getInstanceIfExists().closeService();
        }
        if (SCSLocalService.getInstance(null) != null) {
            SCSLocalService.getInstance(null).closeService();
        }
        standIn.stop();
        forgetLocalBroadcasts();
    }

    /**
     * The support library's LocalBroadcastManager is a process-wide singleton; a new one keeps
     * the screens of one test from hearing the broadcasts of the next.
     */
    private static void forgetLocalBroadcasts() {
        try {
            // Clearing the private static field makes the next getInstance call build a new
            // manager with no receivers.
            java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class
                    .getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test instead of being ignored.
            throw new AssertionError(e);
        }
    }

    /** A host for the stand-in, as the host settings store it, owning every room and device. */
    protected Host addHost() {
        Host host = new Host();
        host.setHostName("主机1");
        host.setIp("127.0.0.1");
        host.setIpPort(standIn.port());
        host.setDomain("");
        host.setPassword(HOST_PWD);
        host.setControlID(12345678);
        local.addHost(host);
        // Ties every room and device to the new host's ID, so the screens under test address the
        // HostStandIn.
        local.updateAllAssociatedHost(host.getHostID());
        return host;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; background threads run meanwhile. */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        // Allows 15 seconds; an exception from the condition becomes an AssertionError labelled
        // with what.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                // The short sleep lets worker threads and the HostStandIn make progress between
                // idles.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the stand-in has printed a line starting with prefix, and returns it. */
    protected String waitForCommand(final String prefix) {
        final String[] found = new String[1];
        // The description is built once, so a timeout message lists the commands seen when waiting
        // began.
        waitUntil("host command " + prefix + " in " + standIn.commands(), new Callable<Boolean>() {
            public Boolean call() {
                // Every poll scans all lines and keeps the last match, so the newest command with
                // that prefix is returned.
                for (String line : standIn.commands()) {
                    if (line.startsWith(prefix)) {
                        found[0] = line;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    protected static void waitForToast(final String text) {
        waitUntil("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts; a matching toast followed by another never
                // satisfies the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static String string(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** The home screen, as the splash starts it. */
    protected MainActivity startMain() {
        // Built directly, without the splash, then idled once so posted start-up work runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps an icon of the home screen and opens the screen it starts, settled. */
    protected DeviceBaseActivity openScreen(int iconId) {
        MainActivity main = startMain();
        // The home screen only serves as the intent's context; the icon ID travels as the extra
        // "id".
        Intent intent = new Intent(main, DeviceBaseActivity.class).putExtra("id", iconId);
        ActivityController<DeviceBaseActivity> controller = Robolectric.buildActivity(DeviceBaseActivity.class, intent);
        final DeviceBaseActivity screen = controller.setup().get();
        settle(screen);
        return screen;
    }

    /** Waits until the screen's shared progress dialog is gone. */
    protected static void settle(final DeviceBaseActivity screen) {
        waitUntil("screen loaded", new Callable<Boolean>() {
            public Boolean call() {
                // The dialog is the one doInit shows and the init handler dismisses, so its
                // closing marks loaded data.
                return !screen.getProgressDynDialog().isShowing();
            }
        });
    }

    protected static Fragment fragment(DeviceBaseActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The first view under root whose text is text. */
    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The search is depth-first and returns the first match; AdapterView children are skipped,
        // so list and grid rows are not searched.
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static Dialog latestDialog() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test when no dialog exists or the latest one is already closed.
        assertTrue("a dialog is showing", dialog != null && dialog.isShowing());
        return dialog;
    }

    protected static Intent nextStarted(Activity activity) {
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The list of a settings screen, laid out once its adapter is set. */
    protected static ListView list(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.content_listview);
        if (list.getAdapter() != null) {
            // populateItems creates the list's rows so tests can find and click them.
            shadowOf(list).populateItems();
        }
        return list;
    }

    protected static void text(Dialog dialog, int id, String value) {
        ((EditText) dialog.findViewById(id)).setText(value);
    }

    /** Presses OK in the latest confirmation dialog. */
    protected static void confirm() {
        // Clicks the positive button of the latest AlertDialog, running its OK handler.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Enters a password into the home screen's password dialog. */
    protected static void enterPassword(Dialog dialog, String pwd) {
        ((EditText) dialog.findViewById(R.id.edt_setting_pwd)).setText(pwd);
        dialog.findViewById(R.id.button_ok).performClick();
        // Idling runs whatever the OK click posted.
        idle();
    }

    protected static <T> T last(List<T> list) {
        // Throws IndexOutOfBoundsException on an empty list.
        return list.get(list.size() - 1);
    }
}
