/*
 * A mutable width and height pair that TileProvider implementations fill in place.
 */
package unnamed;

public final class Dimensions {
    public int width;
    public int height;

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
