/*
 * Builds the projector remote pane on top of CenterPaneFragment, mapping a device's stored
 * infrared keys onto fixed buttons. getDevKeysInfo loads the device's keys from mService and
 * splits them by status. Six named default keys fill the navigation holder slots, the remaining
 * default keys go into mCenterPaneDevKeys, and the separate new-key list goes into
 * mNewInfraredDevKeys. initCenterPaneAfterInflated then uses the layout selector to choose which
 * of the two lists is bound to buttons by setTag. The init methods only read these fields, so
 * buttons get tags only if getDevKeysInfo has filled the lists before inflation.
 */
package com.socket.scshd.ui.infrared;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.socket.scshd.R;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.NewInfraredKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外投影机中间面板
 */
public class ProjectorFragment extends CenterPaneFragment {

    /**
     * Holds the default-status keys that matched none of the six navigation names; rebuilt by
     * getProjectorDefaultKeyResIdHolder and read only by initCenterPaneLayout.
     */
    private List<InfraredDevKey> mCenterPaneDevKeys = new ArrayList<InfraredDevKey>();//中群按键的集合
    /**
     * Replaced as a whole by getDevKeysInfo on each call; until then it is empty, and
     * initNewInfrared would tag nothing.
     */
    private List<NewInfraredKey> mNewInfraredDevKeys = new ArrayList<NewInfraredKey>();
    /**
     * The initial value is overwritten by getCenterPaneLayoutXmlResId with the id passed in the
     * fragment arguments.
     */
    private int layoutID = R.layout.center_pane_projector;

    /**
     * 调整投影机面板的布局参数
     *
     * @param topLayout
     */
    @Override
    protected void processOnCreateView(View topLayout) {
        // Base setup runs first; after it, this override only adjusts layout params of views found
        // under topLayout.
        super.processOnCreateView(topLayout);
        // Every id looked up here must exist in the inflated layout, since each result is cast and
        // used with no null check.
        LinearLayout defaultComponentsLayout = (LinearLayout) topLayout.findViewById(R.id.default_components_layout);
        //菜单键扩展布局的容器
        LinearLayout centerPaneLayoutContainer = (LinearLayout) topLayout.findViewById(R.id.center_pane_layout_container);
        GridView defaultBtnsGridView = (GridView) topLayout.findViewById(R.id.btns_gridview);//自定义按键gridview
        defaultComponentsLayout.setOrientation(LinearLayout.VERTICAL);
        defaultComponentsLayout.setGravity(Gravity.CENTER);//居中

        //中群的 container 扩展菜单触摸键
        LinearLayout.LayoutParams centerPaneContainerLayoutParams = (LinearLayout.LayoutParams) centerPaneLayoutContainer.getLayoutParams();
        // Weight 0 with WRAP_CONTENT makes the container take just its content height instead of
        // sharing the parent's leftover space.
        centerPaneContainerLayoutParams.weight = 0;
        centerPaneContainerLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        centerPaneLayoutContainer.setLayoutParams(centerPaneContainerLayoutParams);

        //自定义的按键
        int bottomMarginRes = getResources().getDimensionPixelSize(R.dimen.projectorcenter_pane_buttons_marginbottom);
        int defaultBtnsGridViewWidth = getResources().getDimensionPixelSize(R.dimen.projector_content_width);
        // The cast holds only while the grid's parent is a LinearLayout; any other parent type
        // gives a ClassCastException.
        LinearLayout.LayoutParams defaultBtnsGridViewLayoutParams = (LinearLayout.LayoutParams) defaultBtnsGridView.getLayoutParams();
        defaultBtnsGridViewLayoutParams.weight = 0;
        defaultBtnsGridViewLayoutParams.width = defaultBtnsGridViewWidth;
        defaultBtnsGridViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        defaultBtnsGridViewLayoutParams.bottomMargin = bottomMarginRes;
        // The params object is written back so the view picks up the changed width, height and
        // margin.
        defaultBtnsGridView.setLayoutParams(defaultBtnsGridViewLayoutParams);

        //改变上下按键的间距
        int topMargin = getResources().getDimensionPixelSize(R.dimen.projectorcenter_pane_container_margintop);
        ScrollView centerpaneContainerScrollview = (ScrollView) topLayout.findViewById(R.id.centerpane_container_scrollview);
        LinearLayout.LayoutParams scrollViewLayoutParams = (LinearLayout.LayoutParams) centerpaneContainerScrollview.getLayoutParams();
        // Only the top margin changes, which sets the gap between the grid above and the scroll
        // view below.
        scrollViewLayoutParams.topMargin = topMargin;
        centerpaneContainerScrollview.setLayoutParams(scrollViewLayoutParams);
    }

