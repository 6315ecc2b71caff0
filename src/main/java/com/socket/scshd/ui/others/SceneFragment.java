/*
 * Shows scene areas as paged navigation buttons in a ViewPager and the scenes of the selected area
 * as buttons in a GridView, then runs a scene's device commands when its button is tapped.
 * onResume and area clicks both call doInit, which shows the parent activity's progress dialog and
 * starts InitThread. That thread loads data and posts display holders to mInitHandler, which
 * builds the area pager once, fills the grid and dismisses the dialog. A tap starts SceneTask,
 * which sends each bound device's command in order with a pause between them. A long press opens
 * SceneItemListActivity unless the function lock is set. The worker thread writes m_bIsFirstInit,
 * mAllScene and mCurrentSelectedArea, and the main thread reads them.
 */
package com.socket.scshd.ui.others;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.ViewPagerAdapter;
import com.socket.scshd.common.Tools;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.model.AirConditionerConfig;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneArea;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WiredDeviceConfig;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;
import com.socket.scshd.ui.setting.SceneItemListActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class SceneFragment extends Fragment{
	/**
	 * Holds one page per group of ITEMS_PER_PAGE area buttons; its adapter is set only on the
	 * first load.
	 */
	private ViewPager mSceneAreaViewPager;
	private ISCSProtocolService mProtocolService; //用于控制场景设备
	private GridView mBtnsGridView; //显示场景列表
	private List<Button> mSceneAreasButtons = new ArrayList<Button>(); //场景区域导航按钮（选中变色）
	private List<Scene> mAllScene; //当前选中场景区域下面的所有场景记录
	private List<SceneArea> mAllSceneArea; //所有场景区域的集合
	private SceneArea mCurrentSelectedArea; //当前选中的场景区域
	/**
	 * Data access service used by both the loading thread and SceneTask; it is assigned in
	 * onCreateView before any loading starts.
	 */
	private ISCSLocalService mService;
	private static final int ITEMS_PER_PAGE = 5; //ViewPager每页显示按钮个数
	/**
	 * Config of type 2, loaded on the first init only; a value of "1" blocks the long-press edit
	 * screen.
	 */
	protected SysConfig mFuncLockConfig; //当前是否锁定功能
	/**
	 * Stays true until mInitHandler builds the pager. InitThread reads it to decide whether to
	 * reload config and areas, so areas are fetched once per fragment instance and later loads
	 * only refresh the scene list.
	 */
	private boolean m_bIsFirstInit = true;
	/*
	 * 适配器设置，点击监听器添加
	 */
	private Handler mInitHandler = new Handler(){
		// Runs on the main thread after InitThread finishes; msg.obj carries the
		// SceneBgResIdHolder array built for mAllScene.
		@Override
		public void handleMessage(Message msg) {
			// The pager is built only once; later area clicks keep the existing navigation buttons
			// and only swap the grid adapter.
			if(m_bIsFirstInit)
			{
				m_bIsFirstInit = false;
				ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSceneAreasView(mAllSceneArea),getActivity());
				mSceneAreaViewPager.setAdapter(pagerAdapter);
			}
			//设置场景列表适配器
			SceneListAdapter adapter = new SceneListAdapter(getActivity(),(SceneBgResIdHolder[])msg.obj,new OnSceneBtnClick(),new OnSceneBtnLongClick());
			mBtnsGridView.setAdapter(adapter);
			
			LinearLayout.LayoutParams customLP = (LinearLayout.LayoutParams)mBtnsGridView.getLayoutParams();
			// Grid height is set to fit every row of three buttons, so all scenes of the area are
			// laid out without the grid scrolling.
			customLP.height = calculateGridViewHeight(mAllScene.size(),3);
			
			// Closes the dialog that doInit opened, ending the show/dismiss pair for this load.
			getProgressDialog().dismiss();
		}
	};
	/**
	 * Only wires up services and views here; data loading waits for onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mService = SCSLocalService.getInstance(getActivity()); //初始化本地服务，此服务提供数据获取接口
		mProtocolService = SCSProtocolService.getInstance(); //获取单例SCSProtocolService对象用于控制设备
		LinearLayout topLayout =  (LinearLayout)inflater.inflate(R.layout.activity_scene, container,false);
		mSceneAreaViewPager = (ViewPager)topLayout.findViewById(R.id.sceneAreaPage); //场景区域显示ViewPager控件
		mBtnsGridView = (GridView)topLayout.findViewById(R.id.btns_gridview);

		return topLayout;
	};
	
	/**
	 * Every resume reloads the scene list of the currently selected area, so edits made in
	 * SceneItemListActivity show up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		doInit();
		
	}
	/*
	 * 首次创建场景界面初始化，而且当点击场景区域按钮的时候
	 */
	private void doInit(){
		getProgressDialog().show();  //显示进度条
		new InitThread().start();	//线程中进行初始化操作
	}
	/*
	 * 场景中绑定的无线设备和红外设备需要获取到主机ID执行命令，此方法根据无线设备所属房间和
	 * 红外转发设备获取主机ID
	 */
	private void wareAllSceneDevsHost(List<Scene> allScens){
		// Fills in the host ID of each device in the loaded scenes, which the Scene objects then
		// carry as button tags and into the long-press intent. Type 1 takes the host of the
		// device's room; type 2 takes the host of the infrared device that owns the key; other
		// types keep their stored host ID.
		for(int i=0;i<allScens.size();i++){
			Scene scene = allScens.get(i);
			List<SceneDevice> sceneDevs = scene.devices;
			for(int j=0;j<sceneDevs.size();j++){
				SceneDevice dev = sceneDevs.get(j);
				switch(dev.getSceneType()){
				case 1: //无线设备
					WirelessDevice wireDev = mService.selectWirelessDevice(dev.getDeviceID());
					Room room = mService.selectRoom(wireDev.getRoomID());
					dev.setHostID(room.getHostID());  //设置主机ID
					break;
				case 2: //红外设备
					InfraredDevKey irDevKey = mService.selectInfraredDevKey(dev.getDeviceID());
					InfraredDevice ir = mService.selectInfraredDevice(irDevKey.getDeviceID());
					dev.setHostID(ir.getHostID()); //设置转发红外设备所属的主机ID
					break;
				default:
					break;
				}
			}
		}
	}
	/*
	 * 根据场景数量和每行个数计算GridView的高度
	 */
	private int calculateGridViewHeight(int allSize,int numColumns){
		// One grid row takes a button height plus the vertical spacing. Example: 7 scenes in 3
		// columns give ceil(7/3) = 3 rows, so the height is 3 × (button height + spacing); 0
		// scenes give 0.
		float gridHeight = (getResources().getDimension(R.dimen.scene_button_height))+getResources().getDimension(R.dimen.global_button_vspacing);
		int realHeight = (int)(gridHeight*Math.ceil((float)allSize/(float)numColumns));
		return realHeight;
	}
	/*
	 * 进度条提示
	 */
	protected ProgressDynDialog 	getProgressDialog()
	{
		// Relies on the hosting activity sharing one progress dialog, so the load and SceneTask
		// show and dismiss the same dialog.
		return getParentActivity().getProgressDynDialog();
	}
	
	protected DeviceBaseActivity getParentActivity()
	{
		// The cast requires the fragment to be hosted by a DeviceBaseActivity; any other host
		// throws ClassCastException.
		DeviceBaseActivity child = (DeviceBaseActivity)getActivity();
		return child;
	}
	/*
	 * 获取指定场景名称对应的背景按钮图片ID
	 */
	private SceneBgResIdHolder[] getSceneResIdHolder(List<Scene> scenes){
		// An empty array gives the grid adapter zero items, so an area with no scenes shows an
		// empty grid.
		if(scenes == null||scenes.size()==0){
			return new SceneBgResIdHolder[0];
		}
		SceneBgResIdHolder[] sceneHolderArr = new SceneBgResIdHolder[scenes.size()];
		// The first nine entries of default_scenes are compared with each scene's tag to pick a
		// matching background, so the array needs at least nine entries.
		String[] scene_defatuls_strs = getResources().getStringArray(R.array.default_scenes);
		for(int i=0;i<scenes.size();i++){
			Scene scene = scenes.get(i);
			String tag = scene.getTag();
			// equals is called on the array entry, so a null tag matches nothing and falls through
			// to the normal background.
			if(scene_defatuls_strs[0].equals(tag)){
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_romantic_button;
			}else if(scene_defatuls_strs[1].equals(tag)){
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_sleep_button;
			}else if(scene_defatuls_strs[2].equals(tag)){
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_getup_button;
			}else if(scene_defatuls_strs[3].equals(tag)){
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_meeting_button;
			}else if(scene_defatuls_strs[4].equals(tag)){
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_bath_button;
			}else if(scene_defatuls_strs[5].equals(tag)){
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_welcome_button;
			}else if(scene_defatuls_strs[6].equals(tag)){
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_clean_button;
			}else if(scene_defatuls_strs[7].equals(tag)){
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_entertainment_button;
			}else if(scene_defatuls_strs[8].equals(tag)){
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_meal_button;
			}else{
				SceneBgResIdHolder sceneHolder = new SceneBgResIdHolder();
				sceneHolderArr[i] = sceneHolder;
				sceneHolder.scene = scene;
				sceneHolder.bgResId = R.drawable.scene_normal_button;
			}
		}
		return sceneHolderArr;
	}
	/**
	 * Pairs a scene with the drawable chosen for it, so the adapter needs no further lookup when
	 * binding buttons.
	 */
	private class SceneBgResIdHolder implements Serializable{
		private static final long serialVersionUID = 1L;
		public Scene scene; //场景对象
		public int bgResId; //背景图片id
		/**
		 * Defaults to true; getView hides the button of any holder with this set to false.
		 */
		public boolean visible = true; 
	}
	/*
	 * 根据场景区域创建导航按钮页面，每页ITEMS_PER_PAGE个按钮
	 */
	private List<View> getSceneAreasView(List<SceneArea> areas){
		// Rebuilt lists must not keep buttons from an earlier build, or
		// setNavigationBtnPressedStyle would restyle stale views.
		mSceneAreasButtons.clear(); //清空
		List<View> pages = new ArrayList<View>(); //保存创建View对象的集合
		int areaSize = areas.size();
		// Pads the count up to a multiple of ITEMS_PER_PAGE so every page is full. Example: 7
		// areas give 7 % 5 = 2 and loopSize = 7 + 3 = 10, which is two pages with three blank
		// buttons. 5 areas give 5. 0 areas give one page of five blank buttons.
		int loopSize = areaSize==0?ITEMS_PER_PAGE:areaSize;
		if(areaSize%ITEMS_PER_PAGE!=0){ //保证全部按ITEMS_PER_PAGE等分
			loopSize = areaSize+(ITEMS_PER_PAGE-areaSize%ITEMS_PER_PAGE);
		}
		LinearLayout devPageLayout = null;
		for(int i=0;i<loopSize;i++){
			SceneArea SceneArea = null;
			if(i<areaSize){ 
				SceneArea = areas.get(i);
			}
			// Starts a new horizontal page at each multiple of ITEMS_PER_PAGE; equal weights then
			// split the page width evenly among its five buttons.
			if(i%ITEMS_PER_PAGE==0){
				devPageLayout = new LinearLayout(getActivity());
				ViewPager.LayoutParams lp = new ViewPager.LayoutParams(); //ViewPager创建布局方式
				lp.height = ViewPager.LayoutParams.MATCH_PARENT; //父布局相匹配
				lp.width = ViewPager.LayoutParams.MATCH_PARENT; //父布局相匹配
				devPageLayout.setLayoutParams(lp);
				//设置LinearLayout控件排列方向水平
				devPageLayout.setOrientation(LinearLayout.HORIZONTAL);
				//子控件不按基线对齐
				devPageLayout.setBaselineAligned(false);
			}
			//创建区域按钮显示区域名称
			Button btn = new Button(getActivity());
			//设置排列比重
			LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT); 
			linearLP.weight = 1;
			btn.setLayoutParams(linearLP); //应该设置按钮布局方式
			int padding = getResources().getDimensionPixelSize(R.dimen.room_pager_item_padding);
			btn.setPadding(padding,0,padding,0); //左右内边距
			// Highlights the first button to match InitThread, which selects area 0 on the first
			// load.
			if(i==0&&areaSize>0){ //默认选中第一个区域
				btn.setBackgroundResource(R.drawable.sec_navigation_p);
			}else{
				btn.setBackgroundResource(R.drawable.sec_navigation_button);
			}
			//场景区域不为空
			if(SceneArea!=null){
				btn.setText(SceneArea.getAreaName());
				btn.setTextColor(getResources().getColor(R.color.global_text_color));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.room_pager_size));
				btn.setGravity(Gravity.CENTER);
				btn.setTag(SceneArea);
				//场景区域被点击，获取此区域下对应的所有场景，并设置场景适配器
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SceneArea SceneArea = (com.socket.scshd.model.SceneArea) v.getTag();
						// Comparing area IDs stops a click on the already selected area from
						// reloading the same scenes.
						if(mCurrentSelectedArea==null || mCurrentSelectedArea.getAreaID()!=SceneArea.getAreaID()){
							setNavigationBtnPressedStyle((Button)v);
							onClickNavigationButton((Button)v);
						}
					}
				});
				mSceneAreasButtons.add(btn);//将区域按钮添加
			}else{
				// Filler buttons get no tag or listener and are not added to mSceneAreasButtons,
				// so they never react or change style.
				btn.setText("");
			}
			if(devPageLayout!=null){
				devPageLayout.addView(btn);
			}
			// A page is added once it holds its fifth button; because loopSize is a multiple of
			// five, the last page is always added too.
			if((i+1)%ITEMS_PER_PAGE==0){
				pages.add(devPageLayout);
			}
		}
		return pages;
	}
	
	/**
	 * 当点击导航按钮，控制指定场景区域下的场景按钮显示
	 * @param button 被点击的场景区域按钮
	 */
	protected void onClickNavigationButton(Button button){
		// The tag set in getSceneAreasView is the area object itself; making it current before
		// doInit tells InitThread which scenes to load.
		SceneArea area = (com.socket.scshd.model.SceneArea) button.getTag();
		mCurrentSelectedArea = area;
		doInit();
	}
	/**
	 * 设置场景区域按钮哪个被点击
	 */
	private void setNavigationBtnPressedStyle(Button btn){
		// Highlights the clicked button and resets every other real area button to the normal
		// style.
		btn.setBackgroundResource(R.drawable.sec_navigation_p);
		for(Button b:mSceneAreasButtons){
			if(b!=btn){
				b.setBackgroundResource(R.drawable.sec_navigation_button);
			}
		}
	}
	/*
	 * 初始化数据线程，加载场景区域和当前区域的场景后通知界面刷新场景列表
	 */
	private class InitThread extends Thread{
		@Override
		public void run() {
			// Runs off the main thread; all database reads happen here, and the UI is touched only
			// through mInitHandler.
			if(m_bIsFirstInit)
			{
				mFuncLockConfig = mService.selectSysConfigByType(2);
				mAllSceneArea = mService.selectSceneAreas(); //获取所有场景区域
				// With no areas, there is no selection and the scene list below becomes an empty
				// list rather than null.
				if(mAllSceneArea==null||mAllSceneArea.size()==0){
					mCurrentSelectedArea = null;
				}else{
					mCurrentSelectedArea = mAllSceneArea.get(0);
				}
			}
			if(mCurrentSelectedArea!=null){
				mAllScene = mService.selectScenesByAreaID(mCurrentSelectedArea.getAreaID());
			}else{
				mAllScene = new ArrayList<Scene>();
			}
			// Host IDs must be set before the holders are built, since each holder keeps the same
			// Scene object that later becomes a button tag.
			wareAllSceneDevsHost(mAllScene);
			
			SceneBgResIdHolder[] sceneBgResIdHolder = getSceneResIdHolder(mAllScene);
			Message msg = new Message();
			msg.obj = sceneBgResIdHolder;
			// The handler also reads mAllScene.size() for the grid height, so mAllScene must be
			// assigned before this message is sent.
			mInitHandler.sendMessage(msg);
			
		}
	}
	/*
	 * 场景按钮长按，进入场景设备列表界面
	 */
	private class OnSceneBtnLongClick implements View.OnLongClickListener{
		/**
		 * Opens the editor for the pressed scene, unless the function lock is on.
		 */
		@Override
		public boolean onLongClick(View v) {
			//如果当前正在锁定功能，则不进行跳转
			if( mFuncLockConfig != null&&"1".equals(mFuncLockConfig.getValue())){
				//功能锁定时禁止用户修改，弹出提示
				Toast.makeText(getActivity(), R.string.function_locked_tips, Toast.LENGTH_SHORT).show();
			}else{
				//跳转到场景设备列表
				Intent intent = new Intent();
				// The Scene from the button tag goes along as the "scene" extra, so the editor
				// starts with the host IDs filled in during loading.
				intent.setClass(getActivity(), SceneItemListActivity.class);
				intent.putExtra("scene", (Scene)v.getTag());
				getActivity().startActivity(intent);
			}
			// Returning true consumes the long press, so the normal click that would run the scene
			// does not also fire.
			return true;
		}
	}
	
	/*
	 * 场景按钮被点击，执行当前场景
	 */
	private class OnSceneBtnClick implements android.view.View.OnClickListener{
		/**
		 * Runs the pressed scene in the background if the network check passes; otherwise it shows
		 * an error toast.
		 */
		@Override
		public void onClick(View v) {
			Scene scene = (Scene)v.getTag();
			// Buttons whose holder was hidden never get a tag, so a null tag means there is
			// nothing to run.
			if(scene!=null){
				if(!Tools.checkNetWorkStatus(getActivity())){
					Toast.makeText(getActivity(), R.string.net_error_msg, Toast.LENGTH_SHORT).show();
				}else{
					new SceneTask().execute(new Scene[]{scene});
				}
			}
		}
	}
	/*
	 * 场景列表适配器
	 */
	private class SceneListAdapter extends BaseAdapter{
		/**
		 * Adapts the holder array to grid buttons, passing the shared click listeners to each new
		 * button.
		 */
		private Context context;
		private SceneBgResIdHolder[] scenes; //所有场景
		private View.OnClickListener onClickListener; //场景点击监听器
		private View.OnLongClickListener onLongClickListener;
		SceneListAdapter(Context context,SceneBgResIdHolder[] scenes,View.OnClickListener onClickListener,View.OnLongClickListener onLongClickListener){
			this.context = context;
			// A null array is replaced with an empty one so getCount can always read its length.
			this.scenes = scenes==null?new SceneBgResIdHolder[0]:scenes;
			this.onClickListener = onClickListener;
			this.onLongClickListener = onLongClickListener;
		}
		@Override
		public int getCount() {
			return scenes.length;
		}

		@Override
		public Object getItem(int position) {
			return scenes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Button btn;
			// Listeners are attached only to newly created buttons; recycled ones already carry
			// the same shared listeners, and only tag, text and background change per position.
			if(convertView==null){
				btn = new Button(context);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.scene_button_height));
				btn.setLayoutParams(lp);
				btn.setOnClickListener(onClickListener);
				btn.setOnLongClickListener(onLongClickListener);
			}else{
				btn = (Button)convertView;
			}
			//设置按钮信息
			SceneBgResIdHolder holder = scenes[position];
			if(holder.visible!=true){
				btn.setVisibility(View.INVISIBLE);
			}else{
				Scene scene = holder.scene;
				btn.setTag(scene);
				// The leading newline puts the name on the second text line, below the top area of
				// the background image.
				btn.setText("\n"+scene.getSceneName());
				btn.setBackgroundResource(holder.bgResId);
			}
			return btn;
		}
	}
	/*
	 * 异步任务依次执行场景绑定设备的命令
	 */
	private class SceneTask extends AsyncTask<Scene, Integer, Boolean>{
		/**
		 * One output object is shared by every command in the run; the protocol service records
		 * the connection type in it, and onPostExecute reads it afterwards.
		 */
		private CommandOutputParam outputParam = new CommandOutputParam();
		@Override
		protected void onPreExecute() { //加载执行命令之前显示进度条
			// Starts at -1 so a success toast appears only if some command actually reported a
			// connection type of 1.
			outputParam.setConnectionType(-1);
			getProgressDialog().show();
		};
		@Override
		protected Boolean doInBackground(Scene... scenes) {
			if(scenes!=null&&scenes.length>0){
				//获取场景，获取场景绑定的设备，然后依次发送命令
				Scene scene = scenes[0];
				// Devices are read again from the service instead of taken from the Scene, so the
				// run uses the stored bindings at the moment of the tap.
				List<SceneDevice> devs = mService.selectSceneDevices(scene.getSceneID());
				//获取每个场景绑定的设备
				for(int j=0;j<devs.size();j++){
					SceneDevice screenDev = devs.get(j); //当前场景绑定的设备
					int sceneType = screenDev.getSceneType();  //获取场景类型
					//发送命令；设备不存在或执行失败时不延时，直接执行下一条命令
					switch (sceneType) {
					case 0: //无线场景
						WirelessScene wirelessScene = mService.selectWirelessScene(screenDev.getDeviceID());
						if(wirelessScene!=null){
							Host host = mService.selectHost(screenDev.getHostID());
							if(host!=null){
								try{
									// Wireless scenes use the host ID stored on the scene device
									// itself, not one resolved through a room.
									mProtocolService.execWirelessSceneCommand(host,wirelessScene.getKeyValue(),outputParam);
								}catch(IOException e){
									continue;
								}
								break;
							}
						}
						continue;
					case 1: //无线设备
						WirelessDevice wireDev = mService.selectWirelessDevice(screenDev.getDeviceID());
						if(wireDev!=null){
							Room room = mService.selectRoom(wireDev.getRoomID()); //根据房间ID获取房间
							if(room!=null){
								Host host = mService.selectHost(room.getHostID()); //根据主机ID获取主机
								if(host!=null){
									try{
										//发送开关命令
										int switchStatus = screenDev.getSwitchStatus(); //获取开关状态
										switch (wireDev.getDeviceType()) {
										case 0: //灯光
											mProtocolService.execLampCommand(host, wireDev.getKeyValue(), switchStatus,outputParam);
											break;
										case 1: //窗帘开关
											mProtocolService.execCurtainCommand(host, wireDev.getKeyValue(), switchStatus,outputParam);
											break;
										case 2: //窗帘控制
											mProtocolService.execWindowCommand(host, wireDev.getKeyValue(), switchStatus,outputParam);
											break;
										case 13: //插座
											// Socket commands go out only for key values from 1 to
											// 9999; other values send nothing but still reach the
											// delay.
											if(wireDev.getKeyValue()>=1&&wireDev.getKeyValue()<=9999){
												mProtocolService.execSocketCommand(host, wireDev.getKeyValue(), switchStatus,outputParam);
											}
											break;
										}
									}catch(IOException e){
										continue;
									}
									break;
								}
							}
						}
						continue;
					case 2: //红外设备
						// Connect type 2 forwards music: pattern 2 sends the full music, music
						// host and volume settings, while other patterns send the single key
						// looked up through getMusicID.
						if(screenDev.getConnectType()==2){
							if(screenDev.getPattern()==2){
								InfraredDevice forwordDev = mService.selectInfraredDevice(screenDev.getDeviceID());
								if(forwordDev==null){
									continue;
								}
								Host host = mService.selectHost(forwordDev.getHostID());
								try{
									mProtocolService.execWiredMusicCommand(host, forwordDev.getForwordID(), screenDev.getMusic(), screenDev.getMusicHost(), screenDev.getVoice(),outputParam);
								}catch(IOException e){
									continue;
								}
							}else{
								MusicKey musicKey = mService.selectMusicKey(screenDev.getMusicID());
								if(musicKey!=null){
									InfraredDevice forwordDev = mService.selectInfraredDevice(screenDev.getDeviceID());
									if(forwordDev!=null){
										Host host = mService.selectHost(forwordDev.getHostID());
										if(host!=null){
											try{
												mProtocolService.execMusicKeyCommand(host, forwordDev.getForwordID(), musicKey.getKeyValue(),screenDev.getMusicHost(),outputParam);
											}catch(IOException e){
												continue;
											}
											break;
										}
									}
								}
								continue;
							}
							
						}else if(screenDev.getConnectType()==3){
							// Device type 4 under connect type 3 is an air conditioner, sent as
							// one full state of switch, temperature, mode, speed and direction.
							if(screenDev.getDeviceType()==4){
								InfraredDevice newForwardDev = mService.selectInfraredDevice(screenDev.getDeviceID()); //当前场景绑定的设备
								if(newForwardDev==null){
									continue;
								}
								Host host = mService.selectHost(newForwardDev.getHostID());
								if(host!=null){
									try{
										//发送空调相关的按钮命令
										AirConditionerConfig airConfig = new AirConditionerConfig();
										airConfig.setSwitchStatus(screenDev.getSwitchStatus());
										airConfig.setTemperature(screenDev.getAirTemp());
										airConfig.setAirModel(screenDev.getAirModel());
										airConfig.setAirSpeed(screenDev.getAirSpeed());
										airConfig.setAirDirect(screenDev.getAirDirection());
										mProtocolService.execNewNewAirConditioningCommand(host, 0, null, newForwardDev, airConfig,outputParam, 1);
									}catch(IOException e){
										continue;
									}
									break;
								}
								continue;
							}else{
								// Other connect-type-3 devices reuse getMusicID as the ID of a
								// new-style infrared key; the command is sent with mode 2.
								NewInfraredKey infraredKey = mService.selectNewInfraredKey(screenDev.getMusicID());
								if(infraredKey!=null){
									InfraredDevice newForwardDev = mService.selectInfraredDevice(screenDev.getDeviceID()); //当前场景绑定的设备
									if(newForwardDev!=null){
										Host host = mService.selectHost(newForwardDev.getHostID());
										if(host!=null){
											try{
												mProtocolService.execInfraredCommand(host, 2, infraredKey.getKeyValue(), newForwardDev.getDeviceType(),outputParam);
											}catch(IOException e){
												continue;
											}
											break;
										}
									}
								}
								continue;
							}
							
						}else{
							//先根据红外设备键获取红外设备，再获取其所属主机
							InfraredDevKey irDevKey = mService.selectInfraredDevKey(screenDev.getDeviceID());
							if(irDevKey!=null){
								InfraredDevice ir = mService.selectInfraredDevice(irDevKey.getDeviceID());
								if(ir!=null){
									Host host = mService.selectHost(ir.getHostID());
									if(host!=null){
										try{
											mProtocolService.execInfraredCommand(host, 1, irDevKey.getKeyValue(), ir.getDeviceType(),outputParam);
										}catch(IOException e){
											continue;
										}
										break;
									}
								}
							}
							continue;
						}
						// Reached only from the pattern 2 music branch after sending, so that
						// device still waits out its delay.
						break;
					case 3:  //有线设备执行命令
						android.util.Log.d("场景命令执行", "有线设备");
						WiredDevKey wiredKey = mService.selectWiredDevKey(screenDev.getDeviceID()); //获取有线设备键
						if(wiredKey!=null){
							WiredDevice wiredDev = mService.selectWiredDevice(wiredKey.getDeviceID()); //根据键获取有线设备
							if(wiredDev!=null){
								Host host = mService.selectHost(wiredDev.getHostID()); //再获取所属主机
								if(host!=null){
									try{
										int devType = wiredDev.getDeviceType();
										int func;
										int data;
										// Type 14 is sent as a lock command with the key value as
										// its state, using a fresh output object so its result
										// does not reach outputParam.
										if(wiredDev.getDeviceType()== 14){ //智能锁
											int state = wiredKey.getKeyValue();
											// The wired device ID must be a decimal number string
											// for Long.parseLong to give the area value.
											long wiredDeviceArea = Long.parseLong(wiredDev.getDeviceID());
											mProtocolService.execSmartLockCommand(host, wiredDev.getSubType(), wiredDeviceArea, state, false, 0,new CommandOutputParam());
											android.util.Log.d("场景命令执行", "有线设备：智能锁");
										}else if(wiredDev.getConnectType()==2){ //总线空调
											// Bus air conditioners use key type 2 for device type
											// 12 and key type 1 for any other type.
											int keyType = 1;
											if(wiredDev.getDeviceType()==11){
												keyType = 1;
											}else if(wiredDev.getDeviceType()==12){
												keyType = 2;
											}
											WiredDeviceConfig airConfig = new WiredDeviceConfig();
											airConfig.setSwitchStatus(screenDev.getSwitchStatus());
											airConfig.setTemperature(screenDev.getAirTemp());
											airConfig.setAirDirect(screenDev.getAirDirection());
											airConfig.setAirModel(screenDev.getAirModel());
											airConfig.setAirSpeed(screenDev.getAirSpeed());

											mProtocolService.execNewAirCommand2(host, 5000, keyType, wiredDev.getDeviceID(), airConfig, wiredDev.getSubType(), outputParam);

										}else{
											// Switch keys (type 1) send the key value as the
											// function and the device type's default temperature
											// as the data; other keys send function 1 with the key
											// value as data.
											if(wiredKey.getKeyType()==1){ //开关键
												func = wiredKey.getKeyValue();
												data = WiredDevice.getDefaultTemperatureByDevType(devType);
											}else{
												func = 1;
												data = wiredKey.getKeyValue();
											}
											long wiredDeviceArea = Long.parseLong(wiredDev.getDeviceID());

											mProtocolService.execWiredCommand(host, wiredDev.getSubType(), wiredDeviceArea, func, data, 0,outputParam);
										}
										//再次发送有线设备命令
										if(devType!=14){
											if(wiredKey.getKeyType()==1){
												func = wiredKey.getKeyValue();
												data = WiredDevice.getDefaultTemperatureByDevType(devType);
											}else{
												func = 1;
												data = wiredKey.getKeyValue();
											}
											long wiredDeviceArea = Long.parseLong(wiredDev.getDeviceID());
											mProtocolService.execWiredCommand(host, wiredDev.getSubType(), wiredDeviceArea, func, data, 0,outputParam);
										}else{
											int state = wiredKey.getKeyValue();
											long wiredDeviceArea = Long.parseLong(wiredDev.getDeviceID());
											mProtocolService.execSmartLockCommand(host, wiredDev.getSubType(), wiredDeviceArea, state, false, 0,new CommandOutputParam());
										}
									}catch(IOException e){
										continue;
									}
									break;
								}
							}
						}
						continue;
					case 4: //防区设置
						// Defence area settings use the scene device's own host ID and send its
						// device ID with the switch status.
						Host host = mService.selectHost(screenDev.getHostID());
						if(host!=null){
							try{
								mProtocolService.execDefenceAreaSettingCommand(host, screenDev.getDeviceID(), screenDev.getSwitchStatus(),outputParam);
							}catch(IOException e){
								continue;
							}
							break;
						}
						continue;
					}
					// Runs only after a command is sent. The stored delay is in seconds with a
					// floor of one second: a delay of 0 sleeps 1000 ms, and a delay of 3 sleeps
					// 3000 ms.
					try {
						int delayTime = screenDev.getDelay()*1000; //执行该命令间隔毫秒值
						TimeUnit.MILLISECONDS.sleep(delayTime<1000?1000:delayTime); //休眠至少1秒后执行下一命令
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}
		@Override
		protected void onPostExecute(Boolean result) {
			android.util.Log.d("场景命令执行", "doInBackground:成功：："+result);
			// The fragment may have been detached during the run; returning early avoids using a
			// null activity for the toast and the dialog.
			if(getActivity()==null){
				return;
			}
			// A connection type of 1 in the shared output means a command went out by the remote
			// route, which is reported with a success toast.
			if(outputParam.getConnectionType()==1){ //发送命令是远程执行
				Toast.makeText(getParentActivity(), R.string.execute_remote_success, Toast.LENGTH_SHORT).show();
			}
			getProgressDialog().dismiss();
			return;
		}
	}
}
