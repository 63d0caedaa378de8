/*
 * Lists the devices held in DashboardActivity.devices by vehicle name. Tapping a row stores that
 * row's id, name and Device object in static fields and opens AdministrationActivity. populateData
 * builds one row map per device in iteration order, so a row position is also the matching index
 * into devices.
 */
package com.altavan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class DeviceAdministrationActivity extends Activity {

	private ListView deviceList;
	private ArrayList<Device> devices;
	private HashMap<String, String> devmap;
	private SimpleAdapter mAdapter;
	private String DEV_ID = "DEVID"; //ID of the device
	private String DEV_NAME = "DEVNAME"; //vehicle name of the device
	public static String devid = "";
	public static String devname = "";
	
	public static Device selectedDevice;
	
	/**
	 * Static, and replaced by a fresh list on each populateData call, so rows never pile up across
	 * launches.
	 */
	private static  ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.device_administration_list);
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		deviceList = (ListView) findViewById(R.id.device_list2); 

		// Must run before the adapter is built, because it assigns a new list object; an adapter
		// created earlier would keep the old list.
		populateData();
		mAdapter = new SimpleAdapter(this, list,
				android.R.layout.simple_list_item_1, new String[] { DEV_NAME },
				new int[] { android.R.id.text1 });
		deviceList.setAdapter(mAdapter);
		
		deviceList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {


				// position indexes list and devices alike, because both hold one entry per device
				// in the same order.
				devid = list.get(position).get(DEV_ID);
				devname =  list.get(position).get(DEV_NAME);
				selectedDevice = devices.get(position);
				
				Intent myIntent = new Intent(
						DeviceAdministrationActivity.this, AdministrationActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

			}
		});




	}
	
	/**
	 * Copies the shared device list into DEV_ID/DEV_NAME maps for the SimpleAdapter.
	 */
	private void populateData() {
		try {
			devices = DashboardActivity.devices;
			list = new ArrayList<HashMap<String, String>>();
			// A null devices field leaves the list empty, so the screen shows no rows and no
			// error.
			if(devices != null )
			{
				
				Iterator<Device> itr = devices.iterator();
				
				while(itr.hasNext())
				{

					Device dev = itr.next();
					String deviceid =dev.getdeviceid();

					String vehiclename = dev.getvehiclename();
					System.out.println(vehiclename + "");
					devmap = new HashMap<String, String>();
					devmap.put(DEV_ID,	deviceid);
					devmap.put(DEV_NAME, vehiclename);
					list.add(devmap);
				}

			}

		} catch (Exception e) {

			e.printStackTrace(System.out);
			// Any exception while building rows shows "Cannot Load Data" and keeps the rows added
			// so far.
			Toast.makeText(DeviceAdministrationActivity.this, "Cannot Load Data", Toast.LENGTH_LONG).show();
		}

	}
}
