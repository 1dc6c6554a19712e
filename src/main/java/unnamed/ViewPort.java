/*
 * origin and size are final but mutable, so set() updates them in place. right() and bottom() give
 * the first pixel past the rectangle; for example, origin 10 and width 5 give 15.
 */
package unnamed;

/**
 * A rectangle on the tile map: its top-left origin and its size.
 */
public final class ViewPort {
    public final TilePoint origin = new TilePoint();
    public final Dimensions size = new Dimensions();

    public void set(int x, int y, int width, int height) {
        this.origin.x = x;
        this.origin.y = y;
        this.size.set(width, height);
    }

    public int right() {
        return this.origin.x + this.size.width;
    }

    public int bottom() {
        return this.origin.y + this.size.height;
    }
}
