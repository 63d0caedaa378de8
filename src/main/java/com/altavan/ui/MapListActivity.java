/*
 * Shows center records (date, status, speed, address) for a device, starting from the records in
 * MapViewActivity.center1. A footer row loads the next page from a REST service. A footer click
 * takes the date of the last row and reformats it, then a worker thread requests records for the
 * stored account and username, DeviceListActivity.devid, and the range from that date to
 * DeviceListActivity.datetime2. The worker answers through one of two handlers created on the UI
 * thread: one appends rows and refreshes the adapter, the other reports that there is no more
 * data. The static row list is shared by populateData, the adapter and the paging path.
 */
package com.altavan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.Center;
import com.altavan.data.ListofCenters;
import com.altavan.data.ListofCentersResource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.restlet.resource.ClientResource;

public class MapListActivity  extends Activity{
	/**
	 * The adapter keeps a reference to this list object, so it is reassigned only before the
	 * adapter is built and is only appended to afterwards.
	 */
	private static ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private ListView centerList;
	private int PAGING_NUMBER = 20;
	private String CENTER_ID = "CenterID";
	private String CENTER_DATE = "Date";
	private String CENTER_TIME = "TIME";
	private String CENTER_STATUS = "Status";
	private String CENTER_SPEED = "Speed";
	private String CENTER_ADDRESS = "Address";
	private LinearLayout footer;
	private ArrayList<Center> footercenters;
	private ProgressDialog dialog;
	private SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	/**
	 * sdf3 reads the row date text, and sdf2 rewrites it in the year-first form used for the
	 * paging request. Locale.US keeps month names in English on any device locale.
	 */
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd:HH:mm:ss", Locale.US);
	private SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MMM-yy HH:mm:ss Z", Locale.US);
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapdetails);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		centerList = (ListView) findViewById(R.id.centerListView);
		

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.loading_view, null, false);


        footer = (LinearLayout) v.findViewById(R.id.loadinglayout1);

        // The footer is added before setAdapter is called at the end of onCreate, which older
        // Android versions require.
        centerList.addFooterView(footer);
		// populateData appends to this new list, because onRetainNonConfigurationInstance returns
		// this same object.
		list = new ArrayList<HashMap<String, String>>();

		populateData();
		final SimpleAdapter mAdapter = new SimpleAdapter(this, list, R.layout.detail_list_item, new String[] {CENTER_DATE, CENTER_TIME, CENTER_STATUS, CENTER_SPEED, CENTER_ADDRESS}, new int[] {R.id.datetxt1, R.id.timetxt1, R.id.statustxt1, R.id.speedtxt1, R.id.addresstxt1});
		// The footer appears only when the first page has at least 100 rows, so 99 rows hide it
		// and 100 rows show it.
		if (list.size() < 100)
			footer.setVisibility(View.GONE);
		else
			footer.setVisibility(View.VISIBLE);
		footer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The footer is visible only with at least 100 rows, so the list is non-empty here
				// and the last row supplies the paging date.
				int myLength = list.size();

				HashMap<String, String> map = list.get(myLength-1);
				String pagingdate = map.get(CENTER_DATE);
				Date paginglong = null;
				try {
					paginglong = sdf3.parse(pagingdate);
				} catch (ParseException e1) {
					e1.printStackTrace(System.out);
					// If the date cannot be parsed, the click is ignored and no request is sent.
					return;
				}
				final String pagingdt = sdf2.format(paginglong);
				final SharedPreferences pref = getSharedPreferences(LoginPage.PREFS_NAME, MODE_PRIVATE);
				// These are the values LoginPage saved after a successful check; each is null if
				// nothing was stored.
				final String account = pref.getString(LoginPage.PREF_Account, null);
				final String username = pref.getString(LoginPage.PREF_USERNAME, null);
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						Toast.makeText(MapListActivity.this, "No More Data for Specified Device ", Toast.LENGTH_LONG).show();
						dialog.dismiss();
					}
				};
				final Handler nextPageHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// The worker sets footercenters before sending this message. The new rows
						// are appended at the end, and notifyDataSetChanged makes the list redraw
						// them.
						for (Iterator<Center> itr = footercenters.iterator(); itr.hasNext();)
						{
							Center center = itr.next();
							String status = center.getStatus();
							String speed = center.getSpeed();
							String address = center.getAddress();
							HashMap<String, String> centermap = new HashMap<String, String>();
							centermap.put(CENTER_DATE, center.getDatetime());
							centermap.put(CENTER_STATUS, status);
							centermap.put(CENTER_SPEED, speed);
							centermap.put(CENTER_ADDRESS, address);
							list.add(centermap);
						}
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				};

				try {
					dialog = ProgressDialog.show(MapListActivity.this, "", 
							"Loading...", true);
					Thread nextPage = new Thread(new Runnable() {
						public void run() {
							ClientResource clientResource = new ClientResource("http://tracker.example:8182/app/CenterList");
							clientResource.setRetryAttempts(1);
							clientResource.setRetryDelay(1000);
							ListofCentersResource centersresource = clientResource.wrap(ListofCentersResource.class);
							// The server receives the values by position: account, username,
							// device id, start date taken from the last row, and end date.
							String[] centerparam = {account, username, DeviceListActivity.devid, pagingdt, DeviceListActivity.datetime2};
							try {
								System.out.println("pagingdt: "+pagingdt);
								// A null list from the server, or any exception, leaves
								// footercenters null, and the worker then sends the no-more-data
								// message.
								ListofCenters result = centersresource.retrieve(centerparam);
								footercenters = result.getArcenter();

							} catch (Exception e) {
								e.printStackTrace(System.out);
								footercenters = null;
							}
							clientResource.release();
							if (footercenters == null) {
								handler.sendEmptyMessage(0);
							} else {
								nextPageHandler.sendEmptyMessage(0);
							}
						}});
					nextPage.start();		
				} catch(final Exception e1) {
					System.out.println(System.out);

				}	
			}
		});
		centerList.setAdapter(mAdapter);
	}

	public Object onRetainNonConfigurationInstance() {
		return list;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	/**
	 * Appends one row per center in MapViewActivity.center1 to list. It must run before the
	 * adapter is created.
	 */
	private void populateData() {
		list = (ArrayList<HashMap<String, String>>) onRetainNonConfigurationInstance();
		List<Center> centers = MapViewActivity.center1;
		
		for (Iterator<Center> itr = centers.iterator(); itr.hasNext();)
		{
			Center center = itr.next();
			String status = center.getStatus();
			String speed = center.getSpeed();
			String address = center.getAddress();
			HashMap<String, String> centermap = new HashMap<String, String>();
			centermap.put(CENTER_DATE, center.getDatetime());
			centermap.put(CENTER_STATUS, status);
			centermap.put(CENTER_SPEED, speed);
			centermap.put(CENTER_ADDRESS, address);
			list.add(centermap);
		}
	}
}
