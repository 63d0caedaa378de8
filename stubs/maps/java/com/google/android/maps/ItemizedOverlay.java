/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Only the members that this project calls; no map tiles.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** An overlay of items, each drawn with the marker with its bottom centre on the item's point. */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
        int w = defaultMarker.getIntrinsicWidth();
        int h = defaultMarker.getIntrinsicHeight();
        defaultMarker.setBounds(-w / 2, -h, w - w / 2, 0);
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items from createItem once they are all there. */
    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    /** The middle of the span that the items cover. */
    public GeoPoint getCenter() {
        if (items.isEmpty()) {
            return new GeoPoint(0, 0);
        }
        int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE;
        int minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
        for (Item item : items) {
            GeoPoint p = item.getPoint();
            minLat = Math.min(minLat, p.getLatitudeE6());
            maxLat = Math.max(maxLat, p.getLatitudeE6());
            minLon = Math.min(minLon, p.getLongitudeE6());
            maxLon = Math.max(maxLon, p.getLongitudeE6());
        }
        return new GeoPoint((int) (((long) minLat + maxLat) / 2), (int) (((long) minLon + maxLon) / 2));
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow) {
            return;
        }
        for (Item item : items) {
            Point at = mapView.getProjection().toPixels(item.getPoint(), null);
            canvas.save();
            canvas.translate(at.x, at.y);
            defaultMarker.draw(canvas);
            canvas.restore();
        }
    }

    /** Hands the tap to onTap(index) of the last drawn item whose marker covers it. */
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(p, null);
        Rect bounds = defaultMarker.getBounds();
        for (int i = items.size() - 1; i >= 0; i--) {
            Point at = projection.toPixels(items.get(i).getPoint(), null);
            if (bounds.contains(tap.x - at.x, tap.y - at.y)) {
                return onTap(i);
            }
        }
        return false;
    }

    protected boolean onTap(int index) {
        return false;
    }
}
