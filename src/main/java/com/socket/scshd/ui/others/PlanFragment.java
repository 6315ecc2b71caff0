/*
 * Shows and edits the timed plans held on a host chosen from the locally stored hosts. Every
 * change works on a copy of mAllPlan and hands the whole new list to PlanTask. PlanTask sends it
 * to the host through the protocol service, then queries the host's plans back. mAllPlan is
 * replaced only by that reply, so the list always shows what the host reports. Choosing a host
 * runs PlanTask with no list, which only queries. Weekdays are a bit mask where bit i is check box
 * i, and hour and minute are stored as spinner positions.
 */
package com.socket.scshd.ui.others;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.common.Tools;
import com.socket.scshd.component.MySwitch;
import com.socket.scshd.exception.WaitDataTimeoutException;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.Plan;
import com.socket.scshd.model.Scene;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务: the timed plans kept on a host. Pick a host, list its plans, add, edit, delete and switch
 * them; every change sends the host its whole new plan list.
 */
@SuppressLint("HandlerLeak")
public class PlanFragment extends Fragment {
	/** The plans a host keeps. */
	private static final int MAX_PLANS = 16;
	/**
	 * Check boxes for the seven days; index i maps to bit 1 << i of a plan's weeks mask.
	 */
	private static final int[] WEEK_IDS = {R.id.check_week1, R.id.check_week2, R.id.check_week3, R.id.check_week4,
			R.id.check_week5, R.id.check_week6, R.id.check_week7};

