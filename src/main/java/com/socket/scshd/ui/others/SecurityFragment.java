/*
 * Shows the defence areas of a chosen host as a grid of switches, lets the user arm or disarm one
 * area or all areas at once, and edits the host's security and duress alarm phone numbers.
 * onCreateView wires the buttons, loads hosts into the spinner and calls doInit. doInit's
 * InitThread queries the areas and posts a result code to mInitHandler, which rebuilds the grid
 * adapter and shows a tip. Switch changes start SecurityActionTask, which sends the full edited
 * list and copies the new states into mAllDefenceArea only on success. AlarmTask runs phone
 * queries, phone settings and alarm clearing; a successful query opens the editing dialog, whose
 * save button starts the matching set task. All of these share mCurrentHost, mAllDefenceArea and
 * m_bIsLoadSuccess, and failures empty the list and clear the flag so later actions ask for a
 * reload.
 */
package com.socket.scshd.ui.others;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.common.Tools;
import com.socket.scshd.component.MySwitch;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.exception.WaitDataTimeoutException;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Host;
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
 * 安防
 */
@SuppressLint("HandlerLeak")
public class SecurityFragment extends Fragment {
	/**
	 * Master switch: toggling it arms or disarms every area of the current host at once. Its
	 * listener is detached and reattached whenever a failed change is rolled back.
	 */
	private MySwitch mMainSwitch;
	private Spinner mSpnHosts;
	
	/**
	 * Hosts read from the local service; the spinner position indexes straight into this list, so
	 * both must keep the same order.
	 */
	private List<Host> mAllHost;
	/**
	 * Host that every query and command goes to; it is null when no host is stored, which makes
	 * the tasks answer RESULT_NO_HOST.
	 */
	private Host mCurrentHost;
	
	private GridView mDefenceAreaGridView;
	/**
	 * Areas of the current host as last loaded. InitThread replaces it, SecurityActionTask changes
	 * it in place after a successful command, and it is emptied on connection failure or timeout;
	 * the grid adapter reads it directly.
	 */
	private List<DefenceArea> mAllDefenceArea;	
	private DefenceAreaListAdapter mDefenceAreaListAdapter;
		
	private ISCSLocalService mLocalService;
	private ISCSProtocolService mProtocolService;	
	private Button mAlarmNumBtn;
	private Button mAlarmClearBtn;
	/**
	 * The alarm phone dialog, kept so only one copy is shown at a time and so the save handler can
	 * find its number rows.
	 */
	private Dialog mActionDialog;
	/**
	 * Which phone list the dialog edits; these differ from the action types below, which pick the
	 * command AlarmTask sends.
	 */
	private static final int ALARM_TYPE_DEFENCE = 0;
	private static final int ALARM_TYPE_STRESS = 1;
	
	private static final int ALARM_ACTION_TYPE_QUERY_PHONE = 0;
	private static final int ALARM_ACTION_TYPE_SET_PHONE = 1;
	private static final int ALARM_ACTION_TYPE_CLEAR_ALARM = 2;
	private static final int STRESS_ACTION_TYPE_QUERY_PHONE = 3;
	private static final int STRESS_ACTION_TYPE_SET_PHONE = 4;
	
	private SysConfig mFuncLockConfig;
	/**
	 * True only once the area list has been loaded from the host. Area commands and phone actions
	 * refuse to run without it and answer RESULT_NEED_RELOAD. It is written from InitThread and
	 * task threads as well as the UI thread.
	 */
	private boolean m_bIsLoadSuccess = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mLocalService = SCSLocalService.getInstance(getActivity());
		mProtocolService = SCSProtocolService.getInstance();
		
		View topLayout = inflater.inflate(R.layout.activity_security,
				container, false);
		
		mDefenceAreaGridView = (GridView)topLayout.findViewById(R.id.security_gridview);
		mMainSwitch = (MySwitch) topLayout.findViewById(R.id.main_status_switch);
		setMainSwitchOnChangedListener();
		
