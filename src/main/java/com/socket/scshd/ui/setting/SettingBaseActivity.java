/*
 * Base for setting screens that builds a shared layout: an optional custom title bar, a drag-sort
 * list, four bottom buttons, a cancelable progress dialog and the local and protocol service
 * instances. Subclasses supply the add, delete and update actions, while exit finishes by default.
 * One listener routes every bottom button by view id. The title comes from the "title" intent
 * extra or from setCustomTitle.
 */
package com.socket.scshd.ui.setting;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobeta.android.dslv.DragSortListView;
import com.socket.scshd.BaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

public abstract class SettingBaseActivity extends BaseActivity {

	/**
	 * Action type codes available to subclasses.
	 */
	protected static final int ACTION_TYPE_UNKNOWN = 0;
	protected static final int ACTION_TYPE_ADD = 1;
	protected static final int ACTION_TYPE_DELETE = 2;
	protected static final int ACTION_TYPE_UPDATE = 3;
	protected static final int RESULT_DO_NOTHING = -2;

	private TextView mTextViewAdd;
	private TextView mTextViewDelete;
	private TextView mTextViewUpdate;
	private TextView mTextViewExit;
	protected ProgressDynDialog mProgressDynDialog;
	protected Resources mResources;
	protected RelativeLayout mBaseRelativeLayout;
	protected DragSortListView mListView;
	protected ISCSProtocolService mProtocolService;
	protected ISCSLocalService mLocalService;
	private TextView mTextViewTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mResources = getResources();
		// The custom title feature has to be requested before setContentView, which is why the
		// check comes first.
		if (isSupportCustomTitleBar()) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		setContentView(R.layout.activity_setting_base);
		mBaseRelativeLayout = (RelativeLayout) findViewById(R.id.setting_base_layout);
		if (isSupportCustomTitleBar()) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title_bar);
			mTextViewTitle = (TextView) getWindow().findViewById(
					R.id.custom_title);
			// Keeps the layout's default title when the extra is absent.
			CharSequence title = getIntent().getStringExtra("title");
			if (title != null) {
				mTextViewTitle.setText(title);
			}
		}
		mListView = (DragSortListView) findViewById(R.id.content_listview);

		mTextViewAdd = (TextView) findViewById(R.id.tv_add);
		mTextViewDelete = (TextView) findViewById(R.id.tv_delete);
		mTextViewUpdate = (TextView) findViewById(R.id.tv_update);
		mTextViewExit = (TextView) findViewById(R.id.tv_exit);

		OnBottomBtnClickListener bottomBtnClickListener = new OnBottomBtnClickListener();

		mTextViewAdd.setOnClickListener(bottomBtnClickListener);
		mTextViewDelete.setOnClickListener(bottomBtnClickListener);
		mTextViewUpdate.setOnClickListener(bottomBtnClickListener);
		mTextViewExit.setOnClickListener(bottomBtnClickListener);

		mProgressDynDialog = new ProgressDynDialog(this, getResources()
				.getString(R.string.executing));
		mProgressDynDialog.setCancelable(true);

		mLocalService = SCSLocalService.getInstance(this);
		mProtocolService = SCSProtocolService.getInstance();
	}

	/**
	 * Ignored when the title is null or the custom title bar is off.
	 */
	protected void setCustomTitle(CharSequence title) {
		if (title != null && isSupportCustomTitleBar()) {
			mTextViewTitle.setText(title);
		}
	}

	/**
	 * A resource id of 0 is ignored.
	 */
	protected void setCustomTitle(int resId) {
		if (resId != 0 && isSupportCustomTitleBar()) {
			mTextViewTitle.setText(resId);
		}
	}

	/**
	 * Subclasses that return false get no custom title, so mTextViewTitle stays null and
	 * setCustomTitle does nothing.
	 */
	protected boolean isSupportCustomTitleBar() {
		return true;
	}

	protected abstract void onClickAddButton();

	protected abstract void onClickDeleteButton();

	protected abstract void onClickUpdateButton();

	protected void onClickExitButton() {
		finish();
	}

	/**
	 * Calls the hook matching the clicked view id; other ids are ignored.
	 */
	private class OnBottomBtnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_add:
				onClickAddButton();
				break;
			case R.id.tv_delete:
				onClickDeleteButton();
				break;
			case R.id.tv_update:
				onClickUpdateButton();
				break;
			case R.id.tv_exit:
				onClickExitButton();
				break;
			default:
				break;
			}
		}

	}

}
