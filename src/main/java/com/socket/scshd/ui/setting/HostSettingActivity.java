/*
 * Shows the stored hosts in a drag-sortable list and lets the user add, edit, delete and reorder
 * them. onCreate wires the drag controller, then a worker thread reads the hosts from the local
 * service and a Handler on the main thread builds the adapter once the list is loaded. Add and
 * edit go through a dialog whose OK listener validates the fields and starts HostTask, which
 * writes the database and opens or closes socket connections off the UI thread. HostTask then
 * swaps in the reloaded list and refreshes the adapter. mAllHost is the list shared by the
 * adapter, the tasks, the drop listener and the button handlers, while the adapter tracks the
 * selected row.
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
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.common.Tools;
import com.socket.scshd.model.Host;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;

import java.io.IOException;
import java.util.List;

/**
 * 作用：主机设置界面。负责显示所有主机，以及主机的增加、删除、修改、查看等。
 */
@SuppressLint("HandlerLeak")
public class HostSettingActivity extends SettingBaseActivity {
	private ISCSProtocolService mProtocolService; //网络连接通讯服务接口
	/**
	 * Read directly by the adapter on every call, so assigning a new list only shows after the
	 * next notify; tasks replace it, while the drop listener changes it in place.
	 */
	private List<Host> mAllHost; //所有主机列表
	private HostListAdapter mListAdapter; 
	private Dialog mActionDialog;//主机数据模态对话框
	private EditText edtHostName;//主机名
	private EditText edtIP;//主机ip
	private EditText edtDomain;//主机域名
	private EditText edtDomainPort;//主机域名的端口
	private EditText edtControlID;//主机控制id
	private EditText edtPwd;//广播密码
	private EditText edtUID;//广播UID
	private Button btnSearch;//搜索主机
	
	/**
	 * Built in onCreate from the public flags at the end of the class; field initializers run at
	 * construction, so those flags are set before onCreate reads them.
	 */
	private DragSortController mController;  
	
	/**
	 * Request code passed to startActivityForResult for the search screen and matched again in
	 * onActivityResult.
	 */
	private final int RESULT_SEARCH_HOST = 100;//跳转到搜索主机界面取得响应码

	public HostSettingActivity() {
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		// The same controller serves as float view manager and touch listener, so drags start from
		// the handle view set in buildController.
		mController = buildController(mListView);  
		mListView.setFloatViewManager(mController);  
        mListView.setOnTouchListener(mController);  
        mListView.setDragEnabled(dragEnabled);  
        mListView.setDropListener(onDrop);  
        mListView.setRemoveListener(onRemove); 
		
		mProtocolService = SCSProtocolService.getInstance();
		
		// Stays visible until mInitHandler dismisses it after the adapter is attached.
		mProgressDynDialog.show();
		new InitThread().start();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		
		// Reloads on return to this screen so hosts changed elsewhere appear, including after
		// coming back from SearchHostActivity.
		mAllHost = mLocalService.selectHosts();
		mListAdapter.notifyDataSetChanged();
	}

	/**
	 * 作用：主机列表listview适配类
	 */
	private class HostListAdapter extends BaseAdapter {
	    private LayoutInflater mInflater;
	    /**
	     * -1 means no selection yet; getView then selects the first row it draws.
	     */
	    private int mSelectedPosition = -1;

	    public HostListAdapter(Context context) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
	        mInflater = LayoutInflater.from(context);
	    }
	    
		@Override
		public void notifyDataSetChanged() {
			// Keeps the selection inside the list after a removal: with 3 hosts and row 2
			// selected, removing one gives count 2 < 3, so the selection moves to row 1. It steps
			// back only once per call.
			if (getCount() < mSelectedPosition + 1) {
				--mSelectedPosition;
			}
			super.notifyDataSetChanged();
		}
	    
		/**
		 * Used by the drag listeners; both change mAllHost in place and redraw.
		 */
		public void remove(int index) {
			mAllHost.remove(index);
			notifyDataSetChanged();
		}
		