		mAlarmNumBtn = (Button) topLayout.findViewById(R.id.alarm_num_button);
		// Offers the two phone lists; picking one starts a query whose result opens the editing
		// dialog, unless the function lock is set.
		mAlarmNumBtn.setOnClickListener(new View.OnClickListener() {
			@Override 
			public void onClick(View v) {
				final String[] items = new String[] {"安防报警电话", "挟持报警电话"};
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("报警电话选择");
				builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the chosen row: 0 is the security alarm list, 1 the duress
						// list.
						switch(which) {
						case 0:
							// "1" marks the function lock as active
							if(mFuncLockConfig!=null && "1".equals(mFuncLockConfig.getValue())) {
								Toast.makeText(getActivity(), R.string.function_locked_tips,
										Toast.LENGTH_SHORT).show();
								break;
							}
							new AlarmTask(ALARM_ACTION_TYPE_QUERY_PHONE, null, false).execute(mCurrentHost);
							break;
						case 1:
							if(mFuncLockConfig!=null && "1".equals(mFuncLockConfig.getValue())) {
								Toast.makeText(getActivity(), R.string.function_locked_tips,
										Toast.LENGTH_SHORT).show();
								break;
							}
							new AlarmTask(STRESS_ACTION_TYPE_QUERY_PHONE, null, false).execute(mCurrentHost);
							break;
						}
						
						// Dismissed after either choice, including when the lock tip stopped the
						// query.
						dialog.dismiss();
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}					
				});
				builder.show();
			}
		});
		
		mAlarmClearBtn = (Button) topLayout.findViewById(R.id.alarm_allclear_button);
		// Clearing alarms is not gated by the function lock, and AlarmTask lets it through even
		// when the area list failed to load.
		mAlarmClearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				new AlarmTask(ALARM_ACTION_TYPE_CLEAR_ALARM, null, false).execute(mCurrentHost);				
			}		
		});
		
		mSpnHosts = (Spinner)topLayout.findViewById(R.id.spinner_hosts);
		// Must run before doInit: it sets mAllHost and mCurrentHost, which InitThread reads to
		// decide whether there is anything to load.
		initHostsSpinner();
		
		doInit();
		
		return topLayout;
	}
	
	/**
	 * Reads the lock setting and the host list, selects the first host and binds the list to the
	 * spinner. With no hosts the spinner stays empty and mCurrentHost stays null.
	 */
	private void initHostsSpinner() {
		// config type 2: function lock
		mFuncLockConfig = mLocalService.selectSysConfigByType(2);
		
		mAllHost = mLocalService.selectHosts();
		if(mAllHost!=null && mAllHost.size() > 0) {
			mCurrentHost = mAllHost.get(0);
			
			mSpnHosts.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {					
					// A new selection reloads the area list for that host.
					mCurrentHost = mAllHost.get(position);	
					
					doInit();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			
			});
			
			ArrayAdapter<Host> adapter = new ArrayAdapter<Host>(this.getActivity(), android.R.layout.simple_spinner_item, mAllHost);
        	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
        	mSpnHosts.setAdapter(adapter);	
		}
	}
	
	/**
	 * The progress dialog shown here is dismissed by mInitHandler once the thread posts its
	 * result, so the two always come in pairs.
	 */
	private void doInit() {
		getProgressDialog().show();
		new InitThread().start();
	}
	
	/**
	 * Loads the area list off the UI thread and reports the outcome to mInitHandler as a code: 0
	 * loaded, 1 no host, 2 query failed, 3 timed out, 4 no network. On any failure the list is set
	 * to empty, so the adapter still has something to show.
	 */
	private class InitThread extends Thread {
		
		@Override
		public void run() {
			m_bIsLoadSuccess = false;
			int tipFlag = 0;
			
			if(mAllHost!=null && mAllHost.size() > 0) {
				if(!Tools.checkNetWorkStatus(getActivity())) {	
					mAllDefenceArea = new ArrayList<DefenceArea>();	
					tipFlag = 4;
				} else {					
					try {					
						mAllDefenceArea =  mProtocolService.execDefenceAreasQueryCommand(mCurrentHost, 
								5000, null);
						// Set before the loop below, because the direct doInBackground call there
						// checks this flag and would otherwise answer RESULT_NEED_RELOAD without
						// sending anything.
						m_bIsLoadSuccess = true;
						
						// the default area must always be armed
						for(int i=0;i<mAllDefenceArea.size();i++) {
							DefenceArea defenceArea = mAllDefenceArea.get(i);
							if(defenceArea.getAreaID() ==
									DefenceArea.DEFAULT_AREA_IDS[0]) {
								if(defenceArea.getAreaStatus() != 1) {
									defenceArea.setAreaStatus(1);
									// doInBackground is called directly, so the command runs on
									// this thread and finishes before the handler is told.
									// onPreExecute and onPostExecute don't run, so no dialog or
									// toast appears for it. The task marks position i as 1 in its
									// copy and sends the whole list.
									new SecurityActionTask(i, true).doInBackground(mCurrentHost);
								}
								break;
							}
						}
					} catch(WaitDataTimeoutException e) {
						mAllDefenceArea =  new ArrayList<DefenceArea>();
						tipFlag = 3;
						m_bIsLoadSuccess = false;
					} catch(Exception e) {
						mAllDefenceArea =  new ArrayList<DefenceArea>();	
						tipFlag = 2;
						m_bIsLoadSuccess = false;
					}
				}
			} else {	
				tipFlag = 1;
				mCurrentHost = null;
				mAllDefenceArea =  new ArrayList<DefenceArea>();				
			}			
			
			mInitHandler.sendEmptyMessage(tipFlag);
		}		

	}
	
	/**
	 * Created with the no-argument constructor, so it is tied to the looper of the thread that
	 * builds the fragment, and InitThread's message is handled there. A new adapter is built each
	 * time because mAllDefenceArea was replaced.
	 */
	private Handler mInitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int tipFlag = msg.what;
			getProgressDialog().dismiss();
			mDefenceAreaListAdapter = new DefenceAreaListAdapter();
			mDefenceAreaGridView.setAdapter(mDefenceAreaListAdapter);
			
			switch(tipFlag) {
			case 1:
				Toast.makeText(getActivity(), R.string.no_host_associated,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getActivity(), R.string.tcp_not_connected_tips,
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getActivity(), R.string.load_data_timeout,
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				Toast.makeText(getActivity(), R.string.net_error_msg,
						Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	};
	
	/**
	 * Called again after each rollback in SecurityActionTask, which removes the listener while it
	 * flips the switch back.
	 */
	private void setMainSwitchOnChangedListener() {
		mMainSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// Position -1 tells the task to apply the state to every area rather than to one.
				new SecurityActionTask(-1, isChecked).execute(mCurrentHost);
			}
		});
	}
	
	protected ProgressDynDialog getProgressDialog() {
		return (((DeviceBaseActivity) this.getActivity()).getProgressDynDialog());
	}	
	
	/**
	 * Reads mAllDefenceArea live, so it must be notified after the list is changed or cleared.
	 */
	private class DefenceAreaListAdapter extends BaseAdapter {

		@Override
		public int getCount() {		
			return mAllDefenceArea.size();
		}

		@Override
		public Object getItem(int position) {
			
			return mAllDefenceArea.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			
			if(convertView==null) {
				LayoutInflater inflater = LayoutInflater.from(getActivity());
				convertView = inflater.inflate(R.layout.list_item_defence_area, null);
			}
			
			TextView tvAreaName = (TextView) convertView.findViewById(R.id.tv_defence_area_name);
			MySwitch statusSwitch = (MySwitch) convertView.findViewById(R.id.status_switch);
			
			DefenceArea defenceArea = mAllDefenceArea.get(position);
			tvAreaName.setText(Html.fromHtml("<strong>"+defenceArea.getAreaName()+"</strong>"));
			// The view may be recycled from another row, so its old listener is removed before
			// setChecked; otherwise setting the state would start a command for the previous row's
			// position.
			statusSwitch.setOnCheckedChangeListener(null);
			
			// The default area is always shown armed and cannot be switched, matching InitThread,
			// which arms it after loading.
			if(defenceArea.getAreaID() == DefenceArea.DEFAULT_AREA_IDS[0]) {
				statusSwitch.setChecked(true);
				statusSwitch.setEnabled(false);	
			} else {
				statusSwitch.setEnabled(true);
				statusSwitch.setChecked(defenceArea.getAreaStatus() == 1);
				statusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {	
						// position indexes mAllDefenceArea, and SecurityActionTask uses the same
						// index on both its copy and the live list.
						new SecurityActionTask(position, isChecked).execute(mCurrentHost);							
					}
				});									
			}	
			
			convertView.setTag(defenceArea);
			
			return convertView;
		}
		
	}
	
	/**
	 * Sends a new arming state for one area, or for all areas of the current host when the
	 * position is -1. isSilent hides the progress dialog and skips all result handling, including
	 * the switch rollback.
	 */
	private class SecurityActionTask extends AsyncTask<Host, Integer, Integer> {		
		private int actionAreaPostion;
		private boolean openOrClose;
		private CommandOutputParam outputParam;
		private boolean isSilent;
		
		private final static int RESULT_SUCCESS = 1;
		private final static int RESULT_NO_HOST = -1;
		private final static int RESULT_NEED_RELOAD = -3;
		private final static int RESULT_TIMEOUT = -4;
		private final static int RESULT_CONNECT_FAILED = 0;
		
		public SecurityActionTask(int actionAreaPostion, 
				boolean openOrClose) {
			this(actionAreaPostion, openOrClose, false);
		}
		
		public SecurityActionTask(int actionAreaPostion, 
				boolean openOrClose, boolean isSilent) {
			this.isSilent = isSilent;
			this.actionAreaPostion = actionAreaPostion;
			this.openOrClose = openOrClose;
			this.outputParam = new CommandOutputParam();
		}
		
		@Override
		protected void onPreExecute() {
			// Stays -1 unless the protocol service fills it in; only the value 1 changes the
			// success toast.
			outputParam.setConnectionType(-1);
			if(!isSilent) {
				getProgressDialog().show();
			}
		}		

		@Override
		protected Integer doInBackground(Host... params) {	
			int result = RESULT_NO_HOST;
			if(params!=null && params.length>0) {
				Host host = params[0];
				if(host==null) {
					result = RESULT_NO_HOST;
				} else {
					// Checks run in this order: no host, then no loaded list, then no network.
					// Only after all three pass is anything sent.
					if(!m_bIsLoadSuccess) {
						result = RESULT_NEED_RELOAD;
					} else if(!Tools.checkNetWorkStatus(getActivity())) {	
						result = RESULT_CONNECT_FAILED;
					} else {	
						// The command carries the whole list, so a deep copy is edited and sent.
						// mAllDefenceArea changes only after the host accepts it, so a failed
						// command leaves the shown state as it was.
						List<DefenceArea> allAreasCopy = Tools.deepClone(mAllDefenceArea);
						if(actionAreaPostion >= 0) {
							DefenceArea actionArea = allAreasCopy.get(actionAreaPostion);
							actionArea.setAreaStatus(openOrClose?1:0);
							// Preset so that a WaitDataTimeoutException, whose catch block is
							// empty, returns RESULT_TIMEOUT.
							result = RESULT_TIMEOUT;
							try {
								boolean isSuccess = mProtocolService.execDefenceAreasSettingCommand(
										mCurrentHost, allAreasCopy, 5000, outputParam);				    
								if(isSuccess) {
									// Example: turning on position 2 sets copy[2] to 1; on success
									// live[2] gets 1 too, and the other areas are untouched.
									mAllDefenceArea.get(actionAreaPostion).setAreaStatus(actionArea.getAreaStatus());
									result = RESULT_SUCCESS;
								} else {
									result = RESULT_CONNECT_FAILED;
								}
							} catch(WaitDataTimeoutException e) {							
								
							} catch (IOException e) {
								result = RESULT_CONNECT_FAILED;
							}
						} else {
							// The default area stays armed (1) whatever the master switch says;
							// every other area takes 1 for on and 0 for off.
							for(int i=0;i<allAreasCopy.size();i++) {
								DefenceArea area = allAreasCopy.get(i);
								if(area.getAreaID() == DefenceArea.DEFAULT_AREA_IDS[0]) {
									area.setAreaStatus(1);
								} else {
									area.setAreaStatus(openOrClose?1:0);
								}
							}
							result = RESULT_TIMEOUT;
							
							try {
								boolean isSuccess = mProtocolService.execDefenceAreasSettingCommand(
										mCurrentHost, allAreasCopy, 5000, outputParam);				    
								
								if(isSuccess) {
									// Copies statuses back by index; the copy was cloned from this
									// list, so the indexes line up.
									for(int i=0;i<mAllDefenceArea.size();i++) {
										DefenceArea area = mAllDefenceArea.get(i);
										area.setAreaStatus(allAreasCopy.get(i).getAreaStatus());
									}
									result = RESULT_SUCCESS;
								} else {
									result = RESULT_CONNECT_FAILED;
								}
							} catch(WaitDataTimeoutException e) {							
								
							} catch (IOException e) {
								result = RESULT_CONNECT_FAILED;
							}							
						}
					}
				}				
			} else {
				result = RESULT_NO_HOST;
			}		
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(!isSilent) {
				switch(result) {
				case RESULT_SUCCESS:
					// Invalidated so the grid redraws every switch from the updated list.
					mDefenceAreaListAdapter.notifyDataSetInvalidated();
					// connection type 1: executed remotely
					if(outputParam.getConnectionType() == 1) {
						Toast.makeText(getActivity(), R.string.execute_remote_success, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getActivity(), R.string.execute_success, Toast.LENGTH_SHORT).show();
					}
					break;
				case RESULT_NO_HOST:
					mDefenceAreaListAdapter.notifyDataSetInvalidated();
					Toast.makeText(getActivity(), R.string.no_host_associated, 
							Toast.LENGTH_SHORT).show();
					break;
				case RESULT_CONNECT_FAILED:
					// After a failed or timed-out command the list is emptied and the load flag
					// cleared, so the grid shows nothing and later actions answer
					// RESULT_NEED_RELOAD until doInit runs again.
					m_bIsLoadSuccess = false;
					mAllDefenceArea.clear();
					mDefenceAreaListAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), R.string.tcp_not_connected_tips,
							Toast.LENGTH_SHORT).show();
					break;
				case RESULT_NEED_RELOAD:
					mDefenceAreaListAdapter.notifyDataSetInvalidated();
					Toast.makeText(getActivity(), R.string.reload_data_tips,
							Toast.LENGTH_SHORT).show();
					break;
				case RESULT_TIMEOUT:
					m_bIsLoadSuccess = false;
					mAllDefenceArea.clear();
					mDefenceAreaListAdapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), R.string.load_data_timeout,
							Toast.LENGTH_SHORT).show();
					break;
				}
				
				// Any result other than success on the master switch flips it back; the listener
				// is removed first so the flip doesn't start another task. Per-area switches are
				// not flipped here; they are redrawn from the list instead.
				if(result!=RESULT_SUCCESS && actionAreaPostion<0) {
					mMainSwitch.setOnCheckedChangeListener(null);
					mMainSwitch.setChecked(!mMainSwitch.isChecked());
					setMainSwitchOnChangedListener();
				}
				
				getProgressDialog().dismiss();
			}
		}		
	}
	
	/**
	 * Runs one alarm-related command chosen by actionType: query or set either phone list, or
	 * clear alarms. Queries store their result in phoneNums, which onPostExecute hands to the
	 * editing dialog; set actions send the numbers passed to the constructor.
	 */
	private class AlarmTask extends AsyncTask<Host, Integer, Integer> {
		private boolean isSilent;
		private final static int RESULT_SUCCESS = 1;
		private final static int RESULT_NO_HOST = -1;
		private final static int RESULT_NEED_RELOAD = -3;
		private final static int RESULT_TIMEOUT = -4;
		private final static int RESULT_CONNECT_FAILED = 0;
		
		private int actionType;
		private CommandOutputParam outputParam;
		private String[] phoneNums;
		
		public AlarmTask(int actionType, String[] phoneNums, boolean isSilent) {
			this.isSilent = isSilent;
			this.actionType = actionType;
			this.phoneNums = phoneNums;
			this.outputParam = new CommandOutputParam();
		}
		
		@Override
		protected void onPreExecute() {
			outputParam.setConnectionType(-1);
			if(!isSilent) {
				getProgressDialog().show();
			}
		}
		
		@Override
		protected Integer doInBackground(Host... params) {	
			int result = RESULT_NO_HOST;
			if(params!=null && params.length>0) {
				Host host = params[0];
				if(host==null) {
					result = RESULT_NO_HOST;
				} else {
					// Clearing alarms skips the load check, so it can run when the area list
					// failed to load; every other action needs it.
					if(!m_bIsLoadSuccess && actionType!=ALARM_ACTION_TYPE_CLEAR_ALARM) {
						result = RESULT_NEED_RELOAD;
					} else if(!Tools.checkNetWorkStatus(getActivity())) {	
						result = RESULT_CONNECT_FAILED;
					} else {	
						boolean isSuccess = true;
						switch(actionType) {
						case ALARM_ACTION_TYPE_QUERY_PHONE:
							result = RESULT_CONNECT_FAILED;
							try {
								// Queries pass null instead of outputParam, and their success
								// handling never reads the connection type.
								phoneNums = mProtocolService.execQueryAlarmPhoneCommand(host, 5000, null);
								result = RESULT_SUCCESS;
							} catch(WaitDataTimeoutException e) {							
								result = RESULT_TIMEOUT;
								
							} catch (IOException e) {
								result = RESULT_CONNECT_FAILED;
							}
							break;
						case ALARM_ACTION_TYPE_SET_PHONE:
							result = RESULT_CONNECT_FAILED;
							try {
								isSuccess = mProtocolService.execAlarmPhoneSettingCommand(host, phoneNums, 5000, outputParam);					    
								if(isSuccess) {
									result = RESULT_SUCCESS;
								} else {
									result = RESULT_CONNECT_FAILED;
								}
							} catch(WaitDataTimeoutException e) {							
								result = RESULT_TIMEOUT;							
								
							} catch (IOException e) {
								result = RESULT_CONNECT_FAILED;
							}
							break;
						case ALARM_ACTION_TYPE_CLEAR_ALARM:
							result = RESULT_CONNECT_FAILED;
							try {
								isSuccess =  mProtocolService.execClearAlarmCommand(host, -1, outputParam);
								if(isSuccess) {
									result = RESULT_SUCCESS;
								} else {
									result = RESULT_CONNECT_FAILED;
								}
							} catch(WaitDataTimeoutException e) {							
								result = RESULT_TIMEOUT;							
								
							} catch (IOException e) {
								result = RESULT_CONNECT_FAILED;
							}
							break;
						case STRESS_ACTION_TYPE_QUERY_PHONE:
							result = RESULT_CONNECT_FAILED;
							try {
								phoneNums = mProtocolService.execQueryStressPhoneCommand(host, 5000, null);
								result = RESULT_SUCCESS;
							} catch(WaitDataTimeoutException e) {							
								result = RESULT_TIMEOUT;
								
							} catch (IOException e) {
								result = RESULT_CONNECT_FAILED;
							}
							break;
						case STRESS_ACTION_TYPE_SET_PHONE:
							result = RESULT_CONNECT_FAILED;
							try {
								isSuccess = mProtocolService.execStressPhoneSettingCommand(host, phoneNums, 5000, outputParam);					    
								if(isSuccess) {
									result = RESULT_SUCCESS;
								} else {
									result = RESULT_CONNECT_FAILED;
								}
							} catch(WaitDataTimeoutException e) {							
								result = RESULT_TIMEOUT;							
								
							} catch (IOException e) {
								result = RESULT_CONNECT_FAILED;
							}
							break;
						}						
					}
				}				
			} else {
				result = RESULT_NO_HOST;
			}		
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if(!isSilent) {
				// Dismissed before the switch, so it closes whatever the result.
				getProgressDialog().dismiss();
				switch(result) {
				case RESULT_NO_HOST:
					Toast.makeText(getActivity(), R.string.no_host_associated, 
							Toast.LENGTH_SHORT).show();
					break;
				case RESULT_CONNECT_FAILED:
					switch(actionType) {	
					case ALARM_ACTION_TYPE_CLEAR_ALARM:
						Toast.makeText(getActivity(), R.string.connection_error,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(getActivity(), R.string.tcp_not_connected_tips,
								Toast.LENGTH_SHORT).show();
						break;
					} 
					break;
				case RESULT_NEED_RELOAD:
					Toast.makeText(getActivity(), R.string.reload_data_tips,
							Toast.LENGTH_SHORT).show();
					break;
				// A timeout on a query or a phone setting also empties the area list and clears
				// the load flag, while a timeout on clearing alarms only shows the tip.
				case RESULT_TIMEOUT:
					switch(actionType) {					
					case ALARM_ACTION_TYPE_CLEAR_ALARM:
						Toast.makeText(getActivity(), R.string.load_data_timeout,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						m_bIsLoadSuccess = false;
						mAllDefenceArea.clear();
						mDefenceAreaListAdapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), R.string.load_data_timeout,
								Toast.LENGTH_SHORT).show();
						break;
					}
					
					break;
				case RESULT_SUCCESS:
					switch(actionType) {
					case ALARM_ACTION_TYPE_QUERY_PHONE:
						// A successful query opens the editor with the numbers read; a null or
						// empty array shows the no-numbers tip instead.
						showAlarmPhoneSettingDialog(ALARM_TYPE_DEFENCE, phoneNums);						
						break;
					case ALARM_ACTION_TYPE_SET_PHONE:
						// Connection type 1 puts the remote-success text before the save message,
						// joined by a comma.
						if(outputParam.getConnectionType() == 1) {
							String tips = "";							
							tips += getResources().getString(R.string.execute_remote_success)+",";
							tips += getResources().getString(R.string.save_success);
							Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), R.string.save_success, Toast.LENGTH_SHORT).show();
						}
						break;
					case ALARM_ACTION_TYPE_CLEAR_ALARM:
						if(outputParam.getConnectionType() == 1) {
							Toast.makeText(getActivity(), R.string.execute_remote_success, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), R.string.execute_success, Toast.LENGTH_SHORT).show();
						}
						break;	
					case STRESS_ACTION_TYPE_QUERY_PHONE:
						showAlarmPhoneSettingDialog(ALARM_TYPE_STRESS, phoneNums);						
						break;
					case STRESS_ACTION_TYPE_SET_PHONE:
						if(outputParam.getConnectionType() == 1) {
							String tips = "";							
							tips += getResources().getString(R.string.execute_remote_success)+",";
							tips += getResources().getString(R.string.save_success);
							Toast.makeText(getActivity(), tips, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), R.string.save_success, Toast.LENGTH_SHORT).show();
						}
						break;	
					}
					break;
				}
			}
			
		}
	}
	
	/**
	 * Builds the phone editor: one row per number, an add button, and save and cancel buttons
	 * handled by DialogBtnClickListener. It does nothing while a dialog is already showing, so a
	 * second query result can't stack another one.
	 */
	private void showAlarmPhoneSettingDialog(final int alarmType, String[] phoneNums) {
		if(mActionDialog==null || !mActionDialog.isShowing()) {
			mActionDialog = new Dialog(getActivity(), R.style.ActionDialogTheme);
			mActionDialog.setContentView(R.layout.action_dialog_alarm_phone);
			TextView tvTitle = (TextView) mActionDialog.findViewById(R.id.alarm_phone_num);
			if(alarmType == ALARM_TYPE_DEFENCE) {
				tvTitle.setText("安防报警电话");
			} else if(alarmType == ALARM_TYPE_STRESS) {
				tvTitle.setText("挟持报警电话");
			}
			
			Button btnSave = (Button)mActionDialog.findViewById(R.id.button_save);
			Button btnCancel = (Button)mActionDialog.findViewById(R.id.button_cancel);
			Button btnAdd = (Button)mActionDialog.findViewById(R.id.button_add);
			
			final LinearLayout numContentLayout = (LinearLayout) mActionDialog.findViewById(R.id.num_content_layout);
			
			btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {				
					if(alarmType == ALARM_TYPE_DEFENCE) {
						addAlarmPhoneItemView(numContentLayout, ALARM_TYPE_DEFENCE, null, true);
					} else if(alarmType == ALARM_TYPE_STRESS) {
						addAlarmPhoneItemView(numContentLayout, ALARM_TYPE_STRESS, null, true);
					}
				}
			});
			
			DialogBtnClickListener btnClickListener = new DialogBtnClickListener(
					mActionDialog, alarmType);
			btnSave.setOnClickListener(btnClickListener);
			btnCancel.setOnClickListener(btnClickListener);
			
			if(phoneNums!=null && phoneNums.length!=0) {
				for(int i=0;i<phoneNums.length;i++) {
					if(alarmType == ALARM_TYPE_DEFENCE) {
						addAlarmPhoneItemView(numContentLayout, ALARM_TYPE_DEFENCE, phoneNums[i], false);
					} else if(alarmType == ALARM_TYPE_STRESS) {
						addAlarmPhoneItemView(numContentLayout, ALARM_TYPE_STRESS, phoneNums[i], false);
					}			
				}
			} else {				
				showEmptyAlarmPhoneTips(numContentLayout);
			}
			
			// Example: a 1080-pixel-wide screen and a scale of 0.9 give a dialog 972 pixels wide.
			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getActivity().getWindowManager().getDefaultDisplay();				
			display.getMetrics(outMetrics);			
			WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
			lp.width = (int)(outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			mActionDialog.getWindow().setAttributes(lp);

			mActionDialog.show();
		}			
	}
	
	/**
	 * Replaces every row with a single centred TextView. addAlarmPhoneItemView and the save
	 * handler both recognise this tip because it is a bare TextView rather than a row layout.
	 */
	private void showEmptyAlarmPhoneTips(LinearLayout numContentLayout) {
		numContentLayout.removeAllViews();
		TextView tvBlankTip = new TextView(getActivity());
		tvBlankTip.setGravity(Gravity.CENTER);
		tvBlankTip.setText(R.string.alarm_no_phone_nums);
		int verticalPadding = getResources().getDimensionPixelSize(R.dimen.btns_layout_margintop);
		tvBlankTip.setPadding(0, verticalPadding, 0, verticalPadding);
		tvBlankTip.setTextColor(getResources().getColor(R.color.action_dialog_text_color));
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvBlankTip.setLayoutParams(lp1);
		numContentLayout.addView(tvBlankTip);		
	}
	
	private void addAlarmPhoneItemView(final LinearLayout numContentLayout, 
			int alarmType, CharSequence phoneNum, boolean focus) {
		// drop the "no phone numbers" tip before adding an entry
		View view = numContentLayout.getChildAt(0);
		// The exact class comparison matches only the plain tip TextView; rows are LinearLayouts
		// and are left in place.
		if(view!=null && view.getClass()==TextView.class) {
			numContentLayout.removeViewAt(0);
		}
		
		// at most 5 alarm phone numbers
		if(numContentLayout.getChildCount()>=5) {
			Toast.makeText(getActivity(), R.string.alarm_phone_nums_limit,
					Toast.LENGTH_SHORT).show();
		} else {			
			final LinearLayout itemLayout = new LinearLayout(getActivity());
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			int margin = getResources().getDimensionPixelSize(R.dimen.security_phone_vertical_margin);
			lp.topMargin = margin;
			lp.bottomMargin = margin;
			itemLayout.setLayoutParams(lp);
			
			EditText phoneEditText = new EditText(getActivity());
			phoneEditText.setBackgroundResource(R.drawable.edittextstyle);
			phoneEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			phoneEditText.setTextColor(getResources().getColor(R.color.action_dialog_text_color));
			// A null number gives an empty field, which is what the add button asks for.
			phoneEditText.setText(phoneNum==null?"":phoneNum);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Both widths wrap content, so leftover space is split 100 to 1 by weight and the
			// number field takes almost all of it.
			lp1.weight = 100;
			phoneEditText.setLayoutParams(lp1);
			
			TextView delBtn = new TextView(getActivity());
			delBtn.setText(Html.fromHtml("&nbsp;&nbsp;<u>"+getResources().getString(R.string.delete)+"</u>&nbsp;&nbsp;"));
			delBtn.setTextColor(getResources().getColor(R.color.action_dialog_text_color));
			delBtn.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp2.weight = 1;
			delBtn.setLayoutParams(lp2);
			delBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removing the last row puts the tip back, so the dialog never looks blank.
					numContentLayout.removeView(itemLayout);					
					if(numContentLayout.getChildCount() == 0) {
						showEmptyAlarmPhoneTips(numContentLayout);
					}
				}
			});
			
			itemLayout.addView(phoneEditText);
			itemLayout.addView(delBtn);			
			numContentLayout.addView(itemLayout);		
			
			// Only rows added by the add button take focus; rows filled from a query don't.
			if(focus) {
				phoneEditText.setFocusable(true);
				phoneEditText.setFocusableInTouchMode(true);
				phoneEditText.requestFocus();		
			}
		}	
		
	}
	
	/**
	 * Handles both dialog buttons by view id: save validates every row and starts the matching set
	 * task, and cancel closes the dialog.
	 */
	private class DialogBtnClickListener implements View.OnClickListener {
		
		private Dialog parent;	
		private int alarmType;
		
		public DialogBtnClickListener(Dialog parent, int alarmType) {
			this.parent = parent;
			this.alarmType = alarmType;
		}
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.button_save:	
					LinearLayout numContentLayout = (LinearLayout) mActionDialog.findViewById(R.id.num_content_layout);
					int numsCount = numContentLayout.getChildCount();
					// A single child that isn't a row is the empty tip, so the saved list has zero
					// numbers and an empty array is still sent.
					if(numsCount==1 && !(numContentLayout.getChildAt(0) instanceof LinearLayout)) {
						numsCount = 0;
					}
					String[] phoneNums = new String[numsCount];
					for(int i=0;i<numsCount;i++) {
						View childView = numContentLayout.getChildAt(i);
						if(childView instanceof LinearLayout) {
							LinearLayout itemLayout = (LinearLayout) childView;
							EditText editText = (EditText) itemLayout.getChildAt(0);
							
							String num = editText.getText().toString().trim();
							
							// The first invalid number stops the save with a toast; nothing is
							// sent and the rows stay in place for correction.
							if(!Tools.validatePhoneNum(num, 18, false)){
								Toast.makeText(getActivity(), R.string.invalidate_alarm_phonenumber,
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								phoneNums[i] = num;
							}
						}						
					}
					
					// alarmType picks the set action: the security list or the duress list.
					if(alarmType == ALARM_TYPE_DEFENCE) {
						new AlarmTask(ALARM_ACTION_TYPE_SET_PHONE, phoneNums, false).execute(mCurrentHost);
					} else if(alarmType == ALARM_TYPE_STRESS) {
						new AlarmTask(STRESS_ACTION_TYPE_SET_PHONE, phoneNums, false).execute(mCurrentHost);
					}
					
					break;
				case R.id.button_cancel:				
					// Cancelling closes the dialog, so mActionDialog is no longer showing and the
					// next query result can build a fresh one.
					parent.cancel();
					parent = null;
					break;
			}		
		}
		
	}
		
}
