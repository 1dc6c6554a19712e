/*
 * Builds the map screen from config values and acts as its own TileProvider. TileView asks it for
 * the tile size, the map bounds and the bitmaps under the viewport, and calls zoomIn, zoomOut and
 * onTap as gestures arrive. Coordinates are pixels of the current level, and each level doubles
 * both axes. Stop markers are put on MapOverlayView from each stop's mapX and mapY scaled to the
 * level, and are placed again on every zoom. Tiles are loaded from assets by a path built from
 * tilePath and kept for the activity's life.
 */
package uk.co.teldera.parkandride.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

import uk.co.teldera.parkandride.ParkAndRideApplication;
import uk.co.teldera.parkandride.ui.map.MapOverlayView;
import uk.co.teldera.parkandride.ui.map.TileView;

import unnamed.DataManager;
import unnamed.Dimensions;
import unnamed.ImageLoader;
import unnamed.LayoutResources;
import unnamed.Stop;
import unnamed.TilePoint;
import unnamed.TileProvider;
import unnamed.ViewIdResources;
import unnamed.ViewPort;

/**
 * The launcher: the tile map with a radar marker at each stop. It is the map's TileProvider: level
 * 1 is mapWidth x mapHeight, each further level twice the size of the one before. A tap on a
 * marker opens that stop's departures.
 */
public class TileMapActivity extends MXBaseActivity implements TileProvider {
    private static final String TAG = "TileMapActivity";
    // How far from a marker's centre, in map pixels, a tap still hits it.
    private static final int MARKER_RADIUS = 32;

