/*
 * The contract between TileView and its data source, which TileMapActivity implements. All
 * coordinates are pixels of the level passed in.
 */
package unnamed;

import android.graphics.Bitmap;

import uk.co.teldera.parkandride.ui.map.TileView;

/**
 * Gives TileView its tiles and the map's geometry, and hears its gestures.
 */
public interface TileProvider {
    Dimensions getTileSize(TileView view);

    /**
     * The tiles that cover viewport, the visible part of the map, at level, row-major; fills
     * gridSize with the grid's columns and rows, and tileOffset with where the grid's first tile
     * starts relative to viewport's origin.
     */
    Bitmap[] getTiles(TileView view, ViewPort viewport, int level, TilePoint tileOffset, Dimensions gridSize);

    /**
     * The whole map at level.
     */
    ViewPort getBounds(TileView view, int level);

    boolean canZoomIn(int level);

    /**
     * Returns the same place expressed at the next level in; TileMapActivity doubles x and y.
     */
    TilePoint zoomIn(TilePoint point);

    boolean canZoomOut(TileView view, int level);

    TilePoint zoomOut(TileView view, TilePoint point);

    void onPinch();

    /**
     * x and y are pixels of level, which is the scale TileMapActivity's hit test compares against.
     */
    void onTap(int x, int y, int level);

    void onTouchEnd();
}
