/*
 * Shows live tracking records for one device as a list of date, status, speed and address rows,
 * refreshed on a timer. onCreate fills the rows from LiveMapViewActivity.livecenter and schedules
 * the first refresh 40 seconds later. Each syncTask tick calls update, which fetches the device's
 * records on a worker thread, posts a message so the UI thread rebuilds the rows, then reschedules
 * syncTask. The button toggles between stopping the timer and restarting it with the rate typed in
 * the text field.
 */
package com.altavan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.altavan.R;
import com.altavan.data.Center;
import com.altavan.data.ListofCenters;
import com.altavan.data.VehicleLiveTrackingResource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.restlet.resource.ClientResource;

public class LiveMapListActivity extends Activity {

	private List<Center> livecenters;
	/**
	 * Row data shared with the SimpleAdapter; populateData clears and refills this same object.
	 */
	private static ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	/**
	 * Map keys linking row fields to the adapter's views.
	 */
	private String CENTER_ID = "CenterID";
	private String CENTER_DATE = "Date";
	private String CENTER_TIME = "TIME";
	private String CENTER_STATUS = "Status";
	private String CENTER_SPEED = "Speed";
	private String CENTER_ADDRESS = "Address";
	private SimpleDateFormat sdf1, sdf2, sdf3;
	private ListView centerList;
	private EditText refreshtxt;
	private Button refreshbtn;
	private SimpleAdapter mAdapter;
	private ProgressDialog dialog;
	/**
	 * Refresh period in seconds, multiplied by 1000 when posted.
	 */
	public static int REFRESH_RATE;

	private Handler mHandler = new Handler();

	/**
	 * One tick: fetch if no loading dialog is showing, otherwise just reschedule, so ticks do not
	 * start overlapping fetches.
	 */
	private Runnable syncTask = new Runnable() {

		public void run() {
			if (dialog == null || !dialog.isShowing()) {
				update();
			} else {
				mHandler.removeCallbacks(syncTask);
				mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);
			}

		}

	};

	public LiveMapListActivity() {
		super();
		sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		sdf2 = new SimpleDateFormat("yyyy/MM/dd:HH:mm:ss", Locale.US);
		sdf3 = new SimpleDateFormat("dd-MMM-yy HH:mm:ss Z", Locale.US);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_map_details);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		centerList = (ListView) findViewById(R.id.livecenterListView);
		refreshtxt = (EditText) findViewById(R.id.refreshratetxt);
		refreshbtn = (Button) findViewById(R.id.refreshbtn4);
		centerList.requestFocus();

		// Default rate 40 makes the first fetch run 40000 ms after creation.
		refreshtxt.setText("40");
		refreshbtn.setText(R.string.stop);

		this.livecenters = LiveMapViewActivity.livecenter;
		list = new ArrayList<HashMap<String, String>>();
		populateData();
		REFRESH_RATE = Integer
				.parseInt(refreshtxt.getText().toString());
		mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);
		// The adapter holds the same list object that populateData refills.
		mAdapter = new SimpleAdapter(this, list, R.layout.detail_list_item,
				new String[] { CENTER_DATE, CENTER_TIME, CENTER_STATUS,
						CENTER_SPEED, CENTER_ADDRESS }, new int[] {
						R.id.datetxt1, R.id.timetxt1, R.id.statustxt1,
						R.id.speedtxt1, R.id.addresstxt1 });

		centerList.setAdapter(mAdapter);
		refreshbtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String status = refreshbtn.getText().toString();
				// Matches literal "stop" and "refresh", so the string resources must produce these
				// words.
				if (status.equalsIgnoreCase("stop")) {
					stop();
					refreshbtn.setText(R.string.refresh);
				} else if (status.equalsIgnoreCase("refresh")) {
					try {
						// Invalid input leaves the previous REFRESH_RATE unchanged.
						REFRESH_RATE = Integer.parseInt(refreshtxt.getText().toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);
					refreshbtn.setText(R.string.stop);
				}

			}
		});

	}

	private void update() {
		SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE);
		final String account = pref.getString("account", null);
		final String username = pref.getString("username", null);
		// Created on the UI thread, so rows are rebuilt and the adapter notified there.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {

				populateData();
				mAdapter.notifyDataSetChanged();

			}
		};
		try {
			dialog = ProgressDialog.show(this, "", "Loading...", true);
			new Thread(new Runnable() {
				public void run() {

					ClientResource centerClientResource = new ClientResource(
							"http://v2.fleetserver.example:8182/app/VehicleLive");
					centerClientResource.setRetryAttempts(1);
					centerClientResource.setRetryDelay(1000);
					VehicleLiveTrackingResource centersresource = centerClientResource
							.wrap(VehicleLiveTrackingResource.class);
					// Parameters by position: account, username and the device id from
					// DeviceListActivity.
					String[] param = new String[] { account, username,
							DeviceListActivity.devid };
					ArrayList<Center> centers = null;
					try {
						ListofCenters result = centersresource.retrieve(param);
						centers = result.getArcenter();
						// Rows are replaced only on success; a failed fetch keeps the old records.
						livecenters = centers;

					} catch (Exception e) {
						e.printStackTrace(System.out);

					}

					centerClientResource.release();

					if (centers != null) {
						handler.sendEmptyMessage(0);
						dialog.dismiss();
					}

					// Rescheduled after every fetch, successful or not.
					mHandler.removeCallbacks(syncTask);
					mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);
					dialog.dismiss();
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}
	}

	private void stop() {
		mHandler.removeCallbacks(syncTask);
	}

	/**
	 * Returns the live row list, which populateData reads through this method.
	 */
	public Object onRetainNonConfigurationInstance() {
		return list;
	}

	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	private void populateData() {

		ArrayList<HashMap<String, String>> listold = (ArrayList<HashMap<String, String>>) onRetainNonConfigurationInstance();

		if (listold != null && listold.size() > 0) {
			list = listold;
		}
		// Clearing and refilling in place, rather than replacing the list, lets
		// notifyDataSetChanged show the new rows.
		list.clear();
		HashMap<String, String> centermap;
		String address = null;
		for (Iterator<Center> itr = livecenters.iterator(); itr.hasNext();) {
			Center center = itr.next();

			String status = center.getStatus();
			String speed = center.getSpeed();
			address = center.getAddress();
			centermap = new HashMap<String, String>();
			centermap.put(CENTER_DATE, center.getDatetime());
			centermap.put(CENTER_STATUS, status);
			centermap.put(CENTER_SPEED, speed);
			centermap.put(CENTER_ADDRESS, address);
			list.add(centermap);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back cancels the pending tick before the default back handling.
			mHandler.removeCallbacks(syncTask);

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stop();
	}

}
