/*
 * Abstract fragment that builds the centre area of an infrared device's remote-control screen and
 * fills it with key buttons. onCreateView puts a container layout into the base view's centre area
 * and inflates the subclass layout into it. It then sets the layout mode and grid visibility from
 * that layout's resource id. initCenterPaneFragment inflates the layout again, choosing it from
 * the device's connect type and music host. processDataForHandlerMsg asks the subclass for the key
 * data; initAndHandleProcessedMsgData binds that data to two GridViews and passes the mode to the
 * subclass hooks. A local learn broadcast, registered in onCreate and unregistered in onDestroy,
 * shows or hides the learn panel.
 */
package com.socket.scshd.ui.infrared;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.socket.scshd.R;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;

import java.util.List;

/**
 * Base for device-specific centre panes; subclasses supply the layout resource, the key data and
 * the post-inflate setup.
 */
@SuppressLint("HandlerLeak")
public abstract class CenterPaneFragment extends InfraredDevBaseFragment {

    private android.support.v4.content.LocalBroadcastManager broadcastManager;
    private android.content.IntentFilter intentFilter;
    private LinearLayout learnLayout;
    /**
     * Layout mode 0, 1 or 2, set by initLayout and initCenterPaneFragment and passed as the type
     * argument of initCenterPaneAfterInflated.
     */
    int layout = 0;
    private GridView mDevBtnsGridView;
    private GridView mCustomDevBtnsGridView;
    private View mBlankSpacingView;
    private LinearLayout mCenterPaneLayoutContainer;
    /**
     * Columns per row used to size the default-key grid's height.
     */
    private final int COUNT_PER_ROW = 3;
    /**
     * Columns per row used to size the custom-key grid's height.
     */
    private final int CUSTOM_ITEMS_COUNT_PER_ROW = 6;
    /**
     * LayoutInflater.inflate with a non-null root attaches the new views and returns the root, so
     * this holds the container itself, not the inflated child.
     */
    private View mCenterPaneLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View topLayout = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout centerLayout = (LinearLayout) topLayout.findViewById(R.id.center_content_layout);
        // Because a root is given, the result is centerLayout with the container views attached,
        // so the lookups below search inside it.
        View centerPaneContent = LayoutInflater.from(getActivity()).inflate(R.layout.center_pane_container, centerLayout);
        ScrollView topScrollView = (ScrollView) centerPaneContent.findViewById(R.id.centerpane_container_scrollview);
        // Only the top padding is replaced; the padding on the other three sides is kept from the
        // XML.
        topScrollView.setPadding(
                topScrollView.getPaddingLeft(), getLayoutTopPadding(), topScrollView.getPaddingRight(), topScrollView.getPaddingBottom());
        mDevBtnsGridView = (GridView) centerPaneContent.findViewById(R.id.btns_gridview);
        mCenterPaneLayoutContainer = (LinearLayout) centerPaneContent.findViewById(R.id.center_pane_layout_container);
        mCustomDevBtnsGridView = (GridView) centerPaneContent.findViewById(R.id.custom_btns_gridview);
        mBlankSpacingView = centerPaneContent.findViewById(R.id.blank_spacing_view);
        learnLayout = (LinearLayout) centerPaneContent.findViewById(R.id.learn_te);
        // The subclass layout is inflated before initLayout runs; initLayout only changes
        // visibility and the mode, based on the same resource id.
        mCenterPaneLayout = LayoutInflater.from(getActivity()).inflate(getCenterPaneLayoutXmlResId(), mCenterPaneLayoutContainer);
        initLayout();
        mDevBtnsGridView.setVerticalSpacing((int) getButtonsVSpacing());
        mCustomDevBtnsGridView.setVerticalSpacing((int) getButtonsVSpacing());
        // The margin is set on the grid's existing params object, which must be LinearLayout
        // params because the grid sits inside a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCustomDevBtnsGridView.getLayoutParams();
        lp.topMargin = getCustomBtnsLayoutMarginTop();
        // Hook for subclasses to adjust the full view; it does nothing by default.
        processOnCreateView(topLayout);
        doInit();
        return topLayout;
    }

    protected abstract int getCenterPaneLayoutXmlResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is done in onCreate, not per view, so the receiver lives until onDestroy.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.LEARN_BROADCAST");
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not outlive the fragment.
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }

    // Shows or hides the learn layout on "open"/"close" learn broadcasts
    BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only "open" and "close" act; any other value, or a missing extra (null), leaves the
            // panel unchanged.
            String name = intent.getStringExtra("learn");
            if ("open".equals(name)) {
                learnLayout.setVisibility(View.VISIBLE);
            }
            if ("close".equals(name)) {
                learnLayout.setVisibility(View.GONE);
            }
        }
    };

    private void initLayout() {

        // The activity_new_* layouts hide both grids and the spacer. They get mode 1, except the
        // IPTV set-top box, which gets 2. The bgmusic layouts get mode 1 for big and 2 for small,
        // and the center_pane_* layouts get mode 0. An unlisted id keeps mode 0 and changes no
        // visibility.
        switch (getCenterPaneLayoutXmlResId()) {
            case R.layout.activity_new_dvd:
                layout = 1;
                mDevBtnsGridView.setVisibility(View.GONE);
                mBlankSpacingView.setVisibility(View.GONE);
                mCustomDevBtnsGridView.setVisibility(View.GONE);
                break;
            case R.layout.activity_new_iptv_settopbox:
                layout = 2;
                mDevBtnsGridView.setVisibility(View.GONE);
                mBlankSpacingView.setVisibility(View.GONE);
                mCustomDevBtnsGridView.setVisibility(View.GONE);
                break;
            case R.layout.activity_new_projectior:
                layout = 1;
                mDevBtnsGridView.setVisibility(View.GONE);
                mBlankSpacingView.setVisibility(View.GONE);
                mCustomDevBtnsGridView.setVisibility(View.GONE);
                break;
            case R.layout.activity_new_tv:
                layout = 1;
                mDevBtnsGridView.setVisibility(View.GONE);
                mBlankSpacingView.setVisibility(View.GONE);
                mCustomDevBtnsGridView.setVisibility(View.GONE);
                break;
            case R.layout.activity_new_tv_settopbox:
                layout = 1;
                mDevBtnsGridView.setVisibility(View.GONE);
                mBlankSpacingView.setVisibility(View.GONE);
                mCustomDevBtnsGridView.setVisibility(View.GONE);
                break;
            case R.layout.center_big_bgmusic:
                layout = 1;
                mCustomDevBtnsGridView.setVisibility(View.GONE);
                break;
            case R.layout.center_pane_bgmusic:
                layout = 0;
                mCustomDevBtnsGridView.setVisibility(View.VISIBLE);
                break;
            case R.layout.center_pane_dvd:
                layout = 0;
                mCustomDevBtnsGridView.setVisibility(View.GONE);
                break;
            case R.layout.center_pane_projector:
                layout = 0;
                mDevBtnsGridView.setVisibility(View.VISIBLE);
                break;
            case R.layout.center_pane_settopbox:
                layout = 0;
                mCustomDevBtnsGridView.setVisibility(View.GONE);
                break;
            case R.layout.center_pane_tv:
                layout = 0;
                mDevBtnsGridView.setVisibility(View.VISIBLE);
                break;
            case R.layout.center_small_bgmusic:
                layout = 2;
                mCustomDevBtnsGridView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void initCenterPaneFragment(InfraredDevice currentSelectedDevice) {
        // Default choice. With connect type 2 and a music host other than 1 to 4, this bgmusic
        // layout is inflated and the mode is left as it was.
        int layoutID = R.layout.center_pane_bgmusic;
        if (currentSelectedDevice.getConnectType() == 2) {
            if (currentSelectedDevice.getMusicHost() == 1 || currentSelectedDevice.getMusicHost() == 3) {
                layout = 1;
                layoutID = R.layout.center_big_bgmusic;
                mCustomDevBtnsGridView.setVisibility(View.GONE);
            } else if (currentSelectedDevice.getMusicHost() == 2 || currentSelectedDevice.getMusicHost() == 4) {
                layout = 2;
                layoutID = R.layout.center_small_bgmusic;
                mCustomDevBtnsGridView.setVisibility(View.GONE);
            }
        } else if (currentSelectedDevice.getConnectType() == 3) {

            // Connect type 3 maps both the center_pane_* and activity_new_* variants to the
            // activity_new_* layout with mode 1. Set-top boxes are chosen by music host: 1 gives
            // the TV box with mode 1, and 2 gives the IPTV box with mode 2.
            switch (getCenterPaneLayoutXmlResId()) {
                case R.layout.activity_new_dvd:
                    layout = 1;
                    layoutID = R.layout.activity_new_dvd;
                    mDevBtnsGridView.setVisibility(View.GONE);
                    mBlankSpacingView.setVisibility(View.GONE);
                    mCustomDevBtnsGridView.setVisibility(View.GONE);
                    break;
                case R.layout.center_pane_dvd:
                    layout = 1;
                    layoutID = R.layout.activity_new_dvd;
                    mDevBtnsGridView.setVisibility(View.GONE);
                    mBlankSpacingView.setVisibility(View.GONE);
                    mCustomDevBtnsGridView.setVisibility(View.GONE);
                    break;
                case R.layout.activity_new_projectior:
                    layout = 1;
                    layoutID = R.layout.activity_new_projectior;
                    mDevBtnsGridView.setVisibility(View.GONE);
                    mBlankSpacingView.setVisibility(View.GONE);
                    mCustomDevBtnsGridView.setVisibility(View.GONE);
                    break;
                case R.layout.center_pane_projector:
                    layout = 1;
                    layoutID = R.layout.activity_new_projectior;
                    mDevBtnsGridView.setVisibility(View.GONE);
                    mBlankSpacingView.setVisibility(View.GONE);
                    mCustomDevBtnsGridView.setVisibility(View.GONE);
                    break;
                case R.layout.activity_new_tv:
                    layout = 1;
                    layoutID = R.layout.activity_new_tv;
                    mDevBtnsGridView.setVisibility(View.GONE);
                    mBlankSpacingView.setVisibility(View.GONE);
                    mCustomDevBtnsGridView.setVisibility(View.GONE);
                    break;
                case R.layout.center_pane_tv:
                    layout = 1;
                    layoutID = R.layout.activity_new_tv;
                    mDevBtnsGridView.setVisibility(View.GONE);
                    mBlankSpacingView.setVisibility(View.GONE);
                    mCustomDevBtnsGridView.setVisibility(View.GONE);
                    break;
                case R.layout.activity_new_iptv_settopbox:
                case R.layout.activity_new_tv_settopbox:
                case R.layout.center_pane_settopbox:
                    if (currentSelectedDevice.getMusicHost() == 1) {
                        layout = 1;
                        layoutID = R.layout.activity_new_tv_settopbox;
                        mDevBtnsGridView.setVisibility(View.GONE);
                        mBlankSpacingView.setVisibility(View.GONE);
                        mCustomDevBtnsGridView.setVisibility(View.GONE);
                    } else if (currentSelectedDevice.getMusicHost() == 2) {
                        layout = 2;
                        layoutID = R.layout.activity_new_iptv_settopbox;
                        mDevBtnsGridView.setVisibility(View.GONE);
                        mBlankSpacingView.setVisibility(View.GONE);
                        mCustomDevBtnsGridView.setVisibility(View.GONE);
                    }

                    break;

                default:
                    break;
            }

        } else {
            // For any other connect type, every activity_new_* layout maps back to its
            // center_pane_* counterpart in mode 0. The custom grid is always shown in this branch.
            layout = 0;
            if (getCenterPaneLayoutXmlResId() == R.layout.center_big_bgmusic
                    || getCenterPaneLayoutXmlResId() == R.layout.center_small_bgmusic) {
                layoutID = R.layout.center_pane_bgmusic;
            } else if (getCenterPaneLayoutXmlResId() == R.layout.center_pane_tv) {
                layoutID = R.layout.center_pane_tv;
                mDevBtnsGridView.setVisibility(View.VISIBLE);
                mBlankSpacingView.setVisibility(View.VISIBLE);
            } else if (getCenterPaneLayoutXmlResId() == R.layout.activity_new_tv) {
                layoutID = R.layout.center_pane_tv;
                mDevBtnsGridView.setVisibility(View.VISIBLE);
                mBlankSpacingView.setVisibility(View.VISIBLE);
            } else if (getCenterPaneLayoutXmlResId() == R.layout.activity_new_projectior || getCenterPaneLayoutXmlResId() == R.layout.center_pane_projector) {
                layoutID = R.layout.center_pane_projector;
                mDevBtnsGridView.setVisibility(View.VISIBLE);
                mBlankSpacingView.setVisibility(View.VISIBLE);
            } else if (getCenterPaneLayoutXmlResId() == R.layout.activity_new_dvd || getCenterPaneLayoutXmlResId() == R.layout.center_pane_dvd) {
                layoutID = R.layout.center_pane_dvd;
                mDevBtnsGridView.setVisibility(View.VISIBLE);
                mBlankSpacingView.setVisibility(View.VISIBLE);
            } else if (getCenterPaneLayoutXmlResId() == R.layout.activity_new_tv_settopbox
                    || getCenterPaneLayoutXmlResId() == R.layout.activity_new_iptv_settopbox
                    || getCenterPaneLayoutXmlResId() == R.layout.center_pane_settopbox) {
                layoutID = R.layout.center_pane_settopbox;
                mDevBtnsGridView.setVisibility(View.VISIBLE);
                mBlankSpacingView.setVisibility(View.VISIBLE);
            } else {
                // Layouts with no counterpart, such as center_pane_bgmusic, are inflated
                // unchanged.
                layoutID = getCenterPaneLayoutXmlResId();
            }
            mCustomDevBtnsGridView.setVisibility(View.VISIBLE);
        }

        // The old content is cleared first, so only the newly chosen layout stays in the
        // container.
        mCenterPaneLayoutContainer.removeAllViews();
        mCenterPaneLayout = LayoutInflater.from(getActivity()).inflate(layoutID, mCenterPaneLayoutContainer);
    }

    /**
     * Splits a device's keys: status 1 keys go to defaultKeys, the others to customKeys, and the
     * default keys named names[0..gridBgs.length) also get a cell of the returned key grid with
     * background gridBgs[i]. A cell whose key is missing stays empty.
     */
    protected DevKeyBgResIdHolder[] getGridKeyHolders(List<InfraredDevKey> keys, String[] names, int[] gridBgs,
                                                      List<InfraredDevKey> defaultKeys, List<InfraredDevKey> customKeys) {
        // One cell per background, so gridBgs.length fixes the grid size; names must have at least
        // that many entries.
        DevKeyBgResIdHolder[] holders = new DevKeyBgResIdHolder[gridBgs.length];
        for (int i = 0; i < holders.length; i++) {
            holders[i] = new DevKeyBgResIdHolder();
            holders[i].visible = false;
            holders[i].bgResId = gridBgs[i];
        }
        for (InfraredDevKey key : keys) {
            // Every key with a status other than 1 goes to customKeys and never gets a grid cell.
            if (key.getStatus() != 1) {
                customKeys.add(key);
                continue;
            }
            defaultKeys.add(key);
            // Example: names {"POWER","MUTE"} with keys POWER(status 1) and VOL(status 0). Cell 0
            // is visible with POWER and cell 1 stays hidden; defaultKeys is [POWER] and customKeys
            // is [VOL]. If two keys share a name, the later one overwrites the cell.
            for (int i = 0; i < holders.length; i++) {
                if (names[i].equals(key.getKeyName())) {
                    holders[i].key = key;
                    holders[i].visible = true;
                }
            }
        }
        return holders;
    }

    protected abstract void initCenterPaneAfterInflated(View centerLayout);

    protected abstract void initCenterPaneAfterInflated(View centerLayout, int type);

    /**
     * Optional hook called from onCreateView with the full view; empty by default.
     */
    protected void processOnCreateView(View topView) { }

    @Override
    protected Object processDataForHandlerMsg(InfraredDevice currentSelectedDevice) {
        // A null device yields null, and initAndHandleProcessedMsgData treats null as "nothing to
        // bind".
        return currentSelectedDevice == null ? null : getDevKeysInfo(currentSelectedDevice.getDeviceID());
    }

    /**
     * Must return the holder array (or null) at index 0 and a non-null list of custom keys at
     * index 1, because initAndHandleProcessedMsgData casts and reads both.
     */
    protected abstract Object[] getDevKeysInfo(int devId);

    /**
     * Top padding for the scroll view; subclasses can override it to move the pane.
     */
    protected int getLayoutTopPadding() {
        return getResources().getDimensionPixelSize(R.dimen.global_buttons_margintop);
    }

    /**
     * Top margin above the custom-key grid; can be overridden.
     */
    protected int getCustomBtnsLayoutMarginTop() {
        return getResources().getDimensionPixelSize(R.dimen.btns_layout_margintop);
    }

    @Override
    protected void initAndHandleProcessedMsgData(Object msgObj) {

        Object[] args = (Object[]) msgObj;
        // A null result changes nothing, so the container keeps its previous visibility.
        if (args != null) {
            DevKeyBgResIdHolder[] keys = (DevKeyBgResIdHolder[]) args[0];
            List<InfraredDevKey> customKeys = (List<InfraredDevKey>) args[1];
            if (keys != null) {
                InfraredDevDefaultKeyListAdapter defaultKeysAdapter = new InfraredDevDefaultKeyListAdapter(getActivity(), keys, getButtonClickListener(), getButtonLongClickListener(false));
                mDevBtnsGridView.setAdapter(defaultKeysAdapter);
                LinearLayout.LayoutParams topDefaultLP = (LinearLayout.LayoutParams) mDevBtnsGridView.getLayoutParams();
                // The grid height is set from the cell count and three columns, so the grid does
                // not need to scroll inside the outer ScrollView.
                topDefaultLP.height = calculateGridViewHeight(keys.length, COUNT_PER_ROW);
            } else {
                // With no holder array, the default grid and its spacer are hidden, whatever the
                // layout choice set earlier.
                mDevBtnsGridView.setVisibility(View.GONE);
                mBlankSpacingView.setVisibility(View.GONE);
            }
            // Both overloads are called, the second with the current layout mode, so a subclass
            // can do its setup in whichever one it needs.
            initCenterPaneAfterInflated(mCenterPaneLayout);
            initCenterPaneAfterInflated(mCenterPaneLayout, layout);

            InfraredDevKeyListAdapter customKeysAdapter = new InfraredDevKeyListAdapter(getActivity(), customKeys, getButtonClickListener(), getButtonLongClickListener(false));
            mCustomDevBtnsGridView.setAdapter(customKeysAdapter);
            LinearLayout.LayoutParams customLP = (LinearLayout.LayoutParams) mCustomDevBtnsGridView.getLayoutParams();
            // The custom list is assumed non-null; an empty list gives the height for zero items
            // across six columns.
            customLP.height = calculateGridViewHeight(customKeys.size(), CUSTOM_ITEMS_COUNT_PER_ROW);

            // The container is shown only after both adapters are bound.
            mCenterPaneLayoutContainer.setVisibility(View.VISIBLE);
        }
    }

}
