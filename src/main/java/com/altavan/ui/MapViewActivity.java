/*
 * Shows one device's recorded positions on a map as one marker overlay per position, with a
 * polyline through them and a button panel that appears on touch. The first set comes from
 * DeviceListActivity.center; later sets come from the CenterList REST resource, fetched on a
 * worker thread. Each fetch reports back through a Handler, whose main-thread code rebuilds the
 * markers with getMarkers, redraws the polyline and centres on the last position. Fetch and draw
 * code share state: myMarkers, markerd (the polyline points), centers (the last fetched list) and
 * the static center1 (the list last drawn). The options menu switches layers and visibility, and
 * starts or stops a timed refresh (syncTask) or a replay (replayTask), both posted on mHandler.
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
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.altavan.R;
import com.altavan.data.AddPois;
import com.altavan.data.AddPoisResource;
import com.altavan.data.Center;
import com.altavan.data.ListofCenters;
import com.altavan.data.ListofCentersResource;
import com.altavan.mapdata.itemizedOverlay;
import com.altavan.mapdata.polylineOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.restlet.resource.ClientResource;

public class MapViewActivity extends MapActivity {

	private MapView mapView;
	/**
	 * One overlay per position, in the order of the list given to getMarkers; the last element is
	 * the red marker that centring, zooming and hideMarkers rely on.
	 */
	private List<itemizedOverlay> myMarkers ;
	/**
	 * OverlayItems for the marker set being drawn: getMarkers resets it, drawMarkers appends to
	 * it, and showPolylines hands it to polylineOverlay, so the polyline must be rebuilt after
	 * each getMarkers.
	 */
	private List<OverlayItem> markerd;
	private ProgressDialog dialog;
	/**
	 * List from the latest CenterList fetch; written on a worker thread and read by the
	 * main-thread handlers it then signals.
	 */
	private ArrayList<Center> centers;
	/**
	 * Set by the worker thread in showPois before its handler reads it to draw the marker.
	 */
	private AddPois poi;
	private itemizedOverlay poiOverlay;
	/**
	 * Position in myMarkers that replayTask shows next; reset to 0 each time a replay starts.
	 */
	private int replayIndex;
	/**
	 * Menu ids run consecutively from Menu.FIRST; onMenuItemSelected matches items by these
	 * values.
	 */
	private static final int LAYER_ID = Menu.FIRST;
	private static final int SHOW_POIS_ID = Menu.FIRST +1;
	private static final int SHOW_ICONS_ID = Menu.FIRST +2;
	private static final int SHOW_POLYLINES_ID = Menu.FIRST +3;
	private static final int ZOOM_TO_LAST = Menu.FIRST +4;
	private static final int REFRESH_ID = Menu.FIRST +5;
	private static final int REPLAY_ID = Menu.FIRST +6;
	private Button showDetails;
	private Button updatebtn;
	private Button morebtn;
	private LinearLayout linearLayout;
	private List<Overlay> mapOverlays;
	/**
	 * Overlay most recently created by getMarkers; drawMarkers adds its item to whatever this
	 * field holds, so getMarkers assigns it before every drawMarkers call.
	 */
	private com.altavan.mapdata.itemizedOverlay itemizedOverlay;
	/**
	 * Polyline overlay now on the map, or null when hidden; the null check in showPolylines and
	 * hidePolylines keeps it from being added twice.
	 */
	private com.altavan.mapdata.polylineOverlay pOverlay;
	private MapController mapController;
	private View detailsPanel;
	/**
	 * Seconds between automatic refreshes, set from the refresh dialog and used for every
	 * reschedule of syncTask.
	 */
	public static  int REFRESH_RATE;
	/**
	 * Positions last passed to getMarkers; the "more" button takes its last datetime as the start
	 * of the next page and appends the page to it.
	 */
	public static List<Center> center1=new ArrayList<Center>();
	private int PAGING_NUMBER=20;
	private SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
	/**
	 * sdf2 reads a Center's datetime text and sdf3 writes it in the form the paging query sends;
	 * Locale.US keeps month names in English whatever the device locale.
	 */
	private SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yy HH:mm:ss Z" , Locale.US);
	private SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy/MM/dd:HH:mm:ss", Locale.US);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview);  
		markerd=new ArrayList<OverlayItem>();	
		// Keeps the screen on while the map is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mapView = (MapView) findViewById(R.id.mapview);  
		LinearLayout zoomLayout = (LinearLayout)findViewById(R.id.zoomLayout);   
		// The map's zoom controls are placed in the layout's zoomLayout container instead of being
		// drawn over the map.
		View zoomView = mapView.getZoomControls();  

		zoomLayout.addView(zoomView);

		mapView.displayZoomControls(true); 

		
		mapOverlays = mapView.getOverlays();
		mapController = mapView.getController();
		
		// The stub is inflated once here; the panel stays invisible until a touch or other
		// interaction shows it.
		detailsPanel = ((ViewStub) findViewById(R.id.stub_details1)).inflate();
		 detailsPanel.setVisibility(View.INVISIBLE);
		 updatebtn=(Button) detailsPanel.findViewById(R.id.updatebtn1);
		showDetails=(Button) detailsPanel.findViewById(R.id.details1);
		morebtn=(Button) detailsPanel.findViewById(R.id.morebtn);
		morebtn.setVisibility(View.VISIBLE);
		// The "more" button stays only when the starting list holds 100 or more positions, which
		// suggests further pages may exist.
		if (DeviceListActivity.center.size() < 100) {
			morebtn.setVisibility(View.GONE);
		}
		
		// getMarkers also fills markerd, so showPolylines has to run after it to get the new
		// points.
		myMarkers=getMarkers(DeviceListActivity.center);
		System.out.println(myMarkers.size());
		showPolylines();

		mapOverlays.addAll(myMarkers);

		int length=myMarkers.size();		
		// get(length-1) needs at least one marker, so this centring assumes the starting list is
		// not empty.
		itemizedOverlay last=myMarkers.get(length-1);
		mapController.setCenter(last.getCenter());
		mapController.setZoom(18);

		showDetails.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				Intent myIntent = new Intent(MapViewActivity.this, MapListActivity.class);
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// CLEAR_TOP brings back an existing MapListActivity instance rather than stacking
				// another; request code 0 has no handler here.
				startActivityForResult(myIntent,0); 
			}
		});

		updatebtn.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {


				// Type 0 is a one-off reload of the device's full datetime1..datetime2 range that
				// replaces the drawn markers.
				update(0);

			}
		});

		 // loads the next page of positions, starting at the last one shown
		 morebtn.setOnClickListener(new View.OnClickListener() {  
		        public void onClick(View v) {
		        	
		        	// Runs on the main thread when the page fetch failed; it tells the user and
		        	// closes the loading dialog.
		        	Handler handler = new Handler() {

		    	 		@Override
		    	 		public void handleMessage(Message msg) {
		    	 			
		    	 				
		    		 			Toast.makeText(getApplicationContext(), "No More Data for Specified Device ", Toast.LENGTH_LONG).show();				
		    		 			
		    		 		dialog.dismiss();
		    	 		}
		    	 	};
		    	 	
		    	 	
		        	// Main-thread step after a page arrives: the page is appended to center1 and
		        	// everything is redrawn from the combined list, so markers and polyline cover
		        	// all positions loaded so far.
		        	Handler nextPageHandler = new Handler() {

		    	 		@Override
		    	 		public void handleMessage(Message msg) {
		    	 			

		    	 			center1.addAll(centers);
		    	 			hidePolylines();
		    	 			mapOverlays.removeAll(myMarkers);

		    	 			mapView.invalidate();
		    	 			// getMarkers assigns its argument back to center1, which here is the
		    	 			// same list.
		    	 			myMarkers=getMarkers(center1);
		    	 			
		    	 			System.out.println(myMarkers.size());	

		    				showPolylines();

		    	 			mapOverlays.addAll(myMarkers);

		    	 			

		    	 			int length=myMarkers.size();		
		    				
		    				itemizedOverlay last=myMarkers.get(length-1);
		    				mapController.setCenter(last.getCenter());
		    				mapController.setZoom(18);
		    				dialog.dismiss();

		    	 		}
		    	 	};
		        	
		        	// The next page starts at the datetime of the last position shown, converted
		        	// from the sdf2 form to the sdf3 form; if it can't be parsed the click does
		        	// nothing.
		        	String pagingdate = center1.get(center1.size()-1).getDatetime();
		        	
		        	Date paginglong = null;
					try {
						paginglong = sdf2.parse(pagingdate);
					} catch (ParseException e1) {
						e1.printStackTrace(System.out);
						return;
					}
			        String pagingdt = sdf3.format(paginglong);
		        	
			        // account and username come from the LoginPref preferences and are null if
			        // never stored.
			        SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE);

		    		final String account=pref.getString("account", null);
		    		final String username=pref.getString("username", null);
		    		
		    		
		  			try{
		  				
		  				// The dialog is shown before the thread starts; whichever handler gets the
		  				// result dismisses it.
		  				dialog = ProgressDialog.show(MapViewActivity.this, "", "Loading...", true);
		  				
		  				new Thread(new Runnable() {
			        		  public void run () {

		        	// The network call runs off the main thread; the resource retries once, one
		        	// second after a failure.
		        	ClientResource resource = new ClientResource("http://v2.fleet-server.example:8182/app/CenterList");
		    		resource.setRetryAttempts(1);
		    		resource.setRetryDelay(1000);
		    		
		    		ListofCentersResource centersresource = resource.wrap(ListofCentersResource.class);
		    		
		    		// Query parameters in order: account, username, device id, start datetime, end
		    		// datetime.
		    		String []centerparam = {account,username,DeviceListActivity.devid, pagingdt ,DeviceListActivity.datetime2};
		    		
		    		
		    		System.out.println("pagingdt: " + pagingdt);
		    		
		    		try {
		    		// Any failure leaves centers null, which sends the "no more data" message
		    		// instead of a redraw.
		    		ListofCenters result = centersresource.retrieve(centerparam); 
		    		
		    		centers=result.getArcenter();
		    		} catch (Exception e) {
		    			e.printStackTrace(System.out);
		    			centers=null;
		    		}
		    		
		    		
		    		// The resource is released after the call whether it succeeded or not.
		    		resource.release();
		    		
		    		
		    		
		    		if (centers==null)
		    		{
		    			
		    			// Both handlers were created in onClick on the main thread, so their
		    			// handleMessage code may touch the views.
		    			handler.sendEmptyMessage(0); 
		    			
		    		}else
		    		{
		    		
		    		
		    		nextPageHandler.sendEmptyMessage(0); 
		    		}
			        		  }	
		  				}).start();
		  				
		  			}
		  			catch (Exception e) {

		  				// Only errors raised while showing the dialog or starting the thread land
		  				// here; network errors are caught inside run.
		  				Toast.makeText(getApplicationContext(), "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
		  				
		  			}
		           
		        }
		    });
			


	}

	@Override
	protected boolean isRouteDisplayed() {
		// MapActivity requires this; false reports that no route is being displayed.
		return false;
	}

	/**
	 * Builds the OverlayItem for one position, adds it both to markerd for the polyline and to the
	 * current itemizedOverlay field, and returns that overlay.
	 */
	private itemizedOverlay drawMarkers(int id, String datetime,Double lat, Double lon, String status,
			String speed, String heading, String address, String geozone,
			Drawable drawable) {

		GeoPoint point = new GeoPoint(convert2MicroDegrees(lat),
				convert2MicroDegrees(lon));
        // Popup text shown for the marker, one field per line.
        String msg="Date/Time: "+datetime+"\n"+"Latitude/Longitude: "+lat+"/"+lon+"\n"+"Speed: "+speed+"\n"+"Address: "+address+"\n"+"Alarm: "+status+"\n"+"Geozone Violation: "+geozone;

		// Marker title is the position id in brackets followed by the device name, e.g. "[42] "
		// plus DeviceListActivity.devname.
		OverlayItem overlayitem = new OverlayItem(point, "["+id+"] "+ DeviceListActivity.devname,msg);
		markerd.add(overlayitem);
		itemizedOverlay.addOverlay(overlayitem);
		return itemizedOverlay;

	}

	/**
	 * GeoPoint takes whole microdegrees: the value is scaled by 1E6 and truncated toward zero,
	 * e.g. 24.4539123 gives 24453912.3 and then 24453912, and -2.2945 gives -2294500.
	 */
	private int convert2MicroDegrees(Double val) {
		Double degrees = val * 1E6;
		int result = degrees.intValue();
		return result;
	}
	

    /**
     * Each interaction shows the panel and posts its own hide ten seconds later on a new Handler
     * bound to the main thread.
     */
    public void onUserInteraction() {
    	 long delay = 10000; // hide the panel again after 10 sec.
    	  
    	detailsPanel.setVisibility(View.VISIBLE);
    
    	Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				detailsPanel.setVisibility(View.INVISIBLE);

			}
		}, delay);
    }
    
	/**
	 * Same show-then-hide for touches that reach the activity; returning the superclass result
	 * keeps normal touch handling.
	 */
	@Override
	public boolean onTouchEvent (MotionEvent ev) {
		

	    long delay = 10000; // hide the panel again after 10 sec.
		  
		detailsPanel.setVisibility(View.VISIBLE);
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {

				detailsPanel.setVisibility(View.INVISIBLE);

			}
		}, delay);
		
		return super.onTouchEvent(ev);
	}
	

	
	/**
	 * Builds a fresh one-item overlay per position: green for each one, red for the last. markerd
	 * is cleared first so the polyline follows only this list. On any exception it shows a toast
	 * and returns the overlays built so far; a null list gives an empty list because iterator()
	 * throws after markers is created.
	 */
	private List<itemizedOverlay> getMarkers(List<Center> center) {
		List<itemizedOverlay> markers= null;
		 
		try {
			markerd= new ArrayList<OverlayItem>();
			markers= new ArrayList<itemizedOverlay>();
			Iterator<Center> itr = center.iterator();
			int index = 0;
			while (itr.hasNext()) {
				Center position = itr.next();
				String heading = position.getHeading();
				System.out.println(heading);

				// the last position gets a red marker, all others green
				Drawable drawable;
				// index counts positions, so comparing it with size-1 picks out the last one for
				// the red marker.
				if (index != center.size() - 1) {
					drawable = getResources().getDrawable(
							R.drawable.marker_green);
					itemizedOverlay = new itemizedOverlay(this, drawable,mapView);
					
				} else {
					drawable = getResources().getDrawable(
							R.drawable.marker_red);
					itemizedOverlay = new itemizedOverlay(this, drawable,mapView);

				}
				int id = position.getId();
				System.out.println(id);
				
				// latlon is "lat/lon" text, e.g. "24.4539/54.3773" gives 24.4539 and 54.3773; text
				// without "/" or with non-numbers throws and ends the loop through the catch.
				String[] latlonarr = position.getLatlon().split("/");
				Double lat = Double.parseDouble(latlonarr[0]);
				Double lon = Double.parseDouble(latlonarr[1]);
				System.out.println(lat);
				System.out.println(lon);
				String status = position.getStatus();
				System.out.println(status);
				System.out.println();
				// Speed text gets " kph" appended before it goes into the popup.
				String speed = position.getSpeed() + " kph";
				System.out.println(speed);
				String address = position.getAddress();
				System.out.println(address);
				String geo = position.getGeozone();
				System.out.println(geo);
				System.out.println(position.getDatetime());

				String date = position.getDatetime();
				System.out.println(date);

				itemizedOverlay item = drawMarkers(id, date,lat, lon, status, speed, heading, address, geo,
						drawable);

				markers.add(item);
				
				index++;
			}
			
			// Records the drawn list so paging and the static field both see what is on the map.
			MapViewActivity.center1=center;
			
			return markers;
			
		} catch (Exception e) {
			
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
		}
		return markers;

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Order 0 groups the toggles ahead of the order-1 actions; the starting titles are the
		// ones onMenuItemSelected compares.
		menu.add(0, LAYER_ID, 0,R.string.changeview).setIcon(R.drawable.ic_menu_layers);
		menu.add(0, SHOW_POIS_ID, 0, R.string.showpois);
		menu.add(0, SHOW_ICONS_ID, 0, R.string.hideicons);
		menu.add(0, SHOW_POLYLINES_ID, 0, R.string.hidepolylines);
		menu.add(0, ZOOM_TO_LAST, 1, R.string.zoomlast).setIcon(R.drawable.ic_menu_zoom);
		menu.add(0, REFRESH_ID, 1, R.string.refresh).setIcon(R.drawable.ic_menu_refresh);
		menu.add(0, REPLAY_ID, 1, R.string.replay).setIcon(R.drawable.ic_menu_replay);
		
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Toggle items keep their state in their own title: the code compares the current title
		// with fixed English text and swaps in resource strings, so those strings must match "Show
		// POIs", "Hide Icons", "Hide Polylines", "Refresh" and "Replay", ignoring case.
		if(item.getItemId() == LAYER_ID) {
			if(!mapView.isSatellite()) {
				mapView.setSatellite(true);
			} else {
				mapView.setSatellite(false);
			}
		}
		if(item.getItemId() == SHOW_POIS_ID) {
			if(item.getTitle().toString().equalsIgnoreCase("Show POIs")) {
				// POIs load only at zoom level 18 or closer; below that the title stays unchanged
				// so the next tap tries again.
				if(mapView.getZoomLevel()<18) {
					Toast.makeText(MapViewActivity.this, "Zoom In Closer" , Toast.LENGTH_LONG).show(); 
				} else {
					showPois();
					item.setTitle(R.string.hidepois);
				}
			} else {
				hidePois();
				item.setTitle(R.string.showpois);
			}
		}
		if(item.getItemId() == SHOW_ICONS_ID) {
			if(item.getTitle().toString().equalsIgnoreCase("Hide Icons")) {
				hideMarkers(myMarkers);
				item.setTitle(R.string.showMarkers);		} else {
					showMarkers(myMarkers);
					item.setTitle(R.string.hideicons);

			}
		}
		if(item.getItemId() == SHOW_POLYLINES_ID) {
			if(item.getTitle().toString().equalsIgnoreCase("Hide Polylines")) {
				hidePolylines();
				item.setTitle(R.string.showpolylines);
			} else {
				showPolylines();
				item.setTitle(R.string.hidepolylines);
			}
		}
		if(item.getItemId() == ZOOM_TO_LAST) {

			int length=myMarkers.size();		
			// Jumps to the newest position, the red marker, at zoom 20.
			itemizedOverlay last=myMarkers.get(length-1);
			mapController.setCenter(last.getCenter());
			mapController.setZoom(20);
		}
		if(item.getItemId() == REFRESH_ID) {
			if(item.getTitle().toString().equalsIgnoreCase("Refresh")) {
				refresh();
				item.setTitle(R.string.stop);
				item.setIcon(R.drawable.ic_menu_remove);
			} else {
				stop(REFRESH_ID);
				item.setTitle(R.string.refresh);
				item.setIcon(R.drawable.ic_menu_refresh);
			}
		}	
		if(item.getItemId() == REPLAY_ID) {
			if(item.getTitle().toString().equalsIgnoreCase("Replay")) {
				replay();
				item.setTitle(R.string.stop);
				item.setIcon(R.drawable.ic_menu_remove);
			} else {
				stop(REPLAY_ID);
				item.setTitle(R.string.replay);
				item.setIcon(R.drawable.ic_menu_replay);
			}
		}	
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Shows the replay dialog; its OK button removes every marker and starts replayTask one second
	 * later.
	 */
	private void replay() {
		LayoutInflater inflater =(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	        View layout = inflater.inflate(R.layout.replay_dialog_1,
	                                       (ViewGroup) findViewById(R.id.replay_layout_1));

	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setView(layout);

	        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	mapOverlays.removeAll(myMarkers);
	            	mapView.invalidate();
	            	replayIndex = 0;
	            	mHandler.postDelayed(replayTask, 1000);
	            }
	        });
	        builder.show();
	}

	// brings the markers back one a second, oldest first, centred on each
	private Runnable replayTask = new Runnable() {
		public void run() {
			// Reads then advances the index: with three markers it shows 0, 1 and 2, and after 2
			// replayIndex is 3, which is not below 3, so no further step is posted. It needs
			// myMarkers to be non-empty.
			itemizedOverlay marker = myMarkers.get(replayIndex++);
			mapOverlays.add(marker);
			mapController.setCenter(marker.getCenter());
			if (replayIndex < myMarkers.size()) {
				mHandler.postDelayed(replayTask, 1000);
			}
		}
	};
	
	
	/**
	 * Asks for the refresh interval in seconds, prefilled with 10, and schedules the first
	 * syncTask after that many seconds.
	 */
	private void refresh() {
	 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Choose Refresh Rate");
	    builder.setMessage("Refresh Rate (Sec)");
	    
	    final  EditText refreshrate= new  EditText(this);
	    refreshrate .setText("10");
	    builder.setView(refreshrate );

	    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	        	try {
	        		REFRESH_RATE = Integer.parseInt(refreshrate.getText().toString());
	        	} catch (NumberFormatException e) {
	        		// Non-numeric input becomes 0, which the check below turns down.
	        		REFRESH_RATE = 0;
	        	}
	        	
	        	// Only values above 10 start the refresh, so the prefilled 10 is turned down; e.g.
	        	// 30 posts syncTask after 30000 ms.
	        	if(REFRESH_RATE>10)
	        	{
	        	
	        	mHandler.postDelayed(syncTask, REFRESH_RATE*1000);
	        	}
	        	else
	        	{
	        		 Toast.makeText(getApplicationContext(), "Please enter a value greater than 10", Toast.LENGTH_LONG).show();
	        	}
	        }
	    });

	    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int whichButton) {
	            
	        	dialog.cancel();

	        
	        }
	    });
	    AlertDialog alert = builder.create();

	    alert.show();
	    

		
	}

	 /**
	  * Created with the activity on the main thread, so syncTask and replayTask run there; stop
	  * removes them from this handler.
	  */
	 private Handler mHandler = new Handler();
	  private  Runnable syncTask = new Runnable() {
	        public void run() {
	        	// A fetch starts only when no loading dialog is showing; otherwise the task
	        	// removes any pending copy and tries again one interval later, so fetches don't
	        	// overlap.
	        	if (dialog == null || !dialog.isShowing()) {
	        		update(1);
	        	}
	        	else{

	        		 mHandler.removeCallbacks(syncTask);
	        		 mHandler.postDelayed(syncTask, REFRESH_RATE*1000);
	        	}
	            
	        }
	    };
	
	/**
	 * Refetches the full datetime1..datetime2 range and replaces the drawn markers; type 0 is the
	 * one-off reload, and any other value is the timed refresh, which also schedules the next
	 * syncTask.
	 */
	private void update(final int type) {
		
		SharedPreferences pref = getSharedPreferences("LoginPref", MODE_PRIVATE);

		final String account=pref.getString("account", null);
		final String username=pref.getString("username", null);
		
		if(type==0){
			
			// Main-thread redraw from centers: the old markers and polyline go, getMarkers
			// rebuilds both, and the map centres on the last position at zoom 20.
			Handler handler = new Handler() {

  	 		@Override
  	 		public void handleMessage(Message msg) {
  	 			
  	 			hidePolylines();
  	 			mapOverlays.removeAll(myMarkers);

  	 			mapView.invalidate();
  	 			myMarkers=getMarkers(centers);
 	
  				showPolylines();
 				
  				mapOverlays.addAll(myMarkers);

  				int length=myMarkers.size();		
  				
  				itemizedOverlay last=myMarkers.get(length-1);
  				mapController.setCenter(last.getCenter());
  				mapController.setZoom(20);

  	 		}
  	 	};
		
			try{
				dialog = ProgressDialog.show(MapViewActivity.this, "", "Loading...", true);
				
				new Thread(new Runnable() {
        		  public void run () {

    		ClientResource centerClientResource = new ClientResource("http://v2.fleet-server.example:8182/app/CenterList");
			centerClientResource.setRetryAttempts(1);
			centerClientResource.setRetryDelay(1000);
			
			ListofCentersResource centersresource = centerClientResource.wrap(ListofCentersResource.class);
			
			String []centerparam = {account,username,DeviceListActivity.devid, DeviceListActivity.datetime1 ,DeviceListActivity.datetime2};

			try{
				ListofCenters result = centersresource.retrieve(centerparam); 
				centers=result.getArcenter();
			}
			catch(Exception e) {
				e.printStackTrace(System.out);
				centers=null;
			}
			// Only a non-empty result triggers the redraw; a failed or empty fetch leaves the
			// current markers in place.
			if(centers!=null && centers.size()>0) {
				handler.sendEmptyMessage(0);
				dialog.dismiss();
			}
			dialog.dismiss();
			centerClientResource.release();
        		  }
				}).start();
				
			}
			catch (Exception e) {

				Toast.makeText(getApplicationContext(), "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
				
			}
		
		}else{
			
			Handler handler = new Handler() {

	  	 		@Override
	  	 		public void handleMessage(Message msg) {
	  	 				
	  	 			hidePolylines();
	  	 			mapOverlays.removeAll(myMarkers);

	  	 			mapView.invalidate();
	  	 			myMarkers=getMarkers(centers);
	  				showPolylines();
	  				mapOverlays.addAll(myMarkers);
	  				int length=myMarkers.size();		
	  				
	  				itemizedOverlay last=myMarkers.get(length-1);
	  				mapController.setCenter(last.getCenter());
	  				mapController.setZoom(20);

	  	 		}
	  	 	};
			
				try{
					dialog = ProgressDialog.show(MapViewActivity.this, "", "Loading...", true);
					
					new Thread(new Runnable() {
	        		  public void run () {

	    		ClientResource centerClientResource = new ClientResource("http://v2.fleet-server.example:8182/app/CenterList");
				centerClientResource.setRetryAttempts(1);
				centerClientResource.setRetryDelay(1000);
				
				ListofCentersResource centersresource = centerClientResource.wrap(ListofCentersResource.class);
				
				String []centerparam = {account,username,DeviceListActivity.devid, DeviceListActivity.datetime1 ,DeviceListActivity.datetime2};

				try{
					ListofCenters result = centersresource.retrieve(centerparam); 
					centers=result.getArcenter();	
				}
				catch(Exception e) {
					e.printStackTrace(System.out);
					centers=null;
				}
				// As with type 0, only a non-empty result is redrawn; otherwise the dialog is
				// closed.
				if(centers!=null && centers.size()>0) {
					handler.sendEmptyMessage(0);
				}
				else
				{
					dialog.dismiss();
				}
				
				
				centerClientResource.release();
				// schedule the next automatic refresh
				mHandler.removeCallbacks(syncTask);
	            mHandler.postDelayed(syncTask, REFRESH_RATE*1000);
	            dialog.dismiss();
	        		  }
					}).start();
					
				}
				catch (Exception e) {

					Toast.makeText(getApplicationContext(), "Cannot connect to Defined Server", Toast.LENGTH_LONG).show();
					
				}

			
			
		}
	}
	   
	
	
	/**
	 * For refresh it drops the pending syncTask; for replay it drops the pending step and puts
	 * every marker back.
	 */
	private void stop(int id) {
		if(id==REFRESH_ID) {
			mHandler.removeCallbacks(syncTask);
		}
		if(id==REPLAY_ID) {
			mHandler.removeCallbacks(replayTask);
			showMarkers(myMarkers);
		}
	}

	// loads the server's POI and puts it on the map as a marker
	private void showPois() {
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Runs on the main thread once the worker has set poi; a failed fetch is only
				// logged, so nothing is drawn.
				GeoPoint point = new GeoPoint(convert2MicroDegrees(poi.getLat()), convert2MicroDegrees(poi.getLon()));
				String details="Type: "+poi.getType()+"\n"+"Street: "+poi.getStreet()+"\n"+"City: "+poi.getCityname()+"\n"+"Country: "+poi.getCountryname()+"\n"+"Phone: "+poi.getPhone();
				poiOverlay = new itemizedOverlay(MapViewActivity.this, getResources().getDrawable(R.drawable.marker_poi), mapView);
				poiOverlay.addOverlay(new OverlayItem(point, poi.getLabel(), details));
				mapOverlays.add(poiOverlay);
				mapView.invalidate();
			}
		};

		new Thread(new Runnable() {
			public void run () {
				ClientResource poiClientResource = new ClientResource("http://v2.fleet-server.example:8182/app/AddPois");
				poiClientResource.setRetryAttempts(1);
				poiClientResource.setRetryDelay(1000);

				AddPoisResource poisresource = poiClientResource.wrap(AddPoisResource.class);
				try {
					poi = poisresource.retrieve();
					handler.sendEmptyMessage(0);
				}
				catch(Exception e) {
					e.printStackTrace(System.out);
				}
				poiClientResource.release();
			}
		}).start();
	}

	private void hidePois() {
		// Removes the POI overlay created most recently by showPois.
		mapOverlays.remove(poiOverlay);
		mapView.invalidate();
	}

	private void hidePolylines() {
		if(pOverlay!=null) {
			mapOverlays.remove(pOverlay);
			mapView.invalidate();
			// Clearing the field lets the next showPolylines build a new overlay from the current
			// markerd.
			pOverlay=null;
		}
	}

	private void showPolylines() {
		if(pOverlay==null) {
			// The overlay is built from markerd as it stands now, so it reflects the last
			// getMarkers call.
			pOverlay = new polylineOverlay(MapViewActivity.this, markerd);
			mapView.invalidate();
			mapOverlays.add(pOverlay);
		}
	}
	
	// removes all markers but keeps the last one visible
	private void hideMarkers(List<itemizedOverlay> mlist) {

		if(mlist!=null)
			{
				mapOverlays.removeAll(mlist);
				mapView.invalidate();
				// The last element is the red marker, so the newest position stays visible.
				mapOverlays.add(mlist.get(mlist.size()-1));
			}	
	}
	
	private void showMarkers(List<itemizedOverlay> mlist) {
		if(mlist!=null)
		{
			// Removing first keeps each overlay in mapOverlays only once, even after a partial
			// replay.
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
		// Cancels any pending timed refresh so syncTask is not run after the activity is
		// destroyed.
		stop(REFRESH_ID);
	}

}
