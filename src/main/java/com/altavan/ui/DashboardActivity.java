/*
 * Shows a dashboard of tiles that fetch data from a REST server and open the next screen. On
 * creation it checks the saved login and sends the user to LoginPage if the account, username or
 * password is missing. The tracking, live tracking and admin tiles fetch the device list, and the
 * group tile fetches the device group list. Each fetch runs on its own thread, and an empty or
 * failed result reaches a UI-thread Handler that shows a toast. Results go into the static devices
 * and devicegroups fields, and DeviceAdministrationActivity reads devices from there.
 * onConfigurationChanged repeats the whole setup after re-inflating the layout.
 */
package com.altavan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.Device;
import com.altavan.data.DeviceGroup;
import com.altavan.data.ListofDeviceGroupsResource;
import com.altavan.data.ListofDevicesResource;

import java.util.ArrayList;

import org.restlet.engine.Engine;
import org.restlet.ext.jackson.JacksonConverter;
import org.restlet.resource.ClientResource;

public class DashboardActivity extends Activity {

	private LinearLayout livetrackingLayout;
	/**
	 * One progress dialog shared by every tile; each click replaces it. The worker thread, the
	 * failure Handler, onResume and onPause may all dismiss it, so it can be dismissed more than
	 * once.
	 */
	public static ProgressDialog dialog;

	private LinearLayout trackingLayout;
	private LinearLayout groupLayout;
	private LinearLayout logoutLayout;
	private final static String PREF_USERNAME = "username";
	private static final String PREF_PASSWORD = "password";
	private static final String PREF_Account = "account";

	/**
	 * Result of the last group fetch: null after an exception, otherwise the server's list, which
	 * may be empty.
	 */
	public static ArrayList<DeviceGroup> devicegroups;
	/**
	 * Result of the last device fetch from the tracking, admin or live tracking tile. It is null
	 * after an exception, and later screens read it directly.
	 */
	public static ArrayList<Device> devices;
	/**
	 * Preferences file that holds the stored credentials; logout clears every key in it.
	 */
	public final String PREFS_NAME = "LoginPref";

	public static LinearLayout adminLayout;

