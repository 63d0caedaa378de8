/*
 * Screen listing the administration choices from the admin_array resource, with the screen kept
 * on. Tapping row 0 opens AccountAdministrationActivity, and tapping any other row opens
 * DeviceAdministrationActivity.
 */
package com.altavan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.altavan.R;

public class ChooseAdministrationActivity extends Activity {

	private ListView adminList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		adminList = (ListView) findViewById(R.id.adminListView1);
		ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.admin_array));
		adminList.setAdapter(mAdapter);

		adminList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent myIntent = new Intent(ChooseAdministrationActivity.this,
						position == 0 ? AccountAdministrationActivity.class : DeviceAdministrationActivity.class);
				// CLEAR_TOP finishes the activities above an existing instance of the target
				// instead of stacking another one.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});
	}
}