    //获得布局文件
    @Override
    protected int getCenterPaneLayoutXmlResId() {
        // The layout id comes from the fragment arguments, so arguments must be set before this
        // runs; if the "layoutId" entry is missing, Bundle.getInt returns 0.
        layoutID = getArguments().getInt("layoutId");
        return layoutID;
    }

    //获取按键之间的间距
    @Override
    protected float getButtonsVSpacing() {
        // Uses getDimension, so the spacing stays an unrounded float pixel value, unlike the
        // pixel-size getters below.
        return getResources().getDimension(R.dimen.projector_button_vspacing);
    }

    //获取周群上面的margintop
    @Override
    protected int getLayoutTopPadding() {
        return getResources().getDimensionPixelSize(R.dimen.projector_buttons_margintop);
    }

    /**
     * Returns the top margin for the custom buttons area as whole pixels from the projector
     * dimension resource.
     */
    @Override
    protected int getCustomBtnsLayoutMarginTop() {
        return getResources().getDimensionPixelSize(R.dimen.projector_custom_btns_layout_margintop);
    }

    /**
     * This single-argument hook does nothing here; the projector pane binds keys only through the
     * overload that also takes a layout selector.
     */
    @Override
    protected void initCenterPaneAfterInflated(View centerPaneLayout) {

    }

    @Override
    protected void initCenterPaneAfterInflated(View centerPaneLayout, int layout) {
        // Selector 0 binds the older pane from mCenterPaneDevKeys, 1 binds the new pane from
        // mNewInfraredDevKeys; any other value leaves every button without a tag or listener.
        switch (layout) {
            case 0:
                initCenterPaneLayout(centerPaneLayout);
                break;
            case 1:
                initNewInfrared(centerPaneLayout);
                break;
        }
    }

