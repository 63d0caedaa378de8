/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Only the members that this project calls; no map tiles.
 */
package com.google.android.maps;

import android.graphics.Canvas;

/** Something drawn over the map that may take a tap. */
public abstract class Overlay {

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns true when this overlay handled the tap at the given point. */
    public boolean onTap(GeoPoint p, MapView mapView) {
        return false;
    }
}
