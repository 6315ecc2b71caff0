package com.socket.scshd.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.socket.scshd.AppTestCase;
import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.MainActivity;
import com.socket.scshd.R;
import com.socket.scshd.service.SqlHelp;
import com.socket.scshd.ui.setting.PermissionSettingActivity;
import com.socket.scshd.ui.setting.SettingsMainActivity;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The permission settings: passwords, the function lock and the transfer of the configuration
 * through an Apache FtpServer on 127.0.0.1.
 */
public class PermissionTest extends AppTestCase {
    private FtpServer ftpServer;
    private File ftpRoot;

    @Before
    public void startFtpServer() throws Exception {
        // A fresh directory per test, so any file found there came from that test.
        ftpRoot = Files.createTempDirectory("ftp").toFile();
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port at start; the real port can only be read from
        // the listener after start(), which is why the preferences are written last.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("scs");
        user.setPassword("transfer");
        user.setHomeDirectory(ftpRoot.getPath());
        // WritePermission lets the user store and delete files, which the send and receive tests
        // both need.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        ftpServer = factory.createServer();
        ftpServer.start();
        // commit() writes synchronously, so the values are in place before any screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("ftp_server", "127.0.0.1")
                .putInt("ftp_port", ((DefaultFtpServer) ftpServer).getListener("default").getPort())
                .putString("ftp_user", "scs").putString("ftp_password", "transfer").commit();
    }

    /**
     * aTransferWithNoServerIsReportedOnceAndGivesNoCode has already stopped the server by this
     * point.
     */
    @After
    public void stopFtpServer() {
        ftpServer.stop();
    }

    /** The permission screen, as the fourth row of the settings list opens it. */
    private PermissionSettingActivity openPermissions() {
        // setup() takes the settings activity to resumed; clicking row 3 starts the permission
        // screen, whose intent then builds it.
        SettingsMainActivity settings = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        shadowOf((ListView) settings.findViewById(R.id.settings_list)).performItemClick(3);
        Intent intent = nextStarted(settings);
        return Robolectric.buildActivity(PermissionSettingActivity.class, intent).setup().get();
    }

    private static void text(PermissionSettingActivity screen, int id, String value) {
        ((EditText) screen.getWindow().findViewById(id)).setText(value);
    }

    /**
     * Idles after the click so work the handler posts has run before a toast is checked.
     */
    private static void click(PermissionSettingActivity screen, int id) {
        screen.getWindow().findViewById(id).performClick();
        idle();
    }

    /**
     * Formatted with the bounds 6 and 16; the five-character '12345' gets it, while '246810' is
     * saved.
     */
    private static String invalidPassword() {
        return string(R.string.invalid_setting_pwd_tips, 6, 16);
    }

    /**
     * After the change, menu item 0 of the home screen asks for a password, and '246810' now leads
     * to SettingsMainActivity.
     */
    @Test
    public void theSettingsPasswordChangesRefusingAShortOneAndTheHomeScreenTakesIt() {
        PermissionSettingActivity screen = openPermissions();
        text(screen, R.id.edt_newpwd, "12345");
        click(screen, R.id.btn_save_pwd);
        assertEquals(invalidPassword(), ShadowToast.getTextOfLatestToast());
        text(screen, R.id.edt_newpwd, "246810");
        click(screen, R.id.btn_save_pwd);
        assertEquals(string(R.string.save_setting_pwd_success_tips), ShadowToast.getTextOfLatestToast());

        MainActivity main = startMain();
        // Calling onMenuOpened directly shows the popup, read back as the latest popup window.
        main.onMenuOpened(0, null);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        enterPassword(latestDialog(), "246810");
        assertEquals(SettingsMainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * The lock applies as soon as the box is checked, with no save step, and relabels the box. A
     * scene long press is then refused; once unchecked, the same press starts an activity.
     */
    @Test
    public void theFunctionLockRefusesLongPressesUntilItIsSwitchedOff() {
        PermissionSettingActivity screen = openPermissions();
        CheckBox lock = (CheckBox) screen.getWindow().findViewById(R.id.chb_function_lock);
        lock.setChecked(true);
        assertEquals(string(R.string.setting_function_lock_on), lock.getText().toString());
        DeviceBaseActivity scenes = openScreen(R.drawable.changjing);
        GridView grid = (GridView) fragment(scenes).getView().findViewById(R.id.btns_gridview);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).performLongClick();
        assertEquals(string(R.string.function_locked_tips), ShadowToast.getTextOfLatestToast());

        lock.setChecked(false);
        scenes = openScreen(R.drawable.changjing);
        grid = (GridView) fragment(scenes).getView().findViewById(R.id.btns_gridview);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).performLongClick();
        assertTrue(nextStarted(scenes) != null);
    }