	private ISCSLocalService mLocalService;
	private ISCSProtocolService mProtocolService;
	private List<Host> mAllHost;
	/**
	 * Null until the spinner reports a selection, which is why the add button checks it first.
	 */
	private Host mCurrentHost;
	/**
	 * Starts empty so the adapter has a list to count before any host replies.
	 */
	private List<Plan> mAllPlan = new ArrayList<Plan>();
	private PlanListAdapter mPlanListAdapter;
	/**
	 * Index of the tapped row, with -1 meaning none. getSelectedPlan bounds-checks it because a
	 * reload can shorten the list.
	 */
	private int mSelectedPosition = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLocalService = SCSLocalService.getInstance(getActivity());
		mProtocolService = SCSProtocolService.getInstance();
		View topLayout = inflater.inflate(R.layout.activity_plan, container, false);
		ListView listView = (ListView) topLayout.findViewById(R.id.plan_listview);
		mPlanListAdapter = new PlanListAdapter();
		listView.setAdapter(mPlanListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Redraws so that getView can give the selected row its highlighted background.
				mSelectedPosition = position;
				mPlanListAdapter.notifyDataSetChanged();
			}
		});
		topLayout.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCurrentHost == null) {
					Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
				} else if (mAllPlan.size() >= MAX_PLANS) {
					Toast.makeText(getActivity(), R.string.unable_to_add_plan, Toast.LENGTH_SHORT).show();
				} else {
					showPlanDialog(null);
				}
			}
		});
		topLayout.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getSelectedPlan() != null) {
					showPlanDialog(getSelectedPlan());
				}
			}
		});
		topLayout.findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Plan plan = getSelectedPlan();
				if (plan != null) {
					// Deletion works on a copy; the row leaves mAllPlan only when the host's
					// answer is read back.
					List<Plan> plans = new ArrayList<Plan>(mAllPlan);
					plans.remove(plan);
					new PlanTask(plans).execute();
				}
			}
		});

		Spinner spnHosts = (Spinner) topLayout.findViewById(R.id.spinner_hosts);
		mAllHost = mLocalService.selectHosts();
		spnHosts.setAdapter(new ArrayAdapter<Host>(getActivity(), android.R.layout.simple_spinner_item, mAllHost));
		spnHosts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Set before the task starts, because doInBackground reads mCurrentHost.
				mCurrentHost = mAllHost.get(position);
				new PlanTask(null).execute();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		return topLayout;
	}

	private Plan getSelectedPlan() {
		return mSelectedPosition >= 0 && mSelectedPosition < mAllPlan.size() ? mAllPlan.get(mSelectedPosition) : null;
	}

	/** The plan's time and the days it repeats on, e.g. "07:30 一 三 五". */
	private String getPlanTime(Plan plan) {
		String[] weeks = getResources().getStringArray(R.array.plan_setting_weeks);
		// Zero-padded, so hour 7 and minute 5 give 07:05.
		StringBuilder text = new StringBuilder(String.format("%02d:%02d", plan.getHour(), plan.getMinute()));
		for (int day = 0; day < weeks.length; day++) {
			// Bit day of the mask selects weeks[day]; for example, mask 21 (binary 10101) appends
			// days 0, 2 and 4.
			if ((plan.getWeeks() & (1 << day)) != 0) {
				text.append(' ').append(weeks[day]);
			}
		}
		return text.toString();
	}

	/** Adds a plan (plan null) or changes one; the host gets the new list. */
	private void showPlanDialog(final Plan plan) {
		final Dialog dialog = new Dialog(getActivity(), R.style.PlanActionDialogTheme);
		dialog.setContentView(R.layout.action_dialog_plan);
		final EditText edtName = (EditText) dialog.findViewById(R.id.edt_plan_name);
		final Spinner spnHour = (Spinner) dialog.findViewById(R.id.spinner_hour);
		final Spinner spnMinute = (Spinner) dialog.findViewById(R.id.spinner_min);
		final Spinner spnAction = (Spinner) dialog.findViewById(R.id.spinner_defence_area);
		final Spinner spnTarget = (Spinner) dialog.findViewById(R.id.spinner_area_id);
		final Spinner spnStatus = (Spinner) dialog.findViewById(R.id.spinner_area_status);
		// Spinner positions equal the values, so position 7 means hour 7, and
		// setSelection(plan.getHour()) can use the stored value directly.
		spnHour.setAdapter(numbers(24));
		spnMinute.setAdapter(numbers(60));
		spnAction.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.plan_setting_security_spinner,
				android.R.layout.simple_spinner_item));
		spnStatus.setAdapter(ArrayAdapter.createFromResource(getActivity(), R.array.plan_setting_status_spinner,
				android.R.layout.simple_spinner_item));
		final List<Scene> scenes = mLocalService.selectScenes();
		final List<DefenceArea> areas = mLocalService.selectDefenceAreas();
		spnAction.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Action position 0 targets scenes and any other position targets defence areas.
				// The target spinner is rebuilt every time the action changes.
				List<?> targets = position == 0 ? scenes : areas;
				spnTarget.setAdapter(new ArrayAdapter<Object>(getActivity(), android.R.layout.simple_spinner_item,
						new ArrayList<Object>(targets)));
				// Only action position 1, defence areas, takes a status.
				spnStatus.setEnabled(position == 1);
				// When editing, the old target is preselected only while the action still equals
				// the plan's own type, matched by scene or area ID.
				if (plan != null && plan.getActionType() == position) {
					for (int i = 0; i < targets.size(); i++) {
						Object target = targets.get(i);
						int targetID = target instanceof Scene ? ((Scene) target).getSceneID() : ((DefenceArea) target).getAreaID();
						if (targetID == plan.getActionID()) {
							spnTarget.setSelection(i);
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		if (plan != null) {
			edtName.setText(plan.getPlanName());
			spnHour.setSelection(plan.getHour());
			spnMinute.setSelection(plan.getMinute());
			// Selecting the action fires the listener above, which fills the target list and
			// selects the plan's target.
			spnAction.setSelection(plan.getActionType());
			spnStatus.setSelection(plan.getActionStatus());
			for (int day = 0; day < WEEK_IDS.length; day++) {
				((CheckBox) dialog.findViewById(WEEK_IDS[day])).setChecked((plan.getWeeks() & (1 << day)) != 0);
			}
		}
		dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edtName.getText().toString().trim();
				// The name must pass Tools.validateStringLen_GBK with a limit of 16.
				if (!Tools.validateStringLen_GBK(name, 16)) {
					Toast.makeText(getActivity(), String.format(getString(R.string.invalidate_4gbk_name_tips2),
							getString(R.string.plan_task_name)), Toast.LENGTH_SHORT).show();
					return;
				}
				// Rebuilds the mask from the boxes: with boxes 0 and 2 checked, weeks becomes 1 |
				// 4 = 5.
				int weeks = 0;
				for (int day = 0; day < WEEK_IDS.length; day++) {
					if (((CheckBox) dialog.findViewById(WEEK_IDS[day])).isChecked()) {
						weeks |= 1 << day;
					}
				}
				// A plan must repeat on at least one day.
				if (weeks == 0) {
					Toast.makeText(getActivity(), R.string.choose_one_more_week, Toast.LENGTH_SHORT).show();
					return;
				}
				Object target = spnTarget.getSelectedItem();
				// Null when the chosen target list is empty.
				if (target == null) {
					Toast.makeText(getActivity(), R.string.defence_area_not_chosen, Toast.LENGTH_SHORT).show();
					return;
				}
				Plan newPlan = new Plan();
				// An edit keeps its ID and its on/off status; a new plan gets the lowest free ID
				// and starts on (1).
				newPlan.setPlanID(plan != null ? plan.getPlanID() : nextPlanID());
				newPlan.setStatus(plan != null ? plan.getStatus() : 1);
				newPlan.setPlanName(name);
				newPlan.setHour(spnHour.getSelectedItemPosition());
				newPlan.setMinute(spnMinute.getSelectedItemPosition());
				newPlan.setWeeks(weeks);
				newPlan.setActionType(spnAction.getSelectedItemPosition());
				// The stored ID depends on whether the target is a scene or a defence area, the
				// same test used when preselecting it.
				newPlan.setActionID(target instanceof Scene ? ((Scene) target).getSceneID() : ((DefenceArea) target).getAreaID());
				newPlan.setActionStatus(spnStatus.getSelectedItemPosition());
				List<Plan> plans = new ArrayList<Plan>(mAllPlan);
				if (plan != null) {
					// Puts the new plan at the edited plan's position, so the order sent to the
					// host is kept.
					plans.set(plans.indexOf(plan), newPlan);
				} else {
					plans.add(newPlan);
				}
				new PlanTask(plans).execute();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Builds items "00" up to count-1, two digits each.
	 */
	private ArrayAdapter<String> numbers(int count) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			items.add(String.format("%02d", i));
		}
		return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, items);
	}

	/** The lowest plan number no plan has. */
	private int nextPlanID() {
		// Counts up from 1; with IDs 1, 2 and 4 in use, it returns 3.
		for (int id = 1; ; id++) {
			boolean used = false;
			for (Plan plan : mAllPlan) {
				used |= plan.getPlanID() == id;
			}
			if (!used) {
				return id;
			}
		}
	}

	/**
	 * Sends the host a new plan list (when there is one), then reads the host's plans back.
	 */
	private class PlanTask extends AsyncTask<Void, Integer, List<Plan>> {
		/**
		 * Null means query only, with nothing sent.
		 */
		private List<Plan> newPlans;
		/**
		 * String resource of the message to show, or 0 when all went well. It is set on the
		 * background thread and read in onPostExecute.
		 */
		private int tips;

		PlanTask(List<Plan> newPlans) {
			this.newPlans = newPlans;
		}

		@Override
		protected void onPreExecute() {
			((DeviceBaseActivity) getActivity()).getProgressDynDialog().show();
		}

		@Override
		protected List<Plan> doInBackground(Void... params) {
			try {
				// If the host rejects the new list, the query still runs, so the screen shows the
				// host's actual plans together with the failure toast.
				if (newPlans != null && !mProtocolService.execPlansSettingCommand(mCurrentHost, newPlans, 5000, null)) {
					tips = R.string.execute_failed;
				}
				return mProtocolService.execPlansQueryCommand(mCurrentHost, 5000, null);
			} catch (WaitDataTimeoutException e) {
				tips = R.string.load_data_timeout;
			} catch (IOException e) {
				tips = R.string.connection_error;
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Plan> plans) {
			// The fragment may be detached by the time the host answers; without an activity,
			// there is no dialog or toast to update.
			if (getActivity() == null) {
				return;
			}
			((DeviceBaseActivity) getActivity()).getProgressDynDialog().dismiss();
			if (tips != 0) {
				Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
			}
			if (plans != null) {
				// The host's reply replaces the list; this is the only place mAllPlan changes.
				mAllPlan = plans;
				mPlanListAdapter.notifyDataSetChanged();
			}
		}
	}

	private class PlanListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mAllPlan.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllPlan.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_plan, parent, false);
			}
			final Plan plan = mAllPlan.get(position);
			((TextView) convertView.findViewById(R.id.tv_plan_name)).setText(plan.getPlanName());
			((TextView) convertView.findViewById(R.id.tv_plan_time)).setText(getPlanTime(plan));
			// Highlights the tapped row.
			convertView.setBackgroundResource(position == mSelectedPosition ? R.drawable.item_on_selected
					: R.drawable.setting_item_selector);
			MySwitch statusSwitch = (MySwitch) convertView.findViewById(R.id.status_switch);
			// The listener is cleared before setChecked, so setting a recycled row's state doesn't
			// send a toggle to the host.
			statusSwitch.setOnCheckedChangeListener(null);
			statusSwitch.setChecked(plan.getStatus() == 1);
			statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Deep copies leave mAllPlan unchanged; the switch's new state sticks only
					// once the host's reply is read back and the row is redrawn.
					List<Plan> plans = new ArrayList<Plan>();
					for (Plan other : mAllPlan) {
						Plan copy = Tools.deepClone(other);
						if (other == plan) {
							copy.setStatus(isChecked ? 1 : 0);
						}
						plans.add(copy);
					}
					new PlanTask(plans).execute();
				}
			});
			return convertView;
		}
	}
}
