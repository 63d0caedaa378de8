/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Only the members that this project calls; no map tiles.
 */
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.moveTo(point, mapView.getZoomLevel());
    }

    public int setZoom(int zoomLevel) {
        mapView.moveTo(mapView.getMapCenter(), zoomLevel);
        return mapView.getZoomLevel();
    }
}
