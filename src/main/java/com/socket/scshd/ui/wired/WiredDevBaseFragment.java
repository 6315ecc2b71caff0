/*
 * Builds the wired device screens. onCreateView inflates a pager, and doInit shows the shared
 * progress dialog and starts InitThread. On its first run InitThread asks the subclass for its
 * devices; on every run it asks for data of the selected device. mInitHandler then fills the pager
 * once and passes that data back to the subclass on the UI thread. Tapping another device button
 * repaints the buttons, tells the subclass through initCenterPaneFragment and runs doInit again.
 * WiredKeyTask sends one key of the currently selected device to a given host in the background
 * and reports through an optional callback.
 */
package com.socket.scshd.ui.wired;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.ViewPagerAdapter;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;
import com.socket.scshd.ui.setting.WiredDevKeySettingActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment for the wired device screens, built like InfraredDevBaseFragment: a pager of
 * device buttons on top, data loaded off the UI thread for the subclass, and WiredKeyTask to send
 * a device's keys.
 */
@SuppressLint("HandlerLeak")
public abstract class WiredDevBaseFragment extends Fragment {
	/**
	 * Buttons per pager page; getWiredDevView pads the device count up to a multiple of it.
	 */
	private static final int ITEMS_PER_PAGE = 10;

	/**
	 * Both services are fetched once in onCreate, and InitThread and WiredKeyTask use them off the
	 * UI thread.
	 */
	protected ISCSLocalService mLocalService;
	protected ISCSProtocolService mProtocolService;
	private ViewPager mWiredDevPage;
	private List<WiredDevice> mNavigationWiredDevices;
	/**
	 * Set by InitThread on the first run and by button taps; the long-press listener treats null
	 * as no device and refuses.
	 */
	private WiredDevice mCurrentSelectedDevice;
	private Host mCurrentHost;
	/**
	 * Read once on the first init; a value of "1" makes the long-press listener refuse with a
	 * toast.
	 */
	private SysConfig mFuncLockConfig;
	/**
	 * True until mInitHandler handles the first result; while true, InitThread reloads the lock
	 * and devices and the handler builds the pager.
	 */
	private boolean m_bIsFirstInit = true;
	/**
	 * Holds only the buttons of real devices, in order, so a tap can repaint them; getWiredDevView
	 * clears and refills it.
	 */
	private List<Button> mWiredDevButtons = new ArrayList<Button>();
	/**
	 * Created lazily, so every caller of getButtonLongClickListener shares one listener.
	 */
	private View.OnLongClickListener mOnLongClickListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLocalService = SCSLocalService.getInstance(getActivity());
		mProtocolService = SCSProtocolService.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View topLayout = inflater.inflate(R.layout.activity_wireddev, container, false);
		// The pager stays empty until mInitHandler sets its adapter after the first load.
		mWiredDevPage = (ViewPager) topLayout.findViewById(R.id.wiredDevNavigationPage);
		return topLayout;
	}

	/**
	 * Called on the UI thread when a tap selects another device, before doInit reloads that
	 * device's data.
	 */
	protected abstract void initCenterPaneFragment(WiredDevice initDevice);

	/**
	 * Runs on InitThread, only on the first init; the first device returned becomes selected, and
	 * null or empty leaves none selected.
	 */
	protected abstract List<WiredDevice> initNavigationWiredDevices();

	/**
	 * Runs on InitThread after mCurrentHost is set, with the selected device or null; its result
	 * becomes the message object.
	 */
	protected abstract Object processDataForHandlerMsg(WiredDevice initDevice);

	/**
	 * Runs on the UI thread with that object, just before the progress dialog is dismissed.
	 */
	protected abstract void initAndHandleProcessedMsgData(Object processedMsgData);

	/**
	 * Shows the shared progress dialog and loads on a worker thread; the handler dismisses it.
	 */
	protected void doInit() {
		// getProgressDialog casts the activity, so this needs the fragment attached to a
		// DeviceBaseActivity.
		getProgressDialog().show();
		new InitThread().start();
	}

	protected Host getCurrentHost() {
		return mCurrentHost;
	}

	protected WiredDevice getCurrentWiredDevice() {
		return mCurrentSelectedDevice;
	}

	protected List<WiredDevice> getNavigationInfraredDevices() {
		return mNavigationWiredDevices;
	}

	protected ProgressDynDialog getProgressDialog() {
		// A ClassCastException follows if the host activity is not a DeviceBaseActivity.
		return ((DeviceBaseActivity) getActivity()).getProgressDynDialog();
	}

	/**
	 * A long press is refused while the function lock (settings type 2) is on; otherwise it opens
	 * the keys of the selected device.
	 */
	protected View.OnLongClickListener getButtonLongClickListener() {
		if (mOnLongClickListener == null) {
			mOnLongClickListener = new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returning false leaves the press unhandled when nothing is selected.
					if (mCurrentSelectedDevice == null) {
						return false;
					}
					if (mFuncLockConfig != null && "1".equals(mFuncLockConfig.getValue())) {
						Toast.makeText(getActivity(), R.string.function_locked_tips, Toast.LENGTH_SHORT).show();
					} else {
						Intent intent = new Intent(getActivity(), WiredDevKeySettingActivity.class);
						intent.putExtra("wired_device", mCurrentSelectedDevice);
						intent.putExtra("title", mCurrentSelectedDevice.getDeviceName());
						startActivity(intent);
					}
					// The press is consumed whether it was refused or opened the key settings.
					return true;
				}
			};
		}
		return mOnLongClickListener;
	}

	/**
	 * On first init loads the function lock, the devices and selects the first; every run then
	 * finds the selected device's host and hands processDataForHandlerMsg's result to the handler.
	 */
	private class InitThread extends Thread {
		public void run() {
			// Later runs keep the lock value and device list, and only refresh the host and data
			// of the device a tap selected.
			if (m_bIsFirstInit) {
				mFuncLockConfig = mLocalService.selectSysConfigByType(2);
				mNavigationWiredDevices = initNavigationWiredDevices();
				mCurrentSelectedDevice = mNavigationWiredDevices != null && mNavigationWiredDevices.size() > 0
						? mNavigationWiredDevices.get(0) : null;
			}
			// Looked up again on every run, so mCurrentHost follows whichever device is selected;
			// it is null when none is.
			mCurrentHost = mCurrentSelectedDevice == null ? null
					: mLocalService.selectHost(mCurrentSelectedDevice.getHostID());
			Message msg = new Message();
			msg.obj = processDataForHandlerMsg(mCurrentSelectedDevice);
			// Sending the message hands the result to the UI thread, where the subclass may touch
			// views.
			mInitHandler.sendMessage(msg);
		}
	}

	private Handler mInitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A detached fragment has no activity for views or the dialog, so the message is
			// dropped.
			if (getActivity() == null) {
				return;
			}
			if (m_bIsFirstInit) {
				m_bIsFirstInit = false;
				// The pager is built only once; later selections only repaint the existing
				// buttons.
				mWiredDevPage.setAdapter(new ViewPagerAdapter(getWiredDevView(mNavigationWiredDevices), getActivity()));
			}
			initAndHandleProcessedMsgData(msg.obj);
			getProgressDialog().dismiss();
		}
	};

	/**
	 * Pages of ITEMS_PER_PAGE device buttons; blank buttons fill the last page.
	 */
	private List<View> getWiredDevView(List<WiredDevice> devices) {
		mWiredDevButtons.clear();
		List<View> views = new ArrayList<View>();
		int devSize = devices == null ? 0 : devices.size();
		// With no devices there is still one page of blank buttons.
		int btnSize = devSize == 0 ? ITEMS_PER_PAGE : devSize;
		// Example: 13 devices leave 13 % 10 = 3, so 7 blanks are added and btnSize is 20, two
		// pages; 20 devices need no padding.
		if (devSize % ITEMS_PER_PAGE != 0) {
			btnSize += ITEMS_PER_PAGE - devSize % ITEMS_PER_PAGE;
		}
		LinearLayout devPageLayout = null;
		for (int i = 0; i < btnSize; i++) {
			// Every tenth index starts a new horizontal page; weight 1 below splits its width
			// evenly among its ten buttons.
			if (i % ITEMS_PER_PAGE == 0) {
				devPageLayout = new LinearLayout(getActivity());
				ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
				lp.height = LayoutParams.MATCH_PARENT;
				lp.width = LayoutParams.MATCH_PARENT;
				devPageLayout.setLayoutParams(lp);
				devPageLayout.setOrientation(LinearLayout.HORIZONTAL);
				devPageLayout.setBaselineAligned(false);
			}
			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			linearLP.weight = 1;
			btn.setLayoutParams(linearLP);
			// The first button starts highlighted, matching InitThread's choice of the first
			// device.
			btn.setBackgroundResource(i == 0 && devSize > 0 ? R.drawable.sec_navigation_p : R.drawable.sec_navigation_button);
			if (i < devSize) {
				WiredDevice device = devices.get(i);
				btn.setText(Html.fromHtml("<strong>" + device.getDeviceName() + "</strong>"));
				btn.setTextColor(getResources().getColor(R.color.global_text_color));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.floor_pager_size));
				btn.setGravity(Gravity.CENTER);
				btn.setTag(device);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WiredDevice device = (WiredDevice) v.getTag();
						// Comparing IDs ignores taps on the device already selected, so no reload
						// happens.
						if (mCurrentSelectedDevice == null || mCurrentSelectedDevice.getId() != device.getId()) {
							// Only real device buttons are in mWiredDevButtons, so the padding
							// blanks keep their plain background.
							for (Button other : mWiredDevButtons) {
								other.setBackgroundResource(other == v ? R.drawable.sec_navigation_p
										: R.drawable.sec_navigation_button);
							}
							// Set before doInit so that InitThread reads the new device.
							mCurrentSelectedDevice = device;
							initCenterPaneFragment(device);
							doInit();
						}
					}
				});
				mWiredDevButtons.add(btn);
			} else {
				btn.setClickable(false);
				// The first blank after the devices stays visible as an empty slot; the rest are
				// invisible but keep their weight, so button widths stay equal. Example: with 13
				// devices, index 13 shows and 14 to 19 are hidden.
				btn.setVisibility(i == devSize ? View.VISIBLE : View.INVISIBLE);
			}
			devPageLayout.addView(btn);
			// A page is added once its tenth button is placed; the padding makes the last page
			// full.
			if ((i + 1) % ITEMS_PER_PAGE == 0) {
				views.add(devPageLayout);
			}
		}
		return views;
	}

	/** Hands a key task's result to its screen. */
	public interface WiredKeyTaskCallback {
		void callback(Object result);
	}

	/**
	 * Sends a key of the selected device: a smart lock gets the key value as its state and answers
	 * with its status (an Integer, -1 on a failed link); other devices get the bus command, a
	 * control key with the type's default temperature, a value key as data of function 1.
	 */
	protected class WiredKeyTask extends AsyncTask<WiredDevKey, Integer, Object> {
		private Host host;
		private WiredKeyTaskCallback callback;
		private boolean isSilent;
		/**
		 * Filled in by the protocol service during the call; onPostExecute reads its connection
		 * type.
		 */
		private CommandOutputParam outputParam = new CommandOutputParam();

		public WiredKeyTask(Host host, boolean isSilent) {
			this(host, null, isSilent);
		}

		public WiredKeyTask(Host host, WiredKeyTaskCallback callback, boolean isSilent) {
			this.host = host;
			this.callback = callback;
			this.isSilent = isSilent;
		}

		@Override
		protected void onPreExecute() {
			// Reset to -1 so that a call which never sets it gives no remote-success toast.
			outputParam.setConnectionType(-1);
			if (!isSilent) {
				getProgressDialog().show();
			}
		}

		@Override
		protected Object doInBackground(WiredDevKey... params) {
			WiredDevKey key = params[0];
			// The device is read when the task runs, not when it was created, so it is whatever is
			// selected at that moment.
			WiredDevice device = getCurrentWiredDevice();
			// The device ID string is parsed as a decimal number and passed as the area argument.
			long deviceArea = Long.parseLong(device.getDeviceID());
			try {
				if (device.getDeviceType() == 14) {
					return mProtocolService.execSmartLockCommand(host, device.getSubType(), deviceArea,
							key.getKeyValue(), true, 9000, outputParam);
				}
				// Example: a key of type 1 with value 5 sends func 5 with the type's default
				// temperature; a key of any other type with value 5 sends func 1 with data 5.
				int func = key.getKeyType() == 1 ? key.getKeyValue() : 1;
				int data = key.getKeyType() == 1 ? WiredDevice.getDefaultTemperatureByDevType(device.getDeviceType())
						: key.getKeyValue();
				mProtocolService.execWiredCommand(host, device.getSubType(), deviceArea, func, data, 0, outputParam);
				return Boolean.TRUE;
			} catch (IOException e) {
				// A smart lock's failure is the Integer -1, not Boolean.FALSE, so only other
				// devices get the connection error toast; the callback sees either value.
				return device.getDeviceType() == 14 ? (Object) Integer.valueOf(-1) : Boolean.FALSE;
			}
		}

		@Override
		protected void onPostExecute(Object result) {
			if (!isSilent) {
				if (Boolean.FALSE.equals(result)) {
					Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
				} else if (outputParam.getConnectionType() == 1) {
					Toast.makeText(getActivity(), R.string.execute_remote_success, Toast.LENGTH_SHORT).show();
				}
				getProgressDialog().dismiss();
			}
			// The callback also runs for silent tasks, and runs after the dialog is dismissed.
			if (callback != null) {
				callback.callback(result);
			}
		}
	}
}
