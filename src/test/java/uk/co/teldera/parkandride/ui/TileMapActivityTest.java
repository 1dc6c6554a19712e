/*
 * Renders the tile map into bitmaps with Robolectric's native graphics and drives it with
 * MotionEvents dispatched straight to the TileView. Tiles are recognised by the first pixel of
 * their asset image, read through ImageLoader, and markers are located by a Canvas that records
 * each drawBitmap call instead of drawing. The tests cover the first view of four tiles, a drag
 * held at the map's edge followed by a tap on a marker, and a pinch that moves to the next zoom
 * level.
 */
package uk.co.teldera.parkandride.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import uk.co.teldera.parkandride.ui.map.MapOverlayView;
import uk.co.teldera.parkandride.ui.map.TileView;
import unnamed.ImageLoader;
import unnamed.ViewIdResources;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileMapActivityTest {
    private TileMapActivity activity;
    private TileView tiles;
    private MapOverlayView overlay;

    @Before
    public void start() {
        activity = Robolectric.setupActivity(TileMapActivity.class);
        tiles = (TileView) activity.findViewById(ViewIdResources.map_activity);
        overlay = (MapOverlayView) activity.findViewById(ViewIdResources.overlay_view);
    }

    @Test
    public void drawsTheTilesAroundTheCentre() {
        Bitmap screen = draw();
        int x = tiles.getWidth() / 2;
        int y = tiles.getHeight() / 2;

        // The map's centre, (256, 256) at level 1, is the corner of its four tiles.
        assertEquals(tileColour("1/0_0"), screen.getPixel(x - 10, y - 10));
        // Tile names are level/column_row: up-right of centre is column 1 of row 0, down-right is
        // column 1 of row 1.
        assertEquals(tileColour("1/1_0"), screen.getPixel(x + 10, y - 10));
        assertEquals(tileColour("1/1_1"), screen.getPixel(x + 10, y + 10));
    }

    @Test
    public void dragStopsAtTheMapsEdgeAndATapOnAMarkerOpensItsDepartures() {
        draw();
        // A 2000-pixel drag in both axes is more than the map can move, so it ends held at its
        // edge rather than following the finger.
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 2000, 2000);
        touch(MotionEvent.ACTION_UP, 2000, 2000);

        // The map's top-left corner is now the view's: Westbrook (60, 220) is stop 3.
        touch(MotionEvent.ACTION_DOWN, 60, 220);
        // A down and an up at one spot with no move between is taken as a tap.
        touch(MotionEvent.ACTION_UP, 60, 220);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DepartureResultsActivity.class.getName(), intent.getComponent().getClassName());
        // The stop number travels as a one-element extras array, the same form
        // DepartureResultsActivityTest starts that screen with.
        assertArrayEquals(new Object[]{3}, (Object[]) intent.getSerializableExtra("extras"));
    }

    @Test
    public void pinchPastTwiceMovesToTheNextLevelWithTheMarkers() {
        draw();
        List<float[]> before = markers();

        touch(MotionEvent.ACTION_DOWN, 50, 100);
        // Pointer index 1 shifted into the action marks the second finger going down, 100 pixels
        // to the right of the first at (50, 100).
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100);
        // The fingers move apart until the view is scaled past twice.
        for (int span = 110; span <= 220; span += 10) {
            // The last span is 220 against the starting 100, a scale of 2.2, just past two.
            pinch(MotionEvent.ACTION_MOVE, span);
        }
        Bitmap screen = draw();

        // Twice the scale at level 1 is half the scale at level 2: the markers keep their distance
        // on the screen, and the tiles still fill it.
        assertEquals(2, tiles.getZoomLevel());
        // A new ARGB_8888 bitmap is all zeros, so a non-zero corner shows a tile was drawn there.
        assertNotEquals(0, screen.getPixel(0, 0));
        assertNotEquals(0, screen.getPixel(tiles.getWidth() - 1, tiles.getHeight() - 1));
        // The offset from the first marker to the second must match before and after within one
        // pixel, allowing for rounding.
        assertArrayEquals(distance(before), distance(markers()), 1);
    }

    private Bitmap draw() {
        Bitmap screen = Bitmap.createBitmap(tiles.getWidth(), tiles.getHeight(), Bitmap.Config.ARGB_8888);
        tiles.draw(new Canvas(screen));
        return screen;
    }

    // From the first marker that the overlay draws to the second.
    private static float[] distance(List<float[]> markers) {
        return new float[]{markers.get(1)[0] - markers.get(0)[0], markers.get(1)[1] - markers.get(0)[1]};
    }

    // Where the overlay draws its markers.
    private List<float[]> markers() {
        final List<float[]> drawn = new ArrayList<float[]>();
        // Only this drawBitmap overload is recorded, so markers drawn any other way would not be
        // counted; the list keeps the overlay's drawing order.
        overlay.draw(new Canvas(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add(new float[]{left, top});
            }
        });
        return drawn;
    }

    private static int tileColour(String tile) {
        // The first pixel of the asset image stands for the whole tile's colour.
        return ImageLoader.loadBitmap("images/tiles/" + tile + ".png").getPixel(0, 0);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    // Two fingers, span apart across the view.
    private void pinch(int action, float span) {
        // Both fingers lie on the same row, y 100; the first stays at x 50 where the down put it
        // and the second sits span pixels to its right.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        properties[1].id = 1;
        coords[0].x = 50;
        coords[0].y = 100;
        coords[1].x = 50 + span;
        coords[1].y = 100;
        long now = SystemClock.uptimeMillis();
        tiles.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