    /**
     * Looks up 22 buttons, tags each one whose stored key name matches its slot in
     * new_projectior_keys, then gives all 22 the same click and long-click setup, tagged or not.
     */
    private void initNewInfrared(View centerPaneLayout) {
        Button projectiorOpen = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_open);
        Button projectiorClose = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_close);
        Button projectiorComputer = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_computer);
        Button projectiorVideo = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_video);
        Button projectiorSignal = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_signal);
        Button projectiorZoom1 = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_zoom1);
        Button projectiorZoom2 = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_zoom2);
        Button projectiorFrame = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_frame);
        Button projectiorFrame1 = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_frame1);
        Button projectiorMenu = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_menu);

        // The navigation cluster ids here are shared with initCenterPaneLayout, so both layouts
        // must define them.
        Button projectiorOk = (Button) centerPaneLayout.findViewById(R.id.key_ok);//确定
        Button projectiorUp = (Button) centerPaneLayout.findViewById(R.id.key_up);//向上按键
        Button projectiorLeft = (Button) centerPaneLayout.findViewById(R.id.key_left);//向左按键
        Button projectiorRight = (Button) centerPaneLayout.findViewById(R.id.key_right);//向右按键
        Button projectiorDown = (Button) centerPaneLayout.findViewById(R.id.key_down);//向下按键
        Button projectiorBack = (Button) centerPaneLayout.findViewById(R.id.key_back_btn);
        Button projectiorVolumePlus = (Button) centerPaneLayout.findViewById(R.id.key_volume_plus_btn);
        Button projectiorVolumeMinus = (Button) centerPaneLayout.findViewById(R.id.key_volume_minus_btn);
        Button projectiorMute = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_qulite);
        Button projectiorAuto = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_auto);
        Button projectiorStop = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_stop);
        Button projectiorLight = (Button) centerPaneLayout.findViewById(R.id.btn_projectior_light);

        // The position in this resource array picks the button, so the array needs at least 22
        // entries in the order checked below; reordering the resource reassigns buttons.
        String[] centerPaneDevKeysArray = getActivity().getResources().getStringArray(R.array.new_projectior_keys);

        // Each key tags at most one button, the first name match in the chain. Names matching no
        // entry are skipped, and if two keys share a name the later one's tag wins. Example: a key
        // named like entry 9 tags the menu button.
        for (int i = 0; i < mNewInfraredDevKeys.size(); i++) {
            NewInfraredKey key = mNewInfraredDevKeys.get(i);
            String keyName = key.getKeyName();
            // equals is called on the resource string, so a null key name just fails to match
            // instead of throwing.
            if (centerPaneDevKeysArray[0].equals(keyName)) {//开机
                projectiorOpen.setTag(key);
            } else if (centerPaneDevKeysArray[1].equals(keyName)) {//关机
                projectiorClose.setTag(key);
            } else if (centerPaneDevKeysArray[2].equals(keyName)) {//电脑
                projectiorComputer.setTag(key);
            } else if (centerPaneDevKeysArray[3].equals(keyName)) {//视频
                projectiorVideo.setTag(key);
            } else if (centerPaneDevKeysArray[4].equals(keyName)) {//信号源
                projectiorSignal.setTag(key);
            } else if (centerPaneDevKeysArray[5].equals(keyName)) {//zoom+
                projectiorZoom1.setTag(key);
            } else if (centerPaneDevKeysArray[6].equals(keyName)) {//zoom-
                projectiorZoom2.setTag(key);
            } else if (centerPaneDevKeysArray[7].equals(keyName)) {
                projectiorFrame.setTag(key);
            } else if (centerPaneDevKeysArray[8].equals(keyName)) {
                projectiorFrame1.setTag(key);
            } else if (centerPaneDevKeysArray[9].equals(keyName)) {//菜单
                projectiorMenu.setTag(key);
            } else if (centerPaneDevKeysArray[10].equals(keyName)) {//OK
                projectiorOk.setTag(key);
            } else if (centerPaneDevKeysArray[11].equals(keyName)) {//up
                projectiorUp.setTag(key);
            } else if (centerPaneDevKeysArray[12].equals(keyName)) {//left
                projectiorLeft.setTag(key);
            } else if (centerPaneDevKeysArray[13].equals(keyName)) {//right
                projectiorRight.setTag(key);
            } else if (centerPaneDevKeysArray[14].equals(keyName)) {//down
                projectiorDown.setTag(key);
            } else if (centerPaneDevKeysArray[15].equals(keyName)) {//back
                projectiorBack.setTag(key);
            } else if (centerPaneDevKeysArray[16].equals(keyName)) {//vol+
                projectiorVolumePlus.setTag(key);
            } else if (centerPaneDevKeysArray[17].equals(keyName)) {//vol-
                projectiorVolumeMinus.setTag(key);
            } else if (centerPaneDevKeysArray[18].equals(keyName)) {//静音
                projectiorMute.setTag(key);
            } else if (centerPaneDevKeysArray[19].equals(keyName)) {//自动调节
                projectiorAuto.setTag(key);
            } else if (centerPaneDevKeysArray[20].equals(keyName)) {//停止
                projectiorStop.setTag(key);
            } else if (centerPaneDevKeysArray[21].equals(keyName)) {//灯光
                projectiorLight.setTag(key);
            }
        }

        // Listeners go on every button, so a button with no matching key is still clickable and
        // carries a null tag.
        projectiorOpen.setOnClickListener(getButtonClickListener());
        projectiorClose.setOnClickListener(getButtonClickListener());
        projectiorComputer.setOnClickListener(getButtonClickListener());
        projectiorVideo.setOnClickListener(getButtonClickListener());
        projectiorSignal.setOnClickListener(getButtonClickListener());
        projectiorZoom2.setOnClickListener(getButtonClickListener());
        projectiorZoom1.setOnClickListener(getButtonClickListener());
        projectiorFrame.setOnClickListener(getButtonClickListener());
        projectiorFrame1.setOnClickListener(getButtonClickListener());
        projectiorMenu.setOnClickListener(getButtonClickListener());

        projectiorUp.setOnClickListener(getButtonClickListener());
        projectiorDown.setOnClickListener(getButtonClickListener());
        projectiorLeft.setOnClickListener(getButtonClickListener());
        projectiorRight.setOnClickListener(getButtonClickListener());
        projectiorOk.setOnClickListener(getButtonClickListener());

        projectiorBack.setOnClickListener(getButtonClickListener());
        projectiorVolumeMinus.setOnClickListener(getButtonClickListener());
        projectiorVolumePlus.setOnClickListener(getButtonClickListener());
        projectiorMute.setOnClickListener(getButtonClickListener());
        projectiorAuto.setOnClickListener(getButtonClickListener());
        projectiorStop.setOnClickListener(getButtonClickListener());
        projectiorLight.setOnClickListener(getButtonClickListener());


        // Every long-click listener here is built with the same false argument, as in
        // initCenterPaneLayout.
        projectiorClose.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorOpen.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorComputer.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorVideo.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorSignal.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorFrame1.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorFrame.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorMenu.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorMute.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorAuto.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorStop.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorLight.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorBack.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorVolumeMinus.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorVolumePlus.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorZoom2.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorZoom1.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorUp.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorDown.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorLeft.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorRight.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorOk.setOnLongClickListener(getButtonLongClickListener(false));
    }

    //初始化周群的按键
    protected void initCenterPaneLayout(View centerPaneLayout) {
        // Binds the ten cluster buttons of the older pane to keys kept in mCenterPaneDevKeys.
        Button projectiorBack = (Button) centerPaneLayout.findViewById(R.id.key_back_btn);
        Button projectiorVolumeMinus = (Button) centerPaneLayout.findViewById(R.id.key_volume_minus_btn);
        Button projectiorVolumePlus = (Button) centerPaneLayout.findViewById(R.id.key_volume_plus_btn);
        Button projectiorZoomOut = (Button) centerPaneLayout.findViewById(R.id.key_zoom_out_btn);
        Button projectiorZoomIn = (Button) centerPaneLayout.findViewById(R.id.key_zoom_in_btn);

        Button projectiorUp = (Button) centerPaneLayout.findViewById(R.id.key_up);//向上按键
        Button projectiorLeft = (Button) centerPaneLayout.findViewById(R.id.key_left);//向左按键
        Button projectiorRight = (Button) centerPaneLayout.findViewById(R.id.key_right);//向右按键
        Button projectiorDown = (Button) centerPaneLayout.findViewById(R.id.key_down);//向下按键
        Button projectiorOk = (Button) centerPaneLayout.findViewById(R.id.key_ok);

        // This is the same name array used by getProjectorDefaultKeyResIdHolder, which takes
        // entries 0 to 5 for navigation slots; only entries 6 to 15 are checked here, so the array
        // needs at least 16 entries.
        String[] centerPaneDevKeysArray = InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 6);

        // The list holds only keys that matched none of entries 0 to 5, so a navigation key never
        // reaches these buttons.
        for (int i = 0; i < mCenterPaneDevKeys.size(); i++) {
            InfraredDevKey key = mCenterPaneDevKeys.get(i);
            String keyName = key.getKeyName();

            // Direction order differs from the new pane: here 11 is up, 12 down, 13 left and 14
            // right, while new_projectior_keys uses 12 left, 13 right and 14 down.
            if (centerPaneDevKeysArray[6].equals(keyName)) {//返回
                projectiorBack.setTag(key);
            } else if (centerPaneDevKeysArray[7].equals(keyName)) {//声音减
                projectiorVolumeMinus.setTag(key);
            } else if (centerPaneDevKeysArray[8].equals(keyName)) {//声音加
                projectiorVolumePlus.setTag(key);
            } else if (centerPaneDevKeysArray[9].equals(keyName)) {//缩小
                projectiorZoomOut.setTag(key);
            } else if (centerPaneDevKeysArray[10].equals(keyName)) {//放大
                projectiorZoomIn.setTag(key);
            } else if (centerPaneDevKeysArray[11].equals(keyName)) {//向上按键
                projectiorUp.setTag(key);
            } else if (centerPaneDevKeysArray[12].equals(keyName)) {//向下按键
                projectiorDown.setTag(key);
            } else if (centerPaneDevKeysArray[13].equals(keyName)) {//向左按键
                projectiorLeft.setTag(key);
            } else if (centerPaneDevKeysArray[14].equals(keyName)) {//向右按键
                projectiorRight.setTag(key);
            } else if (centerPaneDevKeysArray[15].equals(keyName)) {//确定
                projectiorOk.setTag(key);
            }

        }
        // As in initNewInfrared, buttons with no matching key still get listeners, with a null
        // tag.
        projectiorBack.setOnClickListener(getButtonClickListener());
        projectiorVolumeMinus.setOnClickListener(getButtonClickListener());
        projectiorVolumePlus.setOnClickListener(getButtonClickListener());
        projectiorZoomOut.setOnClickListener(getButtonClickListener());
        projectiorZoomIn.setOnClickListener(getButtonClickListener());

        projectiorUp.setOnClickListener(getButtonClickListener());
        projectiorDown.setOnClickListener(getButtonClickListener());
        projectiorLeft.setOnClickListener(getButtonClickListener());
        projectiorRight.setOnClickListener(getButtonClickListener());
        projectiorOk.setOnClickListener(getButtonClickListener());

        // The same false argument is passed for each of the ten buttons.
        projectiorBack.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorVolumeMinus.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorVolumePlus.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorZoomOut.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorZoomIn.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorUp.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorDown.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorLeft.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorRight.setOnLongClickListener(getButtonLongClickListener(false));
        projectiorOk.setOnLongClickListener(getButtonLongClickListener(false));
    }

    /**
     * 获得navigatior上和自定义布局要显示的数据
     */
    @Override
    protected Object[] getDevKeysInfo(int mDevID) {
        // Loads every key stored for the device; the status on each key decides below whether it
        // is a default key or a learned custom key.
        List<InfraredDevKey> devKeys = mService.selectInfraredDevKeysByDevID(mDevID);//系统已经存储的所有键值
        // Stored straight into the field, so initNewInfrared sees the key set from the most recent
        // call.
        mNewInfraredDevKeys = mService.selectNewInfraredDevKeyByDevID(mDevID);
        List<InfraredDevKey> dynamicDevKeys = new ArrayList<InfraredDevKey>();//定制功能按键
        List<InfraredDevKey> defaultDevKeys = new ArrayList<InfraredDevKey>();//默认功能键
        for (int i = 0; i < devKeys.size(); i++) {
            InfraredDevKey key = devKeys.get(i);
            // Only status 1 counts as default; every other status value, including 0 or negative
            // values, goes to the custom list.
            if (key.getStatus() == 1) {//默认按键
                defaultDevKeys.add(key);
            } else {
                dynamicDevKeys.add(key);//定制学习所有按键
            }
        }

        // Besides returning the six slots, this call also rebuilds mCenterPaneDevKeys as a side
        // effect, so it must run before initCenterPaneLayout.
        DevKeyBgResIdHolder[] defaultKeyHolderArray = getProjectorDefaultKeyResIdHolder(defaultDevKeys);//返回按键的集合,顶部导航
        // Element 0 is the six-slot holder array and element 1 the list of non-default keys, so
        // callers rely on this order and these types.
        return new Object[]{defaultKeyHolderArray, dynamicDevKeys};
    }

    /**
     * 得到navigatior上要显示的数据导航按键,顶部的
     */
    @Override
    protected List<InfraredDevice> initNavigationInfraredDevices() {
        // Uses the base class's navigation devices when it returns a non-null list; otherwise it
        // queries the service with the same argument 6 that is passed to
        // getDefaultInfraredDevKeys.
        return getNavigationInfraredDevices() == null ? mService.selectInfraredDevices(6) : getNavigationInfraredDevices();
    }


    /**
     * Returns exactly six slots indexed by position in the default-name array. A slot whose name
     * has no key stays null, and a duplicate name replaces the slot with the later key.
     */
    private DevKeyBgResIdHolder[] getProjectorDefaultKeyResIdHolder(List<InfraredDevKey> devKeys) {

        DevKeyBgResIdHolder[] holderArray = new DevKeyBgResIdHolder[6];
        String[] defaultDevKeys = InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 6);
        String keyName;
        // Cleared first so that repeated calls rebuild the cluster list instead of adding the same
        // keys again.
        mCenterPaneDevKeys.clear();
        for (int i = 0; i < devKeys.size(); i++) {
            InfraredDevKey devKey = devKeys.get(i);
            keyName = devKey.getKeyName();
            // Example: a key named like entry 2 lands in slot 2 with the power background; a key
            // named like entry 7 matches no slot and goes to mCenterPaneDevKeys.
            if (defaultDevKeys[0].equals(keyName)) {//信号源
                DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
                holderArray[0] = holder;
                holder.key = devKey;
                holder.bgResId = R.drawable.key_signal_source_btn;
            } else if (defaultDevKeys[1].equals(keyName)) {//电脑
                DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
                holderArray[1] = holder;
                holder.key = devKey;
                holder.bgResId = R.drawable.key_computer_btn;
            } else if (defaultDevKeys[2].equals(keyName)) {//电源
                DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
                holderArray[2] = holder;
                holder.key = devKey;
                holder.bgResId = R.drawable.key_power_btn;
            } else if (defaultDevKeys[3].equals(keyName)) {//视频
                DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
                holderArray[3] = holder;
                holder.key = devKey;
                holder.bgResId = R.drawable.key_video_btn;
            } else if (defaultDevKeys[4].equals(keyName)) {//原图
                DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
                holderArray[4] = holder;
                holder.key = devKey;
                holder.bgResId = R.drawable.key_img_mode_btn;
            } else if (defaultDevKeys[5].equals(keyName)) {//菜单键
                DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
                holderArray[5] = holder;
                holder.key = devKey;
                holder.bgResId = R.drawable.key_menu_btn;
            } else {//其余默认按键,在中群布局中显示
                mCenterPaneDevKeys.add(devKey);
            }
        }
        // Callers must allow for null slots when a device lacks one of the six named keys.
        return holderArray;
    }
}
