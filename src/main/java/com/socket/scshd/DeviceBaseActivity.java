/*
 * Hosts a single fragment container and a bottom ViewPager of icon pages, where each icon's
 * drawable id decides which fragment goes into the container. onCreate builds the pages from
 * MainActivity.mMainIconResIds, gets the local service and opens the screen named by the intent's
 * "id" extra, or lighting if there is none. Infrared and wired screens look up a device of a fixed
 * type in the local service and pass a "layoutId" chosen from its connect type. Most other screens
 * receive the intent extras. Tapping the smart-lock icon first asks for a password that is
 * compared against a stored SysConfig.
 */
package com.socket.scshd;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;
import com.socket.scshd.ui.infrared.AirConditionerFragment;
import com.socket.scshd.ui.infrared.BgMusicFragment;
import com.socket.scshd.ui.infrared.DVDFragment;
import com.socket.scshd.ui.infrared.FanFragment;
import com.socket.scshd.ui.infrared.ProjectorFragment;
import com.socket.scshd.ui.infrared.SettopBoxFragment;
import com.socket.scshd.ui.infrared.TVFragment;
import com.socket.scshd.ui.infrared.VoiceBoxFragment;
import com.socket.scshd.ui.others.EnvMonitorFragment;
import com.socket.scshd.ui.others.MyApplicationFragmet;
import com.socket.scshd.ui.others.PlanFragment;
import com.socket.scshd.ui.others.SceneFragment;
import com.socket.scshd.ui.others.SecurityFragment;
import com.socket.scshd.ui.wired.CentralAirConditioningFragment;
import com.socket.scshd.ui.wired.FloorHeatingFragment;
import com.socket.scshd.ui.wired.SmartLockFragment;
import com.socket.scshd.ui.wireless.WirelessDevFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class DeviceBaseActivity extends FragmentActivity {
    
    /**
     * Must be assigned before any enter method runs, because the infrared and wired screens query
     * it for their device.
     */
    protected ISCSLocalService mLocalService;
    /**
     * Created once in onCreate and handed out through getProgressDynDialog.
     */
    private ProgressDynDialog  mProgressDynDialog;
    
    /**
     * Remembers the last password dialog so that a tap while it is showing does not open a second
     * one.
     */
    private Dialog mSmartlockPwdDialog;
    
    /** 底部主界面每页的图标数 */
    private static final int MAIN_ICONS_PER_PAGE = 8;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_base);
        
        ViewPager bottomPager = (ViewPager)findViewById(R.id.bottomPager);
        // Pages are built before any screen is opened. Every icon's holder becomes the tag of its
        // image view.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getBottomViews(MainActivity.mMainIconResIds), this);
        bottomPager.setAdapter(viewPagerAdapter);
        // Selecting a page only updates the three dot indicators.
        bottomPager.setOnPageChangeListener(mBottomPageChangeListener);  //设置左右滑动按钮
        
        // This assignment has to come before the enterByBtnId calls below, since several enter
        // methods dereference mLocalService.
        mLocalService = SCSLocalService.getInstance(this);
        mProgressDynDialog = new ProgressDynDialog(this, getResources().getString(R.string.executing), 0f);
        // When restored from a previous state with a fragment container, no screen is
        // opened here, to avoid overlapping fragments.
        if (findViewById(R.id.fragment_container) == null || savedInstanceState == null) {
            // The screen is opened only on a fresh start, or when the layout has no
            // fragment_container. After a restore with a container present, the fragment manager
            // brings back the previous fragment itself.
            Bundle bundle = getIntent().getExtras();
            if(bundle!=null){
            	// getInt returns 0 when the extras have no "id". No case matches 0, so
            	// enterByBtnId falls through to the lighting screen. An "id" of the smart-lock
            	// icon opens the lock screen directly, without the password dialog.
            	int id=bundle.getInt("id");
            	enterByBtnId(id);
            }else{	
            	enterByBtnId(R.drawable.dengguang);
            }
        }
    }
    /**
     * Maps an icon's drawable id to a screen. Four of the ids open the same wireless-device list
     * with a different type: 0 for lights, 1 for curtains, 2 for doors and 13 for sockets.
     */
    private void enterByBtnId(int id){
    	switch (id) {
		case R.drawable.anfang:enterSecurity();//安防
			break;
		
		case R.drawable.changjing:enterScene();//情景
			break;
		
		case R.drawable.chazuo:enterWirelessDevUI(13);//插座
			break;
		case R.drawable.chuanglian:enterWirelessDevUI(1);//窗帘
			break;
		case R.drawable.dengguang:enterWirelessDevUI(0);//灯光
			break;
		case R.drawable.dianshiji:enterTV();//电视机
			break;
		case R.drawable.dinuan://地暖 
			enterFloorHeating();
			break;
		case R.drawable.dvd:enterDVD();//DVD
			break;
		case R.drawable.fengshan:enterFan();//风扇
			break;
		case R.drawable.gongfang:enterVoiceBox();//公放
			break;
		case R.drawable.huanjing:enterEnvMonitor();//环境
			break;
		case R.drawable.jidinghe:enterSettopBox();//机顶盒
			break;
		case R.drawable.kongtiao:enterAirConditioner();//空调
			break;
		case R.drawable.men:enterWirelessDevUI(2);//门
			break;
		case R.drawable.myapp:enterMyApplication();//我的应用
			break;
		case R.drawable.renwu:enterPlan();//任务
			break;
		case R.drawable.touying:enterProjector();//投影
			break;
		case R.drawable.yinyue:enterBgMusic();//音乐 
			break;
		case R.drawable.zhinengsuo:enterSmartLock();//智能锁
			break;
		case R.drawable.zykongtiao:enterCentralAirConditioning();//中央空调
			break;
		// Any unrecognised id shows the lighting list.
		default:enterWirelessDevUI(0);//灯光
			break;
		}
    }
    // 电器
    private void enterWirelessDevUI(int devType) {
        // The intent's extras, when present, travel into the fragment together with the added
        // "type". Otherwise a fresh Bundle holds only "type".
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
            bundle = new Bundle();
        bundle.putInt("type", devType);
        
        WirelessDevFragment wirelessDevFragment = new WirelessDevFragment();
        wirelessDevFragment.setArguments(bundle);
        // replace removes whatever fragment is in the container, so exactly one screen is visible
        // at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                               wirelessDevFragment).commit();
    }
    
    // 电视机
    private void enterTV() {
        // Infrared type 3 is looked up. Connect type 3 selects the newer TV layout, while any
        // other connect type, or no device at all, selects the classic pane. This fragment
        // receives only "layoutId" and none of the intent extras.
        InfraredDevice irDevice = mLocalService.selectInfraredDeviceByType(3);
        Bundle bundle = new Bundle();
        if(irDevice != null) {
        	if(irDevice.getConnectType()==3)
        		bundle.putInt("layoutId", R.layout.activity_new_tv);
        	else
        		bundle.putInt("layoutId", R.layout.center_pane_tv);
        }else
            bundle.putInt("layoutId", R.layout.center_pane_tv);
           
        
        
        TVFragment tvFragment = new TVFragment();
        tvFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                               tvFragment).commit();
    }
    
    // 空调
    private void enterAirConditioner() {
        // Same scheme as the TV screen, using infrared type 4 and the air-conditioner layouts.
        InfraredDevice irDevice = mLocalService.selectInfraredDeviceByType(4);
        Bundle bundle = new Bundle();
        if(irDevice != null) {
        	if(irDevice.getConnectType() == 3)
        		bundle.putInt("layoutId", R.layout.activity_newairconditioner);
        	else
        		bundle.putInt("layoutId", R.layout.activity_airconditioner);
        }
        	
        else
            bundle.putInt("layoutId", R.layout.activity_airconditioner);
        
        
        AirConditionerFragment acFragment = new AirConditionerFragment();
        acFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                               acFragment).commit();
    }
    
    // 背景音乐
    private void enterBgMusic() {
        // Background music is infrared type 10. The size-specific layouts are used only for
        // connect type 2, and everything else gets the generic pane.
        InfraredDevice irDevice = mLocalService.selectInfraredDeviceByType(10);
        Bundle bundle = new Bundle();
        if(irDevice != null) {
        	if(irDevice.getConnectType() == 2) {
                // Music host values 1 and 3 choose the big layout, and 2 and 4 choose the small
                // one.
                if(irDevice.getMusicHost()==1 || irDevice.getMusicHost()==3)
            		bundle.putInt("layoutId", R.layout.center_big_bgmusic);
            	else if(irDevice.getMusicHost()==2 || irDevice.getMusicHost()==4)
            		bundle.putInt("layoutId", R.layout.center_small_bgmusic);
            }else
        		bundle.putInt("layoutId", R.layout.center_pane_bgmusic);
        }else
        	bundle.putInt("layoutId", R.layout.center_pane_bgmusic);
        
        
        BgMusicFragment bgMusicFragment = new BgMusicFragment();
        bgMusicFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                               bgMusicFragment).commit();
    }
    
    // DVD
    private void enterDVD() {
        // Infrared type 7. Connect type 3 selects the newer DVD layout.
        InfraredDevice irDevice = mLocalService.selectInfraredDeviceByType(7);
        Bundle bundle = new Bundle();
        if(irDevice != null) {
        	if(irDevice.getConnectType()==3)
        		bundle.putInt("layoutId", R.layout.activity_new_dvd);
        	else
        		bundle.putInt("layoutId", R.layout.center_pane_dvd);
        }else
           bundle.putInt("layoutId", R.layout.center_pane_dvd);
           
        
        
        DVDFragment dvdFragment = new DVDFragment();
        dvdFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                               dvdFragment).commit();
    }
    
    // 风扇
    private void enterFan() {
        // Infrared type 5. Connect type 3 selects the newer fan layout.
        InfraredDevice irDevice = mLocalService.selectInfraredDeviceByType(5);
        Bundle bundle = new Bundle();
        if(irDevice != null) {
        	if(irDevice.getConnectType() == 3)
        		bundle.putInt("layoutId", R.layout.activity_fannew);
        	else
        		bundle.putInt("layoutId", R.layout.activity_fan);
        }else
        	bundle.putInt("layoutId", R.layout.activity_fan);
        
        
        FanFragment fanFragment = new FanFragment();
        fanFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                               fanFragment).commit();
    }
    
    // 投影仪
    private void enterProjector() {
        // Infrared type 6. Connect type 3 selects the newer projector layout.
        InfraredDevice irDevice = mLocalService.selectInfraredDeviceByType(6);
        Bundle bundle = new Bundle();
        if(irDevice != null) {
        	if(irDevice.getConnectType() == 3)
        		bundle.putInt("layoutId", R.layout.activity_new_projectior);
        	else
        		bundle.putInt("layoutId", R.layout.center_pane_projector);
        }else
        	bundle.putInt("layoutId", R.layout.center_pane_projector);
        
        
        ProjectorFragment projectorFragment = new ProjectorFragment();
        projectorFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
                                                               projectorFragment).commit();
    }
    
    // 机顶盒
    private void enterSettopBox() {
        // Infrared type 8. Under connect type 3, the music host field picks the variant: 1 for the
        // TV set-top box layout and 2 for the IPTV one.
        InfraredDevice irDevice = mLocalService.selectInfraredDeviceByType(8);
        Bundle bundle = new Bundle();
        if(irDevice != null) {
        	   if(irDevice.getConnectType() == 3){
                   if(irDevice.getMusicHost() == 1)
               		bundle.putInt("layoutId", R.layout.activity_new_tv_settopbox);
               	else if(irDevice.getMusicHost() == 2)
               		bundle.putInt("layoutId", R.layout.activity_new_iptv_settopbox);

               }else
           		bundle.putInt("layoutId", R.layout.center_pane_settopbox);
        }else
        	bundle.putInt("layoutId", R.layout.center_pane_settopbox);
        
        
     
        
        SettopBoxFragment settopBoxFragment = new SettopBoxFragment();
        settopBoxFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                               settopBoxFragment).commit();
    }
    // 公放
    private void enterVoiceBox() {
        // Screens that need no device lookup take the intent extras as their arguments. These are
        // null when the activity was started without extras.
        VoiceBoxFragment voiceBoxFragment = new VoiceBoxFragment();
        voiceBoxFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
        												voiceBoxFragment).commit();
    }
    // 环境
    private void enterEnvMonitor() {
        EnvMonitorFragment envMonitorFragment = new EnvMonitorFragment();
        envMonitorFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
        												envMonitorFragment).commit();
    }
    // 安防
    private void enterSecurity() {
        SecurityFragment securityFragment = new SecurityFragment();
        securityFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
        												securityFragment).commit();
    }
    // 情景
    private void enterScene() {
        SceneFragment sceneFragment = new SceneFragment();
        sceneFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
        												sceneFragment).commit();
    }
    // 任务
    private void enterPlan() {
        PlanFragment planFragment = new PlanFragment();
        planFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
        												planFragment).commit();
    }
    // 地暖
    private void enterFloorHeating() {
        FloorHeatingFragment floorHeatingFragment = new FloorHeatingFragment();
        floorHeatingFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
        										floorHeatingFragment).commit();
    }
    // 中央空调
    private void enterCentralAirConditioning() {
		// Wired device type 12. Unlike the infrared screens, here connect type 1 or a missing
		// device keeps the classic layout, and any other connect type switches to the newer one.
		WiredDevice wiredDevice = mLocalService.seleceWiredDevicebyType(12);
		Bundle bundle = new Bundle();
		if(wiredDevice != null) {
			if(wiredDevice.getConnectType() == 1)
				bundle.putInt("layoutId", R.layout.activity_centralairconditioning);
			else
				bundle.putInt("layoutId", R.layout.activity_centernewairconditioner);
		}else
			bundle.putInt("layoutId", R.layout.activity_centralairconditioning);
        
		
        
        CentralAirConditioningFragment centralAirConditioningragment = new CentralAirConditioningFragment();
        centralAirConditioningragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                                                               centralAirConditioningragment).commit();
    }
    // 智能锁
    private void enterSmartLock() {
        // Reached from the bottom bar only after the password dialog has accepted the input.
        SmartLockFragment smartLockFragment = new SmartLockFragment();
        smartLockFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
        												smartLockFragment).commit();
    }
    // 我的应用
    private void enterMyApplication() {
        MyApplicationFragmet myApplicationFragmet = new MyApplicationFragmet();
        myApplicationFragmet.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, 
        												myApplicationFragmet).commit();
    }
    
    /**
     * Builds one horizontal LinearLayout per page of MAIN_ICONS_PER_PAGE slots and pads the slot
     * count so every page is full. For example, 19 icons give 19 % 8 = 3, so 5 slots are added to
     * reach 24, making three pages whose last page holds 3 icons and 5 empty slots. An empty list
     * produces no pages.
     */
    private List<View> getBottomViews(List<ButtonResHolder<String>> buttonResHolders) {
        List<View> views = new ArrayList<View>();
        
        int iconSize = buttonResHolders.size();
        int btnSize = iconSize;
        
        if(btnSize % MAIN_ICONS_PER_PAGE != 0) {
            btnSize += MAIN_ICONS_PER_PAGE - btnSize % MAIN_ICONS_PER_PAGE;
        }
        ButtonResHolder<String> buttonResHolder = null;
        LinearLayout mainBottomPageLayout = null;
        
        for(int i = 0; i < btnSize; i++) {
            // Cleared on every pass so that padding slots beyond the real icons get neither an
            // image nor a click listener.
            buttonResHolder = null;
            
            if(i < iconSize)
                buttonResHolder = buttonResHolders.get(i);
            
            // A new page starts at slots 0, 8, 16 and so on.
            if(i % MAIN_ICONS_PER_PAGE == 0) {
                mainBottomPageLayout = new LinearLayout(this);
                ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
                lp.height = ViewPager.LayoutParams.MATCH_PARENT;
                lp.width = ViewPager.LayoutParams.MATCH_PARENT;
                mainBottomPageLayout.setLayoutParams(lp);
                mainBottomPageLayout.setOrientation(LinearLayout.HORIZONTAL);
                mainBottomPageLayout.setBaselineAligned(false);
            }
            
            LinearLayout singleBtnLayout = new LinearLayout(this);
            LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLP.topMargin = getResources().getDimensionPixelSize(R.dimen.bottom_main_pager_btns_margintop);
            // Equal weights split the page width evenly across the eight slots, so the empty
            // padding slots keep the real icons the same size on the last page.
            linearLP.weight = 1.0f;
            singleBtnLayout.setGravity(Gravity.CENTER);
            singleBtnLayout.setLayoutParams(linearLP);
            
            ImageView btn = new ImageView(this);
            int btnWidth = getResources().getDimensionPixelSize(R.dimen.bottom_main_pager_btns_width);
            int btnHeight = getResources().getDimensionPixelSize(R.dimen.bottom_main_pager_btns_height);
            LinearLayout.LayoutParams linearLP1 = new LinearLayout.LayoutParams(btnWidth, btnHeight);
            btn.setLayoutParams(linearLP1);
            
            if(buttonResHolder != null) {
                btn.setImageResource(buttonResHolder.getBgResId());
                // The holder is stored as the tag, so the shared listener reads the resource id
                // from whichever view was tapped.
                btn.setTag(buttonResHolder);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v.getTag() instanceof ButtonResHolder) {
                            int id = ((ButtonResHolder<?>)v.getTag()).getBgResId();
                            // The smart-lock icon goes through the password dialog, and every
                            // other icon opens its screen at once.
                            if(id == R.drawable.zhinengsuo) {
                            	showSmartlockPwdDialog(id);
                            }else {
                                enterByBtnId(id);
                            } 
                        }
                    }
                });
            }
            
            singleBtnLayout.addView(btn);
            mainBottomPageLayout.addView(singleBtnLayout);
            // A page is added to the list only after its eighth slot is filled. The padding above
            // guarantees the last page is also completed and added.
            if((i + 1) % MAIN_ICONS_PER_PAGE == 0) {
                views.add(mainBottomPageLayout);
            }
        }
        
        return views;
    }
    
    private ViewPager.OnPageChangeListener mBottomPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentWirelessPageDot(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    
    /**
     * Highlights the dot for the selected page and dims the other two. There are only three dot
     * views, so a page index above 2 leaves the dots unchanged.
     */
    private void setCurrentWirelessPageDot(int index) {
        ImageView iv1 = (ImageView)findViewById(R.id.page1_dot);
        ImageView iv2 = (ImageView)findViewById(R.id.page2_dot);
        ImageView iv3 = (ImageView)findViewById(R.id.page3_dot);
        
        switch(index) {
        case 0: {
            iv1.setImageResource(R.drawable.pagedot_p);
            iv2.setImageResource(R.drawable.pagedot);
            iv3.setImageResource(R.drawable.pagedot);
        }break;
        case 1: {
            iv1.setImageResource(R.drawable.pagedot);
            iv2.setImageResource(R.drawable.pagedot_p);
            iv3.setImageResource(R.drawable.pagedot);
        }break;
        case 2: {
            iv1.setImageResource(R.drawable.pagedot);
            iv2.setImageResource(R.drawable.pagedot);
            iv3.setImageResource(R.drawable.pagedot_p);
        }break;
        default:
            break;
        }
    }
    
    public ProgressDynDialog getProgressDynDialog() {
        return mProgressDynDialog;
    }
    
    // 输入密码打开智能锁
    private void showSmartlockPwdDialog(final int smartlockIconID) {
        // A new dialog is built only when none exists or the previous one is no longer showing.
        // Taps on the icon while it is open are ignored.
        if(mSmartlockPwdDialog == null || !mSmartlockPwdDialog.isShowing()) {
            ISCSLocalService iscsLocalService = SCSLocalService.getInstance(this);
            // SysConfig type 3 supplies the lock password. When it is null, the listener accepts
            // any input.
            SysConfig pwdConfig = iscsLocalService.selectSysConfigByType(3);
            mSmartlockPwdDialog = new Dialog(this, R.style.ActionDialogTheme);
            mSmartlockPwdDialog.setContentView(R.layout.action_dialog_settingpwd);
            TextView titleView = (TextView)mSmartlockPwdDialog.findViewById(R.id.setting_pwd_title);
            titleView.setText(R.string.setting_smartlock_pwd_title);
            
            Button btnOK = (Button)mSmartlockPwdDialog.findViewById(R.id.button_ok);
            Button btnCancel = (Button)mSmartlockPwdDialog.findViewById(R.id.button_cancel);
            // One listener serves both buttons and tells them apart by view id.
            SmartlockPwdDialogListener listenerInfo = new SmartlockPwdDialogListener(mSmartlockPwdDialog, pwdConfig, smartlockIconID);
            btnCancel.setOnClickListener(listenerInfo);
            btnOK.setOnClickListener(listenerInfo);
            
            DisplayMetrics  dm = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(dm);
            Window dialogWindow = mSmartlockPwdDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The dialog width is a fraction of the screen width taken from GlobalUtil. An alpha
            // of 0.9 leaves the dialog slightly see-through.
            lp.width = (int)(dm.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
            lp.alpha = 0.9f;
            dialogWindow.setAttributes(lp);
            mSmartlockPwdDialog.show();
        }
    }
    
    /**
     * Carries the dialog, the stored password config and the icon id to open once the check
     * passes.
     */
    private class SmartlockPwdDialogListener implements View.OnClickListener {
        private Dialog    parent;
        private SysConfig pwdConfig;
        private int       smartlockIconID;
    
        public SmartlockPwdDialogListener(Dialog parent, SysConfig pwdConfig, int smartlockIconID) {
            this.parent = parent;
            this.pwdConfig = pwdConfig;
            this.smartlockIconID = smartlockIconID;
        }

        @Override 
        public void onClick(View v) {
            switch(v.getId()) {
            case R.id.button_cancel: {
                parent.cancel();
                // Once cancelled, the dialog is no longer showing, so the next tap on the lock
                // icon builds a fresh dialog.
                parent = null;
            }break;
            case R.id.button_ok: {
                EditText edtPwd = (EditText)parent.findViewById(R.id.edt_setting_pwd);
                String pwd = edtPwd.getText().toString();
                // The comparison is an exact, case-sensitive String.equals. On a mismatch a toast
                // is shown and the dialog stays open for another try.
                if(pwdConfig != null && !pwd.equals(pwdConfig.getValue())) {
                    Toast.makeText(DeviceBaseActivity.this, R.string.setting_wrong_pwd_tips, Toast.LENGTH_SHORT).show();
                    return;
                }else {
                    parent.dismiss();
                    // The dialog is dismissed first, then the lock screen replaces the current
                    // fragment.
                    enterByBtnId(smartlockIconID);
                }
            }break;
            default:
                break;
            }
        }
    }
}
