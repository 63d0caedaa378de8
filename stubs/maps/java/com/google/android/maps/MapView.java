/*
 * Stand-in for the Google Maps v1 add-on (com.google.android.maps), which no registry serves.
 * Only the members that this project calls; no map tiles.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

/** A plain background with the overlays drawn on it; a tap goes to the overlays, top first. */
public class MapView extends View {
    private static final int MIN_ZOOM = 1;
    private static final int MAX_ZOOM = 21;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private ZoomControls zoomControls;
    private GeoPoint centre = new GeoPoint(0, 0);
    private int zoom = MIN_ZOOM;
    private boolean satellite;

    /**
     * Unlike the add-on, which throws unless the context is a MapActivity and an apiKey attribute
     * is set, this checks neither.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public int getZoomLevel() {
        return zoom;
    }

    public GeoPoint getMapCenter() {
        return centre;
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void setSatellite(boolean on) {
        satellite = on;
        invalidate();
    }

    public View getZoomControls() {
        if (zoomControls == null) {
            zoomControls = new ZoomControls(getContext());
            zoomControls.setOnZoomInClickListener(new OnClickListener() {
                public void onClick(View v) {
                    moveTo(centre, zoom + 1);
                }
            });
            zoomControls.setOnZoomOutClickListener(new OnClickListener() {
                public void onClick(View v) {
                    moveTo(centre, zoom - 1);
                }
            });
        }
        return zoomControls;
    }

    public void displayZoomControls(boolean takeFocus) {
        getZoomControls().setVisibility(VISIBLE);
        if (takeFocus) {
            zoomControls.requestFocus();
        }
    }

    void moveTo(GeoPoint point, int zoomLevel) {
        centre = point;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Satellite mode only changes this colour; the add-on shows satellite imagery.
        canvas.drawColor(satellite ? Color.rgb(60, 70, 60) : Color.rgb(235, 230, 220));
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each lift counts as a tap; dragging does not pan the map as in the add-on.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint at = projection.fromPixels((int) event.getX(), (int) event.getY());
            for (int i = overlays.size() - 1; i >= 0; i--) {
                if (overlays.get(i).onTap(at, this)) {
                    break;
                }
            }
        }
        return true;
    }
}
