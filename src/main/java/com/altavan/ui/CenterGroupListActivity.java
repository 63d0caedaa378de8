/*
 * Lists the center group records held in GroupMapViewActivity.cg1, one row per record with device,
 * date and time, status, speed and address. onCreate makes a fresh list, populateData appends one
 * map per record, and a SimpleAdapter binds the map keys to the row's text views.
 */
package com.altavan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.altavan.R;
import com.altavan.data.CenterGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class CenterGroupListActivity extends Activity {
	private ListView centergroupList;
	
	private String DEV_ID="DeviceID";
	private String CENTER_ID="CenterID";
	private String CENTER_DATE="Date";
	private String CENTER_TIME="TIME";
	private String CENTER_STATUS="Status";
	private String CENTER_SPEED="Speed";
	private String CENTER_ADDRESS="Address";
	/**
	 * Static, so it outlives any single instance; onCreate replaces it with a new list before
	 * filling, so rows do not pile up across creations.
	 */
	private static ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
	private SimpleDateFormat sdf1= new SimpleDateFormat( "dd/MM/yyyy",Locale.US);
	private SimpleDateFormat sdf2= new SimpleDateFormat( "HH:mm:ss",Locale.US);
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.center_group_list);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        centergroupList= (ListView) findViewById(R.id.centergrouplist1);
	          
	        list=new ArrayList<HashMap<String, String>>();
	        populateData();
	        
	        SimpleAdapter mAdapter = new SimpleAdapter(this, list, R.layout.group_list_item, new String[] {DEV_ID,CENTER_DATE,CENTER_TIME,CENTER_STATUS,CENTER_SPEED,CENTER_ADDRESS }, new int[] {R.id.vehicletxt1,R.id.datetxt1,R.id.timetxt1,R.id.statustxt1,R.id.speedtxt1,R.id.addresstxt1 });
	        centergroupList.setAdapter(mAdapter);
	        
	 }
	 
	 @Override
	 public Object onRetainNonConfigurationInstance() {
		 // Returns the current list object, which populateData also calls directly.
		 return list;
	 }

	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        super.onSaveInstanceState(outState);
	    }
	    
	    @SuppressWarnings("unchecked")
		private void populateData(){
	    	// This assigns list to itself, so rows are appended to the empty list onCreate just
	    	// created.
	    	list=(ArrayList<HashMap<String, String>>)onRetainNonConfigurationInstance();
	    	List<CenterGroup> centers=GroupMapViewActivity.cg1;   	
	    	Iterator<CenterGroup> itr= centers.iterator();
	    	while(itr.hasNext()){
	    		CenterGroup center=itr.next();
	    		String device=center.getDevice();
			    String status=center.getStatus();
			    String speed=center.getSpeed();
				String address=center.getAddress();
				String date=center.getDate();
				String time=center.getTime();
				// Date and time are joined with one space for the Date column.
				String datetime=date+" "+time;
				HashMap<String,String> centermap=new HashMap<String,String>();
				centermap.put(DEV_ID, device);
				centermap.put(CENTER_DATE,datetime);
				// The TIME key holds the record's combined datetime value, while the Date key
				// above holds date plus time.
				centermap.put(CENTER_TIME, center.getDatetime());
				centermap.put(CENTER_STATUS, status);
				centermap.put(CENTER_SPEED, speed);
				centermap.put(CENTER_ADDRESS, address);
				list.add(centermap);
				
	    	}
		}
	
}
