/*
 * Shows one stop as a pin on a Google map. The intent's "extras" array must hold latitude,
 * longitude and name, or the activity finishes. The pin goes onto the map through a StopOverlay,
 * then the map zooms to the config's zoomLevel and animates to the stop; a failure here is logged
 * and leaves the map on screen. Analytics tracking starts in onStart and stops in onStop.
 */
package uk.co.teldera.parkandride.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.List;

import org.json.JSONObject;

import unnamed.AnalyticsTracker;
import unnamed.DrawableResources;
import unnamed.LayoutResources;
import unnamed.Registry;
import unnamed.StopOverlay;
import unnamed.ViewIdResources;

public class GoogleMapActivity extends MapActivity {
    private static final String TAG = "GoogleMapActivity";

    private MapView mapView;
    private JSONObject config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.googlemap);

        // Config is loaded per activity through the Registry using this activity as context.
        this.config = Registry.getInstance().loadConfig(this);
        this.mapView = (MapView) this.findViewById(ViewIdResources.mapview);
        this.mapView.setBuiltInZoomControls(true);

        Object[] extras = (Object[]) getIntent().getSerializableExtra("extras");
        if (extras != null && extras.length == 3) {
            double latitude = (Double) extras[0];
            double longitude = (Double) extras[1];
            String name = (String) extras[2];

            try {
                MapController mapController = this.mapView.getController();
                List mapOverlays = this.mapView.getOverlays();

                Drawable drawable = this.getResources().getDrawable(DrawableResources.map_pin);
                StopOverlay overlay = new StopOverlay(drawable, this.mapView);
                // GeoPoint takes microdegrees, so latitude 51.5 becomes 51500000; the int cast
                // truncates toward zero.
                GeoPoint stopLocation =
                        new GeoPoint(
                                (int) (latitude * 1E6),
                                (int) (longitude * 1E6)
                        );
                // The snippet is left null; only the stop name is given as the title.
                OverlayItem overlayItem = new OverlayItem(stopLocation, name, null);

                overlay.addItem(overlayItem);
                mapOverlays.add(overlay);

                // getInt throws JSONException if zoomLevel is missing; the catch logs it after the
                // pin has already been added.
                this.mapView.getController().setZoom(this.config.getInt("zoomLevel"));
                mapController.animateTo(stopLocation);
            } catch (Exception ex) {
                Log.w(TAG, ex);
            }
        } else {
            this.finish();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsTracker.start(this);
    }


    @Override
    public void onStop() {
        super.onStop();
        AnalyticsTracker.stop(this);
    }

    protected boolean isRouteDisplayed() {
        // We don't do routes
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropped after super.onDestroy so the finished activity holds no map view or config.
        this.mapView = null;
        this.config = null;
    }
}
