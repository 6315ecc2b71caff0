/*
 * Home screen: shows one grid page of device icons in a ViewPager and a row of connection lamps,
 * one per stored host, and asks for a password before settings or the smart-lock icon. Lamps are
 * refreshed on every onResume and on each HOST_CONNECTED broadcast. A worker thread reads the
 * hosts and their ConnectionInfo, then posts the list to mHandler on the main looper, which
 * rebuilds the row. The receiver is registered only between onResume and onPause. Tapping any
 * other icon opens DeviceBaseActivity with the icon's drawable id as the "id" extra. Pressing back
 * twice within two seconds closes both services and kills the process.
 */
package com.socket.scshd;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.component.MainMenu;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService.ConnectionInfo;
import com.socket.scshd.service.SCSLocalService;
import com.socket.scshd.ui.setting.SettingsMainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
	/**
	 * Column count of the icon grid; with the 20 icons built in initMainIconInfos this gives rows
	 * of 7, 7 and 6.
	 */
	private static final int MAX_COLUMS_PER_ROW = 7;
	private LinearLayout mLinearLayoutHostLamps;
	private Resources mResources;
	private MainMenu mMainMenu;//底部弹出菜单
	private Dialog mSmartlockPwdDialog = null;
	private Dialog mSettingPwdDialog = null;
	/**
	 * Static, so it is built once per process by initMainIconInfos and reused by every later
	 * instance; the grid adapter reads this same list object.
	 */
	public static List<ButtonResHolder<String>> mMainIconResIds = null;
	private ViewPager mMainIconsViewPager;
	/**
	 * Bound to the main looper so the list posted from the initHostLamps worker thread is turned
	 * into views on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg) {
			// The row is cleared first so repeated refreshes replace the lamps instead of adding
			// to them; a message without a List leaves the row empty.
			MainActivity.this.mLinearLayoutHostLamps.removeAllViews();
			if(msg.obj!=null && msg.obj instanceof List<?>)
			{
				LinearLayout.LayoutParams lp;
				int margin = getResources()
						.getDimensionPixelSize(R.dimen.host_lamp_margin);
				List<ConnectionInfo> connections = (List<ConnectionInfo>) msg.obj;
				ImageView currentImport;
				for (int i = 0; i < connections.size(); i++) {
					ConnectionInfo ci = connections.get(i);
					currentImport = new ImageView(MainActivity.this);
					lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					lp.leftMargin = margin;
					lp.topMargin = margin;
					// Each host gets one lamp: connected with type 1 shows domain_online,
					// connected with any other type shows ip_online, and not connected shows
					// offline.
					if (ci.isConnected()) {
						// 连接类型1为域名连接
						if (ci.getConnectionType() == 1) {
							currentImport.setImageResource(R.drawable.domain_online);
						} else {
							currentImport.setImageResource(R.drawable.ip_online);
						}
					} else {
						currentImport.setImageResource(R.drawable.offline);
					}
					mLinearLayoutHostLamps.addView(currentImport, lp);
				}
			}
		}
	};
	/**
	 * Any HOST_CONNECTED broadcast triggers a full lamp refresh, not an update of a single host.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.socket.scs.HOST_CONNECTED"))
			{
				MainActivity.this.initHostLamps();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mResources = getResources();
		//点击菜单键后所能看到的视图层
		mMainMenu = new MainMenu(this,
				Color.GRAY,
				R.style.PopupAnimation,// 动画样式资源ID
				// 设置监听事件
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The popup is closed before the settings password dialog opens, so the
						// two are not on screen together.
						mMainMenu.dismiss();
						MainActivity.this.showSettingPwdDialog();
					}
				});
		// 设置底部弹出；
		mMainMenu.update();
		// Must run before the adapter is built on the last line of onCreate, because
		// getMainIconsView hands this list to the adapter and getCount reads its size.
		initMainIconInfos();
		
		mLinearLayoutHostLamps = (LinearLayout)findViewById(R.id.ll_host_connection_lamp);
        //我想在启动程序之前得到当前手机屏幕的高度和宽度
        //创建一个DisplayMetrics对象；在android.util包中
        DisplayMetrics dm2 = new DisplayMetrics();
        // 取得窗口属性，其中包含了屏幕的分辨率。
        getWindowManager().getDefaultDisplay().getMetrics(dm2);
        // The screen size is only logged here; the dialogs measure the display again when they
        // open.
        int screenWidth2 = dm2.widthPixels;
        //窗口高度
        int screenHeight2 = dm2.heightPixels; 
        Log.e("MainActivity", "current screen available width:"+screenWidth2+", height:"+screenHeight2);
        mMainIconsViewPager = (ViewPager)findViewById(R.id.mainIconsPager);
        // The pager gets the single page built by getMainIconsView.
        mMainIconsViewPager.setAdapter(new ViewPagerAdapter(getMainIconsView(),this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Called on every resume, before the lamp state is read.
		GlobalUtil.initAllConnection(this);
		initHostLamps();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.socket.scs.HOST_CONNECTED");
        // Paired with the unregister in onPause; the two must stay balanced, because unregistering
        // a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(mBroadcastReceiver, filter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mBroadcastReceiver);
	}
	
	/**
	 * Each call starts a new thread so the host query and the connection lookups stay off the UI
	 * thread. The lamps follow the order of selectHosts. No hosts gives an empty list, which
	 * clears the row. If calls overlap, whichever message is handled last sets the row.
	 */
	private void initHostLamps() {
		new Thread() {
			@Override
			public void run() {
				List<Host> hosts = SCSLocalService.getInstance(MainActivity.this)
						.selectHosts();
				List<ConnectionInfo> connections = new ArrayList<ConnectionInfo>();
				for (int i = 0; i < hosts.size(); i++) {
					ConnectionInfo ci = SCSProtocolService.getInstance()
							.getConnectionInfo(hosts.get(i));
					connections.add(ci);
				}
				// Message what 0 carrying the list; handled by mHandler above.
				mHandler.obtainMessage(0, connections).sendToTarget();
			}
		}.start();
	}

	private void initMainIconInfos() {
		// The null check makes the list build once; the order of the adds is the order of the grid
		// cells, and every entry is created with the visible flag true.
		if (mMainIconResIds==null) {
			mMainIconResIds = new ArrayList<ButtonResHolder<String>>();
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.dengguang),
					R.drawable.dengguang, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.chazuo),
					R.drawable.chazuo, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.chuanglian),
					R.drawable.chuanglian, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.chuanghu),
					R.drawable.men, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.zhinengsuo),
					R.drawable.zhinengsuo, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.dinuan),
					R.drawable.dinuan, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.zykongtiao),
					R.drawable.zykongtiao, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.kongtiao),
					R.drawable.kongtiao, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.dianshiji),
					R.drawable.dianshiji, true));

			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.yinyue),
					R.drawable.yinyue, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.yingdieji),
					R.drawable.dvd, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.dianfengshan),
					R.drawable.fengshan, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.touyingji),
					R.drawable.touying, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.jidinghe),
					R.drawable.jidinghe, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.gongfang),
					R.drawable.gongfang, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.changjing),
					R.drawable.changjing, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.renwu),
					R.drawable.renwu, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.anfang),
					R.drawable.anfang, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.huanjing),
					R.drawable.huanjing, true));
			mMainIconResIds.add(new ButtonResHolder<String>(getResources().getString(R.string.myapp),
					R.drawable.myapp, true));		
		}
	}
	
	
	/**
	 * Returns the pager pages. There is one GridView holding all icons, sized to fill the page;
	 * STRETCH_COLUMN_WIDTH spreads the spare width across the seven columns. Only a click listener
	 * is given; the long-click listener is null.
	 */
	private List<View> getMainIconsView()
    {
        List<View> views=new ArrayList<View>();
        GridView view = new GridView(this);
        ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
        view.setVerticalSpacing(mResources.getDimensionPixelSize(R.dimen.main_ui_button_vspacing));
        view.setGravity(Gravity.CENTER);
        view.setVerticalScrollBarEnabled(false);
        view.setNumColumns(MAX_COLUMS_PER_ROW);
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        MainIconListAdapter adapter = new MainIconListAdapter(this, mMainIconResIds, mMainIconClickListener, null);
        view.setAdapter(adapter);
        views.add(view);
        return views;
    }
	
	/**
	 * Adapter that turns each ButtonResHolder into a TextView cell with the icon drawn above its
	 * label.
	 */
	private class MainIconListAdapter extends BaseAdapter
	{
		private Context context;
		private List<ButtonResHolder<String>> resIds;
		private OnClickListener onClickListener;
		private OnLongClickListener onLongClickListener;
		
		public MainIconListAdapter(Context context, List<ButtonResHolder<String>> resIds,
				OnClickListener onClickListener, OnLongClickListener onLongClickListener)
		{
			this.context = context;
			this.resIds = resIds;
			this.onClickListener = onClickListener;
			this.onLongClickListener = onLongClickListener;
		}
		
		@Override
		public int getCount() {
			return this.resIds.size();
		}

		@Override
		public Object getItem(int position) {
			return this.resIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView btn;
			// Listeners are attached only when a cell is first created, since a recycled cell
			// already has them. Text, tag and drawable are set again on every call because a
			// recycled cell may be showing another position.
			if (convertView==null) {
				btn = new TextView(this.context);
				btn.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.WRAP_CONTENT, GridView.LayoutParams.WRAP_CONTENT));
				btn.setOnClickListener(this.onClickListener);
				btn.setOnLongClickListener(this.onLongClickListener);
			}
			else
			{
				btn = (TextView)convertView;
			}
			ButtonResHolder<String> holder = resIds.get(position);
			btn.setGravity(Gravity.CENTER);
			btn.setText(holder.getData());
			btn.setTextColor(getResources().getColor(R.color.main_icon_text_color));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.main_icon_textsize));
			// The tag is how mMainIconClickListener learns which icon was tapped.
			btn.setTag(holder);
			Drawable d = getResources().getDrawable(holder.getBgResId());
			int h = MainActivity.this.getResources().getDimensionPixelSize(R.dimen.main_icon_height);
			int w = MainActivity.this.getResources().getDimensionPixelSize(R.dimen.main_icon_width);
			// setCompoundDrawables draws using the drawable's own bounds, so they are set here to
			// main_icon_width by main_icon_height; without bounds the icon would not appear.
			d.setBounds(0, 0, w, h);
			btn.setCompoundDrawables(null, d, null, null);
			// INVISIBLE rather than GONE keeps the cell's slot, so the icons after it do not
			// shift.
			if(!holder.isVisible())
				btn.setVisibility(View.INVISIBLE);
			return btn;
		}
		
	}
	
	/**
	 * Reads the holder from the tapped cell's tag; its drawable id also serves as the device id
	 * passed to DeviceBaseActivity.
	 */
	private OnClickListener mMainIconClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mMainMenu.dismiss();
			ButtonResHolder<String> holder = (ButtonResHolder<String>)v.getTag();
			int id = holder.getBgResId();

			// Only the smart-lock icon is gated; it opens the same activity after the type-3
			// password matches.
			if(id==R.drawable.zhinengsuo)
			{
				showSmartlockPwdDialog(id);
			}
			else
			{
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, DeviceBaseActivity.class);
				intent.putExtra("id", id);
				startActivity(intent);
			}
		}
	};
	
	// 监听屏幕事件，如果点击屏幕，调用MainMenu类
	public boolean onTouchEvent(MotionEvent event) {
		// DOWN is ignored. UP or CANCEL shows the popup at the bottom of the screen. Exceptions
		// are only printed. Returning false leaves the event unconsumed.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			try {
				// 显示窗口,设置layout在PopupWindow中显示的位置
				mMainMenu.showAtLocation(
						findViewById(R.id.Main_Layout),
						Gravity.BOTTOM, 0, 0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		return false;
	}
	
	/**
	 * Adds one item so the options menu is not empty and can open; the actual UI is the popup
	 * toggled in onMenuOpened.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 当用户第一次触发菜单时android系统会调用该方法。
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	// 当menu显示时此方法将被调用，如果返回false则不显示。
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Toggles the popup: a press of the menu key closes it if it is showing and opens it
		// otherwise.
		if (mMainMenu != null) {
			if (mMainMenu.isShowing()) {
				// 如果窗口存在，则调用关闭事件
				mMainMenu.dismiss();
			} else {
				try {
					// 显示窗口
					mMainMenu.showAtLocation(
							findViewById(R.id.Main_Layout),
							Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return false;
	}
	
	
	/**
	 * Set on the UI thread by the first back press and cleared by a Timer thread 2000 ms later.
	 */
	private Boolean isExit = false;
	/**
	 * Back is always consumed and goes to the two-press exit; every other key goes to the
	 * superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitBy2Click();
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Example: presses at 0 s and 1.5 s exit the app. Presses at 0 s and 2.5 s show the tip twice,
	 * because the timer reset the flag in between.
	 */
	private void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(this, this.getResources().getString(R.string.exit_tips), Toast.LENGTH_SHORT).show();
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			// Services are closed before finishing and killing the process.
			releaseAll();
			this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
		        System.exit(0);
		}
	}
	
	/**
	 * Each close is in its own try so that a failure closing the local service does not skip
	 * closing the protocol service. Exceptions are swallowed.
	 */
	private void releaseAll()
	{
		try
		{
			if(SCSLocalService.getInstance(null) != null)
				SCSLocalService.getInstance(null).closeService();
		}
		catch(Exception ex){
		}
		try
		{
			if(SCSProtocolService.getInstanceIfExists() != null)
				SCSProtocolService.getInstanceIfExists().closeService();
		}
		catch(Exception ex){
		}
	}
	
	/**
	 * A new dialog is built only when none is showing, so repeated taps do not stack dialogs. The
	 * dialog width is the screen width times GlobalUtil.dialogWidthFullScreenScale, and its
	 * opacity is 0.9.
	 */
	private void showSettingPwdDialog()
	{
		if(mSettingPwdDialog == null || !mSettingPwdDialog.isShowing())
		{
			// 类型1为设置密码
			SysConfig pwdConfig =
					SCSLocalService.getInstance(this).selectSysConfigByType(1);
			mSettingPwdDialog = new Dialog(this, R.style.ActionDialogTheme);
			mSettingPwdDialog.setContentView(R.layout.action_dialog_settingpwd);
			Button btnOk = (Button)mSettingPwdDialog.findViewById(R.id.button_ok);
			Button btnCancel = (Button)mSettingPwdDialog.findViewById(R.id.button_cancel);
			SettingPwdDialogListener btnClickListener = new SettingPwdDialogListener(mSettingPwdDialog,pwdConfig);
			btnCancel.setOnClickListener(btnClickListener);
			btnOk.setOnClickListener(btnClickListener);

			DisplayMetrics dm2 = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm2);
	        WindowManager.LayoutParams lp = mSettingPwdDialog.getWindow().getAttributes();
			lp.width = (int)(dm2.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = .9f;
			mSettingPwdDialog.getWindow().setAttributes(lp);
			mSettingPwdDialog.show();
		}
	}
	
	/**
	 * Same flow as showSettingPwdDialog, but it checks the type-3 config and retitles the shared
	 * layout. It passes the icon id through so that a matching password opens that device.
	 */
	private void showSmartlockPwdDialog(int smartlockIconID)
	{
		if(mSmartlockPwdDialog == null || !mSmartlockPwdDialog.isShowing())
		{
			// 类型3为智能锁密码
			SysConfig pwdConfig =
					SCSLocalService.getInstance(this).selectSysConfigByType(3);
			mSmartlockPwdDialog = new Dialog(this, R.style.ActionDialogTheme);
			mSmartlockPwdDialog.setContentView(R.layout.action_dialog_settingpwd);
			TextView tvTitle = (TextView)mSmartlockPwdDialog.findViewById(R.id.setting_pwd_title);
			tvTitle.setText(R.string.setting_smartlock_pwd_title);
			Button btnOk = (Button)mSmartlockPwdDialog.findViewById(R.id.button_ok);
			Button btnCancel = (Button)mSmartlockPwdDialog.findViewById(R.id.button_cancel);
			SmartLockPwdDialogListener btnClickListener = new SmartLockPwdDialogListener(mSmartlockPwdDialog, pwdConfig, smartlockIconID);
			btnCancel.setOnClickListener(btnClickListener);
			btnOk.setOnClickListener(btnClickListener);

			DisplayMetrics dm2 = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm2);
	        WindowManager.LayoutParams lp = mSmartlockPwdDialog.getWindow().getAttributes();
			lp.width = (int)(dm2.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = .9f;
			mSmartlockPwdDialog.getWindow().setAttributes(lp);
			mSmartlockPwdDialog.show();
		}
	}
	
	/**
	 * One instance serves both buttons and branches on the view id. Cancel closes the dialog. OK
	 * compares the entry with the stored value. A mismatch shows a toast and leaves the dialog
	 * open for another try.
	 */
	private class SettingPwdDialogListener implements OnClickListener
	{
		private Dialog parent;
		private SysConfig pwdConfig;
		public SettingPwdDialogListener(Dialog parent, SysConfig pwdConfig)
		{
			this.parent = parent;
			this.pwdConfig = pwdConfig;
		}
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.button_cancel:
				this.parent.cancel();
				parent = null;
				break;
			case R.id.button_ok:
				EditText edtPwd = (EditText)parent.findViewById(R.id.edt_setting_pwd);
				String pwd = edtPwd.getText().toString();
				// A null config means no password is stored, so any entry, even empty, is
				// accepted. Otherwise equals requires an exact, case-sensitive match.
				if(this.pwdConfig==null || pwd.equals(this.pwdConfig.getValue()))
				{
					this.parent.dismiss();
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, SettingsMainActivity.class);
					MainActivity.this.startActivity(intent);
				}
				else
				{
					Toast.makeText(MainActivity.this, R.string.setting_wrong_pwd_tips, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
	
	/**
	 * Like SettingPwdDialogListener, but on a match it opens DeviceBaseActivity with lockId as the
	 * "id" extra.
	 */
	private class SmartLockPwdDialogListener implements OnClickListener
	{
		private Dialog parent;
		private SysConfig pwdConfig;
		private int lockId;
		public SmartLockPwdDialogListener(Dialog parent, SysConfig pwdConfig, int lockId)
		{
			this.parent = parent;
			this.pwdConfig = pwdConfig;
			this.lockId = lockId;
		}
		
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.button_cancel:
				this.parent.cancel();
				parent = null;
				break;
			case R.id.button_ok:
				EditText edtPwd = (EditText)parent.findViewById(R.id.edt_setting_pwd);
				String pwd = edtPwd.getText().toString();
				if(this.pwdConfig==null || pwd.equals(this.pwdConfig.getValue()))
				{
					this.parent.dismiss();
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, DeviceBaseActivity.class);
					intent.putExtra("id", this.lockId);
					MainActivity.this.startActivity(intent);
				}
				else
				{
					Toast.makeText(MainActivity.this, R.string.setting_wrong_pwd_tips, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}
}
