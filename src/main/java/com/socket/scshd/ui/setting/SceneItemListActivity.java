/*
 * Shows and edits the ordered list of actions that make up one scene. The scene arrives in the
 * launching intent under "scene", and each action is a SceneDevice joined with its related records
 * in a UnionSceneDevData. InitThread reads the actions, hosts and wireless scenes from the local
 * service off the UI thread, then messages mInitHandler, which creates the list adapter; the menu
 * and the list buttons rely on that having happened. Adding or updating goes through one dialog:
 * SpinnerSelectedTask fills its cascading spinners, SceneSaveInit turns the choices into a
 * SceneDevice, and SceneDeviceTask writes it, reloads the list and swaps mAllSceneDevUnionData on
 * the UI thread. The host dialog searches, uploads and deletes scene numbers on a chosen host
 * through the protocol service, and dragging a row rewrites every action's order ID.
 */
package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.common.Tools;
import com.socket.scshd.component.PopMenu;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.exception.PermissionException;
import com.socket.scshd.exception.WaitDataTimeoutException;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.NormalDevice;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocol;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The HandlerLeak lint check is turned off for the whole class. This covers the two anonymous
 * Handler subclasses, mSceneNameSaveHandler and mInitHandler, which hold a reference to the
 * activity.
 */
@SuppressLint("HandlerLeak")
public class SceneItemListActivity extends SettingBaseActivity {

	// 场景设备及其关联的数据
	public class UnionSceneDevData {
		/**
		 * selectUnionSceneDevData fills only the fields that match sceneDevice's scene type. For
		 * scene type 1, for example, it sets wirelessDevice, room, floor and host, and the other
		 * fields stay null, so readers must branch on the scene type before using any of them.
		 */
		public DefenceArea defenceArea;
		public Floor floor;
		public Host host;
		public InfraredDevKey infraredDevKey;
		public InfraredDevice infraredDevice;
		public MusicKey musicKey;
		public NewInfraredKey newInfraredKey;
		public Room room;
		/**
		 * Set on every record built by selectUnionSceneDevData. getView, the click handlers and
		 * the update dialog read its scene type, device ID and air values before anything else.
		 */
		public SceneDevice sceneDevice;
		public WiredDevKey wiredDevKey;
		public WiredDevice wiredDevice;
		public WirelessDevice wirelessDevice;
		public WirelessScene wirelessScene;
	}

	/**
	 * Action codes shared by DialogBtnClickListener and SceneDeviceTask. The codes 1 (add), 2
	 * (delete) and 3 (update) appear as bare literals at their call sites and go through the same
	 * switches, so a new code must not reuse any of these values.
	 */
	private static final int ACTION_TYPE_SCENCE_LEARN = 6;
	protected static final int ACTION_TYPE_SCENCE_NAME = 5;
	/**
	 * In SceneDeviceTask, both 99 and 100 reload the actions from the local store, and 100 also
	 * forces notifyDataSetChanged. Code 101 takes no parameter and writes each entry's list index
	 * back as its order ID. Code 100 also serves as the plain reload after clearing or copying.
	 */
	protected static final int ACTION_TYPE_ORDER_UP = 99;
	protected static final int ACTION_TYPE_ORDER_DOWN = 100;
	protected static final int ACTION_TYPE_ORDER_MOVE = 101;
	private static final String TAG = "场景添加";
	
	private ImageButton mBtnMenu;
	private PopMenu popMenu;
	
	private ISCSLocalService mLocalService;
	/**
	 * Scene received in the intent. Its ID scopes every scene-device query and write here, and its
	 * name changes in place only after the local store accepts a rename.
	 */
	private Scene mParentScene;
	
	/**
	 * Order ID given to actions copied from other scenes: one past the order ID of the last loaded
	 * action, or 0 when this scene has none. It is passed once to addSceneDevices.
	 */
	private int addOrderId;
	TextView mTvDevKey;
	
	/**
	 * With mLoadingStep, this flag drives a chain of SpinnerSelectedTask results that reselects an
	 * existing action's stored floor, room, device and key one level at a time during an update.
	 * Each onPostExecute checks the step, advances it and selects a stored value, and that
	 * selection fires the listener that starts the next query.
	 */
	private boolean mIsLoadingDevice = false;
	/**
	 * Step reached in that chain. Wireless devices pass through steps 0 to 3 (floor, room, device,
	 * key); infrared and wired devices use only 0 and 1 (device, key); defence areas use only 0.
	 * The final step clears mIsLoadingDevice.
	 */
	private int mLoadingStep = 0;
	/**
	 * Raw actions as last read from the store, in store order. Used to find the last order ID when
	 * appending or copying, and replaced on every reload.
	 */
	private List<SceneDevice> mAllSceneDevs;
	/**
	 * Backing list of SceneItemListAdapter, read directly by its getCount, getItem and getView. A
	 * reload replaces the whole list, while drag and drop moves entries inside it.
	 */
	private List<UnionSceneDevData> mAllSceneDevUnionData;
	private List<WirelessScene> mAllWirelessScenes;
	private SceneItemListAdapter mSceneItemListAdapter;
	/**
	 * Shared by the add/update, rename and learn dialogs. Each builder does nothing while one of
	 * them is showing, so at most one of the three is open at a time.
	 */
	private Dialog mActionDialog;
	/**
	 * Filled by SceneSaveInit from the dialog's current selections, then passed to
	 * SceneDeviceTask. The clear and copy paths also pass it, but action 100 never reads its
	 * parameter.
	 */
	private SceneDevice actSceneDevice;
	private Host mHost;
	/**
	 * Action code of the last add/update request, 1 or 3. When it is 3, the air-condition spinner
	 * initializers restore positions from myConfig; otherwise they reset to position 0.
	 */
	private int myActionType = 3;
	/**
	 * Hosts as stored, without the blank first item. Filled when the host or delete dialog opens
	 * and shown by their host spinners.
	 */
	private List<Host> mAllHost;
	/**
	 * Hosts with a blank Host inserted at index 0 by InitThread. A size above 1 therefore means at
	 * least one real host exists, and position 1 is the first real one.
	 */
	private List<Host> mAllHost_WithBlankItem;
	/**
	 * Host chosen in the host dialog, and the target of the scene-number search, the upload and
	 * the host-side delete. It starts as the first stored host when the dialog opens.
	 */
	private Host mCurrentHost;
	/**
	 * Comes from the same SCSLocalService.getInstance call as mLocalService; the copy dialog uses
	 * this field.
	 */
	private ISCSLocalService mService;
	private DragSortController mController;
	
	private Spinner mSpnDevice;
	
	private ISCSProtocolService mProtocolService;
	
	private EditText mEdtSceneName;
	private Spinner mSpnSceneType;
	private Spinner mSpnDevType;
	private Spinner mSpnDevKey;
	private Spinner mSpnWirelessScene;
	private View mPatternLL;
	private Spinner mSpnPattern;
	private View mMusicLL;
	private EditText mEdtMusic;
	private EditText mEdtVoice;
	private EditText mEdtDelay;
	private Spinner mSpnRoom;
	private Spinner mSpnFloor;
	private Spinner mSpnHost;
	private Spinner mSpnDefenceArea;
	private Spinner mSpnDefenceAct;
	
	private Spinner mSpnHosts;
	private Spinner mSpnHosts1;

	/**
	 * Shared by the host, copy and delete dialogs. Their cancel buttons set it to null, so the
	 * next open builds a fresh dialog.
	 */
	private Dialog choiceHostDialog;
	/**
	 * Set by showActionDialog: true for add, false for update. In update mode, the infrared device
	 * listener reads the selected list entry to restore the pattern, and SceneSaveInit stores the
	 * chosen music key on that entry.
	 */
	private boolean isAdd = true;
	
	/**
	 * Parallel arrays built by showActionDialog. Index i of each is one labelled row: 0 wireless
	 * scene, 1 device type, 2 floor, 3 room, 4 device, 5 key, 6 host, 7 defence area, 8 defence
	 * action. setDisplay shows and hides rows by these indices only.
	 */
	private Spinner[] mSubSpinners;
	private TextView[] mSubTextViews;
	private ListView listviewup;
	/**
	 * Scene numbers held by mCurrentHost, replaced by each sceneSearchTask. The delete button
	 * sends the entry at the search list's selected row.
	 */
	private List<Integer> listupnum;
	private SettingListViewAdapter settingListViewAdapter;
	private TextView textViewupnu;
	private TextView textViewupnum;
	private View maironly;
	/**
	 * Spinner positions derived from a stored air-condition action when updating: 0 power, 1
	 * temperature, 2 wind speed, 3 wind direction, 4 mode. The per-device spinner initializers
	 * rebuild their adapters and then read these back when the action type is 3.
	 */
	private int[] myConfig;
	/**
	 * Set to 1 while the selected infrared device has type 4. SceneSaveInit then accepts an empty
	 * key spinner and, for connect type 3, reads the air-condition spinners and resets this to 0.
	 */
	private int booleanair = 0;
	private Spinner airpower;
	private Spinner airmodel;
	private Spinner airwinddirection;
	private Spinner airwindspeed;
	private Spinner airtemperature;
	/**
	 * Wired device last picked in the device spinner, passed to the five per-device air spinner
	 * initializers.
	 */
	private WiredDevice tempWiredDevice = null;
	private TextView textViewsumnum;
	private TextView textViewtitle;
	private Button cancal;
	private Button buttonupdata;
	private Button buttonDelte;

	/**
	 * Drag options read once by buildController: the drag start mode and remove mode are passed
	 * through as given, sorting is on and removal is off.
	 */
	public int dragStartMode = 0;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;