    /**
     * A confirmation that differs in its last digit is refused. Once saved, tile 4 of the first
     * home page asks for this password and then starts the screen with R.drawable.zhinengsuo as
     * its 'id' extra.
     */
    @Test
    public void theSmartLockPasswordNeedsAMatchingConfirmationAndOpensTheLocks() {
        PermissionSettingActivity screen = openPermissions();
        text(screen, R.id.edt_smartlock_pwd, "135790");
        text(screen, R.id.edt_smartlock_confirm_pwd, "135791");
        click(screen, R.id.btn_modify_smartlock_pwd);
        assertEquals(string(R.string.setting_smartlock_ui_pwd_wrong_confirm_tips), ShadowToast.getTextOfLatestToast());
        text(screen, R.id.edt_smartlock_confirm_pwd, "135790");
        click(screen, R.id.btn_modify_smartlock_pwd);
        assertEquals(string(R.string.save_setting_pwd_success_tips), ShadowToast.getTextOfLatestToast());

        MainActivity main = startMain();
        GridView grid = (GridView) ((ViewPager) main.findViewById(R.id.mainIconsPager)).getChildAt(0);
        shadowOf(grid).populateItems();
        grid.getChildAt(4).performClick();
        enterPassword(latestDialog(), "135790");
        assertEquals(R.drawable.zhinengsuo, nextStarted(main).getIntExtra("id", 0));
    }

    /** The text of a view of the latest dialog, or "" while another dialog is the latest. */
    private static String shown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Either null gives '' while polling: no dialog yet, or a latest dialog without this view.
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Waits for the dialog that shows the share code, and returns the code. */
    private static String shareCode() {
        // The code is read from tiptext only once tiptext2 shows the receiving-side prompt.
        waitUntil("the share code", () -> shown(R.id.tiptext2).equals("请在接收端输入该编号"));
        return shown(R.id.tiptext);
    }

    @Test
    public void theConfigurationIsSentWithAShareCode() throws Exception {
        PermissionSettingActivity screen = openPermissions();
        click(screen, R.id.sendAndroiddb);
        String code = shareCode();
        // The upload is named 'scs' + code + '.db' and must equal the local database byte for
        // byte.
        File sent = new File(ftpRoot, "scs" + code + ".db");
        assertArrayEquals(Files.readAllBytes(new File(SqlHelp.DB_DIR_PATH, SqlHelp.DB_NAME).toPath()),
                Files.readAllBytes(sent.toPath()));
    }

    @Test
    public void theConfigurationIsSentForTheIosAppAsItsDatabase() {
        PermissionSettingActivity screen = openPermissions();
        click(screen, R.id.sendIosdb);
        String code = shareCode();
        // The iOS copy is named 'SCS_DB' + code + '.sqlite'; its ZR_2_ROOM table must hold as many
        // rows as the local room list.
        File sent = new File(ftpRoot, "SCS_DB" + code + ".sqlite");
        assertTrue(sent.getName(), sent.isFile());
        SQLiteDatabase ios = SQLiteDatabase.openDatabase(sent.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            Cursor rooms = ios.rawQuery("select count(*) from ZR_2_ROOM", null);
            rooms.moveToFirst();
            assertEquals(local.selectRooms().size(), rooms.getInt(0));
            rooms.close();
        } finally {
            ios.close();
        }
    }

    @Test
    public void aConfigurationIsReceivedByItsCodeAndAWrongCodeIsRefused() throws Exception {
        // Arbitrary bytes stored as 'scs12345678.db', so code 12345678 finds them and 87654321
        // finds nothing.
        byte[] received = "a configuration from another tablet".getBytes("UTF-8");
        File offered = new File(ftpRoot, "scs12345678.db");
        Files.write(offered.toPath(), received);
        PermissionSettingActivity screen = openPermissions();

        click(screen, R.id.receiceAdnroiddb);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.passwordet)).setText("87654321");
        dialog.findViewById(R.id.okdb).performClick();
        waitForToast("文档编号错误");

        click(screen, R.id.receiceAdnroiddb);
        dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.passwordet)).setText("12345678");
        dialog.findViewById(R.id.okdb).performClick();
        // A good code shows the restart prompt and '接收成功', deletes the server's copy and replaces
        // the local database with exactly the offered bytes.
        waitUntil("the restart prompt", () -> shown(R.id.tiptext2).equals("请重启软件生效"));
        assertEquals("接收成功", shown(R.id.tiptext));
        assertFalse("the remote copy is deleted", offered.exists());
        assertArrayEquals(received, Files.readAllBytes(new File(SqlHelp.DB_DIR_PATH, SqlHelp.DB_NAME).toPath()));
    }

    @Test
    public void aTransferWithNoServerIsReportedOnceAndGivesNoCode() {
        // With the server stopped, the send shows the upload-failure toast and no share-code
        // dialog, so tiptext2 reads ''; the receive shows the download failure.
        ftpServer.stop();
        PermissionSettingActivity screen = openPermissions();
        click(screen, R.id.sendAndroiddb);
        waitForToast(PermissionSettingActivity.FTP_UPLOAD_FAIL);
        assertEquals("", shown(R.id.tiptext2));

        click(screen, R.id.receiceAdnroiddb);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.passwordet)).setText("12345678");
        dialog.findViewById(R.id.okdb).performClick();
        waitForToast(PermissionSettingActivity.FTP_DOWN_FAIL);
    }
}
