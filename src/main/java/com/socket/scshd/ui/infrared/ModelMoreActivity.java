/*
 * Lists the models of the device type in the "type" extra. When a model is tapped, its first word
 * is taken as the brand and looked up in the brand list of the same type. The search is then
 * handed to BrandDeviceActivity.searchCodes with that brand's row and the full model text as the
 * name.
 */
package com.socket.scshd.ui.infrared;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.socket.scshd.R;

/**
 * Picks an infrared device by its model; a model is listed as "brand model", and the search then
 * runs through the codes of its brand.
 */
public class ModelMoreActivity extends Activity {

	/**
	 * Uses the same type numbers and TV fallback as getBrandArrayId, so the models and brands come
	 * from one type.
	 */
	private static int getModelArrayId(int type) {
		switch (type) {
		case 8448: return R.array.strs_iptv_type;
		case 16384: return R.array.strs_stb_type;
		case 24576: return R.array.strs_dvd_type;
		case 32768: return R.array.strs_fans_type;
		case 40960: return R.array.strs_pjt_type;
		case 49152: return R.array.strs_air_type;
		default: return R.array.strs_tv_type;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_model_code);
		int type = getIntent().getIntExtra("type", 0);
		final String[] models = getResources().getStringArray(getModelArrayId(type));
		final String[] brands = getResources().getStringArray(BrandDeviceActivity.getBrandArrayId(type));
		ListView list = (ListView) findViewById(R.id.search_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.fragment_brand_list_item2, R.id.tv_az, models));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the text before the first space is compared, e.g. "Sony KDL" gives the
				// brand "Sony".
				String brand = models[position].split(" ")[0];
				// The first equal brand row is used. If no row matches, nothing starts and the
				// list stays open.
				for (int row = 0; row < brands.length; row++) {
					if (brands[row].equals(brand)) {
						BrandDeviceActivity.searchCodes(ModelMoreActivity.this, row, models[position]);
						return;
					}
				}
			}
		});
	}
}
