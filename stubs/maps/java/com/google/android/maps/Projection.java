/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Only the members that this project calls; no map tiles.
 */
package com.google.android.maps;

import android.graphics.Point;

/** Web Mercator between positions and the map view's pixels, for its centre and zoom. */
public class Projection {
    private static final double TILE = 256;
    private final MapView mapView;

    Projection(MapView mapView) {
        this.mapView = mapView;
    }

    public Point toPixels(GeoPoint in, Point out) {
        if (out == null) {
            out = new Point();
        }
        double scale = TILE * Math.pow(2, mapView.getZoomLevel());
        GeoPoint centre = mapView.getMapCenter();
        out.x = (int) Math.round((worldX(in) - worldX(centre)) * scale) + mapView.getWidth() / 2;
        out.y = (int) Math.round((worldY(in) - worldY(centre)) * scale) + mapView.getHeight() / 2;
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        double scale = TILE * Math.pow(2, mapView.getZoomLevel());
        GeoPoint centre = mapView.getMapCenter();
        double wx = worldX(centre) + (x - mapView.getWidth() / 2) / scale;
        double wy = worldY(centre) + (y - mapView.getHeight() / 2) / scale;
        double lon = wx * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
    }

    private static double worldX(GeoPoint p) {
        return (p.getLongitudeE6() / 1E6 + 180) / 360;
    }

    private static double worldY(GeoPoint p) {
        double sin = Math.sin(Math.toRadians(p.getLatitudeE6() / 1E6));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
