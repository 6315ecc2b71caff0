/*
 * Shows the user's saved apps in a grid and lets the user launch, remove or add them. onCreateView
 * loads the saved list from the local service into mApps and wires the grid. AppGridAdapter draws
 * one cell per app plus a trailing add cell at index mApps.size(). That add cell opens
 * showAppListDialog, which lists launcher activities from the PackageManager and stores the one
 * picked. Adding and removing both go through the local service and then call reload, which
 * rereads mApps and refreshes the grid; bindApp fills the cells of both the grid and the dialog
 * list.
 */
package com.socket.scshd.ui.others;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.R;
import com.socket.scshd.model.AppInfo;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

import java.util.List;

/**
 * 我的应用: the apps the user put here, in a grid whose last cell adds one. A tap starts the app,
 * a long press removes it.
 */
public class MyApplicationFragmet extends Fragment {
	/**
	 * Store of the saved apps; it is read here at start and again on every reload.
	 */
	private ISCSLocalService mLocalService;
	private PackageManager mPackageManager;
	/**
	 * Saved apps in grid order. reload replaces this list rather than changing it, so a grid
	 * position always indexes the list that was last read.
	 */
	private List<AppInfo> mApps;
	private AppGridAdapter mGridAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mLocalService = SCSLocalService.getInstance(getActivity());
		mPackageManager = getActivity().getPackageManager();
		// Must be read before the adapter is set, because getCount uses mApps.size().
		mApps = mLocalService.selectMyApplications();
		View topLayout = inflater.inflate(R.layout.activity_my_application, container, false);
		GridView gridView = (GridView) topLayout.findViewById(R.id.gridview);
		mGridAdapter = new AppGridAdapter();
		gridView.setAdapter(mGridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position equal to the app count is the add cell: with three apps, positions
				// 0 to 2 launch and position 3 opens the picker.
				if (position == mApps.size()) {
					showAppListDialog();
					return;
				}
				// getLaunchIntentForPackage returns null when the package has no launch activity,
				// for example one uninstalled after it was saved, and the tap then does nothing.
				Intent intent = mPackageManager.getLaunchIntentForPackage(mApps.get(position).getPkgName());
				if (intent != null) {
					startActivity(intent);
				}
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The add cell can't be removed, so a long press on it only consumes the press.
				if (position < mApps.size()) {
					mLocalService.deleteMyApplication(mApps.get(position).getAppID());
					reload();
				}
				// Returning true marks the long press as handled, so no ordinary click follows it.
				return true;
			}
		});
		return topLayout;
	}

	/**
	 * Rereads from the store instead of editing mApps in place, so the grid matches what was
	 * actually saved.
	 */
	private void reload() {
		mApps = mLocalService.selectMyApplications();
		mGridAdapter.notifyDataSetChanged();
	}

	/** The installed apps that a launcher shows; the one tapped is added. */
	private void showAppListDialog() {
		// Matches every activity shown in a launcher, so an app with several such activities
		// appears more than once.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final List<ResolveInfo> installed = mPackageManager.queryIntentActivities(launcher, 0);
		final Dialog dialog = new Dialog(getActivity(), R.style.ActionDialogTheme);
		dialog.setContentView(R.layout.action_dialog_applist);
		ListView listView = (ListView) dialog.findViewById(R.id.listviewApp);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return installed.size();
			}

			@Override
			public Object getItem(int position) {
				return installed.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ResolveInfo info = installed.get(position);
				return bindApp(convertView, parent, R.layout.list_item_app_browse, info.loadLabel(mPackageManager)
						.toString(), info.activityInfo.packageName, info.loadIcon(mPackageManager));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ResolveInfo info = installed.get(position);
				String pkgName = info.activityInfo.packageName;
				// One entry per package: a package already saved gets a toast, and the dialog
				// stays open for another pick.
				if (mLocalService.isAppPkgNameExisted(pkgName)) {
					Toast.makeText(getActivity(), R.string.app_added_aready_tips, Toast.LENGTH_SHORT).show();
					return;
				}
				// Only the label and package are stored; the grid looks the icon up again from the
				// package each time it draws.
				AppInfo app = new AppInfo();
				app.setAppLabel(info.loadLabel(mPackageManager).toString());
				app.setPkgName(pkgName);
				mLocalService.addMyApplication(app);
				reload();
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private View bindApp(View convertView, ViewGroup parent, int layoutId, String label, String pkgName, Drawable icon) {
		// Reuses the recycled row when one is given; the grid always passes null, so its cells are
		// inflated anew.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);
		((ImageView) view.findViewById(R.id.imgApp)).setImageDrawable(icon);
		((TextView) view.findViewById(R.id.appName)).setText(label);
		// The null check lets bindApp serve row layouts with or without a packageName view; a
		// layout without one simply gets no package text.
		TextView tvPackage = (TextView) view.findViewById(R.id.packageName);
		if (tvPackage != null) {
			tvPackage.setText(pkgName);
		}
		return view;
	}

	private class AppGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One cell more than there are apps, for the add cell, so an empty list still shows
			// it.
			return mApps.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no item behind it, so it gives null.
			return position < mApps.size() ? mApps.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == mApps.size()) {
				return bindApp(null, parent, R.layout.list_item_app_selected, getString(R.string.add), "",
						getResources().getDrawable(R.drawable.add));
			}
			AppInfo app = mApps.get(position);
			Drawable icon;
			try {
				// The icon comes from the installed package; if the package is gone,
				// NameNotFoundException is thrown and the myapp drawable is used instead.
				icon = mPackageManager.getApplicationIcon(app.getPkgName());
			} catch (PackageManager.NameNotFoundException e) {
				icon = getResources().getDrawable(R.drawable.myapp);
			}
			return bindApp(null, parent, R.layout.list_item_app_selected, app.getAppLabel(), app.getPkgName(), icon);
		}
	}
}
