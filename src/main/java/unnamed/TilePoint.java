/*
 * A mutable point with a zoom level. The setters and subtract change it in place, so a point
 * shared between callers changes for all of them.
 */
package unnamed;

/**
 * A point on the tile map at one zoom level, in that level's pixels.
 */
public final class TilePoint {
    public int x;
    public int y;
    public int level;

    public TilePoint() {
    }

    public TilePoint(int x, int y, int level) {
        set(x, y, level);
    }

    public void set(int x, int y, int level) {
        this.x = x;
        this.y = y;
        this.level = level;
    }

    public void set(TilePoint point) {
        set(point.x, point.y, point.level);
    }

    /**
     * Subtracts point from this one in place and returns this one.
     */
    public TilePoint subtract(TilePoint point) {
        // Only x and y change, and the level keeps this point's own value; for example,
        // (300,200,2) minus (100,50,1) gives (200,150,2).
        this.x -= point.x;
        this.y -= point.y;
        return this;
    }
}
