/*
 * Robolectric tests that drive the scene step editor and the wireless scene member editor it
 * opens, checking results in the local store and in the commands the host receives. Before each
 * test a host is added and the first stored scene is chosen. Steps are seeded straight into the
 * store and only then is the editor opened, so it loads them. Dialogs are driven through spinner
 * selections followed by an idle, then the test waits until background queries or saves land. The
 * host and scene fields are shared by the seeding, reading and opening helpers, so reassigning the
 * scene redirects all three.
 */
package com.socket.scshd.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;

import com.socket.scshd.AppTestCase;
import com.socket.scshd.R;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.model.WirelessSceneDevice;
import com.socket.scshd.ui.setting.SceneItemListActivity;
import com.socket.scshd.ui.setting.SettingBaseActivity;
import com.socket.scshd.ui.setting.WirelessSceneListActivity;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** The scene editor and the wireless scene editor it opens. */
public class SceneEditTest extends AppTestCase {
    /**
     * Each test gets a newly added host; seeded steps carry its ID and the wireless editor
     * receives it as an extra.
     */
    private Host host;
    /**
     * The first stored scene; steps(), seed() and openScene() all use it, so the tests also rely
     * on more than one scene being stored.
     */
    private Scene scene;

    @Before
    public void linkHost() {
        host = addHost();
        scene = local.selectScenes().get(0);
    }