	/**
	 * Set to "tracking", "admin" or "livetracking" right after a fetch thread starts, before the
	 * fetch finishes. The group tile never sets it, so it keeps the previous value.
	 */
	public static String WRAPPER_ID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dashboard);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Registers Jackson with the Restlet engine so the wrapped resource proxies can convert
		// response bodies into the data classes. A new instance is added on each run of this
		// setup.
		Engine.getInstance().getRegisteredConverters().add(new JacksonConverter());


		// Without stored credentials the user is sent back to the login screen
		final SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		String account = pref.getString(PREF_Account, null);
		String username = pref.getString(PREF_USERNAME, null);
		String password = pref.getString(PREF_PASSWORD, null);
		// The password only takes part in this check; the fetches below send just the account and
		// username. The method does not return after finish(), so the listeners below are still
		// wired up.
		if (account == null || username == null || password == null) {
			Intent myIntent = new Intent(DashboardActivity.this,
					LoginPage.class);
			// CLEAR_TOP removes any activities above an existing LoginPage instance in the task
			// instead of stacking a second one.
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(myIntent, 0);
			DashboardActivity.this.finish();
		}


		logoutLayout = (LinearLayout)findViewById(R.id.logoutLayout1);
		trackingLayout = (LinearLayout)findViewById(R.id.tracklayout1);
		groupLayout = (LinearLayout)findViewById(R.id.groupLayout1);
		livetrackingLayout = (LinearLayout)findViewById(R.id.livetrackingLayout1);
		// The settingLayout1 view acts as the admin tile.
		adminLayout = (LinearLayout)findViewById(R.id.settingLayout1);

		trackingLayout.setOnClickListener(new OnClickListener()
		{	

			@Override
			public void onClick(View v) {

				// Gray highlight shows the tile is busy; onResume or the failure Handler sets it
				// back to transparent.
				trackingLayout.setBackgroundColor(Color.LTGRAY);

				// Created inside onClick on the main thread, so handleMessage runs on the UI
				// thread, where toasts and view changes are allowed. The worker sends it a message
				// only when the fetch fails or returns no devices.
				final Handler	handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						Toast.makeText(DashboardActivity.this, "No Connection to Server", Toast.LENGTH_LONG).show();
						trackingLayout.setBackgroundColor(Color.TRANSPARENT);
						dialog.dismiss();
					}
				};	
				// The dialog is shown before the thread starts, so it is already visible while the
				// request runs.
				dialog = ProgressDialog.show(DashboardActivity.this, "", 
						"Loading...", true);
				
				// The network call runs off the main thread, because a blocking request on the UI
				// thread would freeze the screen.
				new Thread(new Runnable() {

					@Override
					public void run() {
						SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String account = pref.getString(PREF_Account, null);
						String username = pref.getString(PREF_USERNAME, null);
						
						
						// wrap() builds a proxy of ListofDevicesResource whose retrieve call
						// performs the HTTP request against this DeviceList URL.
						final ClientResource deviceClientResource =
								new ClientResource("http://api.tracking-server.example:8182/app/DeviceList");

						final ListofDevicesResource deviceresource =
								deviceClientResource.wrap(ListofDevicesResource.class);
						
						// The request argument is a two-element array, account first and username
						// second, both read from preferences on this thread.
						String[] accuser = new String[] {account,username};


						try {

							// Any exception, whether from the network or from conversion, is
							// turned into a null list so it takes the same path as an empty
							// result.
							devices = deviceresource.retrieve(accuser).getArdevice();
						} catch (Exception e) {
							devices = null;
							e.printStackTrace(System.out);
						}
						// A null list and an empty list both end in the same "No Connection to
						// Server" toast.
						if (devices == null || devices.size() == 0) {

							handler.sendEmptyMessage(0);

						} else {

							Intent myIntent = new Intent(
									DashboardActivity.this,
									DeviceListActivity.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(myIntent, 0);

						}
						// Runs on both paths; on failure the Handler dismisses the same dialog
						// again.
						dialog.dismiss();
						// Releases the client resource once the result has been read.
						deviceClientResource.release();
					}
				}).start();
					
				// Runs on the UI thread immediately after start(), so it is already set by the
				// time the fetch completes.
				WRAPPER_ID = "tracking";
			
			}
		});

		// Follows the same pattern against DeviceGroupList and opens GroupListActivity. It
		// releases the client before checking the result and leaves WRAPPER_ID unchanged.
		groupLayout.setOnClickListener(new OnClickListener()
		{	

			@Override
			public void onClick(View v) {

				groupLayout.setBackgroundColor(Color.LTGRAY);
				
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						Toast.makeText(DashboardActivity.this, "No Connection to Server", Toast.LENGTH_LONG).show();

						groupLayout.setBackgroundColor(Color.TRANSPARENT);
						dialog.dismiss();
					}
				};

				dialog = ProgressDialog.show(DashboardActivity.this, "", 
						"Loading...", true);

				new Thread(new Runnable() {

					@Override
					public void run() {
						SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String account = pref.getString(PREF_Account, null);
						String username = pref.getString(PREF_USERNAME, null);
					
						
						final ClientResource deviceGroupClientResource =
								new ClientResource("http://api.tracking-server.example:8182/app/DeviceGroupList");
						final ListofDeviceGroupsResource devicegroupresource =
								deviceGroupClientResource.wrap(ListofDeviceGroupsResource.class);
						
						String[] param = new String[] {account,username};
						
						try {
							// The result is kept in the static devicegroups field for the group
							// screen.
							devicegroups = devicegroupresource.retrieve(param).getArdeviceGroup();
						} catch (Exception e) {
							devicegroups = null;
							e.printStackTrace(System.out);
						}
						
						deviceGroupClientResource.release();

						if (devicegroups == null || devicegroups.size() == 0) {

							handler.sendEmptyMessage(0);

						} else {
							Intent myIntent = new Intent(
									DashboardActivity.this,
									GroupListActivity.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(myIntent, 0);

						}
						dialog.dismiss();
					}
				}).start();

			}
		});

		// Logout runs synchronously with no server call.
		logoutLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Dark gray here versus light gray on the other tiles; onResume does not reset
				// this tile.
				logoutLayout.setBackgroundColor(Color.DKGRAY);

				// commit() writes the cleared preferences synchronously, so the next credential
				// check finds all three values null and shows the login screen.
				pref.edit().clear().commit();
				Intent myIntent = new Intent(DashboardActivity.this,
						LoginPage.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
				DashboardActivity.this.finish();
			}
		});


		// Fetches the same DeviceList as the tracking tile but opens ChooseAdministrationActivity
		// on success. DeviceAdministrationActivity later lists the devices stored here.
		adminLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adminLayout.setBackgroundColor(Color.LTGRAY);

				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						Toast.makeText(DashboardActivity.this, "No Connection to Server", Toast.LENGTH_LONG).show();
						
						adminLayout.setBackgroundColor(Color.TRANSPARENT);
						dialog.dismiss();
					}
				};
				
				dialog = ProgressDialog.show(DashboardActivity.this, "", 
						"Loading...", true);
				
				new Thread(new Runnable() {

					@Override
					public void run() {
						SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String account = pref.getString(PREF_Account, null);
						String username = pref.getString(PREF_USERNAME, null);
					
					
						final ClientResource deviceClientResource =
								new ClientResource("http://api.tracking-server.example:8182/app/DeviceList");

						final ListofDevicesResource deviceresource =
								deviceClientResource.wrap(ListofDevicesResource.class);
						
						String[] accuser = new String[] {account,username};


						try {

							devices = deviceresource.retrieve(accuser).getArdevice();
						} catch (Exception e) {
							devices = null;
							e.printStackTrace(System.out);
						}
						if (devices == null || devices.size() == 0) {

							handler.sendEmptyMessage(0);

						} else {
							Intent myIntent = new Intent(
									DashboardActivity.this,
									ChooseAdministrationActivity.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(myIntent, 0);

						}
						// Here the resource is released before the dialog is dismissed; the
						// tracking tile does it the other way round.
						deviceClientResource.release();
						dialog.dismiss();
						
					}
				}).start();

				WRAPPER_ID = "admin";

			}
		});

		
		
		
		// Identical to the tracking tile, with the same URL and the same DeviceListActivity
		// target. The only difference is the WRAPPER_ID value it leaves behind.
		livetrackingLayout.setOnClickListener(new OnClickListener()
		{	

			@Override
			public void onClick(View v) {

				livetrackingLayout.setBackgroundColor(Color.LTGRAY);

				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						Toast.makeText(DashboardActivity.this, "No Connection to Server", Toast.LENGTH_LONG).show();
						
						livetrackingLayout.setBackgroundColor(Color.TRANSPARENT);
						dialog.dismiss();
					}
				};


				dialog = ProgressDialog.show(DashboardActivity.this, "", 
						"Loading...", true);
			
				
				new Thread(new Runnable() {

					@Override
					public void run() {
						SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String account = pref.getString(PREF_Account, null);
						String username = pref.getString(PREF_USERNAME, null);
					
					
						
						final ClientResource deviceClientResource =
								new ClientResource("http://api.tracking-server.example:8182/app/DeviceList");

						final ListofDevicesResource deviceresource =
								deviceClientResource.wrap(ListofDevicesResource.class);
						
						String[] accuser = new String[] {account,username};


						try {

							devices = deviceresource.retrieve(accuser).getArdevice();
						} catch (Exception e) {
							devices = null;
							e.printStackTrace(System.out);
						}
						if (devices == null || devices.size() == 0) {

							handler.sendEmptyMessage(0);

						} else {

							Intent myIntent = new Intent(
									DashboardActivity.this,
									DeviceListActivity.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(myIntent, 0);

						}
						deviceClientResource.release();
						dialog.dismiss();
					
					}
				}).start();

				
				

				WRAPPER_ID = "livetracking";
			}
		});




	}

	/**
	 * On returning from a child screen, this clears the highlight on the four fetch tiles and
	 * dismisses any dialog still showing.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		trackingLayout.setBackgroundColor(Color.TRANSPARENT);
		groupLayout.setBackgroundColor(Color.TRANSPARENT);
		adminLayout.setBackgroundColor(Color.TRANSPARENT);
		livetrackingLayout.setBackgroundColor(Color.TRANSPARENT);
		// dialog stays null until the first tile click, hence the check.
		if(dialog != null)
		{
			dialog.dismiss();
		}
	}

	/**
	 * Dismisses the dialog so it is not left showing over a paused activity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(dialog != null)
		{
			dialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();

	}
	
	/**
	 * Android calls this instead of recreating the activity only for changes the activity declares
	 * it handles. setContentView then inflates new views, so every field and listener from
	 * onCreate is bound again below.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setContentView(R.layout.dashboard);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Adds one more JacksonConverter on each configuration change.
		Engine.getInstance().getRegisteredConverters().add(new JacksonConverter());


		final SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		String account = pref.getString(PREF_Account, null);
		String username = pref.getString(PREF_USERNAME, null);
		String password = pref.getString(PREF_PASSWORD, null);
		// Same credential check as onCreate, in case preferences were cleared while the activity
		// was alive.
		if (account == null || username == null || password == null) {
			Intent myIntent = new Intent(DashboardActivity.this,
					LoginPage.class);
			myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(myIntent, 0);
			DashboardActivity.this.finish();
		}


		logoutLayout = (LinearLayout)findViewById(R.id.logoutLayout1);
		trackingLayout = (LinearLayout)findViewById(R.id.tracklayout1);
		groupLayout = (LinearLayout)findViewById(R.id.groupLayout1);
		livetrackingLayout = (LinearLayout)findViewById(R.id.livetrackingLayout1);
		adminLayout = (LinearLayout)findViewById(R.id.settingLayout1);

		// Same tracking tile listener as in onCreate, bound to the newly inflated view.
		trackingLayout.setOnClickListener(new OnClickListener()
		{	

			@Override
			public void onClick(View v) {

				trackingLayout.setBackgroundColor(Color.LTGRAY);

				final Handler	handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						Toast.makeText(DashboardActivity.this, "No Connection to Server", Toast.LENGTH_LONG).show();
						trackingLayout.setBackgroundColor(Color.TRANSPARENT);
						dialog.dismiss();
					}
				};	
				dialog = ProgressDialog.show(DashboardActivity.this, "", 
						"Loading...", true);
				
				new Thread(new Runnable() {

					@Override
					public void run() {
						SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String account = pref.getString(PREF_Account, null);
						String username = pref.getString(PREF_USERNAME, null);
						
						
						final ClientResource deviceClientResource =
								new ClientResource("http://api.tracking-server.example:8182/app/DeviceList");

						final ListofDevicesResource deviceresource =
								deviceClientResource.wrap(ListofDevicesResource.class);
						
						String[] accuser = new String[] {account,username};


						try {

							devices = deviceresource.retrieve(accuser).getArdevice();
						} catch (Exception e) {
							devices = null;
							e.printStackTrace(System.out);
						}
						if (devices == null || devices.size() == 0) {

							handler.sendEmptyMessage(0);

						} else {

							Intent myIntent = new Intent(
									DashboardActivity.this,
									DeviceListActivity.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(myIntent, 0);

						}
						dialog.dismiss();
						deviceClientResource.release();
					}
				}).start();
					
				WRAPPER_ID = "tracking";
			
			}
		});

		// Same group tile listener as in onCreate.
		groupLayout.setOnClickListener(new OnClickListener()
		{	

			@Override
			public void onClick(View v) {

				groupLayout.setBackgroundColor(Color.LTGRAY);
				
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						Toast.makeText(DashboardActivity.this, "No Connection to Server", Toast.LENGTH_LONG).show();

						groupLayout.setBackgroundColor(Color.TRANSPARENT);
						dialog.dismiss();
					}
				};

				dialog = ProgressDialog.show(DashboardActivity.this, "", 
						"Loading...", true);

				new Thread(new Runnable() {

					@Override
					public void run() {
						SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String account = pref.getString(PREF_Account, null);
						String username = pref.getString(PREF_USERNAME, null);
					
						
						final ClientResource deviceGroupClientResource =
								new ClientResource("http://api.tracking-server.example:8182/app/DeviceGroupList");
						final ListofDeviceGroupsResource devicegroupresource =
								deviceGroupClientResource.wrap(ListofDeviceGroupsResource.class);
						
						String[] param = new String[] {account,username};
						
						try {
							devicegroups = devicegroupresource.retrieve(param).getArdeviceGroup();
						} catch (Exception e) {
							devicegroups = null;
							e.printStackTrace(System.out);
						}
						
						deviceGroupClientResource.release();

						if (devicegroups == null || devicegroups.size() == 0) {

							handler.sendEmptyMessage(0);

						} else {
							Intent myIntent = new Intent(
									DashboardActivity.this,
									GroupListActivity.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(myIntent, 0);

						}
						dialog.dismiss();
					}
				}).start();

			}
		});

		// Same logout listener as in onCreate. It clears the pref instance read in this method.
		logoutLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				logoutLayout.setBackgroundColor(Color.DKGRAY);

				pref.edit().clear().commit();
				Intent myIntent = new Intent(DashboardActivity.this,
						LoginPage.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
				DashboardActivity.this.finish();
			}
		});


		// Same admin tile listener as in onCreate.
		adminLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adminLayout.setBackgroundColor(Color.LTGRAY);

				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						Toast.makeText(DashboardActivity.this, "No Connection to Server", Toast.LENGTH_LONG).show();
						
						adminLayout.setBackgroundColor(Color.TRANSPARENT);
						dialog.dismiss();
					}
				};
				
				dialog = ProgressDialog.show(DashboardActivity.this, "", 
						"Loading...", true);
				
				new Thread(new Runnable() {

					@Override
					public void run() {
						SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String account = pref.getString(PREF_Account, null);
						String username = pref.getString(PREF_USERNAME, null);
					
					
						final ClientResource deviceClientResource =
								new ClientResource("http://api.tracking-server.example:8182/app/DeviceList");

						final ListofDevicesResource deviceresource =
								deviceClientResource.wrap(ListofDevicesResource.class);
						
						String[] accuser = new String[] {account,username};


						try {

							devices = deviceresource.retrieve(accuser).getArdevice();
						} catch (Exception e) {
							devices = null;
							e.printStackTrace(System.out);
						}
						if (devices == null || devices.size() == 0) {

							handler.sendEmptyMessage(0);

						} else {
							Intent myIntent = new Intent(
									DashboardActivity.this,
									ChooseAdministrationActivity.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(myIntent, 0);

						}
						deviceClientResource.release();

						dialog.dismiss();
					}
				}).start();

				WRAPPER_ID = "admin";

			}
		});

		
		
		
		// Same live tracking tile listener as in onCreate.
		livetrackingLayout.setOnClickListener(new OnClickListener()
		{	

			@Override
			public void onClick(View v) {

				livetrackingLayout.setBackgroundColor(Color.LTGRAY);

				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						
						Toast.makeText(DashboardActivity.this, "No Connection to Server", Toast.LENGTH_LONG).show();
						
						livetrackingLayout.setBackgroundColor(Color.TRANSPARENT);
						dialog.dismiss();
					}
				};


				dialog = ProgressDialog.show(DashboardActivity.this, "", 
						"Loading...", true);
			
				
				new Thread(new Runnable() {

					@Override
					public void run() {
						SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String account = pref.getString(PREF_Account, null);
						String username = pref.getString(PREF_USERNAME, null);
					
					
						
						final ClientResource deviceClientResource =
								new ClientResource("http://api.tracking-server.example:8182/app/DeviceList");

						final ListofDevicesResource deviceresource =
								deviceClientResource.wrap(ListofDevicesResource.class);
						
						String[] accuser = new String[] {account,username};


						try {

							devices = deviceresource.retrieve(accuser).getArdevice();
						} catch (Exception e) {
							devices = null;
							e.printStackTrace(System.out);
						}
						if (devices == null || devices.size() == 0) {

							handler.sendEmptyMessage(0);

						} else {

							Intent myIntent = new Intent(
									DashboardActivity.this,
									DeviceListActivity.class);
							myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(myIntent, 0);

						}
						deviceClientResource.release();
						dialog.dismiss();
					
					}
				}).start();

				
				

				WRAPPER_ID = "livetracking";
			}
		});

		
	}

	
}
