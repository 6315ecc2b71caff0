package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.component.PopMenu;
import com.socket.scshd.exception.PermissionException;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handlers here are inner classes that hold the activity, so the lint warning about leaking
 * handlers is suppressed. Shows and edits the devices of one scene, passed in the intent as
 * "scene".
 */
@SuppressLint("HandlerLeak")
public class SceneItemListActivity extends SettingBaseActivity {

	// 场景设备及其关联的数据
	public class UnionSceneDevData {
		public DefenceArea defenceArea;
		public Floor floor;
		public Host host;
		public InfraredDevKey infraredDevKey;
		public InfraredDevice infraredDevice;
		public MusicKey musicKey;
		public NewInfraredKey newInfraredKey;
		public Room room;
		public SceneDevice sceneDevice;
		public WiredDevKey wiredDevKey;
		public WiredDevice wiredDevice;
		public WirelessDevice wirelessDevice;
		public WirelessScene wirelessScene;
	}

	/**
	 * Action codes handed to SceneDeviceTask. ORDER_DOWN is also run after clear and copy, with
	 * actSceneDevice as the argument.
	 */
	private static final int ACTION_TYPE_SCENCE_LEARN = 6;
	protected static final int ACTION_TYPE_SCENCE_NAME = 5;
	protected static final int ACTION_TYPE_ORDER_UP = 99;
	protected static final int ACTION_TYPE_ORDER_DOWN = 100;
	protected static final int ACTION_TYPE_ORDER_MOVE = 101;
	private static final String TAG = "场景添加";
	
	private ImageButton mBtnMenu;
	private PopMenu popMenu;
	
	private ISCSLocalService mLocalService;
	private Scene mParentScene;
	
	private int addOrderId;
	TextView mTvDevKey;
	
	private boolean mIsLoadingDevice = false;
	private int mLoadingStep = 0;
	private List<SceneDevice> mAllSceneDevs;
	private List<UnionSceneDevData> mAllSceneDevUnionData;
	private List<WirelessScene> mAllWirelessScenes;
	private SceneItemListAdapter mSceneItemListAdapter;
	private Dialog mActionDialog;
	private SceneDevice actSceneDevice;
	private Host mHost;
	private int myActionType = 3;
	private List<Host> mAllHost;
	private List<Host> mAllHost_WithBlankItem;
	private Host mCurrentHost;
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

	private Dialog choiceHostDialog;
	private boolean isAdd = true;
	
	private Spinner[] mSubSpinners;
	private TextView[] mSubTextViews;
	private ListView listviewup;
	private List<Integer> listupnum;
	private SettingListViewAdapter settingListViewAdapter;
	private TextView textViewupnu;
	private TextView textViewupnum;
	private View maironly;
	private int[] myConfig;
	private int booleanair = 0;
	private Spinner airpower;
	private Spinner airmodel;
	private Spinner airwinddirection;
	private Spinner airwindspeed;
	private Spinner airtemperature;
	private WiredDevice tempWiredDevice = null;
	private TextView textViewsumnum;
	private TextView textViewtitle;
	private Button cancal;
	private Button buttonupdata;
	private Button buttonDelte;

	public int dragStartMode = 0;
	public boolean removeEnabled = false;
	public int removeMode = 1;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;

