/*
 * Starts the map screen with a stop given as latitude, longitude and name in the extras array,
 * then reads back from the MapView the one overlay holding the stop, the zoom and the centre; a
 * one-element array is not a stop, and the screen must finish.
 */
package uk.co.teldera.parkandride.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.StopOverlay;
import unnamed.ViewIdResources;

@RunWith(RobolectricTestRunner.class)
public class GoogleMapActivityTest {
    @Test
    public void pinsTheStopAndCentresOnIt() {
        GoogleMapActivity activity = start(new Object[]{51.5, -1.25, "some name"});

        MapView map = (MapView) activity.findViewById(ViewIdResources.mapview);
        assertEquals(1, map.getOverlays().size());
        OverlayItem item = ((StopOverlay) map.getOverlays().get(0)).getItem(0);
        // Coordinates are kept in millionths of a degree: 51.5 gives 51500000 and -1.25 gives
        // -1250000.
        assertEquals(51500000, item.getPoint().getLatitudeE6());
        assertEquals(-1250000, item.getPoint().getLongitudeE6());
        assertEquals("some name", item.getTitle());
        assertEquals(15, map.getZoomLevel());
        // GeoPoint here has no equals, so this passes only when the centre is the item's own point
        // object.
        assertEquals(item.getPoint(), map.getMapCenter());
    }

    @Test
    public void finishesWithoutAStop() {
        assertTrue(start(new Object[]{1}).isFinishing());
    }

    private static GoogleMapActivity start(Object[] extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoogleMapActivity.class).putExtra("extras", extras);
        return Robolectric.buildActivity(GoogleMapActivity.class, intent).setup().get();
    }
}
