// Stand-in for Google Maps v1 (com.google.android.maps), which is not served: it tells its MapView the zoom and centre.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * Unclamped here; the Maps library clamps the level.
     */
    public int setZoom(int zoomLevel) {
        mapView.zoomLevel = zoomLevel;
        mapView.log();
        return zoomLevel;
    }

    public void animateTo(GeoPoint point) {
        mapView.center = point;
        mapView.log();
    }
}
