/*
 * Shows a list of group centers as red markers on a Google map, with a details panel that appears
 * on touch, menu toggles for a server POI, marker visibility and timed refresh. onCreate builds
 * the first markers from GroupListActivity.centergroup through getMarkers, which calls drawMarkers
 * once per center. update fetches a new center list on a worker thread, using login preferences
 * and the group and time range, then signals a Handler on the UI thread that swaps the overlays.
 * The refresh loop is syncTask calling update(1), which reposts syncTask after each fetch until
 * stop removes it.
 */
package com.altavan.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.AddPois;
import com.altavan.data.AddPoisResource;
import com.altavan.data.CenterGroup;
import com.altavan.data.ListofCenterGroups;
import com.altavan.data.ListofCenterGroupsResource;
import com.altavan.mapdata.itemizedOverlay;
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

/**
 * Activity displays the icons along with details on the map.
 * 
 */

public class GroupMapViewActivity extends MapActivity {

	/**
	 * Menu item ids run consecutively from Menu.FIRST; onMenuItemSelected dispatches on the three
	 * that onCreateOptionsMenu adds.
	 */
	private static final int SHOW_POIS_ID = Menu.FIRST;
	private static final int SHOW_ICONS_ID = SHOW_POIS_ID + 1;
	private static final int REFRESH_ID = SHOW_ICONS_ID + 1;
	private static final int REPLAY_ID = REFRESH_ID + 1;
	private MapView mapView;
	private MapController mapController;
	/**
	 * Overlay that drawMarkers adds to; getMarkers replaces it with a fresh instance for every
	 * center, so each overlay in myMarkers carries exactly one marker.
	 */
	private itemizedOverlay itemizedOverlay;
	private View detailsPanel;
	private Button showDetails;
	private ImageButton switchLayers;
	private Button updatebtn;
	/**
	 * Every OverlayItem created by drawMarkers since getMarkers last reset it.
	 */
	private List<OverlayItem> markerd;
	private List<Overlay> mapOverlays;
	/**
	 * Center overlays currently on the map; update and the icon toggles remove overlays from
	 * mapOverlays by this list, so it must be replaced together with the overlays it names.
	 */
	private List<itemizedOverlay> myMarkers;
	private SimpleDateFormat sdf1, sdf2;
	/**
	 * Static list that getMarkers last rendered without an exception.
	 */
	public static List<CenterGroup> cg1 = new ArrayList<CenterGroup>();
	/**
	 * Refresh period in seconds; it is multiplied by 1000 for postDelayed, so 15 gives 15000 ms.
	 */
	public static int REFRESH_RATE;
	private LinearLayout linearLayout;
	private ProgressDialog dialog;
	/**
	 * Center list written by the update worker thread and read by its Handler; null after a failed
	 * fetch, which suppresses the redraw.
	 */
	private ArrayList<CenterGroup> cg;
	private AddPois poi;
	private Handler mHandler = new Handler();

