// Stand-in for Google Maps v1 (com.google.android.maps), which is not served and is a map renderer: it renders no
// map; it keeps its overlays, zoom and centre, and writes zoom and centre to the log.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    int zoomLevel = 1;
    GeoPoint center = new GeoPoint(0, 0);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here; in the Maps library it shows or hides the built-in zoom controls.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    void log() {
        Log.i("MapView", "zoom " + zoomLevel + ", centre " + center);
    }
}
