/*
 * Shows the vehicles that DashboardActivity loaded as a list and, when one is tapped, fetches that
 * vehicle's position records on a worker thread before opening a map screen. The tap behaviour
 * depends on DashboardActivity.WRAPPER_ID. With "tracking" it requests records between datetime1
 * and datetime2, which the From and To buttons edit through date and time dialogs. With
 * "livetracking" the range header is hidden and only current data is requested. The chosen device
 * and the fetched records go into public static fields so other screens can read them, and
 * onResume clears the selection and redraws the range buttons from the stored strings.
 */
package com.altavan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.Center;
import com.altavan.data.Device;
import com.altavan.data.ListofCenters;
import com.altavan.data.ListofCentersResource;
import com.altavan.data.VehicleLiveTrackingResource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.restlet.resource.ClientResource;

public class DeviceListActivity extends Activity {
	
	/**
	 * Range bounds in the "yyyy/MM/dd:HH:mm:ss" form that sdf3 parses. They are sent as request
	 * parameters and parsed again in onResume and in both button handlers, so any code that writes
	 * them must keep exactly that form.
	 */
	public static String datetime1="";
	public static String datetime2="";
	
	private int PAGING_NUMBER = 20;
	
	private String format = "yyyy/MM/dd";
	public static String devid = "";
	public static String devname = "";
	public static Device selectedDevice;
	private LinearLayout header;
	/**
	 * sdf1 gives the day part of the stored range strings and sdf3 parses the full stored form.
	 * sdf2 and sdf4 give the day-first text shown on the buttons, with sdf4 putting the time on a
	 * second line. Locale.US keeps the digits and separators the same whatever the device locale
	 * is.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat(format,java.util.Locale.US);
	private SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy",java.util.Locale.US);
	private SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy/MM/dd:HH:mm:ss",java.util.Locale.US);
	private SimpleDateFormat sdf4 = new SimpleDateFormat("dd/MM/yyyy \n HH:mm:ss",java.util.Locale.US);
	
	private ListView deviceList;
	private SimpleAdapter mAdapter;
	private HashMap<String, String> devmap;
	/**
	 * Row maps backing the adapter. The field is static so that onRetainNonConfigurationInstance,
	 * and through it populateData, hand back this same object.
	 */
	private static ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	private ArrayList<Device> devices;
	/**
	 * Holds the records from the most recent successful fetch. Each response replaces it rather
	 * than adding to it.
	 */
	public static List<Center> center = new ArrayList<Center>();
	
	/**
	 * Keys for each row map. DEV_NAME, LAST_SEEN_TIME and LAST_SEEN_LOCATION are bound to the
	 * three text views of a row, and DEV_ID is read back in the livetracking branch.
	 */
	private String DEV_ID = "DEVID";
	private String DEV_NAME = "DEVNAME";
	private String LAST_SEEN_TIME = "LASTSEENTIME";
	private String LAST_SEEN_LOCATION = "LASTSEENLOCATION";
	/**
	 * A single progress dialog shared by both tap paths. It is closed by the no-data handler, by
	 * onResume after returning from a map screen, or by onDestroy.
	 */
	private ProgressDialog dialog;
	Button fromButton;
	private Button toButton;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
			header=(LinearLayout)findViewById(R.id.header2);
		
		deviceList = (ListView) findViewById(R.id.deviceListView);
		
		fromButton = (Button) findViewById(R.id.frombtn);
		toButton = (Button) findViewById(R.id.tobtn);
		
		// The default range covers the whole of the current day, from midnight to 23:59:59.
		datetime1 = sdf1.format(new Date())+":00:00:00";
		datetime2 = sdf1.format(new Date())+":23:59:59";
		
		// Live tracking uses no time range, so the header holding the From and To buttons is
		// hidden.
		if(DashboardActivity.WRAPPER_ID.equalsIgnoreCase("livetracking")){
			header.setVisibility(View.GONE);
		}
		
		fromButton.setText("From "+sdf2.format(new Date())+"\n 00:00:00");
		toButton.setText("To "+sdf2.format(new Date())+"\n 23:59:59");
		
		// Empties the static list before populateData appends to it. Without this, every
		// re-creation of the activity would add a second copy of every row.
		list = new ArrayList<HashMap<String, String>>();
		populateData();
		
		
		