	/**
	 * One refresh tick: if no loading dialog is showing it starts a fetch through update(1),
	 * otherwise it only reschedules itself REFRESH_RATE seconds later, so a tick during a running
	 * fetch does not start a second one.
	 */
	private Runnable syncTask = new Runnable() {
		public void run() {
			if (dialog == null || !dialog.isShowing()) {
				update(1);
			} else {
				// Removing first keeps at most one syncTask queued on mHandler.
				mHandler.removeCallbacks(syncTask);
				mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);
			}
		}
	};

	public GroupMapViewActivity() {
		super();
		sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
		sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.US);
		markerd = new ArrayList<OverlayItem>();
	}

	/**
	 * Method called when activity is loaded first
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.groupmapview);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mapView = (MapView) findViewById(R.id.mapview);
		LinearLayout zoomLayout = (LinearLayout) findViewById(R.id.zoomLayout2);
		View zoomView = mapView.getZoomControls();
		zoomLayout.addView(zoomView);
		mapView.displayZoomControls(true);
		mapOverlays = mapView.getOverlays();
		mapController = mapView.getController();

		// The details panel is inflated once from the stub and stays invisible until a touch or
		// user interaction shows it.
		ViewStub stub = (ViewStub) findViewById(R.id.stub_details2);
		detailsPanel = stub.inflate();
		detailsPanel.setVisibility(View.INVISIBLE);

		showDetails = (Button) detailsPanel.findViewById(R.id.details2);
		switchLayers = (ImageButton) detailsPanel.findViewById(R.id.layers1);
		updatebtn = (Button) detailsPanel.findViewById(R.id.updatebtn2);
		switchLayers.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!mapView.isSatellite()) {
					mapView.setSatellite(true);
				} else {
					mapView.setSatellite(false);
				}
			}
		});
		// Initial markers come from the list GroupListActivity.centergroup holds; the map is then
		// centered on the last center's overlay at zoom 10.
		myMarkers = getMarkers(GroupListActivity.centergroup);
		mapOverlays.addAll(myMarkers);

		mapController.setZoom(10);
		mapController.setCenter(myMarkers.get(myMarkers.size() - 1).getCenter());
		showDetails.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(GroupMapViewActivity.this,
						CenterGroupListActivity.class);
				// With CLEAR_TOP, an existing CenterGroupListActivity in the task is brought
				// forward and the activities above it are closed.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(myIntent, 0);
			}
		});
		updatebtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A single fetch; type 0 does not reschedule syncTask.
				update(0);
			}
		});
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Creates new icons and added to the maped overlay
	 */
	private itemizedOverlay drawMarkers(String device, int id, String datetime,
			Double lat, Double lon, String status, String speed,
			String heading, String address, String geozone,
			Drawable drawable) {

		// GeoPoint takes integer microdegrees, so both coordinates are converted first.
		GeoPoint point = new GeoPoint(convert2MicroDegrees(lat),
				convert2MicroDegrees(lon));
		String msg = "Date/Time: " + datetime + "\nLatitude/Longitude: "
				+ lat + "/" + lon + "\nSpeed: " + speed + "\nAddress: "
				+ address + "\nAlarm: " + status + "\nGeozone Violation: "
				+ geozone;

		// The title joins id and device, e.g. id 7 and device "VAN1" give "[7] VAN1"; msg becomes
		// the tap text.
		OverlayItem overlayitem = new OverlayItem(point, "[" + id + "] "
				+ device, msg);
		markerd.add(overlayitem);

		// Adds into whichever overlay the field holds, which getMarkers has just created, and
		// returns that same instance.
		this.itemizedOverlay.addOverlay(overlayitem);
		return this.itemizedOverlay;

	}

	/**
	 * Scales degrees by one million and truncates toward zero with intValue, e.g. 12.345678 gives
	 * 12345678.
	 */
	private int convert2MicroDegrees(Double val) {
		Double degrees = val * 1E6;
		int result = degrees.intValue();
		return result;
	}

	/**
	 * Each interaction shows the panel and schedules its own hide ten seconds later on a new
	 * Handler for the UI thread.
	 */
	public void onUserInteraction() {
		final long delay = 10000;
		detailsPanel.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				detailsPanel.setVisibility(View.INVISIBLE);
			}
		}, delay);
	}

	/**
	 * Same show-then-hide for touches reaching the activity; the super result is returned so
	 * normal touch handling still applies.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		final long delay = 10000;
		detailsPanel.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				detailsPanel.setVisibility(View.INVISIBLE);
			}
		}, delay);
		return super.onTouchEvent(event);
	}

	/**
	 * Builds one marker overlay per group center from its position and
	 * details.
	 */
	private List<itemizedOverlay> getMarkers(List<CenterGroup> cg) {
		List<itemizedOverlay> markers = null;

		try {

			// Reset so markerd holds only the items of this build.
			markerd = new ArrayList<OverlayItem>();
			markers = new ArrayList<itemizedOverlay>();
			itemizedOverlay item;

			// For every center a fresh overlay is placed in the field before drawMarkers, so
			// centers never share an overlay.
			for (Iterator<CenterGroup> itr = cg.iterator(); itr.hasNext();) {
				CenterGroup center = itr.next();

				String heading = center.getHeading();
				Drawable drawable = getResources().getDrawable(
						R.drawable.marker_red);
				itemizedOverlay = new itemizedOverlay(GroupMapViewActivity.this,
						drawable, mapView);

				int id = center.getId();
				String devid = center.getDevice();
				// Position is stored as "lat/lon", e.g. "12.97/77.59" gives lat 12.97 and lon
				// 77.59; a missing slash or a non-number throws and ends the loop in the catch
				// below.
				String[] latlonarr = center.getLatlon().split("/");
				Double lat = Double.parseDouble(latlonarr[0]);
				Double lon = Double.parseDouble(latlonarr[1]);
				String status = center.getStatus();
				// Speed gets a unit suffix, e.g. "40" becomes "40 kph".
				String speed = center.getSpeed() + " kph";
				String address = center.getAddress();
				String geo = center.getGeozone();
				String date = center.getDate();
				String time = center.getTime();
				String datetime = date + " " + time;

				item = drawMarkers(devid, id, datetime, lat, lon, status,
						speed, heading, address, geo, drawable);
				markers.add(item);
			}
			// Reached only after every center was drawn, so cg1 keeps the previous list when any
			// center fails.
			cg1 = cg;

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(GroupMapViewActivity.this,
					"Cannot connect to Defined Server", Toast.LENGTH_LONG)
					.show();
		}
		return markers;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, SHOW_POIS_ID, 0, R.string.showpois);
		menu.add(0, SHOW_ICONS_ID, 0, R.string.hideicons);
		// Order 1 places Refresh after the two order-0 items.
		menu.add(0, REFRESH_ID, 1, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
		return true;
	}

	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		if (item.getItemId() == SHOW_POIS_ID) {
			// The toggles match the current title against literal English text, so the string
			// resources must yield exactly "Show POIs", "Hide Icons" and "Refresh". POIs load only
			// at zoom 18 or closer; at level 15 a toast is shown instead.
			if (item.getTitle().toString().equalsIgnoreCase("Show POIs")) {
				if (mapView.getZoomLevel() < 18) {
					Toast.makeText(GroupMapViewActivity.this, "Zoom In Closer",
							Toast.LENGTH_LONG).show();

				} else {
					showPois();

				}
			}
		}
		if (item.getItemId() == SHOW_ICONS_ID) {
			if (item.getTitle().toString().equalsIgnoreCase("Hide Icons")) {
				hideMarkers(myMarkers);
				// The title flips so the next selection does the opposite action.
				item.setTitle(R.string.showMarkers);
			} else {
				showMarkers(myMarkers);
				item.setTitle(R.string.hideicons);
			}
		}

		if (item.getItemId() == REFRESH_ID) {
			if (item.getTitle().toString().equalsIgnoreCase("Refresh")) {
				// Refresh opens the rate dialog and turns the item into Stop; Stop cancels the
				// pending tick and turns it back.
				refresh();
				item.setTitle(R.string.stop);
				item.setIcon(R.drawable.ic_menu_remove);
			} else {
				stop(REFRESH_ID);
				item.setTitle(R.string.refresh);
				item.setIcon(R.drawable.ic_menu_refresh);
			}
		}

		return super.onMenuItemSelected(featureId, item);
	}

	private void replay() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.replay_dialog_1,
				(ViewGroup) findViewById(R.id.replay_layout_1));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

	}

	/**
	 * Asks for the refresh rate in seconds, prefilled with 10, and starts the first tick; later
	 * ticks are rescheduled by update(1).
	 */
	private void refresh() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Choose Refresh Rate");
		builder.setMessage("Refresh Rate (Sec)");
		final EditText refreshrate = new EditText(this);
		refreshrate.setText("10");
		builder.setView(refreshrate);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					REFRESH_RATE = Integer
							.parseInt(refreshrate.getText().toString());
				} catch (NumberFormatException e) {
					// Non-numeric input becomes 0, which the check below rejects.
					REFRESH_RATE = 0;
				}
				// Only values above 10 start the loop: 15 schedules the first tick in 15000 ms,
				// while 10 or 0 only show the toast.
				if (REFRESH_RATE > 10)
					mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);
				else
					Toast.makeText(GroupMapViewActivity.this,
							"Please enter a value greater than 10",
							Toast.LENGTH_LONG).show();
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Type 0 fetches once; any other type also reschedules syncTask after the fetch, keeping the
	 * periodic loop alive. The Handler is created on the calling UI thread, so handleMessage
	 * redraws the map there.
	 */
	private void update(int type) {
		if (type == 0) {
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {

					// Old overlays are removed before rebuilding so markers are not duplicated;
					// the view is zoomed to 20 and centered on the last overlay if any exist.
					mapOverlays.removeAll(myMarkers);

					mapView.invalidate();
					myMarkers = getMarkers(cg);
					mapOverlays.addAll(myMarkers);
					mapController.setZoom(20);
					int length = myMarkers.size();
					if (length > 0) {
						itemizedOverlay last = myMarkers.get(length - 1);
						mapController.setCenter(last.getCenter());
					}

				}
			};
			try {
				// The dialog is shown before the thread starts; syncTask checks it to skip ticks
				// during this fetch.
				dialog = ProgressDialog.show(this, "", "Loading...", true);
				new Thread(new Runnable() {
					public void run() {
						// Credentials come from the "LoginPref" preferences; missing keys yield
						// null.
						SharedPreferences pref = getSharedPreferences(
								"LoginPref", MODE_PRIVATE);
						String account = pref.getString("account", null);
						String username = pref.getString("username", null);
						ClientResource centerGroupClientResource = new ClientResource(
								"http://v2.fleetserver.example:8182/app/CenterGroupList");
						// One retry after a 1000 ms delay.
						centerGroupClientResource.setRetryAttempts(1);
						centerGroupClientResource.setRetryDelay(1000);
						ListofCenterGroupsResource centergroupsresource = centerGroupClientResource
								.wrap(ListofCenterGroupsResource.class);
						// Parameters are passed by position: account, username, group id and the
						// two date-times from GroupListActivity.
						String[] param = new String[] { account, username,
								GroupListActivity.groupid,
								GroupListActivity.datetime1,
								GroupListActivity.datetime2 };

						try {
							ListofCenterGroups result = centergroupsresource
									.retrieve(param);
							cg = result.getArcentergroup();

						} catch (Exception e) {
							e.printStackTrace(System.out);
							// Null marks failure: no message is sent and the map keeps its old
							// markers.
							cg = null;
						}

						// The connection is released whether or not the fetch succeeded.
						centerGroupClientResource.release();

						if (cg != null)
							handler.sendEmptyMessage(0);
						// The dialog is dismissed in both outcomes.
						dialog.dismiss();

					}
				}).start();
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
			}

		} else {
			// Same fetch-and-redraw flow as type 0, plus rescheduling at the end.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {

					mapOverlays.removeAll(myMarkers);
					mapView.invalidate();
					myMarkers = getMarkers(cg);
					mapOverlays.addAll(myMarkers);
					mapController.setZoom(20);
					int length = myMarkers.size();
					if (length > 0) {
						itemizedOverlay last = myMarkers.get(length - 1);
						mapController.setCenter(last.getCenter());
					}

				}
			};
			try {
				dialog = ProgressDialog.show(this, "", "Loading...", true);
				new Thread(new Runnable() {
					public void run() {
						SharedPreferences pref = getSharedPreferences(
								"LoginPref", MODE_PRIVATE);
						String account = pref.getString("account", null);
						String username = pref.getString("username", null);
						ClientResource centerGroupClientResource = new ClientResource(
								"http://v2.fleetserver.example:8182/app/CenterGroupList");
						centerGroupClientResource.setRetryAttempts(1);
						centerGroupClientResource.setRetryDelay(1000);
						ListofCenterGroupsResource centergroupsresource = centerGroupClientResource
								.wrap(ListofCenterGroupsResource.class);
						String[] param = new String[] { account, username,
								GroupListActivity.groupid,
								GroupListActivity.datetime1,
								GroupListActivity.datetime2 };

						try {
							ListofCenterGroups result = centergroupsresource
									.retrieve(param);
							cg = result.getArcentergroup();

						} catch (Exception e) {
							e.printStackTrace(System.out);
							cg = null;
						}

						centerGroupClientResource.release();

						if (cg != null)
							handler.sendEmptyMessage(0);
						dialog.dismiss();

						// Rescheduled after every fetch, successful or not, so the loop continues
						// until stop removes the queued tick.
						mHandler.removeCallbacks(syncTask);
						mHandler.postDelayed(syncTask, REFRESH_RATE * 1000);
					}
				}).start();
			} catch (Exception ex) {
				ex.printStackTrace(System.out);
			}

		}

	}

	private void stop(int id) {
		if (id == REFRESH_ID) {
			// Removes a queued syncTask.
			mHandler.removeCallbacks(syncTask);

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further refresh ticks once the activity is destroyed.
		stop(REFRESH_ID);
	}

	/**
	 * Loads the server's POI and puts it on the map as a marker
	 */
	private void showPois() {
		// Runs on the UI thread after the worker has stored the fetched POI in poi, and builds a
		// one-item overlay with the POI marker.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				GeoPoint point = new GeoPoint(convert2MicroDegrees(poi.getLat()),
						convert2MicroDegrees(poi.getLon()));
				String details = "Type: " + poi.getType() + "\nStreet: "
						+ poi.getStreet() + "\nCity: " + poi.getCityname()
						+ "\nCountry: " + poi.getCountryname() + "\nPhone: "
						+ poi.getPhone();
				itemizedOverlay poiOverlay = new itemizedOverlay(GroupMapViewActivity.this,
						getResources().getDrawable(R.drawable.marker_poi), mapView);
				poiOverlay.addOverlay(new OverlayItem(point, poi.getLabel(), details));
				// Each call adds one more overlay; it is not in myMarkers, so the icon toggle and
				// refresh leave it in place.
				mapOverlays.add(poiOverlay);
				mapView.invalidate();
			}
		};
		new Thread(new Runnable() {
			public void run() {
				ClientResource poiClientResource = new ClientResource(
						"http://v2.fleetserver.example:8182/app/AddPois");
				poiClientResource.setRetryAttempts(1);
				poiClientResource.setRetryDelay(1000);
				AddPoisResource poisresource = poiClientResource
						.wrap(AddPoisResource.class);
				try {
					// poi is assigned before the message is sent, so the handler reads the new
					// value; on failure no message is sent and nothing is drawn.
					poi = poisresource.retrieve();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
				poiClientResource.release();
			}
		}).start();
	}

	/**
	 * Removes all center overlays, then re-adds only the last one, so that center stays visible; a
	 * null or empty list changes nothing.
	 */
	private void hideMarkers(List<itemizedOverlay> mlist) {

		if (mlist != null && mlist.size() > 0) {

			mapOverlays.removeAll(mlist);
			mapView.invalidate();

			mapOverlays.add(mlist.get(mlist.size() - 1));

		}
	}

	/**
	 * Removing before adding keeps overlays from being doubled when they are already shown.
	 */
	private void showMarkers(List<itemizedOverlay> mlist) {

		if (mlist != null) {

			mapOverlays.removeAll(mlist);
			mapView.invalidate();
			mapOverlays.addAll(mlist);

		}
	}

}
