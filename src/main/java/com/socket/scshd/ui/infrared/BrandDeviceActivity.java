/*
 * Lists the code-library brands for the device type in the "type" extra. A tapped brand starts
 * SearchCodeActivity with that row and name, carrying over every extra this activity received, and
 * this activity then finishes. ModelMoreActivity uses both static helpers, so its rows index the
 * same brand list.
 */
package com.socket.scshd.ui.infrared;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.socket.scshd.R;

/**
 * Picks the brand of an infrared device from the code library's brands of its type, then
 * searches that brand's codes in SearchCodeActivity.
 */
public class BrandDeviceActivity extends Activity {

	/** The brand list of a code-library type; "index" of SearchCodeActivity is a row of it. */
	static int getBrandArrayId(int type) {
		// A missing type (0) or any unlisted type falls back to the TV brands.
		switch (type) {
		case 8448: return R.array.strs_iptv_brand;
		case 16384: return R.array.strs_stb_brand;
		case 24576: return R.array.strs_dvd_brand;
		case 32768: return R.array.strs_fans_brand;
		case 40960: return R.array.strs_pjt_brand;
		case 49152: return R.array.strs_air_brand;
		default: return R.array.strs_tv_brand;
		}
	}

	/** Starts the search of a brand row, with the extras the device's setup dialog put. */
	static void searchCodes(Activity activity, int brandRow, String name) {
		Intent intent = new Intent(activity, SearchCodeActivity.class);
		intent.putExtras(activity.getIntent().getExtras());
		// The row and name are put after the copied extras, so they replace any "index" or "name"
		// the caller passed.
		intent.putExtra("index", brandRow);
		intent.putExtra("name", name);
		activity.startActivity(intent);
		// The picker finishes, so going back from the search skips it.
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_device);
		final String[] brands = getResources().getStringArray(getBrandArrayId(getIntent().getIntExtra("type", 0)));
		ListView list = (ListView) findViewById(R.id.my_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.fragment_brand_list_item, R.id.tv_az, brands));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is a row of brands because the adapter shows exactly that array.
				searchCodes(BrandDeviceActivity.this, position, brands[position]);
			}
		});
	}
}
