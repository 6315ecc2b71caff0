/*
 * Shows the stored environment monitors as pages of equal-width buttons, and below them the
 * sensors of the selected monitor. The first monitor is queried when the view is created, and
 * tapping another button queries that one. MonitorTask reads the sensors from the local store and
 * their values from the monitor's host off the main thread. It then swaps mDevices and mValues
 * together and refreshes the list, whose adapter reads both fields. A progress dialog covers each
 * query.
 */
package com.socket.scshd.ui.others;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.ViewPagerAdapter;
import com.socket.scshd.model.EnvMonitor;
import com.socket.scshd.model.EnvMonitorDevice;
import com.socket.scshd.model.Host;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 环境: the stored environment monitors in a pager; the selected monitor's sensors with the values
 * its host reports and their level.
 */
public class EnvMonitorFragment extends Fragment {
	/**
	 * Monitor buttons per pager page; short pages are padded to this count.
	 */
	private static final int ITEMS_PER_PAGE = 5;
	/**
	 * The level limits of each sensor type (temperature, humidity, VOC, PM2.5): a value reaching
	 * the i-th limit is at least level i + 1 of R.array.env_monitor_levels.
	 */
	private static final int[][] LEVEL_LIMITS = {{16, 28, 32, 36}, {30, 70, 80, 90}, {0, 60, 100, 150},
			{0, 75, 115, 150}};

	private ISCSLocalService mLocalService;
	private List<EnvMonitorDevice> mDevices = new ArrayList<EnvMonitorDevice>();
	/**
	 * Keyed by sensor id from getMonitorDevID; a sensor with no entry shows "--".
	 */
	private Map<Integer, Integer> mValues = new HashMap<Integer, Integer>();
	private BaseAdapter mAdapter;
	/**
	 * Only buttons of real monitors are kept, so moving the highlight skips the padding buttons.
	 */
	private List<Button> mMonitorButtons = new ArrayList<Button>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLocalService = SCSLocalService.getInstance(getActivity());
		View topLayout = inflater.inflate(R.layout.activity_envmonitor, container, false);
		mAdapter = new MonitorDevListAdapter();
		((ListView) topLayout.findViewById(R.id.monitor_listview)).setAdapter(mAdapter);
		List<EnvMonitor> monitors = mLocalService.selectEnvMonitors();
		((ViewPager) topLayout.findViewById(R.id.envMonitorDevNavigationPage))
				.setAdapter(new ViewPagerAdapter(getMonitorsView(monitors), getActivity()));
		if (monitors.size() > 0) {
			new MonitorTask().execute(monitors.get(0));
		}
		return topLayout;
	}

	private List<View> getMonitorsView(List<EnvMonitor> monitors) {
		List<View> pages = new ArrayList<View>();
		LinearLayout page = null;
		// Rounds up to whole pages, with at least one page: 0 monitors give 5 hidden buttons, and
		// 7 monitors give 10 buttons on 2 pages.
		int count = Math.max(ITEMS_PER_PAGE, (monitors.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE * ITEMS_PER_PAGE);
		for (int i = 0; i < count; i++) {
			if (i % ITEMS_PER_PAGE == 0) {
				page = new LinearLayout(getActivity());
				page.setLayoutParams(new ViewPager.LayoutParams());
				pages.add(page);
			}
			Button btn = new Button(getActivity());
			// A width of 0 with weight 1 gives every button an equal share of the page width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			btn.setLayoutParams(lp);
			if (i < monitors.size()) {
				btn.setText(monitors.get(i).getMonitorName());
				btn.setTag(monitors.get(i));
				// The first button starts highlighted to match the query that onCreateView starts
				// for monitor 0.
				btn.setBackgroundResource(i == 0 ? R.drawable.sec_navigation_p : R.drawable.sec_navigation_button);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (Button other : mMonitorButtons) {
							other.setBackgroundResource(other == v ? R.drawable.sec_navigation_p
									: R.drawable.sec_navigation_button);
						}
						// A new task runs on every tap because an AsyncTask instance can run only
						// once.
						new MonitorTask().execute((EnvMonitor) v.getTag());
					}
				});
				mMonitorButtons.add(btn);
			} else {
				// INVISIBLE still takes up space, so a short last page keeps the same button width
				// as a full one.
				btn.setVisibility(View.INVISIBLE);
			}
			page.addView(btn);
		}
		return pages;
	}

	/** The level word of a sensor's value. */
	private String getLevel(EnvMonitorDevice device, int value) {
		String[] levels = getResources().getStringArray(R.array.env_monitor_levels);
		int level = 0;
		// The sensor type modulo 4 picks the row, e.g. type 1 uses the humidity limits and type 5
		// also uses row 1.
		for (int limit : LEVEL_LIMITS[device.getMonitorDevType() % LEVEL_LIMITS.length]) {
			if (value >= limit) {
				level++;
			}
		}
		// The level can be 0 to 4, and it is capped at the last level word.
		return levels[Math.min(level, levels.length - 1)];
	}

	/** Loads a monitor's sensors and asks its host for their values. */
	private class MonitorTask extends AsyncTask<EnvMonitor, Integer, Map<Integer, Integer>> {
		/**
		 * Held in the task until onPostExecute, so the sensors and their values change together on
		 * the main thread.
		 */
		private List<EnvMonitorDevice> devices;

		@Override
		protected void onPreExecute() {
			((DeviceBaseActivity) getActivity()).getProgressDynDialog().show();
		}

		@Override
		protected Map<Integer, Integer> doInBackground(EnvMonitor... monitors) {
			devices = mLocalService.selectEnvMonitorDevices(monitors[0].getMonitorID());
			Host host = mLocalService.selectHost(monitors[0].getHostID());
			try {
				// Without a stored host the map is empty, so every sensor shows "--".
				return host == null ? new HashMap<Integer, Integer>() : SCSProtocolService.getInstance()
						.execEnvMonitorQueryCommand(host, monitors[0].getMonitorID(), 5000, null);
			} catch (IOException e) {
				// On a failed query the sensors are still listed, all without values.
				return new HashMap<Integer, Integer>();
			}
		}

		@Override
		protected void onPostExecute(Map<Integer, Integer> values) {
			// Once the fragment is detached there is no activity to update, so the result is
			// dropped.
			if (getActivity() == null) {
				return;
			}
			mDevices = devices;
			mValues = values;
			mAdapter.notifyDataSetChanged();
			((DeviceBaseActivity) getActivity()).getProgressDynDialog().dismiss();
		}
	}

	private class MonitorDevListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDevices.size();
		}

		@Override
		public Object getItem(int position) {
			return mDevices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when the list offers one, and inflates a new row only
			// otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_envmonitordev, parent, false);
			}
			EnvMonitorDevice device = mDevices.get(position);
			Integer value = mValues.get(device.getMonitorDevID());
			((TextView) convertView.findViewById(R.id.monitor_name_textview)).setText(device.getMonitorDevName());
			((TextView) convertView.findViewById(R.id.monitor_value_textview)).setText(
					value == null ? "--" : value + "  " + getLevel(device, value));
			return convertView;
		}
	}
}
