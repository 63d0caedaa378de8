/*
 * Shows the device groups held in DashboardActivity.devicegroups as a list and lets the user pick
 * a from/to time window through two date-and-time dialogs. The window is kept in the static
 * strings datetime1 and datetime2 in the yyyy/MM/dd:HH:mm:ss pattern. onCreate sets them to the
 * whole of today, the dialogs rewrite them, and onResume parses them again to relabel the buttons.
 * Tapping a group stores its id in the static groupid. A background thread then sends account,
 * username, group id and both window ends to the remote center-group list service. A non-empty
 * result is kept in the static centergroup and opens GroupMapViewActivity; an empty or failed
 * result shows a toast through a Handler.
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
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TimePicker;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.CenterGroup;
import com.altavan.data.DeviceGroup;
import com.altavan.data.ListofCenterGroupsResource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.restlet.resource.ClientResource;

public class GroupListActivity extends Activity {
	
	private String format = "yyyy/MM/dd";
    /**
     * sdf1 gives the date part of the window strings, sdf2 the date shown on the buttons at start,
     * sdf3 parses full window strings, and sdf4 turns them back into two-line button labels.
     */
    private SimpleDateFormat sdf1=new SimpleDateFormat(format, Locale.US);
    private SimpleDateFormat sdf2=new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private SimpleDateFormat sdf3=new SimpleDateFormat("yyyy/MM/dd:HH:mm:ss", Locale.US);
    private SimpleDateFormat sdf4=new SimpleDateFormat("dd/MM/yyyy \n HH:mm:ss", Locale.US);
    
    /**
     * Window ends are shared as statics; the from end is written with seconds 00 and the to end
     * with seconds 59.
     */
    public static String datetime1 ="";
    public static String datetime2 ="";	

    private ListView groupList;
    private Button fromButton;
    private Button toButton;
	private SimpleAdapter mAdapter;
	private HashMap<String, String> groupmap;
	/**
	 * Set when a row is tapped and cleared again by the handler when the service returns no
	 * groups.
	 */
	public static String groupid = "";
	private String GROUP_ID = "GROUPID";
	
	/**
	 * Holds the last non-empty result of the service call, assigned before the map screen is
	 * started.
	 */
	public static List<CenterGroup> centergroup = new ArrayList<CenterGroup>();

	private ProgressDialog dialog;
	/**
	 * Adapter rows, each map holding one group id under the GROUP_ID key.
	 */
	private static ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String, String>>();

	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
		//Keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		groupList = (ListView) findViewById(R.id.grouplistview1);
		
		//Intialise DateTime
        fromButton = (Button)findViewById(R.id.frombtn2);
        toButton = (Button)findViewById(R.id.tobtn2);        
        
        // For a date part d, the window starts as d:00:00:00 to d:23:59:59, covering the whole
        // day.
        datetime1=sdf1.format(new Date())+":00:00:00";  
        datetime2=sdf1.format(new Date())+":23:59:59";          
        fromButton.setText("From "+sdf2.format(new Date())+"\n 00:00:00");
        toButton.setText("To "+sdf2.format(new Date())+"\n 23:59:59"); 
       
		// The static list is replaced before populateData appends to it; without this, rows left
		// from an earlier instance would stay and each group would show up again.
		list = new ArrayList<HashMap<String, String>>();
		populateData();		
		// Binds the GROUP_ID value of each map to text1 of the platform's one-line row layout.
		mAdapter = new SimpleAdapter(this, list, android.R.layout.simple_list_item_1,
	            	new String[] { GROUP_ID }, new int[] { android.R.id.text1 });
		groupList.setAdapter(mAdapter);
        // Notify the list that its data has changed
        mAdapter.notifyDataSetChanged();

		groupList.setOnItemClickListener(new OnItemClickListener(){
			
			public void onItemClick (AdapterView<?> parent, final View view, int position, long id) {
            	
				// Built here on the UI thread so handleMessage runs there; the worker only sends
				// it an empty message when no groups come back, and it then toasts, clears groupid
				// and closes the progress dialog.
				final Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						Toast.makeText(GroupListActivity.this, "No Data for Specified Group " + groupid, Toast.LENGTH_LONG).show();
						groupid = "";
						dialog.dismiss();
					}
				};				
				
				// Highlights the tapped row; onResume resets visible rows to transparent.
				view.setBackgroundColor(Color.BLUE);
				groupid= list.get(position).get(GROUP_ID);
				
				// Get login details from SharedPreferences
				SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE);
				final String account = pref.getString("account", null);
				final String username = pref.getString("username", null);
				
				try{
				   // Closed by the handler on no data, or by onResume or onStop once the map
				   // screen has been shown.
				   dialog = ProgressDialog.show(GroupListActivity.this, "", "Loading...", true);
				   new Thread(new Runnable(){
				   public void run(){
				   
				   // Client allows one retry after a 1000 ms delay.
				   final ClientResource centerGroupClientResource = new ClientResource("http://v2.fleet.example:8182/app/CenterGroupList");	
				   centerGroupClientResource.setRetryAttempts(1);
				   centerGroupClientResource.setRetryDelay(1000);
				   
				   // wrap returns a proxy so that retrieve below becomes a remote call on this
				   // resource.
				   final ListofCenterGroupsResource centergroupsresource = centerGroupClientResource.wrap(ListofCenterGroupsResource.class);
				   ArrayList<CenterGroup> centerGroups = null;
				   // Parameter order is account, username, group id, window start, window end.
				   String [] param = {account, username , groupid, datetime1, datetime2};
				   try{
					   // Any exception leaves centerGroups null, which sends control to the toast
					   // branch below.
					   centerGroups = centergroupsresource.retrieve(param).getArcentergroup();
					   centergroup = centerGroups;
				   }catch (Exception e){
					   e.printStackTrace(System.out);
				   }				  
				   // Released whether the call succeeded or not.
				   centerGroupClientResource.release();
					if ((centerGroups!= null) && centerGroups.size()>0){
						Intent myIntent= new Intent(GroupListActivity.this, GroupMapViewActivity.class);
						myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(myIntent, 0);	
					}else{
						handler.sendEmptyMessage(0);
					}		  			   			   			   			   
				 }
			 }).start();		
			 }catch (Exception e){
				 e.printStackTrace(System.out);	
				 Toast.makeText(GroupListActivity.this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
			 } 
            }
        });  
		
		//From Button
        fromButton.setOnClickListener(new OnClickListener(){
       	public void onClick(View v){
       		        	
       	   // Inflates the dialog layout holding one date picker and one time picker.
       	   LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
  		   View layout = inflater.inflate(R.layout.date_dialog_1,
		   (ViewGroup) findViewById(R.id.dialog_root));  		   
  		   final DatePicker date1 = (DatePicker) layout.findViewById(R.id.datePicker1);
  		   final TimePicker time1 = (TimePicker) layout.findViewById(R.id.timePicker1);
  		   
  		   Date temp = null;
  		   try {
  			   // The current from value is parsed so that the pickers open on it.
  			   temp=sdf3.parse(datetime1);
  		   }catch (ParseException e) {
  			   e.printStackTrace(System.out);
  		   }
  		   
  		   // The year comes from formatting; Date.getMonth is zero-based like DatePicker's month,
  		   // so it passes unchanged.
  		   int tempyear = Integer.parseInt(new SimpleDateFormat("yyyy").format(temp));
  		   int tempmonth = temp.getMonth();
  		   int tempday = temp.getDate();
  		   System.out.println("tempyear: "+tempyear+" tempmonth: "+tempmonth+" tempday: "+tempday);
  		   
  		   date1.updateDate(tempyear,tempmonth,tempday);		   
  		   
  		   time1.setCurrentHour(temp.getHours());
  		   time1.setCurrentMinute(temp.getMinutes());
  		   // 24-hour view matches the HH field of the stored pattern.
  		   time1.setIs24HourView(true);
  		  		   		   
  		   AlertDialog.Builder builder = new AlertDialog.Builder(GroupListActivity.this);  		   
  		       // Set the view that builder will use
  		   builder.setView(layout);
  		       // Add button
  		   builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

  		    @Override
  		    public void onClick(DialogInterface dialog, int which) {
  		     // Getting value from DatePicker
  		     String year = date1.getYear() + "";
  		     
  		     String day = "";
  		     // Each field is zero-padded to two digits so the result parses with sdf3; for example
  		     // day 7 becomes "07" and picker month 0 becomes "01".
  		     if(date1.getDayOfMonth()<10)
  		    	 day = "0" + date1.getDayOfMonth() + "";
  		     else
  		    	 day = date1.getDayOfMonth() + "";
  		     
  		     String month ="";
  		     if((date1.getMonth()+1)<10)
  		    	 month = "0" + (date1.getMonth()+1)+ "";
  		     else
  		    	 month = (date1.getMonth()+1) + "";
  		     
  		     String minute = "";
  		     if(time1.getCurrentMinute()<10)
   		    	 minute = "0" + time1.getCurrentMinute();
   		     else
   		    	 minute = time1.getCurrentMinute().toString();
  		     
  		     String hour = "";
  		     if(time1.getCurrentHour()<10)
    		    	hour = "0" + time1.getCurrentHour();
    		 else
    			 hour = time1.getCurrentHour().toString();
  	
  		     // Seconds are fixed at 00 so the chosen starting minute is fully inside the window.
  		     datetime1 = year+"/"+month+"/"+day+":"+hour+":"+minute+":"+"00";
  		     // Label puts day first, matching what sdf4 produces in onResume.
  		     String myDate = day+"/"+month+"/"+year+"\n"+hour+":"+minute+":"+"00";          
 	         fromButton.setText("From "+myDate);        	 
  		     dialog.dismiss();
  		    }
  		   });		   
  		   AlertDialog alertDialog = builder.create();
  		   alertDialog.show();		   	   		
       }
       });	 


        toButton.setOnClickListener(new OnClickListener(){
        	public void onClick(View v){
       
    	   LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
   		   View layout = inflater.inflate(R.layout.date_dialog_1,
   		   (ViewGroup) findViewById(R.id.dialog_root)); 
    		   final DatePicker date1 = (DatePicker) layout.findViewById(R.id.datePicker1);
    		   final TimePicker time1 = (TimePicker) layout.findViewById(R.id.timePicker1);

    		   Date temp = null;
    		   try {
    			   // Same steps as the from dialog, but the pickers start from datetime2.
    			   temp=sdf3.parse(datetime2);
    		   }catch (ParseException e) {
    			   e.printStackTrace(System.out);
    		   }
    		   
    		   int tempyear = Integer.parseInt(new SimpleDateFormat("yyyy").format(temp));
   		       int tempmonth = temp.getMonth();
    		   int tempday = temp.getDate();
    		   System.out.println("tempyear: "+tempyear+" tempmonth: "+tempmonth+" tempday: "+tempday);
    		   
    		   date1.updateDate(tempyear,tempmonth,tempday);
    		   time1.setCurrentHour(temp.getHours());
     		   time1.setCurrentMinute(temp.getMinutes());
     		   time1.setIs24HourView(true);

    		   AlertDialog.Builder builder = new AlertDialog.Builder(GroupListActivity.this);    		   
    		       // Set the view that builder will use
    		   builder.setView(layout);
    		       // Add button
    		   builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

    		    @Override
    		    public void onClick(DialogInterface dialog, int which) {
    		     // Getting value from DatePicker
    		     String year = date1.getYear() + "";
    		     
    		     String day = "";
    		     if(date1.getDayOfMonth()<10)
    		    	 day = "0" + date1.getDayOfMonth() + "";
    		     else
    		    	 day = date1.getDayOfMonth() + "";
    		     
    		     String month ="";
    		     if((date1.getMonth()+1)<10)
    		    	 month = "0" + (date1.getMonth()+1)+ "";
    		     else
    		    	 month = (date1.getMonth()+1) + "";  

    		     String minute = "";
    		     if(time1.getCurrentMinute()<10)
      		    	 minute = "0" + time1.getCurrentMinute();
      		     else
      		    	 minute = time1.getCurrentMinute().toString();
     		     
     		     String hour = "";
     		     if(time1.getCurrentHour()<10)
       		    	hour = "0" + time1.getCurrentHour();
       		     else
       		    	hour = time1.getCurrentHour().toString();   		     
 
    		     // Seconds are fixed at 59 so the chosen ending minute is fully inside the window.
    		     datetime2 = year+"/"+month+"/"+day+":"+hour+":"+minute+":"+"59";
    		     String myDate = day+"/"+month+"/"+year+"\n"+hour+":"+minute+":"+"59";          
   	             toButton.setText("To "+myDate);  
    		     dialog.dismiss();
    		    }
    		   });
    		   
    		   AlertDialog alertDialog = builder.create();
    		   alertDialog.show();		   
            	
        	}
        });       
	}

	@Override
	public Object onRetainNonConfigurationInstance(){
		// Hands the current row list to a recreated activity; populateData also calls this
		// directly to obtain list.
		return list;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Date temp1 = null;
		Date temp2 = null;  		   		
 		try {
 		   // Both ends are parsed and reformatted with sdf4 so the labels match the stored strings
 		   // after returning from another screen.
 		   temp1=sdf3.parse(datetime1);
  		   temp2=sdf3.parse(datetime2);
 		}catch (ParseException e) {
 		   e.printStackTrace(System.out);
 		}	        
 		fromButton.setText("From "+sdf4.format(temp1));
    	toButton.setText("To "+sdf4.format(temp2));
    	
		// Only rows currently on screen are children, so only those lose the blue tap highlight.
		for (int i=0; i<groupList.getChildCount();i++){
			groupList.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
		}
		// Closes the loading dialog still open when the map screen was started.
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
		// Dismissed here so the progress dialog does not stay attached to an activity that is no
		// longer visible.
		if(dialog!=null)
			dialog.dismiss();		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void populateData(){
		// Here this returns list itself, so the loop below appends one row per device group to the
		// list the adapter will use.
		list = (ArrayList<HashMap<String, String>>) onRetainNonConfigurationInstance();
		
		try {
			// If DashboardActivity.devicegroups is null, the iterator call throws and the catch
			// shows a toast, leaving the list without rows.
			ArrayList<DeviceGroup> devicegroups = DashboardActivity.devicegroups;
			Iterator<DeviceGroup> itr = devicegroups.iterator();
		
			while (itr.hasNext()){
				DeviceGroup devgroup = itr.next();
				String groupid = devgroup.getId();			
				groupmap = new HashMap<String, String>();
				groupmap.put(GROUP_ID, groupid);
				list.add(groupmap);			
			}
		} catch (Exception e) {
			Toast.makeText(GroupListActivity.this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
			e.printStackTrace(System.out);
		}	
	}


}
