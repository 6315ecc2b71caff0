/*
 * Shows the devices that belong to one wireless scene, passed in through the intent, and lets the
 * user add, change, remove, copy in or clear them. Each change goes to the local store and, for
 * add, delete and update, also to the host. A background thread loads the scene's rows and joins
 * each one with its device, room, floor and host. A Handler on the main thread then binds those
 * rows to the list adapter. The add/update dialog cascades type, floor, room, device and switch
 * state through chained SpinnerSelectedTask queries. Each change runs in a
 * WirelessSceneDeviceTask, which writes in the background and swaps in a rebuilt row list on the
 * main thread.
 */
package com.socket.scshd.ui.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.component.PopMenu;
import com.socket.scshd.model.BaseModel;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.NormalDevice;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.model.WirelessSceneDevice;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.SCSLocalService;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the inherited mLocalService, mProtocolService, mListView, mResources and
 * mProgressDynDialog. It overrides the base class's add, update and delete hooks to work on scene
 * devices.
 */
public class WirelessSceneListActivity extends SettingBaseActivity {
    /**
     * Raw scene-device rows of mParentScene as last read from the local store. The init thread
     * reassigns this field, and so does each task that reloads rows.
     */
    private List<WirelessSceneDevice> mWirelessSceneDevices;
    /**
     * The scene being edited, taken from the "WirelessScene" intent extra. When it is null, the
     * init thread leaves the list empty and the copy menu does nothing.
     */
    private WirelessScene mParentScene;
    /**
     * The rows the adapter reads directly. Each task replaces this list as a whole on the main
     * thread, so a notify call must follow every reassignment.
     */
    private List<UnionWirelessSceneDevData> mAllSceneDevUnionData;
    private WirelessDeviceItemListAdapter mWirelessSceneItemListAdapter;
    private ListView mList;

    /**
     * These action codes sit above the add (1), delete (2) and update (3) codes of
     * WirelessSceneDeviceTask, so the two sets never collide. Only these three codes let the task
     * run without a device argument.
     */
    protected static final int ACTION_TYPE_ORDER_UP = 99;
    protected static final int ACTION_TYPE_ORDER_DOWN = 100;
    protected static final int ACTION_TYPE_ORDER_MOVE = 101;
    /**
     * The scene device that SceneSaveInit builds from the dialog's spinners. The Ok handler passes
     * it to a task right after building it, and menu actions pass it along as an argument that is
     * not read.
     */
    private WirelessSceneDevice actWirelessSceneDevice;

    // 场景名称的编辑框
    private EditText mEdtSceneName;

    private ImageButton mBtnMenu;
    private PopMenu popMenu;
    /**
     * Kept so that a second menu tap while the copy dialog is showing does not open another one.
     */
    private Dialog choiceHostDialog;

    private boolean mIsLoadingDevice = false;
    private int mLoadingStep = 0;
    private boolean isAdd = true;
    /**
     * The host from the "host" intent extra. Its name fills the dialog and its ID scopes every
     * floor and room query, so it must be present before any dialog opens.
     */
    private Host mHost;

    // ShortTime自定义Toast时间
    private static final int TOAST_SHORTTIME = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The services are fetched before the init thread starts, because that thread reads from
        // mLocalService at once.
        mLocalService = SCSLocalService.getInstance(this);
        mProtocolService = SCSProtocolService.getInstance();

        // 隐藏panel_setting_content_list面板，显示panel_wireless_device_content_list面板
        mListView.setVisibility(View.GONE);
        mList = (ListView) findViewById(R.id.wireless_dev_content_list);
        mList.setVisibility(View.VISIBLE);

        // The null case is handled below and in the init thread rather than by leaving the screen.
        mParentScene = (WirelessScene) getIntent().getSerializableExtra("WirelessScene");

        findViewById(R.id.setting_top_layout).setVisibility(View.VISIBLE);

