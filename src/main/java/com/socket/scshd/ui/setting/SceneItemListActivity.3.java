package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SceneItemListActivity extends SettingBaseActivity {

	private Spinner airtemperature;
	private Spinner airwindspeed;
	private Spinner airmodel;
	private Spinner airwinddirection;

	private List<Host> mAllHost_WithBlankItem;

	private Spinner mSpnHost;
	private Spinner mSpnSceneType;
	private Spinner mSpnWirelessScene;
	private Spinner mSpnDevType;
	private Spinner mSpnFloor;
	private Spinner mSpnRoom;
	private Spinner mSpnDevice;
	private Spinner mSpnDevKey;
	private View mMusicLL;
	private EditText mEdtMusic;
	private EditText mEdtVoice;
	private Spinner mSpnPattern;
	private Spinner mSpnDefenceArea;
	private Spinner mSpnDefenceAct;
	private EditText mEdtDelay;

	private Spinner[] mSubSpinners;// Those all cascade spinner
	private TextView[] mSubTextViews;// Those all cascade textViews

	private Spinner airpower;

	private View mPatternLL;
	private View maironly;

	private int myActionType = 3;
	private int[] myConfig;

	private Dialog mActionDialog;

	private boolean mIsLoadingDevice = false;// A flag for loading scene device
	private int mLoadingStep = 0;// Step flag for loading scene device

    TextView mTvDevKey;

	private boolean isAdd = true;

	public class UnionSceneDevData {
		public SceneDevice sceneDevice;
		public Host host;
		public DefenceArea defenceArea;
		public WirelessScene wirelessScene;

		public Room room;
		public Floor floor;
		public WirelessDevice wirelessDevice;
		public MusicKey musicKey;
		public NewInfraredKey newInfraredKey;
		public InfraredDevice infraredDevice;
		public InfraredDevKey infraredDevKey;
		public WiredDevice wiredDevice;
		public WiredDevKey wiredDevKey;
	}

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
		// actionType 1 means add and 3 means update; no other value sets a title or prefilled
		// fields below. unionData is read only for update, so it need not be filled for add.
		myActionType = actionType;

		// Opens a new dialog only when none is showing, so a repeated tap cannot stack a second
		// dialog or rebind the spinner fields mid-edit.
		if (null == mActionDialog || !mActionDialog.isShowing()) {

			// The && stops before unionData is touched when this is not an update. Only scene type
			// 0 skips the step-by-step loading.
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
			mActionDialog.setContentView(R.layout.action_dialog_sceneitem);

			TextView tvTitle = (TextView) mActionDialog
					.findViewById(R.id.scenedev_act_title);

			final Button btnOk = (Button) mActionDialog
					.findViewById(R.id.button_ok);
			Button btnCancel = (Button) mActionDialog
					.findViewById(R.id.button_cancel);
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

			// Kept in the same order as mSubTextViews, so index i in one names the spinner whose
			// label is index i in the other.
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
			// These fills must come before the switch below, which selects positions in these
			// spinners by index.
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

			// Scales the dialog to a fraction of the screen width; with a scale of 0.9, a
			// 1080-pixel-wide screen gives a 972-pixel dialog.
			lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);

			// Alpha applies to the whole dialog window, content included.
			lp.alpha = (float) 0.9;// Set dialog's transparency

			mActionDialog.getWindow().setAttributes(lp);

			switch (actionType) {
			case 1:// Add
				isAdd = true;
				tvTitle.setText(R.string.scenedev_act_add);
				// Position 0 is the blank host, so the first real host is preselected only when at
				// least one exists.
				if (mAllHost_WithBlankItem.size() > 1) {
					mSpnHost.setSelection(1);
				}
				break;
			case 3:// Update
                tvTitle.setText(R.string.scenedev_act_update);
                isAdd = false;
				// Scene type 0 is a wireless scene, 1 to 3 a wired device and 4 a defence area;
				// other types get only the delay filled in.
				switch (unionData.sceneDevice.getSceneType()) {
				case 0: {// only for wireless scene
					mSpnSceneType.setSelection(0, true);
					int i = 0;
					// If no scene or host matches, the spinner keeps its current selection.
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
					// Position 1 of the scene-type spinner is the wired-device page.
					mSpnSceneType.setSelection(1, true);// Spinner
														// Auto-select wired
														// device
					// Initialize cascade spinner item
					position = getDevTypeItemPositionByDeviceType(devType);// Auto
																			// select
																			// spinner
																			// devType
					mSpnDevType.setSelection(position, true);

					// Fills the cascade spinners for this device type before the pattern and air
					// fields are set.
					initByDevType(devType);// init dev type spinner item
					// Pattern 1 maps to position 0, key operation; any other value maps to
					// position 1, music, with the music and voice fields shown and filled.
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
						// Types 11 and 12 store air-conditioner settings, decoded per wiredDevice
						// subtype, so unionData.wiredDevice must be set. myConfig needs at least
						// five slots: 0 power, 1 temperature, 2 speed, 3 direction, 4 mode.
						if(unionData.sceneDevice.getDeviceType() == 11 || unionData.sceneDevice.getDeviceType() == 12) {
							switch (unionData.wiredDevice.getSubType()) {
								case 4:
									// The stored temperature minus the lowest temperature gives
									// the spinner position; with an offset of 16, a stored 26
									// selects position 10.
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = 0;
									// Mode 2 maps to position 0; every other mode maps to position
									// 1.
									if (unionData.sceneDevice.getAirModel() == 2) {
										myConfig[4] = 0;
									} else {
										myConfig[4] = 1;
									}
									airmodel.setSelection(myConfig[4]);
									break;
								case 5:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									// Direction 1 maps to position 0; any other value maps to 1.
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
								case 11:
									// This subtype's temperature list starts at 5, so a stored 20
									// selects position 15.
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
								case 10:
									Log.d("场景添加", "showActionDialog: 格力空调");
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									// Speeds above 5 shift by 2 instead of 1, so a stored 7
									// selects position 5.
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
								case 12:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 5;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = 0;
									// Mode positions here start at stored mode 2, so a stored 3
									// selects position 1.
									myConfig[4] = unionData.sceneDevice.getAirModel() - 2;
									airmodel.setSelection(myConfig[4]);
									break;
								case 16:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									// Speeds above 4 shift by 3, so a stored 6 selects position 3;
									// lower speeds shift by 1.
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
								case 8:
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 16;
									airtemperature.setSelection(myConfig[1]);
									// Speeds above 5 shift by 3 and the rest by 2, so a stored 2
									// selects position 0.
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
								case 14:
									// Temperatures here start at 18, so a stored 24 selects
									// position 6.
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 18;
									airtemperature.setSelection(myConfig[1]);
									// Only two speed positions: stored 2 selects position 0 and
									// anything else selects 1.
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
									// Temperatures here start at 19, so a stored 25 selects
									// position 6.
									myConfig[1] = unionData.sceneDevice.getAirTemp() - 19;
									airtemperature.setSelection(myConfig[1]);
									myConfig[2] = unionData.sceneDevice.getAirSpeed() - 1;
									airwindspeed.setSelection(myConfig[2]);
									myConfig[3] = 0;
									myConfig[4] = unionData.sceneDevice.getAirModel() - 1;
									airmodel.setSelection(myConfig[4]);
									break;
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
							// Switch status 1 maps to power position 0; any other status maps to
							// 1.
							if (unionData.sceneDevice.getSwitchStatus() == 1) {
								myConfig[0] = 0;
							} else {
								myConfig[0] = 1;
							}
							airpower.setSelection(myConfig[0]);
							// Air scenes always use key operation, overriding the pattern chosen
							// above.
							mSpnPattern.setSelection(0);
							setMusicDisplay(false);
							break;
						}
						// Leaves the wired-device case for every connect type 3 device, so the
						// pattern and music settings above are kept.
						break;
					}

					// Reached only when the connect type is not 3.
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

					// Position 2 of the scene-type spinner is the defence-area page.
					mSpnSceneType.setSelection(2, true);
					setDisplay(3);

					DefenceArea defenceArea = new DefenceArea();
					// The empty DefenceArea is the query argument; the task fills the defence-area
					// spinner.
					new SpinnerSelectedTask(QueryType.QUERY_DEFENCE_AREA)
							.execute(defenceArea);// Must initial this spinner

					// Act position 1 is defence and 0 is undefence.
					if (unionData.defenceArea.getAreaStatus() == 1) {
						mSpnDefenceAct.setSelection(1, true);// Defence
					} else {
						mSpnDefenceAct.setSelection(0, true);// Undefence
					}

					// Runs after the status check so that area 1, the all-in-all-off area, is
					// always shown as defence and cannot be changed.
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
				// Set for every update, whatever the scene type.
				mEdtDelay.setText("" + unionData.sceneDevice.getDelay());
				break;
			}

			mSpnDevType
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							// Picking a device type rebuilds the cascade spinners for the type at
							// that position.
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
							// Position 0 is the all-in-all-off area; it can only be set to
							// defence, so the act spinner is locked there. Any other area unlocks
							// it.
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

							// Positions match the scene types selected above: 0 wireless, 1 wired
							// device, 2 defence area. The wired page leaves the pattern row's
							// visibility as it was.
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
					// Music operation hides the key spinner and its label because a music step
					// does not use a key; key operation shows them again.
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

			// Shown only after every spinner is filled, preselected and has its listener.
			mActionDialog.show();
		}

	}
}