		public void insert(Host item, int index) {
			mAllHost.add(index, item);
			notifyDataSetChanged();
		}

		public int getCount() {
			return mAllHost.size();
		}

		public Object getItem(int position) {
			return mAllHost.get(position);
		}

		/**
		 * The position doubles as the id, so ids shift when rows move.
		 */
		public long getItemId(int position) {
			return position;
		}

		public int getSelectedPosition() {
			return mSelectedPosition;
		}

		public void setSelectedPosition(int selectedPosition) {
			this.mSelectedPosition = selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			if (convertView == null) {
				v = mInflater.inflate(R.layout.list_item_host, null);
			} else {
				v = convertView;
			}
			// The first row drawn while nothing is selected becomes the selection, so the list
			// opens with a highlighted host.
			if(this.mSelectedPosition < 0) {
				this.mSelectedPosition = position;
			}

			TextView tvHostName = (TextView) v.findViewById(R.id.tv_host_name);
			TextView tvHostID = (TextView) v.findViewById(R.id.tv_host_id);
			TextView tvHostIP = (TextView) v.findViewById(R.id.tv_host_ip);
			TextView tvHostDomain = (TextView) v.findViewById(R.id.tv_host_domain);
			TextView tvHostDomainPort = (TextView) v.findViewById(R.id.tv_host_domain_port);
			TextView tvHostControlID = (TextView) v.findViewById(R.id.tv_host_controlid);
			
			Host host = mAllHost.get(position);
			tvHostName.setText(host.getHostName());
			tvHostID.setText("\t"+host.getHostID());
			tvHostIP.setText(mResources.getString(R.string.host_act_ip)+"    \t:"+host.getIp());
			tvHostDomain.setText(mResources.getString(R.string.host_act_domain)+"      \t:"+host.getDomain());
			tvHostDomainPort.setText(mResources.getString(R.string.host_act_domain_port)+":"+host.getDomainPort());
			tvHostControlID.setText(mResources.getString(R.string.host_act_control_id)+"   \t:"+host.getControlID());
			// The tag carries the Host so other code can reach it from the row view.
			v.setTag(host);
			
			// Only the selected position gets the highlight; other rows keep the normal selector.
			if(mSelectedPosition == position) {
				v.setBackgroundResource(R.drawable.item_on_selected);
			}else{
				v.setBackgroundResource(R.drawable.setting_item_selector);
			}
			return v;
		}
	}
	
	/**
	 * 作用：操作主机数据相关的线程
	 */
	private class HostTask extends AsyncTask<Host, Integer, Integer> {
		/**
		 * 1 adds, 2 deletes, 3 updates, the same codes showActionDialog and onClickDeleteButton
		 * pass in.
		 */
		private int actionType;
		/**
		 * The reloaded list set in doInBackground and applied in onPostExecute on the UI thread;
		 * it stays null when the database call fails, leaving mAllHost unchanged.
		 */
		private List<Host> hosts;
		
		public HostTask(int actionType) {
			this.actionType = actionType;
		}

		@Override
		protected void onPreExecute() {
			if(mProgressDynDialog != null) {
				mProgressDynDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(Host... params) {
			// -2 marks a call without a Host; onPostExecute skips the refresh for it.
			int result = -2;
			if (params != null && params.length > 0) {
				Host param = params[0];
				switch (actionType) {
				case 1:
					final int hostsCount = mLocalService.selectHostsCount();
					// The new host gets the current count as its order, putting it last: with 3
					// hosts it gets order 3.
					param.setOrderID(hostsCount);
					final Host host = mLocalService.addHost(param);
					// -1 from the insert means failure, and nothing else happens in that case.
					result = host.getHostID();
					if(result != -1) {
						//进行socket连接
						new Thread(){							
							public void run() {
								try {
									mProtocolService.connectToHost(host);
								} catch (IOException e) {
									e.printStackTrace();
								}
							}							
						}.start();
						// When this is the first host, every associated control entry is pointed
						// at its new id.
						if(hostsCount == 0) {
							//更新控制权限中的主机id
							mLocalService.updateAllAssociatedHost(result);
						}
						// The new list is read here. The adapter's list is replaced and notified in
						// onPostExecute on the UI thread.
						hosts = mLocalService.selectHosts();
					}
					break;
				case 2:
					// A nonzero result counts as success; only then is the list reloaded and the
					// host's connection closed.
					result = mLocalService.deleteHost(param.getHostID());
					if(result != 0){
						hosts = mLocalService.selectHosts();
						//在连接中删除这个socket连接
						mProtocolService.closeHostConn(param);
					}
					break;
				case 3:
					// Read before updating so the stored settings can be compared with the edited
					// ones.
					final Host originHost = mLocalService.selectHost(param.getHostID());
					
					// Mode 2 is passed here, while the drop listener saves orders with mode 1.
					result = mLocalService.updateHost(param, 2);
					if(result != 0) {
						hosts = mLocalService.selectHosts();
						//更新连接中的socket连接
						if(originHost != null && !originHost.equalsConfig(param)){
							mProtocolService.closeHostConn(originHost);
							new Thread(){							
								public void run() {
									try {
										mProtocolService.connectToHost(param);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}							
							}.start();
						}
					}
					break;
				}
			}
			return result;
		}

		/**
		 * 通知数据更新适配类
		 */
		@Override
		protected void onPostExecute(Integer result) {
			if(hosts != null) {
				// Replacing the list here, on the UI thread, keeps the adapter from seeing a list
				// swapped mid-draw.
				mAllHost = hosts;
			}
			if(result != -2) {
				switch (actionType) {
				case 1:
					if(result != -1) {
						mListAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					if(result != 0) {
						mListAdapter.notifyDataSetChanged();
					}
					break;
				case 3:
					if(result != 0) {
						// Update invalidates instead of notifying, so every row is rebuilt.
						mListAdapter.notifyDataSetInvalidated();
					}
					break;
				}
			}
			if(mProgressDynDialog != null) {
				mProgressDynDialog.dismiss();
			}
		}
	}
	
	/**
	 * 作用：从数据库中读取主机列表，并通知界面更新
	 */
	private class InitThread extends Thread {
		@Override
		public void run() {
			// Runs on the worker thread; the Handler was created on the main thread, so the
			// message is handled there.
			mAllHost = mLocalService.selectHosts();
			mInitHandler.sendEmptyMessage(0);
		}		
	}	

	//数据库数据读取后，通知线程更新界面
	private Handler mInitHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The adapter exists only from here on, once the hosts are loaded.
			mListAdapter = new HostListAdapter(HostSettingActivity.this);
			mListView.setAdapter(mListAdapter);
			//设置主机列表点击事件，作用：当点击主机后主机不会焦点不会跳到第一个
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Redraws only when the tap picks a different row.
					if (mListAdapter.getSelectedPosition() != position) {
						mListAdapter.setSelectedPosition(position);
						mListAdapter.notifyDataSetInvalidated();
					}
				}
			});	
			mProgressDynDialog.dismiss();
		}
	};	
	
	/**
	 * 作用：弹出主机操作对话框及主机数据操作监听
	 */
	private void showActionDialog(int actionType, Host host) {
		// A new dialog is built only when none is showing, so repeated taps don't stack dialogs.
		if (this.mActionDialog == null || !this.mActionDialog.isShowing()) {
			mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
			mActionDialog.setContentView(R.layout.action_dialog_host);
			
			TextView tvTitle = (TextView) mActionDialog.findViewById(R.id.host_act_title);
			edtHostName = (EditText) mActionDialog.findViewById(R.id.edt_host_name);
			edtIP = (EditText) mActionDialog.findViewById(R.id.edt_host_ip);
			edtDomain = (EditText) mActionDialog.findViewById(R.id.edt_host_domain);
			edtDomainPort = (EditText) mActionDialog.findViewById(R.id.edt_host_domain_port);
			edtControlID = (EditText) mActionDialog.findViewById(R.id.edt_host_control_id);
			edtPwd = (EditText) mActionDialog.findViewById(R.id.edt_host_pwd);
			edtUID = (EditText) mActionDialog.findViewById(R.id.edt_host_uid);
			
			Button btnOk = (Button) mActionDialog.findViewById(R.id.button_ok);
			Button btnCancel = (Button) mActionDialog.findViewById(R.id.button_cancel);
			// The search button opens SearchHostActivity; onActivityResult fills the edit fields
			// assigned just above.
			this.btnSearch = (Button) mActionDialog.findViewById(R.id.btn_search_host);
			
			this.btnSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HostSettingActivity.this, SearchHostActivity.class);
					HostSettingActivity.this.startActivityForResult(intent, RESULT_SEARCH_HOST);
				}
			});

			// One listener serves both buttons and tells them apart by view id.
			DialogBtnClickListener btnClickListener = new DialogBtnClickListener(mActionDialog, actionType, host);
			btnCancel.setOnClickListener(btnClickListener);
			btnOk.setOnClickListener(btnClickListener);
			
			DisplayMetrics  outMetrics  =  new  DisplayMetrics(); 
			Display mDisplay = getWindowManager().getDefaultDisplay(); 
			mDisplay.getMetrics(outMetrics);
			WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
			// Width is the screen width times the shared scale: a scale of 0.9 on a
			// 1080-pixel-wide screen would give 972.
			lp.width = (int)(outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = 0.9f;
			mActionDialog.getWindow().setAttributes(lp);
			//根据操作类型，设置相应初始值
			switch (actionType) {
				// Add pre-fills a generated control id, the default port and the domain; delete
				// never opens this dialog.
				case 1: //添加
					tvTitle.setText(R.string.host_act_add);
					edtControlID.setText(""+Tools.generateControlID());
					edtDomainPort.setText("6178");
					edtDomain.setText("www.socket.net.cn");
					break;
				case 3://修改
					tvTitle.setText(R.string.host_act_update);
					edtHostName.setText(host.getHostName());
					edtIP.setText(host.getIp());
					edtDomain.setText(host.getDomain());
					edtControlID.setText(""+host.getControlID());
					edtDomainPort.setText(""+host.getDomainPort());
					// Null password or UID shows as an empty field.
					edtPwd.setText(host.getPassword() == null ? "" : host.getPassword());
					edtUID.setText(host.getUid() == null ? "" : host.getUid());
					break;
			}
			mActionDialog.show();
		}	
	}

	/**
	 * 作用：主机数据操作，保存按钮监听
	 */
	private class DialogBtnClickListener implements View.OnClickListener {
		private Dialog parent;
		private int actionType;
		private Host host;
		
		public DialogBtnClickListener(Dialog parent, int actionType, Host host) {
			this.parent = parent;
			this.actionType = actionType;
			this.host = host;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_cancel:
				// Each dialog gets its own listener, so dropping the reference after cancel has no
				// effect on later dialogs.
				this.parent.cancel();
				this.parent = null;
				break;
			case R.id.button_ok:
				EditText edtHostName = (EditText) this.parent.findViewById(R.id.edt_host_name);
				EditText edtIP = (EditText) this.parent.findViewById(R.id.edt_host_ip);
				EditText edtDomain = (EditText) this.parent.findViewById(R.id.edt_host_domain);
				EditText edtDomainPort = (EditText) this.parent.findViewById(R.id.edt_host_domain_port);
				EditText edtControlID = (EditText) this.parent.findViewById(R.id.edt_host_control_id);
				EditText edtPwd = (EditText) this.parent.findViewById(R.id.edt_host_pwd);
				EditText edtUID = (EditText) this.parent.findViewById(R.id.edt_host_uid);
				
				String hostName = edtHostName.getText().toString().trim();
				String ip = edtIP.getText().toString().trim();
				String domain = edtDomain.getText().toString().trim();
				String domainPort = edtDomainPort.getText().toString().trim();
				String controlID = edtControlID.getText().toString().trim();
				// The password is not trimmed, so leading or trailing spaces are kept; every other
				// field is trimmed.
				String pwd = edtPwd.getText().toString();
				String uid = edtUID.getText().toString().trim();
				
				String tips, tips2;
				//验证数据有效性：1、主机，名称是否为空且有效
				if (!Tools.validateStringLen_GBK(hostName, 20)) {
					tips2 = mResources.getString(R.string.invalidate_4gbk_name_tips2);
					tips = String.format(tips2, mResources.getString(R.string.host_act_host_name));
					Toast.makeText(HostSettingActivity.this, tips, Toast.LENGTH_SHORT).show();
					break;
				} else if (!(actionType == 3 && hostName.equals(this.host.getHostName()))
						&& mLocalService.isHostNameExisted(hostName)) {
					tips2 = mResources.getString(R.string.duplication_name_tips);
					tips = String.format(tips2, mResources.getString(R.string.host_act_host_name));
					Toast.makeText(HostSettingActivity.this, tips, Toast.LENGTH_SHORT).show();
					break;
				}
			//2、检查ip
				if (!Tools.validateIP(ip)) {
					Toast.makeText(HostSettingActivity.this, R.string.host_act_ip_tips, Toast.LENGTH_SHORT).show();
					break;
			//3、检查域名
				} else if (!Tools.validateDomain(domain)) {
					Toast.makeText(HostSettingActivity.this, R.string.host_act_domain_tips, Toast.LENGTH_SHORT).show();
					break;
			//4、检查domainPort端口，不填则不用
				} else if (!Tools.validateNumber(domainPort, 0L, 65535L, true)) {
					Toast.makeText(HostSettingActivity.this, R.string.host_act_domain_port_tips, Toast.LENGTH_SHORT).show();
					break;
				}
			//5、检查controlID控制id，修改时未改动则不再校验
				boolean isControlIDUnchanged = actionType == 3 && controlID.equals(""+host.getControlID());
				if(!isControlIDUnchanged && !Tools.validateControlID(controlID)) {
					Toast.makeText(HostSettingActivity.this, R.string.host_act_controlid_tips, Toast.LENGTH_SHORT).show();
					break;
			//6、检查广播密码
				} else if (!Tools.validateHostPwd(pwd, 0, 8)) {
					Toast.makeText(HostSettingActivity.this, R.string.host_act_pwd_tips, Toast.LENGTH_SHORT).show();
					break;
			//7、验证通过，主机数据类型转换
				} else {
					// An empty port makes parseInt throw; the exception is swallowed and 6178
					// stays.
					int domainPortInt = 6178;
					try {
						domainPortInt = Integer.parseInt(domainPort);
					} catch (Exception e) {}
					Host acthost = new Host();
					acthost.setHostName(hostName);
					acthost.setIp(ip);
					acthost.setDomain(domain);
					acthost.setDomainPort(domainPortInt);
					// Relies on the control id checks above to have produced a number.
					acthost.setControlID(Integer.parseInt(controlID));
					acthost.setPassword(pwd);
					acthost.setUid(uid);
					switch (actionType) {
					case 1:
						new HostTask(1).execute(acthost);
						// The dialog closes as soon as the task starts; the list refreshes when
						// the task finishes.
						parent.dismiss();
						break;
					case 3:
						// Carries over the existing id so the update targets the same row.
						acthost.setHostID(host.getHostID());
						new HostTask(3).execute(acthost);
						parent.dismiss();
						break;
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onClickDeleteButton() {
		// A negative selection means no row has been drawn or selected, which gives the "nothing
		// selected" toast.
		int position = mListAdapter.getSelectedPosition();
		if (position >= 0) {
			final Host host = (Host) mListAdapter.getItem(position);
			String tips = String.format(mResources.getString(R.string.delete_confirm_tips), host.getHostName());
			AlertDialog confirmDialog = new AlertDialog.Builder(this).setTitle(R.string.action_confirm).setMessage(tips)
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// The captured host is passed to the delete task, which deletes by id
							// and closes its connection.
							new HostTask(2).execute(host);
						}
					}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).create();
			// Back cancels the confirmation and reports the key as handled; other keys fall
			// through.
			confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean isHandle = false;
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dialog.cancel();
						isHandle = true;
						break;
					}
					return isHandle;
				}
			});
			confirmDialog.show();
		} else {
			String tips = String.format(mResources.getString(R.string.nothing_selected), mResources.getString(R.string.host));
			Toast.makeText(HostSettingActivity.this, tips, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onClickUpdateButton() {
		int position = mListAdapter.getSelectedPosition();
		if(position >= 0) {
			Host host = (Host) mListAdapter.getItem(position);
			// Edit opens the same dialog as add, with code 3 and the selected host for
			// pre-filling.
			showActionDialog(3, host);
		}else{
			String tips = String.format(mResources.getString(R.string.nothing_selected), mResources.getString(R.string.host));
			Toast.makeText(HostSettingActivity.this, tips, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onClickAddButton() {
		showActionDialog(1, null);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/* 
	 * 作用：获取从主机搜索界面传过来的主机数据，添加进去
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled; a cancelled search leaves the dialog fields as they were.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case RESULT_SEARCH_HOST:
				// The chosen host arrives as the serializable extra "host" and overwrites every
				// dialog field.
				Host host = (Host) data.getSerializableExtra("host");
				edtHostName.setText(host.getHostName());
				edtIP.setText(host.getIp());
				edtDomain.setText(host.getDomain());
				edtControlID.setText("" + host.getControlID());
				edtDomainPort.setText("" + host.getDomainPort());
				edtPwd.setText(host.getPassword() == null ? "" : host.getPassword());
				edtUID.setText(host.getUid() == null ? "" : host.getUid());
				break;
			}
			break;
		}
	}
	/**
	 * 对列表进行拖动排序
	 */
	
	/*所有主机hosts排序id改变监听*/
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			// Dropping a row where it started changes nothing.
			if (from != to) {
				Host item = (Host) mListAdapter.getItem(from);
				mListAdapter.remove(from);
				mListAdapter.insert(item, to);
				Host host;
				// Every host's order is renumbered to its list index and saved: moving row 0 to 2
				// in [A,B,C] gives [B,C,A] with orders 0, 1, 2. Each failed save shows its own
				// toast.
				if (mLocalService.selectHostsCount() > 0) {
					for (int i = 0; i < mAllHost.size(); ++i) {
						host = mAllHost.get(i);
						host.setOrderID(i);
						int result = mLocalService.updateHost(host, 1);
						if (result == 0) {
							Toast.makeText(HostSettingActivity.this, "数据保存失败!!!", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int which) {
			// Removes from the in-memory list only; there is no database call here.
			mListAdapter.remove(which);
		}
	};
	//设置拖动条
	public DragSortController buildController(DragSortListView dslv) {
		// Reads the public flags below; remove is turned off by default while sort and drag are
		// on.
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.img_dev);
		controller.setClickRemoveId(R.id.click_remove);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragInitMode(dragStartMode);
		controller.setRemoveMode(removeMode);
		return controller;
	}

	/**
	 * These flags are read in onCreate and buildController.
	 */
	public int dragStartMode = DragSortController.ON_DOWN;
	public boolean removeEnabled = false;
	public int removeMode = DragSortController.FLING_REMOVE;
	public boolean sortEnabled = true;
	public boolean dragEnabled = true;

}