    /**
     * The scene travels as the "scene" extra, and setup() runs the activity through to resumed.
     * Its steps load in the background, so the method waits for the list adapter. Steps seeded
     * after this call do not appear until the list reloads.
     */
    private SceneItemListActivity openScene() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneItemListActivity.class)
                .putExtra("scene", scene);
        SceneItemListActivity editor = Robolectric.buildActivity(SceneItemListActivity.class, intent).setup().get();
        waitUntil("the steps loaded", () -> list(editor).getAdapter() != null);
        return editor;
    }

    /**
     * The cast fails if the id names a view that is not a spinner.
     */
    private static Spinner spinner(Dialog dialog, int id) {
        return (Spinner) dialog.findViewById(id);
    }

    /**
     * The selection listener fills dependent spinners or starts queries, so idle() lets that work
     * run before the test reads them.
     */
    private static void choose(Dialog dialog, int id, int position) {
        spinner(dialog, id).setSelection(position);
        idle();
    }

    /**
     * Clicks the menu button and then the row at the given position of the newest popup. The tests
     * use positions 0 to 4 in the scene editor for rename, learn, search, copy and clear, and 0
     * and 1 in the wireless editor for copy and clear.
     */
    private static void menu(Activity screen, int item) {
        screen.findViewById(R.id.btn_popmenu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) popup.getContentView().findViewById(R.id.popListView)).performItemClick(item);
    }

    /**
     * Reads from the store, not the list, so assertions see what was saved; the tests treat the
     * list index as the step order.
     */
    private List<SceneDevice> steps() {
        return local.selectSceneDevices(scene.getSceneID());
    }

    /**
     * Waits for an exact count, so a duplicate save would leave it waiting; after the first add
     * the count is 1.
     */
    private void waitForSteps(int count) {
        waitUntil(count + " steps", () -> steps().size() == count);
    }

    /** Waits until the key spinner of the step dialog offers keys of the given class. */
    private static void waitForKeys(Dialog dialog, Class<?> type) {
        // Changing the device type refills the key spinner asynchronously. Until then it may still
        // hold the previous type's items or be empty, and a null selection fails isInstance.
        waitUntil("keys " + type.getSimpleName(), () -> {
            Object key = spinner(dialog, R.id.spinner_dev_key).getSelectedItem();
            return type.isInstance(key);
        });
    }

    @Test
    public void stepsOfEachKindAreAddedRefusingABadDelayOrMusic() {
        // The first infrared device of type 10 gets connect type 2, which is stored before the
        // editor opens so the editor reads the changed value.
        InfraredDevice music = local.selectInfraredDevices(10).get(0);
        music.setConnectType(2);
        local.updateInfraredDevice(music);
        SceneItemListActivity editor = openScene();

        editor.findViewById(R.id.tv_add).performClick();
        Dialog dialog = latestDialog();
        // A delay of 256 is refused with a toast and nothing is stored; 2 is then accepted from
        // the same dialog.
        text(dialog, R.id.edt_delay, "256");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(string(R.string.invalidate_delay), ShadowToast.getTextOfLatestToast());
        text(dialog, R.id.edt_delay, "2");
        dialog.findViewById(R.id.button_ok).performClick();
        waitForSteps(1);
        SceneDevice step = steps().get(0);
        // With no spinner changed, the step is of type 0 and points at the first wireless scene.
        assertEquals(0, step.getSceneType());
        assertEquals(local.selectWirelessScenes().get(0).getSceneID(), step.getDeviceID());
        assertEquals(host.getHostID(), step.getHostID());
        assertEquals(2, step.getDelay());

        editor.findViewById(R.id.tv_add).performClick();
        Dialog lampDialog = latestDialog();
        // Type position 1 lists lamps, and the key spinner offers two switch states; position 1 is
        // stored as switch status 1. Seeded and added orders count from 0, so this second step has
        // order 1.
        choose(lampDialog, R.id.spinner_scene_type, 1);
        waitUntil("the lamps", () -> spinner(lampDialog, R.id.spinner_dev_key).getCount() == 2);
        choose(lampDialog, R.id.spinner_dev_key, 1);
        lampDialog.findViewById(R.id.button_ok).performClick();
        waitForSteps(2);
        // The device is read back from the dialog spinner after saving, and the stored device ID
        // must match it.
        WirelessDevice lamp = (WirelessDevice) spinner(lampDialog, R.id.spinner_dev_name).getSelectedItem();
        step = steps().get(1);
        assertEquals(1, step.getSceneType());
        assertEquals(lamp.getId(), step.getDeviceID());
        assertEquals(1, step.getSwitchStatus());
        assertEquals(1, step.getOrderID());

        editor.findViewById(R.id.tv_add).performClick();
        Dialog tvDialog = latestDialog();
        choose(tvDialog, R.id.spinner_scene_type, 1);
        // Device type position 4 yields scene type 2 and device type 3. The stored device ID is
        // the chosen key's ID, with connect type 1.
        choose(tvDialog, R.id.spinner_dev_type, 4);
        waitForKeys(tvDialog, InfraredDevKey.class);
        choose(tvDialog, R.id.spinner_dev_key, 2);
        InfraredDevKey tvKey = (InfraredDevKey) spinner(tvDialog, R.id.spinner_dev_key).getSelectedItem();
        tvDialog.findViewById(R.id.button_ok).performClick();
        waitForSteps(3);
        step = steps().get(2);
        assertEquals(2, step.getSceneType());
        assertEquals(3, step.getDeviceType());
        assertEquals(tvKey.getId(), step.getDeviceID());
        assertEquals(1, step.getConnectType());

        editor.findViewById(R.id.tv_add).performClick();
        Dialog musicDialog = latestDialog();
        choose(musicDialog, R.id.spinner_scene_type, 1);
        // Device type position 11 selects the music device, and here the stored device ID is the
        // device's own ID, not a key's. Pattern position 1 is stored as 2. A music value of 1000
        // is refused with the music alarm toast, while 12 is accepted with voice 50.
        choose(musicDialog, R.id.spinner_dev_type, 11);
        waitUntil("the music keys", () -> spinner(musicDialog, R.id.spinner_dev_key).getCount() > 0);
        choose(musicDialog, R.id.spinner_pattern, 1);
        text(musicDialog, R.id.edt_music, "1000");
        text(musicDialog, R.id.edt_voice, "50");
        musicDialog.findViewById(R.id.button_ok).performClick();
        assertEquals(string(R.string.scenedev_act_music_alarm), ShadowToast.getTextOfLatestToast());
        text(musicDialog, R.id.edt_music, "12");
        musicDialog.findViewById(R.id.button_ok).performClick();
        waitForSteps(4);
        step = steps().get(3);
        assertEquals(2, step.getSceneType());
        assertEquals(music.getDeviceID(), step.getDeviceID());
        assertEquals(2, step.getPattern());
        assertEquals(12, step.getMusic());
        assertEquals(50, step.getVoice());

        editor.findViewById(R.id.tv_add).performClick();
        Dialog lockDialog = latestDialog();
        choose(lockDialog, R.id.spinner_scene_type, 1);
        // Device type position 14 yields scene type 3 with the wired key's ID; only the first key
        // is offered, so no key is chosen.
        choose(lockDialog, R.id.spinner_dev_type, 14);
        waitForKeys(lockDialog, WiredDevKey.class);
        WiredDevKey lockKey = (WiredDevKey) spinner(lockDialog, R.id.spinner_dev_key).getSelectedItem();
        lockDialog.findViewById(R.id.button_ok).performClick();
        waitForSteps(5);
        step = steps().get(4);
        assertEquals(3, step.getSceneType());
        assertEquals(lockKey.getId(), step.getDeviceID());

        editor.findViewById(R.id.tv_add).performClick();
        Dialog areaDialog = latestDialog();
        // Type position 2 queries the host for defence areas. The step is stored as type 4 with
        // the area ID, and action position 1 as switch status 1.
        choose(areaDialog, R.id.spinner_scene_type, 2);
        waitForCommand("defence areas query");
        // Robolectric calls the type listener twice, so two area queries refill the spinner.
        waitUntilSettled("the areas", () -> spinner(areaDialog, R.id.spinner_defence_area_name).getCount() > 1);
        choose(areaDialog, R.id.spinner_defence_area_name, 1);
        choose(areaDialog, R.id.spinner_defence_area_act, 1);
        areaDialog.findViewById(R.id.button_ok).performClick();
        waitForSteps(6);
        step = steps().get(5);
        assertEquals(4, step.getSceneType());
        DefenceArea hostArea = (DefenceArea) spinner(areaDialog, R.id.spinner_defence_area_name).getItemAtPosition(1);
        assertEquals(hostArea.getAreaID(), step.getDeviceID());
        // The area the host returned has also been stored locally under the same ID and name.
        assertEquals(hostArea.getAreaName(), local.selectDefenceAreaByAreaID(hostArea.getAreaID()).getAreaName());
        assertEquals(1, step.getSwitchStatus());
        // rows() waits for the background reload, so the list shows all six stored steps.
        assertEquals(6, rows(editor));
    }

    /**
     * Writes a step straight into the store for the current scene, bypassing the UI. The order is
     * the current step count, so seeds take orders 0, 1, 2 in call order. Scene type 3 gets
     * connect type 3 and every other type gets 1. It must run before openScene() for the editor to
     * show the step.
     */
    private SceneDevice seed(int sceneType, int deviceType, int deviceID, int switchStatus) {
        SceneDevice step = new SceneDevice();
        step.setSceneID(scene.getSceneID());
        step.setSceneType(sceneType);
        step.setDeviceType(deviceType);
        step.setDeviceID(deviceID);
        step.setSwitchStatus(switchStatus);
        step.setHostID(host.getHostID());
        step.setOrderID(steps().size());
        step.setConnectType(sceneType == 3 ? 3 : 1);
        return local.addSceneDevice(step);
    }

    /** Opens the update dialog of a row, waits until it shows the stored step and saves it with a new delay. */
    /** Waits until the dialog's queries are done and their results shown, then for the condition. */
    private static void waitUntilSettled(String what, Callable<Boolean> condition) {
        // The cast exposes the active count and queue of the shared AsyncTask pool. The first wait
        // needs the pool idle and the condition true. idle() then delivers results posted to the
        // main thread, which can refill a spinner and move its selection. The second wait checks
        // that the condition still holds afterwards, as with the area spinner refilled by two
        // queries.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(what, () -> tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty() && condition.call());
        idle();
        waitUntil(what, condition);
    }

    /**
     * Clicking the row selects it before tv_update opens its dialog. The restored predicate
     * re-reads the newest dialog on each poll. After saving, it waits for the stored delay of 7
     * and then for the list reload, so the next row's edit starts from a settled list; the row
     * index matches both list and store.
     */
    private void updateDelay(SceneItemListActivity editor, int row, String what, Callable<Boolean> restored) {
        shadowOf(list(editor)).performItemClick(row);
        editor.findViewById(R.id.tv_update).performClick();
        Dialog dialog = latestDialog();
        waitUntilSettled(what, restored);
        text(dialog, R.id.edt_delay, "7");
        dialog.findViewById(R.id.button_ok).performClick();
        waitUntil(what + " saved", () -> steps().get(row).getDelay() == 7);
        rows(editor);
    }

    /** The rows of the list once the task that reloads it in the background is done. */
    private static int rows(Activity editor) {
        // The progress dialog shows while the list reloads in the background, so the count is read
        // only once it has closed.
        waitUntil("the list reloaded", () -> !progress(editor).isShowing());
        return list(editor).getCount();
    }

    private static Dialog progress(Activity editor) throws ReflectiveOperationException {
        // The field is declared on SettingBaseActivity, so it is looked up there and read from any
        // subclass instance. The checked exception passes through waitUntil because Callable.call
        // may throw.
        Field progress = SettingBaseActivity.class.getDeclaredField("mProgressDynDialog");
        progress.setAccessible(true);
        return (ProgressDynDialog) progress.get(editor);
    }

    private static Dialog dialogWith(int viewId) {
        // idle() first lets pending dialogs show. Only a showing dialog containing the view
        // matches, so this finds the right dialog when the newest one is not it.
        idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog shows view " + viewId);
    }

    private static Object selected(int id) {
        // Reads the newest dialog at call time, so predicates polled repeatedly follow whichever
        // dialog is currently on top.
        return spinner(ShadowDialog.getLatestDialog(), id).getSelectedItem();
    }

    private static int position(int id) {
        return spinner(ShadowDialog.getLatestDialog(), id).getSelectedItemPosition();
    }

    @Test
    public void aStepOfEachKindIsEditedFromWhatItStores() {
        // One step of each kind is seeded with orders 0 to 4. They are a wireless scene, a lamp in
        // the last floor's second room, the fourth key of the first type-3 infrared device, the
        // last key of the first type-14 wired device, and defence area 3 switched on.
        WirelessScene allOff = local.selectWirelessScenes().get(1);
        seed(0, 0, allOff.getSceneID(), 0);
        List<Floor> floors = local.selectFloors();
        Room bedroom = local.selectRooms(last(floors).getFloorID()).get(1);
        WirelessDevice lamp = last(local.selectWirelessDevices(bedroom.getRoomID(), 0));
        seed(1, 0, lamp.getId(), 1);
        InfraredDevKey tvKey = local.selectInfraredDevKeysByDevID(local.selectInfraredDevices(3).get(0).getDeviceID()).get(3);
        seed(2, 3, tvKey.getId(), 0);
        WiredDevKey lockKey = last(local.selectWiredDevKeysByDevID(local.selectWiredDevices(14).get(0).getId()));
        seed(3, 14, lockKey.getId(), 0);
        seed(4, 0, 3, 1);
        SceneItemListActivity editor = openScene();

        updateDelay(editor, 0, "the wireless scene", () -> allOff.getSceneID() == ((WirelessScene) selected(R.id.spinner_wireless_scene)).getSceneID());
        // The lamp was seeded with switch status 1, so the key spinner must come back at position
        // 1; the area's status 1 likewise restores action position 1.
        updateDelay(editor, 1, "the lamp", () -> position(R.id.spinner_dev_key) == 1
                && lamp.getId() == ((WirelessDevice) selected(R.id.spinner_dev_name)).getId());
        updateDelay(editor, 2, "the television key", () -> selected(R.id.spinner_dev_key) instanceof InfraredDevKey
                && tvKey.getId() == ((InfraredDevKey) selected(R.id.spinner_dev_key)).getId());
        updateDelay(editor, 3, "the lock key", () -> selected(R.id.spinner_dev_key) instanceof WiredDevKey
                && lockKey.getId() == ((WiredDevKey) selected(R.id.spinner_dev_key)).getId());
        updateDelay(editor, 4, "the area", () -> selected(R.id.spinner_defence_area_name) != null
                && 3 == ((DefenceArea) selected(R.id.spinner_defence_area_name)).getAreaID() && position(R.id.spinner_defence_area_act) == 1);

        // Only the delay was edited, so every device ID and switch status must come back unchanged
        // after each save.
        List<SceneDevice> steps = steps();
        assertEquals(allOff.getSceneID(), steps.get(0).getDeviceID());
        assertEquals(lamp.getId(), steps.get(1).getDeviceID());
        assertEquals(1, steps.get(1).getSwitchStatus());
        assertEquals(tvKey.getId(), steps.get(2).getDeviceID());
        assertEquals(lockKey.getId(), steps.get(3).getDeviceID());
        assertEquals(3, steps.get(4).getDeviceID());
        assertEquals(1, steps.get(4).getSwitchStatus());
        assertEquals(5, steps.size());
    }

    @Test
    public void aStepIsDeleted() {
        // Two area steps, 2 then 3; deleting row 1 and confirming leaves the one for area 2.
        seed(4, 0, 2, 1);
        seed(4, 0, 3, 1);
        SceneItemListActivity editor = openScene();
        shadowOf(list(editor)).performItemClick(1);
        editor.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitForSteps(1);
        assertEquals(2, steps().get(0).getDeviceID());
    }

    @Test
    public void stepsAreReorderedByDragging() throws Exception {
        seed(4, 0, 2, 1);
        seed(4, 0, 3, 1);
        seed(4, 0, 4, 1);
        SceneItemListActivity editor = openScene();
        // The drop listener is private, so it is fetched by reflection and called as a finished
        // drag would be. Moving position 0 to 2 turns the order 2, 3, 4 into 3, 4, 2.
        Field drop = DragSortListView.class.getDeclaredField("mDropListener");
        drop.setAccessible(true);
        ((DragSortListView.DropListener) drop.get(list(editor))).drop(0, 2);
        waitUntil("the new order", () -> steps().get(2).getDeviceID() == 2);
        assertEquals(3, steps().get(0).getDeviceID());
        assertEquals(4, steps().get(1).getDeviceID());
    }

    @Test
    public void theSceneIsRenamedRefusingALongName() {
        SceneItemListActivity editor = openScene();
        menu(editor, 0);
        Dialog dialog = latestDialog();
        // A five-character name is refused with the name-length toast, and a two-character name is
        // saved, stored and shown in the title field.
        text(dialog, R.id.edt_scene_name, "一二三四五");
        dialog.findViewById(R.id.button_ok).performClick();
        assertEquals(string(R.string.invalidate_4gbk_name_tips, string(R.string.scene_act_scene_name)),
                ShadowToast.getTextOfLatestToast());
        text(dialog, R.id.edt_scene_name, "晚餐");
        dialog.findViewById(R.id.button_ok).performClick();
        waitForToast(string(R.string.save_success));
        assertEquals("晚餐", local.selectScenes().get(0).getSceneName());
        assertEquals("晚餐", ((EditText) editor.findViewById(R.id.top_edt)).getText().toString());
    }

    @Test
    public void theSceneIsLearntIntoTheHost() {
        SceneItemListActivity editor = openScene();
        menu(editor, 1);
        latestDialog().findViewById(R.id.btn_learn).performClick();
        // Learning sends the scene's own ID with type 254, while a wireless-scene row sends its
        // key value with type 255.
        assertEquals("scene learn code=" + scene.getSceneID() + " type=254", waitForCommand("scene learn"));
    }

    @Test
    public void theHostsScenesAreSearchedUploadedAndDeleted() {
        seed(4, 0, 2, 1);
        SceneItemListActivity editor = openScene();
        menu(editor, 2);
        // The dialog is found by its capacity view rather than taken as the newest. The capacity
        // text ends in used/30 after each search, so it moves 0, 1, 0 across upload and delete.
        Dialog dialog = dialogWith(R.id.scene_num);
        TextView capacity = (TextView) dialog.findViewById(R.id.scene_num);
        waitUntil("the search", () -> capacity.getText().toString().endsWith(" 0/30"));
        dialog.findViewById(R.id.button_search4).performClick();
        // The upload carries the one seeded step; the stored list then labels its row with the
        // scene ID.
        assertEquals("scene upload " + scene.getSceneID() + " steps=1", waitForCommand("scene upload"));
        waitUntil("the upload searched", () -> capacity.getText().toString().endsWith(" 1/30"));
        assertEquals(string(R.string.execute_upload_success), ShadowToast.getTextOfLatestToast());
        ListView stored = (ListView) dialog.findViewById(R.id.search_list);
        shadowOf(stored).populateItems();
        assertEquals("场景编号  " + scene.getSceneID(),
                ((TextView) stored.getChildAt(0).findViewById(R.id.tv_setting_name)).getText().toString());
        dialog.findViewById(R.id.button_delte).performClick();
        assertEquals("scene delete " + scene.getSceneID(), waitForCommand("scene delete"));
        waitUntil("the delete searched", () -> capacity.getText().toString().endsWith(" 0/30"));
    }

    @Test
    public void stepsAreCopiedFromOtherScenes() {
        Scene other = local.selectScenes().get(1);
        // The scene field is pointed at another scene while its two steps are seeded, then
        // restored before the editor's own step is seeded.
        Scene saved = scene;
        scene = other;
        seed(4, 0, 2, 1);
        seed(4, 0, 3, 0);
        scene = saved;
        seed(4, 0, 4, 1);
        SceneItemListActivity editor = openScene();
        menu(editor, 3);
        Dialog dialog = latestDialog();
        ListView scenes = (ListView) dialog.findViewById(R.id.lv_copy);
        shadowOf(scenes).populateItems();
        for (int i = 0; i < scenes.getChildCount(); i++) {
            TextView label = (TextView) scenes.getChildAt(i).findViewById(R.id.item_tv);
            // Rows are matched by the other scene's toString(), which the copy list uses as its
            // label.
            if (label.getText().toString().equals(other.toString())) {
                ((CheckBox) scenes.getChildAt(i).findViewById(R.id.item_cb)).setChecked(true);
            }
        }
        dialog.findViewById(R.id.button_ok1).performClick();
        waitForSteps(3);
        // The copies follow the existing step, so the last one has area 3 and order 2.
        assertEquals(3, steps().get(2).getDeviceID());
        assertEquals(2, steps().get(2).getOrderID());
        assertEquals(3, rows(editor));
    }

    @Test
    public void theListIsCleared() {
        seed(4, 0, 2, 1);
        seed(4, 0, 3, 1);
        SceneItemListActivity editor = openScene();
        // Clearing after confirmation empties both store and list.
        menu(editor, 4);
        confirm();
        waitForSteps(0);
        assertEquals(0, rows(editor));
    }

    @Test
    public void aWirelessSceneRowRunsOnATapAndOpensOnALongPress() {
        WirelessScene allOff = local.selectWirelessScenes().get(1);
        seed(0, 0, allOff.getSceneID(), 0);
        SceneItemListActivity editor = openScene();
        // A tap sends the learn command for the row's wireless scene. A long press starts the
        // wireless scene editor with that scene as the "WirelessScene" extra.
        shadowOf(list(editor)).performItemClick(0);
        assertEquals("scene learn code=" + allOff.getKeyValue() + " type=255", waitForCommand("scene learn"));
        list(editor).getChildAt(0).performLongClick();
        Intent intent = nextStarted(editor);
        assertEquals(WirelessSceneListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(allOff.getSceneID(), ((WirelessScene) intent.getSerializableExtra("WirelessScene")).getSceneID());
    }

    private WirelessSceneListActivity openWirelessScene(WirelessScene wirelessScene) {
        // The host and wireless scene extras are read by the wireless editor, which loads its
        // members in the background, hence the wait for the adapter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WirelessSceneListActivity.class)
                .putExtra("host", host).putExtra("WirelessScene", wirelessScene);
        WirelessSceneListActivity editor = Robolectric.buildActivity(WirelessSceneListActivity.class, intent).setup().get();
        waitUntil("the members loaded", () -> members(editor).getAdapter() != null);
        return editor;
    }

    /** The member list; its count follows the adapter once the task that reloads it has notified it. */
    private static ListView members(Activity editor) {
        return (ListView) editor.findViewById(R.id.wireless_dev_content_list);
    }

    @Test
    public void wirelessSceneMembersAreAddedEditedAndDeletedEachSentToTheHost() {
        // Stored switch 1 is sent as switch=1 and stored 0 as switch=2, while removing a member
        // sends switch=0. The trace is: add at position 1, change to 0, then delete.
        WirelessScene allOn = local.selectWirelessScenes().get(0);
        WirelessSceneListActivity editor = openWirelessScene(allOn);
        editor.findViewById(R.id.tv_add).performClick();
        Dialog dialog = latestDialog();
        waitUntil("the switch states", () -> spinner(dialog, R.id.spinner_wireless_dev_key).getCount() == 2);
        choose(dialog, R.id.spinner_wireless_dev_key, 1);
        WirelessDevice lamp = (WirelessDevice) spinner(dialog, R.id.spinner_wirless_dev_name).getSelectedItem();
        dialog.findViewById(R.id.wirless_item_button_ok).performClick();
        String member = "wireless scene member key=" + lamp.getKeyValue() + " type=0 scene=" + allOn.getSceneID();
        waitUntil("the member sent", () -> standIn.commands().contains(member + " switch=1"));
        assertEquals(1, local.selectWirelessSceneDevices(allOn.getSceneID()).get(0).getSwitchStatus());
        waitUntil("one member", () -> members(editor).getCount() == 1);

        // populateItems() creates the row views so the click reaches a real item.
        shadowOf(members(editor)).populateItems();
        shadowOf(members(editor)).performItemClick(0);
        editor.findViewById(R.id.tv_update).performClick();
        Dialog update = latestDialog();
        waitUntil("the switch states", () -> spinner(update, R.id.spinner_wireless_dev_key).getCount() == 2);
        choose(update, R.id.spinner_wireless_dev_key, 0);
        update.findViewById(R.id.wirless_item_button_ok).performClick();
        waitUntil("the change sent", () -> standIn.commands().contains(member + " switch=2"));
        assertEquals(0, local.selectWirelessSceneDevices(allOn.getSceneID()).get(0).getSwitchStatus());

        editor.findViewById(R.id.tv_delete).performClick();
        confirm();
        waitUntil("the removal sent", () -> standIn.commands().contains(member + " switch=0"));
        assertEquals(0, local.selectWirelessSceneDevices(allOn.getSceneID()).size());
    }

    @Test
    public void aWirelessSceneMemberTheHostDoesNotStoreIsReported() {
        standIn.stop();
        WirelessSceneListActivity editor = openWirelessScene(local.selectWirelessScenes().get(0));
        editor.findViewById(R.id.tv_add).performClick();
        Dialog dialog = latestDialog();
        waitUntil("the switch states", () -> spinner(dialog, R.id.spinner_wireless_dev_key).getCount() == 2);
        dialog.findViewById(R.id.wirless_item_button_ok).performClick();
        waitForToast(string(R.string.execute_upload_failed));
    }

    @Test
    public void wirelessSceneMembersAreCopiedAndCleared() {
        WirelessScene allOn = local.selectWirelessScenes().get(0);
        WirelessScene allOff = local.selectWirelessScenes().get(1);
        // Every type-0 wireless device of the first room becomes a member of the second wireless
        // scene, giving it two members.
        for (WirelessDevice lamp : local.selectWirelessDevices(local.selectRooms().get(0).getRoomID(), 0)) {
            WirelessSceneDevice member = new WirelessSceneDevice();
            member.setSceneID(allOff.getSceneID());
            member.setDeviceID(lamp.getId());
            local.addWirelessSceneDevice(member);
        }
        WirelessSceneListActivity editor = openWirelessScene(allOn);
        menu(editor, 0);
        Dialog dialog = latestDialog();
        ListView scenes = (ListView) dialog.findViewById(R.id.lv_copy);
        shadowOf(scenes).populateItems();
        // Only one scene is offered for copying; each copied member is then sent with switch=2.
        assertEquals(1, scenes.getChildCount());
        ((CheckBox) scenes.getChildAt(0).findViewById(R.id.item_cb)).setChecked(true);
        dialog.findViewById(R.id.button_ok1).performClick();
        waitUntil("two members", () -> members(editor).getCount() == 2);
        assertEquals(2, local.selectWirelessSceneDevices(allOn.getSceneID()).size());
        for (WirelessSceneDevice copy : local.selectWirelessSceneDevices(allOn.getSceneID())) {
            String sent = "wireless scene member key=" + local.selectWirelessDevice(copy.getDeviceID()).getKeyValue()
                    + " type=0 scene=" + allOn.getSceneID() + " switch=2";
            waitUntil("the copy sent", () -> standIn.commands().contains(sent));
        }

        menu(editor, 1);
        confirm();
        waitUntil("no members", () -> members(editor).getCount() == 0);
        assertEquals(0, local.selectWirelessSceneDevices(allOn.getSceneID()).size());
        // Clearing removes only the edited scene's members; the source scene keeps its two.
        assertEquals(2, local.selectWirelessSceneDevices(allOff.getSceneID()).size());
    }
}
