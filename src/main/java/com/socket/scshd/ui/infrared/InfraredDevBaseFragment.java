/*
 * Abstract base fragment for an infrared device screen: a ViewPager of device navigation buttons
 * sits at the top, and subclasses fill a center pane with key buttons whose clicks send infrared,
 * music or new-infrared commands to the selected device's host. doInit shows the parent activity's
 * progress dialog and starts InitThread. On its first run that thread loads the function-lock
 * config, the device list and the host list; on every run it looks up the current device's host
 * and asks the subclass to prepare data, which mInitHandler hands to initAndHandleProcessedMsgData
 * on the UI thread. Long-pressing a key either exits learn mode or opens a settings dialog where
 * the user picks a host, a forward ID and a connection type; saving writes the device through
 * mService and may start learn mode with LearnTask. mCurrentLearnStatus, mCurrentHost and
 * mCurrentSelectedDevice are shared by the UI thread and the background tasks, and learn-mode
 * changes are announced with local LEARN_BROADCAST intents.
 */
package com.socket.scshd.ui.infrared;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.ViewPagerAdapter;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.common.Tools;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.model.AirConditionerConfig;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The Handler fields in this class are anonymous inner classes tied to this fragment, so the
 * handler-leak lint check is suppressed for the whole class.
 */
@SuppressLint("HandlerLeak")
public abstract class InfraredDevBaseFragment extends Fragment {