	// 拖拽结束后调整列表顺序并保存
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// The entry is moved in the backing list first, so the row shows its new place at
			// once; action 101 then writes each entry's index as its order ID. Dropping from 2 to
			// 0 turns A, B, C into C, A, B, and those entries get order IDs 0, 1 and 2 in that
			// order.
			if (from != to) {
				UnionSceneDevData item = (UnionSceneDevData) mSceneItemListAdapter.getItem(from);
				mSceneItemListAdapter.remove(from);
				mSceneItemListAdapter.insert(item, to);
				new SceneDeviceTask(ACTION_TYPE_ORDER_MOVE, from, to).execute();
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Only removes the entry from the displayed list and notifies the adapter. Nothing is
			// written to the store, so the next reload brings the entry back.
			mSceneItemListAdapter.remove(which);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mLocalService and mService both come from this same factory call; most of the class uses
		// mLocalService.
		mLocalService = SCSLocalService.getInstance(this);
		mService = SCSLocalService.getInstance(this);

		// The controller must act as both float view manager and touch listener for drags started
		// on the row handle to reach the list. Drop and remove events then arrive at onDrop and
		// onRemove.
		mController = buildController(mListView);
		mListView.setFloatViewManager(mController);
		mListView.setOnTouchListener(mController);
		mListView.setDragEnabled(dragEnabled);
		// Five slots for the air-condition positions restored during an update, reused by every
		// update dialog.
		myConfig = new int[5];
		//设置拖拽删除的监听
		mListView.setDropListener(onDrop);
		mListView.setRemoveListener(onRemove);

		// The scene extra is used at once, without a check, to fill the name field, so every
		// launch of this activity must supply it.
		mParentScene = (Scene) getIntent().getSerializableExtra("scene");
		findViewById(R.id.setting_top_layout).setVisibility(View.VISIBLE);
		 // Protocol service used for every command sent to a host: defence area query, scene
		 // search, upload, delete and learn.
		 mProtocolService = SCSProtocolService.getInstance();
		
		popMenu = new PopMenu(this, new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				// The menu closes after every click, whichever item was chosen.
				onPopMenuItemClick(position);

				popMenu.dismiss();
			}
		});
		String[] items = this.getResources().getStringArray(R.array.popmenu_array);
		popMenu.addItems(items);
		
		mEdtSceneName = (EditText) findViewById(R.id.top_edt);
		mBtnMenu = (ImageButton) findViewById(R.id.btn_popmenu);

		mEdtSceneName.setText(mParentScene.getSceneName());
		// The name field only displays the name. Renaming goes through the first pop-up menu item,
		// and mSceneNameSaveHandler refreshes the field afterwards.
		mEdtSceneName.setFocusable(false);
		
		mBtnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
		});

		// The progress dialog stays up until mInitHandler dismisses it. The adapter and host list
		// do not exist before then, and the menu and list buttons depend on both.
		mProgressDynDialog.show();
		new InitThread().start();
	}
	
	/**
	 * Receives updateScene's result as msg.what from the rename thread. 0 shows the failure toast;
	 * any other value shows the new stored name and the success toast. Both paths dismiss the
	 * progress dialog that the OK click showed.
	 */
	private Handler mSceneNameSaveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(SceneItemListActivity.this, R.string.save_failure, Toast.LENGTH_SHORT).show();
				break;
			default:
				mEdtSceneName.setText(mParentScene.getSceneName());
				Toast.makeText(SceneItemListActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
				break;
			}

			mProgressDynDialog.dismiss();
		}
	};
	
	/**
	 * Positions index R.array.popmenu_array: 0 rename, 1 learn, 2 host storage dialog, 3 copy from
	 * other scenes, 4 clear this list. Other positions do nothing.
	 */
	public void onPopMenuItemClick(int index) {
		switch (index) {
		case 0:
			showScenceNameDialog(ACTION_TYPE_SCENCE_NAME, mParentScene);
			break;
		case 1:
			showScenceLearnDialog(ACTION_TYPE_SCENCE_LEARN, mParentScene);
			break;

		case 2:
			// 手动关联主机
			if (mAllHost_WithBlankItem.size() <= 1) {
				Toast.makeText(this, R.string.no_host_associated, Toast.LENGTH_SHORT).show();
			} else {
				choiseHostDialog();
			}
			break;
		case 3:// 场景列表copy
			sceneCopyDialog();

			break;

		case 4:
			sceneDelete();
			break;
		default:
			break;
		}
	}
	
	/**
	 * After confirmation, deleteScenn receives this scene's ID and the list is reloaded through
	 * action 100. A PermissionException is printed and the reload still runs, so the list shows
	 * whatever the store holds afterwards.
	 */
	private void sceneDelete() {
		String tips = "是否清空此列表";
		AlertDialog confirmDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.action_confirm)
				.setMessage(tips)
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								try {
									mLocalService.deleteScenn(mParentScene.getSceneID());
								} catch (PermissionException e) {
									e.printStackTrace();
								}
								new SceneDeviceTask(ACTION_TYPE_ORDER_DOWN).execute(actSceneDevice);
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						}).create();

		// The back key cancels the confirmation and is reported as handled; other keys are left to
		// the dialog.
		confirmDialog.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int arg1,
					KeyEvent arg2) {
				boolean ret = false;
				switch (arg1) {
				case KeyEvent.KEYCODE_BACK:
					dialog.cancel();
					ret = true;
					break;
				default:
					break;
				}
				return ret;
			}

		});
		confirmDialog.show();
	}
	
	
	
	private void sceneDeleteDialog() {
		// Builds the dialog only when none in choiceHostDialog is showing: a host spinner, a check
		// box, and OK/Cancel buttons. OK calls deleteScenn with this scene's ID and reloads the
		// list through action 100, as sceneDelete does.
		if (choiceHostDialog == null || !choiceHostDialog.isShowing()) {
			choiceHostDialog = new Dialog(this, R.style.ActionDialogTheme);
			choiceHostDialog.setContentView(R.layout.scenedelete_dialog);
			CheckBox checkBox =(CheckBox)choiceHostDialog.findViewById(R.id.ck_delete);
			mSpnHosts =(Spinner)choiceHostDialog.findViewById(R.id.spinner_host_list_choice);
			mAllHost = mLocalService.selectHosts();
			mSpnHosts.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// This spinner lists mAllHost, which has no blank item, so position + 1 picks
					// the same host in mAllHost_WithBlankItem. That holds as long as both lists
					// come back from selectHosts in the same order.
					mHost = mAllHost_WithBlankItem.get(position + 1);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// A one-element array lets the anonymous listener change a value owned by the
			// enclosing method; a plain local variable could not be changed from inside the
			// listener.
			final boolean[] booleandelete={false};
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton,
											 boolean b) {
					if (b){
						booleandelete[0] =true;
					}else{
						booleandelete[0]=false;
					}
				}
			});

			Button btnOk = (Button) choiceHostDialog.findViewById(R.id.button_ok1);
			Button btnCancel = (Button) choiceHostDialog.findViewById(R.id.button_cancel1);


			btnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						mLocalService.deleteScenn(mParentScene.getSceneID());
					} catch (PermissionException e) {
						e.printStackTrace();
					}
					new SceneDeviceTask(ACTION_TYPE_ORDER_DOWN).execute(actSceneDevice);

					// The adapter is notified right after the reload task starts, and the task
					// notifies it again when its reload finishes.
					choiceHostDialog.cancel();
					mSceneItemListAdapter.notifyDataSetChanged();

				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {

				// Cancel also clears the field, so the next open rebuilds the dialog, and
				// dismisses any progress dialog left showing.
				@Override
				public void onClick(View v) {
					choiceHostDialog.cancel();
					choiceHostDialog = null;
					if (mProgressDynDialog != null) {
						mProgressDynDialog.dismiss();
					}

				}
			});

			// Each row shows Host.toString for an entry of mAllHost.
			ArrayAdapter<Host> adapter = new ArrayAdapter<Host>(this, android.R.layout.simple_spinner_item, mAllHost);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpnHosts.setAdapter(adapter);
			// Dialog的宽度按屏幕宽度比例设置
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			WindowManager.LayoutParams lp = choiceHostDialog.getWindow().getAttributes();
			lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = 0.9f;
			choiceHostDialog.getWindow().setAttributes(lp);
			choiceHostDialog.show();

		}
	}
	
	//场景列表copy
	private void sceneCopyDialog() {

		// Lists every other stored scene in sorted order. On OK, the actions of each scene the
		// adapter reports as selected are appended to this scene, and the list is reloaded.
		if (choiceHostDialog == null || !choiceHostDialog.isShowing()) {
			choiceHostDialog = new Dialog(this, R.style.ActionDialogTheme);
			choiceHostDialog.setContentView(R.layout.scenecopy_dialog);

			List<Scene> sceneAll = mService.selectScenes();
			// With no stored scenes the method returns before show(). Because the dialog never
			// shows, the next call builds it again.
			if (sceneAll.size()==0){
				return;
			}
			Scene temp = new Scene();
			// Finds this scene by ID so it can be left out of the list and cannot be copied into
			// itself. If several scenes share the ID, the last one wins.
			for (Scene scene : sceneAll){
				if (scene.getSceneID() == mParentScene.getSceneID()){
					temp = scene;
				}
			}
			if (sceneAll.contains(temp)){
				sceneAll.remove(temp);
			}
			// Sorting needs Scene to be Comparable. Names and IDs are then both taken from the
			// same sorted list, so index i of list1 and of listnum1 describe the same scene.
			Collections.sort(sceneAll);
			ArrayList<String> list1 = new ArrayList<String>();
			for (Scene scene : sceneAll) {
				list1.add(scene.toString());
			}
			final ArrayList<Integer> listnum1 = new ArrayList<Integer>();
			for (Scene scene : sceneAll) {
				listnum1.add(scene.getSceneID());
			}
            final MyAdapter  myAdapter;
			ListView lv = (ListView) choiceHostDialog.findViewById(R.id.lv_copy);

			myAdapter= new MyAdapter(list1,listnum1, this);
			lv.setAdapter(myAdapter);

			Button btnOk = (Button) choiceHostDialog.findViewById(R.id.button_ok1);
			Button btnCancel = (Button) choiceHostDialog.findViewById(R.id.button_cancel1);


			btnOk.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The numbers returned by the adapter are passed to selectSceneDevices as
					// scene IDs.
					ArrayList<Integer> selectList = myAdapter.getSelectedItem();



							List<SceneDevice> sceneDevices = new ArrayList<SceneDevice>();
							// Actions of all selected scenes are gathered into one list so that
							// addSceneDevices is called only once.
							for (int i = 0; i < selectList.size(); i++) {
								List<SceneDevice> sceneDevices2 = mService.selectSceneDevices(selectList.get(i));
								sceneDevices.addAll(sceneDevices2);
							}
							if (sceneDevices.size() != 0) {
								// Copies are numbered after the last loaded action. If its order
								// ID is 4, addOrderId becomes 5; with an empty list it is 0.
								if (mAllSceneDevs != null && mAllSceneDevs.size() > 0) {
									addOrderId = mAllSceneDevs.get(mAllSceneDevs.size() - 1).getOrderID() + 1;
								} else {
									addOrderId = 0;
								}

								mService.addSceneDevices(sceneDevices, mParentScene.getSceneID(), addOrderId);
							}

						// The reload runs even when nothing was selected or copied. The dialog is
						// cancelled, but the field is not cleared.
						new SceneDeviceTask(ACTION_TYPE_ORDER_DOWN).execute(actSceneDevice);
						choiceHostDialog.cancel();
					}

			});

			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					choiceHostDialog.cancel();
					choiceHostDialog = null;
					if (mProgressDynDialog != null) {
						mProgressDynDialog.dismiss();
					}

				}
			});


			// Dialog的宽度按屏幕宽度比例设置
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			WindowManager.LayoutParams lp = choiceHostDialog.getWindow().getAttributes();
			lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = 0.9f;
			choiceHostDialog.getWindow().setAttributes(lp);
			choiceHostDialog.show();

		}
	}

	/**
	 * Hands the displayed entries, in on-screen order, to SceneDeleteTask together with the stored
	 * scene number deltenum for the given host. The local host variable hides the field of the
	 * same name.
	 */
	private void scenedelete(Host host, int deltenum) {
		Host mCurrentHost = host;
		List<UnionSceneDevData> mUnionSceneDevDatas = new ArrayList<UnionSceneDevData>();
		for (int i = 0; i < mSceneItemListAdapter.getCount(); i++) {
			UnionSceneDevData mUnionSceneDevDataItem = (UnionSceneDevData) mSceneItemListAdapter.getItem(i);
			mUnionSceneDevDatas.add(mUnionSceneDevDataItem);
		}
		new SceneDeleteTask(mCurrentHost,deltenum).execute(mUnionSceneDevDatas);
	}
	
	/**
	 * Opens no dialog. It copies the displayed entries in on-screen order and starts
	 * SceneUpLoadTask for the given host, so the upload follows the order the user sees.
	 */
	private void showUpLoadDialog(Host host) {
		Host mCurrentHost = host;
		List<UnionSceneDevData> mUnionSceneDevDatas = new ArrayList<UnionSceneDevData>();
		for (int i = 0; i < mSceneItemListAdapter.getCount(); i++) {
			UnionSceneDevData mUnionSceneDevDataItem = (UnionSceneDevData) mSceneItemListAdapter.getItem(i);
			mUnionSceneDevDatas.add(mUnionSceneDevDataItem);
		}
		new SceneUpLoadTask(mCurrentHost).execute(mUnionSceneDevDatas);
	}
	
	/**
	 * Runs on the UI thread once InitThread has filled the data lists, so creating the adapter and
	 * attaching listeners happen on the UI thread. The message content is not read.
	 */
	private Handler mInitHandler = new Handler() {
		public void handleMessage(Message msg) {
			mSceneItemListAdapter = new SceneItemListAdapter(SceneItemListActivity.this);
			mListView.setAdapter(mSceneItemListAdapter);

			mListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 改变选中项
					if (mSceneItemListAdapter.getSelectedPosition() != position) {
						mSceneItemListAdapter.setSelectedPosition(position);
						mSceneItemListAdapter.notifyDataSetInvalidated();
					}
					
					UnionSceneDevData mUnionSceneDevData = (UnionSceneDevData) mSceneItemListAdapter.getItem(position);
					// 当选择无线场景时，执行无线场景
					if (mUnionSceneDevData.sceneDevice.getSceneType() == 0) {
						new SceneLearnTask(mUnionSceneDevData.host, mUnionSceneDevData.wirelessScene.getKeyValue(), 255).execute(0);
					}
				}
			});
			mListView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
					// 改变选中项
					if (mSceneItemListAdapter.getSelectedPosition() != position) {
						mSceneItemListAdapter.setSelectedPosition(position);
						mSceneItemListAdapter.notifyDataSetInvalidated();
					}

					UnionSceneDevData mUnionSceneDevData = (UnionSceneDevData) mSceneItemListAdapter.getItem(position);
					// 当前执行设备的主机为空时，提示没有执行的主机
					if (mUnionSceneDevData.host == null) {
						Toast.makeText(SceneItemListActivity.this, "无关联主机，请进行关联后在进行场景设置！", Toast.LENGTH_SHORT).show();
					} else if (mUnionSceneDevData.sceneDevice.getSceneType() == 0) {// 当选择无线场景时，编辑无线场景
						Intent intent = new Intent(SceneItemListActivity.this, WirelessSceneListActivity.class);
						intent.putExtra("host", mUnionSceneDevData.host);
						intent.putExtra("WirelessScene", mUnionSceneDevData.wirelessScene);
						startActivity(intent);
					}
					return true;
				}
			});

			mProgressDynDialog.dismiss();
		}
	};

	@Override
	protected void onClickDeleteButton() {
		// The selection is -1 until the adapter draws a row, and getView then adopts the first
		// position it draws. The toast branch is therefore reached when no row has been drawn, as
		// with an empty list.
		final int selectedPosition = mSceneItemListAdapter.getSelectedPosition();

		if (selectedPosition >= 0) {
			final UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter.getItem(selectedPosition);

			String tips = String.format(mResources.getString(R.string.delete_confirm_tips), "");
			AlertDialog confirmDialog = new AlertDialog.Builder(this).setTitle(R.string.action_confirm)
					.setMessage(tips).setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();

							// 2: delete action
							new SceneDeviceTask(2).execute(unionData.sceneDevice);
						}
					}).setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).create();

			confirmDialog.setOnKeyListener(new Dialog.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean rc = false;

					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dialog.cancel();
						rc = true;

						break;
					}

					return rc;
				}
			});

			confirmDialog.show();
		}
		else {
			String tips = String.format(mResources.getString(R.string.nothing_selected),
					mResources.getString(R.string.scene_device));
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onClickUpdateButton() {
		// Same selection rule as the delete button: whenever the list has drawn rows, one of them
		// is selected.
		final int selectedPosition = mSceneItemListAdapter.getSelectedPosition();

		if (selectedPosition >= 0) {
			final UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter.getItem(selectedPosition);
			// 3: update action
			showActionDialog(3, unionData);
		}
		else {
			String tips = String.format(mResources.getString(R.string.nothing_selected),
					mResources.getString(R.string.scene_device));
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onClickAddButton() {
		// 1: add action
		showActionDialog(1, null);
	}

	@Override
	protected boolean isSupportCustomTitleBar() {
		return false;
	}

	/**
	 * Learn button of the learn dialog. It reads the scene code field and sends it, with the host
	 * chosen in mSpnHost and 0xFE as the type argument, without closing the dialog.
	 */
	private class OnLearnBtnOnClickListener implements View.OnClickListener {
		private Dialog parent;

		public OnLearnBtnOnClickListener(Dialog parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(View view) {
			EditText edtTextCode = (EditText) parent.findViewById(R.id.edt_scene_code);

			// showScenceLearnDialog fills this field with the scene ID and makes it not focusable,
			// so parseInt receives the ID's digits.
			String strCode = edtTextCode.getText().toString().trim();

			new SceneLearnTask((Host) mSpnHost.getSelectedItem(), Integer.parseInt(strCode), 0xFE)
					.execute(Integer.valueOf(0));
		}
	}

	// 情景学习
	private void showScenceLearnDialog(int action, Scene mScene) {
		// Builds the learn dialog: a read-only code field holding the scene ID, a host spinner
		// starting with the blank item, and Learn, OK and Cancel buttons.
		if ((mActionDialog == null) || !mActionDialog.isShowing()) {
			mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
			mActionDialog.setContentView(R.layout.action_dialog_sceneleran);

			EditText edtTextCode = (EditText) mActionDialog.findViewById(R.id.edt_scene_code);
			edtTextCode.setFocusable(false);

			edtTextCode.setText("" + mScene.getSceneID());

			// Assigned to the shared mSpnHost field, which the learn button and
			// DialogBtnClickListener read for the target host.
			mSpnHost = (Spinner) mActionDialog.findViewById(R.id.spinner_host_list);

			initHostSpinner();

			// Position 0 is the blank item, so position 1 preselects the first stored host when
			// one exists.
			if (mAllHost_WithBlankItem.size() > 1) {
				mSpnHost.setSelection(1);
			}

			Button btnLearn = (Button) mActionDialog.findViewById(R.id.btn_learn);
			btnLearn.setOnClickListener(new OnLearnBtnOnClickListener(mActionDialog));

			Button btnOk = (Button) mActionDialog.findViewById(R.id.button_ok);
			Button btnCancel = (Button) mActionDialog.findViewById(R.id.button_cancel);

			// OK goes through DialogBtnClickListener action 6. It sends the same scene code with
			// 254, which equals the learn button's 0xFE, and then closes the dialog.
			DialogBtnClickListener btnClickListener = new DialogBtnClickListener(mActionDialog, action, null);
			btnOk.setOnClickListener(btnClickListener);

			btnCancel.setOnClickListener(btnClickListener);

			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
			lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = .9f;

			mActionDialog.getWindow().setAttributes(lp);
			mActionDialog.show();
		}
	}

	// 情景名称
	private void showScenceNameDialog(int action, Scene mScene) {
		// Builds the rename dialog with the current name. OK runs DialogBtnClickListener action 5,
		// which checks the name's length, saves it on a worker thread and reports back through
		// mSceneNameSaveHandler.
		if ((mActionDialog == null) || !mActionDialog.isShowing()) {

			mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
			mActionDialog.setContentView(R.layout.action_dialog_scene);

			EditText edtTextName = (EditText) mActionDialog.findViewById(R.id.edt_scene_name);

			edtTextName.setText(mScene.getSceneName());

			Button btnOk = (Button) mActionDialog.findViewById(R.id.button_ok);
			Button btnCancel = (Button) mActionDialog.findViewById(R.id.button_cancel);

			DialogBtnClickListener btnClickListener = new DialogBtnClickListener(mActionDialog, action, null);
			btnOk.setOnClickListener(btnClickListener);

			btnCancel.setOnClickListener(btnClickListener);

			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
			lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = .9f;

			mActionDialog.getWindow().setAttributes(lp);
			mActionDialog.show();
		}
	}

	/**
	 * Full-screen dialog for the scene numbers stored on a host. Choosing a host runs
	 * sceneSearchTask, the upload button sends this list to mCurrentHost, and the delete button
	 * removes the selected stored number.
	 */
	private void choiseHostDialog() {
		if ((choiceHostDialog == null) || !choiceHostDialog.isShowing()) {

			choiceHostDialog = new Dialog(SceneItemListActivity.this, R.style.Dialog_Fullscreen);
			choiceHostDialog.setContentView(R.layout.scenesearch);
			mAllHost = mLocalService.selectHosts();
			// Each dialog gets a fresh list, which sceneSearchTask replaces with the host's
			// answer.
			listupnum = new ArrayList<Integer>();

			textViewtitle = (TextView) choiceHostDialog.findViewById(R.id.scene_name);
			textViewupnum = (TextView) choiceHostDialog.findViewById(R.id.scene_num);
			textViewupnu = (TextView) choiceHostDialog.findViewById(R.id.scene_);
			textViewsumnum = (TextView) choiceHostDialog.findViewById(R.id.scene_sumnum);
			buttonupdata = (Button) choiceHostDialog.findViewById(R.id.button_search4);
			buttonDelte = (Button) choiceHostDialog.findViewById(R.id.button_delte);
			cancal = (Button) choiceHostDialog.findViewById(R.id.button_cancel5);
			mSpnHosts1 = (Spinner) choiceHostDialog.findViewById(R.id.spinner_hosts1);
			// This replaces the activity's progress dialog, so every later task shows and
			// dismisses this new instance.
			mProgressDynDialog = new ProgressDynDialog(this, getResources().getString(R.string.executing));
			listviewup = (ListView) choiceHostDialog.findViewById(R.id.search_list);

			// Shows this scene's ID so it can be compared with the numbers the host lists.
			textViewupnu.setText("本场景编号" + mParentScene.getSceneID());
			if ((mAllHost != null) && (mAllHost.size() > 0)) {
				// The first stored host is the default target. Each selection, including the
				// initial one the spinner reports after its adapter is set, updates mCurrentHost
				// and runs a new search.
				mCurrentHost = mAllHost.get(0);
				mSpnHosts1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

						mCurrentHost = mAllHost.get(position);

						new sceneSearchTask().execute();

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				ArrayAdapter<Host> adapter = new ArrayAdapter<Host>(this, android.R.layout.simple_spinner_item,
						mAllHost);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				mSpnHosts1.setAdapter(adapter);
			}
			buttonupdata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showUpLoadDialog(mCurrentHost);
				}
			});
			cancal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choiceHostDialog.cancel();
					choiceHostDialog = null;
					if (mProgressDynDialog != null) {
						mProgressDynDialog.dismiss();
					}
				}
			});

			buttonDelte.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deleting needs at least one listed number; the number at the search list's
					// selected row is sent. That list's adapter selects its first drawn row by
					// default.
					if (listupnum.size() > 0) {
						int deltenum = listupnum.get(settingListViewAdapter.getSelectedPosition());

						scenedelete(mCurrentHost, deltenum);
					}
					// Each search makes textViewsumnum visible, then hides it again if the
					// connection check failed or SCSProtocol.hostAdjust was 3 or 4. This toast
					// appears whenever the view is visible at the click, even when a delete was
					// just sent.
					int visbly = textViewsumnum.getVisibility();
					if (visbly == View.VISIBLE) {
						Toast.makeText(SceneItemListActivity.this, "该主机不支持删除功能", Toast.LENGTH_SHORT).show();
					}
				}
			});

			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			WindowManager.LayoutParams lp = choiceHostDialog.getWindow().getAttributes();
			// Unlike the other dialogs, this one takes the full display width and height; the
			// metrics read above do not set its size.
			lp.width = display.getWidth(); // 宽度
			lp.height = display.getHeight(); // 高度

			choiceHostDialog.getWindow().setAttributes(lp);

			choiceHostDialog.show();
		}
	}

	/**
	 * Tells SpinnerSelectedTask.onPostExecute how to use its result. doInBackground picks the
	 * query itself from the runtime type of the parameter, so every caller pairs a type with a
	 * matching parameter: none for floors, a Floor for rooms, a List for music keys, and so on.
	 */
	private enum QueryType {
		QUERY_FLOOR, QUERY_ROOM,

		QUERY_WIRELESS_DEV, QUERY_WIRELESS_DEV_KEY,

		QUERY_INFRARED_DEV,

		QUERY_INFRARED_DEV_KEY, QUERY_WIRED_DEV, QUERY_WIRED_DEV_KEY,

		QUERY_DEFENCE_AREA, QUERY_MUSIC_KEY, QUERY_TV_KEY ,QUERY_AIR_KEY

	}

	// Show action dialog of Add/Update
	private void showActionDialog(int actionType,
			final UnionSceneDevData unionData) {
		// Stored even when a dialog is already showing, so the air-condition spinner initializers
		// always follow the latest request.
		myActionType = actionType;

		if (null == mActionDialog || !mActionDialog.isShowing()) {

			// Only updates of device and defence-area actions need the step-by-step reselection;
			// wireless-scene actions are selected directly below.
			if (actionType == 3
					&& unionData.sceneDevice.getSceneType() != 0) {// non wireless
															// scene need to be
															// loaded step by
															// step
				mIsLoadingDevice = true;
				mLoadingStep = 0;// initial value
			} else
				mIsLoadingDevice = false;

			mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
			// A new dialog with new spinners is built on every open, so the fields below always
			// refer to the current dialog's views.
			mActionDialog.setContentView(R.layout.action_dialog_sceneitem);

			TextView tvTitle = (TextView) mActionDialog
					.findViewById(R.id.scenedev_act_title);

			final Button btnOk = (Button) mActionDialog
					.findViewById(R.id.button_ok);
			Button btnCancel = (Button) mActionDialog
					.findViewById(R.id.button_cancel);
			// One listener serves both buttons and tells them apart by view ID.
			DialogBtnClickListener btnClickListener = new DialogBtnClickListener(
					mActionDialog, actionType, unionData);
			btnCancel.setOnClickListener(btnClickListener);
			btnOk.setOnClickListener(btnClickListener);

			mSpnSceneType = (Spinner) mActionDialog
					.findViewById(R.id.spinner_scene_type);
			mSpnHost = (Spinner) mActionDialog.findViewById(R.id.spinner_host);
			mSpnWirelessScene = (Spinner) mActionDialog
					.findViewById(R.id.spinner_wireless_scene);
			mSpnDevType = (Spinner) mActionDialog
					.findViewById(R.id.spinner_dev_type);
			mSpnFloor = (Spinner) mActionDialog.findViewById(R.id.spinner_floor);
			mSpnRoom = (Spinner) mActionDialog.findViewById(R.id.spinner_room);
			mSpnDevice = (Spinner) mActionDialog
					.findViewById(R.id.spinner_dev_name);
			mSpnDevKey = (Spinner) mActionDialog
					.findViewById(R.id.spinner_dev_key);

			mMusicLL = mActionDialog.findViewById(R.id.ll_music);
			mEdtMusic = (EditText) mActionDialog.findViewById(R.id.edt_music);
			mEdtVoice = (EditText) mActionDialog.findViewById(R.id.edt_voice);
			mPatternLL = mActionDialog.findViewById(R.id.ll_pattern);
			mSpnPattern = (Spinner) mActionDialog
					.findViewById(R.id.spinner_pattern);
			mSpnDefenceArea = (Spinner) mActionDialog
					.findViewById(R.id.spinner_defence_area_name);
			mSpnDefenceAct = (Spinner) mActionDialog
					.findViewById(R.id.spinner_defence_area_act);

			// The order of entries here fixes the indices that setDisplay uses, and the text view
			// array below must keep the same order.
			mSubSpinners = new Spinner[] { mSpnWirelessScene, mSpnDevType,
					mSpnFloor, mSpnRoom, mSpnDevice, mSpnDevKey, mSpnHost,
					mSpnDefenceArea, mSpnDefenceAct };

			maironly = mActionDialog.findViewById(R.id.air_only);

			airpower = (Spinner) mActionDialog.findViewById(R.id.spinner_airpower);
			airtemperature = (Spinner) mActionDialog
					.findViewById(R.id.spinner_temperature);
			airwindspeed = (Spinner) mActionDialog.findViewById(R.id.spinner_windspeed);
			airwinddirection = (Spinner) mActionDialog.findViewById(R.id.spinner_winddirection);
			airmodel = (Spinner) mActionDialog.findViewById(R.id.spinner_airmodel);

			TextView mTvHost = (TextView) mActionDialog.findViewById(R.id.tv_host);

			TextView mTvWirelessScene = (TextView) mActionDialog
					.findViewById(R.id.tv_wireless_scene);
			TextView mTvDevType = (TextView) mActionDialog
					.findViewById(R.id.tv_dev_type);
			TextView mTvFloor = (TextView) mActionDialog.findViewById(R.id.tv_floor);
			TextView mTvRoom = (TextView) mActionDialog.findViewById(R.id.tv_room);
			TextView mTvDevName = (TextView) mActionDialog
					.findViewById(R.id.tv_dev_name);
			 mTvDevKey = (TextView) mActionDialog
					.findViewById(R.id.tv_dev_key);
			TextView mTvDefenceArea = (TextView) mActionDialog
					.findViewById(R.id.tv_defence_area_name);
			TextView mTvDefenceAct = (TextView) mActionDialog
					.findViewById(R.id.tv_defence_area_act);

			mSubTextViews = new TextView[] { mTvWirelessScene, mTvDevType,
					mTvFloor, mTvRoom, mTvDevName, mTvDevKey, mTvHost,
					mTvDefenceArea, mTvDefenceAct };

			mEdtDelay = (EditText) mActionDialog.findViewById(R.id.edt_delay);

			// Initial all views
			initHostSpinner();// Initial host spinner data
			initSceneTypeSpinner();
			initWirelessSceneSpinner();
			initDevTypeSpinner();
			initDefenceStatusSpinner();
			initPatternSpinner();// Initial pattern spinner for wired device

			initAirTemperatureSpinner();
			initairpowerSpinner();
			initAirWindSpeedSpinner();
			initAirWindDirectionSpinner();
			initAirModelSpinner();
			// Scale the dialog's width to the screen width
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			android.view.WindowManager.LayoutParams lp = mActionDialog
					.getWindow().getAttributes();

			lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);

			lp.alpha = (float) 0.9;// Set dialog's transparency

			mActionDialog.getWindow().setAttributes(lp);

			switch (actionType) {
			case 1:// Add
				isAdd = true;
				tvTitle.setText(R.string.scenedev_act_add);
				// Position 0 is the blank item, so a new action starts with the first stored host
				// when there is one.
				if (mAllHost_WithBlankItem.size() > 1) {
					mSpnHost.setSelection(1);
				}
				break;
			case 3:// Update
                tvTitle.setText(R.string.scenedev_act_update);
                isAdd = false;
				switch (unionData.sceneDevice.getSceneType()) {
				case 0: {// only for wireless scene
					mSpnSceneType.setSelection(0, true);
					int i = 0;
					// Selects the wireless scene whose ID equals the stored device ID, and then
					// the host whose ID equals the stored host ID. Without a match, the spinners
					// keep their first entries.
					for (i = 0; i < mSpnWirelessScene.getCount(); i++) {
						WirelessScene wScene = (WirelessScene) mSpnWirelessScene
								.getItemAtPosition(i);
						if (wScene.getSceneID() == unionData.sceneDevice
								.getDeviceID()) {
							mSpnWirelessScene.setSelection(i, true);
							break;
						}
					}
					for (i = 0; i < mSpnHost.getCount(); i++) {
						Host host = (Host) mSpnHost.getItemAtPosition(i);
						if (host.getHostID() == unionData.sceneDevice
								.getHostID()) {
							mSpnHost.setSelection(i, true);
							break;
						}
					}
					break;
				}
				case 1:
				case 2:
				case 3: {// wired device

					int position = 0;
					int devType = unionData.sceneDevice.getDeviceType();
					// Position 1 of the scene-type spinner is the device row. The device-type
					// position comes from the type-to-position map: for example, device type 13
					// sits at position 1 and type 5 at position 6.
					mSpnSceneType.setSelection(1, true);// Spinner
														// Auto-select wired
														// device
					// Initialize cascade spinner item
					position = getDevTypeItemPositionByDeviceType(devType);// Auto
																			// select
																			// spinner
																			// devType
					mSpnDevType.setSelection(position, true);

					// Starts the query chain at step 0. The results arrive later and reselect the
					// stored floor, room, device and key.
					initByDevType(devType);// init dev type spinner item
					// SceneSaveInit writes connect type 3 for every wired action, so wired actions
					// take this branch. Pattern 1 means key operation; any other pattern shows the
					// music and voice fields.
					if (unionData.sceneDevice.getConnectType() == 3) {
						if (unionData.sceneDevice.getPattern() == 1) {
							mSpnPattern.setSelection(0);
							setMusicDisplay(false);
						} else {
							mSpnPattern.setSelection(1);
							setMusicDisplay(true);
							mEdtMusic.setText(""+unionData.sceneDevice.getMusic());
							mEdtVoice.setText(""+unionData.sceneDevice.getVoice());
						}
						// For device types 11 and 12, the stored air values are turned into
						// spinner positions by the device's subtype, reversing the offsets
						// SceneSaveInit applies. The positions are kept in myConfig so the
						// per-device initializers can restore them after replacing the adapters.
						if(unionData.sceneDevice.getDeviceType() == 11 || unionData.sceneDevice.getDeviceType() == 12) {
							switch (unionData.wiredDevice.getSubType()) {
								case 4:
									// Temperature position is the stored value minus 16: a stored
									// 26 gives position 10, and SceneSaveInit adds 16 back. Speed
									// 2 gives position 1; mode 2 maps to position 0 and any other
									// mode to 1.
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = 0;
									if (unionData.sceneDevice.getAirModel() == 2) {
										myConfig[4] = 0;
									} else {
										myConfig[4] = 1;
									}
									airmodel.setSelection(myConfig[4]);
									break;
								// Subtype 5 keeps two direction positions. Stored direction 1
								// gives position 0 and anything else gives 1, matching
								// SceneSaveInit, which writes 1 for position 0 and 0 otherwise.
								case 5:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									if (unionData.sceneDevice.getAirDirection() == 1) {
										myConfig[3] = 0;
									} else {
										myConfig[3] = 1;
									}
									airwinddirection.setSelection(myConfig[3]);
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
								case 6:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = unionData.sceneDevice.getAirDirection() - 1;
									airwinddirection.setSelection(myConfig[3]);
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
								// Subtype 13 also has two direction positions: stored 1 gives 0
								// and any other value gives 1. SceneSaveInit writes 1 or 3 back.
								case 13:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									if (unionData.sceneDevice.getAirDirection() == 1) {
										myConfig[3] = 0;
									} else {
										myConfig[3] = 1;
									}
									airwinddirection.setSelection(myConfig[3]);
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
								// Subtype 11 uses an offset of 5 for temperature, so a stored 20
								// gives position 15. It has no speed or direction, and both stay
								// at position 0.
								case 11:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 5;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = 0;
									myConfig[3] = 0;
									if (unionData.sceneDevice.getAirModel() == 2) {
										myConfig[4] = 0;
									} else {
										myConfig[4] = 1;
									}
									airmodel.setSelection(myConfig[4]);
									break;
								// Speeds above 5 skip one stored value: a stored 7 gives position
								// 5, and a stored 3 gives position 2. SceneSaveInit adds 1 below
								// position 5 and 2 from position 5 on, so both values round-trip.
								case 10:
									Log.d("场景添加", "showActionDialog: 格力空调");
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									if (unionData.sceneDevice.getAirSpeed() > 5) {
										myConfig[2] = unionData.sceneDevice.getAirSpeed() - 2;
									} else {
										myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									}
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = 0;
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
								// Subtype 12 uses a temperature offset of 5 and a mode offset of
								// 2, so stored mode 2 becomes position 0.
								case 12:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 5;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = 0;
									myConfig[4] = unionData.sceneDevice.getAirModel() - 2;
									airmodel.setSelection(myConfig[4]);
									break;
								// Speeds above 4 subtract 3, so a stored 7 gives position 4;
								// SceneSaveInit adds 3 from position 4 on and turns it back into
								// 7. Lower speeds subtract 1.
								case 16:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									if (unionData.sceneDevice.getAirSpeed() > 4) {
										myConfig[2] = unionData.sceneDevice.getAirSpeed() - 3;
									} else {
										myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									}
									airwindspeed.setSelection(myConfig[2]);
									if (unionData.sceneDevice.getAirDirection() == 1) {
										myConfig[3] = 0;
									} else {
										myConfig[3] = 1;
									}
									airwinddirection.setSelection(myConfig[3]);
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
								case 9:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = unionData.sceneDevice.getAirDirection() - 1;
									airwinddirection.setSelection(myConfig[3]);
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
								// Speeds above 5 subtract 3 and lower ones subtract 2: a stored 7
								// gives position 4 and a stored 4 gives 2. SceneSaveInit adds 2
								// below position 4 and 3 from position 4 on.
								case 8:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									if (unionData.sceneDevice.getAirSpeed() > 5) {
										myConfig[2] = unionData.sceneDevice.getAirSpeed() - 3;
									} else {
										myConfig[2] = unionData.sceneDevice.getAirSpeed() - 2;
									}
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = unionData.sceneDevice.getAirDirection() - 1;
									airwinddirection.setSelection(myConfig[3]);
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
								// Subtype 14 has two speed positions: stored 2 gives 0 and any
								// other value gives 1, and SceneSaveInit writes 2 or 4.
								// Temperature uses an offset of 18.
								case 14:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 18;
									airtemperature.setSelection(myConfig[1]);
									if (unionData.sceneDevice.getAirSpeed() == 2) {
										myConfig[2] = 0;
									} else {
										myConfig[2] = 1;
									}
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = 0;
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
								case 15:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 19;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = 0;
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
								// Subtype 7 offsets temperature by 19 and both speed and mode by
								// 2, the same offsets SceneSaveInit adds back.
								case 7:
									Log.d("场景添加", "showActionDialog: +日立空调");
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 19;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 2;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = 0;
									myConfig[4] = unionData.sceneDevice.getAirModel() - 2;
									airmodel.setSelection(myConfig[4]);
									break;
								// A subtype without its own case uses the same plain offsets as
								// subtypes 6 and 9: temperature minus 16, and speed, direction and
								// mode minus 1.
								default:
									Log.d("场景添加", "showActionDialog: 其他空调");
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = unionData.sceneDevice.getAirDirection() - 1;
									airwinddirection.setSelection(myConfig[3]);
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
							}
							// Stored switch status 1 gives power position 0 and anything else
							// gives 1. SceneSaveInit writes 1 for position 0 and 2 otherwise.
							if (unionData.sceneDevice.getSwitchStatus() == 1) {
								myConfig[0] = 0;
							} else {
								myConfig[0] = 1;
							}
							airpower.setSelection(myConfig[0]);
							mSpnPattern.setSelection(0);
							setMusicDisplay(false);
							// Both breaks leave the scene-type switch, so every connect-type-3
							// action skips the device type 4 block and the common-key defaults
							// below. The delay field is still filled afterwards.
							break;
						}
						break;
					}

					if(unionData.sceneDevice.getDeviceType() == 4) {
						if (unionData.sceneDevice.getConnectType() == 3) {
							airtemperature.setSelection(unionData.sceneDevice.getAirTemp()-16);
							if(unionData.sceneDevice.getSwitchStatus()==1){
								airpower.setSelection(0);
							}else{
								airpower.setSelection(1);
							}
							airwindspeed.setSelection(unionData.sceneDevice.getAirSpeed()-1);
							airwinddirection.setSelection(unionData.sceneDevice.getAirDirection()-1);
							airmodel.setSelection(unionData.sceneDevice.getAirModel()-1);
						}
						// Key operation is the default pattern, and the music fields stay hidden.
						mSpnPattern.setSelection(0);
						setMusicDisplay(false);
						break;
					}

					// Common key
					mSpnPattern.setSelection(0);
					setMusicDisplay(false);
					break;
				}
				case 4: {// defence area scene

					// Position 2 of the scene-type spinner is the defence-area row. The empty
					// DefenceArea parameter routes SpinnerSelectedTask to the host query, whose
					// result selects the stored area while mIsLoadingDevice is set.
					mSpnSceneType.setSelection(2, true);
					setDisplay(3);

					DefenceArea defenceArea = new DefenceArea();
					new SpinnerSelectedTask(QueryType.QUERY_DEFENCE_AREA)
							.execute(defenceArea);// Must initial this spinner

					// Area status 1 selects action position 1. selectUnionSceneDevData copied this
					// status from the action's switch status.
					if (unionData.defenceArea.getAreaStatus() == 1) {
						mSpnDefenceAct.setSelection(1, true);// Defence
					} else {
						mSpnDefenceAct.setSelection(0, true);// Undefence
					}

					// Area ID 1 forces action position 1 and locks the spinner, the same rule the
					// area listener applies to position 0.
					if (unionData.defenceArea.getAreaID() == 1) {// All in
																	// all off
						mSpnDefenceAct.setSelection(1, true);// Defence
						mSpnDefenceAct.setEnabled(false);// Disable spinner
					}

					int i = 0;
					for (i = 0; i < mSpnHost.getCount(); i++) {
						Host host = (Host) mSpnHost.getItemAtPosition(i);
						if (host.getHostID() == unionData.sceneDevice
								.getHostID()) {
							mSpnHost.setSelection(i, true);
							break;
						}
					}

					break;
				}
				default:
					break;
				}
				// Every update pre-fills the stored delay, whatever the scene type.
				mEdtDelay.setText("" + unionData.sceneDevice.getDelay());
				break;
			}

			mSpnDevType
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Each device-type change rebuilds the dependent spinners, starting
							// from the first query of the matching chain.
							initByDevTypePostion(arg2);
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

			mSpnDefenceArea
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// The first area always gets action position 1, with the spinner
							// locked; any other area unlocks it.
							if (arg2 == 0) {// Default all in all off
								mSpnDefenceAct.setSelection(1, true);// Defence
								mSpnDefenceAct.setEnabled(false);// Disable
																	// spinner
							} else {
								mSpnDefenceAct.setEnabled(true);// Enable spinner
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

			/** Scene Type selected listener **/
			mSpnSceneType
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View arg1, int pos, long arg3) {

							// Positions 0 to 2 match scene types 0, 1 and 2 in SceneSaveInit. The
							// device rows appear here, but their queries start from the
							// device-type listener.
							switch (pos) {
							case 0:// Wireless Scene
								mPatternLL.setVisibility(View.GONE);
								setMusicDisplay(false);
								setDisplay(0);
								mSpnWirelessScene.setSelection(0);
								break;
							case 1:// Wired Device
								setDisplay(1);
								break;
							case 2:// Defence Area Operation
								mPatternLL.setVisibility(View.GONE);
								setMusicDisplay(false);
								setDisplay(3);

								DefenceArea defenceArea = new DefenceArea();
								new SpinnerSelectedTask(
										QueryType.QUERY_DEFENCE_AREA)
										.execute(defenceArea);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

			mSpnPattern.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// Position 1, music operation, hides the key row and shows the music and voice
					// fields that SceneSaveInit validates. Position 0 brings the key row back.
					switch (arg2) {
					case 0:// Key Operation
						setMusicDisplay(false);
						mSpnDevKey.setVisibility(View.VISIBLE);
                        mTvDevKey.setVisibility(View.VISIBLE);
						break;
					case 1: {// Music operation
						setMusicDisplay(true);
						mSpnDevKey.setVisibility(View.GONE);
                        mTvDevKey.setVisibility(View.GONE);
					}
						break;
					default:
						break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});

			mActionDialog.show();
		}

	}

    /**
     * Lists mAllHost_WithBlankItem, so position 0 is always the blank item. SceneSaveInit casts
     * the selection to Host and reads its ID.
     */
    private void initHostSpinner() {
        // 主机选择
        ArrayAdapter<Host> adapter = new ArrayAdapter<Host>(this,
                android.R.layout.simple_spinner_item, mAllHost_WithBlankItem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnHost.setAdapter(adapter);
    }

    private void initSceneTypeSpinner() {
        // 场景类型选择
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.scene_types,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnSceneType.setAdapter(adapter);
    }

    private void initWirelessSceneSpinner() {
        ArrayAdapter<WirelessScene> adapter1 = new ArrayAdapter<WirelessScene>(this,
                android.R.layout.simple_spinner_item, mAllWirelessScenes);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnWirelessScene.setAdapter(adapter1);
    }

    private void initPatternSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.pattern_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnPattern.setAdapter(adapter);
    }
    /**
     * Generic temperature list installed when the dialog opens; the overload below replaces it
     * once a wired device is chosen.
     */
    private void initAirTemperatureSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlytemperature,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airtemperature.setAdapter(adapter);
    }

    /**
     * Picks the temperature list for a wired device. Only device type 12 on connect type 2 has
     * subtype-specific lists; every other case keeps the base list. In update mode it restores
     * myConfig[1]; for an add it starts at position 0.
     */
    private void initAirTemperatureSpinner(WiredDevice mWiredDevice, int mActionType) {
        int idtemp=R.array.air_onlytemperature;
        if(mWiredDevice!=null){
            Log.d("场景添加","品牌类型: "+mWiredDevice.getSubType());
            // some sub types of wired device type 12 use their own temperature range
            if(mWiredDevice.getDeviceType()==12){
                if(mWiredDevice.getConnectType()==2){
                    if(7==mWiredDevice.getSubType()||15==mWiredDevice.getSubType()){
                        // Subtypes 7 and 15 get their own list. SceneSaveInit adds 19 to the
                        // position for them, so position 3 saves as 22.
                        idtemp=R.array.air_onlytemperature2;
                    }else if(12==mWiredDevice.getSubType()){
                        idtemp=R.array.air_onlytemperature3;
                    }else if(11==mWiredDevice.getSubType()){
                        idtemp=R.array.air_onlytemperature4;
                    }else if(14==mWiredDevice.getSubType()){
                        idtemp=R.array.air_onlytemperature5;
                    }else{
                        Log.d("场景添加","温度: 16-30");
                    }
                }
            }
        }else{
            Log.d("场景添加","设备为空");
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                idtemp,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airtemperature.setAdapter(adapter);
        if (mActionType==3){
            airtemperature.setSelection(myConfig[1]);
        }else{
            airtemperature.setSelection(0);
        }
    }
    private void initairpowerSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlyairpower,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airpower.setAdapter(adapter);
    }
    /**
     * The device is not used; only the starting position differs, myConfig[0] for an update and 0
     * for an add.
     */
    private void initairpowerSpinner(WiredDevice mWiredDevice, int mActionType) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlyairpower,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airpower.setAdapter(adapter);
        if (mActionType==3){
            airpower.setSelection(myConfig[0]);
        }else{
            airpower.setSelection(0);
        }
    }

    private void initAirWindSpeedSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlywindspeed,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airwindspeed.setAdapter(adapter);
    }

    /**
     * Picks the wind speed list by subtype for device type 12 on connect type 2. Subtype 11 hides
     * the row and keeps the base list, and SceneSaveInit saves speed 0 for it. In update mode it
     * restores myConfig[2].
     */
    private void initAirWindspeedSpinner(WiredDevice mWiredDevice, int mActionType) {
        int speedId = R.array.center_aircondition_speed;;
        if(mWiredDevice==null){
            Log.d("场景添加","模式: 设备为空");
        }else{
            if(mWiredDevice.getDeviceType()==12){
                if(mWiredDevice.getConnectType()==2){
                    switch (mWiredDevice.getSubType()){
                        case 6:
                            speedId = R.array.center_aircondition_speed2;
                            break;
                        case 7:
                            speedId = R.array.center_aircondition_speed3;
                            break;
                        case 8:
                            speedId = R.array.center_aircondition_speed4;
                            break;
                        case 10:
                            speedId = R.array.center_aircondition_speed5;
                            break;
                        case 11:
                            mActionDialog.findViewById(R.id.air_windspeed).setVisibility(View.GONE);
                            mActionDialog.findViewById(R.id.spinner_windspeed).setVisibility(View.GONE);
                            break;
                        case 14:
                            speedId = R.array.center_aircondition_speed6;
                            break;
                        case 16:
                            speedId = R.array.center_aircondition_speed7;
                            break;
                    }
                }
            }
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                speedId,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airwindspeed.setAdapter(adapter);
        if (mActionType==3){
            airwindspeed.setSelection(myConfig[2]);
        }else{
            airwindspeed.setSelection(0);
        }
    }

    private void initAirWindDirectionSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlywinddirection,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airwinddirection.setAdapter(adapter);
    }

    /**
     * Picks the wind direction list by subtype. The subtypes that hide the row are saved with
     * direction 0 by SceneSaveInit; subtypes 5, 13 and 16 get their own lists. In update mode it
     * restores myConfig[3].
     */
    private void initAirWindDirectionSpinner(WiredDevice mWiredDevice, int mActionType) {
        int directId = R.array.center_aircondition_direction;;
        if(mWiredDevice==null){
            Log.d("场景添加","风向: 设备为空");
        }else{
            if(mWiredDevice.getDeviceType()==12){
                if(mWiredDevice.getConnectType()==2){
                    switch (mWiredDevice.getSubType()){
                        case 4:
                        case 7:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                            // Nothing here makes these views visible again, so they stay hidden
                            // for the rest of this dialog; a new dialog is built on each open.
                            mActionDialog.findViewById(R.id.air_winddirection).setVisibility(View.GONE);
                            mActionDialog.findViewById(R.id.spinner_winddirection).setVisibility(View.GONE);
                            break;
                        case 5:
                            directId = R.array.center_aircondition_direction1;
                            break;
                        case 13:
                            directId = R.array.center_aircondition_direction2;
                            break;
                        case 16:
                            directId = R.array.center_aircondition_direction3;
                            break;
                    }
                }
            }
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                directId,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airwinddirection.setAdapter(adapter);

        if (mActionType==3){
            airwinddirection.setSelection(myConfig[3]);
        }else{
            airwinddirection.setSelection(0);
        }
    }

    private void initAirModelSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlyairmodel,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airmodel.setAdapter(adapter);
    }
    /**
     * Subtypes 4 and 11 share a mode list saved as 2 or 5. Subtypes 7 and 12 share a list saved as
     * position plus 2. Others keep the base list. In update mode it restores myConfig[4].
     */
    private void initAirModelSpinner(WiredDevice mWiredDevice, int mActionType) {
        int modelId = R.array.air_onlyairmodel;;
        if(mWiredDevice==null){
            Log.d("场景添加","模式: 设备为空");
        }else{
            if(mWiredDevice.getDeviceType()==12){
                if(mWiredDevice.getConnectType()==2){
                    switch (mWiredDevice.getSubType()){
                        case 4:
                        case 11:
                            modelId = R.array.center_aircondition_pattern2;
                            break;
                        case 7:
                        case 12:
                            modelId = R.array.center_aircondition_pattern4;
                            break;
                    }
                }
            }
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, modelId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airmodel.setAdapter(adapter);
        if (mActionType==3){
            airmodel.setSelection(myConfig[4]);
        }else{
            airmodel.setSelection(0);
        }

    }

    /**
     * Converts a device-type spinner position to a device type and starts the matching query
     * chain. A position without a type gives -1, which starts nothing.
     */
    private void initByDevTypePostion(int position) {
        int devType = getDeviceTypeByItemPosition(position);
        initByDevType(devType);
    }

    /**
     * Device types fall into three chains: 0, 1, 2 and 13 start with floors (a query with no
     * parameter); 3 to 10 list infrared devices of that type; 11, 12 and 14 list wired devices of
     * that type. Any other value, such as -1, changes nothing.
     */
    private void initByDevType(int devType) {
        switch (devType) {
            case 0:
            case 1:
            case 2:
            case 13:
                setDisplay(1);
                new SpinnerSelectedTask(QueryType.QUERY_FLOOR).execute();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                setDisplay(2);
                InfraredDevice device = new InfraredDevice();
                device.setDeviceType(devType);
                new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV).execute(device);
                break;
            case 11:
            case 12:
            case 14:
                setDisplay(2);
                WiredDevice wiredDevice = new WiredDevice();
                wiredDevice.setDeviceType(devType);
                new SpinnerSelectedTask(QueryType.QUERY_WIRED_DEV).execute(wiredDevice);
                break;
        }
    }

    /**
     * 设备类型的位置映射
     */
    private int getDevTypeItemPositionByDeviceType(int devType) {
        // Inverse of getDeviceTypeByItemPosition; it must stay in step with that method and with
        // R.array.all_device_types. Type 13 sits at position 1, pushing types 1 to 12 down one
        // place, so type 5 is at position 6. An unknown type gives -1.
        int position = -1;
        switch (devType) {
            case 0:
                position = 0;
                break;
            case 1:
                position = 2;
                break;
            case 2:
                position = 3;
                break;
            case 3:
                position = 4;
                break;
            case 4:
                position = 5;
                break;
            case 5:
                position = 6;
                break;
            case 6:
                position = 7;
                break;
            case 7:
                position = 8;
                break;
            case 8:
                position = 9;
                break;
            case 9:
                position = 10;
                break;
            case 10:
                position = 11;
                break;
            case 11:
                position = 12;
                break;
            case 12:
                position = 13;
                break;
            case 13:
                position = 1;
                break;
            case 14:
                position = 14;
                break;
        }

        return position;
    }

    private int getDeviceTypeByItemPosition(int position) {
        // Maps a position in R.array.all_device_types to a device type. Position 1 is type 13,
        // positions 2 to 13 are types 1 to 12, and position 14 is type 14; any other position
        // gives -1.
        int devType = -1;
        switch (position) {
            case 0:
                devType = 0;
                break;
            case 1:
                devType = 13;
                break;
            case 2:
                devType = 1;
                break;
            case 3:
                devType = 2;
                break;
            case 4:
                devType = 3;
                break;
            case 5:
                devType = 4;
                break;
            case 6:
                devType = 5;
                break;
            case 7:
                devType = 6;
                break;
            case 8:
                devType = 7;
                break;
            case 9:
                devType = 8;
                break;
            case 10:
                devType = 9;
                break;
            case 11:
                devType = 10;
                break;
            case 12:
                devType = 11;
                break;
            case 13:
                devType = 12;
                break;
            case 14:
                devType = 14;
                break;
        }
        return devType;
    }

    /**
     * 初始化设备类型选择
     */
    private void initDevTypeSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.all_device_types,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevType.setAdapter(adapter);
    }

    /**
     * Clears the device spinner when a level above it turns out empty, so no device from an
     * earlier query stays selectable.
     */
    private void setEmptyDevSpinner() {
        ArrayAdapter<WirelessDevice> adapter1 = new ArrayAdapter<WirelessDevice>(this,
                android.R.layout.simple_spinner_item,
                new ArrayList<WirelessDevice>());
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevice.setAdapter(adapter1);
    }

    private void setEmptyDevKeySpinner() {
        ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item,
                new CharSequence[]{});
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevKey.setAdapter(adapter2);
    }

    /**
     * With floors, every floor selection queries that floor's rooms. With none, the listener is
     * removed, the lower spinners are cleared and the progress dialog is closed, because no later
     * step will close it.
     */
    private void initFloorSpinner(List<Floor> floors) {
        ArrayAdapter<Floor> adapter = new ArrayAdapter<Floor>(this,
                android.R.layout.simple_spinner_item,
                floors);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnFloor.setAdapter(adapter);

        if (floors != null && floors.size() > 0)
            mSpnFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    new SpinnerSelectedTask(QueryType.QUERY_ROOM).execute(floors.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        else {
            mSpnFloor.setOnItemSelectedListener(null);
            setEmptyDevSpinner();
            setEmptyDevKeySpinner();
            mProgressDynDialog.dismiss();
        }
    }

    private void initRoomSpinner(final List<Room> rooms) {
        ArrayAdapter<Room> adapter = new ArrayAdapter<Room>(this,
                android.R.layout.simple_spinner_item,
                rooms);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnRoom.setAdapter(adapter);


        // 由于房间改变了,房间里的设备信息也跟着变化,所以设备与设备事件应该也跟着联动
        if (rooms != null && rooms.size() > 0)
            mSpnRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The device type comes from the type spinner and the room ID from the chosen
                    // room, so the device list matches both.
                    int devType = getDeviceTypeByItemPosition(mSpnDevType.getSelectedItemPosition());
                    WirelessDevice device = new WirelessDevice();
                    device.setDeviceType(devType);
                    device.setRoomID(rooms.get(position).getRoomID());
                    new SpinnerSelectedTask(QueryType.QUERY_WIRELESS_DEV).execute(device);
                }
            });
        else {
            mSpnRoom.setOnItemSelectedListener(null);
            setEmptyDevSpinner();
            setEmptyDevKeySpinner();
            mProgressDynDialog.dismiss();
        }
    }

    /**
     * Lists the areas returned by the host query; the area listener in showActionDialog applies
     * the position 0 rule.
     */
    private void initDefenceAreaSpinner(List<DefenceArea> areas) {
        ArrayAdapter<DefenceArea> adapter = new ArrayAdapter<DefenceArea>(this,
                android.R.layout.simple_spinner_item,
                areas);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDefenceArea.setAdapter(adapter);
    }

    private void initDefenceStatusSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.defence_setting_status_spinner,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDefenceAct.setAdapter(adapter);
    }

    /**
     * Exactly one of the three lists is expected to be non-null, and it picks the branch:
     * wireless, then infrared, otherwise wired. Each non-empty branch installs a listener that
     * loads keys for the chosen device; an empty list clears the key spinner and closes the
     * progress dialog.
     */
    private void initDeviceSpinner(
            final List<WirelessDevice> wirelessDevices,
            final List<InfraredDevice> infraredDevices,
            final List<WiredDevice> wiredDevices) {
        if (wirelessDevices != null) {
            mPatternLL.setVisibility(View.GONE);
            maironly.setVisibility(View.GONE);
            ArrayAdapter<WirelessDevice> adapter = new ArrayAdapter<WirelessDevice>(this,
                    android.R.layout.simple_spinner_item, wirelessDevices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevice.setAdapter(adapter);
            if (wirelessDevices.size() > 0) {
                mSpnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // At step 3 of the update chain, the key query runs so that its result can
                        // restore the stored switch status. At any other time the switch-status
                        // list is shown directly; it is the same list that query installs.
                        if (mLoadingStep == 3) {
                            new SpinnerSelectedTask(QueryType.QUERY_WIRELESS_DEV_KEY)
                                    .execute(wirelessDevices.get(position));
                        } else {
                            initDevKeySpinner(null, null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                setEmptyDevKeySpinner();
                mProgressDynDialog.dismiss();
            }
        } else if (infraredDevices != null) {
            ArrayAdapter<InfraredDevice> adapter = new ArrayAdapter<InfraredDevice>(this,
                    android.R.layout.simple_spinner_item, infraredDevices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevice.setAdapter(adapter);
            if (infraredDevices.size() != 0) {
                mSpnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        InfraredDevice device = infraredDevices.get(position);
                        // Cleared on every selection, so only a type 4 device leaves it set.
                        booleanair = 0;
                        // Type 10 on connect type 2 uses the pattern row and the host's music
                        // keys, and in update mode the selected entry's pattern decides whether
                        // the key row or the music fields show. Other connect types list the
                        // device's infrared keys.
                        if(device.getDeviceType() == 10) {
                            if (!isAdd) {
                                UnionSceneDevData unionData = (UnionSceneDevData)mSceneItemListAdapter
                                        .getItem(mSceneItemListAdapter.getSelectedPosition());
                                if (device.getConnectType() == 2) {
                                    mPatternLL.setVisibility(View.VISIBLE);
                                    maironly.setVisibility(View.GONE);
                                    setMusicBg(device);
                                    if (unionData.sceneDevice.getPattern() == 1) {
                                        mSpnPattern.setSelection(0);
                                        mSpnDevKey.setVisibility(View.VISIBLE);
                                        mTvDevKey.setVisibility(View.VISIBLE);
                                        setMusicDisplay(false);
                                    } else {
                                        mSpnPattern.setSelection(1);
                                        mSpnDevKey.setVisibility(View.GONE);
                                        mTvDevKey.setVisibility(View.GONE);
                                        setMusicDisplay(true);
                                    }
                                } else {
                                    InfraredDevKey key = new InfraredDevKey();
                                    key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                    mPatternLL.setVisibility(View.GONE);
                                    maironly.setVisibility(View.GONE);
                                    mSpnDevKey.setVisibility(View.VISIBLE);
                                    mTvDevKey.setVisibility(View.VISIBLE);
                                    setMusicDisplay(false);
                                    new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                                }
                            }else {
                                if (device.getConnectType() == 2) {
                                    mPatternLL.setVisibility(View.VISIBLE);
                                    maironly.setVisibility(View.GONE);
                                    mSpnPattern.setSelection(0);
                                    setMusicBg(device);
                                } else {
                                    InfraredDevKey key = new InfraredDevKey();
                                    key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                    mPatternLL.setVisibility(View.GONE);
                                    maironly.setVisibility(View.GONE);
                                    mSpnDevKey.setVisibility(View.VISIBLE);
                                    mTvDevKey.setVisibility(View.VISIBLE);
                                    setMusicDisplay(false);
                                    new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                                }
                            }
                        } else if(device.getDeviceType() == 3
                                || device.getDeviceType() == 5
                                || device.getDeviceType() == 6
                                || device.getDeviceType() == 7
                                || device.getDeviceType() == 8) {
                            if (device.getConnectType() == 3) {
                                NewInfraredKey key = new NewInfraredKey();
                                key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                mPatternLL.setVisibility(View.GONE);
                                maironly.setVisibility(View.GONE);
                                mSpnDevKey.setVisibility(View.VISIBLE);
                                mTvDevKey.setVisibility(View.VISIBLE);
                                setMusicDisplay(false);
                                new SpinnerSelectedTask(QueryType.QUERY_TV_KEY).execute(key);
                            } else {
                                InfraredDevKey key = new InfraredDevKey();
                                key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                mPatternLL.setVisibility(View.GONE);
                                maironly.setVisibility(View.GONE);
                                mSpnDevKey.setVisibility(View.VISIBLE);
                                mTvDevKey.setVisibility(View.VISIBLE);
                                setMusicDisplay(false);
                                new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                            }
                        }  else if(device.getDeviceType() == 4) {
                            // Set for every type 4 device whatever its connect type; it is
                            // cleared above whenever another device is selected.
                            booleanair = 1;
                            // On connect type 3 the key row is hidden and the air-condition row is
                            // shown. The QUERY_AIR_KEY result fills no spinner and only ends the
                            // update chain; SceneSaveInit reads the air spinners instead of a key.
                            if (device.getConnectType() == 3) {
                                NewInfraredKey key = new NewInfraredKey();
                                key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                mPatternLL.setVisibility(View.GONE);
                                mSpnDevKey.setVisibility(View.GONE);
                                mTvDevKey.setVisibility(View.GONE);
                                maironly.setVisibility(View.VISIBLE);
                                setMusicDisplay(false);
                                new SpinnerSelectedTask(QueryType.QUERY_AIR_KEY).execute(key);
                            }else{
                                InfraredDevKey key = new InfraredDevKey();
                                key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                mPatternLL.setVisibility(View.GONE);
                                maironly.setVisibility(View.GONE);
                                mSpnDevKey.setVisibility(View.VISIBLE);
                                mTvDevKey.setVisibility(View.VISIBLE);
                                setMusicDisplay(false);
                                new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                            }

                        } else {
                            InfraredDevKey key = new InfraredDevKey();
                            key.setDeviceID(infraredDevices.get(position).getDeviceID());
                            mPatternLL.setVisibility(View.GONE);
                            mSpnDevKey.setVisibility(View.VISIBLE);
                            mTvDevKey.setVisibility(View.VISIBLE);
                            setMusicDisplay(false);
                            new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                setEmptyDevKeySpinner();
                mProgressDynDialog.dismiss();
            }
        } else {
            mPatternLL.setVisibility(View.GONE);
            maironly.setVisibility(View.GONE);
            ArrayAdapter<WiredDevice> adapter = new ArrayAdapter<WiredDevice>(this,
                    android.R.layout.simple_spinner_item, wiredDevices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevice.setAdapter(adapter);
            if (wiredDevices.size() != 0) {
                mSpnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Wired devices always query their keys, even when the key row is hidden,
                        // because SceneSaveInit needs a selected key and stores its ID. Connect
                        // type 2 also rebuilds the five air spinners for this device's subtype.
                        tempWiredDevice = wiredDevices.get(position);
                        if(wiredDevices.get(position).getConnectType() == 2) {
                            WiredDevKey key = new WiredDevKey();
                            key.setDeviceID(wiredDevices.get(position).getId());
                            new SpinnerSelectedTask(QueryType.QUERY_WIRED_DEV_KEY).execute(key);
                            mPatternLL.setVisibility(View.GONE);
                            mSpnDevKey.setVisibility(View.GONE);
                            mTvDevKey.setVisibility(View.GONE);
                            maironly.setVisibility(View.VISIBLE);
                            setMusicDisplay(false);
                            initairpowerSpinner(tempWiredDevice,myActionType);
                            initAirTemperatureSpinner(tempWiredDevice,myActionType);
                            initAirModelSpinner(tempWiredDevice,myActionType);
                            initAirWindspeedSpinner(tempWiredDevice,myActionType);
                            initAirWindDirectionSpinner(tempWiredDevice,myActionType);
                        }else{
                            WiredDevKey key = new WiredDevKey();
                            key.setDeviceID(wiredDevices.get(position).getId());
                            new SpinnerSelectedTask(QueryType.QUERY_WIRED_DEV_KEY).execute(key);
                            maironly.setVisibility(View.GONE);
                            mSpnDevKey.setVisibility(View.VISIBLE);
                            mTvDevKey.setVisibility(View.VISIBLE);
                            setMusicDisplay(false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                setEmptyDevKeySpinner();
                mProgressDynDialog.dismiss();
            }
        }
    }

    // Picks the stored music keys named in the big or small host's key list and loads them.
    protected void setMusicBg(InfraredDevice device) {
        List<MusicKey> keys = new ArrayList<MusicKey>();
        List<MusicKey> musicKeys = mLocalService.selectMusicKey();
        // Music host 1 uses the big key list and anything else the small one. Keys come out in the
        // resource array's order; a name without a stored key is skipped, and the first stored key
        // with a matching name is taken.
        if(device.getMusicHost() == 1) {
            String[] bigBgKey = getResources().getStringArray(R.array.big_bg_music_keys);
            for(int i=0; i<bigBgKey.length; i++) {
                for(int j=0; j<musicKeys.size(); j++ ) {
                    if(bigBgKey[i].equals(musicKeys.get(j).getKeyName())) {
                        keys.add(musicKeys.get(j));
                        break;
                    }
                }
            }
        } else {
            String[] smallBgKey = getResources().getStringArray(R.array.small_bg_music_keys);
            for(int i=0; i<smallBgKey.length; i++) {
                for(int j=0; j<musicKeys.size(); j++ ) {
                    if(smallBgKey[i].equals(musicKeys.get(j).getKeyName())) {
                        keys.add(musicKeys.get(j));
                        break;
                    }
                }
            }
        }
        // The list itself is the task parameter. doInBackground returns it unchanged, and
        // onPostExecute installs it as the key list.
        new SpinnerSelectedTask(QueryType.QUERY_MUSIC_KEY).execute(keys);
    }
    protected void setMusicDisplay(boolean isOrder) {
        if(isOrder) {
            mMusicLL.setVisibility(View.VISIBLE);
        } else {
            mMusicLL.setVisibility(View.GONE);
        }
    }

    /**
     * With no key lists, the switch-status list is shown, and SceneSaveInit stores the selected
     * position as the switch status, so the array order defines the stored values. Device types 0
     * and 13 use their own variant of that array. The progress dialog is dismissed as the last
     * step of a chain.
     */
    private void initDevKeySpinner(List<InfraredDevKey> infraredDevKeys,
                                   List<WiredDevKey> wiredDevKeys) {
        if (infraredDevKeys == null && wiredDevKeys == null) {
            int arrayResId = R.array.wirelessdev_switch_status;
            int devType = getDeviceTypeByItemPosition(mSpnDevType.getSelectedItemPosition());
            if(devType == 0 || devType == 13) {
                arrayResId = R.array.wirelessdev_switch_status_without_pause;
            }
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayResId,
                    android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevKey.setAdapter(adapter);
        } else if (infraredDevKeys != null) {
            ArrayAdapter<InfraredDevKey> adapter = new ArrayAdapter<InfraredDevKey>(this,
                    android.R.layout.simple_spinner_item, infraredDevKeys);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevKey.setAdapter(adapter);
        } else {
            ArrayAdapter<WiredDevKey> adapter = new ArrayAdapter<WiredDevKey>(this,
                    android.R.layout.simple_spinner_item, wiredDevKeys);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevKey.setAdapter(adapter);
        }
        mProgressDynDialog.dismiss();
    }

    /**
     * Music keys replace whatever the key spinner held. SceneSaveInit casts the selection to
     * MusicKey when the pattern is key operation.
     */
    private void initMusicKeySpinner(List<MusicKey> musicKeys) {
        ArrayAdapter<MusicKey> adapter = new ArrayAdapter<MusicKey>(this, android.R.layout.simple_spinner_item, musicKeys);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevKey.setAdapter(adapter);
    }

    private void initTvKeySpinner(List<NewInfraredKey> newInfraredKeys) {
        ArrayAdapter<NewInfraredKey> adapter = new ArrayAdapter<NewInfraredKey>(this, android.R.layout.simple_spinner_item, newInfraredKeys);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevKey.setAdapter(adapter);
    }

    // Shows only the sub-controls (label and spinner by index) that belong to the given type.
    private void setDisplay(int type) {
        // Type 0 shows only rows 0 and 6, and type 1 shows rows 1 to 5. Type 2 shows rows 1, 4 and
        // 5 and hides floor and room (2 and 3), because infrared and wired devices are listed by
        // type alone. Type 3 shows only the area and action rows.
        switch (type) {
            case 0:
                for (int i = 0; i < mSubTextViews.length; i++) {
                    if (i == 0 || i == 6) {
                        mSubSpinners[i].setVisibility(View.VISIBLE);
                        mSubTextViews[i].setVisibility(View.VISIBLE);
                    } else {
                        mSubTextViews[i].setVisibility(View.GONE);
                        mSubSpinners[i].setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < mSubTextViews.length; i++) {
                    if (i == 0 || i == 6 || i==7 || i==8) {
                        mSubTextViews[i].setVisibility(View.GONE);
                        mSubSpinners[i].setVisibility(View.GONE);
                    } else {
                        mSubSpinners[i].setVisibility(View.VISIBLE);
                        mSubTextViews[i].setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < mSubTextViews.length; i++) {
                    if (i == 0 || i == 2 || i ==3 || i == 6 || i==7 || i==8) {
                        mSubTextViews[i].setVisibility(View.GONE);
                        mSubSpinners[i].setVisibility(View.GONE);
                    } else {
                        mSubSpinners[i].setVisibility(View.VISIBLE);
                        mSubTextViews[i].setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < mSubTextViews.length; i++) {
                    if (i == 7 || i == 8) {
                        mSubSpinners[i].setVisibility(View.VISIBLE);
                        mSubTextViews[i].setVisibility(View.VISIBLE);
                    }else {
                        mSubTextViews[i].setVisibility(View.GONE);
                        mSubSpinners[i].setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

	/**
	 * 根据界面输入生成场景动作设备
	 * 
	 * @return 输入有效时返回 true
	 */
	private boolean SceneSaveInit() {
		// Returns false after showing a toast when the delay or a required selection is missing or
		// invalid. actSceneDevice may then be partly filled, and DialogBtnClickListener does not
		// send it.
		boolean result = true;
		String strDelay = mEdtDelay.getText().toString().trim();
		// Tools.validateDelayTime decides acceptance; a blank field that it accepts leaves the
		// delay at 0.
		if (!Tools.validateDelayTime(strDelay)) {
			Toast.makeText(this, R.string.invalidate_delay,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		int delay = 0;
		if (strDelay != null && !"".equals(strDelay)) {
			delay = Integer.parseInt(strDelay);
		}
		// A new object is built on every call. For an update, DialogBtnClickListener copies the
		// stored ID and order ID onto it afterwards.
		actSceneDevice = new SceneDevice();
		actSceneDevice.setSceneID(mParentScene.getSceneID());
		actSceneDevice.setDelay(delay);
		
		int selectedoption = mSpnDevType.getSelectedItemPosition();
		int devType = getDeviceTypeByItemPosition(selectedoption);
		
		// Scene-type positions 0, 1 and 2 stand for wireless scene, device and defence area.
		// Position 0 is stored directly as scene type 0 at the end.
		int sceneType = mSpnSceneType.getSelectedItemPosition();
		if (sceneType == 1) {
			actSceneDevice.setDeviceType(devType);
			switch (devType) {
			case 0:
			case 1:
			case 2:
			case 13:
				// Wireless devices get scene type 1 and store the key spinner's position as the
				// switch status; position 2, for example, becomes switch status 2.
				if (mSpnDevice.getSelectedItem() != null) {
					actSceneDevice.setSceneType(1);
					WirelessDevice wirelessDevice = (WirelessDevice) mSpnDevice
							.getSelectedItem();
					actSceneDevice.setDeviceID(wirelessDevice.getId());
					int switchPostion = mSpnDevKey.getSelectedItemPosition();
					actSceneDevice.setSwitchStatus(switchPostion);
				} else {
					Toast.makeText(this, R.string.scenedev_act_no_dev_alert,
							Toast.LENGTH_SHORT).show();
					result = false;
				}

				break;
			case 11:
			case 12:
			case 14:
				// Wired devices need a selected key, even air-condition devices whose key row is
				// hidden, because the key's ID becomes the action's device ID.
				if (mSpnDevKey.getSelectedItem() != null) {
					
					WiredDevice wiredDevice = (WiredDevice) mSpnDevice
							.getSelectedItem();
					
					
					// Connect type 2 converts every air spinner position to a stored value by
					// subtype. Power position 0 is stored as 1 and any other position as 2.
					if(wiredDevice.getConnectType() == 2){
						int switchstatus = airpower.getSelectedItemPosition();
						if (switchstatus == 0) {
							switchstatus = 1;
						} else {
							switchstatus = 2;
						}
						actSceneDevice.setSwitchStatus(switchstatus);
						
						//温度
						int airtempnum;
						// Temperature is the position plus a per-subtype offset: 16 by default, 19
						// for subtypes 7 and 15, 5 for 11 and 12, and 18 for 14. Subtype 7 at
						// position 3 stores 22.
						switch (wiredDevice.getSubType()) 
						{
						case 4:
						case 5:
						case 6:
						case 8:
						case 9:
						case 10:
						case 13:
						case 16:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+16);
							
							break;
						case 7:
						case 15:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+19);
							break;
						case 11:
						case 12:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+5);
							break;
						case 14:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+18);
							break;
						default:
							airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+16);
							break;
						}
						
						//风速
						int airspeednum;
						// Speed is the position plus 1 for most subtypes and plus 2 for subtype 7.
						// Subtype 8 adds 2 below position 4 and 3 from there (position 3 saves as
						// 5, position 4 as 7). Subtype 10 switches at position 5 and subtype 16 at
						// 4. Subtype 14 stores 2 or 4; subtype 11 and unknown subtypes store 0.
						switch (wiredDevice.getSubType()) 
						{
						case 4:
						case 5:
						case 9:
						case 12:
						case 13:
						case 15:
							airspeednum = airwindspeed.getSelectedItemPosition();
							actSceneDevice.setAirSpeed(airspeednum+1);
							break;
						case 6:
							airspeednum = airwindspeed.getSelectedItemPosition();
							actSceneDevice.setAirSpeed(airspeednum + 1);
						    break;
						case 7:
							airspeednum = airwindspeed.getSelectedItemPosition();
							actSceneDevice.setAirSpeed(airspeednum + 2);
							break;
						case 8:
							if(airwindspeed.getSelectedItemPosition() < 4){
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 2);	
							}else{
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 3);	
							}
							break;
						case 10:
							if(airwindspeed.getSelectedItemPosition() < 5){
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 1);
							}else{
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 2);
							}
							break;
						case 11:
							actSceneDevice.setAirSpeed(0);
							break;
						case 14:
							if(airwindspeed.getSelectedItemPosition() == 0)
							{
								actSceneDevice.setAirSpeed(2);
							}else{
								actSceneDevice.setAirSpeed(4);
							}
							break;
						case 16:
							if(airwindspeed.getSelectedItemPosition() < 4){
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 1);
							}
							else{
								airspeednum = airwindspeed.getSelectedItemPosition();
								actSceneDevice.setAirSpeed(airspeednum + 3);
							}
							break;
						default:
							actSceneDevice.setAirSpeed(0);
							break;
						}
						
						//风向
						int airdirection;
						// Subtypes whose direction row is hidden store 0. Subtype 5 stores 1 for
						// position 0 and 0 otherwise, and subtype 13 stores 1 or 3. Subtypes 6, 8,
						// 9 and 16 store the position plus 1; unknown subtypes store 0.
						switch (wiredDevice.getSubType()) 
						{
						case 4:
						case 7:
						case 10:
						case 11:
						case 12:
						case 14:
						case 15:
							airdirection = 1;
							actSceneDevice.setAirDirection(airdirection-1);
							break;
						case 5:
							if(airwinddirection.getSelectedItemPosition() == 0){
								airdirection = 1;
								actSceneDevice.setAirDirection(airdirection);
							}else{
								airdirection = 0;
								actSceneDevice.setAirDirection(airdirection);
							}
							break;
						case 6:
						case 8:
						case 9:
						case 16:
							airdirection = airwinddirection.getSelectedItemPosition();
							actSceneDevice.setAirDirection(airdirection+1);
							break;
						case 13:
							if(airwinddirection.getSelectedItemPosition() == 0){
								actSceneDevice.setAirDirection(1);
							}else{
								actSceneDevice.setAirDirection(3);
							}
							break;
						default:
							actSceneDevice.setAirDirection(0);
							break;
						}
						//模式
						int airmodelnum;
						// Subtypes 4 and 11 store mode 2 for position 0 and 5 otherwise, and
						// subtypes 7 and 12 store the position plus 2. The other listed subtypes
						// store the position plus 1; unknown subtypes store 0.
						switch (wiredDevice.getSubType()) {
						case 4:
						case 11:
							if(airmodel.getSelectedItemPosition() == 0){
								actSceneDevice.setAirModel(2);
							}else{
								actSceneDevice.setAirModel(5);
							}
							break;
						case 7:
						case 12:
							airmodelnum = airmodel.getSelectedItemPosition();
							actSceneDevice.setAirModel(airmodelnum+2);
							break;
						case 5:
						case 6:
						case 8:
						case 9:
						case 10:
						case 13:
						case 14:
						case 15:
						case 16:
							airmodelnum = airmodel.getSelectedItemPosition();
							actSceneDevice.setAirModel(airmodelnum+1);
							break;
						default:
							actSceneDevice.setAirModel(0);
							break;
						}
						// Air-condition wired actions are saved with scene type 3 and connect type
						// 3. The device ID is the key's ID, the music field holds the key's device
						// ID, and the music host is Tools.getRealSubtype of the subtype. The
						// update dialog relies on connect type 3 to restore them.
						actSceneDevice.setSceneType(3);
						WiredDevKey wiredDevKey = (WiredDevKey) mSpnDevKey
								.getSelectedItem();
						actSceneDevice.setDeviceID(wiredDevKey.getId());
						actSceneDevice.setConnectType(3);
						actSceneDevice.setMusic(wiredDevKey.getDeviceID());	
						actSceneDevice.setMusicHost(Tools.getRealSubtype(wiredDevice
								.getSubType()));
					}else{
						// Other wired actions use the same scene type and connect type but store
						// the raw subtype as music host.
						actSceneDevice.setConnectType(3);
						actSceneDevice.setSceneType(3);
						WiredDevKey wiredDevKey = (WiredDevKey) mSpnDevKey
								.getSelectedItem();
						actSceneDevice.setDeviceID(wiredDevKey.getId());
						actSceneDevice.setMusicHost(wiredDevice.getSubType());
					}
				} else {
					Toast.makeText(this, R.string.scenedev_act_no_dev_alert,
							Toast.LENGTH_SHORT).show();
					result = false;
				}
				
				break;
			default:
				
				// booleanair lets a type 4 infrared device through with an empty key spinner,
				// since its key row is hidden; every other infrared device needs a selected key.
				if (booleanair == 1 || mSpnDevKey.getSelectedItem() != null) {
					InfraredDevice infraredDevice = (InfraredDevice) mSpnDevice
							.getSelectedItem();
					int connectType = infraredDevice.getConnectType();
					// Connect type 2 stores the device ID. Pattern position 1 means music, with
					// validated music and voice numbers; position 0 is a key operation that stores
					// the music key's ID.
					if (connectType == 2) {
						actSceneDevice.setMusicHost(infraredDevice
								.getMusicHost());
						actSceneDevice.setConnectType(2);
						actSceneDevice.setDeviceID(((InfraredDevice) mSpnDevice
								.getSelectedItem()).getDeviceID());

						if (mSpnPattern.getSelectedItemPosition() == 1) {
							actSceneDevice.setPattern(2);
							String strMusic = mEdtMusic.getText()
									.toString().trim();
							if ("".equals(strMusic)
									|| !Tools.validateMusic(strMusic)) {
								Toast.makeText(this,
										R.string.scenedev_act_music_alarm,
										Toast.LENGTH_SHORT).show();
								result = false;
								// This break leaves the device-type switch, skipping
								// setSceneType(2), and the method returns false.
								break;
							}
							int music = Integer.parseInt(strMusic);
							actSceneDevice.setMusic(music);
							String strVoice = mEdtVoice.getText()
									.toString().trim();

							if ("".equals(strVoice)
									|| !Tools.validateVoice(strVoice)) {
								Toast.makeText(this,
										R.string.scenedev_act_voice_alarm,
										Toast.LENGTH_SHORT).show();
								result = false;
								break;
							}
							int voice = Integer.parseInt(strVoice);
							actSceneDevice.setVoice(voice);

						} else {
							actSceneDevice.setPattern(1);
							MusicKey key = (MusicKey) mSpnDevKey
									.getSelectedItem();
							// In update mode the chosen key is also stored on the selected list
							// entry; the reload after saving replaces that entry.
							if (!isAdd) {
								UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
										.getItem(mSceneItemListAdapter
												.getSelectedPosition());
								unionData.musicKey = key;
							}
							actSceneDevice.setMusicID(key.getMusicID());
						}
					} else if (connectType == 3) {
						// Air-condition devices on connect type 3 use fixed offsets: temperature
						// is the position plus 16, speed, direction and mode are the position plus
						// 1, and power is 1 or 2. booleanair is reset so the next save starts
						// clear.
						if(booleanair == 1){
							booleanair = 0;
							int airswitchstatus = airpower.getSelectedItemPosition();
							if (airswitchstatus == 0) {
								airswitchstatus = 1;
							} else {
								airswitchstatus = 2;
							}
							actSceneDevice.setSwitchStatus(airswitchstatus);
							//温度
							int airtempnum = airtemperature.getSelectedItemPosition();
							actSceneDevice.setAirTemp(airtempnum+16);
							//风速
							int airspeednum = airwindspeed.getSelectedItemPosition();
							actSceneDevice.setAirSpeed(airspeednum+1);
							//风向
							int airdirection = airwinddirection.getSelectedItemPosition();
							actSceneDevice.setAirDirection(airdirection+1);
							//模式
							int airmodelnum = airmodel.getSelectedItemPosition();
							actSceneDevice.setAirModel(airmodelnum+1);
							actSceneDevice.setDeviceID(((InfraredDevice) mSpnDevice
									.getSelectedItem()).getDeviceID());
							actSceneDevice.setMusicHost(infraredDevice.getMusicHost());
							actSceneDevice.setConnectType(3);
							
						}else{
							// Other connect-type-3 devices store the chosen NewInfraredKey's index
							// in the music ID field, which selectUnionSceneDevData and getView
							// read back with selectNewInfraredKey.
							NewInfraredKey key = (NewInfraredKey) mSpnDevKey
									.getSelectedItem();
							actSceneDevice.setDeviceID(((InfraredDevice) mSpnDevice
									.getSelectedItem()).getDeviceID());
							actSceneDevice.setMusicHost(infraredDevice
									.getMusicHost());
							actSceneDevice.setConnectType(3);
							actSceneDevice.setMusicID(key.getKeyIndex());
						}
						
					} else {
						// Remaining infrared devices store the chosen key's own ID as the device
						// ID, with connect type 1. selectUnionSceneDevData later finds the device
						// through that key.
						InfraredDevKey key = (InfraredDevKey) mSpnDevKey
								.getSelectedItem();
						actSceneDevice.setDeviceID(key.getId());
						actSceneDevice.setConnectType(1);
					}
					actSceneDevice.setSceneType(2);

				} else {
					Toast.makeText(this, R.string.scenedev_act_no_dev_alert,
							Toast.LENGTH_SHORT).show();
					result = false;
				}

				break;
			}
		} else if (sceneType == 2) {
			// Defence actions store the area ID as device ID, the action position as switch
			// status, and the chosen host's ID. selectUnionSceneDevData copies that status onto
			// the area when the list is rebuilt.
			DefenceArea area = (DefenceArea) mSpnDefenceArea.getSelectedItem();
			if (area != null) {
				actSceneDevice.setSceneType(4);
				actSceneDevice.setDeviceID(area.getAreaID());
				int switchPostion = mSpnDefenceAct.getSelectedItemPosition();
				actSceneDevice.setSwitchStatus(switchPostion);
				Host host = (Host) mSpnHost.getSelectedItem();
				actSceneDevice.setHostID(host.getHostID());
			} else {
				Toast.makeText(this, "获取防区失败!!!", Toast.LENGTH_SHORT).show();
				result = false;
			}
		} else {
			// Wireless-scene actions store the scene ID and the ID of the host chosen in the host
			// spinner.
			WirelessScene wirelessScene = (WirelessScene) mSpnWirelessScene
					.getSelectedItem();
			actSceneDevice.setSceneType(sceneType);
			actSceneDevice.setDeviceID(wirelessScene.getSceneID());
			Host host = (Host) mSpnHost.getSelectedItem();
			actSceneDevice.setHostID(host.getHostID());
		}
		return result;
	}

	/**
	 * Uses the public drag fields. R.id.img_dev is the icon view that getView fills, so that icon
	 * is the drag handle.
	 */
	public DragSortController buildController(DragSortListView dslv) {

		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.img_dev);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	/**
	 * Looks up the records an action refers to, following a path set by its scene type. An unknown
	 * scene type or a null action yields null, and the callers still add that null to the list.
	 * Runs on background threads from InitThread and SceneDeviceTask.
	 */
	private UnionSceneDevData selectUnionSceneDevData(SceneDevice dev) {
		UnionSceneDevData retCach = null;
		if (dev != null) {
			retCach = new UnionSceneDevData();
			retCach.sceneDevice = dev;
			switch (dev.getSceneType()) {
			case 0:
				retCach.wirelessScene = mLocalService.selectWirelessScene(dev
						.getDeviceID());
				retCach.host = mLocalService.selectHost(retCach.sceneDevice
						.getHostID());

				break;
			case 1:
				WirelessDevice wdev = mLocalService.selectWirelessDevice(dev
						.getDeviceID());
				// Wireless devices reach their host through the device, then the room and floor;
				// the room supplies the host ID.
				Room room = mLocalService.selectRoom(wdev.getRoomID());
				Floor fl = mLocalService.selectFloor(room.getFloorID());
				retCach.wirelessDevice = wdev;
				retCach.floor = fl;
				retCach.room = room;
				retCach.host = mLocalService.selectHost(retCach.room
						.getHostID());
				break;
			case 2:
				// For infrared actions, connect type 2 resolves a music key and connect type 3 a
				// NewInfraredKey from the music ID. Other connect types hold a key ID as the
				// device ID and reach the device through that key. The host always comes from the
				// infrared device.
				if (dev.getConnectType() == 2) {
					retCach.infraredDevice = mLocalService
							.selectInfraredDevice(dev.getDeviceID());
					retCach.musicKey = mLocalService.selectMusicKey(dev
							.getMusicID());

				} else if (dev.getConnectType() == 3) {
					retCach.infraredDevice = mLocalService
							.selectInfraredDevice(dev.getDeviceID());
					retCach.newInfraredKey = mLocalService
							.selectNewInfraredKey(dev.getMusicID());
				} else {
					InfraredDevKey infKey = mLocalService
							.selectInfraredDevKey(dev.getDeviceID());
					InfraredDevice dev1 = mLocalService
							.selectInfraredDevice(infKey.getDeviceID());
					retCach.infraredDevice = dev1;

					retCach.infraredDevKey = infKey;
				}
				retCach.host = mLocalService.selectHost(retCach.infraredDevice
						.getHostID());
				break;
			case 3:
				// Wired actions hold a key ID as the device ID; the device, and then its host, are
				// found through that key.
				WiredDevKey key = mLocalService.selectWiredDevKey(dev
						.getDeviceID());
				WiredDevice wdev1 = mLocalService.selectWiredDevice(key
						.getDeviceID());
				retCach.wiredDevice = wdev1;
				retCach.wiredDevKey = key;
				retCach.host = mLocalService.selectHost(retCach.wiredDevice
						.getHostID());

				break;
			case 4:
				DefenceArea area = mLocalService
						.selectDefenceAreaByAreaID(dev.getDeviceID());
				// The action's switch status overwrites the area's status on the returned object,
				// so getView and the update dialog show what this action sets, not the stored area
				// state.
				int stid = dev.getSwitchStatus();
				area.setAreaStatus(stid);
				retCach.defenceArea = area;
				retCach.host = mLocalService.selectHost(retCach.sceneDevice
						.getHostID());
				break;
			default:
				retCach = null;
				break;
			}
		}
		return retCach;
	}
	/**
	 * Reads mAllSceneDevUnionData on every call instead of keeping its own copy, so replacing that
	 * field and notifying is enough to show new data.
	 */
	private class SceneItemListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int mSelectedPosition = -1;

		public SceneItemListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public void notifyDataSetChanged() {
			// Keeps the selection inside the list after a removal: with 3 entries left and
			// position 3 selected, the selection moves to position 2. Each call moves it back by
			// one position at most.
			if (this.getCount() < mSelectedPosition + 1) {
				mSelectedPosition -= 1;
			}
			super.notifyDataSetChanged();
		}

		public void remove(int arg0) {
			mAllSceneDevUnionData.remove(arg0);
			this.notifyDataSetChanged();
		}

		public void insert(UnionSceneDevData item, int arg0) {
			mAllSceneDevUnionData.add(arg0, item);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mAllSceneDevUnionData.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllSceneDevUnionData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public int getSelectedPosition() {
			return mSelectedPosition;
		}

		public void setSelectedPosition(int selectedPosition) {
			this.mSelectedPosition = selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_sceneitem,null);
			}
			// With no selection, the first row drawn becomes selected, so the delete and update
			// buttons have a target whenever rows are drawn.
			if (mSelectedPosition < 0) {
				mSelectedPosition = position;
			}
			TextView tvSceneDevTypeName = (TextView) convertView.findViewById(R.id.tv_scenedev_type_name);
			TextView tvSceneDevName = (TextView) convertView.findViewById(R.id.tv_scenedev_name);
			TextView tvSceneDevId = (TextView) convertView.findViewById(R.id.tv_scenedev_id);
			TextView tvSceneDevMusic = (TextView) convertView.findViewById(R.id.tv_scenedev_music);
			TextView tvSceneDevVoice = (TextView) convertView.findViewById(R.id.tv_scenedev_voice);
			TextView tvHost = (TextView) convertView.findViewById(R.id.tv_host);
			ImageView imgSceneDev = (ImageView) convertView.findViewById(R.id.img_dev);

			String typeName = "";
			String devName = "";
			String music="";
			String voice="";
			UnionSceneDevData unionData = mAllSceneDevUnionData.get(position);
			// Text for each scene type is built inside the try. On any exception the row still
			// gets its icon, host and number, with whatever text was built up to that point.
			try {
				switch (unionData.sceneDevice.getSceneType()) {
				case 0: // wireless scene
					typeName = mResources.getString(R.string.wireless_scene);
					devName = unionData.wirelessScene.getSceneName();
					break;
				case 1: // wireless device
					typeName = WirelessDevice.getWirelessDevTypeName(SceneItemListActivity.this,unionData.sceneDevice.getDeviceType());
					devName = unionData.floor.getFloorName() + "  "+ unionData.room.getRoomName() + "  "+ unionData.wirelessDevice.getDeviceName() + "  "+ WirelessDevice.getSwitchStatusName(SceneItemListActivity.this,unionData.sceneDevice.getSwitchStatus());
					break;
				case 2: // infrared device
					typeName = InfraredDevice.getInfraredDevTypeName(SceneItemListActivity.this, unionData.sceneDevice.getDeviceType());
					if(unionData.sceneDevice.getConnectType()==2){
						if(unionData.sceneDevice.getPattern()==2){
							 music=getResources().getString(R.string.scenedev_act_music_num)+": "+unionData.sceneDevice.getMusic();
							 voice=getResources().getString(R.string.scenedev_act_music_title)+": "+unionData.sceneDevice.getVoice();
							 devName = unionData.infraredDevice.getDeviceName();
						}else{
							// Key-operation rows look up the music key in the store each time the
							// row is drawn.
							MusicKey musicKey=mLocalService.selectMusicKey(unionData.sceneDevice.getMusicID());
							devName = unionData.infraredDevice.getDeviceName() + "  "+ musicKey.getKeyName();
						}
					}else if(unionData.sceneDevice.getConnectType()==3){
						NewInfraredKey newInfraredKey = mLocalService.selectNewInfraredKey(unionData.sceneDevice.getMusicID());
						// Type 4 air actions show power, temperature and labels for the stored
						// speed, direction and mode codes. An unknown code falls back to the label
						// used for code 1.
						if(unionData.sceneDevice.getDeviceType() == 4){
							String power;
							if(unionData.sceneDevice.getSwitchStatus() == 1){
								power = "开启";
							}else{
								power = "关闭";
							}
							String temp = unionData.sceneDevice.getAirTemp() + "℃";
							Log.e("----------123", String.valueOf(unionData.sceneDevice.getAirSpeed()));
							String airspeed ;
							switch (unionData.sceneDevice.getAirSpeed()) {
							case 1 : 
								airspeed = "自动";
								break;
							case 2 : 
								airspeed = "低";
								break;
							case 3 : 
								airspeed = "中";
								break;
							case 4 : 
								airspeed = "高";
								break;
							default : 
								airspeed = "自动";
								break;
							}
							String airdic;
							switch (unionData.sceneDevice.getAirDirection()) {
							case 1 : 
								airdic = "自动";
								break;
							case 2 : 
								airdic = "上";
								break;
							case 3 : 
								airdic = "中";
								break;
							case 4 : 
								airdic = "下";
								break;
							default : 
								airdic = "自动";
								break;
							}
							String airmodel;
							switch (unionData.sceneDevice.getAirModel()) {
							case 1 : 
								airmodel = "自动";
								break;
							case 2 : 
								airmodel = "制冷";
								break;
							case 3 : 
								airmodel = "抽湿";
								break;
							case 4 : 
								airmodel = "送风";
								break;
							case 5 : 
								airmodel = "制热";
								break;
							default : 
								airmodel = "自动";
								break;
							}
							devName = power + " " + temp + " " + airspeed + " " + airdic + " " + airmodel;
						}else{
							devName = unionData.infraredDevice.getDeviceName() + "  "+ newInfraredKey.getKeyName();
						}
					}else{
						if (unionData.infraredDevKey != null) {
							devName = unionData.infraredDevice.getDeviceName() + "  "+ unionData.infraredDevKey.getKeyName();
						}
					}
					break;
				case 3: // wired device
					typeName = WiredDevice.getWiredDevTypeName(SceneItemListActivity.this,unionData.sceneDevice.getDeviceType());
					// Wired air rows use the Tools helpers for the speed, direction and mode
					// labels. Subtype 5 is the exception: its direction has two labels, chosen by
					// whether the value is 1.
					if(unionData.wiredDevice.getConnectType()==2){
						String power;
						if(unionData.sceneDevice.getSwitchStatus() == 1){//开关状态
							power = "开启";
						}else{
							power = "关闭";
						}
						String temp = unionData.sceneDevice.getAirTemp() + "℃";
						String airSpeed = Tools.getAirCondtionSpeed(unionData.sceneDevice.getAirSpeed());
						String airDic;
						if(5 == unionData.wiredDevice.getSubType()){
							if(1 == unionData.sceneDevice.getAirDirection()){
								airDic = "摆动";
							}else{
								airDic = "停止";
							}
						}else{
							airDic = Tools.getAirCondtionDirection(unionData.sceneDevice.getAirDirection());
						}
						String airModel = Tools.getAirCondtionModel(unionData.sceneDevice.getAirModel());
						devName = unionData.wiredDevice.getDeviceName() + "  " + power + " " + temp + " " + airSpeed + " " + airDic + " " + airModel;
					}else{
						devName = unionData.wiredDevice.getDeviceName() + "  "+ unionData.wiredDevKey.getKeyName();
					}
					break;
				case 4: // defence area
					typeName = mResources.getString(R.string.anfang);
					String areaStatus;
					// Status 1 takes entry 1 of the defence status array and anything else entry
					// 0, matching the action spinner's positions.
					if (unionData.defenceArea.getAreaStatus() == 1) {
						areaStatus = mResources.getStringArray(R.array.defence_setting_status_spinner)[1];
					} else {
						areaStatus = mResources.getStringArray(R.array.defence_setting_status_spinner)[0];
					}
					devName = unionData.defenceArea.getAreaName() + "  "+ areaStatus;
					break;
				}
				convertView.setTag(unionData);
			} catch (Exception e) {
				Log.e("SceneDeviceSetting","SceneDevice data error!!! data="+ unionData);
				e.printStackTrace();
			}

			// The icon depends on the scene type: wireless scenes and defence areas have fixed
			// icons, and devices get an icon chosen by device type.
			if (unionData.sceneDevice.getSceneType() == 0) {
				imgSceneDev.setImageResource(R.drawable.changjing);
			} else if(unionData.sceneDevice.getSceneType() == 4){
				imgSceneDev.setImageResource(R.drawable.anfang);
			}else {
				imgSceneDev.setImageResource(NormalDevice.getImgResIdByDevType(unionData.sceneDevice.getDeviceType()));
			}
			tvHost.setText(mResources.getString(R.string.scenedev_act_host)+":"+ (unionData.host==null ? "":unionData.host));
			
			// Pattern 2 rows show the music and voice lines as well as the name.
			if(unionData.sceneDevice.getPattern() == 2){
				tvSceneDevMusic.setVisibility(View.VISIBLE);
				tvSceneDevVoice.setVisibility(View.VISIBLE);
				tvSceneDevName.setVisibility(View.VISIBLE);
				tvSceneDevMusic.setText(music);
				tvSceneDevVoice.setText(voice);
				tvSceneDevName.setText(devName);
			}else{
				tvSceneDevName.setVisibility(View.VISIBLE);
				tvSceneDevMusic.setVisibility(View.GONE);
				tvSceneDevVoice.setVisibility(View.GONE);
				tvSceneDevName.setText(devName);
			}
			
			tvSceneDevTypeName.setText(typeName);
			// The shown number is the row position plus 1, not a stored ID, so it changes when
			// rows are moved.
			tvSceneDevId.setText(mResources.getString(R.string.scene_act_scene_id)+": " + (position + 1));
			if (mSelectedPosition == position) {
				convertView.setBackgroundResource(R.drawable.item_on_selected);
			} else {
				convertView.setBackgroundResource(R.drawable.setting_item_selector);
			}
			return convertView;
		}
	}

	/**
	 * Runs one write or reload against the local store off the UI thread. actionType picks it: 1
	 * add, 2 delete, 3 update, 99 and 100 reload, 101 rewrite the order. The rebuilt list is held
	 * in unionData until onPostExecute installs it on the UI thread.
	 */
	private class SceneDeviceTask extends
	AsyncTask<SceneDevice, Integer, Integer> {
		private int actionType, curPosition = -1, prePosition = -1;
		private List<UnionSceneDevData> unionData;

		public SceneDeviceTask(int actionType) {
			this.actionType = actionType;
		}

		public SceneDeviceTask(int actionType, int curPosition, int prePositon) {
			this.actionType = actionType;
			this.curPosition = curPosition;
			this.prePosition = prePositon;
		}

		@Override
		protected void onPreExecute() {
			if (mProgressDynDialog != null) {
				mProgressDynDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(SceneDevice... params) {
			// -2 means nothing was written. Actions 99 and 100 keep this value, so onPostExecute
			// skips its first switch for them; only action 100 then notifies, through the second
			// switch.
			int res = -2;
			// 99 / 100: reload the list, 101: save the order; these need no parameter
			if ((params != null && params.length > 0)|| actionType == 99|| actionType == 100|| actionType == 101) {
				switch (actionType) {
				case 99:
					mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
					// A new list is built, not modified. onPostExecute puts it in the field the
					// adapter reads, then notifies it.
					unionData = new ArrayList<UnionSceneDevData>();
					for (int i = 0; i < mAllSceneDevs.size(); i++) {
						unionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
					}
					break;
				case 1: // add
					SceneDevice paramsData = params[0];
					// The added device's ID comes back as -1 on failure, and then the list is
					// neither reloaded nor redrawn.
					SceneDevice updateSceneDevice=mLocalService.addSceneDevice(paramsData);
					res =updateSceneDevice.getId();
					if (res != -1) {
						mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
						unionData = new ArrayList<UnionSceneDevData>();
						for (int i = 0; i < mAllSceneDevs.size(); i++) {
							unionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
						}
					}
					break;
				case 2: // delete
					paramsData = params[0];
					// The delete count is 0 when nothing was removed, and then the list is not
					// reloaded.
					res = mLocalService.deleteSceneDevice(paramsData.getId());
					if (res != 0) {
						mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
						unionData = new ArrayList<UnionSceneDevData>();
						for (int i = 0; i < mAllSceneDevs.size(); i++) {
							unionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
						}
					}
					break;
				case 3: // update
					paramsData = params[0];
					res = mLocalService.updateSceneDevice(paramsData);
					if (res != 0) {
						mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
						unionData = new ArrayList<UnionSceneDevData>();
						for (int i = 0; i < mAllSceneDevs.size(); i++) {
							unionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
						}
					}
					break;
				case 100:
					mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
					unionData = new ArrayList<UnionSceneDevData>();
					for (int i = 0; i < mAllSceneDevs.size(); i++) {
						unionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
					}
					break;
				case 101:
					// Each entry's index becomes its order ID, and the loop stops at the first
					// update that returns 0. The list was already rearranged on the UI thread
					// before the task started.
					for (int i = 0; i < mAllSceneDevUnionData.size(); i++) {
						SceneDevice seneDev = mAllSceneDevUnionData.get(i).sceneDevice;
						seneDev.setOrderID(i);
						res = mLocalService.updateSceneDevice(seneDev);
						if (res == 0) {
							break;
						}
					}
					break;
				}
			}

			return res;
		}

		@Override
		protected void onPostExecute(Integer res) {
			// The rebuilt list replaces the adapter's backing list here, on the UI thread, before
			// any notification.
			if (unionData != null) {
				mAllSceneDevUnionData = unionData;
			}
			if (res != -2) {
				switch (actionType) {
				case 1:
					if (res != -1) {
						mSceneItemListAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					if (res != 0) {
						mSceneItemListAdapter.notifyDataSetChanged();
					}
					break;
				case 3:
				case 99:
				case 100:
					if (res != 0) {
						mSceneItemListAdapter.notifyDataSetInvalidated();
					}
					break;
				}
			}
			// Action 100 always notifies, so a clear or copy redraws the list even when nothing
			// changed.
			switch (actionType) {
			case 100:
				mSceneItemListAdapter.notifyDataSetChanged();
				break;
			}
			if (mProgressDynDialog != null) {
				mProgressDynDialog.dismiss();
			}
		}
	}

	/**
	 * One listener for the OK and Cancel buttons of the add/update, rename and learn dialogs.
	 * actionType, set at construction, picks what OK does, and unionData is the entry being
	 * updated, or null.
	 */
	private class DialogBtnClickListener implements View.OnClickListener {
		private Dialog parent;
		private int actionType;
		private UnionSceneDevData unionData;

		public DialogBtnClickListener(Dialog parent, int actionType,UnionSceneDevData unionData) {
			this.parent = parent;
			this.actionType = actionType;
			this.unionData = unionData;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_ok:
				switch (actionType) {
				case 1: // add
					if (SceneSaveInit()) {
						// A new action gets the order ID after the last loaded one. With no loaded
						// actions, its order ID is not set here.
						if (mAllSceneDevs != null&& mAllSceneDevs.size() > 0) {
							actSceneDevice.setOrderID(mAllSceneDevs.get(mAllSceneDevs.size() - 1).getOrderID() + 1);
						}
						(new SceneDeviceTask(1)).execute(actSceneDevice);
						// The dialog closes only when SceneSaveInit accepts the input; invalid
						// input leaves it open and shows a toast.
						parent.dismiss();
					}
					break;
				case 3: // update
					if (SceneSaveInit()) {
						// An update keeps the stored ID and order ID, so the entry keeps its place
						// in the list.
						actSceneDevice.setId(unionData.sceneDevice.getId());
						actSceneDevice.setOrderID(unionData.sceneDevice.getOrderID());
						(new SceneDeviceTask(3)).execute(actSceneDevice);
						parent.dismiss();
					}
					break;
				case 5: // edit scene name
					mProgressDynDialog.show();
					EditText edtTextName = (EditText) parent.findViewById(R.id.edt_scene_name);
					final String sceneName = edtTextName.getText().toString().trim();
					// The name must pass Tools.validateStringLen_GBK with a limit of 8; if it
					// fails, the dialog stays open.
					if(!Tools.validateStringLen_GBK(sceneName, 8)){
						String tips=String.format(mResources.getString(R.string.invalidate_4gbk_name_tips), mResources.getString(R.string.scene_act_scene_name));
						Toast.makeText(SceneItemListActivity.this, tips, Toast.LENGTH_SHORT).show();
						mProgressDynDialog.dismiss();
					}else{
						new Thread() {
							@Override
							public void run() {
								// A clone is saved, so mParentScene takes the new name only after
								// the store reports success. The result goes to
								// mSceneNameSaveHandler on the UI thread.
								Scene scene = mParentScene.clone();
								scene.setSceneName(sceneName);
								int res = mLocalService.updateScene(scene);
								if (res != 0) {
									mParentScene.setSceneName(sceneName);
								}
								mSceneNameSaveHandler.sendEmptyMessage(res);
							}
						}.start();
						// The dialog closes before the save finishes; the handler closes the
						// progress dialog later.
						parent.dismiss();
					}
					break;
				case 6: // learn scene code
					EditText edtTextCode = (EditText) parent.findViewById(R.id.edt_scene_code);
					String strCode = edtTextCode.getText().toString().trim();
					(new SceneLearnTask((Host) mSpnHost.getSelectedItem(),Integer.parseInt(strCode), 254)).execute(0);
					parent.cancel();
					parent = null;
					if (mProgressDynDialog != null) {
						mProgressDynDialog.dismiss();
					}
					break;
				}
				break;
			case R.id.button_cancel:
				// Cancel closes the dialog and any progress dialog, and drops this listener's
				// parent reference.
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
	 * Fills one dialog spinner. doInBackground picks the query from the runtime type of the
	 * parameter and reads the local store, or asks the host for defence areas. onPostExecute
	 * installs the result according to queryType and continues the update chain.
	 */
	private class SpinnerSelectedTask extends AsyncTask<Object, Integer, Object> {

		private QueryType queryType;
		// Selects the error toast shown after a defence area query
		private int tipFlag = 0;

		public SpinnerSelectedTask(QueryType queryType) {
			this.queryType = queryType;
		}

		@Override
		protected void onPreExecute() {

		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			Object o = null;
			// No parameter, or a null one, loads all floors; the floor chain starts this way.
			if (params == null || params.length <= 0 || params[0] == null) {
				o = mLocalService.selectFloors();
			} else {
				Object object = params[0];
				if (object instanceof Floor) {
					Floor floor = (Floor) object;
					o = mLocalService.selectRooms(floor.getFloorID());
				} else if (object instanceof WirelessDevice) {
					WirelessDevice wirelessDevice = (WirelessDevice) object;
					o = mLocalService.selectWirelessDevices(wirelessDevice.getRoomID(),
							wirelessDevice.getDeviceType());
				} else if (object instanceof InfraredDevice) {
					InfraredDevice infraredDevice = (InfraredDevice) object;
					o = mLocalService.selectInfraredDevices(infraredDevice.getDeviceType());
				} else if (object instanceof InfraredDevKey) {
					InfraredDevKey infraredDevKey = (InfraredDevKey) object;
					o = mLocalService.selectInfraredDevKeysByDevID(infraredDevKey.getDeviceID());
				} else if (object instanceof NewInfraredKey) {
					NewInfraredKey newInfraredKey = (NewInfraredKey) object;
					o = mLocalService.selectNewInfraredDevKeyByDevID(newInfraredKey.getDeviceID());
					if (!((List<NewInfraredKey>) o).isEmpty()) {
						Log.e("-----NewInfraredKey", String.valueOf(((List<NewInfraredKey>) o).get(0).getKeyName()));
					}
				} else if (object instanceof List) {
					List<MusicKey> keys = (List<MusicKey>) object;
					o = keys;
				} else if (object instanceof WiredDevice) {
					WiredDevice wiredDevice = (WiredDevice) object;
					o = mLocalService.selectWiredDevices(wiredDevice.getDeviceType());
				} else if (object instanceof WiredDevKey) {
					WiredDevKey wiredDevKey = (WiredDevKey) object;
					o = mLocalService.selectWiredDevKeysByDevID(wiredDevKey.getDeviceID());
				} else if (object instanceof DefenceArea) {
					// Queries the first stored host for its areas and saves each one locally,
					// updating areas whose ID already exists and adding the rest. tipFlag picks
					// the toast: 1 no host, 2 query failed, 3 timed out, 4 network check failed. A
					// later flag overwrites 4, so a failed check followed by a timeout shows the
					// timeout toast.
					CommandOutputParam param = new CommandOutputParam();
					List<DefenceArea> result = new ArrayList<DefenceArea>();
					if (!Tools.checkNetWorkStatus(SceneItemListActivity.this)) {
						result = new ArrayList<DefenceArea>();
						tipFlag = 4;
					}
					if (mAllHost_WithBlankItem.size() > 1) {
						try {
							Host tempHost = mAllHost_WithBlankItem.get(1);
							result = mProtocolService.execDefenceAreasQueryCommand(tempHost, 5000,
									param);
							if (result != null) {
								for (int i = 0; i < result.size(); ++i) {
									if (mLocalService.isDefenceAreaIDExisted(result.get(i).getAreaID())) {
										mLocalService.updateDefenceArea(result.get(i));
									} else {
										mLocalService.addDefenceArea(result.get(i));
									}
								}
							}
						} catch (WaitDataTimeoutException e) {
							result = new ArrayList<DefenceArea>();
							tipFlag = 3;
						} catch (Exception e) {
							result = new ArrayList<DefenceArea>();
							tipFlag = 2;
						}
					} else {
						tipFlag = 1;
						result = new ArrayList<DefenceArea>();
					}
					o = result;

				} else {
					// Any other parameter type falls back to the floor list.
					o = mLocalService.selectFloors();
				}
			}
			return o;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// A null result installs nothing and leaves the chain where it was.
			if (result != null) {
				switch (queryType) {
					case QUERY_FLOOR:
						List<Floor> floors = (List<Floor>) result;
						initFloorSpinner(floors);
						break;
					case QUERY_ROOM:
						List<Room> rooms = (List<Room>) result;
						initRoomSpinner(rooms);
						// Step 1 of the wireless update chain: rooms are loaded for the stored
						// floor, so the stored room is selected. The next device list, at step 2,
						// then selects the stored device.
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnRoom.getCount(); ++i) {
								Room room = (Room) mSpnRoom.getItemAtPosition(i);
								if (room.getRoomID() == unionData.room.getRoomID()) {
									mSpnRoom.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_WIRELESS_DEV:
						List<WirelessDevice> wirelessDevices = (List<WirelessDevice>) result;
						initDeviceSpinner(wirelessDevices, null, null);
						// At step 0, this device list arrives after the initial floor and room
						// selections, so the stored floor is selected next. At step 2 the room is
						// in place, so the stored device is selected, and its listener runs the
						// key query at step 3.
						if (mIsLoadingDevice && 0 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnFloor.getCount(); ++i) {
								Floor floor = (Floor) mSpnFloor.getItemAtPosition(i);
								if (floor.getFloorID() == unionData.floor.getFloorID()) {
									int oldSelectedPosition = mSpnFloor.getSelectedItemPosition();
									// Selecting the position that is already selected fires no
									// listener, so the room query is started directly to keep the
									// chain moving.
									if (i == oldSelectedPosition) {
										SpinnerSelectedTask task = new SpinnerSelectedTask(QueryType.QUERY_ROOM);
										task.execute(floor);
									} else {
										mSpnFloor.setSelection(i, true);
									}
									break;
								}
							}
						} else if (mIsLoadingDevice && 2 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevice.getCount(); ++i) {
								WirelessDevice wirelessDevice = (WirelessDevice) mSpnDevice.getItemAtPosition(i);
								if (wirelessDevice.getId() == unionData.sceneDevice.getDeviceID()) {
									mSpnDevice.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_WIRELESS_DEV_KEY:
						initDevKeySpinner(null, null);
						// Last wireless step: the chain ends, and the stored switch status is
						// selected as the key position.
						if (mIsLoadingDevice && 3 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							if (unionData != null) {
								mSpnDevKey.setSelection(unionData.sceneDevice.getSwitchStatus(),
										true);
							}
						}
						break;
					case QUERY_INFRARED_DEV:
						List<InfraredDevice> infraredDevices = (List<InfraredDevice>) result;
						initDeviceSpinner(null, infraredDevices, null);
						if (mIsLoadingDevice && 0 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevice.getCount(); ++i) {
								InfraredDevice infraredDevice = (InfraredDevice) mSpnDevice.getItemAtPosition(i);
								if (infraredDevice.getDeviceID() == unionData.infraredDevice.getDeviceID()) {
									mSpnDevice.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_INFRARED_DEV_KEY:
						List<InfraredDevKey> infraredDevKeys = (List<InfraredDevKey>) result;
						initDevKeySpinner(infraredDevKeys, null);
						// Step 1 ends the infrared chain, after the device was selected at step 0.
						// For connect type 1, the key whose ID equals the stored device ID is
						// selected.
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							if (unionData.sceneDevice.getConnectType() == 2) {
								for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
									MusicKey musicKey = new MusicKey();
									if (musicKey.getMusicID() == unionData.sceneDevice.getMusicID()) {
										mSpnDevKey.setSelection(i, true);
										break;
									}
								}
							} else if (unionData.sceneDevice.getConnectType() == 3) {
								for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
									NewInfraredKey newInfraredKey = new NewInfraredKey();
									if (newInfraredKey.getKeyIndex() == unionData.sceneDevice.getDeviceID()) {
										mSpnDevKey.setSelection(i, true);
										break;
									}
								}
							} else {

								for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
									InfraredDevKey infraredDevKey = (InfraredDevKey) mSpnDevKey.getItemAtPosition(i);
									if (infraredDevKey.getId() == unionData.sceneDevice.getDeviceID()) {
										mSpnDevKey.setSelection(i, true);
										break;
									}
								}
							}

						}
						break;
					case QUERY_MUSIC_KEY:
						List<MusicKey> musicKeys = (List<MusicKey>) result;
						initMusicKeySpinner(musicKeys);
						// Same ending for music keys: the key whose music ID matches the stored
						// one is selected.
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
								MusicKey musicKey = (MusicKey) mSpnDevKey.getItemAtPosition(i);
								if (musicKey.getMusicID() == unionData.sceneDevice.getMusicID()) {
									mSpnDevKey.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_TV_KEY:

						List<NewInfraredKey> newInfraredKeys = (List<NewInfraredKey>) result;
						initTvKeySpinner(newInfraredKeys);
						// New infrared keys are matched on their key index, which SceneSaveInit
						// stored in the music ID field.
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());

							for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
								NewInfraredKey newInfraredKey = (NewInfraredKey) mSpnDevKey.getItemAtPosition(i);
								if (newInfraredKey.getKeyIndex() == unionData.sceneDevice.getMusicID()) {
									mSpnDevKey.setSelection(i, true);
									break;
								}
							}

						}
						break;
					case QUERY_AIR_KEY:
						List<MusicKey> airKeys = (List<MusicKey>) result;
						// Only ends the update chain; nothing is installed from this result.
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
						}
						break;
					case QUERY_WIRED_DEV:
						List<WiredDevice> wiredDevices = (List<WiredDevice>) result;
						initDeviceSpinner(null, null, wiredDevices);
						// Step 0 selects the stored wired device by ID, and its listener loads
						// that device's keys for step 1.
						if (mIsLoadingDevice && 0 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevice.getCount(); ++i) {
								WiredDevice wiredDevice = (WiredDevice) mSpnDevice.getItemAtPosition(i);
								if (wiredDevice.getId() == unionData.wiredDevice.getId()) {
									mSpnDevice.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_WIRED_DEV_KEY:
						List<WiredDevKey> wiredDevkeys = (List<WiredDevKey>) result;
						initDevKeySpinner(null, wiredDevkeys);
						// Step 1 selects the key whose ID equals the stored device ID and ends the
						// chain.
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
								WiredDevKey wiredDevKey = (WiredDevKey) mSpnDevKey.getItemAtPosition(i);
								if (wiredDevKey.getId() == unionData.sceneDevice.getDeviceID()) {
									mSpnDevKey.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_DEFENCE_AREA:
						List<DefenceArea> areas = (List<DefenceArea>) result;
						initDefenceAreaSpinner(areas);
						// Defence updates use step 0 alone: the stored area is selected and
						// loading ends. The toast for tipFlag shows afterwards, whether or not an
						// update is running.
						if (mIsLoadingDevice && 0 == mLoadingStep) {
							mIsLoadingDevice = false;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDefenceArea.getCount(); ++i) {
								DefenceArea mDefenceArea = (DefenceArea) mSpnDefenceArea.getItemAtPosition(i);
								if (mDefenceArea.getAreaID() == unionData.sceneDevice.getDeviceID()) {
									mSpnDefenceArea.setSelection(i);
									break;
								}
							}
						}
						switch (tipFlag) {
							case 1:
								Toast.makeText(SceneItemListActivity.this, R.string.no_host_associated,
										Toast.LENGTH_SHORT).show();
								break;
							case 2:
								Toast.makeText(SceneItemListActivity.this, R.string.tcp_not_connected_tips,
										Toast.LENGTH_SHORT).show();
								break;
							case 3:
								Toast.makeText(SceneItemListActivity.this, R.string.load_data_timeout,
										Toast.LENGTH_SHORT)
										.show();
								break;
							case 4:
								Toast.makeText(SceneItemListActivity.this, R.string.net_error_msg,
										Toast.LENGTH_SHORT)
										.show();
								break;
						}
						break;
					default:
						break;
				}
			}
		}

	}
	
	// 查询主机已存储的场景编号
		public class sceneSearchTask extends AsyncTask<String, Integer, Integer>
		{
			/**
			 * doInBackground returns RESULT_FAILED after a query and RESULT_CONNECT_FAILED when
			 * the network check fails; onPostExecute treats RESULT_CONNECT_FAILED separately and
			 * every other result alike.
			 */
			private static final int RESULT_SUCCESS = 1;
			private static final int RESULT_FAILED = 2;
			private static final int RESULT_CONNECT_FAILED = 0;
			private static final int RESULT_COUNT_ILLEGAL = 3;
			private static final int RESULT_TIMEOUT = -4;
		
			private CommandOutputParam outputParam=null;
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				if (mProgressDynDialog != null)
					mProgressDynDialog.show();
			}

			@Override
			protected Integer doInBackground(String... strings)
			{
				int iResult = RESULT_FAILED;
				// Without network the search is skipped, listupnum keeps its previous contents,
				// and onPostExecute shows the offline toast.
				if (!Tools.checkNetWorkStatus(SceneItemListActivity.this))
				{
					Log.e("kelan ", "连接失败");
					iResult = RESULT_CONNECT_FAILED;
					return iResult;
				}

				// 查询已上传的场景
				try
				{
					// The list is cleared and then replaced by the host's answer. On IOException
					// the cleared list stays, so the count shows 0.
					listupnum.clear();
					listupnum = mProtocolService.execSceneSearchCommand(
							mCurrentHost, 5000,outputParam);
					
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				return iResult;
			}
			
			@Override
			protected void onPostExecute(Integer s)
			{
				super.onPostExecute(s);
				textViewsumnum.setVisibility(View.VISIBLE);

				switch (s)
				{
				case RESULT_CONNECT_FAILED:
					Toast.makeText(SceneItemListActivity.this, "主机不在线", Toast.LENGTH_SHORT).show();
					textViewsumnum.setVisibility(View.GONE);
					break;
					
				default:
					break;
				}
				if (mProgressDynDialog != null)
					mProgressDynDialog.dismiss();
				// Shows the count of stored numbers over a fixed 30.
				textViewupnum.setText("该主机场景存储容量 " + listupnum.size()
						+ "/30");
				// Each search gets a new adapter, holding the list object current at this point.
				settingListViewAdapter = new SettingListViewAdapter(
						SceneItemListActivity.this, listupnum);
				// SCSProtocol.hostAdjust is shared static state. A value of 3 or 4 hides the text
				// again, and it is reset to -1 after every search, so the next search starts
				// fresh.
				if(SCSProtocol.hostAdjust==3||SCSProtocol.hostAdjust==4){
					textViewsumnum.setVisibility(View.GONE);
				}
				SCSProtocol.hostAdjust=-1;

				listviewup.setAdapter(settingListViewAdapter);
			}
		}
		//场景查询适配器
		class SettingListViewAdapter extends BaseAdapter {

			/**
			 * Selection is kept per adapter and changed by each row's click listener through the
			 * settingListViewAdapter field, which holds the adapter installed by the latest
			 * search.
			 */
			private List<Integer> list;
			private Context context;
			private int mSelectedPosition = -1;

			public SettingListViewAdapter(Context context, List<Integer> list) {
				this.list = list;
				this.context = context;
			}

			// 重写notifyDateSetChange()方法
			@Override
			public void notifyDataSetChanged() {
				// Same clamp as SceneItemListAdapter: the selection moves back one row when it
				// falls past the end.
				if (getCount() < mSelectedPosition + 1) {
					mSelectedPosition--;
				}
				// 最后需要执行父类的方法
				super.notifyDataSetChanged();
			}

			// 设置和获取选中位置的方法
			public int getSelectedPosition() {
				return mSelectedPosition;
			}

			public void setSelectedPosition(int selectedPosition) {
				this.mSelectedPosition = selectedPosition;
			}

		
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

		
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.list_item_setting, null);
				}

				// When no row is selected, the first row drawn becomes the selection, so the
				// delete button has a number to send.
				if (mSelectedPosition < 0)
					mSelectedPosition = position;

				TextView item = (TextView) convertView
						.findViewById(R.id.tv_setting_name);
				item.setText("场景编号  "+String.valueOf(list.get(position)));


				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (settingListViewAdapter.getSelectedPosition() != position) {
							// 重复点击就不多余执行了
							settingListViewAdapter.setSelectedPosition(position);// 再set进来
							settingListViewAdapter.notifyDataSetInvalidated();// adapter数据改变
						}
					}
				});

				if (mSelectedPosition == position) {
					convertView.setBackgroundResource(
							R.drawable.item_on_selected);
				} else {
					convertView.setBackgroundResource(
							R.drawable.setting_item_selector);
				}
				return convertView;
			}
		}
	
	/**
	 * Loads the actions, hosts and wireless scenes off the UI thread, then messages mInitHandler,
	 * which installs the adapter on the UI thread. The UI reads the lists written here only after
	 * that message has arrived.
	 */
	private class InitThread extends Thread
	{
		@Override
		public void run()
		{
			
			//加载当前场景的全部场景设备数据
			mAllSceneDevs = mLocalService
					.selectSceneDevices(mParentScene.getSceneID());
			// Built in store order with one entry per action, so index i matches entry i of
			// mAllSceneDevs.
			mAllSceneDevUnionData = new ArrayList<SceneItemListActivity.UnionSceneDevData>();
			for ( int i = 0; i < mAllSceneDevs.size(); i ++)
			{
				mAllSceneDevUnionData.add(selectUnionSceneDevData(mAllSceneDevs
						.get(i)));
			}
			//加载主机列表数据
			mAllHost_WithBlankItem = mLocalService.selectHosts();
			Host newHost = new Host();
			newHost.setHostName("请选择");
			// The blank item goes first, so host spinners open on it, and a size above 1 signals a
			// real host.
			mAllHost_WithBlankItem.add(0,newHost);
		
			mAllWirelessScenes = mLocalService.selectWirelessScenes();
			
			mInitHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Sends one host-side scene delete: deltenum picks the stored number, and the list is sent
	 * along. Success shows a toast and reruns the search; failure and no connection show toasts.
	 * Other outcomes, such as timeout, no host, or IO and argument errors that leave -2, only
	 * close the progress dialog.
	 */
	public class SceneDeleteTask
			extends
			AsyncTask<List<UnionSceneDevData>, Integer, Integer>
	{
		private static final int RESULT_SUCCESS = 1;
		private static final int RESULT_FAILED = 2;
		private static final int RESULT_NO_HOST = -1;
		private static final int RESULT_CONNECT_FAILED = 0;
		private static final int RESULT_COUNT_ILLEGAL = 3;
		private static final int RESULT_TIMEOUT = -4;

		private Host mCurrentHost;
		private CommandOutputParam outputParam;

		// 删除的时候，选择的删除的序号
		private int deltenum;
		
		public SceneDeleteTask(Host host, int delnum)
		{
			this.mCurrentHost = host;
			this.deltenum = delnum;
			outputParam = new CommandOutputParam();
			
		}

		@Override
		protected void onPreExecute()
		{
			// Reset to -1 before each run; the protocol service receives this object and can
			// change it.
			outputParam.setConnectionType(-1);
			if (mProgressDynDialog != null)
				mProgressDynDialog.show();
		}

		@Override
		protected Integer doInBackground(
				List<UnionSceneDevData>... unionSceneDevDatas)
		{
			int iResult = -2;
			
			// Checks run in order: host, then network, then the command itself.
			if (mCurrentHost == null)
			{
				iResult = RESULT_NO_HOST;
				return iResult;
			}
			if (!Tools.checkNetWorkStatus(SceneItemListActivity.this))
			{
				iResult = RESULT_CONNECT_FAILED;
				return iResult;
			}
			
			try
			{
				Boolean isSucc = mProtocolService.execSceneDeleteCommand(
						mCurrentHost, unionSceneDevDatas[0],
						deltenum, 5000, outputParam);
				if (isSucc)
				{
					iResult = RESULT_SUCCESS;
				} else
				{
					iResult = RESULT_FAILED;
				}
			} catch (WaitDataTimeoutException e)
			{
				iResult = RESULT_TIMEOUT;
				return iResult;
			} catch (IOException e)
			{
			} catch (IllegalArgumentException e)
			{
			}
			return iResult;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			switch (result)
			{
			case RESULT_SUCCESS:
				Toast.makeText(SceneItemListActivity.this,
						R.string.execute_remote_success, Toast.LENGTH_SHORT)
						.show();
				//删除成功后重新查询已存储的场景编号
					new sceneSearchTask().execute();
				
				break;
			case RESULT_FAILED:
				Toast.makeText(SceneItemListActivity.this, "场景删码失败",
						Toast.LENGTH_SHORT).show();
				break;
			case RESULT_CONNECT_FAILED:
				Toast.makeText(SceneItemListActivity.this,
						R.string.tcp_not_connected_tips, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			if (mProgressDynDialog != null)
				mProgressDynDialog.dismiss();
			// The scene list is redrawn whatever the result.
			mSceneItemListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends one learn command to the host with the given code and type. An IOException is printed,
	 * and the task always returns null, so onPostExecute only closes the progress dialog, whatever
	 * happened.
	 */
	public class SceneLearnTask extends AsyncTask<Integer, Integer, Boolean>
	{
		private Host host;
		private int sceneCode;
		private int sceneType;
		private CommandOutputParam outputParam;

		public SceneLearnTask(Host host, int sceneCode, int sceneType)
		{
			this.host = host;
			this.sceneType = sceneType;
			this.sceneCode = sceneCode;
			outputParam = new CommandOutputParam();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (mProgressDynDialog != null)
				mProgressDynDialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			try
			{
				mProtocolService
						.execSceneLearnCommand(host, sceneCode, sceneType,
								outputParam);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (mProgressDynDialog != null)
				mProgressDynDialog.dismiss();
		}
	}

	/**
	 * Sends this scene's displayed actions to the host. On success it reruns the search, so the
	 * list of the host's stored numbers refreshes.
	 */
	public class SceneUpLoadTask
			extends
			AsyncTask<List<UnionSceneDevData>, Integer, Integer>
	{
		private static final int RESULT_SUCCESS = 1;
		private static final int RESULT_FAILED = 2;
		private static final int RESULT_NO_HOST = -1;
		private static final int RESULT_CONNECT_FAILED = 0;
		private static final int RESULT_COUNT_ILLEGAL = 3;
		private static final int RESULT_TIMEOUT = -4;

		private Host mCurrentHost;
		private CommandOutputParam outputParam;

		public SceneUpLoadTask(Host host)
		{
			this.mCurrentHost = host;
			outputParam = new CommandOutputParam();
			
		}

		@Override
		protected void onPreExecute()
		{
			outputParam.setConnectionType(-1);
			if (mProgressDynDialog != null)
				mProgressDynDialog.show();
		}

		@Override
		protected Integer doInBackground(
				List<UnionSceneDevData>... unionSceneDevDatas)
		{
			int iResult = -2;

			// Checks run in order: an empty list gives -2, then a missing host, then the network
			// check. Exceptions map to timeout, connect failure or illegal count.
			if (unionSceneDevDatas[0].isEmpty())
			{
				return iResult;
			}
			if (mCurrentHost == null)
			{
				iResult = RESULT_NO_HOST;
				return iResult;
			}
			if (!Tools.checkNetWorkStatus(SceneItemListActivity.this))
			{
				iResult = RESULT_CONNECT_FAILED;
				return iResult;
			}
		
			try
			{
				Boolean isSucc;
				//上传的数据
				isSucc = mProtocolService.execSceneUpLoadCommand(
					mCurrentHost, unionSceneDevDatas[0], mParentScene,5000,outputParam);
				if (isSucc)
				{
					iResult = RESULT_SUCCESS;
				} else
				{
					iResult = RESULT_FAILED;
				}
			} catch (WaitDataTimeoutException e)
			{
				iResult = RESULT_TIMEOUT;
				return iResult;
			} catch (IOException e)
			{
				iResult = RESULT_CONNECT_FAILED;
			} catch (IllegalArgumentException e)
			{
				iResult = RESULT_COUNT_ILLEGAL;
			}
			return iResult;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			switch (result)
			{
			case RESULT_COUNT_ILLEGAL:
				Toast.makeText(SceneItemListActivity.this,
						R.string.sceneitem_count_illegal, Toast.LENGTH_SHORT)
						.show();
				break;
			case RESULT_SUCCESS:
				// Connection type 1 after the command selects the remote-success message. Any
				// other value, including the -1 set in onPreExecute, selects the upload-success
				// message.
				if (outputParam.getConnectionType() == 1)
				{
					
					Toast.makeText(SceneItemListActivity.this,
							R.string.execute_remote_success,
							Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(SceneItemListActivity.this,
							R.string.execute_upload_success, Toast.LENGTH_SHORT)
							.show();
				}
				new sceneSearchTask().execute();
				break;
			case RESULT_FAILED:
				Toast.makeText(SceneItemListActivity.this,
						R.string.execute_upload_failed, Toast.LENGTH_SHORT)
						.show();
				break;
			case RESULT_CONNECT_FAILED:
				Toast.makeText(SceneItemListActivity.this,
						R.string.tcp_not_connected_tips, Toast.LENGTH_SHORT)
						.show();
				break;
			// 上传超时
			case RESULT_TIMEOUT:
				Toast.makeText(SceneItemListActivity.this,
						R.string.load_data_timeout, Toast.LENGTH_SHORT).show();
				break;
			case RESULT_NO_HOST:
				Toast.makeText(SceneItemListActivity.this,
						R.string.no_host_associated, Toast.LENGTH_SHORT).show();
				break;
			// 场景设备列表为空
			case -2:
				Toast.makeText(SceneItemListActivity.this,
						R.string.sceneitem_null_tips, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			if (mProgressDynDialog != null)
				mProgressDynDialog.dismiss();
		}
	}

}
