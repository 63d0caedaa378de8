/*
 * Map layer of tappable markers that all use the drawable given to the constructor. addOverlay
 * appends an item, and the ItemizedOverlay base reads the items back through size() and
 * createItem(). Tapping a marker inflates the balloon layout, fills it with that item's title and
 * snippet, and shows it in a dialog.
 */
package com.altavan.mapdata;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.altavan.R;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class itemizedOverlay extends ItemizedOverlay<OverlayItem> {

	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context mContext;

	public itemizedOverlay(Context context, Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mContext = context;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate() makes the base class read size() and createItem() again, so the new item is
		// drawn and can be tapped.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	// shows the tapped marker's title and details in a balloon
	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mOverlays.get(index);
		// The context kept from the constructor inflates the balloon and hosts the dialog.
		View balloon = LayoutInflater.from(mContext).inflate(R.layout.custom_ballon_overlay, null);
		((TextView) balloon.findViewById(R.id.balloon_item_title)).setText(item.getTitle());
		((TextView) balloon.findViewById(R.id.balloon_item_snippet)).setText(item.getSnippet());
		new AlertDialog.Builder(mContext).setView(balloon).show();
		// Returning true reports the tap as handled.
		return true;
	}
}
