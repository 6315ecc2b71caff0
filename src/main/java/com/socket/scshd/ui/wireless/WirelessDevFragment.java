/*
 * Shows the wireless devices of one type, chosen by the "type" argument, behind a paged floor bar
 * and room bar, and lets the user run and edit them. On creation a worker thread loads the lock
 * setting, the floors with their rooms and the hosts from the local service, then posts to
 * mInitHandler. The handler builds both bars, selects the first floor and room, and starts a
 * second thread that loads that room's devices and host; the reply fills a list or a grid. Tapping
 * a device sends a command through the protocol service in an AsyncTask, and long presses open
 * dialogs whose saves run in further AsyncTasks that also patch the cached floor and room objects.
 * The parent activity's shared progress dialog is shown during loading, commands and saves.
 */
package com.socket.scshd.ui.wireless;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.LayoutParams;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.DeviceBaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.ViewPagerAdapter;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.common.Tools;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class WirelessDevFragment extends Fragment {
	private static final String LOG_TAG = "WirelessDevFragment";
	/**
	 * Means no open, close or pause button has been pressed since the last command, so the next
	 * command uses the device's own stored status.
	 */
	protected static final int INVALIDATE_GLOBAL_SWITCH_STATUS = -1;

	private ViewPager mFloorPager;
	private ViewPager mRoomPager;

	/**
	 * Hold only buttons built for real rooms and floors, never placeholders; each list is cleared
	 * and refilled whenever its pager is rebuilt and is used to reset highlights.
	 */
	private List<Button> mRoomButtons = new ArrayList<Button>();
	private List<Button> mFloorButtons = new ArrayList<Button>();

	/**
	 * Devices of mCurrentDeviceType in the selected room. InitDevsThread replaces it for each
	 * room, WirelessDevUpdateTask reloads it for types 1 and 2, and the list and grid adapters are
	 * built from it.
	 */
	private List<WirelessDevice> mCurrentTypeOfDevices;
	/**
	 * Filled once by InitFloorsThread and reused while non-null, with each Floor's rooms list
	 * loaded there; the update tasks rename and re-host these same objects in place.
	 */
	private List<Floor> mFloors_WithSubRooms;
	/**
	 * Hosts from the local service with one extra blank Host inserted at index 0; it feeds the
	 * host spinner in the room dialog.
	 */
	private List<Host> mAllHostWithBlankItem;

	/**
	 * Room pages hold 10 buttons and floor pages 4. Shorter lists are padded with placeholder
	 * buttons up to a whole number of pages.
	 */
	private static final int ITEMS_PER_ROOM_PAGE = 10;
	private static final int ITEMS_PER_FLOOR_PAGE = 4;
	private static final int MSG_INIT_FLOOR_INFO = 0;
	private static final int MSG_INIT_DEV_INFO = 1;
	/**
	 * Written by the open, close and pause buttons and consumed by the next WirelessDevActionTask,
	 * which copies it and resets it. refreshContentLayout also resets it when the room changes.
	 */
	private int mCurrentGlobalSwitchStatus = INVALIDATE_GLOBAL_SWITCH_STATUS;

	/**
	 * Index of the floor and the room that is highlighted and selected right after a bar is built.
	 */
	private final int mDefaultFloorPosition = 0;
	private final int mDefaultRoomPosition = 0;

	private Room mCurrentSelectedRoom;
	private Host mCurrentHost;
	private Floor mCurrentSelectedFloor;
	/**
	 * Read from the "type" argument. Types 1 and 2 get the list view and 0 and 13 the grid; the
	 * value also picks the adapters, the key value ranges and the reload path after edits.
	 */
	private int mCurrentDeviceType = -1;
	/**
	 * When its value is "1", every long press shows a lock toast instead of an edit dialog. While
	 * it is still null, nothing is locked.
	 */
	private SysConfig mFuncLockConfig;

	private GridView mDevBtnsGridView;

	private LinearLayout mSwitchBtnsLayout;
	private Button mSwitchBtnOpen;
	private Button mSwitchBtnClose;
	private Button mSwitchBtnPause;

	private ListView mCurtainListView;

	/**
	 * Both are fetched as singletons in onCreateView. The local service runs data queries and
	 * updates, and the protocol service sends device commands to a host.
	 */
	protected ISCSLocalService mLocalService;
	protected ISCSProtocolService mProtocolService;

	public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
		mLocalService = SCSLocalService.getInstance(getActivity());
		mProtocolService = SCSProtocolService.getInstance();
		// The type must be read before initContentLayout, which switches on it; getArguments()
		// returns null if no arguments were set, so the fragment must be created with a bundle
		// holding "type".
		mCurrentDeviceType = getArguments().getInt("type");

		LinearLayout topLayout = (LinearLayout) pInflater.inflate(R.layout.activity_wirelessdev, pContainer, false);
		initContentLayout(topLayout);

		mFloorPager = (ViewPager) topLayout.findViewById(R.id.floorNavigationPage);
		mRoomPager = (ViewPager) topLayout.findViewById(R.id.roomNavigationPage);

		// The dialog stays up across both loading stages. refreshContentLayout keeps it showing,
		// and only the MSG_INIT_DEV_INFO handler dismisses it.
		getProgressDialog().show();
		new InitFloorsThread().start();

		return topLayout;
	}

	/**
	 * Prepares the content area for the current type. Types 1 and 2 replace the inflated content
	 * with a full-height ListView of fixed width; types 0 and 13 keep the inflated grid and wire
	 * the switch buttons. Any other type leaves both mCurtainListView and mDevBtnsGridView null,
	 * and the device handler later uses one of them.
	 */
	private void initContentLayout(LinearLayout pTopLayout) {
		LinearLayout contentLayout = (LinearLayout) pTopLayout.findViewById(R.id.content_layout);
		mSwitchBtnsLayout = (LinearLayout) pTopLayout.findViewById(R.id.top_switch_btn_layout);

		LinearLayout.LayoutParams lp = null;
		switch (mCurrentDeviceType) {
		case 1:
		case 2:
			// Clearing first drops the inflated content, so the new list view is the only child.
			contentLayout.removeAllViews();
			mCurtainListView = new ListView(getActivity());
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp.width = getResources().getDimensionPixelSize(R.dimen.curtain_btns_layout_width);
			mCurtainListView.setLayoutParams(lp);
			mCurtainListView.setScrollbarFadingEnabled(false);
			mCurtainListView.setVerticalScrollBarEnabled(false);
			mCurtainListView.setCacheColorHint(Color.TRANSPARENT);
			mCurtainListView.setDividerHeight(0);
			contentLayout.addView(mCurtainListView);
			break;
		case 0:
		case 13:
			mDevBtnsGridView = (GridView) pTopLayout.findViewById(R.id.btns_gridview);
			mSwitchBtnClose = (Button) pTopLayout.findViewById(R.id.btn_switch_close);
			mSwitchBtnOpen = (Button) pTopLayout.findViewById(R.id.btn_switch_open);
			mSwitchBtnPause = (Button) pTopLayout.findViewById(R.id.btn_switch_pause);

			// These buttons only record a status; nothing is sent until a device is tapped
			// afterwards.
			mSwitchBtnClose.setOnClickListener(new OnClickCloseBtnListener());
			mSwitchBtnOpen.setOnClickListener(new OnClickOpenBtnListener());

			if (mCurrentDeviceType == 2) {
				mSwitchBtnPause.setOnClickListener(new OnClickPauseBtnListener());

				lp = (LinearLayout.LayoutParams) mSwitchBtnsLayout.getLayoutParams();
				lp.width = getResources().getDimensionPixelSize(R.dimen.wireless_btns_layout_width);
				lp.topMargin = getResources().getDimensionPixelSize(R.dimen.window_switch_layout_margintop);
				lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.window_switch_layout_marginbottom);
				mSwitchBtnsLayout.setLayoutParams(lp);

				mSwitchBtnPause.setVisibility(View.VISIBLE);

				lp = (LinearLayout.LayoutParams) mSwitchBtnOpen.getLayoutParams();
				lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.window_switch_open_button_marginright);
				lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.window_switch_open_button_marginleft);
				mSwitchBtnOpen.setLayoutParams(lp);

				lp = (LinearLayout.LayoutParams) mSwitchBtnPause.getLayoutParams();
				lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.window_switch_pause_button_margin);
				lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.window_switch_pause_button_margin);
				mSwitchBtnPause.setLayoutParams(lp);

				lp = (LinearLayout.LayoutParams) mSwitchBtnClose.getLayoutParams();
				lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.window_switch_close_button_marginleft);
				lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.window_switch_close_button_marginright);
				mSwitchBtnClose.setLayoutParams(lp);
			}
			break;
		}
	}

	/**
	 * Sizes the grid to fit all rows: ceil(buttons / per line) × (button height + vertical
	 * spacing). For example, 7 buttons at 3 per line give ceil(2.33) = 3 rows.
	 */
	private int calculateGridViewHeight(int pBtnNumber, int pBtnNumPerLine) {
		float buttonHeight = getResources().getDimension(R.dimen.global_button_height);
		float buttonVSpacing = getResources().getDimension(R.dimen.global_wireless_button_vspacing);
		float singleRowHeight = buttonHeight + buttonVSpacing;

		return (int) (Math.ceil((1.0f * pBtnNumber) / pBtnNumPerLine) * singleRowHeight);
	}

	/**
	 * Records the room, drops any pending open, close or pause choice so it cannot reach a device
	 * in the new room, and reloads devices on a worker thread. A null room yields an empty device
	 * list and no host.
	 */
	private void refreshContentLayout(Room pRoom) {
		mCurrentSelectedRoom = pRoom;
		mCurrentGlobalSwitchStatus = INVALIDATE_GLOBAL_SWITCH_STATUS;

		if (!getProgressDialog().isShowing()) {
			getProgressDialog().show();
		}

		new InitDevsThread(pRoom).start();
	}

	/**
	 * Uses the room from the button's tag; only real room buttons have this listener.
	 */
	private void onRoomButtonClick(Button pButton) {
		Room room = (Room) pButton.getTag();
		refreshContentLayout(room);
	}

	/**
	 * Rebuilds the room bar for the tapped floor and selects its first room, or null when the
	 * floor has none. The instanceof check skips buttons without a Floor tag.
	 */
	private void onFloorButtonClick(Button pButton) {
		if (pButton.getTag() instanceof Floor) {
			Floor floor = (Floor) pButton.getTag();
			int tempFloorId = floor.getFloorID();

			mRoomPager.removeAllViews();

			// getRoomsView clears mCurrentSelectedRoom and mRoomButtons, and the
			// refreshContentLayout call below sets the room again.
			ViewPagerAdapter pageAdapter = new ViewPagerAdapter(getRoomsView(tempFloorId), getActivity());
			mRoomPager.setAdapter(pageAdapter);
			mRoomPager.postInvalidate();

			refreshContentLayout(floor.rooms.size() > 0 ? floor.rooms.get(0) : null);
		}
	}

	/**
	 * Builds the floor bar pages, four equally weighted buttons per page. Real floors fill the
	 * leading slots, and the rest are invisible placeholders. The method clears
	 * mCurrentSelectedFloor, so the caller must assign it afterwards.
	 */
	private List<View> getFloorsView() {
		mCurrentSelectedFloor = null;
		mFloorButtons.clear();

		List<View> allFloorLayouts = new ArrayList<View>();
		LinearLayout floorPageLayout = null;
		int floorsSize = mFloors_WithSubRooms.size();
		int floorBtnSize = floorsSize;
		// With no floors, one page of four placeholders is still built, so the pager always gets
		// at least one page.
		if (floorBtnSize == 0) {
			floorBtnSize = ITEMS_PER_FLOOR_PAGE;
		}

		// Pads up to a multiple of four. For example, 6 floors give 6 % 4 = 2, so 2 placeholders
		// are added: 8 buttons on 2 pages.
		if (floorsSize % ITEMS_PER_FLOOR_PAGE != 0) {
			floorBtnSize += (ITEMS_PER_FLOOR_PAGE - floorsSize % ITEMS_PER_FLOOR_PAGE);
		}

		for (int i = 0; i < floorBtnSize; i++) {
			Floor floor = null;
			if (i < floorsSize) {
				floor = mFloors_WithSubRooms.get(i);
			}

			// A new horizontal page starts at every fourth index.
			if (i % ITEMS_PER_FLOOR_PAGE == 0) {
				floorPageLayout = new LinearLayout(getActivity());
				LayoutParams wrapLayoutParams = new LayoutParams();
				wrapLayoutParams.height = LayoutParams.MATCH_PARENT;
				wrapLayoutParams.width = LayoutParams.MATCH_PARENT;
				floorPageLayout.setLayoutParams(wrapLayoutParams);
				floorPageLayout.setOrientation(LinearLayout.HORIZONTAL);
				floorPageLayout.setBaselineAligned(false);
			}

			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			linearLP.weight = 1;
			btn.setLayoutParams(linearLP);

			// Only the first slot is highlighted, and only when a real floor fills it.
			if (i == mDefaultFloorPosition && floorsSize > 0) {
				btn.setBackgroundResource(R.drawable.top_navigation_p);
			} else {
				btn.setBackgroundResource(R.drawable.top_navigation_button);
			}

			if (floor != null) {
				btn.setText(Html.fromHtml("<strong>" + floor.getFloorName() + "</strong>"));
				btn.setTextColor(getResources().getColor(R.color.global_text_color));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.floor_pager_size));
				btn.setGravity(Gravity.CENTER);

				btn.setTag(floor);

				btn.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						// Long press opens the floor rename dialog unless the lock setting holds
						// "1". Returning true keeps the long press from also firing a click.
						if (mFuncLockConfig != null && "1".equals(mFuncLockConfig.getValue())) {
							Toast.makeText(getActivity(), R.string.function_locked_tips, Toast.LENGTH_SHORT).show();
						} else {
							showFloorActionDialog(btn);
						}
						return true;
					}
				});

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Floor selectedFloor = (Floor) v.getTag();

						// Compared by floor ID, so tapping the floor that is already selected
						// leaves the rooms and devices as they are.
						if (mCurrentSelectedFloor == null || mCurrentSelectedFloor.getFloorID() != selectedFloor.getFloorID()) {
							mCurrentSelectedFloor = selectedFloor;
							setFloorBtnPressedStyle((Button) v);
							onFloorButtonClick((Button) v);
						}
					}
				});
				mFloorButtons.add(btn);
			} else {
				// Placeholders are blank, not clickable and invisible; invisible views still take
				// their weighted share, so every page shows four equal slots.
				btn.setText("");
				btn.setClickable(false);
				btn.setVisibility(View.INVISIBLE);
			}

			floorPageLayout.addView(btn);

			// A page is added only when full; the padding above makes the last page full too.
			if ((i + 1) % ITEMS_PER_FLOOR_PAGE == 0) {
				allFloorLayouts.add(floorPageLayout);
			}
		}

		return allFloorLayouts;
	}

	/**
	 * Builds the room bar for a floor ID, ten buttons per page. The ID -1 or an ID not in the
	 * cache gives no rooms and one page of placeholders. The method clears mCurrentSelectedRoom
	 * and mRoomButtons.
	 */
	private List<View> getRoomsView(int pFloorID) {
		mCurrentSelectedRoom = null;

		mRoomButtons.clear();

		List<View> allPageLayouts = new ArrayList<View>();

		List<Room> rooms = null;
		if (pFloorID != -1) {
			for (Floor floor : mFloors_WithSubRooms) {
				if (floor.getFloorID() == pFloorID) {
					rooms = floor.rooms;
					break;
				}
			}
		}

		int roomsSize = 0;
		if (rooms != null) {
			roomsSize = rooms.size();
		}

		int roomBtnNumber = roomsSize;
		if (roomBtnNumber == 0) {
			roomBtnNumber = ITEMS_PER_ROOM_PAGE;
		}

		// For example, 13 rooms give 13 % 10 = 3, so 7 placeholders are added: 20 buttons on 2
		// pages.
		if (roomsSize % ITEMS_PER_ROOM_PAGE != 0) {
			roomBtnNumber += (ITEMS_PER_ROOM_PAGE - roomsSize % ITEMS_PER_ROOM_PAGE);
		}

		LinearLayout roomPageLayout = null;
		// Within each page the first placeholder stays visible but blank and unclickable, and
		// later ones are hidden. In the 13-room example, page two shows rooms 11 to 13 and one
		// blank slot. The flag is set back to true whenever a page is closed.
		boolean isFirstHideDone = true;

		for (int i = 0; i < roomBtnNumber; i++) {
			Room room = null;

			if (i < roomsSize) {
				room = rooms.get(i);
			}

			if (i % ITEMS_PER_ROOM_PAGE == 0) {
				roomPageLayout = new LinearLayout(getActivity());
				LayoutParams wrapLayoutParams = new LayoutParams();
				wrapLayoutParams.height = LayoutParams.MATCH_PARENT;
				wrapLayoutParams.width = LayoutParams.MATCH_PARENT;
				roomPageLayout.setLayoutParams(wrapLayoutParams);
				roomPageLayout.setOrientation(LinearLayout.HORIZONTAL);
				roomPageLayout.setBaselineAligned(false);
			}

			Button btn = new Button(getActivity());
			LinearLayout.LayoutParams linearLP = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			linearLP.weight = 1;
			btn.setLayoutParams(linearLP);
			int roomBtnPadding = getResources().getDimensionPixelSize(R.dimen.room_pager_item_padding);
			btn.setPadding(roomBtnPadding, 0, roomBtnPadding, 0);

			// The first slot is highlighted only when a real room fills it.
			if (i == mDefaultRoomPosition && roomsSize > i) {
				btn.setBackgroundResource(R.drawable.sec_navigation_p);
			} else {
				btn.setBackgroundResource(R.drawable.sec_navigation_button);
			}

			if (room != null) {
				btn.setText(Html.fromHtml("<strong>" + room.getRoomName() + "</strong>"));
				btn.setTextColor(getResources().getColor(R.color.global_text_color));
				btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.room_pager_size));
				btn.setGravity(Gravity.CENTER);

				btn.setTag(room);

				btn.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (mFuncLockConfig != null && "1".equals(mFuncLockConfig.getValue())) {
							Toast.makeText(getActivity(), R.string.function_locked_tips, Toast.LENGTH_SHORT).show();
						} else {
							showRoomUpdateDialog(btn);
						}
						return true;
					}
				});

				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Room selectedRoom = (Room) v.getTag();

						// Compared by room ID. This listener does not set mCurrentSelectedRoom;
						// refreshContentLayout does, through onRoomButtonClick.
						if (mCurrentSelectedRoom == null || mCurrentSelectedRoom.getRoomID() != selectedRoom.getRoomID()) {
							setRoomBtnPressedStyle((Button) v);
							onRoomButtonClick((Button) v);
						}
					}
				});
				mRoomButtons.add(btn);
			} else {
				btn.setText("");
				btn.setClickable(false);

				if (isFirstHideDone) {
					isFirstHideDone = false;
				} else {
					btn.setVisibility(View.INVISIBLE);
				}
			}

			roomPageLayout.addView(btn);

			if ((i + 1) % ITEMS_PER_ROOM_PAGE == 0) {
				allPageLayouts.add(roomPageLayout);
				isFirstHideDone = true;
			}
		}

		return allPageLayouts;
	}

	/**
	 * Highlights the chosen button and resets every other real room button; placeholders are not
	 * in the list and keep their look.
	 */
	private void setRoomBtnPressedStyle(Button pSelected) {
		pSelected.setBackgroundResource(R.drawable.sec_navigation_p);
		for (Button roomBtn : mRoomButtons) {
			if (roomBtn != pSelected) {
				roomBtn.setBackgroundResource(R.drawable.sec_navigation_button);
			}
		}
	}

	private void setFloorBtnPressedStyle(Button pSelected) {
		pSelected.setBackgroundResource(R.drawable.top_navigation_p);

		for (Button floorBtn : mFloorButtons) {
			if (floorBtn != pSelected) {
				floorBtn.setBackgroundResource(R.drawable.top_navigation_button);
			}
		}
	}

	public Room getCurrentSelectedRoom() {
		return mCurrentSelectedRoom;
	}

	public Floor getCurrentSelectedFloor() {
		return mCurrentSelectedFloor;
	}

	/**
	 * Runs on the looper of the thread that constructs the fragment and touches views only here.
	 * MSG_INIT_FLOOR_INFO builds both bars and starts the device load, and MSG_INIT_DEV_INFO binds
	 * the loaded devices.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mInitHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_INIT_FLOOR_INFO:
				// getFloorsView clears mCurrentSelectedFloor, so the default floor is assigned
				// after it.
				ViewPagerAdapter floorPageAdapter = new ViewPagerAdapter(getFloorsView(), getActivity());
				mFloorPager.setAdapter(floorPageAdapter);

				int firstFloorId = -1;
				if (mFloors_WithSubRooms.size() > 0) {
					mCurrentSelectedFloor = mFloors_WithSubRooms.get(mDefaultFloorPosition);
					firstFloorId = mCurrentSelectedFloor.getFloorID();
				} else {
					mCurrentSelectedFloor = null;
				}
				// firstFloorId stays -1 when there are no floors, which gives a room bar of
				// placeholders and a null room.
				ViewPagerAdapter roomPageAdapter = new ViewPagerAdapter(getRoomsView(firstFloorId), getActivity());
				mRoomPager.setAdapter(roomPageAdapter);

				if (mCurrentSelectedFloor != null && mCurrentSelectedFloor.rooms != null && mCurrentSelectedFloor.rooms.size() > 0) {
					mCurrentSelectedRoom = mCurrentSelectedFloor.rooms.get(mDefaultRoomPosition);
				} else {
					mCurrentSelectedRoom = null;
				}

				refreshContentLayout(mCurrentSelectedRoom);
				break;

			case MSG_INIT_DEV_INFO:
				// Ends the progress shown since onCreateView or since the last room change.
				getProgressDialog().dismiss();

				// Type 2 uses WindowListAdapter and type 1 uses CurtainListAdapter, both on the
				// list view; any other type uses the grid adapter. All three get the same click
				// and long-click listeners.
				if (mCurrentDeviceType == 1 || mCurrentDeviceType == 2) {
					if (mCurrentDeviceType == 2) {
						WindowListAdapter deviceListAdapter = new WindowListAdapter(getActivity(), mCurrentTypeOfDevices, new OnClickDevBtnListener(),
								new OnLongClickDevBtnListener());
						mCurtainListView.setAdapter(deviceListAdapter);
					} else {
						CurtainListAdapter deviceListAdapter = new CurtainListAdapter(getActivity(), mCurrentTypeOfDevices, new OnClickDevBtnListener(),
								new OnLongClickDevBtnListener());
						mCurtainListView.setAdapter(deviceListAdapter);
					}
				} else {
					WirelessDevListAdapter deviceListAdapter = new WirelessDevListAdapter(getActivity(), mCurrentTypeOfDevices, new OnClickDevBtnListener(),
							new OnLongClickDevBtnListener());
					mDevBtnsGridView.setAdapter(deviceListAdapter);

					// Sets the height on the grid's existing layout params, 3 buttons per row; for
					// example, 5 devices give 2 rows. An empty list leaves the height unchanged.
					if (mCurrentTypeOfDevices.size() > 0) {
						LinearLayout.LayoutParams customLP = (LinearLayout.LayoutParams) mDevBtnsGridView.getLayoutParams();
						customLP.height = calculateGridViewHeight(mCurrentTypeOfDevices.size(), 3);
					}
				}
				break;
			}
		}
	};

	/**
	 * Returns the parent activity's dialog. The activity must be a DeviceBaseActivity, or the cast
	 * in getParentActivity throws ClassCastException.
	 */
	protected ProgressDynDialog getProgressDialog() {
		ProgressDynDialog pDialog = getParentActivity().getProgressDynDialog();
		return pDialog;
	}

	protected DeviceBaseActivity getParentActivity() {
		DeviceBaseActivity parentActivity = (DeviceBaseActivity) getActivity();
		return parentActivity;
	}

	protected int getCurrentGlobalSwitchStatus() {
		return mCurrentGlobalSwitchStatus;
	}

	/**
	 * Open, close and pause store 0, 1 and 2; WirelessDevActionTask sends the stored value to the
	 * next tapped device in place of its own status.
	 */
	private class OnClickOpenBtnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			mCurrentGlobalSwitchStatus = 0;
		}
	}

	private class OnClickCloseBtnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			mCurrentGlobalSwitchStatus = 1;
		}
	}

	private class OnClickPauseBtnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			mCurrentGlobalSwitchStatus = 2;
		}
	}

	/**
	 * Reads the device from the view tag. With no host for the room it only shows a toast, as it
	 * does for a type 13 device whose key value is outside 1 to 9999; for example, a key of 0 gets
	 * the modify tip. Otherwise it starts a normal command task.
	 */
	private class OnClickDevBtnListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			WirelessDevice device = (WirelessDevice) v.getTag();

			if (mCurrentHost == null) {
				Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
			} else if (mCurrentDeviceType == 13 && (device.getKeyValue() < 1 || device.getKeyValue() > 9999)) {
				Toast.makeText(getActivity(), R.string.tips_modify_socketid, Toast.LENGTH_SHORT).show();
			} else {
				new WirelessDevActionTask(mCurrentHost,false).execute(device);
			}
		}
	}

	/**
	 * Sends one command for one device to the given host. The result is false only when the
	 * protocol call throws IOException, and outputParam reports the connection type that was used.
	 */
	private class WirelessDevActionTask extends AsyncTask<WirelessDevice, Integer, Boolean> {
		private Host host;
		private CommandOutputParam outputParam;
		private int globalSwitchStatus;
		private boolean isRollback = false;

		/**
		 * Leaves isRollback false, so type 1 devices get their normal status.
		 */
		public WirelessDevActionTask(Host pHost) {
			host = pHost;
			outputParam = new CommandOutputParam();
		}

		public WirelessDevActionTask(Host host, boolean isRollback) {
			this.host = host;
			outputParam = new CommandOutputParam();
			this.isRollback = isRollback;
		}

		@Override
		protected void onPreExecute() {
			// Preset to -1 so that a value of 1 after the call can only come from the protocol
			// service.
			outputParam.setConnectionType(-1);
			// Copied on the main thread before doInBackground and then cleared, so a pressed open,
			// close or pause applies to exactly one command.
			globalSwitchStatus = mCurrentGlobalSwitchStatus;
			mCurrentGlobalSwitchStatus = INVALIDATE_GLOBAL_SWITCH_STATUS;
			getProgressDialog().show();
		}

		@Override
		protected Boolean doInBackground(WirelessDevice... params) {
			boolean result = true;

			if (params != null && params.length > 0) {
				WirelessDevice device = params[0];

				try {
					// A pending global status overrides the device's status, and any value that
					// WirelessDevice.checkSwitchStatus rejects for the device's type becomes 0.
					// For example, after Close the value 1 is sent if the check accepts it.
					int devSwitchStatus = device.getSwitchStatus();
					if (globalSwitchStatus != INVALIDATE_GLOBAL_SWITCH_STATUS) {
						devSwitchStatus = globalSwitchStatus;
					}

					if (!WirelessDevice.checkSwitchStatus(devSwitchStatus, device.getDeviceType())) {
						devSwitchStatus = 0;
					}

					Log.d(LOG_TAG, "before exec command devtype=" + device.getDeviceType() + ", value=" + device.getKeyValue() + ", switchStatus=" + devSwitchStatus);

					// Dispatches on the device's own type to execLampCommand, execCurtainCommand,
					// execWindowCommand or execSocketCommand. Any other type sends nothing and
					// still returns true.
					switch (device.getDeviceType()) {
					case 0:
						mProtocolService.execLampCommand(host, device.getKeyValue(), devSwitchStatus, outputParam);

						// Toggles the stored status after sending: a sent 0 becomes 1, and any
						// other sent value becomes 0. This is skipped if the command throws, so
						// the stored status then stays unchanged.
						if (devSwitchStatus == 0) {
							devSwitchStatus = 1;
						} else {
							devSwitchStatus = 0;
						}
						device.setSwitchStatus(devSwitchStatus);

						break;

					case 1:
						// In rollback mode the fixed value 7 is sent in place of the switch
						// status.
						if(isRollback ){
							mProtocolService.execCurtainCommand(host, device.getKeyValue(), 7, outputParam);
						}else{
							mProtocolService.execCurtainCommand(host, device.getKeyValue(), devSwitchStatus, outputParam);
						}
						break;

					case 2:
						mProtocolService.execWindowCommand(host, device.getKeyValue(), devSwitchStatus, outputParam);
						break;

					case 13:
						mProtocolService.execSocketCommand(host, device.getKeyValue(), devSwitchStatus, outputParam);

						if (devSwitchStatus == 0) {
							devSwitchStatus = 1;
						} else {
							devSwitchStatus = 0;
						}
						device.setSwitchStatus(devSwitchStatus);
						break;
					}

					Log.d(LOG_TAG, "after exec command devtype=" + device.getDeviceType() + ", value=" + device.getKeyValue() + ", switchStatus=" + devSwitchStatus);
				} catch (IOException e) {
					result = false;
					Log.d(LOG_TAG, "device " + device.getId() + " exec command error!" + e);
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// A failure shows the connection error toast. A success only shows a toast when
			// connection type 1 was reported, and success over any other type is silent.
			if (result == false) {
				Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
			} else if (outputParam.getConnectionType() == 1) {
				Toast.makeText(getActivity(), R.string.execute_remote_success, Toast.LENGTH_SHORT).show();
			}

			getProgressDialog().dismiss();
		}
	}

	/**
	 * Opens the device edit dialog unless the lock setting holds "1"; returning true keeps the tap
	 * listener from also firing.
	 */
	private class OnLongClickDevBtnListener implements OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			if (mFuncLockConfig != null && "1".equals(mFuncLockConfig.getValue())) {
				Toast.makeText(getActivity(), R.string.function_locked_tips, Toast.LENGTH_SHORT).show();
			} else {
				WirelessDevice device = (WirelessDevice) view.getTag();
				showDevUpdateDialog(device);
			}
			return true;
		}
	}

	/**
	 * Builds the device edit dialog with name and key value fields filled from the device. For
	 * type 13 the key label is changed. The dialog is shown without waiting;
	 * DevDialogBtnClickListener handles its buttons.
	 */
	private void showDevUpdateDialog(WirelessDevice pDev) {
		final Dialog mActionDialog = new Dialog(getActivity(), R.style.ActionDialogTheme);
		mActionDialog.setContentView(R.layout.action_dialog_wirelessdev);

		TextView tvTitle = (TextView) mActionDialog.findViewById(R.id.wirelessdev_act_title);
		EditText edtDevName = (EditText) mActionDialog.findViewById(R.id.edt_wirelessdev_name);
		EditText edtKeyValue = (EditText) mActionDialog.findViewById(R.id.edt_wirelessdev_keyvalue);
		TextView tvKeyValue = (TextView) mActionDialog.findViewById(R.id.tv_keyvalue);
		Spinner spnDevType = (Spinner) mActionDialog.findViewById(R.id.spinner_dev_type);

		if (pDev.getDeviceType() == 13) {
			tvKeyValue.setText(getResources().getString(R.string.wirelessdev_act_socketid));
		}

		// The type spinner is display only: it is disabled, and the selection below maps types 0,
		// 13, 1 and 2 to positions 0, 1, 2 and 3 of the type array.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.wireless_device_types, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnDevType.setAdapter(adapter);
		spnDevType.setEnabled(false);
		
		
		Button btnOk = (Button) mActionDialog.findViewById(R.id.button_ok);
		Button btnCancel = (Button) mActionDialog.findViewById(R.id.button_cancel);
		Button bt_rollback = (Button) mActionDialog.findViewById(R.id.bt_rollBack);

		if (pDev != null) {
			switch (pDev.getDeviceType()) {
			case 0:
				spnDevType.setSelection(0);
				break;

			case 1:
				// Only type 1 devices show the rollback button.
				bt_rollback.setVisibility(View.VISIBLE);
				spnDevType.setSelection(2);
				break;

			case 2:
				spnDevType.setSelection(3);
				break;

			case 13:
				spnDevType.setSelection(1);
				break;
			}
		}

		// One listener serves all three buttons and tells them apart by view ID.
		DevDialogBtnClickListener btnClickListener = new DevDialogBtnClickListener(mActionDialog, pDev);
		btnCancel.setOnClickListener(btnClickListener);
		btnOk.setOnClickListener(btnClickListener);
		bt_rollback.setOnClickListener(btnClickListener);
		

		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(outMetrics);

		WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
		// Width is the screen width times the shared scale, and the window is drawn at 90%
		// opacity.
		lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
		lp.alpha = 0.9f;
		mActionDialog.getWindow().setAttributes(lp);

		tvTitle.setText(R.string.wirelessdev_act_update);
		edtDevName.setText(pDev.getDeviceName());
		edtKeyValue.setText("" + pDev.getKeyValue());

		if (pDev.getDeviceType() == 13) {
			// A type 13 key outside 1 to 9999 is shown as an empty field rather than the stored
			// number.
			if (pDev.getKeyValue() < 1 || pDev.getKeyValue() > 9999) {
				edtKeyValue.setText("");
			}
		}

		mActionDialog.show();
	}

	/**
	 * Saves one edited device. The result is 0 on failure, any other value on success, and
	 * RESULT_DO_NOTHING when no device was passed.
	 */
	private class WirelessDevUpdateTask extends AsyncTask<WirelessDevice, Integer, Integer> {
		private WirelessDevice originalDevice;

		public static final int RESULT_DO_NOTHING = -2;

		public WirelessDevUpdateTask(WirelessDevice origDevice) {
			originalDevice = origDevice;
		}

		@Override
		protected void onPreExecute() {
			getProgressDialog().show();
		}

		@Override
		protected Integer doInBackground(WirelessDevice... pParams) {
			int result = -2;
			if (pParams != null && pParams.length > 0) {
				WirelessDevice actDevice = pParams[0];
				result = mLocalService.updateWirelessDevice(actDevice);

				if (result != 0) {
					switch (mCurrentDeviceType) {
					case 1:
					case 2:
						// Types 1 and 2 reload the room's devices so that onPostExecute can hand
						// the new list to the list adapter.
						mCurrentTypeOfDevices = mLocalService.selectWirelessDevices(mCurrentSelectedRoom.getRoomID(), mCurrentDeviceType);
						break;
					case 0:
					case 13:
						// Types 0 and 13 copy the new key and name onto the object taken from the
						// tapped view instead of reloading, and onPostExecute then invalidates the
						// grid adapter.
						originalDevice.setKeyValue(actDevice.getKeyValue());
						originalDevice.setDeviceName(actDevice.getDeviceName());
						break;
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (result != RESULT_DO_NOTHING) {
				if (result != 0) {
					if (mCurrentDeviceType == 1) {
						CurtainListAdapter adapter = (CurtainListAdapter) mCurtainListView.getAdapter();
						adapter.postDevices(mCurrentTypeOfDevices);
					} else if (mCurrentDeviceType == 2) {
						WindowListAdapter adapter = (WindowListAdapter) mCurtainListView.getAdapter();
						adapter.postDevices(mCurrentTypeOfDevices);
					} else {
						WirelessDevListAdapter adapter = (WirelessDevListAdapter) mDevBtnsGridView.getAdapter();
						adapter.notifyDataSetInvalidated();
					}

					Toast.makeText(getActivity(), R.string.update_success, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), R.string.update_failure, Toast.LENGTH_SHORT).show();
				}
			} else {
				Log.e("WirelessDevUpdateTask", "wrong params!!!");
			}

			getProgressDialog().dismiss();
		}
	}

	/**
	 * Handles Cancel, OK and rollback for one device dialog. OK validates the name and key value
	 * and starts WirelessDevUpdateTask; rollback starts a command task and leaves the dialog open.
	 */
	private class DevDialogBtnClickListener implements View.OnClickListener {
		private Dialog parent;
		private WirelessDevice device;

		public DevDialogBtnClickListener(Dialog pParent, WirelessDevice pDev) {
			parent = pParent;
			device = pDev;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_cancel:
				parent.cancel();
				parent = null;
				break;

			case R.id.button_ok:
				EditText edtDevName = (EditText) parent.findViewById(R.id.edt_wirelessdev_name);
				EditText edtKeyValue = (EditText) parent.findViewById(R.id.edt_wirelessdev_keyvalue);
				String devName = edtDevName.getText().toString().trim();
				String strKeyValue = edtKeyValue.getText().toString().trim();
				int keyValue = -1;

				try {
					// An empty or non-numeric field leaves keyValue at -1.
					keyValue = Integer.parseInt(strKeyValue);
				} catch (Exception e) {
				}

				// If neither the name nor the key changed, the dialog closes without saving.
				if (device.getDeviceName().equals(devName) && device.getKeyValue() == keyValue) {
					parent.dismiss();
				} else if (Tools.validateStringLen_GBK(devName, 8)) {
					// The name must pass the 8-unit GBK length check and must not duplicate
					// another device name of this type in the selected room, unless the name
					// itself is unchanged.
					if (devName.equals(device.getDeviceName()) || mLocalService.isWirelessDevNameExisted(mCurrentSelectedRoom.getRoomID(), mCurrentDeviceType, devName) == false) {
						// Type 13 keys must be 1 to 9999. A blank field is accepted only when the
						// current key is already outside that range, and it is then saved as 0;
						// for example, a stored key of 0 with an empty field saves 0.
						if (device.getDeviceType() == 13) {
							if (keyValue == -1) {
								if (device.getKeyValue() <= 9999 && device.getKeyValue() >= 1) {
									Toast.makeText(getActivity(), R.string.invalidate_socketid, Toast.LENGTH_SHORT).show();
									return;
								} else {
									keyValue = 0;
								}
							} else if (keyValue < 1 || keyValue > 9999) {
								Toast.makeText(getActivity(), R.string.invalidate_socketid, Toast.LENGTH_SHORT).show();
								return;
							}

						} else {
							// Other types need a key from 1 to 255 that no other device of this
							// type uses; keeping the same key skips the uniqueness query.
							if (keyValue == -1 || keyValue < 1 || keyValue > 255) {
								Toast.makeText(getActivity(), R.string.invalidate_keyvalue, Toast.LENGTH_SHORT).show();
								return;
							} else if (device.getKeyValue() != keyValue && mLocalService.isExistWirelessDeviceKeyValue(mCurrentDeviceType, keyValue)) {
								Toast.makeText(getActivity(), R.string.keyvalue_existed, Toast.LENGTH_SHORT).show();
								return;
							}
						}

						// The saved object carries only the room, name, key and ID. The dialog is
						// dismissed as soon as the task starts, and results appear as toasts.
						WirelessDevice actDevice = new WirelessDevice();
						actDevice.setRoomID(mCurrentSelectedRoom.getRoomID());
						actDevice.setDeviceName(devName);
						actDevice.setKeyValue(keyValue);
						actDevice.setId(device.getId());
						new WirelessDevUpdateTask(device).execute(actDevice);
						parent.dismiss();
					} else {
						Toast.makeText(getActivity(), String.format(getResources().getString(R.string.duplication_name_tips), getResources().getString(R.string.wirelessdev_act_name)), Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), String.format(getResources().getString(R.string.invalidate_4gbk_name_tips), getResources().getString(R.string.wirelessdev_act_name)), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.bt_rollBack:
					// Sends the type 1 rollback value through mCurrentHost for the edited device.
					new WirelessDevActionTask(mCurrentHost,true).execute(device);
				break;
			}
		}
	}

	/**
	 * Builds the room edit dialog with the room name and a host spinner over
	 * mAllHostWithBlankItem; the room comes from the long-pressed button's tag.
	 */
	private void showRoomUpdateDialog(Button pButton) {
		final Dialog mActionDialog = new Dialog(getActivity(), R.style.ActionDialogTheme);
		mActionDialog.setContentView(R.layout.action_dialog_room);

		TextView tvTitle = (TextView) mActionDialog.findViewById(R.id.room_act_title);
		EditText edtRoomName = (EditText) mActionDialog.findViewById(R.id.edt_room_name);
		Spinner spnHostName = (Spinner) mActionDialog.findViewById(R.id.spinner_host_name);

		ArrayAdapter<Host> adapter = new ArrayAdapter<Host>(getActivity(), android.R.layout.simple_spinner_item, mAllHostWithBlankItem);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnHostName.setAdapter(adapter);

		Button btnOk = (Button) mActionDialog.findViewById(R.id.button_ok);
		Button btnCancel = (Button) mActionDialog.findViewById(R.id.button_cancel);

		RoomDialogBtnClickListener btnClickListener = new RoomDialogBtnClickListener(mActionDialog, pButton);
		btnCancel.setOnClickListener(btnClickListener);
		btnOk.setOnClickListener(btnClickListener);

		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(outMetrics);

		WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
		lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
		lp.alpha = 0.9f;
		mActionDialog.getWindow().setAttributes(lp);

		tvTitle.setText(R.string.room_act_update);
		Room orginalRoom = (Room) pButton.getTag();
		edtRoomName.setText(orginalRoom.getRoomName());

		// Preselects the host whose ID matches the room's. If none match, the spinner keeps
		// position 0, the blank host.
		for (int i = 0; i < mAllHostWithBlankItem.size(); i++) {
			Host item = mAllHostWithBlankItem.get(i);
			if (orginalRoom.getHostID() == item.getHostID()) {
				spnHostName.setSelection(i);
				break;
			}
		}

		mActionDialog.show();
	}

	/**
	 * Builds the floor rename dialog filled with the name of the floor tagged on the long-pressed
	 * button.
	 */
	private void showFloorActionDialog(Button pButton) {
		final Dialog mActionDialog = new Dialog(getActivity(), R.style.ActionDialogTheme);
		mActionDialog.setContentView(R.layout.action_dialog_floor);

		TextView tvTitle = (TextView) mActionDialog.findViewById(R.id.floor_act_title);
		EditText edtRoomName = (EditText) mActionDialog.findViewById(R.id.edt_floor_name);

		Button btnOk = (Button) mActionDialog.findViewById(R.id.button_ok);
		Button btnCancel = (Button) mActionDialog.findViewById(R.id.button_cancel);

		FloorDialogBtnClickListener btnClickListener = new FloorDialogBtnClickListener(mActionDialog, pButton);
		btnCancel.setOnClickListener(btnClickListener);
		btnOk.setOnClickListener(btnClickListener);

		DisplayMetrics outMetrics = new DisplayMetrics();
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		display.getMetrics(outMetrics);

		WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
		lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
		lp.alpha = 0.9f;
		mActionDialog.getWindow().setAttributes(lp);

		tvTitle.setText(R.string.floor_act_update);
		Floor orginalFloor = (Floor) pButton.getTag();

		edtRoomName.setText(orginalFloor.getFloorName());
		mActionDialog.show();
	}

	/**
	 * On OK, checks the room name length and its uniqueness on the selected floor, unless the name
	 * is unchanged, then saves the room with the chosen host through RoomUpdateTask.
	 */
	private class RoomDialogBtnClickListener implements View.OnClickListener {
		private Dialog parent;
		private Button triggerButton;

		public RoomDialogBtnClickListener(Dialog pParent, Button pButton) {
			parent = pParent;
			triggerButton = pButton;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_cancel:
				parent.cancel();
				parent = null;
				break;

			case R.id.button_ok:
				Room orginalRoom = (Room) triggerButton.getTag();

				EditText edtRoomName = (EditText) parent.findViewById(R.id.edt_room_name);
				Spinner spnHostName = (Spinner) parent.findViewById(R.id.spinner_host_name);
				String roomName = edtRoomName.getText().toString().trim();
				Host host = (Host) spnHostName.getSelectedItem();

				if (Tools.validateStringLen_GBK(roomName, 8) == false) {
					Toast.makeText(getActivity(), String.format(getResources().getString(R.string.invalidate_4gbk_name_tips), getResources().getString(R.string.room_act_room_name)), Toast.LENGTH_SHORT).show();
				} else if (roomName.equals(orginalRoom.getRoomName()) || mLocalService.isRoomNameExisted(mCurrentSelectedFloor.getFloorID(), roomName) == false) {

					// Uses the selected floor's ID, not a value read back from the original room.
					Room actRoom = new Room();
					actRoom.setRoomName(roomName);
					actRoom.setHostID(host.getHostID());
					actRoom.setFloorID(mCurrentSelectedFloor.getFloorID());
					actRoom.setRoomID(orginalRoom.getRoomID());
					new RoomUpdateTask(triggerButton, actRoom).execute(actRoom);
					parent.dismiss();
				} else {
					Toast.makeText(getActivity(), String.format(getResources().getString(R.string.duplication_name_tips), getResources().getString(R.string.room_act_room_name)), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * On OK, an unchanged name just closes the dialog. Otherwise the name must pass the length
	 * check and must not exist on another floor before FloorUpdateTask saves it.
	 */
	private class FloorDialogBtnClickListener implements View.OnClickListener {
		private Dialog parent;
		private Button triggerButton;

		public FloorDialogBtnClickListener(Dialog pParent, Button pButton) {
			parent = pParent;
			triggerButton = pButton;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_cancel:
				parent.cancel();
				parent = null;
				break;

			case R.id.button_ok:
				Floor orginalFloor = (Floor) triggerButton.getTag();
				EditText edtFloorName = (EditText) parent.findViewById(R.id.edt_floor_name);
				String floorName = edtFloorName.getText().toString().trim();

				if (orginalFloor.getFloorName().equals(floorName)) {
					parent.dismiss();
				} else if (Tools.validateStringLen_GBK(floorName, 8) == false) {
					Toast.makeText(getActivity(), String.format(getResources().getString(R.string.invalidate_4gbk_name_tips), getResources().getString(R.string.floor_act_floor_name)), Toast.LENGTH_SHORT).show();
				} else if (floorName.equals(orginalFloor.getFloorName()) || mLocalService.isFloorNameExisted(floorName) == false) {
					Floor actFloor = new Floor();
					actFloor.setFloorName(floorName);
					actFloor.setFloorID(orginalFloor.getFloorID());
					new FloorUpdateTask(triggerButton).execute(actFloor);
					parent.dismiss();
				} else {
					Toast.makeText(getActivity(), String.format(getResources().getString(R.string.duplication_name_tips), getResources().getString(R.string.floor_act_floor_name)), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Saves a floor name. The result is -1 when no floor was passed, 0 on failure and any other
	 * value on success; on success the cached Floor is renamed in place.
	 */
	private class FloorUpdateTask extends AsyncTask<Floor, Integer, Integer> {
		private Button triggerBtn;

		public FloorUpdateTask(Button pButton) {
			triggerBtn = pButton;
		}

		@Override
		protected void onPreExecute() {
			if (getProgressDialog() != null) {
				getProgressDialog().show();
			}
		}

		@Override
		protected Integer doInBackground(Floor... pParams) {
			int result = -1;
			if (pParams != null && pParams.length > 0) {
				Floor actFloor = pParams[0];
				result = mLocalService.updateFloor(actFloor);

				if (result != 0) {
					for (int i = 0; i < mFloors_WithSubRooms.size(); i++) {
						Floor item = mFloors_WithSubRooms.get(i);
						// Finds the cached floor by ID, renames it, re-points
						// mCurrentSelectedFloor to it when the IDs match, and retags the button so
						// onPostExecute reads the new name.
						if (actFloor.getFloorID() == item.getFloorID()) {
							item.setFloorName(actFloor.getFloorName());

							if (mCurrentSelectedFloor.getFloorID() == item.getFloorID()) {
								mCurrentSelectedFloor = item;
							}

							triggerBtn.setTag(item);
							break;
						}
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case -1:
				break;
			case 0:
				Toast.makeText(getActivity(), R.string.update_failure, Toast.LENGTH_SHORT).show();
				break;
			default:
				// The label is set from the retagged floor as plain text.
				Floor newFloor = (Floor) triggerBtn.getTag();
				triggerBtn.setText(newFloor.getFloorName());

				Toast.makeText(getActivity(), R.string.update_success, Toast.LENGTH_SHORT).show();
				break;
			}

			if (getProgressDialog() != null) {
				getProgressDialog().dismiss();
			}
		}
	}

	/**
	 * Repeats RoomUpdateTask's save and cache walk without toasts. RoomUpdateTask starts it after
	 * its own result, and by then the cached room carries the new host ID, so mCurrentHost is
	 * reloaded for that host.
	 */
	private class RoomUpdateTask2 extends AsyncTask<Room, Integer, Integer> {
		private Button triggerBtn;

		public RoomUpdateTask2(Button pButton) {
			triggerBtn = pButton;
		}

		@Override
		protected void onPreExecute() {
			if (getProgressDialog() != null) {
				getProgressDialog().show();
			}
		}

		@Override
		protected Integer doInBackground(Room... pParams) {
			int result = -1;
			if (pParams != null && pParams.length > 0) {
				Room actRoom = pParams[0];
				result = mLocalService.updateRoom(actRoom);

				if (result != 0) {
					for (int i = 0; i < mFloors_WithSubRooms.size(); i++) {
						Floor floor = mFloors_WithSubRooms.get(i);
						if (mCurrentSelectedFloor.getFloorID() == floor.getFloorID()) {
							for (int j = 0; j < floor.rooms.size(); j++) {
								Room room = floor.rooms.get(j);

								if (mCurrentSelectedRoom.getRoomID() == room.getRoomID()) {
									mCurrentSelectedRoom = room;
									mCurrentHost = mLocalService.selectHost(mCurrentSelectedRoom.getHostID());
								}

								if (actRoom.getRoomID() == room.getRoomID()) {
									room.setHostID(actRoom.getHostID());
									room.setRoomName(actRoom.getRoomName());
									triggerBtn.setTag(room);
								}
							}

							mCurrentSelectedFloor = floor;
							break;
						}
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case -1:
			case 0:
				break;
			default:
				Room newRoom = (Room) triggerBtn.getTag();
				triggerBtn.setText(newRoom.getRoomName());
				break;
			}

			if (getProgressDialog() != null) {
				getProgressDialog().dismiss();
			}
		}
	}

	/**
	 * Saves a room through the local service. On success it walks the selected floor's cached
	 * rooms to rename and re-host the edited room, re-point the selection and reload mCurrentHost.
	 * It shows a result toast and then starts RoomUpdateTask2.
	 */
	private class RoomUpdateTask extends AsyncTask<Room, Integer, Integer> {
		private Button triggerBtn;
		private Room actRoom;

		public RoomUpdateTask(Button pButton, Room pRoom) {
			actRoom = pRoom;
			triggerBtn = pButton;
		}

		@Override
		protected void onPreExecute() {
			if (getProgressDialog() != null) {
				getProgressDialog().show();
			}
		}

		@Override
		protected Integer doInBackground(Room... pParams) {
			int result = -1;
			if (pParams != null && pParams.length > 0) {
				Room actRoom = pParams[0];
				result = mLocalService.updateRoom(actRoom);

				if (result != 0) {
					for (int i = 0; i < mFloors_WithSubRooms.size(); i++) {
						Floor floor = mFloors_WithSubRooms.get(i);
						if (mCurrentSelectedFloor.getFloorID() == floor.getFloorID()) {
							for (int j = 0; j < floor.rooms.size(); j++) {
								Room room = floor.rooms.get(j);

								// In each iteration the selected-room check runs before the edited
								// room's fields are updated. When the edited room is the selected
								// one, selectHost therefore reads its previous host ID here.
								if (mCurrentSelectedRoom.getRoomID() == room.getRoomID()) {
									mCurrentSelectedRoom = room;
									mCurrentHost = mLocalService.selectHost(mCurrentSelectedRoom.getHostID());
								}

								// Copies the new host and name onto the cached room and retags the
								// button with it, so onPostExecute reads the new name.
								if (actRoom.getRoomID() == room.getRoomID()) {
									room.setHostID(actRoom.getHostID());
									room.setRoomName(actRoom.getRoomName());
									triggerBtn.setTag(room);
								}
							}

							mCurrentSelectedFloor = floor;
							break;
						}
					}
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			case -1:
				break;
			case 0:
				Toast.makeText(getActivity(), R.string.update_failure, Toast.LENGTH_SHORT).show();
				break;
			default:
				Room newRoom = (Room) triggerBtn.getTag();
				triggerBtn.setText(newRoom.getRoomName());

				Toast.makeText(getActivity(), R.string.update_success, Toast.LENGTH_SHORT).show();
				break;
			}

			// Started after every result, including 0 and -1.
			new RoomUpdateTask2(triggerBtn).execute(actRoom);

			if (getProgressDialog() != null) {
				getProgressDialog().dismiss();
			}
		}
	}

	/**
	 * Loads the devices of the current type and the host for one room, then posts
	 * MSG_INIT_DEV_INFO. A null room gives an empty list and a null host, so device taps only show
	 * the no-host toast.
	 */
	private class InitDevsThread extends Thread {
		private Room parent;

		public InitDevsThread(Room pParent) {
			parent = pParent;
		}

		@Override
		public void run() {
			if (parent != null) {
				mCurrentTypeOfDevices = mLocalService.selectWirelessDevices(parent.getRoomID(), mCurrentDeviceType);
				mCurrentHost = mLocalService.selectHost(parent.getHostID());
			} else {
				mCurrentTypeOfDevices = new ArrayList<WirelessDevice>();
				mCurrentHost = null;
			}

			mInitHandler.sendEmptyMessage(MSG_INIT_DEV_INFO);
		}
	}

	/**
	 * Loads the lock setting, the floors with their rooms (only on the first run, while the cache
	 * is null) and a fresh host list, then posts MSG_INIT_FLOOR_INFO.
	 */
	private class InitFloorsThread extends Thread {

		@Override
		public void run() {
			// The lock setting is the system config of type 2; long presses compare its value with
			// "1".
			mFuncLockConfig = mLocalService.selectSysConfigByType(2);

			if (mFloors_WithSubRooms == null) {
				mFloors_WithSubRooms = mLocalService.selectFloors();

				for (int i = 0; i < mFloors_WithSubRooms.size(); i++) {
					mFloors_WithSubRooms.get(i).rooms = mLocalService.selectRooms(mFloors_WithSubRooms.get(i).getFloorID());
				}
			}

			mAllHostWithBlankItem = mLocalService.selectHosts();
			// The blank Host at index 0 gives the room dialog's spinner an entry besides the real
			// hosts; it is shown under a fixed name.
			Host blankHost = new Host();
			blankHost.setHostName("\u65e0");
			mAllHostWithBlankItem.add(0, blankHost);

			mInitHandler.sendEmptyMessage(MSG_INIT_FLOOR_INFO);
		}
	}
}
