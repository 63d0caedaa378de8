package com.altavan.mapdata;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;

import java.util.ArrayList;
import java.util.List;

public class polylineOverlay extends Overlay {

        private List<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
         
        public polylineOverlay(Context mContext, List<OverlayItem> mOverlays) {
            
            this.mOverlays = mOverlays;
         
        }
        
        @Override
        public void draw(Canvas canvas, MapView mapView, boolean shadow){
            // connect each overlay point to the next one with a line segment
        	int count = mOverlays.size() - 1;


            for(int i=0;i<count;i++){
                GeoPoint gp1 = mOverlays.get(i).getPoint();
                GeoPoint gp2 = mOverlays.get(i+1).getPoint();
                
                Projection projection = mapView.getProjection();

            /* convert GeoPoints to Point on the screen */
            Point startingPoint = projection.toPixels(gp1, null);
            Point endingPoint = projection.toPixels(gp2, null);

            /* Create Path between Starting and ending point */
            Path path = new Path();
            path.moveTo(startingPoint.x, startingPoint.y); 
            path.lineTo(endingPoint.x, endingPoint.y);

            /* Configure Style for line */
            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStrokeWidth(3);
            paint.setAntiAlias(true);
            paint.setStyle(Style.STROKE);

            /* Draw the Path defined by path with the style defined by paint. */
            canvas.drawPath(path, paint);
            
            }
        
                      
               
                
        }
        
        
}
