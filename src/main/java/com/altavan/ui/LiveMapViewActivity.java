package com.altavan.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.Center;
import com.altavan.data.ListofCenters;
import com.altavan.data.VehicleLiveTrackingResource;
import com.altavan.mapdata.itemizedOverlay;
import com.altavan.mapdata.polylineOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.restlet.resource.ClientResource;

public class LiveMapViewActivity extends MapActivity {

	private MapView mapView;
	private MapController mapController;
	private itemizedOverlay itemizedOverlay;
	private View detailsPanel;
	private List<itemizedOverlay> myMarkers;
	private List<itemizedOverlay> myMarkers1;
	private List<Overlay> mapOverlays;
	private polylineOverlay pOverlay;
	private ProgressDialog dialog;
	private Button refreshbtn, showDetails, updatebtn;
	private EditText refreshtxt;
	public static List<Center> livecenter = new ArrayList<Center>();
	private LinearLayout linearLayout;
	private ArrayList<Center> centers;

	public static int REFRESH_RATE;

	private SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);// declaring date format
	private SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.US);// declaring time format

	private List<OverlayItem> markerd1 = new ArrayList<OverlayItem>();
	private List<OverlayItem> markerd = new ArrayList<OverlayItem>();
	
	private Handler mHandler = new Handler();

	private static final int LAYER_ID = Menu.FIRST;
	private static final int SHOW_POIS_ID = Menu.FIRST + 1;
	private static final int SHOW_ICONS_ID = Menu.FIRST + 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.livemapview);

		// The screen is kept on all the time.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		this.mapView = (MapView) findViewById(R.id.livemapview);

		// Layout holding the zoom controls of the MapView.
		LinearLayout zoomLayout = (LinearLayout) findViewById(R.id.zoomLayout3);
		View zoomView = this.mapView.getZoomControls();
		zoomLayout.addView(zoomView);
		mapView.displayZoomControls(true);
		this.mapOverlays = this.mapView.getOverlays();
		this.mapController = this.mapView.getController();

		// Inflate the stub.
		detailsPanel = ((ViewStub) findViewById(R.id.stub_details3)).inflate();
		detailsPanel.setVisibility(View.VISIBLE);

		this.refreshtxt = (EditText) detailsPanel.findViewById(R.id.refreshtxt1);
		this.refreshbtn = (Button) detailsPanel.findViewById(R.id.refreshbtn1);
		this.updatebtn = (Button) detailsPanel.findViewById(R.id.updatebtn3);
		this.showDetails = (Button) detailsPanel.findViewById(R.id.details3);

		this.refreshtxt.setText("40");
		REFRESH_RATE = Integer.parseInt(this.refreshtxt.getText().toString());

		// Adding a listener to the text field with the refresh rate such that it
		// will update the local variable 'REFRESH_RATE' dynamically.
		this.refreshtxt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			// Stops the refresh while the text is being changed.
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				refreshbtn.setText(R.string.refresh);
				refreshbtn.setEnabled(false);
				stop();
			}

			// Applies the new refresh rate if it is at least 10 seconds.
			public void afterTextChanged(Editable s) {
				int temprate = 0;
				try {
					temprate = Integer.parseInt(refreshtxt.getText().toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (temprate >= 10) {
					REFRESH_RATE = temprate;
					refreshbtn.performClick();
					refreshbtn.setEnabled(true);
				} else {
					Toast.makeText(LiveMapViewActivity.this,
							"Please enter a value greater than 10",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		this.refreshbtn.setText(R.string.stop);

		mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);

		// This is to get all Marker Points of the Device.
		myMarkers = getMarkers(DeviceListActivity.center);
		System.out.println(myMarkers.size());

		showPolylines();

		// Loading all the Markers individually.
		this.mapOverlays.addAll(myMarkers);

		int length = myMarkers.size();
		itemizedOverlay last;
		// takes the last element of this list.
		last = myMarkers.get(length - 1);

		// This will set the map area at the device's last location.
		this.mapController.setCenter(last.getCenter());
		this.mapController.setZoom(18);

		this.showDetails.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(LiveMapViewActivity.this, LiveMapListActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});

		this.refreshbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String status = refreshbtn.getText().toString();
				if (status.equalsIgnoreCase("stop")) {
					stop();
					refreshbtn.setText(R.string.refresh);
				} else if (status.equalsIgnoreCase("refresh")) {
					mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);
					refreshbtn.setText(R.string.stop);
				}
			}
		});

		this.updatebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				stop();
				// a running auto refresh goes on after the update
				update(refreshbtn.getText().toString().equalsIgnoreCase("stop") ? 1 : 0);
			}
		});

	}

    /* (non-Javadoc)
     * @see com.google.android.maps.MapActivity#isRouteDisplayed()
     */
    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }
	
	/**
	 * @param center
	 * @return
	 *         Converts the centers' latitude and longitude to overlays Items.
	 */
	private List<itemizedOverlay> getMarkers(List<Center> center) {

		List<itemizedOverlay> markers = null;
		try {
			this.markerd = new ArrayList<OverlayItem>();
			markers = new ArrayList<itemizedOverlay>();

			Iterator<Center> itr = center.iterator();
			Center position;
			int index = 0;
			// Stores the driving direction.
			String heading;

			// loops through the given Arraylist to get individual center or
			// POI location for the device
			while (itr.hasNext()) {
				// retrieve the individual center from the Arraylist.
				position = itr.next();
				// Getting the heading from the center object.
				heading = position.getHeading();
				System.out.println(heading);

				Drawable drawable;
				if (index != center.size() - 1) {
					drawable = getResources().getDrawable(
							R.drawable.marker_green);
					this.itemizedOverlay = new itemizedOverlay(this,
							drawable, this.mapView);
				} else {
					drawable = getResources().getDrawable(R.drawable.marker_red);
					itemizedOverlay = new itemizedOverlay(
							this, drawable, this.mapView);
				}

				// Get the Details of the device.
				int id = position.getId();
				Double lat, lon;

				String[] latlonarr;

				// Contains the latitude + "/" + longitude as string value.
				String latlon = position.getLatlon();

				// Splitting the string for ("/") and storing the two values in
				// an array list.
				latlonarr = latlon.split("/");

				lat = Double.parseDouble(latlonarr[0]);
				lon = Double.parseDouble(latlonarr[1]);

				String Status = position.getStatus(), Speed = position.getSpeed()
						+ " kph", Address = position.getAddress(), Geozone = position
						.getGeozone();

				// Getting the time of arrival of the device to a particular
				// location.
				String Datetime = position.getDatetime();
				// Calling the drawMarkers() function which will eventually add
				// the complete marker to the map.
				itemizedOverlay itemizedOverlay = drawMarkers(id, Datetime, lat,
						lon, Status, Speed, heading, Address, Geozone,
						drawable);
				// Saving all the markers in the markers list.
				markers.add(itemizedOverlay);
				index++;
			}
			livecenter = center;

		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
		return markers;
	}

	/**
	 * Adds a marker for the given position to the current overlay and returns it.
	 * 
	 * @param id
	 * @param datetime
	 * @param lat
	 * @param lon
	 * @param drawable
	 * @return
	 */
	private itemizedOverlay drawMarkers(int id, String datetime, Double lat,
			Double lon, String status, String speed, String heading,
			String address, String geozone, Drawable drawable) {
		GeoPoint point = new GeoPoint(convert2MicroDegrees(lat),
				convert2MicroDegrees(lon));

		String msg = "Date/Time: " + datetime + "\nLatitude/Longitude: " + lat
				+ "/" + lon + "\nSpeed: " + speed + "\nAddress: " + address
				+ "\nAlarm: " + status + "\nGeozone Violation: " + geozone;
		OverlayItem overlayitem = new OverlayItem(point, "[" + id + "] "
				+ DeviceListActivity.devname, msg);
		markerd.add(overlayitem);
		itemizedOverlay.addOverlay(overlayitem);
		return itemizedOverlay;

	}

	/* ************* Updation and Thread Starting Methods *****************************************/

	private Runnable syncTask = new Runnable() {
		public void run() {
			if (dialog == null || !dialog.isShowing()) {
				// Refresh the grid data.
				update(1);

			} else {
				mHandler.removeCallbacks(syncTask);
				mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);

			}
		}
	};

	private void update(int type) {

		SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE);
		final String account = pref.getString("account", null);
		final String username = pref.getString("username", null);

		if (type == 0) {

			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					hidePolylines();

					mapOverlays.removeAll(myMarkers);
					mapView.invalidate();
					myMarkers = getMarkers(centers);
					showPolylines();
					mapOverlays.addAll(myMarkers);
					int length = myMarkers.size();
					itemizedOverlay last;
					if (length > 0) {
						last = myMarkers.get(length - 1);
						mapController.setCenter(last.getCenter());
					}
					mapController.setZoom(20);
				}
			};

			try {
				this.dialog = ProgressDialog.show(LiveMapViewActivity.this, "",
						"Loading...", true);
				new Thread(new Runnable() {

					public void run() {
						ArrayList<Center> centers = null;
						ClientResource centerClientResource = new ClientResource(
								"http://tracking.example:8182/app/VehicleLive");
						centerClientResource.setRetryAttempts(1);
						centerClientResource.setRetryDelay(1000);
						VehicleLiveTrackingResource centersresource = centerClientResource
								.wrap(VehicleLiveTrackingResource.class);
						ListofCenters result;
						String[] param = { account, username,
								DeviceListActivity.devid };
						try {
							result = centersresource.retrieve(param);

							// Arraylist for storing all centers or POI on a
							// device.
							centers = result.getArcenter();
							LiveMapViewActivity.this.centers = centers;
						} catch (Exception e) {
							e.printStackTrace(System.out);
						}
						centerClientResource.release();
						if (centers != null) {
							handler.sendEmptyMessage(0);
							dialog.dismiss();
						}
						dialog.dismiss();
					}
				}).start();

			} catch (Exception e) {

				Toast.makeText(this, "Cannot connect to Defined Server",
						Toast.LENGTH_LONG).show();
				e.printStackTrace(System.out);
			}
		} else {

			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					hidePolylines();

					mapOverlays.removeAll(myMarkers);
					mapView.invalidate();
					myMarkers = getMarkers(centers);
					showPolylines();

					mapOverlays.addAll(myMarkers);
					int length = myMarkers.size();
					itemizedOverlay last;
					if (length > 0) {
						last = myMarkers.get(length - 1);
						mapController.setCenter(last.getCenter());
					}
					mapController.setZoom(20);

				}
			};

			try {
				this.dialog = ProgressDialog.show(LiveMapViewActivity.this, "",
						"Loading...", true);

				new Thread(new Runnable() {

					public void run() {

						ArrayList<Center> centers = null;
						ClientResource centerClientResource = new ClientResource(
								"http://tracking.example:8182/app/VehicleLive");
						centerClientResource.setRetryAttempts(1);
						centerClientResource.setRetryDelay(1000);
						VehicleLiveTrackingResource centersresource = centerClientResource
								.wrap(VehicleLiveTrackingResource.class);
						ListofCenters result;
						String[] param = { account, username,
								DeviceListActivity.devid };
						try {
							result = centersresource.retrieve(param);

							// Arraylist for storing all centers or POI on a
							// device.
							centers = result.getArcenter();
							LiveMapViewActivity.this.centers = centers;
						} catch (Exception e) {
							e.printStackTrace(System.out);
						}
						centerClientResource.release();
						if (centers != null) {
							handler.sendEmptyMessage(0);
							dialog.dismiss();
						} else {
							dialog.dismiss();
						}
						// Schedules the next automatic refresh.
						mHandler.removeCallbacks(syncTask);
						mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);
						dialog.dismiss();
					}
				}).start();

			} catch (Exception e) {

				Toast.makeText(this, "Cannot connect to Defined Server",
						Toast.LENGTH_LONG).show();
				e.printStackTrace(System.out);
			}

		}

	}
	

	private void stop() {
		mHandler.removeCallbacks(syncTask);
	}

	/*************** Other Private and Static Methods ***************************************/
	/**
	 * @param val
	 * @return converts Double Value to int micro degree.
	 */
	private int convert2MicroDegrees(Double val) {
		return ((Double) (val * 1E6)).intValue();

	}

	/**
	 * This will hide the polyline
	 */
	private void hidePolylines() {
		if (null != pOverlay) {
			mapOverlays.remove(pOverlay);
			mapView.invalidate();
			pOverlay = null;
		}

	}

	/**
	 * This will show the polyline track
	 */
	private void showPolylines() {

		if (null == pOverlay) {
			pOverlay = new polylineOverlay(this,
					markerd);
			mapView.invalidate();
			mapOverlays.add(pOverlay);
		}

	}

	/**
	 * This will hide all the markers except the last one
	 */
	private void hideMarkers(List<itemizedOverlay> mlist) {
		if (mlist != null) {
			mapOverlays.removeAll(mlist);
			mapView.invalidate();
			mapOverlays.add(mlist.get(mlist.size() - 1));
		}
	}

	/**
	 * This will show all the markers
	 */
	private void showMarkers(List<itemizedOverlay> mlist) {
		if (mlist != null) {
			mapOverlays.removeAll(mlist);
			mapView.invalidate();
			mapOverlays.addAll(mlist);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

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
		stop();
	}

}
