/*
 * Shows the "More App" screen. The activity inflates activity_seting and fills the listApp
 * ListView through a SettingAdapter. The adapter gets the entries that AppUtils.parseWebsitejson
 * returns for this activity.
 */
package com.om.meditation.calm.relax.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.om.meditation.calm.relax.adapter.SettingAdapter;
import com.om.meditation.calm.relax.android.R;
import com.om.meditation.calm.relax.android.test.alladnetwork.AppUtils;

/** The "More App" list, read from assets/applist.json. */
public class SetingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seting);
		ListView listApp = (ListView) findViewById(R.id.listApp);
		// The list is parsed on each onCreate, on the calling thread.
		listApp.setAdapter(new SettingAdapter(this, AppUtils
				.parseWebsitejson(this)));
	}
}