	/**
	 * Second, non-cancelable progress dialog created in onCreate; it is shown only around the
	 * two-step code send for type 4 devices after a code-mode save.
	 */
	protected ProgressDynDialog mProgressDynDialog2;
	/**
	 * Assigned at construction and assigned again in onCreate, once the activity is attached; used
	 * by the init thread and every task for database reads and writes.
	 */
	protected ISCSLocalService mService = SCSLocalService.getInstance(getActivity());
	/**
	 * Protocol service singleton that the AsyncTasks below use to send learn, key and
	 * air-conditioning commands to a host.
	 */
	protected ISCSProtocolService mProtocolService = SCSProtocolService.getInstance();
	/**
	 * Found in onCreateView; its adapter is set once, when mInitHandler handles the first init
	 * message.
	 */
	private ViewPager mInfraredDevPage;
	// 0 = learn mode entered, 1 = learn mode exited
	private int mCurrentLearnStatus = 1;
	/**
	 * Device list from initNavigationInfraredDevices, loaded only on the first InitThread run;
	 * each entry gets one navigation button.
	 */
	private List<InfraredDevice> mNavigationInfraredDevices;
	/**
	 * Device whose keys the center pane shows: chosen from getDefaultDevPostion at first init and
	 * from a tapped navigation button later; null when the list is not long enough.
	 */
	private  InfraredDevice mCurrentSelectedDevice;
	/**
	 * System config of type 2; when its value is "1", a long press only shows the function-locked
	 * tip.
	 */
	private SysConfig mFuncLockConfig;
	/**
	 * Host of the current device, looked up on each init run, null without a device, and replaced
	 * by the host picked in the dialog on OK.
	 */
	private Host mCurrentHost;
	/**
	 * Created on first use; all key buttons share this one instance.
	 */
	private OnClickDevKeyListener onClickDevKeyListener;
	/**
	 * Created on the first request with that call's isBgMusic flag; later requests reuse it
	 * whatever flag they pass.
	 */
	private  View.OnLongClickListener mOnLongClickDevKeyListener;
	/**
	 * True until mInitHandler builds the pager; while true, InitThread reloads the device and host
	 * lists.
	 */
	private boolean m_bIsFirstInit = true;   
	/**
	 * Navigation buttons of real devices only, used to restyle them on selection; cleared and
	 * refilled by getInfraredDevView.
	 */
	private List<Button> mInfraredDevButtons = new ArrayList<Button>();
	/**
	 * Filter for the CART_BROADCAST action that mItemViewListClickReceiver listens to.
	 */
	private IntentFilter intentFilter;
	private RadioGroup mRadioGroupType;
	/**
	 * All hosts from the database with a placeholder entry at index 0; this list feeds the host
	 * spinner in the settings dialog.
	 */
	private List<Host> mAllHostWithBlankItem;
	/**
	 * This view field and the dialog fields below belong to the most recent settings dialog;
	 * showLearnDialog reassigns them, and setDisplay, the receiver and the button listener read
	 * them.
	 */
	private   TextView mForwardTV;
	private TextView mTypeTV;
	private TextView mTitleTV;
	private Button btnOk,btnCancel,btnDelete;
	private EditText devicename;    
	private Spinner spnMusicList;   
	private Spinner spnCodelist;
	private TextView mMusictype;
	private View musicListRL;
	private View codeList;
	private View newairname;
	/**
	 * Host chosen when OK is pressed; the delayed air-conditioner send in the code branch reads
	 * it.
	 */
	private Host mhost;
	/**
	 * isBgMusic value of the last showLearnDialog call; the OK handler reads it to decide whether
	 * a wireless save reloads the pane.
	 */
	private boolean isBgMusic = false;
	/**
	 * Not reassigned anywhere in this class, so it stays 1; it is copied into the activity bundles
	 * and passed to the air-conditioning commands.
	 */
	private int airPosition=1;
	/**
	 * Local broadcast manager used to register the CART_BROADCAST receiver here and to unregister
	 * it in onDestroy.
	 */
	private LocalBroadcastManager broadcastManager;
	/**
	 * Set to 1 after a code-mode save starts learn mode and back to 0 whenever learn mode is
	 * closed; NewInfraredCommand reads it to choose which command to send for devices that are not
	 * type 4.
	 */
	private int booleanlearn=0;
	/**
	 * Written only by the code-mode branch of the OK button before validation.
	 */
	private String strForwardID;
	/**
	 * Services, the broadcast manager and the second progress dialog are set up here; the receiver
	 * is registered in onCreate and unregistered in onDestroy, so it lives as long as the fragment
	 * instance, not just its view.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mService = SCSLocalService.getInstance(getActivity());
		mProtocolService = SCSProtocolService.getInstance();
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());

		mProgressDynDialog2 = new ProgressDynDialog(getActivity(),
                getResources().getString(R.string.executing));
        mProgressDynDialog2.setCancelable(false) ;
		intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.CART_BROADCAST");
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
	}
	/**
	 * On CART_BROADCAST, reloads the current device's new-infrared keys and copies the first key's
	 * device name into the dialog's name field. The name comes from the database, not from the
	 * intent. The receiver relies on a device being selected and on showLearnDialog having already
	 * assigned devicename.
	 */
	BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getStringExtra("name");
			InfraredDevice device = getCurrentInfraredDevice();
			List<NewInfraredKey> newInfraredKeyList = mService
					.selectNewInfraredDevKeyByDevID(device.getDeviceID());
			if (newInfraredKeyList.size() == 0) {}else{
				devicename.setText(newInfraredKeyList.get(0).getDeviceName());
			}
		}
	};
	/**
	 * Inflates the layout and keeps the pager; its pages are added later, when the first init
	 * completes.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View topLayout = inflater.inflate(R.layout.activity_infrareddev,container, false);
		mInfraredDevPage =  (ViewPager) topLayout.findViewById(R.id.infraredDevNavigationPage);
		return topLayout;
	}
	/**
	 * mInitHandler dismisses the progress dialog shown here after the subclass has handled the
	 * data, so every call should end in exactly one handler message.
	 */
	protected void doInit() {
		getProgressDialog().show();
		new InitThread().start();
	}
	/**
	 * Long-click listener shared by all key buttons; see mOnLongClickDevKeyListener for how the
	 * flag is kept.
	 */
	protected  View.OnLongClickListener getButtonLongClickListener(boolean isBgMusic) {
		if(mOnLongClickDevKeyListener == null ) {
			mOnLongClickDevKeyListener = new OnLongClickDevKeyListener(isBgMusic);
		}
		return mOnLongClickDevKeyListener;
	}

	protected  View.OnClickListener getButtonClickListener() {
		if(onClickDevKeyListener == null ) {
			onClickDevKeyListener = new OnClickDevKeyListener();
		}
		return onClickDevKeyListener;
	}

	/**
	 * Tags the button of ids[i] with the key named names[i] (an InfraredDevKey, NewInfraredKey or
	 * MusicKey from keys) and gives every button the shared click and long-click listeners. A
	 * button whose name has no key keeps a null tag.
	 */
	protected void bindKeyButtons(View pane, int[] ids, String[] names, List<?> keys, boolean isBgMusic) {
		for (int i = 0; i < ids.length; i++) {
			Button btn = (Button) pane.findViewById(ids[i]);
			// Clearing the tag first keeps a key from an earlier binding off a button whose name
			// no longer matches.
			btn.setTag(null);
			// Every key is compared, so with duplicate names the last matching key in the list
			// wins; any entry that is neither InfraredDevKey nor NewInfraredKey is cast to
			// MusicKey.
			for (Object key : keys) {
				String keyName = key instanceof InfraredDevKey ? ((InfraredDevKey) key).getKeyName()
						: key instanceof NewInfraredKey ? ((NewInfraredKey) key).getKeyName()
						: ((MusicKey) key).getKeyName();
				if (names[i].equals(keyName)) {
					btn.setTag(key);
				}
			}
			// The shared click listener decides what to send from the tag's type, and does nothing
			// for a null tag.
			btn.setOnClickListener(getButtonClickListener());
			btn.setOnLongClickListener(getButtonLongClickListener(isBgMusic));
		}
	}

	/**
	 * 0 while learn mode is on, 1 otherwise.
	 */
	protected int getCurrentLearnStatus() {
		return mCurrentLearnStatus;
	}

	protected List<InfraredDevice> getNavigationInfraredDevices(){
		return mNavigationInfraredDevices;
	}

	/**
	 * Subclasses may override this; getInfraredDevView pads the last navigation page up to this
	 * count.
	 */
	protected int getNavigationItemsPerPage() {
		return 10;
	}

	/**
	 * Index into the device list selected on first init; if the list is not longer than this
	 * index, no device is selected.
	 */
	protected int getDefaultDevPostion(){
		return 0;
	}
	
	protected Host getCurrentHost() {
		return mCurrentHost;
	}
	
	protected InfraredDevice getCurrentInfraredDevice() {
		return mCurrentSelectedDevice;
	}
	
	protected abstract void initCenterPaneFragment(InfraredDevice initDevice);
	
	protected abstract List<InfraredDevice> initNavigationInfraredDevices();
	
	protected abstract Object processDataForHandlerMsg(InfraredDevice initDevice);
	
	protected abstract void initAndHandleProcessedMsgData(Object processedMsgData);
	
	/**
	 * Vertical spacing read from resources and overridable by subclasses; calculateGridViewHeight
	 * adds it to each row's button height.
	 */
	protected float getButtonsVSpacing() {
		float buttonVSpacing = getResources().getDimension(R.dimen.global_button_vspacing);
		return buttonVSpacing;
	}
	
	/**
	 * Rows are btnSize divided by countPerRow, rounded up, and each row is one button height plus
	 * spacing; e.g. 7 buttons at 3 per row give ceil(2.33) = 3 rows, so the height is 3 × (height
	 * + spacing). Zero buttons give 0.
	 */
	protected int calculateGridViewHeight(int btnSize, int countPerRow) {
		float buttonHeight = getResources().getDimension(R.dimen.global_button_height);
		float buttonVSpacing = getButtonsVSpacing();
		float singleRowHeight = buttonHeight + buttonVSpacing;
		// The float cast keeps the division from truncating before ceil rounds it up.
		return (int) (Math.ceil((float) btnSize / countPerRow) * singleRowHeight);
	}
	
	/**
	 * The dialog belongs to the parent activity, so init and every non-silent task show and
	 * dismiss the same dialog.
	 */
	protected ProgressDynDialog getProgressDialog(){
		return getParentActivity().getProgressDynDialog();
	}
	
	/**
	 * The cast requires the hosting activity to be a DeviceBaseActivity; any other activity throws
	 * ClassCastException.
	 */
	protected DeviceBaseActivity getParentActivity(){
		DeviceBaseActivity parent = (DeviceBaseActivity)getActivity();
		return parent;
	}
	
	/**
	 * Runs off the UI thread and only reads data; results go back through mInitHandler because
	 * views may be touched only on the UI thread.
	 */
	private class InitThread extends Thread {
		public void run() {
			// Later runs reuse the lists loaded on the first run and only refresh the host and the
			// subclass data.
			if(m_bIsFirstInit) {
				mFuncLockConfig = mService.selectSysConfigByType(2);
				mNavigationInfraredDevices = initNavigationInfraredDevices();
				// The size check keeps get from throwing: with the default position 0, an empty or
				// null list leaves no device selected.
				if(mNavigationInfraredDevices != null && mNavigationInfraredDevices.size() > getDefaultDevPostion()){
					mCurrentSelectedDevice = mNavigationInfraredDevices.get(getDefaultDevPostion());
				} else {
					mCurrentSelectedDevice = null;
				}
				mAllHostWithBlankItem = mService.selectHosts();
				// A placeholder host named 无 is put at index 0, ahead of the database hosts, so
				// the spinner lists it first.
				Host host = new Host();
				host.setHostName("无");
				mAllHostWithBlankItem.add(0, host);
			}
			// The host is looked up on every run because the dialog and the learn tasks can change
			// the device's host ID.
			if(mCurrentSelectedDevice != null) {
				mCurrentHost = mService.selectHost(mCurrentSelectedDevice.getHostID());
			} else {
				mCurrentHost =null;
			}
			Message msg = new Message();
			// Subclass processing runs here on the worker thread, and its result travels as the
			// message object.
			msg.obj = processDataForHandlerMsg(mCurrentSelectedDevice);
			mInitHandler.sendMessage(msg);
		}
	}
	/**
	 * Builds the navigation pager only on the first message, then gives the subclass's prepared
	 * data to initAndHandleProcessedMsgData and closes the progress dialog that doInit opened.
	 */
	private Handler mInitHandler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			if(m_bIsFirstInit) {
				// The flag is cleared only here, so InitThread keeps loading the lists until the
				// first message has been handled.
				m_bIsFirstInit = false;
				ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getInfraredDevView(mNavigationInfraredDevices), getActivity());
				mInfraredDevPage.setAdapter(pagerAdapter);
			}
			initAndHandleProcessedMsgData(msg.obj);
			getProgressDialog().dismiss() ;
		}
	};
	/**
	 * Marks learn mode off locally at once, then sends learn command 1 for the current device's
	 * forward ID to the current host; without a host only the local state changes. isSilent
	 * suppresses the progress dialog and the toasts.
	 */
	private void closeLearnStatus(boolean isSilent) {
		mCurrentLearnStatus = 1;
		if(mCurrentHost != null) {
			new LearnTask(mCurrentHost, 1,isSilent).execute(getCurrentInfraredDevice().getForwordID());
		}
	}
	@Override
	public void onDestroyView() {
		// If the view goes away during learn mode, learn mode is exited silently and a
		// LEARN_BROADCAST with learn=close is sent, so receivers do not stay in learn state.
		if (mCurrentLearnStatus == 0) {
			closeLearnStatus(true);
			booleanlearn = 0;
			Intent intent = new Intent("android.intent.action.LEARN_BROADCAST");
			intent.putExtra("learn", "close");
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					intent);
		}
		super.onDestroyView();
	}
	/**
	 * Builds the settings dialog for the current device, with a host spinner, a forward-ID field,
	 * a connection-type radio group and code and music spinners. The radio choice drives
	 * setDisplay, the code spinner opens brand or model pickers, and OK, Delete and Cancel go to
	 * DialogBtnClickListener. The dialog's views are kept in fields so those helpers can reach
	 * them; a current device is required.
	 */
	private void showLearnDialog(boolean isBgMusic) {
		// Stored for the OK handler, which uses it to decide whether a wireless save reloads the
		// pane.
		this.isBgMusic = isBgMusic;
		final InfraredDevice device = this.getCurrentInfraredDevice();
		Dialog dialog = new Dialog(getActivity(), R.style.ActionDialogTheme);
		dialog.setContentView(R.layout.action_dialog_learn);
		mForwardTV = (TextView) dialog.findViewById(R.id.tv_forward_id);
		mTypeTV = (TextView) dialog.findViewById(R.id.tv_itemtype);
		mTitleTV = (TextView) dialog.findViewById(R.id.learn_act_title);
		devicename = (EditText) dialog.findViewById(R.id.devicename_et);
		mRadioGroupType = (RadioGroup) dialog.findViewById(R.id.itemtype_group);
		// The listener is registered before any radio is checked below, so the initial check
		// already runs setDisplay.
		mRadioGroupType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				setDisplay(checkedId, device);

			}
		});
		RadioButton coderadioButton = (RadioButton) dialog.findViewById(R.id.rdb_itemtype_code);
		RadioButton wiredradioButton = (RadioButton) dialog.findViewById(R.id.rdb_itemtype_wired);
		// The type choice shows only in the background-music form; device types 9 and 10 then
		// adjust it in the switch below.
		if(isBgMusic) {
			mRadioGroupType.setVisibility(View.VISIBLE);
			mTypeTV.setVisibility(View.VISIBLE);
			mTitleTV.setText(getResources().getString(R.string.infrared_dev_setting));
		} else {
			mRadioGroupType.setVisibility(View.GONE);
			mTypeTV.setVisibility(View.GONE);
			mTitleTV.setText(R.string.infrared_learn_setting);
		}
		// Type 9 hides the type choice and uses the learn title whatever isBgMusic was; type 10
		// shows the wired option and hides the code option. Other types keep what isBgMusic set.
		switch(device.getDeviceType()) {
		 case 9 :
			    mRadioGroupType.setVisibility(View.GONE);
			    mTypeTV.setVisibility(View.GONE);
			    mTitleTV.setText(R.string.infrared_learn_setting);
			 break;
			case 10 :
				wiredradioButton.setVisibility(View.VISIBLE);
				coderadioButton.setVisibility(View.GONE);
			 break;
		}
		final EditText edtForwardID = (EditText) dialog.findViewById(R.id.edt_forward_id);
		final Spinner spnHostList = (Spinner) dialog.findViewById(R.id.spinner_host_list);
		final EditText newairnameet = (EditText) dialog.findViewById(R.id.airname_et);
		musicListRL = dialog.findViewById(R.id.music_list_rl);
		spnMusicList = (Spinner) dialog.findViewById(R.id.spinner_music_list);
		mMusictype = (TextView)  dialog.findViewById(R.id.musicname);
		codeList = dialog.findViewById(R.id.code_list_rl);
		newairname = dialog.findViewById(R.id.airname);
	    spnCodelist = (Spinner) dialog.findViewById(R.id.spinner_code_list);
	    // Adapters must be in place before the selections further down are restored; the host
	    // spinner also needs the host list loaded by the first init.
	    initCodeHostSpinner(spnCodelist,device);
		initHostListSpinner(spnHostList,device);
		initMusicHostSpinner(spnMusicList,device);
		// Prefills the device name from the first stored new-infrared key; with no keys the field
		// keeps its layout text.
		List<NewInfraredKey> newInfraredKeyList = mService
				.selectNewInfraredDevKeyByDevID(device.getDeviceID());
		if ( newInfraredKeyList.size() == 0) {
		}else{
			devicename.setText(newInfraredKeyList.get(0).getDeviceName());
		}
		// Position 0 is the resting entry. Positions 1 and 2 first check the forward ID, the air
		// alias for type 4 and a real host, then save the device and open BrandDeviceActivity or
		// ModelMoreActivity with a bundle describing it. A failed ID check resets the spinner to
		// 0; a failed host check leaves the selection as it is.
		spnCodelist.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					final int position, long id) {
				// 1-based position of the music/type spinner; for device type 8 it chooses the
				// bundle: 1 gives index 4, 2 gives index 6, and any other value leaves the bundle
				// empty.
				int spnCodelistID = spnMusicList.getSelectedItemPosition() + 1;
				Bundle bundle = new Bundle();
				String strForwardID = edtForwardID.getText().toString().trim();
				String newairnameID = newairnameet.getText().toString().trim();
				// Position 0 skips validation, and the position switch below starts nothing for
				// it.
				if(position!= 0){
					if ("".equals(strForwardID) || !Tools.validateMusicID(strForwardID)) {
						Toast.makeText(getActivity(), R.string.invalidate_music_dev,
								Toast.LENGTH_SHORT).show();
						spnCodelist.setSelection(0);
						return;
					}
					if (device.getDeviceType() == 4) {
						if ("".equals(newairnameID) || !Tools.validatenewairnameID(newairnameID)) {
							Toast.makeText(getActivity(), R.string.invalidate_air_dev,
									Toast.LENGTH_SHORT).show();
							spnCodelist.setSelection(0);
							return;
						}
					}
					// A host ID of -1 in the host spinner counts as no host associated.
					Host host = (Host) (spnHostList.getSelectedItem()) ;
					if (host.getHostID() == -1) {
						Toast.makeText(getActivity(), R.string.no_host_associated,
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// Each device type maps to a fixed index and type code, plus forward ID, air
				// position, host and device IDs; types without a case leave the bundle empty. The
				// host ID comes from the stored device, not from the host spinner.
				switch (device.getDeviceType()) {
				case 3:
					bundle.putInt("index", 0);
					bundle.putInt("airPosition", airPosition);
					bundle.putString("forwardid", strForwardID);
					bundle.putInt("type", 8192);
					bundle.putInt("hostID", device.getHostID());
					bundle.putInt("devID", device.getDeviceID());
					break;
				case 4:
					bundle.putInt("index", 5);
					bundle.putInt("airPosition", airPosition);
					bundle.putString("forwardid", strForwardID);
					bundle.putInt("type", 49152);
					bundle.putInt("hostID", device.getHostID());
					bundle.putInt("devID", device.getDeviceID());
					break;
				case 5:
					bundle.putInt("index", 3);
					bundle.putInt("airPosition", airPosition);
					bundle.putString("forwardid", strForwardID);
					bundle.putInt("type", 32768);
					bundle.putInt("devID", device.getDeviceID());
					bundle.putInt("hostID", device.getHostID());
					break;
				case 6:
					bundle.putInt("index", 1);
					bundle.putInt("airPosition", airPosition);
					bundle.putString("forwardid", strForwardID);
					bundle.putInt("type", 40960);
					bundle.putInt("devID", device.getDeviceID());
					bundle.putInt("hostID", device.getHostID());
					break;
				case 7:
					bundle.putInt("index", 2);
					bundle.putInt("airPosition", airPosition);
					bundle.putString("forwardid", strForwardID);
					bundle.putInt("type", 24576);
					bundle.putInt("devID", device.getDeviceID());
					bundle.putInt("hostID", device.getHostID());
					break;

				case 8:
					if (spnCodelistID == 1) {
						bundle.putInt("index", 4);
						bundle.putInt("airPosition", airPosition);
						bundle.putString("forwardid", strForwardID);
						bundle.putInt("type", 16384);
						bundle.putInt("devID", device.getDeviceID());
						bundle.putInt("hostID", device.getHostID());
						break;
					} else if (spnCodelistID == 2) {
						bundle.putInt("index", 6);
						bundle.putInt("airPosition", airPosition);
						bundle.putString("forwardid", strForwardID);
						bundle.putInt("type", 8448);
						bundle.putInt("devID", device.getDeviceID());
						bundle.putInt("hostID", device.getHostID());
						break;
					}
				}
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// Only positions 1 and 2 launch an activity; both first save the typed forward ID,
				// and the alias for type 4, so the opened activity finds them in the stored
				// device.
				switch (position) {
				case 1:
					if (device.getDeviceType() == 4) {
						device.setAirAlias(Integer.parseInt(newairnameID));
					}
					device.setForwardID(Integer.parseInt(strForwardID));
					mService.updateInfraredDevice(device);
					intent.setClass(getActivity(), BrandDeviceActivity.class);
					startActivity(intent);
					// Resetting to 0 lets the user pick the same entry again after returning.
					spnCodelist.setSelection(0);
					break;
				case 2:
					if (device.getDeviceType() == 4) {
						device.setAirAlias(Integer.parseInt(newairnameID));
					}
					
					device.setForwardID(Integer.parseInt(strForwardID));
					mService.updateInfraredDevice(device);
					intent.setClass(getActivity(), ModelMoreActivity.class);
					startActivity(intent);
					spnCodelist.setSelection(0);
					break;
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			
			}
		});
		btnOk = (Button) dialog.findViewById(R.id.button_ok);
		btnDelete = (Button) dialog.findViewById(R.id.button_delete);
		btnCancel = (Button) dialog.findViewById(R.id.button_cancel);
		// One listener instance per dialog holds the delete confirmation state, so that state
		// starts fresh with each new dialog.
		DialogBtnClickListener btnClickListener = new DialogBtnClickListener(dialog);
		btnCancel.setOnClickListener(btnClickListener);
		btnDelete.setOnClickListener(btnClickListener);
		btnOk.setOnClickListener(btnClickListener);
		// A connect type of 0 is treated as 1 before the initial radio button is chosen.
		if (device.getConnectType() == 0
				|| "".equals(device.getConnectType())) {
			device.setConnectType(1);
		}
		// Connect type chooses the initial radio: 2 is wired, 3 is code, anything else is
		// wireless; checking a radio fires setDisplay, which shows the matching panel.
		if (device.getConnectType() == 2) {
			btnDelete.setClickable(false);
			// A music host of 0 is treated as 1.
			if (device.getMusicHost() == 0 || "".equals(device.getMusicHost())) {
				device.setMusicHost(1);
			}	
			// Music host is stored 1-based; the spinner position is host minus 1, clamped at 0,
			// e.g. 3 gives position 2, and 1 or 0 give position 0.
			spnMusicList
					.setSelection(device.getMusicHost() - 1 > 0 ? device
							.getMusicHost() - 1 : 0);
			mRadioGroupType.check(R.id.rdb_itemtype_wired);
		} else {
			if(device.getConnectType() == 3){
				mRadioGroupType.check(R.id.rdb_itemtype_code);
				spnMusicList.setSelection(device.getMusicHost() - 1 > 0 ? device.getMusicHost() - 1 : 0);

			}else{
				musicListRL.setVisibility(View.GONE);
				mRadioGroupType.check(R.id.rdb_itemtype_wireless);
				btnDelete.setClickable(true);
			}
		}
		// The dialog is as wide as the screen times GlobalUtil.dialogWidthFullScreenScale, and
		// slightly transparent.
		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(outMetrics);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
		lp.alpha = 0.9f;
		dialog.getWindow().setAttributes(lp);
		// A forward ID of -1 is shown as an empty field, and an air alias of 0 likewise.
		edtForwardID.setText(device.getForwordID() != -1 ? (device.getForwordID() + "") : "");
		System.out.println(device.getAirAlias());
		newairnameet.setText(device.getAirAlias() != 0 ? "" + device.getAirAlias(): "");
			dialog.show();
	}
	/**
	 * Handles Cancel, OK and Delete for one dialog. OK checks the host and the ID rules of the
	 * checked connection type, stores the device with its new host, and then reloads the pane,
	 * starts learn mode, or both. Delete needs two presses before it sends learn command 2.
	 */
	private class DialogBtnClickListener implements OnClickListener {
		private boolean isEnableToDel = false;
		private Dialog parent;
		public DialogBtnClickListener(Dialog parent) {
			this.parent = parent;
		}
		@Override
		public void onClick(View v) {
			// Read from the outer field so the value matches the last showLearnDialog call.
			boolean isBgMusic = InfraredDevBaseFragment.this.isBgMusic;
			EditText edtForwardID = (EditText) parent.findViewById(R.id.edt_forward_id);
			Spinner spnHostList = (Spinner) parent.findViewById(R.id.spinner_host_list);
			EditText newairnameet = (EditText) parent.findViewById(R.id.airname_et);
			switch (v.getId()) {
			case R.id.button_cancel:
				parent.cancel();
                parent = null ;
				break;
			case R.id.button_ok: {
				// Stored in a field because the delayed air-conditioner send in the code branch
				// reads it after this method has returned.
				mhost = (Host) spnHostList.getSelectedItem();
				if (mhost.getHostID() == -1) {
					Toast.makeText(getActivity(), R.string.no_host_associated,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Wired: connect type 2, with the music type taken as the spinner position plus 1;
				// the pane is reloaded when the music type is between 1 and 4.
				if(mRadioGroupType.getCheckedRadioButtonId() == R.id.rdb_itemtype_wired){
					String strForwardID = edtForwardID.getText().toString().trim();
					if ("".equals(strForwardID) || !Tools.validateMusicID(strForwardID)) {
						Toast.makeText(getActivity(), R.string.invalidate_music_dev,
								Toast.LENGTH_SHORT).show();
						return;
					}
					InfraredDevice device = getCurrentInfraredDevice();
					int musicType  = spnMusicList.getSelectedItemPosition() + 1;
					// mCurrentHost changes before the reload so key presses go to the newly chosen
					// host.
					mCurrentHost = mhost;
					device.setHostID(mhost.getHostID());
					device.setConnectType(2);
					device.setMusicHost(musicType);
					device.setForwardID(Integer.parseInt(strForwardID));
					mService.updateInfraredDevice(device);
					parent.dismiss();
					if (musicType == 1 || musicType == 3) {
						initCenterPaneFragment(mCurrentSelectedDevice);
						doInit();
					} else {
						if (musicType == 2 || musicType == 4) {
							initCenterPaneFragment(mCurrentSelectedDevice);
							doInit();
						}
					}
				}else if (mRadioGroupType.getCheckedRadioButtonId() == R.id.rdb_itemtype_wireless) {
					String strForwardID = edtForwardID.getText().toString().trim();
					if ("".equals(strForwardID) || !Tools.validateForwardID(strForwardID)) {
						Toast.makeText(getActivity(), R.string.invalidate_forward_id,
								Toast.LENGTH_SHORT).show();
						return;
					}
					InfraredDevice device = getCurrentInfraredDevice();
					mCurrentHost = mhost;
					device.setHostID(mhost.getHostID());
					device.setConnectType(1);
					device.setForwardID(Integer.parseInt(strForwardID));
					mService.updateInfraredDevice(device);
					if (isBgMusic) {
						initCenterPaneFragment(mCurrentSelectedDevice);
						doInit();
					}
					int forwardID = Integer.parseInt(strForwardID);
					// With status 0, LearnTask also writes the forward ID and host into the
					// current device again on its worker thread.
					new LearnTask(mhost, 0).execute(forwardID);
					Intent intent = new Intent("android.intent.action.LEARN_BROADCAST");
					intent.putExtra("learn", "open");
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
					parent.dismiss();
				}else if (mRadioGroupType.getCheckedRadioButtonId() == R.id.rdb_itemtype_code) {
					strForwardID = edtForwardID.getText().toString().trim();
					String newairnameID = newairnameet.getText().toString().trim();
					if ("".equals(strForwardID) || !Tools.validateMusicID(strForwardID)) {
						Toast.makeText(getActivity(), R.string.invalidate_music_dev,
								Toast.LENGTH_SHORT).show();
						return;
					}
					spnCodelist.getSelectedItemPosition();
					final InfraredDevice device = getCurrentInfraredDevice();
					if (device.getDeviceType() == 4) {
						if ("".equals(newairnameID) || !Tools.validatenewairnameID(newairnameID)) {
							Toast.makeText(getActivity(), R.string.invalidate_air_dev,
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// The name check passes whenever the field holds any text.
					if (!"".equals(devicename.getText())
							&& devicename.getText().length() != 0) {
					} else {
						Toast.makeText(getActivity(), R.string.invalidate_air_alias,
								Toast.LENGTH_SHORT).show();
						return;
					}
					int musicType  = spnMusicList.getSelectedItemPosition() + 1;
					mCurrentHost = mhost;
					device.setHostID(mhost.getHostID());
					device.setConnectType(3);
					device.setMusicHost(musicType);
					device.setForwardID(Integer.parseInt(strForwardID));
					if (device.getDeviceType() == 4) {
						device.setAirAlias(Integer.parseInt(newairnameID));
					}
					mService.updateInfraredDevice(device);
					parent.dismiss();
					initCenterPaneFragment(mCurrentSelectedDevice);
					doInit();
					// Type 4 does not enter learn mode. If its first stored key has a model
					// position other than 0, the key code is sent twice with NewInfraredCommand2:
					// first the plain command with flag 2, then after 1000 ms the save command
					// with flag 1, under the second progress dialog. Either way it returns before
					// the LearnTask below.
					if (device.getDeviceType() == 4) {
						List<NewInfraredKey> newInfraredKeys = mService
								.selectNewInfraredDevKeyByDevID(device
										.getDeviceID());
						if (!newInfraredKeys.isEmpty() && newInfraredKeys.get(0).getModelPosition() != 0) {
							if (mProgressDynDialog2 != null) {
								mProgressDynDialog2.show();
							}
							final String keycode = newInfraredKeys.get(0).getKeyCode();
							new NewInfraredCommand2(mhost, device, false,
						        	keycode,airPosition,0,2).execute();
							// This Handler is created on the UI thread, so the delayed send starts
							// and the dialog is dismissed there.
							new Handler().postDelayed(new Runnable() {
							@Override
			               public void run() {
								new NewInfraredCommand2(mhost, device, false,keycode,airPosition,1,1).execute();
								if (mProgressDynDialog2 != null) {
									mProgressDynDialog2.dismiss();
							    }
				              }
		                    }, 1000);
							return;
						}
						return;
					}
					// Other types enter learn mode; booleanlearn = 1 makes NewInfraredCommand use
					// execNewInfraredCommand for their keys.
					int forwardID = Integer.parseInt(strForwardID);
					new LearnTask(mhost, 0).execute(forwardID);
					booleanlearn = 1;
					Intent intent = new Intent("android.intent.action.LEARN_BROADCAST");
					intent.putExtra("learn", "open");
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				}
				break;
			}
			case R.id.button_delete:
				// Delete checks the host and the forward ID the same way as the wireless save.
				Host host = (Host) spnHostList.getSelectedItem();
				String strForwardID = edtForwardID.getText().toString().trim();
				if (host.getHostID() == -1) {
					Toast.makeText(getActivity(), R.string.no_host_associated,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ("".equals(strForwardID) || !Tools.validateForwardID(strForwardID)) {
					Toast.makeText(getActivity(), R.string.invalidate_forward_id,
							Toast.LENGTH_SHORT).show();
					return;
				}
				// first press only asks for confirmation, second press deletes
				if (!isEnableToDel) {
					isEnableToDel = true;
					Toast.makeText(getActivity(), R.string.confirm_delete_learn_code,
							Toast.LENGTH_SHORT).show();
				} else {
					// The flag is reset before sending, so a third press asks for confirmation
					// again.
					isEnableToDel = false;
					int forwardID = Integer.parseInt(strForwardID);
					// Status 2 also writes the forward ID and host into the current device in the
					// background, just as status 0 does.
					new LearnTask(host, 2).execute(forwardID);
				}
				break;
			}
		}
	}
	/**
	 * Switches the dialog between three forms for the checked radio: wireless shows only the
	 * forward ID and Delete; wired relabels the ID field, shows the music type spinner at the
	 * stored music host and hides Delete; code shows the code spinner, the alias field for type 4,
	 * and for type 8 the relabelled type spinner.
	 */
	private void setDisplay(int checkID, InfraredDevice device) {
		if (checkID == R.id.rdb_itemtype_wireless) {
			mForwardTV.setText(R.string.infrareddev_act_forward_id);
			musicListRL.setVisibility(View.GONE);
			codeList.setVisibility(View.GONE);
			btnDelete.setClickable(true);
			btnDelete.setVisibility(View.VISIBLE);
			newairname.setVisibility(View.GONE);
		} else if (checkID == R.id.rdb_itemtype_wired) {
			mForwardTV.setText(R.string.infrareddev_act_dev_id);
			mMusictype.setText("音乐设备类型");
		   musicListRL.setVisibility(View.VISIBLE);
		  // Same 1-based to 0-based clamp as in showLearnDialog, e.g. music host 2 selects
		  // position 1.
		  spnMusicList.setSelection(device.getMusicHost() - 1 > 0 ? device
			  .getMusicHost() - 1 : 0);
		  btnDelete.setClickable(false);
		   btnDelete.setVisibility(View.GONE);
		   newairname.setVisibility(View.GONE);
		} else if (checkID == R.id.rdb_itemtype_code) {
			mForwardTV.setText(R.string.infrareddev_act_forward_id);
			codeList.setVisibility(View.VISIBLE);
			if (device.getDeviceType() == 4) {
				newairname.setVisibility(View.VISIBLE);
			}
			musicListRL.setVisibility(View.GONE);
			if (device.getDeviceType() == 8) {
				mMusictype.setText("机顶盒设备类型");
				musicListRL.setVisibility(View.VISIBLE);
			}
			btnDelete.setClickable(true);
			btnDelete.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Device types 5, 6 and 8 get the music_code_typesnew entries and all others get
	 * music_code_types; position 0 of either list opens nothing in the selection listener.
	 */
	private void initCodeHostSpinner(Spinner spnCodelist, InfraredDevice device) {
		if (device.getDeviceType() == 5
				|| device.getDeviceType() == 6
				|| device.getDeviceType() == 8) {
			ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
					getActivity(), R.array.music_code_typesnew,
					android.R.layout.simple_spinner_item);
			adapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnCodelist.setAdapter(adapter2);
		} else {
			ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(
					getActivity(), R.array.music_code_types,
					android.R.layout.simple_spinner_item);
			adapter2
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnCodelist.setAdapter(adapter2);
		}
	}
	/**
	 * Type 8 lists top_code_types and others list music_host_types; the chosen position plus 1 is
	 * stored as the device's music host.
	 */
	private void initMusicHostSpinner(Spinner spnMusicList, InfraredDevice device) {
		if(device.getDeviceType() == 8) { 
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					getActivity(), R.array.top_code_types,
					android.R.layout.simple_spinner_item);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnMusicList.setAdapter(adapter);			
		}else{
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					getActivity(), R.array.music_host_types,
					android.R.layout.simple_spinner_item);
			adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spnMusicList.setAdapter(adapter);			
		}
	}
	/**
	 * Uses mAllHostWithBlankItem, so the first init must have run. It selects the first entry
	 * whose host ID matches the device's; with no match the spinner stays at position 0.
	 */
	private void initHostListSpinner(Spinner spnHostList, InfraredDevice device) {
		ArrayAdapter<Host> adapter = new ArrayAdapter<Host>(getActivity(),
				android.R.layout.simple_spinner_item, mAllHostWithBlankItem);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnHostList.setAdapter(adapter);
		if (device != null) {
			for (int i = 0; i < mAllHostWithBlankItem.size(); i++) {
				Host item = mAllHostWithBlankItem.get(i);
				if (device.getHostID() == item.getHostID()) {
					spnHostList.setSelection(i);
					return;
				}
			}
		}
	}
	/**
	 * Builds navigation pages of ITEMS_PER_PAGE equal-weight buttons each. The button count is
	 * rounded up to whole pages, e.g. 23 devices at 10 per page give 30 buttons on 3 pages, and no
	 * devices give one page of 10. Slots after the devices are blank: the first blank stays
	 * visible but unclickable, and the rest are invisible while still taking up their space.
	 */
	private List<View> getInfraredDevView(List<InfraredDevice> infraredDevices) {
		mInfraredDevButtons.clear();
		List<View> views = new ArrayList<View>();
		int devSize = infraredDevices.size();
		final int ITEMS_PER_PAGE = getNavigationItemsPerPage();
		int btnSize = devSize == 0 ? ITEMS_PER_PAGE : devSize;
        if (devSize % ITEMS_PER_PAGE != 0) {
			btnSize += (ITEMS_PER_PAGE - devSize % ITEMS_PER_PAGE);
		}
		boolean isFirstBlank = true;
		LinearLayout devPageLayout = null;
		for (int i = 0; i < btnSize; i++) {
			InfraredDevice device = null;
			if (i < devSize) {
				device = infraredDevices.get(i);
			}
			// A new page starts at each multiple of ITEMS_PER_PAGE and is added once its last slot
			// is filled; since btnSize is a whole number of pages, every page is added.
			if (i % ITEMS_PER_PAGE == 0) {
				devPageLayout = new LinearLayout(getActivity());
				ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
				lp.height = LayoutParams.MATCH_PARENT;
				lp.width = LayoutParams.MATCH_PARENT;
				devPageLayout.setLayoutParams(lp);
				devPageLayout.setOrientation(LinearLayout.HORIZONTAL);
				devPageLayout.setBaselineAligned(false);
			}
			final Button btn = new Button(getActivity()); 
			LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			linearLP.weight = 1;
			btn.setLayoutParams(linearLP);
			int padding = getResources().getDimensionPixelSize(R.dimen.room_pager_item_padding);
			btn.setPadding(padding, 0, padding, 0);
			// The first button starts highlighted when there is at least one device.
			if (i == 0 && devSize > 0) {
				btn.setBackgroundResource(R.drawable.sec_navigation_p);
			} else {
				btn.setBackgroundResource(R.drawable.sec_navigation_button);
			}
			if(device != null) {
				btn.setText(Html.fromHtml("<strong>"+  device.getDeviceName() + "</strong>"));
				btn.setTextColor(getResources().getColor(R.color.global_text_color));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.floor_pager_size));
				btn.setGravity(Gravity.CENTER);
				btn.setTag(device);
				btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						InfraredDevice device = (InfraredDevice)v.getTag() ;
						// Tapping the device that is already selected does nothing; any other
						// device gets the pressed style and becomes current.
						if (mCurrentSelectedDevice == null || mCurrentSelectedDevice.getDeviceID() != device.getDeviceID()) {
							setDevBtnPressedStyle((Button)v);
							onClickDevButton((Button)v);
						}
					}
				});
				// Only device buttons are tracked, so setDevBtnPressedStyle never restyles blanks.
				mInfraredDevButtons.add(btn);
			}else {
				btn.setText("");
				btn.setClickable(false);
				if(isFirstBlank){
					isFirstBlank = false;
				} else {
					btn.setVisibility(View.INVISIBLE);
				}
			}
			devPageLayout.addView(btn);
			if((i+1) % ITEMS_PER_PAGE == 0) {
				views.add(devPageLayout);
			}
		}
		return views;
	}
	/**
	 * Learn mode is closed before the switch because closeLearnStatus reads the still-current
	 * device's forward ID and host; the new device is then set and the pane reloaded.
	 */
	protected void onClickDevButton(Button btn){
		if (mCurrentLearnStatus == 0) {
			closeLearnStatus(false);
			booleanlearn = 0;
			Intent intent = new Intent("android.intent.action.LEARN_BROADCAST");
			intent.putExtra("learn", "close");
			LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
					intent);
		}
		mCurrentSelectedDevice = (InfraredDevice)btn.getTag();
		initCenterPaneFragment(mCurrentSelectedDevice);
		doInit();
	}
	/**
	 * Highlights btn and resets every other tracked navigation button to the normal background.
	 */
	private void setDevBtnPressedStyle(Button btn) {
		btn.setBackgroundResource(R.drawable.sec_navigation_p);
		for(Button otherBtn : mInfraredDevButtons) {
			if(otherBtn != btn) {
				otherBtn.setBackgroundResource(R.drawable.sec_navigation_button);
			}
		}
	}
	/**
	 * Sends a learn command for the forward ID passed to execute: status 0 enters learn mode, 1
	 * exits it and 2 deletes the learned code, going by the messages shown. For statuses 0 and 2
	 * the forward ID and host are also saved into the current device. Only a successful status 0
	 * sets mCurrentLearnStatus to 0; exit is recorded by closeLearnStatus before the task runs.
	 */
	private class LearnTask extends AsyncTask<Integer, Integer, Boolean> {
		private boolean isSilent = false;
		private CommandOutputParam outputParam = new CommandOutputParam();
		private int learnStatus;
		private Host host;
		public LearnTask(Host host, int learnStatus) {
			this.learnStatus = learnStatus;
			this.host = host;
		}
		public LearnTask(Host host, int learnStatus, boolean isSilent) {
			this.learnStatus = learnStatus;
			this.host = host;
			this.isSilent = isSilent;
		}
		@Override
		protected void onPreExecute() {
			// -1 resets the connection type so onPostExecute can tell whether the command reported
			// type 1.
			outputParam.setConnectionType(-1);
			if (!isSilent) {
				getProgressDialog().show();
			}
		}
		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean result = true;
			// Without a forward ID nothing is sent and the result stays true.
			if (params != null && params.length > 0) {
				int forwardID = params[0];
				try {
					mProtocolService.execLearnCommand(host, forwardID, learnStatus, -1,outputParam);
				} catch (IOException e) {
					result = false;
				}
				// This runs whether or not the command succeeded, and it changes shared fields
				// from the worker thread.
				if (learnStatus != 1) {
					mCurrentHost = host;
					mCurrentSelectedDevice.setForwardID(forwardID);
					mCurrentSelectedDevice.setHostID(host.getHostID());
					mService.updateInfraredDevice(mCurrentSelectedDevice);
				}
			}
			if(result && learnStatus == 0) {
				mCurrentLearnStatus = learnStatus;
			}
			return result;
		}
		@Override
		protected void onPostExecute(Boolean isSuccess) {
			if (!isSilent) {
				if (!isSuccess) {
					Toast.makeText(getActivity(),R.string.connection_error,Toast.LENGTH_SHORT).show();
				} else if(outputParam.getConnectionType() == 1){
					String tips = "";
					switch (learnStatus) {
						case 0 :
							tips += getResources().getString(R.string.execute_remote_success) + ",";
							tips += getResources().getString(R.string.enter_learn_mode);
							break;
						case 1:
							tips += getResources().getString(R.string.execute_remote_success) + ",";
							tips += getResources().getString(R.string.exit_learn_mode);
							break;
	                     case 2:
	                    		 tips += getResources().getString(R.string.execute_remote_success) + ",";
	 							 tips += getResources().getString(R.string.delete_learn_code_success);
	                                 break;
						}
					Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
				} else {
					switch (learnStatus) {
						case 0 :
							Toast.makeText(getActivity(), R.string.enter_learn_mode, Toast.LENGTH_SHORT).show();
							break;
						case 1:
							Toast.makeText(getActivity(), R.string.exit_learn_mode, Toast.LENGTH_SHORT).show();
							break;
	                    case 2:
	                    		
	                    		 Toast.makeText(getActivity(), R.string.delete_learn_code_success, Toast.LENGTH_SHORT).show();
	                                 break;
	                	}
				}
				// Dismissed only when not silent, matching the show in onPreExecute.
				getProgressDialog().dismiss();
			}
		}
	}
	/**
	 * Sends one InfraredDevKey value with command 1 and the current device's type to the host. It
	 * shows a connection-error toast on IOException and the remote-success toast when the
	 * connection type comes back 1; silent mode skips all UI.
	 */
	protected class InfraredKeyTask extends AsyncTask<InfraredDevKey, Integer, Boolean> {
		private Host host;
		private CommandOutputParam outputParam;
		private boolean isSilent = false;
		public InfraredKeyTask(Host host) {
			this(host, false);
		}
		public InfraredKeyTask(Host host, boolean isSilent) {
			this.host = host;
			this.isSilent = isSilent;
			outputParam = new CommandOutputParam();
		}
		@Override
		protected void onPreExecute() {
			outputParam.setConnectionType(-1);
			if (!isSilent) {
				getProgressDialog().show();
			}
		}
		@Override
		protected Boolean doInBackground(InfraredDevKey... params) {
			boolean result = false;
			if (params != null && params.length > 0) {
				InfraredDevKey key = params[0];
				try {
					// The current device is read on the worker thread when the command is sent,
					// not when the task was created.
					mProtocolService.execInfraredCommand(host, 1, key.getKeyValue(),getCurrentInfraredDevice().getDeviceType(),outputParam);
					result = true;
				} catch (IOException e) {
					result = false;
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(Boolean isSuccess) {
			if (!isSilent) {
				if (!isSuccess) {
					Toast.makeText(getActivity(),R.string.connection_error,Toast.LENGTH_SHORT).show();
				} else if(outputParam.getConnectionType() == 1){
					Toast.makeText(getActivity(),R.string.execute_remote_success,Toast.LENGTH_SHORT).show();
				}
				getProgressDialog().dismiss();
			}
		}
	}
	/**
	 * Sends one MusicKey value together with the current device's forward ID and music host; the
	 * UI handling matches InfraredKeyTask.
	 */
	protected class MusicKeyTask extends AsyncTask<MusicKey, Integer, Boolean> {
		private Host host;
		private CommandOutputParam outputParam;
		private boolean isSilent = false;
		public MusicKeyTask(Host host) {
			this(host, false);
		}
		public MusicKeyTask(Host host, boolean isSilent) {
			this.host = host;
			this.isSilent = isSilent;
			outputParam = new CommandOutputParam();
		}
		@Override
		protected void onPreExecute() {
			outputParam.setConnectionType(-1);
			if (!isSilent) {
				getProgressDialog().show();
			}
		}
	     @Override
		protected Boolean doInBackground(MusicKey... params) {
			boolean result = false;
			if (params != null && params.length > 0) {
				MusicKey key = params[0];
				try {
					mProtocolService.execMusicKeyCommand(host, getCurrentInfraredDevice().getForwordID(),key.getKeyValue(), getCurrentInfraredDevice().getMusicHost(), outputParam);
					result = true;
				}catch (IOException e) {
					result = false;
				}
			}
			return result;
		}
		@Override
		protected void onPostExecute(Boolean isSuccess) {
			if (!isSilent) {
				if (!isSuccess) {
					Toast.makeText(getActivity(),R.string.connection_error,Toast.LENGTH_SHORT).show();
				} else if(outputParam.getConnectionType() == 1){
					Toast.makeText(getActivity(),R.string.execute_remote_success,Toast.LENGTH_SHORT).show();
				}
				getProgressDialog().dismiss();
			}
		}
	}
	/**
	 * Dispatches on the tag set by bindKeyButtons. Each key type needs a current host, otherwise a
	 * toast is shown; a null tag or any other type does nothing.
	 */
	protected class OnClickDevKeyListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof InfraredDevKey) {
				InfraredDevKey key = (InfraredDevKey)v.getTag();
				Host host = InfraredDevBaseFragment.this.getCurrentHost();
				if (host == null) {
					Toast.makeText(getActivity(), R.string.no_host_associated,
							Toast.LENGTH_SHORT).show();
				} else {
					new InfraredKeyTask(host, false).execute(key);
				}
				return;
			}
			if(v.getTag() instanceof MusicKey) {
				MusicKey key = (MusicKey)v.getTag();
				Host host = InfraredDevBaseFragment.this.getCurrentHost();
				if (host == null) {
					Toast.makeText(getActivity(),R.string.no_host_associated,Toast.LENGTH_SHORT).show();
				} else {
					new MusicKeyTask(host, false).execute(key);
				}
				return;
			}
			if(v.getTag() instanceof NewInfraredKey) {
				NewInfraredKey key = (NewInfraredKey)v.getTag();
				Host host = InfraredDevBaseFragment.this.getCurrentHost();
				if (host == null) {
					Toast.makeText(getActivity(), R.string.no_host_associated,
							Toast.LENGTH_SHORT).show();
				} else {
					new NewInfraredCommand(host, false).execute(key);
				}
				return;
			}
		}
	}
	/**
	 * Without a current device the long press is not consumed. With the function lock on, only the
	 * tip is shown; in learn mode the press exits it; otherwise it opens the settings dialog in
	 * its background-music form.
	 */
	protected class OnLongClickDevKeyListener implements View.OnLongClickListener {
		boolean isBgMusic;
		public OnLongClickDevKeyListener(boolean isBgMusic) {
			this.isBgMusic = isBgMusic;
		}
		@Override
		public boolean onLongClick(View v) {
			if (getCurrentInfraredDevice() == null) {
				return false;
			}
			if (mFuncLockConfig != null && "1".equals(mFuncLockConfig.getValue())) {
				Toast.makeText(getActivity(), R.string.function_locked_tips,
						Toast.LENGTH_SHORT).show();
			} else if (mCurrentLearnStatus == 0) {
				closeLearnStatus(false);
				booleanlearn = 0;
				Intent intent = new Intent("android.intent.action.LEARN_BROADCAST");
				intent.putExtra("learn", "close");
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(
						intent);
			} else {
				showLearnDialog(true);
			}
			return true;
		}
	}
  /**
   * Type 4 devices send the key through the air-conditioning command with the device's stored
   * AirConditionerConfig and airPosition. Other types depend on booleanlearn: 0 sends
   * execInfraredCommand with command 2, and 1 sends execNewInfraredCommand with the key code and
   * the device's forward ID.
   */
  protected class NewInfraredCommand extends AsyncTask<NewInfraredKey, Integer, Boolean> {
		private Host host;
		private boolean isSilent = false;
		private CommandOutputParam outputParam;
		public NewInfraredCommand(Host host) {
			this(host, false);
		}
		public NewInfraredCommand(Host host, boolean isSilent) {
			this.host = host;
			this.isSilent = isSilent;
			outputParam = new CommandOutputParam();
		}
		@Override
		protected void onPreExecute() {
			outputParam.setConnectionType(-1);
			if (!isSilent) {
				getProgressDialog().show();
			}
		}
		@Override
		protected Boolean doInBackground(NewInfraredKey... params) {
			boolean result = false;
			if (params != null && params.length > 0) {
				NewInfraredKey key = params[0];
				InfraredDevice infraredDevice  = getCurrentInfraredDevice();
				// The config is looked up for every key even though only the type 4 path passes it
				// on.
				AirConditionerConfig config = mService
						.selectAirConditionerConfigByDevID(infraredDevice
								.getDeviceID());
				String keycode = key.getKeyCode();
				try {
					if(infraredDevice.getDeviceType() == 4){
						mProtocolService.execNewNewAirConditioningCommand(host, key.getKeyValue(), keycode, infraredDevice, config, outputParam, airPosition);
					}else{
					if(booleanlearn == 0){
						Log.e("--------------","发送假参数");
						mProtocolService.execInfraredCommand(host, 2, key.getKeyValue(),mCurrentSelectedDevice.getDeviceType(),outputParam);
					}else if(booleanlearn == 1){
						Log.e("--------------","发送真参数");
						mProtocolService.execNewInfraredCommand(host, key.getKeyValue(), keycode,mCurrentSelectedDevice.getDeviceType(), mCurrentSelectedDevice.getForwordID(),outputParam);
					}
					}
					result = true;
				} catch (IOException e) {}
			}
			return result;
		}
		@Override
		protected void onPostExecute(Boolean isSuccess) {
			if (!isSilent) {
				if (!isSuccess) {
					Toast.makeText(getActivity(),R.string.connection_error,Toast.LENGTH_SHORT).show();
				} else if(outputParam.getConnectionType() == 1){
					Toast.makeText(getActivity(),R.string.execute_remote_success,Toast.LENGTH_SHORT).show();
				}
				getProgressDialog().dismiss();
			}
		}
	}
  /**
   * Sends a stored key code for the given device with no UI: booleansave 0 uses
   * execNewAirConditioningCommand and 1 uses execNewAirSaveConditioningCommand, both with a null
   * config and booleanseacher passed through. execute takes no arguments here.
   */
  protected class NewInfraredCommand2 extends AsyncTask<Integer, Integer, Boolean> {
		private Host host;
		private boolean isSilent;
		private CommandOutputParam outputParam;
		private int airPosition;
		private String newkeyCode;
		private int booleansave;
		private int booleanseacher;
		public NewInfraredCommand2(Host host,InfraredDevice device,boolean isSilent,String newkeyCode,int airairPosition,int booleansave,int booleanseacher) {
			this.host = host;
			this.isSilent = isSilent;
			this.newkeyCode = newkeyCode;
			// This field shadows the outer airPosition and holds the value passed to the
			// constructor.
			this.airPosition = airairPosition;
			this.booleansave = booleansave;
			this.device = device;
			this.booleanseacher = booleanseacher;
			outputParam = new CommandOutputParam();
		}
		@Override
		protected void onPreExecute() {
			outputParam.setConnectionType(-1);
			if (!isSilent) {
			}
		}
		private InfraredDevice device; 
		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean result = false;
				AirConditionerConfig config = null;
				try {
					if (booleansave == 0) {
						mProtocolService.execNewAirConditioningCommand(host,
								1, newkeyCode, device, config, outputParam,
								booleanseacher, airPosition);
					} else if (booleansave == 1) {
						mProtocolService.execNewAirSaveConditioningCommand(
								host, 1, newkeyCode, device, config,
								outputParam, booleanseacher, airPosition);
					}
					result = true;
				} catch (IOException e) {}
			return result;
		}
		@Override
		protected void onPostExecute(Boolean isSuccess) {
		}
	}
}