	// 拖拽结束后调整列表顺序并保存
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Dropping an item back where it started does nothing, so no save task runs.
			if (from != to) {
				UnionSceneDevData item = (UnionSceneDevData) mSceneItemListAdapter.getItem(from);
				// The item is removed before it is inserted, so "to" is an index into the list
				// without it. Moving row 1 to 4 in a five-row list puts it last.
				mSceneItemListAdapter.remove(from);
				mSceneItemListAdapter.insert(item, to);
				// The task gets both indices so the stored order can follow the new on-screen
				// order.
				new SceneDeviceTask(ACTION_TYPE_ORDER_MOVE, from, to).execute();
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			mSceneItemListAdapter.remove(which);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocalService = SCSLocalService.getInstance(this);
		mService = SCSLocalService.getInstance(this);

		// The same controller draws the floating row and handles the touches, so it must be set as
		// both.
		mController = buildController(mListView);
		mListView.setFloatViewManager(mController);
		mListView.setOnTouchListener(mController);
		mListView.setDragEnabled(dragEnabled);
		myConfig = new int[5];
		//设置拖拽删除的监听
		mListView.setDropListener(onDrop);
		mListView.setRemoveListener(onRemove);

		mParentScene = (Scene) getIntent().getSerializableExtra("scene");
		findViewById(R.id.setting_top_layout).setVisibility(View.VISIBLE);
		 mProtocolService = SCSProtocolService.getInstance();
		
		popMenu = new PopMenu(this, new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
				onPopMenuItemClick(position);

				popMenu.dismiss();
			}
		});
		String[] items = this.getResources().getStringArray(R.array.popmenu_array);
		popMenu.addItems(items);
		
		mEdtSceneName = (EditText) findViewById(R.id.top_edt);
		mBtnMenu = (ImageButton) findViewById(R.id.btn_popmenu);

		mEdtSceneName.setText(mParentScene.getSceneName());
		// The name cannot be edited in place; it is renamed through menu item 0.
		mEdtSceneName.setFocusable(false);
		
		mBtnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);
			}
		});

		// mInitHandler dismisses this dialog once the adapter is set.
		mProgressDynDialog.show();
		new InitThread().start();
	}
	
	private Handler mSceneNameSaveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what == 0 means failure and any other value means success. The progress dialog is
			// closed in both cases.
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
	 * index follows the order of R.array.popmenu_array. Any other index is ignored.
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
									// A PermissionException is only printed. The task below still
									// runs either way.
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

		// Back cancels the dialog and consumes the key.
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
		// Delete and copy share choiceHostDialog, so a dialog that is still showing is never
		// replaced.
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
					// The spinner lists mAllHost, with no blank entry. Spinner position p reads
					// index p + 1 here, so position 0 reads index 1.
					mHost = mAllHost_WithBlankItem.get(position + 1);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			// A one-element array lets the anonymous listener write a flag the method can see.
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

					choiceHostDialog.cancel();
					mSceneItemListAdapter.notifyDataSetChanged();

				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					choiceHostDialog.cancel();
					// Only cancel clears the field. After OK it keeps the closed dialog, which the
					// isShowing check lets be replaced.
					choiceHostDialog = null;
					if (mProgressDynDialog != null) {
						mProgressDynDialog.dismiss();
					}

				}
			});

			ArrayAdapter<Host> adapter = new ArrayAdapter<Host>(this, android.R.layout.simple_spinner_item, mAllHost);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpnHosts.setAdapter(adapter);
			// Dialog的宽度按屏幕宽度比例设置
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			WindowManager.LayoutParams lp = choiceHostDialog.getWindow().getAttributes();
			// Width is the screen width times the shared scale. A scale of 0.5 on a 1080-pixel
			// screen gives 540.
			lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = 0.9f;
			choiceHostDialog.getWindow().setAttributes(lp);
			choiceHostDialog.show();

		}
	}
	
	//场景列表copy
	private void sceneCopyDialog() {

		if (choiceHostDialog == null || !choiceHostDialog.isShowing()) {
			choiceHostDialog = new Dialog(this, R.style.ActionDialogTheme);
			choiceHostDialog.setContentView(R.layout.scenecopy_dialog);

			List<Scene> sceneAll = mService.selectScenes();
			// Returns before show(), leaving an unshown dialog in choiceHostDialog. It is not
			// showing, so the next call builds a new one.
			if (sceneAll.size()==0){
				return;
			}
			// Drops the current scene from the choices so a scene is not offered as a copy source
			// for itself.
			Scene temp = new Scene();
			for (Scene scene : sceneAll){
				if (scene.getSceneID() == mParentScene.getSceneID()){
					temp = scene;
				}
			}
			if (sceneAll.contains(temp)){
				sceneAll.remove(temp);
			}
			// Labels and IDs are built from the same sorted list, so index i in list1 and listnum1
			// is the same scene.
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
					ArrayList<Integer> selectList = myAdapter.getSelectedItem();



							// Devices of all the chosen scenes are collected in selection order
							// and added in one call.
							List<SceneDevice> sceneDevices = new ArrayList<SceneDevice>();
							for (int i = 0; i < selectList.size(); i++) {
								List<SceneDevice> sceneDevices2 = mService.selectSceneDevices(selectList.get(i));
								sceneDevices.addAll(sceneDevices2);
							}
							// If the chosen scenes have no devices, nothing is added. The task
							// still runs and the dialog still closes.
							if (sceneDevices.size() != 0) {
								if (mAllSceneDevs != null && mAllSceneDevs.size() > 0) {
									// New devices start after the last item's order ID. A last
									// order ID of 7 gives 8, and an empty list gives 0.
									addOrderId = mAllSceneDevs.get(mAllSceneDevs.size() - 1).getOrderID() + 1;
								} else {
									addOrderId = 0;
								}

								mService.addSceneDevices(sceneDevices, mParentScene.getSceneID(), addOrderId);
							}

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

	private void scenedelete(Host host, int deltenum) {
		// This local shadows the field, which stays unchanged.
		Host mCurrentHost = host;
		// Snapshot of the adapter rows in on-screen order, taken on the UI thread before the task
		// starts.
		List<UnionSceneDevData> mUnionSceneDevDatas = new ArrayList<UnionSceneDevData>();
		for (int i = 0; i < mSceneItemListAdapter.getCount(); i++) {
			UnionSceneDevData mUnionSceneDevDataItem = (UnionSceneDevData) mSceneItemListAdapter.getItem(i);
			mUnionSceneDevDatas.add(mUnionSceneDevDataItem);
		}
		new SceneDeleteTask(mCurrentHost,deltenum).execute(mUnionSceneDevDatas);
	}
	
	private void showUpLoadDialog(Host host) {
		Host mCurrentHost = host;
		// Same snapshot as in scenedelete, in on-screen order, for the upload task.
		List<UnionSceneDevData> mUnionSceneDevDatas = new ArrayList<UnionSceneDevData>();
		for (int i = 0; i < mSceneItemListAdapter.getCount(); i++) {
			UnionSceneDevData mUnionSceneDevDataItem = (UnionSceneDevData) mSceneItemListAdapter.getItem(i);
			mUnionSceneDevDatas.add(mUnionSceneDevDataItem);
		}
		new SceneUpLoadTask(mCurrentHost).execute(mUnionSceneDevDatas);
	}
	
	private Handler mInitHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The adapter is built here, on the main thread, after the init thread posts.
			// mSceneItemListAdapter is only assigned here.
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
					// Returning true consumes the long press, so onItemClick does not also fire
					// for it.
					return true;
				}
			});

			mProgressDynDialog.dismiss();
		}
	};

}