        // The listener closes the menu after each choice. The position it receives follows the
        // order given to addItems.
        popMenu = new PopMenu(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long rowid) {
                onPopMenuItemClick(position);
                popMenu.dismiss();
            }
        });

        // The order of these items fixes the indexes handled in onPopMenuItemClick: 0 copies, 1
        // clears.
        popMenu.addItems(new String[]{"场景复制", "请空列表"});
        mEdtSceneName = (EditText) findViewById(R.id.top_edt);
        mBtnMenu = (ImageButton) findViewById(R.id.btn_popmenu);
        if (mParentScene == null) {
            mEdtSceneName.setText("");
        } else {
            mEdtSceneName.setText(mParentScene.getSceneName());
        }
        // The name is shown read-only and is never written back from here.
        mEdtSceneName.setFocusable(false);

        mBtnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.showAsDropDown(v);
            }
        });

        // The progress dialog stays up until mInitHandler binds the adapter and dismisses it.
        mProgressDynDialog.show();
        // mHost is read before the thread starts, because the dialogs and spinner queries
        // dereference it.
        mHost = (Host) getIntent().getSerializableExtra("host");

        // Loading runs off the main thread. The list gets its adapter only when the thread's
        // message reaches mInitHandler.
        new InitDataThread().start();

    }

    /**
     * Joins one scene row with its device, that device's room, the room's floor and the room's
     * host, using four local lookups. This lets a list row render without further queries. A null
     * row returns null. Each lookup takes its key from the object returned by the one before.
     * Called from background threads.
     */
    private UnionWirelessSceneDevData selectUnionSceneDevData(
            WirelessSceneDevice wirelessDevice) {
        UnionWirelessSceneDevData data = null;

        if (wirelessDevice == null) {
            return null;
        }

        data = new UnionWirelessSceneDevData();
        data.wirelessSceneDevice = wirelessDevice;

        WirelessDevice device = mLocalService.selectWirelessDevice(wirelessDevice.getDeviceID());
        Room room = mLocalService.selectRoom(device.getRoomID());
        Floor floor = mLocalService.selectFloor(room.getFloorID());

        data.floor = floor;
        data.room = room;
        data.wirelessDevice = device;
        Host host = mLocalService.selectHost(data.room.getHostID());
        data.host = host;
        return data;
    }

    /**
     * Any index other than the two menu positions does nothing.
     */
    public void onPopMenuItemClick(int selectIndex) {
        switch (selectIndex) {
            case 0:// 场景复制
                sceneCopyDialog();
                break;
            case 1:// 请空列表
                sceneDelete();
                break;
        }
    }

    /**
     * 场景复制
     */
    private void sceneCopyDialog() {
        // Does nothing without a parent scene, or while a copy dialog is already showing.
        if (mParentScene != null && (choiceHostDialog == null || !choiceHostDialog.isShowing())) {
            choiceHostDialog = new Dialog(this, R.style.ActionDialogTheme);
            choiceHostDialog.setContentView(R.layout.scenecopy_dialog);
            // The possible sources are all wireless scenes except the one being edited.
            final List<WirelessScene> scenes = mLocalService.selectWirelessScenes();

            if (scenes.size() != 0) {

                // temp starts as a fresh object, so when no scene has the current ID the contains
                // check finds nothing and the list stays as it is. For example, scenes with IDs 4,
                // 7 and 9 while editing 7 leave 4 and 9.
                WirelessScene temp = new WirelessScene();
                for (WirelessScene scene : scenes) {
                    if (scene.getSceneID() == mParentScene.getSceneID()) {
                        temp = scene;
                        break;
                    }
                }
                if (scenes.contains(temp)) {
                    scenes.remove(temp);
                }
                // Labels and IDs are filled in the same order, so index i of one matches index i
                // of the other for the adapter.
                final ArrayList<String> list = new ArrayList<String>();
                final ArrayList<Integer> listNum = new ArrayList<Integer>();
                for (WirelessScene scene : scenes) {
                    list.add(scene.toString());
                    listNum.add(scene.getSceneID());
                }
                ListView lv = (ListView) choiceHostDialog
                        .findViewById(R.id.lv_copy);
                final MyAdapter myAdapter = new MyAdapter(list, listNum, WirelessSceneListActivity.this);
                lv.setAdapter(myAdapter);

                Button btnOk = (Button) choiceHostDialog.findViewById(R.id.button_ok1);
                Button btnCancel = (Button) choiceHostDialog.findViewById(R.id.button_cancel1);

                View.OnClickListener btnClickListener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<WirelessSceneDevice> sceneDevice1 = new ArrayList<WirelessSceneDevice>();
                        ArrayList<Integer> selectList = myAdapter
                                .getSelectedItem();
                        List<WirelessSceneDevice> sceneDevices = new ArrayList<>();
                        // Each selected value is used as a scene ID. The devices of all selected
                        // scenes are gathered, so a device that sits in two selected scenes is
                        // added twice.
                        for (int i = 0; i < selectList.size(); i++) {
                            List<WirelessSceneDevice> devices = mLocalService.selectWirelessSceneDevices(selectList.get(i));
                            sceneDevices.addAll(devices);

                        }
                        // The copies are moved to the current scene and each is added and sent to
                        // the host as a new member; nothing is added when the selected scenes have
                        // no devices.
                        for (WirelessSceneDevice sceneDevice : sceneDevices) {
                            sceneDevice.setSceneID(mParentScene.getSceneID());
                            new WirelessSceneDeviceTask(1).execute(sceneDevice);
                        }
                        // AsyncTask.execute runs tasks one at a time in the order they were
                        // submitted, so this reload starts after every add task above and shows
                        // the copied rows. Its argument is not read for this action.
                        new WirelessSceneDeviceTask(WirelessSceneListActivity.ACTION_TYPE_ORDER_DOWN).execute(actWirelessSceneDevice);
                        choiceHostDialog.cancel();
                    }
                };

                View.OnClickListener btnClickListener2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choiceHostDialog.cancel();
                        // Dropping the reference lets the next menu tap build a fresh dialog.
                        choiceHostDialog = null;
                        if (mProgressDynDialog != null) {
                            mProgressDynDialog.dismiss();
                        }
                    }
                };
                btnOk.setOnClickListener(btnClickListener1);
                btnCancel.setOnClickListener(btnClickListener2);


                /** 设置dialog的大小 */
                DisplayMetrics outMetrics = new DisplayMetrics();
                Display display = getWindowManager().getDefaultDisplay();
                display.getMetrics(outMetrics);

                WindowManager.LayoutParams lp = choiceHostDialog.getWindow()
                        .getAttributes();
                // The width is a fixed fraction of the screen width in pixels. The int cast drops
                // any fractional pixel.
                lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
                lp.alpha = 0.9f; // 透明度
                choiceHostDialog.getWindow().setAttributes(lp);


                choiceHostDialog.show();
            } else {
                // This toast appears only when the store holds no wireless scenes at all. If the
                // current scene is the only one, the dialog still opens, with an empty list.
                Toast.makeText(getApplicationContext(), "当前未添加无线场景", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 场景清空
     */
    private void sceneDelete() {

        // Clearing deletes the scene record for the current ID in the local store, then reloads
        // that scene's device rows so the list shows what remains. Nothing is sent to the host
        // here.
        String tips = "是否清空此列表";
        AlertDialog confirmDialog = new AlertDialog.Builder(WirelessSceneListActivity.this)
                .setTitle(R.string.action_confirm)
                .setMessage(tips)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // 需要获取位置重新绑定数据到列表
                                mLocalService.deleteWirelessScene(mParentScene.getSceneID());
                                // A reload task leaves its result at -2, so the list is redrawn by
                                // the extra notify in its onPostExecute.
                                new WirelessSceneDeviceTask(WirelessSceneListActivity.ACTION_TYPE_ORDER_DOWN)
                                        .execute(actWirelessSceneDevice);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).create();
        // The Back key closes the dialog without deleting anything and reports the key as handled.
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        dialog.cancel();
                        result = true;
                        break;
                }
                return result;
            }
        });
        confirmDialog.show();
    }


    @Override
    protected void onClickDeleteButton() {
        // The selected position is -1 when nothing is selected.
        int selectedPosition = mWirelessSceneItemListAdapter
                .getSelectedPosition();
        if (selectedPosition >= 0) {
            final UnionWirelessSceneDevData unionData = (UnionWirelessSceneDevData) mWirelessSceneItemListAdapter
                    .getItem(selectedPosition);

            // The empty argument fills the tip text's format argument with empty text.
            String tips = String.format(
                    mResources.getString(R.string.delete_confirm_tips), "");
            AlertDialog confirmDialog = new AlertDialog.Builder(
                    WirelessSceneListActivity.this).setTitle(R.string.action_confirm)
                    .setMessage(tips)
                    .setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    // The dialog closes before the task starts. unionData is
                                    // captured when the button is pressed, so a later change of
                                    // selection does not change which row is deleted.
                                    dialog.dismiss();
                                    new WirelessSceneDeviceTask(2)
                                            .execute(unionData.wirelessSceneDevice);
                                }
                            })
                    .setNegativeButton(mResources.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.cancel();
                                }
                            }).create();

            confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i,
                                     KeyEvent keyEvent) {
                    boolean result = false;
                    switch (i) {
                        case KeyEvent.KEYCODE_BACK:
                            dialogInterface.cancel();
                            result = true;
                            break;
                    }
                    return result;
                }
            });
            confirmDialog.show();
        } else {
            // With no selection, only a hint naming the kind of item is shown.
            String tips = String.format(
                    mResources.getString(R.string.nothing_selected),
                    mResources.getString(R.string.scene_device));

            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onClickUpdateButton() {
        // Opens the dialog in update mode (3) for the selected row. The row's stored type
        // preselects the type spinner.
        int selectedPosition = mWirelessSceneItemListAdapter.getSelectedPosition();
        if (selectedPosition >= 0) {
            UnionWirelessSceneDevData unionData = (UnionWirelessSceneDevData) mWirelessSceneItemListAdapter
                    .getItem(selectedPosition);
            showActionDialog(3, unionData);

        } else {
            String tips = String.format(
                    mResources.getString(R.string.nothing_selected),
                    mResources.getString(R.string.scene_device));
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onClickAddButton() {
        // Add mode (1) has no existing row to edit.
        showActionDialog(1, null);
    }

    /**
     * The dialog and its five spinners are fields because the cascade callbacks and SceneSaveInit
     * read them after showActionDialog returns. Each new dialog replaces them.
     */
    private Dialog mActionDialog;
    private Spinner mSpnDevType;
    private Spinner mSpnFloor;
    private Spinner mSpnRoom;
    private Spinner mSpnDevice;
    private Spinner mSpnDevKey;

    private void showActionDialog(int actionType, UnionWirelessSceneDevData unionData) {
        // A new dialog is built only when none is showing, so repeated taps are ignored.
        if (mActionDialog == null || !mActionDialog.isShowing()) {
            mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
            mActionDialog.setContentView(R.layout.action_dialog_wirelessdev_item);

            EditText hostTV = (EditText) mActionDialog.findViewById(R.id.edt_wirelessdev_name);
            TextView title = (TextView) mActionDialog.findViewById(R.id.wirelessdev_act_item_title);

            Button btnOk = (Button) mActionDialog.findViewById(R.id.wirless_item_button_ok);
            Button btnCancel = (Button) mActionDialog.findViewById(R.id.wirless_item_button_cancel);

            // One listener serves both buttons and tells them apart by view ID. It also holds the
            // action code and the row.
            DialogBtnClickListener btnClickListener = new DialogBtnClickListener(mActionDialog, actionType, unionData);
            btnCancel.setOnClickListener(btnClickListener);
            btnOk.setOnClickListener(btnClickListener);

            // This requires mHost to have been set from the intent.
            hostTV.setText(mHost.getHostName());
            mSpnDevType = (Spinner) mActionDialog.findViewById(R.id.spinner_wireless_dev_type);
            mSpnFloor = (Spinner) mActionDialog.findViewById(R.id.spinner_wireless_floor);
            mSpnRoom = (Spinner) mActionDialog.findViewById(R.id.spinner_wireless_room);
            mSpnDevice = (Spinner) mActionDialog.findViewById(R.id.spinner_wirless_dev_name);
            mSpnDevKey = (Spinner) mActionDialog.findViewById(R.id.spinner_wireless_dev_key);

            // The type listener is installed before any selection is set, so the setSelection
            // calls below can start the floor query.
            initTypeSpinner();

            /** 设置dialog的大小：设备添加 */
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(outMetrics);

            WindowManager.LayoutParams lp = mActionDialog.getWindow()
                    .getAttributes();
            lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
            lp.alpha = 0.9f; // 透明度
            mActionDialog.getWindow().setAttributes(lp);

            switch (actionType) {
                case 1:
                    isAdd = true;
                    title.setText(R.string.scenedev_act_add);
                    // The floor query is also started directly, because choosing the position that
                    // is already selected does not raise a selection event.
                    mSpnDevType.setSelection(0, true);
                    new SpinnerSelectedTask(QueryType.QUERY_FLOOR).execute();
                    break;
                case 3:
                    title.setText(R.string.scenedev_act_update);
                    isAdd = false;
                    // getDeviceTypeByItemPosition maps 0, 1 and 2 to themselves, so the stored
                    // type comes back unchanged as a spinner position. For example, type 2 selects
                    // the third entry.
                    int sceneType = unionData.wirelessSceneDevice.getDeviceType();
                    mSpnDevType.setSelection(getDeviceTypeByItemPosition(sceneType), true);

                    new SpinnerSelectedTask(QueryType.QUERY_FLOOR).execute();

                    break;
            }
            mActionDialog.show();
        }
    }

    /**
     * The listener ignores which entry was picked. Every type change restarts the cascade at the
     * floor query, and the type is read again when rooms are chosen.
     */
    private void initTypeSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.all_wireless_device_types,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevType.setAdapter(adapter);
        mSpnDevType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                SpinnerSelectedTask floorTask = new SpinnerSelectedTask(QueryType.QUERY_FLOOR);
                floorTask.execute();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * A non-empty list gets a listener that queries the rooms of the chosen floor. floors is
     * final, so the listener indexes the same list the adapter shows.
     */
    private void initFloorSpinner(final List<Floor> floors) {
        ArrayAdapter<Floor> adapter = new ArrayAdapter<Floor>(this,
                android.R.layout.simple_spinner_item, floors);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnFloor.setAdapter(adapter);

        // 绑定监听事件
        if (floors != null && floors.size() > 0) {
            mSpnFloor
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(
                                AdapterView<?> parent, View view,
                                int position, long id) {
                            SpinnerSelectedTask roomTask = new SpinnerSelectedTask(QueryType.QUERY_ROOM);
                            roomTask.execute(floors.get(position));
                        }

                        @Override
                        public void onNothingSelected(
                                AdapterView<?> parent) {
                        }
                    });
        } else {
            // With no floors, the listener is removed and the device and key spinners are emptied.
            // SceneSaveInit then finds no device and refuses to save.
            mSpnFloor.setOnItemSelectedListener(null);
            setEmptyDevSpinner();
            setEmptyDevKeySpinner();
        }
    }

    /**
     * The same pattern as floors: a non-empty list gets a listener, an empty one clears the lower
     * spinners.
     */
    private void initRoomSpinner(final List<Room> rooms) {
        ArrayAdapter<Room> adapter = new ArrayAdapter<Room>(this,
                android.R.layout.simple_spinner_item, rooms);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnRoom.setAdapter(adapter);
        if (rooms != null && rooms.size() > 0) {

            mSpnRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The type is read when a room is chosen, so it reflects the type spinner at
                    // that moment.
                    int devType = getDeviceTypeByItemPosition(mSpnDevType.getSelectedItemPosition());

                    // This throwaway object carries only the room ID and the type, as the query
                    // key for SpinnerSelectedTask.
                    WirelessDevice device = new WirelessDevice();
                    device.setDeviceType(devType);
                    device.setRoomID(rooms.get(position).getRoomID());

                    SpinnerSelectedTask deviceTask = new SpinnerSelectedTask(QueryType.QUERY_WIRELESS_DEV);
                    deviceTask.execute(device);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            // With no rooms, nothing further is queried and the device and key spinners are
            // emptied.
            mSpnRoom.setOnItemSelectedListener(null);
            setEmptyDevSpinner();
            setEmptyDevKeySpinner();
        }
    }

    /**
     * A null list leaves the device spinner's old adapter in place but still empties the key
     * spinner and closes the progress dialog.
     */
    private void initDeviceSpinner(final List<WirelessDevice> wirelessDevices) {
        if (wirelessDevices != null) {
            ArrayAdapter<WirelessDevice> adapter = new ArrayAdapter<WirelessDevice>(this,
                    android.R.layout.simple_spinner_item, wirelessDevices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevice.setAdapter(adapter);
            if (wirelessDevices.size() > 0) {
                mSpnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        // Only when mLoadingStep is 3 is the key list filled through a task.
                        // Otherwise it is filled at once from the chosen type.
                        if (mLoadingStep == 3) {
                            SpinnerSelectedTask devKeyTask = new SpinnerSelectedTask(QueryType.QUERY_WIRELESS_DEV_KEY);
                            devKeyTask.execute(wirelessDevices.get(position));
                        } else {
                            initDevKeySpinner();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } else {
                // An empty device list ends the cascade here, so the progress dialog closes.
                setEmptyDevKeySpinner();
                mProgressDynDialog.dismiss();
            }
        } else {
            setEmptyDevKeySpinner();
            mProgressDynDialog.dismiss();
        }
    }

    /**
     * Type 0 uses the list without a pause entry, and every other type uses the full list. The
     * chosen position becomes the stored switch status, which WirelessSceneDeviceTask turns into
     * the host's switch value.
     */
    private void initDevKeySpinner() {
        int arrayResId = R.array.wirelessdev_switch_status;
        int devType = getDeviceTypeByItemPosition(mSpnDevType.getSelectedItemPosition());
        if (devType == 0) {
            arrayResId = R.array.wirelessdev_switch_status_without_pause;
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, arrayResId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevKey.setAdapter(adapter);
        // This is the last step of the cascade, so it closes the progress dialog.
        mProgressDynDialog.dismiss();
    }

    /**
     * With an empty adapter, getSelectedItem returns null, which SceneSaveInit treats as nothing
     * to save.
     */
    private void setEmptyDevSpinner() {
        ArrayAdapter<WirelessDevice> adapter = new ArrayAdapter<WirelessDevice>(this,
                android.R.layout.simple_spinner_item, new ArrayList<WirelessDevice>());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevice.setAdapter(adapter);
    }

    /**
     * An empty key list leaves no switch position to choose.
     */
    private void setEmptyDevKeySpinner() {
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item, new CharSequence[0]);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevKey.setAdapter(adapter);
    }


    /**
     * Maps a type spinner position to a device type: 0 gives 0, 1 gives 1, 2 gives 2. Anything
     * else, including -1 for no selection, gives -1.
     */
    private int getDeviceTypeByItemPosition(int itemPosition) {
        int devType = -1;
        switch (itemPosition) {
            case 0:
                devType = 0;
                break;
            case 1:
                devType = 1;
                break;
            case 2:
                devType = 2;
                break;
        }
        return devType;
    }

    /**
     * Builds a fresh actWirelessSceneDevice for the current scene from the spinners. It returns
     * false and shows a toast when no device is chosen, leaving the object with only its scene ID
     * set. For an update, the caller copies the row ID in afterwards.
     */
    private boolean SceneSaveInit() {
        boolean result = true;
        actWirelessSceneDevice = new WirelessSceneDevice();
        actWirelessSceneDevice.setSceneID(mParentScene.getSceneID());
        if (mSpnDevice.getSelectedItem() == null) {
            Toast.makeText(this,
                    R.string.scenedev_act_no_dev_alert, Toast.LENGTH_SHORT)
                    .show();
            result = false;
        } else {
            int devType = getDeviceTypeByItemPosition(mSpnDevType.getSelectedItemPosition());
            actWirelessSceneDevice.setDeviceType(devType);
            WirelessDevice wirelessDevice = (WirelessDevice) mSpnDevice.getSelectedItem();
            // The device row's ID is stored, and selectUnionSceneDevData later uses it to look the
            // device up.
            actWirelessSceneDevice.setDeviceID(wirelessDevice.getId());
            // The key spinner position is stored as-is as the switch status, so the order of
            // entries in the string arrays matters.
            int switchPostion = mSpnDevKey.getSelectedItemPosition();
            actWirelessSceneDevice.setSwitchStatus(switchPostion);
        }
        return result;
    }


    /**
     * Caches a row's views in the row's tag so that recycled rows skip findViewById.
     */
    private final class WirelessSceneDeviceViewHolder {
        ImageView deviceImage;
        TextView typeName;
        TextView deviceId;
        TextView deviceContent;
        TextView deviceHost;
    }

    /**
     * Reads mAllSceneDevUnionData directly rather than a copy, so new rows appear by reassigning
     * that field and then notifying. It tracks one selected row, with -1 meaning none.
     */
    private class WirelessDeviceItemListAdapter extends BaseAdapter {

        private int mSelectedPosition = -1;

        @Override
        public void notifyDataSetChanged() {
            // If the selection now lies past the end, it moves to the last row, which covers a
            // single removal. Example: 3 rows with row 2 selected, one removed, gives a count of
            // 2, which is less than 3, so row 1 becomes selected. Emptying a one-row list turns
            // selection 0 into -1.
            if (getCount() < mSelectedPosition + 1) {
                mSelectedPosition = getCount() - 1;
            }
            super.notifyDataSetChanged();
        }

        /**
         * Changes the shared row list in place and renotifies, which also pulls the selection back
         * into range.
         */
        public void remove(int position) {
            mAllSceneDevUnionData.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Inserting does not move the selection index, so the highlight stays on the same position
         * rather than on the same row.
         */
        public void insert(UnionWirelessSceneDevData item, int position) {
            mAllSceneDevUnionData.add(position, item);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mAllSceneDevUnionData.size();
        }

        @Override
        public Object getItem(int i) {
            return mAllSceneDevUnionData.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the ID, so IDs shift whenever rows are added or removed.
            return i;
        }

        public int getSelectedPosition() {
            return mSelectedPosition;
        }

        /**
         * The caller must notify the adapter for the highlight to move.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.mSelectedPosition = selectedPosition;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            WirelessSceneDeviceViewHolder holder;
            // While nothing is selected, the first row drawn becomes the selection. After the list
            // is emptied (-1), the next row drawn is selected again.
            if (mSelectedPosition < 0) {
                mSelectedPosition = i;
            }
            // A new view is inflated only when there is none to recycle. Otherwise the holder
            // stored in its tag is reused.
            if (view == null) {

                view = View.inflate(WirelessSceneListActivity.this, R.layout.list_item_wireless_sceneitem,
                        null);
                holder = new WirelessSceneDeviceViewHolder();
                holder.deviceImage = (ImageView) view.findViewById(R.id.wireless_img_dev);
                holder.typeName = (TextView) view.findViewById(R.id.tv_wireless_scenedev_type_name);
                holder.deviceId = (TextView) view.findViewById(R.id.tv_wireless_scenedev_id);
                holder.deviceContent = (TextView) view.findViewById(R.id.tv_wireless_scenedev_name);
                holder.deviceHost = (TextView) view.findViewById(R.id.tv_wireless_host);
                view.setTag(holder);
            } else {
                holder = (WirelessSceneDeviceViewHolder) view
                        .getTag();
            }
            holder.typeName.setText(WirelessDevice
                    .getWirelessDevTypeName(WirelessSceneListActivity.this,
                            mAllSceneDevUnionData.get(i).wirelessSceneDevice
                                    .getDeviceType()));
            // The number shown is the position plus one, not a stored ID. For example, the third
            // row reads 3.
            holder.deviceId.setText(mResources.getString(R.string.scene_act_scene_id) + ": " + (i + 1));

            // The text depends on the joined floor, room and device, joined by two spaces and
            // followed by the switch state's name.
            holder.deviceContent.setText(mAllSceneDevUnionData.get(i).floor.getFloorName()
                            + "  "
                            + mAllSceneDevUnionData.get(i).room.getRoomName()
                            + "  "
                            + mAllSceneDevUnionData.get(i).wirelessDevice
                            .getDeviceName()
                            + "  "
                            + WirelessDevice
                            .getSwitchStatusName(
                                    WirelessSceneListActivity.this,
                                    mAllSceneDevUnionData.get(i).wirelessSceneDevice
                                            .getSwitchStatus())
            );

            holder.deviceHost
                    .setText(mAllSceneDevUnionData.get(i).host.getHostName());
            holder.deviceImage
                    .setImageResource(NormalDevice
                            .getImgResIdByDevType(mAllSceneDevUnionData
                                    .get(i).wirelessSceneDevice.getDeviceType()));

            // The background is set on every call because recycled views keep their last
            // background.
            if (mSelectedPosition == i) {
                view.setBackgroundResource(R.drawable.item_on_selected);
            } else {
                view.setBackgroundResource(R.drawable.setting_item_selector);
            }
            return view;
        }

    }

    /**
     * Runs one scene-device action: 1 adds, 2 deletes, 3 updates, ORDER_DOWN reloads and
     * ORDER_MOVE writes back every row's current state. Store and host work happens in
     * doInBackground. The rebuilt list is kept in unionData and only swapped into
     * mAllSceneDevUnionData in onPostExecute on the main thread, so the adapter never reads a
     * half-built list.
     */
    private class WirelessSceneDeviceTask extends
            AsyncTask<WirelessSceneDevice, Integer, Integer> {
        private int actionType;
        /**
         * Stays null unless the action reloaded rows. A null value leaves the shown list as it is.
         */
        private List<UnionWirelessSceneDevData> unionData;
        // Whether the host stored the change that actions 1, 2 and 3 send.
        private boolean uploaded = true;

        public WirelessSceneDeviceTask(int actionType) {
            this.actionType = actionType;
        }

        public WirelessSceneDeviceTask(int actionType, int curPosition, int prePosition) {
            this.actionType = actionType;

        }

        @Override
        protected Integer doInBackground(WirelessSceneDevice... wirelessSceneDevices) {
            // -2 means no action ran. It stays -2 when no device is passed to actions 1 to 3, for
            // ORDER_DOWN, which never sets it, and for ORDER_MOVE on an empty list.
            int result = -2;
            // Only the order actions may run with an empty argument list. Actions 1 to 3 need a
            // device in the first slot.
            if ((wirelessSceneDevices != null && wirelessSceneDevices.length > 0) || actionType == ACTION_TYPE_ORDER_UP
                    || actionType == ACTION_TYPE_ORDER_DOWN || actionType == ACTION_TYPE_ORDER_MOVE) {
                switch (actionType) {
                    case 1: {
                        WirelessSceneDevice device = wirelessSceneDevices[0];
                        WirelessDevice wirelessDevice = mLocalService.selectWirelessDevice(device.getDeviceID());
                        CommandOutputParam outputParam = new CommandOutputParam();
                        int mySwitch;
                        // The host switch value for type 0 is 2 for status 0 and 1 for any other
                        // status. For other types it is status + 1, so status 2 sends 3.
                        if (device.getDeviceType() == 0) {
                            if (device.getSwitchStatus() == 0) {
                                // 开关关
                                mySwitch = 2;
                            } else {
                                // 开关开
                                mySwitch = 1;
                            }
                        } else {
                            // 窗帘器关停开
                            mySwitch = device.getSwitchStatus() + 1;
                        }
                        // Rows are reloaded only when the add does not return -1. The command goes
                        // to the host either way, and a false reply produces a toast later.
                        result = mLocalService.addWirelessSceneDevice(device);
                        if (result != -1) {
                            mWirelessSceneDevices = mLocalService.selectWirelessSceneDevices(mParentScene.getSceneID());
                            unionData = new ArrayList<WirelessSceneListActivity.UnionWirelessSceneDevData>();
                            for (int i = 0; i < mWirelessSceneDevices.size(); i++) {
                                unionData.add(selectUnionSceneDevData(mWirelessSceneDevices.get(i)));
                            }
                        }
                        // The command carries the device's key value, type, scene ID and switch
                        // value, with a timeout argument of 5000.
                        uploaded = mProtocolService.uploadWirelessSceneCommand(mHost,
                                wirelessDevice.getKeyValue(), device.getDeviceType(), device.getSceneID(),
                                mySwitch, 5000, outputParam);
                    }
                    break;
                    case 2: {
                        WirelessSceneDevice device = wirelessSceneDevices[0];
                        WirelessDevice wirelessDevice = mLocalService.selectWirelessDevice(device.getDeviceID());
                        CommandOutputParam outputParam = new CommandOutputParam();
                        // Removal is sent to the host as switch value 0.
                        int mySwitch = 0;
                        // Here a non-zero result counts as success, unlike the -1 check used for
                        // adding.
                        result = mLocalService.deleteWirelessSceneDevice(device.getId());
                        if (result != 0) {
                            mWirelessSceneDevices = mLocalService.selectWirelessSceneDevices(mParentScene.getSceneID());
                            unionData = new ArrayList<WirelessSceneListActivity.UnionWirelessSceneDevData>();
                            for (int i = 0; i < mWirelessSceneDevices.size(); i++) {
                                unionData.add(selectUnionSceneDevData(mWirelessSceneDevices.get(i)));
                            }
                        }
                        uploaded = mProtocolService.uploadWirelessSceneCommand(mHost,
                                wirelessDevice.getKeyValue(), device.getDeviceType(), device.getSceneID(),
                                mySwitch, 5000, outputParam);
                    }
                    break;
                    case 3: {
                        WirelessSceneDevice device = wirelessSceneDevices[0];
                        // The same switch mapping as for adding. The update targets the row ID
                        // that the Ok handler copied in.
                        WirelessDevice wirelessDevice = mLocalService.selectWirelessDevice(device.getDeviceID());
                        CommandOutputParam outputParam = new CommandOutputParam();
                        int mySwitch;
                        if (device.getDeviceType() == 0) {
                            if (device.getSwitchStatus() == 0) {
                                // 开关关
                                mySwitch = 2;
                            } else {
                                // 开关开
                                mySwitch = 1;
                            }
                        } else {
                            // 窗帘器关停开
                            mySwitch = device.getSwitchStatus() + 1;
                        }

                        // As with delete, rows are reloaded only for a non-zero result, and the
                        // host command is sent regardless.
                        result = mLocalService.updateWirelessSceneDevice(device);
                        if (result != 0) {
                            mWirelessSceneDevices = mLocalService.selectWirelessSceneDevices(mParentScene.getSceneID());
                            unionData = new ArrayList<WirelessSceneListActivity.UnionWirelessSceneDevData>();
                            for (int i = 0; i < mWirelessSceneDevices.size(); i++) {
                                unionData.add(selectUnionSceneDevData(mWirelessSceneDevices.get(i)));
                            }
                        }
                        uploaded = mProtocolService.uploadWirelessSceneCommand(mHost,
                                wirelessDevice.getKeyValue(), device.getDeviceType(), device.getSceneID(),
                                mySwitch, 5000, outputParam);
                    }
                    break;
                    case ACTION_TYPE_ORDER_DOWN:
                        // 需要获取位置重新绑定数据到列表
                        mWirelessSceneDevices = mLocalService.selectWirelessSceneDevices(mParentScene.getSceneID());
                        unionData = new ArrayList<UnionWirelessSceneDevData>();
                        for (int i = 0; i < mWirelessSceneDevices.size(); i++) {
                            unionData.add(selectUnionSceneDevData(mWirelessSceneDevices.get(i)));
                        }
                        break;
                    case ACTION_TYPE_ORDER_MOVE:  //update items
                        // Writes every shown row back in order and stops at the first update that
                        // returns 0, leaving later rows unwritten. result holds the last update's
                        // value.
                        for (int i = 0; i < mAllSceneDevUnionData.size(); i++) {
                            WirelessSceneDevice sceneDevice = mAllSceneDevUnionData.get(i).wirelessSceneDevice;
                            result = mLocalService.updateWirelessSceneDevice(sceneDevice);
                            if (result == 0) {
                                break;
                            }
                        }
                        break;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The rebuilt rows replace the shown list whenever a reload happened, even when the
            // result check below skips the notify.
            if (unionData != null) {
                mAllSceneDevUnionData = unionData;
            }
            // A result of -2 skips these notifications. For ORDER_DOWN that is always the case, so
            // the list is redrawn by the second switch below.
            if (result != -2) {
                switch (actionType) {
                    case 1: {
                        if (result != -1) {
                            mWirelessSceneItemListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                    case 2: {
                        if (result != 0) {
                            mWirelessSceneItemListAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                    case 3: {
                        if (result != 0) {
                            // Invalidating makes the list redraw every row, so the changed row
                            // shows its new state.
                            mWirelessSceneItemListAdapter.notifyDataSetInvalidated();
                        }
                    }
                    break;
                    case ACTION_TYPE_ORDER_UP:
                    case ACTION_TYPE_ORDER_DOWN:   //list refresh
                        if (result != 0) {
                            mWirelessSceneItemListAdapter.notifyDataSetInvalidated();
                        }
                        break;

                    case ACTION_TYPE_ORDER_MOVE:    //do nothing
                        break;
                }
            }

            // uploaded starts true, so actions that send nothing to the host never show this
            // toast.
            if (!uploaded) {
                Toast.makeText(WirelessSceneListActivity.this, R.string.execute_upload_failed, Toast.LENGTH_SHORT).show();
            }

            switch (actionType) {
                case ACTION_TYPE_ORDER_DOWN:   //manual item refresh
                    // This is the call that redraws a reloaded list, because ORDER_DOWN always
                    // leaves result at -2.
                    mWirelessSceneItemListAdapter.notifyDataSetChanged();
                    break;
            }

            // The progress dialog is closed after every action, whether it succeeded or not.
            if (mProgressDynDialog != null) {
                mProgressDynDialog.dismiss();
            }
        }
    }


    /**
     * Only decides how onPostExecute uses the result. doInBackground chooses its query from the
     * argument's class.
     */
    private enum QueryType {
        QUERY_FLOOR, QUERY_ROOM, QUERY_WIRELESS_DEV, QUERY_WIRELESS_DEV_KEY
    }

    /**
     * Holds the dialog, the action code and, for an update, the row being edited.
     */
    private class DialogBtnClickListener implements View.OnClickListener {
        private Dialog parent;
        private int actionType;
        private UnionWirelessSceneDevData unionData;

        public DialogBtnClickListener(Dialog parent, int actionType, UnionWirelessSceneDevData unionData) {
            this.parent = parent;
            this.actionType = actionType;
            this.unionData = unionData;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.wirless_item_button_ok:
                    switch (actionType) {
                        case 1:
                            // The dialog stays open when SceneSaveInit rejects the input, so the
                            // user can pick a device and try again.
                            if (SceneSaveInit()) {
                                new WirelessSceneDeviceTask(1)
                                        .execute(actWirelessSceneDevice);
                                parent.dismiss();
                            }
                            break;
                        case 3:
                            if (SceneSaveInit()) {
                                // Copying in the existing row ID turns the freshly built object
                                // into an update of that row.
                                actWirelessSceneDevice.setId(unionData.wirelessSceneDevice.getId());
                                new WirelessSceneDeviceTask(3)
                                        .execute(actWirelessSceneDevice);
                                parent.dismiss();
                            }
                            break;
                    }
                    break;
                case R.id.wirless_item_button_cancel:
                    // The dialog is cancelled and the reference dropped. showActionDialog builds a
                    // new dialog and listener the next time.
                    parent.cancel();
                    parent = null;
                    if (mProgressDynDialog != null) {
                        mProgressDynDialog.dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Runs one step of the dialog's spinner cascade in the background. onPostExecute puts the
     * returned list into the spinner that queryType names.
     */
    private class SpinnerSelectedTask extends AsyncTask<Object, Integer, Object> {
        private QueryType queryType;
        private int tipFlag = 0;

        public SpinnerSelectedTask(QueryType queryType) {
            this.queryType = queryType;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * The query follows the argument's class. A Floor gives that floor's rooms for the host. A
         * WirelessDevice gives the devices in its room of its type. Any other object gives the
         * floor of each host room without merging repeats. No argument gives the floors of all
         * host rooms with repeats merged.
         */
        @Override
        protected Object doInBackground(Object... params) {
            List<?> result = null;
            if (params != null
                    && params.length > 0
                    && params[0] != null) {
                Object obj = params[0];
                if (obj instanceof Floor) {
                    Floor floor = (Floor) obj;
                    List<Room> rooms = mLocalService.selectRooms(floor.getFloorID(), mHost.getHostID());
                    result = rooms;
                } else if (obj instanceof WirelessDevice) {
                    WirelessDevice device = (WirelessDevice) obj;
                    List<WirelessDevice> devices = mLocalService.selectWirelessDevices(device.getRoomID(), device.getDeviceType());
                    result = devices;
                } else {
                    List<Room> roomCondition = mLocalService.selectRooms(mHost.getHostID());

                    List<Floor> tempResult = new ArrayList<Floor>();
                    for (Room room : roomCondition) {
                        Floor floor = mLocalService.selectFloor(room.getFloorID());
                        tempResult.add(floor);
                    }

                    result = tempResult;
                }
            } else {
                List<Room> roomCondition = mLocalService.selectAllRoomByHost(mHost.getHostID());
                List<Floor> tempResult = new ArrayList<Floor>();
                for (Room room : roomCondition) {
                    Floor floor = mLocalService.selectFloor(room.getFloorID());
                    // 只添加尚未出现过的楼层
                    int isContains = -1;
                    // A linear search by floor ID. For example, rooms on floors 3, 3 and 5 give
                    // the floors [3, 5], in the order first seen.
                    for (int i = 0; i < tempResult.size() && tempResult.size() > 0; i++) {
                        if (floor.getFloorID() != tempResult.get(i)
                                .getFloorID()) {
                            continue;
                        } else {
                            isContains = 1;
                            break;
                        }
                    }
                    if (isContains == -1) {
                        tempResult.add(floor);
                    }
                }
                result = tempResult;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result leaves the spinners and the progress dialog as they are.
            if (result != null) {
                switch (queryType) {
                    case QUERY_FLOOR: {
                        @SuppressWarnings("unchecked")
                        List<Floor> floors = (List<Floor>) result;
                        // Filling the floor spinner installs the listener that starts the room
                        // query.
                        initFloorSpinner(floors);
                    }
                    break;
                    case QUERY_ROOM: {
                        @SuppressWarnings("unchecked")
                        List<Room> rooms = (List<Room>) result;
                        // Filling the room spinner installs the listener that starts the device
                        // query.
                        initRoomSpinner(rooms);

                        if (mIsLoadingDevice && mLoadingStep == 1) {
                            mLoadingStep += 1;
                            UnionWirelessSceneDevData unionData = (UnionWirelessSceneDevData) mWirelessSceneItemListAdapter
                                    .getItem(mWirelessSceneItemListAdapter
                                            .getSelectedPosition());
                            for (int i = 0; i < mSpnRoom.getCount(); i++) {
                                Room room = (Room) mSpnRoom.getItemAtPosition(i);
                                if (room.getRoomID() == unionData.room
                                        .getRoomID()) {
                                    mSpnRoom.setSelection(i, true);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                    case QUERY_WIRELESS_DEV: {
                        @SuppressWarnings("unchecked")
                        List<WirelessDevice> wirelessDevices = (List<WirelessDevice>) result;
                        // Filling the device spinner installs the listener that sets up the key
                        // spinner.
                        initDeviceSpinner(wirelessDevices);

                        if (mIsLoadingDevice && mLoadingStep == 0) {
                            mLoadingStep += 1;

                            UnionWirelessSceneDevData unionData = (UnionWirelessSceneDevData) mWirelessSceneItemListAdapter
                                    .getItem(mWirelessSceneItemListAdapter
                                            .getSelectedPosition());
                            for (int i = 0; i < mSpnFloor.getCount(); i++) {
                                Floor floor = (Floor) mSpnFloor.getItemAtPosition(i);
                                if (floor.getFloorID() == unionData.floor.getFloorID()) {
                                    int oldSelectedPosition = mSpnFloor.getSelectedItemPosition();
                                    // 选中位置未变时需要手动调用查询
                                    if (i == oldSelectedPosition) {
                                        SpinnerSelectedTask roomTask = new SpinnerSelectedTask(
                                                QueryType.QUERY_ROOM);
                                        roomTask.execute(floor);
                                    }
                                    // else 会自动触发查询
                                    else {
                                        mSpnFloor.setSelection(i, true);
                                    }
                                    break;
                                }
                            }
                        } else if (mIsLoadingDevice && mLoadingStep == 2) {
                            mLoadingStep += 1;
                            UnionWirelessSceneDevData unionData = (UnionWirelessSceneDevData) mWirelessSceneItemListAdapter
                                    .getItem(mWirelessSceneItemListAdapter
                                            .getSelectedPosition());
                            for (int i = 0; i < mSpnDevice.getCount(); i++) {
                                WirelessDevice device = (WirelessDevice) mSpnDevice
                                        .getItemAtPosition(i);
                                if (device.getId() == unionData.wirelessDevice
                                        .getId()) {
                                    mSpnDevice.setSelection(i, true);
                                    break;
                                }
                            }
                        }
                    }
                    break;
                    case QUERY_WIRELESS_DEV_KEY: {
                        // The list this query returns is not used. The key entries come from the
                        // chosen type.
                        initDevKeySpinner();
                        // 加载完成
                        if (mIsLoadingDevice && mLoadingStep == 3) {
                            mIsLoadingDevice = false;
                            mLoadingStep = 0;
                            UnionWirelessSceneDevData unionData = (UnionWirelessSceneDevData) mWirelessSceneItemListAdapter
                                    .getItem(mWirelessSceneItemListAdapter.getSelectedPosition());
                            if (unionData != null) {
                                mSpnDevKey.setSelection(unionData.wirelessDevice
                                        .getSwitchStatus(), true);
                            }
                        }
                    }
                    break;
                }
                // The progress dialog closes after each spinner step that got a result.
                if (mProgressDynDialog != null) {
                    mProgressDynDialog.dismiss();
                }
            }
        }
    }

    /**
     * One list row: the scene-device record plus the device, room, floor and host it resolves to,
     * filled by selectUnionSceneDevData. It extends BaseModel with a fixed serialVersionUID.
     */
    public static class UnionWirelessSceneDevData extends BaseModel {
        /** 默认序列化ID */
        private static final long serialVersionUID = 1L;
        public WirelessSceneDevice wirelessSceneDevice;
        public WirelessDevice wirelessDevice;
        public Host host;
        public Room room;
        public Floor floor;
    }


    /**
     * Created with the no-argument Handler while the activity is being built, so its messages run
     * on the main thread, where views may be changed.
     */
    private Handler mInitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The adapter is created only here, after the init thread has filled
            // mAllSceneDevUnionData. The add, update and delete hooks read the adapter.
            mWirelessSceneItemListAdapter = new WirelessDeviceItemListAdapter();
            mList.setAdapter(mWirelessSceneItemListAdapter);
            mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Tapping the row that is already selected changes nothing. A new selection is
                    // highlighted by redrawing the list.
                    if (mWirelessSceneItemListAdapter.getSelectedPosition() != position) {

                        mWirelessSceneItemListAdapter.setSelectedPosition(position);
                        mWirelessSceneItemListAdapter.notifyDataSetInvalidated();
                    }
                }
            });

            // This closes the progress dialog shown in onCreate.
            mProgressDynDialog.dismiss();
        }
    };

    /**
     * Fills the shared lists off the main thread and signals mInitHandler when done. With no
     * parent scene, the lists stay empty and the handler still runs.
     */
    private class InitDataThread extends Thread {

        @Override
        public void run() {

            // 当前场景所有场景设备的unionData
            mWirelessSceneDevices = new ArrayList<WirelessSceneDevice>();
            // Fresh lists are assigned before the handler is signalled, so the adapter never reads
            // a null list.
            mAllSceneDevUnionData = new ArrayList<UnionWirelessSceneDevData>();

            if (mParentScene != null) {
                // 1.获取本地当前场景的所有场景设备
                mWirelessSceneDevices.addAll(mLocalService.selectWirelessSceneDevices(mParentScene.getSceneID()));
                // 2.设置数据
                for (int i = 0; i < mWirelessSceneDevices.size(); i++) {
                    mAllSceneDevUnionData.add(selectUnionSceneDevData(mWirelessSceneDevices.get(i)));
                }
            }
            // 3.Handler通知界面刷新
            mInitHandler.sendEmptyMessage(0);
        }
    }

}
