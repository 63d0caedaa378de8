/*
 * Offers two actions for the device chosen in DeviceAdministrationActivity: toggling cut off and
 * renaming the vehicle. Cut off first asks for the login password and compares it with the copy in
 * LoginPref, then fetches the current status from the CutOff service on a worker thread; a
 * UI-thread Handler passes that status to showCutoff, which builds the toggle menu. Renaming sends
 * the new name to the VehicleInfo service the same way. Each worker writes a message field, then
 * signals a Handler so toasts and progress dismissal happen on the UI thread. Back reloads the
 * device list instead of simply closing.
 */
package com.altavan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.CutOffResource;
import com.altavan.data.ListofDevices;
import com.altavan.data.ListofDevicesResource;
import com.altavan.data.VehicleInfoResource;

import org.restlet.resource.ClientResource;

public class AdministrationActivity extends Activity {
	 private ListView adminList;
	 private ProgressDialog dialog1;
	 /**
	  * CUTOFF_MSG holds the status text fetched by the password dialog's worker, read by
	  * showCutoff once the handler fires; MSG_TXT is the toggle outcome shown by showCutoff's
	  * handler.
	  */
	 private String MSG_TXT,CUTOFF_MSG;
     private String MSG_TXT1;
     /**
      * Outcome of the rename request, set on the worker thread before the handler shows it.
      */
     private String MSG_TXT2;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.administration_layout);
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	        
	        adminList = (ListView) findViewById(R.id.adminListView1);         
	        
	        // Positions map as 0 to "Cut Off" and 1 to "Change Vehicle Name", matching the
	        // branches below.
	        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(
              this, android.R.layout.simple_list_item_1,
              new String[]{"Cut Off","Change Vehicle Name"});
	        adminList.setAdapter(mAdapter);
	        adminList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					
					if(position==0){
						SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE); 
						final String account = pref.getString("account", null);
						final String password = pref.getString("password", null);
						final String username = pref.getString("username", null);
						// The device id comes from a static field of DeviceAdministrationActivity,
						// so that screen must have chosen a device first.
						final String devid=DeviceAdministrationActivity.devid;
						 AlertDialog.Builder cutoffbuilder = new AlertDialog.Builder(AdministrationActivity.this);
					     cutoffbuilder.setTitle("Enter Password");
						 cutoffbuilder.setMessage("Enter your Password to Verify");
						 final EditText cutoffpass=new EditText(AdministrationActivity.this);
						 cutoffpass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
						 cutoffbuilder.setView(cutoffpass);
						 cutoffbuilder.setNeutralButton("OK",new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,int which) {
								System.out.println(account+";"+username);
								// Runs on the UI thread once the status fetch finishes, opening
								// the action menu built from CUTOFF_MSG.
								final Handler handler = new Handler() {
									public void handleMessage(Message msg) {
										 showCutoff(account,username,devid);
										 dialog1.dismiss();
								        }
						        	};
								 try{
									 String usedpass=cutoffpass.getText().toString();
                                     // An empty entry gets its own prompt; otherwise the text must
                                     // equal the password saved at login, e.g. a saved "abc"
                                     // accepts only "abc".
                                     if(cutoffpass.length()>0){
									 if(password.equals(usedpass)){	
							         dialog1 = ProgressDialog.show(AdministrationActivity.this, "", "Loading...", true);
					                 new Thread(new Runnable(){
										public void run(){
											
											// Blocking status request; its result is stored before
											// the handler is signalled so showCutoff sees it.
											CUTOFF_MSG=getCutoffStatus(account, username, devid);
											handler.sendEmptyMessage(0);	//Handler - Message Queue
									   }
						              }).start();
					                 // Closes the password dialog while the progress dialog stays
					                 // until the handler runs.
					                 dialog.dismiss();
									 }else{
										 Toast.makeText(AdministrationActivity.this, "Password Doesnot Match", Toast.LENGTH_LONG).show();
									 }
                                     }else{
									   Toast.makeText(AdministrationActivity.this, "Please Enter Password", Toast.LENGTH_LONG).show();
								     }
					            }catch(Exception e){
					            	Toast.makeText(AdministrationActivity.this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
					            }
								
							}
							
	                    });
						 
					  AlertDialog alertDialog = cutoffbuilder.create();
					  alertDialog.show();	
					}else if(position==1){
						
						// Shows MSG_TXT2 on the UI thread after the rename worker finishes.
						final Handler handler = new Handler() {
							public void handleMessage(Message msg) {
								Toast.makeText(AdministrationActivity.this,MSG_TXT2, Toast.LENGTH_SHORT).show();
								 dialog1.dismiss();
						        }
				        };
				    
				    // Prefills the field with the selected device's current name, so leaving it
				    // unchanged resends the same name.
				    String devname=DeviceAdministrationActivity.selectedDevice.getvehiclename();
				    AlertDialog.Builder builder = new AlertDialog.Builder(AdministrationActivity.this);
				    builder.setTitle("Vehicle Name");
					builder.setMessage("Change Vehicle Name");
					final EditText vehiclename=new EditText(AdministrationActivity.this);
					builder.setView(vehiclename);
					vehiclename.setText(devname);
					builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog,int which) {
							SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE); 
				 			final String account = pref.getString("account", null);
				 			final String username = pref.getString("username", null);
				 			try{
				 			
				 			dialog1 = ProgressDialog.show(AdministrationActivity.this, "", "Loading...", true);
				 			
				 			  new Thread(new Runnable(){
								public void run(){
				  
				                                    String inputvehicle=vehiclename.getText().toString();
													ClientResource vehicleClientResource = new ClientResource( "http://v2.fleet-server.example:8182/app/VehicleInfo" );
													VehicleInfoResource vehicleresource = vehicleClientResource.wrap( VehicleInfoResource.class );
													// Parameter order is account, username, device id,
													// new name.
													String[] param={account,username,DeviceAdministrationActivity.devid,inputvehicle};
													
													boolean result = false;
													try {
														// A thrown exception and a false reply both lead to
														// the failure message.
														result = vehicleresource.storeVehicleName(param);
														
														
													}
													catch (Exception e) {
														e.printStackTrace( System.out );
													}
													
													if(result){
														MSG_TXT2="Vehicle Name Successfully Saved";
														
														 
													}else{
														    MSG_TXT2="Vehicle Name Insuccessfully Saved";
													}
													
													// The handler is signalled before the client is
													// released; the message field is already set.
													handler.sendEmptyMessage(0);
									  
													vehicleClientResource.release();
											
							
							       }
					            }).start();
				 			}catch(Exception e){
				 				e.printStackTrace(System.out);
				 				Toast.makeText(AdministrationActivity.this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
				 			}
        
						}
	                });
			  AlertDialog alertDialog = builder.create();
			  alertDialog.show();	
			}           
				}
			});

	 }
	 
	 /**
	  * Builds the cut off menu from the last fetched status. The first item is the opposite
	  * action: "Cut Off Enabled" gives "Disable Cut Off", "Cut Off Disabled" gives "Enable Cut
	  * Off", compared ignoring case. Any other status, including the empty string returned on a
	  * failed fetch, leaves the first item with empty text.
	  */
	 public void showCutoff(final String account,final String username,final String devid){
		 String status=CUTOFF_MSG;
		 String buttontext="";
		if(status.equalsIgnoreCase("Cut Off Enabled")){
			buttontext="Disable Cut Off";
		}
		if(status.equalsIgnoreCase("Cut Off Disabled")){
			buttontext="Enable Cut Off";
		}
		final String btext=buttontext;
		final String[] items = {btext,"Cutoff Status"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Pick a Action");
		builder.setItems(items, new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int item) {
		    		// Created on the UI thread in the click callback; shows MSG_TXT set by the
		    		// toggle worker.
		    		final Handler handler = new Handler() {
		    			public void handleMessage(Message msg) {
		    				Toast.makeText(AdministrationActivity.this,MSG_TXT, Toast.LENGTH_SHORT).show();
		    				dialog1.dismiss();
		    				}
		    		};
		    		// The status item refetches the status and reports it through runOnUiThread
		    		// instead of the handler; every other item is treated as the toggle.
		    		if(items[item].equalsIgnoreCase("Cutoff Status")){
		    			dialog1 = ProgressDialog.show(AdministrationActivity.this, "", "Loading...", true);
		    			new Thread(new Runnable(){
		    				public void run(){
		    					final String myresult=getCutoffStatus(account,username,devid);
		    					runOnUiThread(new Runnable(){
		    						public void run(){
		    							// Text is the selected device object as text followed by "
		    							// is " and the status.
		    							Toast.makeText(AdministrationActivity.this, DeviceAdministrationActivity.selectedDevice+" is "+myresult, Toast.LENGTH_LONG).show();
		    							dialog1.dismiss();
		    						}
		    					});
		    				}
		    			}).start();
		    		}else{
		    		try{
		         			
		         			dialog1 = ProgressDialog.show(AdministrationActivity.this, "", "Loading...", true);
		         			
		         			  new Thread(new Runnable(){
		      					public void run(){
		       				           
		  								ClientResource cutoffClientResource = new ClientResource( "http://v2.fleet-server.example:8182/app/CutOff" );
		      							cutoffClientResource.setRetryAttempts( 1 );
		      							cutoffClientResource.setRetryDelay( 1000 );
		      							CutOffResource cutoffresource = cutoffClientResource.wrap( CutOffResource.class );
		      							// The chosen menu label itself is the fourth parameter, so
		      							// the server receives "Enable Cut Off" or "Disable Cut
		      							// Off" as the action.
		      							String[] param={account,username,devid,btext};
		      							boolean result=false;
		      							try {
		      								// No return value is used; success means only that no
		      								// exception was thrown.
		      								cutoffresource.sendCutoff(param);
		      								result=true;
		      								
		      							}
		      							catch (Exception e) {
		      								e.printStackTrace( System.out );
		      							}
		      							
		      							if(result){
		      								MSG_TXT="SUCCESS!";
		      								
		      							}else{
		      								MSG_TXT="INSUCCESSFUL CUTOFF OPERATION!";
		      							}
		      							handler.sendEmptyMessage(0);	//Handler - Message Queue
		      							cutoffClientResource.release();
	                              	   }
				 		         }).start();
		         			
		         		}catch (Exception e) {
		         			e.printStackTrace(System.out);
		         			Toast.makeText(AdministrationActivity.this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
		         				
		         				
		         		}
		    	}
		    }
		});
		AlertDialog alert = builder.create();
		
		alert.show();
	}
	
	/**
	 * Blocking request for the device's cut off status, returning the server's text or the empty
	 * string when the request throws. It is called from worker threads, so the UI thread is not
	 * held during the round trip.
	 */
	public  String getCutoffStatus(String account,String username,String devid){
		String result="";
		try{
		// Same endpoint and retry policy as the toggle request: one retry after one second.
		ClientResource cutoffClientResource = new ClientResource( "http://v2.fleet-server.example:8182/app/CutOff" );
		cutoffClientResource.setRetryAttempts( 1 );
		cutoffClientResource.setRetryDelay( 1000 );
		CutOffResource cutoffresource = cutoffClientResource.wrap( CutOffResource.class );
		String[] param={account,username,devid};
		try {
			result = cutoffresource.getCutOffStatus(param);
		}
		catch (Exception e) {
			e.printStackTrace( System.out );
		}
		System.out.println("result: "+result);
		cutoffClientResource.release();
		
	}catch(Exception e){
		e.printStackTrace( System.out );
		Toast.makeText(this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();				
	}
	return result;
		
	}
	
	 /**
	  * Reloads the device list before leaving this screen. The worker clears
	  * DashboardActivity.devices first, so a failed request leaves it null; a non-empty list opens
	  * ChooseAdministrationActivity with CLEAR_TOP, while null or empty makes the handler show an
	  * error and finish this activity.
	  */
	 public void getDatafromServer(){
		 final Handler handler = new Handler() {
	            public void handleMessage(Message msg) {
	                Toast.makeText(AdministrationActivity.this, "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
					dialog1.dismiss();
					finish();
					  }
	         
		};
	 		dialog1 = ProgressDialog.show(AdministrationActivity.this, "", "Loading...", true);
	 			  
	 			  new Thread(new Runnable(){
							public void run(){
								DashboardActivity.devices=null;
								SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE); 
                            	String account = pref.getString("account", null);
					 			String username = pref.getString("username", null);
								ClientResource deviceClientResource = new ClientResource( "http://v2.fleet-server.example:8182/app/DeviceList" );
								ListofDevicesResource deviceresource = deviceClientResource.wrap( ListofDevicesResource.class );
								// Account and username identify whose devices are listed.
								String[] accuser={ account, username };
								
								try {
								 ListofDevices result = deviceresource.retrieve( accuser );
								 DashboardActivity.devices=result.getArdevice();
								} catch (Exception e) {
									e.printStackTrace( System.out );
								}
								 
								  // Both null (failed request) and an empty list take the error
								  // path.
								  if(DashboardActivity.devices!=null&&DashboardActivity.devices.size()>0){
								    	
								      Intent myIntent = new Intent(AdministrationActivity.this, ChooseAdministrationActivity.class);
							          myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							          startActivityForResult(myIntent, 0);
							          dialog1.dismiss();
					              }else{
					              	handler.sendEmptyMessage(0);
					              }
							
									  
									deviceClientResource.release();					
							
							
					   }
						}
			).start();

		 }
	 
	 @Override
 	public boolean onKeyDown( int keyCode, KeyEvent event ) {
  		// Back is consumed: returning true stops the default finish, and the reload decides where
  		// to go.
  		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			getDatafromServer();
			return true;
  		}

 		return super.onKeyDown( keyCode, event );
 	}
	    
}