		// The adapter keeps a reference to list, which populateData has already filled, so the
		// rows show as soon as the adapter is set.
		mAdapter = new SimpleAdapter(this, list,
				R.layout.list_item,new String[] { DEV_NAME,LAST_SEEN_TIME,LAST_SEEN_LOCATION},  new int[] { R.id.textView1, R.id.textView2,R.id.textView3}   );
		deviceList.setAdapter(mAdapter);

		deviceList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				

				if(DashboardActivity.WRAPPER_ID.equalsIgnoreCase("tracking")) {

					// Created on the UI thread, so handleMessage runs there even though the worker
					// thread sends the message. It covers both an empty result and a failed
					// request: it resets the selection, clears the highlight and closes the
					// progress dialog.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							Toast.makeText(DeviceListActivity.this, "No Data for Specified Device "+devname, Toast.LENGTH_LONG).show();
							devid="";
							devname="";
							selectedDevice=null;
							view.setBackgroundColor(Color.BLACK);
							dialog.dismiss();
						}
					};
					
					try{
						// Highlights the tapped row. onResume or the handler above removes the
						// highlight again.
						view.setBackgroundColor(Color.BLUE);

						SharedPreferences pref = getSharedPreferences(
								"LoginPref", MODE_PRIVATE);
						final String account = pref.getString("account", null);
						final String username = pref.getString("username", null);
						
						
						// The same position indexes both devices and list because populateData
						// adds one row per device in iteration order.
						devid = devices.get(position).getdeviceid();
						selectedDevice= devices.get(position);
						devname=list.get(position).get(DEV_NAME);
						dialog = ProgressDialog.show(DeviceListActivity.this, "", "Loading...", true);
						// The request runs off the UI thread. Its parameters are account,
						// username, device id, range start and range end, in that order.
						new Thread(new Runnable(){
			                public void run(){

									ClientResource centerClientResource = new ClientResource("http://v2.fleet-host.example:8182/app/CenterList");
									centerClientResource.setRetryAttempts(1);
									centerClientResource.setRetryDelay(1000);
									ListofCentersResource centersresource = centerClientResource.wrap(ListofCentersResource.class);
									
									String[] param = {account, username, devid,datetime1,datetime2};
									// centers stays null if retrieve throws, so a failed request
									// takes the same handler path as an empty one.
									ArrayList<Center> centers=null;
									try {
										ListofCenters result=centersresource.retrieve(param);
										System.out.println("result "+result.toString());
										centers=result.getArcenter();
										center=centers;
																				
										
									} catch (Exception e) {
										e.printStackTrace(System.out);
									}
									// The client resource is released before branching, whatever
									// the outcome.
									centerClientResource.release();
									
									// With at least one record the map screen is started. The
									// progress dialog stays up until onResume dismisses it when
									// the user comes back.
									if(centers!=null && centers.size()>0){
										Intent myIntent = new Intent(DeviceListActivity.this,MapViewActivity.class);
							            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							            DeviceListActivity.this.startActivityForResult(myIntent,0);
									}else{
										handler.sendEmptyMessage(0);
									}
											
									
			                }

			             }).start();
					}catch(Exception e){
						e.printStackTrace(System.out);
						Toast.makeText(DeviceListActivity.this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
					}
				}
				else if(DashboardActivity.WRAPPER_ID.equalsIgnoreCase("livetracking")) {


					devid=list.get(position).get(DEV_ID);
					devname=list.get(position).get(DEV_NAME);
					selectedDevice= devices.get(position);
					
					
					SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE);
					final String account = pref.getString("account", null);
					final String username = pref.getString("username", null);
					// Same role as the tracking handler, except that the row is reset to
					// transparent because this branch never highlights it.
					final Handler handler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							Toast.makeText(DeviceListActivity.this, "No Data for Specified Device "+devname, Toast.LENGTH_LONG).show();
							devid="";
							devname="";
							selectedDevice=null;
							view.setBackgroundColor(Color.TRANSPARENT);
							dialog.dismiss();
						}
					};
					devid = devices.get(position).getdeviceid();
					selectedDevice= devices.get(position);
					devname=list.get(position).get(DEV_NAME);
					dialog = ProgressDialog.show(DeviceListActivity.this, "", "Loading...", true);
					new Thread(new Runnable(){
		                public void run(){

								ClientResource centerClientResource = new ClientResource("http://v2.fleet-host.example:8182/app/VehicleLive");
								centerClientResource.setRetryAttempts(1);
								centerClientResource.setRetryDelay(1000);
								VehicleLiveTrackingResource centersresource = centerClientResource.wrap(VehicleLiveTrackingResource.class);
								
								// Live tracking sends only account, username and device id, with
								// no time range.
								String[] param = {account, username, devid};
								ArrayList<Center> centers=null;
								try {
									ListofCenters result=centersresource.retrieve(param);
									System.out.println("result "+result.toString());
									centers=result.getArcenter();
									
									center=centers;
																			
									
								} catch (Exception e) {
									e.printStackTrace(System.out);
								}
								centerClientResource.release();
								// With records present, LiveMapViewActivity is opened instead of
								// MapViewActivity.
								if(centers!=null && centers.size()>0){
									Intent myIntent = new Intent(DeviceListActivity.this,LiveMapViewActivity.class);
						            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						            DeviceListActivity.this.startActivityForResult(myIntent,0);
								}else{
									handler.sendEmptyMessage(0);
								}
								
								
		                }

		             }).start();
				}
			}
		});

		fromButton.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				
				// Builds a date and time dialog preset to the current range start.
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.date_dialog_1,(ViewGroup) findViewById(R.id.dialog_root));
				
				final DatePicker date1 = (DatePicker) layout.findViewById(R.id.datePicker1);
				final TimePicker time1 = (TimePicker) layout.findViewById(R.id.timePicker1);
				
				Date temp = null;
				try {
					temp = sdf3.parse(datetime1);
				} catch (ParseException e) {
					
					e.printStackTrace(System.out);
				}
				
				
				// The year is taken by formatting the date. getMonth is zero-based, which matches
				// the month argument of DatePicker.updateDate.
				int tempyear=Integer.parseInt(new SimpleDateFormat("yyyy").format(temp));
				int tempmonth=temp.getMonth();
				int tempday=temp.getDate();
				
				System.out.println("tempyear: "+tempyear+" tempmonth: "+tempmonth+" tempday: "+tempday);

				date1.updateDate(tempyear, tempmonth, tempday);
				
				time1.setCurrentHour(temp.getHours());
				time1.setCurrentMinute(temp.getMinutes());
				time1.setIs24HourView(true);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(DeviceListActivity.this);
				
				builder.setView(layout);
				
				// On OK the code zero-pads each field to two digits and builds both the stored
				// string and the button text. For example, picker month index 2 becomes 3 and then
				// "03", and minute 5 becomes "05". Seconds are fixed at "00" so the start includes
				// its whole minute.
				builder.setNeutralButton("OK",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
					    
					    String year=date1.getYear()+"";
					    String day;
					    if(date1.getDayOfMonth()<10)
					    	day="0"+date1.getDayOfMonth();
					    else
					    	day=date1.getDayOfMonth()+"";
					    String month;
					    if((date1.getMonth()+1)<10)
						    month="0"+(date1.getMonth()+1);
						    else 
						    month=(date1.getMonth()+1) +"";
					    
					    String minute;
					    if(time1.getCurrentMinute()<10)
						    minute="0"+time1.getCurrentMinute();
						    else 
						    	minute=time1.getCurrentMinute() +"";
					    
					    String hour;
					    if(time1.getCurrentHour()<10)
						    hour="0"+time1.getCurrentHour();
						    else 
						    	hour=time1.getCurrentHour() +"";
					    
					    datetime1 = (year+"/"+month+"/"+day+":"+hour+":"+minute+":"+"00");
					    String myDate = day+"/"+month+"/"+year+"\n"+hour+":"+minute+":"+"00";
					    

					    fromButton.setText("From "+myDate);
					    // This dialog is the DialogInterface parameter of this listener, not the
					    // progress dialog field.
					    dialog.dismiss();
					}
		    	});
				
				
				final AlertDialog alertDialog = builder.create();
				alertDialog.show();
				
			}
			
		});
		
		// Works like the From button but edits datetime2.
		toButton.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				
				LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.date_dialog_1,(ViewGroup) findViewById(R.id.dialog_root));
				
				final DatePicker date1 = (DatePicker) layout.findViewById(R.id.datePicker1);
				final TimePicker time1 = (TimePicker) layout.findViewById(R.id.timePicker1);
				
				Date temp = null;
				try {
					temp = sdf3.parse(datetime2);
				} catch (ParseException e) {
					
					e.printStackTrace(System.out);
				}
				
				
				int tempyear=Integer.parseInt(new SimpleDateFormat("yyyy").format(temp));
				int tempmonth=temp.getMonth();
				int tempday=temp.getDate();
				
				System.out.println("tempyear: "+tempyear+" tempmonth: "+tempmonth+" tempday: "+tempday);

				
				
				date1.updateDate(tempyear, tempmonth, tempday);
				time1.setCurrentHour(temp.getHours());
				time1.setCurrentMinute(temp.getMinutes());
				time1.setIs24HourView(true);
				
				AlertDialog.Builder builder = new AlertDialog.Builder(DeviceListActivity.this);
				
				builder.setView(layout);
				
				builder.setNeutralButton("OK",new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int which) {
					    
					    String year=date1.getYear()+"";
					    String day;
					    if(date1.getDayOfMonth()<10)
					    	day="0"+date1.getDayOfMonth();
					    else
					    	day=date1.getDayOfMonth()+"";
					    String month;
					    if((date1.getMonth()+1)<10)
						    month="0"+(date1.getMonth()+1);
						    else 
						    month=(date1.getMonth()+1) +"";
					    
					    String minute;
					    if(time1.getCurrentMinute()<10)
						    minute="0"+time1.getCurrentMinute();
						    else 
						    	minute=time1.getCurrentMinute() +"";
					    
					    String hour;
					    if(time1.getCurrentHour()<10)
						    hour="0"+time1.getCurrentHour();
						    else 
						    	hour=time1.getCurrentHour() +"";
					    
					    // Seconds are fixed at "59" so the chosen end minute is included in the
					    // range.
					    datetime2 = (year+"/"+month+"/"+day+":"+hour+":"+minute+":"+"59");
					    String myDate = day+"/"+month+"/"+year+"\n"+hour+":"+minute+":"+"59";

					    toButton.setText("To "+myDate);
					    dialog.dismiss();
					}
		    	});
				
				
				final AlertDialog alertDialog = builder.create();
				alertDialog.show();
				
			}
			
		});

	}

	/**
	 * Returns the static row list itself. populateData obtains list through this call.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		
		return DeviceListActivity.list;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
	}

	/**
	 * Clears devid and devname and rebuilds both button labels from the stored range strings in
	 * the two-line sdf4 form.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		devid = "";
		devname="";
		
		Date temp1 = null;
		Date temp2 = null;
		try {
			temp1 = sdf3.parse(datetime1);
			temp2 = sdf3.parse(datetime2);
		} catch (ParseException e) {
			
			e.printStackTrace(System.out);
		}
		
	    fromButton.setText("From "+sdf4.format(temp1));
	    toButton.setText("To "+sdf4.format(temp2));
	    
		// getChildCount counts only the row views currently attached, so only those have their
		// highlight cleared.
		for(int i=0;i<deviceList.getChildCount();i++) {

			deviceList.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);;

		}

		// Closes the progress dialog left open by a tap that went on to a map screen.
		if(dialog!=null)
			dialog.dismiss();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog!=null)
			dialog.dismiss();
	}
	
	/**
	 * Turns each Device in DashboardActivity.devices into one row map. A null description becomes
	 * an empty string and other descriptions are trimmed. If devices is null, the list stays
	 * empty. Any exception is printed and reported with a "Cannot Load Data" toast.
	 */
	private void populateData(){	
		try{

			devices = DashboardActivity.devices;
		
			// This gives back the same static list that onCreate has just emptied, so the rows
			// below are appended to it.
			list = (ArrayList<HashMap<String, String>>)this.onRetainNonConfigurationInstance();
			
			if(devices!=null){
				Iterator<Device> itr = devices.iterator();
				
				while(itr.hasNext()){
					Device dev = itr.next();
					String deviceid=dev.getdeviceid();
					String lsdate = dev.getlastseengps();
					String vehiclename = dev.getvehiclename();
					String status = "";
					System.out.println(dev.getvehiclename()+"");
					if(dev.getDescription()!=null)
						status = dev.getDescription().trim();
						
					devmap = new HashMap<String,String>();
					devmap.put(DEV_ID, deviceid);
					devmap.put(DEV_NAME,vehiclename);
					devmap.put(LAST_SEEN_TIME,lsdate);
					devmap.put(LAST_SEEN_LOCATION,status);
					list.add(devmap);
				}
			}
		}catch(Exception e){
			e.printStackTrace(System.out);
			Toast.makeText(DeviceListActivity.this, "Cannot Load Data", Toast.LENGTH_LONG).show();
		}

	}

}
