/*
 * Drives the scenes, security, plans, environment and my-applications screens and checks what they
 * show and the commands they send. Each test opens a screen by its icon drawable through
 * openScreen, then reaches grid and list rows through item. Results are read back from standIn's
 * commands, the local database, toasts and started intents. A host is added before every test, and
 * the security step of a scene carries its id.
 */
package com.socket.scshd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.socket.scshd.AppTestCase;
import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.ui.setting.SceneItemListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Scenes, security, plans, environment and my applications. */
public class OthersTest extends AppTestCase {
    private Host host;

    /**
     * Runs before each test, so every screen finds a linked host.
     */
    @Before
    public void linkHost() {
        host = addHost();
    }

    /**
     * The content view of the screen's fragment; all lookups below start from it rather than from
     * the activity.
     */
    private static View root(DeviceBaseActivity screen) {
        return fragment(screen).getView();
    }

    /**
     * Robolectric does no layout, so populateItems has to create the adapter's children before
     * getChildAt can return row i instead of null.
     */
    private static View item(View root, int listId, int i) {
        AbsListView list = (AbsListView) root.findViewById(listId);
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    /**
     * Compares the whole text of the newest command only, so an older command that merely starts
     * the same way does not satisfy the wait.
     */
    private void lastIs(final String command) {
        waitUntil(command, () -> last(standIn.commands()).equals(command));
    }

    /**
     * Scene 1 gets a lamp step of type 1 and a step of type 4 that arms area 3 on the host;
     * tapping the first tile must send one command per step, the lamp one carrying the lamp's key
     * value.
     */
    @Test
    public void tappingASceneRunsEachStep() {
        WirelessDevice lamp = local.selectWirelessDevices(local.selectRooms().get(0).getRoomID(), 0).get(0);
        SceneDevice lampOn = new SceneDevice();
        lampOn.setSceneID(1);
        lampOn.setSceneType(1);
        lampOn.setDeviceType(0);
        lampOn.setDeviceID(lamp.getId());
        local.addSceneDevice(lampOn);
        SceneDevice arm = new SceneDevice();
        arm.setSceneID(1);
        arm.setSceneType(4);
        arm.setDeviceID(3);
        arm.setSwitchStatus(1);
        arm.setHostID(host.getHostID());
        local.addSceneDevice(arm);
        DeviceBaseActivity screen = openScreen(R.drawable.changjing);
        item(root(screen), R.id.btns_gridview, 0).performClick();
        assertEquals("lamp key=" + lamp.getKeyValue() + " status=0", waitForCommand("lamp"));
        assertEquals("defence area 3=1", waitForCommand("defence area"));
    }

    /**
     * Tile 1 is the scene named 睡眠, and a long press opens SceneItemListActivity with it as the
     * 'scene' extra. Setting the system config of type 2 to '1' turns the lock on, after which the
     * same press only shows the locked toast.
     */
    @Test
    public void aLongPressEditsASceneUnlessTheLockIsOn() {
        DeviceBaseActivity screen = openScreen(R.drawable.changjing);
        item(root(screen), R.id.btns_gridview, 1).performLongClick();
        Intent intent = nextStarted(screen);
        assertEquals(SceneItemListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("睡眠", ((Scene) intent.getSerializableExtra("scene")).getSceneName());

        SysConfig lock = local.selectSysConfigByType(2);
        lock.setValue("1");
        local.updateSysConfig(lock);
        // The press is judged on a screen opened after the lock value was stored.
        screen = openScreen(R.drawable.changjing);
        item(root(screen), R.id.btns_gridview, 1).performLongClick();
        assertEquals(string(R.string.function_locked_tips), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Area 1 starts armed. Every switch change resends all eight areas: arming area 2 gives 1=1
     * 2=1, the main switch arms all eight, and switching it off leaves area 1 at 1 and the rest at
     * 0.
     */
    @Test
    public void securityLoadsTheAreasAndArmsAllOrOne() {
        DeviceBaseActivity screen = openScreen(R.drawable.anfang);
        waitForCommand("defence areas query");
        settle(screen);
        View area2 = item(root(screen), R.id.security_gridview, 1);
        assertEquals("防区2", ((TextView) area2.findViewById(R.id.tv_defence_area_name)).getText().toString());
        assertTrue(((CompoundButton) item(root(screen), R.id.security_gridview, 0).findViewById(R.id.status_switch)).isChecked());
        ((CompoundButton) area2.findViewById(R.id.status_switch)).setChecked(true);
        lastIs("defence areas set 1=1 2=1 3=0 4=0 5=0 6=0 7=0 8=0");
        settle(screen);
        ((CompoundButton) root(screen).findViewById(R.id.main_status_switch)).setChecked(true);
        lastIs("defence areas set 1=1 2=1 3=1 4=1 5=1 6=1 7=1 8=1");
        settle(screen);
        ((CompoundButton) root(screen).findViewById(R.id.main_status_switch)).setChecked(false);
        lastIs("defence areas set 1=1 2=0 3=0 4=0 5=0 6=0 7=0 8=0");
        // Row 1 is looked up again rather than reusing area2, since the grid's children may have
        // been replaced after the main switch changed.
        settle(screen);
        ((CompoundButton) item(root(screen), R.id.security_gridview, 1).findViewById(R.id.status_switch)).setChecked(true);
        lastIs("defence areas set 1=1 2=1 3=0 4=0 5=0 6=0 7=0 8=0");
    }

    /**
     * Choice 0 of the alarm-number dialog queries the phones and opens the editor. A 19-digit
     * number is refused with the invalid-number toast; the 11-digit one is sent as the only entry.
     * The all-clear button then sends 'clear alarm'.
     */
    @Test
    public void securitySetsTheAlarmPhonesRefusingALongNumberAndClearsAlarms() {
        DeviceBaseActivity screen = openScreen(R.drawable.anfang);
        settle(screen);
        root(screen).findViewById(R.id.alarm_num_button).performClick();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choice).clickOnItem(0);
        waitForCommand("alarm phones query");
        settle(screen);
        Dialog dialog = latestDialog();
        dialog.findViewById(R.id.button_add).performClick();
        // Child 0 of the new row is its EditText; the same field is overwritten after the refusal,
        // so no second row is added.
        ViewGroup row = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.num_content_layout)).getChildAt(0);
        ((EditText) row.getChildAt(0)).setText("1234567890123456789");
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals(string(R.string.invalidate_alarm_phonenumber), ShadowToast.getTextOfLatestToast());
        ((EditText) row.getChildAt(0)).setText("13800138000");
        dialog.findViewById(R.id.button_save).performClick();
        lastIs("alarm phones set [13800138000]");
        settle(screen);
        dialog.dismiss();

        root(screen).findViewById(R.id.alarm_allclear_button).performClick();
        lastIs("clear alarm");
    }

    /** Fills the plan dialog with a name and the days given (0 Monday). */
    private static void fillPlan(Dialog dialog, String name, int... days) {
        ((EditText) dialog.findViewById(R.id.edt_plan_name)).setText(name);
        ((Spinner) dialog.findViewById(R.id.spinner_hour)).setSelection(7);
        ((Spinner) dialog.findViewById(R.id.spinner_min)).setSelection(30);
        // Lets the spinner selections be processed before the week boxes are checked and OK is
        // pressed.
        idle();
        // Day 0 maps to check_week1, so days run 0 to 6; any other number throws
        // ArrayIndexOutOfBoundsException.
        int[] weekIds = {R.id.check_week1, R.id.check_week2, R.id.check_week3, R.id.check_week4, R.id.check_week5,
                R.id.check_week6, R.id.check_week7};
        for (int day : days) {
            ((CheckBox) dialog.findViewById(weekIds[day])).setChecked(true);
        }
        dialog.findViewById(R.id.button_ok).performClick();
    }

    /**
     * Weeks is a bit mask with Monday as bit 0: Monday and Wednesday give 1 + 4 = 5, shown as 一 三.
     * Editing keeps those checks and adds day 4, so 1 + 4 + 16 = 21. Hour position 7 and minute
     * position 30 give 07:30.
     */
    @Test
    public void plansAreListedAddedEditedSwitchedAndDeleted() {
        DeviceBaseActivity screen = openScreen(R.drawable.renwu);
        waitForCommand("plans query");
        settle(screen);
        root(screen).findViewById(R.id.btn_add).performClick();
        Dialog dialog = latestDialog();
        fillPlan(dialog, "起床");
        assertEquals(string(R.string.choose_one_more_week), ShadowToast.getTextOfLatestToast());
        fillPlan(dialog, "起床", 0, 2);
        waitForCommand("plans set [1 起床 07:30 weeks=5 on]");
        settle(screen);
        View row = item(root(screen), R.id.plan_listview, 0);
        assertEquals("07:30 一 三", ((TextView) row.findViewById(R.id.tv_plan_time)).getText().toString());

        // The row has to be selected before Edit, which fills the dialog from that plan.
        shadowOf((ListView) root(screen).findViewById(R.id.plan_listview)).performItemClick(0);
        root(screen).findViewById(R.id.btn_edit).performClick();
        fillPlan(latestDialog(), "晨练", 4);
        waitForCommand("plans set [1 晨练 07:30 weeks=21 on]");
        settle(screen);
        ((CompoundButton) item(root(screen), R.id.plan_listview, 0).findViewById(R.id.status_switch)).setChecked(false);
        waitForCommand("plans set [1 晨练 07:30 weeks=21 off]");
        settle(screen);
        root(screen).findViewById(R.id.btn_del).performClick();
        // After the delete the wait looks only for 'plans set' among standIn's commands, not for a
        // particular plan list.
        waitUntil("the plan deleted", () -> standIn.commands().contains("plans set"));
    }

    /**
     * Opening the screen sends 'env query monitor=1'; each row shows the value, two spaces and the
     * level, as '25  正常' in row 0.
     */
    @Test
    public void theEnvironmentShowsEachSensorsValueAndLevel() {
        DeviceBaseActivity screen = openScreen(R.drawable.huanjing);
        assertEquals("env query monitor=1", waitForCommand("env query"));
        settle(screen);
        assertEquals("温度", ((TextView) item(root(screen), R.id.monitor_listview, 0)
                .findViewById(R.id.monitor_name_textview)).getText().toString());
        assertEquals("25  正常", ((TextView) item(root(screen), R.id.monitor_listview, 0)
                .findViewById(R.id.monitor_value_textview)).getText().toString());
        assertEquals("45  正常", ((TextView) item(root(screen), R.id.monitor_listview, 3)
                .findViewById(R.id.monitor_value_textview)).getText().toString());
    }

    /**
     * An empty slot opens a chooser of launcher apps; picking one stores it, and picking it again
     * from the next slot gives the already-added toast. Tapping the stored slot starts the app's
     * package and a long press removes it from the database.
     */
    @Test
    public void myApplicationsAreAddedLaunchedAndRemoved() {
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.Main";
        notes.activityInfo.applicationInfo = new ApplicationInfo();
        notes.activityInfo.applicationInfo.packageName = "com.example.notes";
        notes.nonLocalizedLabel = "笔记";
        android.content.pm.PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Registered twice: for the plain launcher query that fills the chooser, and for a
        // launcher query limited to com.example.notes.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), notes);
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.example.notes"), notes);

        DeviceBaseActivity screen = openScreen(R.drawable.myapp);
        GridView grid = (GridView) root(screen).findViewById(R.id.gridview);
        shadowOf(grid).performItemClick(0);
        shadowOf((ListView) latestDialog().findViewById(R.id.listviewApp)).performItemClick(0);
        assertEquals("笔记", local.selectMyApplications().get(0).getAppLabel());
        shadowOf(grid).performItemClick(1);
        shadowOf((ListView) latestDialog().findViewById(R.id.listviewApp)).performItemClick(0);
        assertEquals(string(R.string.app_added_aready_tips), ShadowToast.getTextOfLatestToast());
        latestDialog().dismiss();

        shadowOf(grid).performItemClick(0);
        assertEquals("com.example.notes", nextStarted(screen).getComponent().getPackageName());
        // Populated again so child 0 exists when the long-click listener is called directly.
        shadowOf(grid).populateItems();
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        assertEquals(0, local.selectMyApplications().size());
    }
}