    private TileView tileView;
    private MapOverlayView overlayView;
    private DataManager dataManager;
    /**
     * Loaded tiles keyed by their asset path. Nothing here removes an entry, so every tile viewed
     * stays in memory while the activity lives.
     */
    private Map<String, Bitmap> tiles;
    private int tileSize;
    private int levels;
    private int mapWidth;
    private int mapHeight;
    private String tilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.map_activity);

        this.tileView = (TileView) findViewById(ViewIdResources.map_activity);
        this.overlayView = (MapOverlayView) findViewById(ViewIdResources.overlay_view);
        this.tiles = new HashMap<String, Bitmap>();

        // All five keys are required. A missing or mistyped one logs a warning and finishes the
        // activity before the tile view is attached.
        try {
            this.tileSize = config.getInt("tileSize");
            this.levels = config.getInt("tileLevels");
            this.mapWidth = config.getInt("mapWidth");
            this.mapHeight = config.getInt("mapHeight");
            this.tilePath = config.getString("tilePath");
        } catch (JSONException ex) {
            Log.w(TAG, ex);
            finish();
            return;
        }

        this.dataManager = ParkAndRideApplication.getInstance().getDataManager();
        this.tileView.attach(this, config);
        this.tileView.setOverlay(this.overlayView);
        // The map starts at level 1 on the centre of the unscaled map; for example, a 1024 x 768
        // map centres on 512,384.
        this.tileView.setCentre(new TilePoint(this.mapWidth / 2, this.mapHeight / 2, 1));
        placeMarkers(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overlay's animation runs only between onResume and onPause.
        this.overlayView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.overlayView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.tileView.release();
        this.overlayView.release();
    }

    // Puts a marker at each stop, at the scale of level.
    private void placeMarkers(int level) {
        // The old markers are cleared first, otherwise each zoom would leave the previous level's
        // markers behind.
        this.overlayView.clearMarkers();
        for (int i = 0; i < this.dataManager.getStopCount(); i++) {
            // Each stop needs integer mapX and mapY values in level-1 pixels; anything else makes
            // parseInt throw.
            Stop stop = this.dataManager.getStop(i);
            this.overlayView.addMarker(
                    Integer.parseInt(stop.getValue("mapX")) * scale(level),
                    Integer.parseInt(stop.getValue("mapY")) * scale(level));
        }
    }

    /**
     * Multiplier from level-1 pixels to level pixels: level 1 gives 1 and level 3 gives 4.
     */
    private static int scale(int level) {
        return 1 << (level - 1);
    }

    public Dimensions getTileSize(TileView view) {
        Dimensions size = new Dimensions();
        size.set(this.tileSize, this.tileSize);
        return size;
    }

    public Bitmap[] getTiles(TileView view, ViewPort viewport, int level, TilePoint tileOffset, Dimensions gridSize) {
        int left = viewport.origin.x;
        int top = viewport.origin.y;
        // Tiles across and down at this level; for example, mapWidth 1024, tileSize 256 and level
        // 2 give 2048 / 256 = 8 columns.
        int columns = this.mapWidth * scale(level) / this.tileSize;
        int rows = this.mapHeight * scale(level) / this.tileSize;
        int firstColumn = tileIndex(left, columns);
        int firstRow = tileIndex(top, rows);
        // The right and bottom edges used here are the first pixel past the viewport. A viewport
        // that ends exactly on a tile boundary therefore also takes the next tile, if one exists.
        int lastColumn = tileIndex(left + viewport.size.width, columns);
        int lastRow = tileIndex(top + viewport.size.height, rows);

        // Worked case: origin x 300, width 600 and tileSize 256 give columns 1 to 3, a grid 3
        // wide, and an x offset of 300 - 256 = 44, which is how far the viewport's origin lies
        // inside the first tile.
        gridSize.set(lastColumn - firstColumn + 1, lastRow - firstRow + 1);
        tileOffset.set(viewport.origin.x - firstColumn * this.tileSize, viewport.origin.y - firstRow * this.tileSize, level);

        Bitmap[] grid = new Bitmap[gridSize.width * gridSize.height];
        for (int row = 0; row < gridSize.height; row++) {
            for (int col = 0; col < gridSize.width; col++) {
                // The grid is row-major to match the gridSize just set. A missing tile asset
                // leaves a null entry.
                grid[row * gridSize.width + col] = tile(level, firstColumn + col, firstRow + row);
            }
        }
        return grid;
    }

    // The column or row of the tile under coordinate, within the level's count of them.
    private int tileIndex(int coordinate, int count) {
        // floorDiv sends a coordinate left of or above the map to a negative index, which the
        // clamp turns into 0; for example, -10 gives -1, then 0. The clamp also holds coordinates
        // past the far edge to the last tile.
        return Math.max(0, Math.min(count - 1, Math.floorDiv(coordinate, this.tileSize)));
    }

    private Bitmap tile(int level, int column, int row) {
        // tilePath is a format string that takes the level, column and row in that order.
        String path = String.format(this.tilePath, level, column, row);
        Bitmap bitmap = this.tiles.get(path);
        // A null from the loader is stored too, but get still returns null for it, so a missing
        // tile is tried again on every request.
        if (bitmap == null) {
            bitmap = ImageLoader.loadBitmap(path);
            this.tiles.put(path, bitmap);
        }
        return bitmap;
    }

    public ViewPort getBounds(TileView view, int level) {
        ViewPort bounds = new ViewPort();
        bounds.set(0, 0, this.mapWidth * scale(level), this.mapHeight * scale(level));
        return bounds;
    }

    /**
     * Levels run from 1 up to tileLevels from the config.
     */
    public boolean canZoomIn(int level) {
        return level < this.levels;
    }

    public TilePoint zoomIn(TilePoint point) {
        // The markers move to the new scale before the new centre is returned to TileView.
        placeMarkers(point.level + 1);
        return new TilePoint(point.x * 2, point.y * 2, point.level + 1);
    }

    public boolean canZoomOut(TileView view, int level) {
        return level > 1;
    }

    public TilePoint zoomOut(TileView view, TilePoint point) {
        placeMarkers(point.level - 1);
        // Integer halving drops the odd pixel; for example, 301 becomes 150, so zooming out and
        // back in can shift the point by one pixel.
        return new TilePoint(point.x / 2, point.y / 2, point.level - 1);
    }

    public void onPinch() {
    }

    public void onTap(int x, int y, int level) {
        for (int i = 0; i < this.dataManager.getStopCount(); i++) {
            Stop stop = this.dataManager.getStop(i);
            // The tap arrives in pixels of the current level, so each stop is scaled the same way
            // as its marker.
            int dx = x - Integer.parseInt(stop.getValue("mapX")) * scale(level);
            int dy = y - Integer.parseInt(stop.getValue("mapY")) * scale(level);
            // The hit box is a square reaching MARKER_RADIUS from the centre on each side. The
            // first stop in data order that matches wins.
            if (Math.abs(dx) <= MARKER_RADIUS && Math.abs(dy) <= MARKER_RADIUS) {
                Intent intent = new Intent(this, DepartureResultsActivity.class);
                // DepartureResultsActivity receives the stop's DataManager index as an Integer
                // inside the Object[] extras.
                intent.putExtra("extras", new Object[]{i});
                startActivity(intent);
                return;
            }
        }
    }

    public void onTouchEnd() {
    }
}
