/*
 * Holds a marker's position and type as mutable fields. The constructor sets the position and a
 * fixed type.
 */
package unnamed;

/**
 * A marker on MapOverlayView, in the map coordinates of the current level.
 */
public final class MapMarker {
    public int x;
    public int y;
    public int type;

    public MapMarker(int x, int y) {
        this.x = x;
        this.y = y;
        // 4 is the type whose radar animation MapOverlayView draws.
        this.type = 4;
    }
}
