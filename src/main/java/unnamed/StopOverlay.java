/*
 * Keeps the pins in a list, in insertion order. After each addition, populate() makes the overlay
 * read size() and createItem() again so the new pin is drawn.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The stop pins on a MapView.
 */
public final class StopOverlay extends ItemizedOverlay<OverlayItem> {
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();
    public StopOverlay(Drawable marker, MapView mapView) {
        super(marker);
    }

    public void addItem(OverlayItem item) {
        this.items.add(item);
        // Without this call the overlay would keep its old item count and not show the new pin.
        populate();
    }

    @Override
    protected OverlayItem createItem(int index) {
        return this.items.get(index);
    }

    @Override
    public int size() {
        return this.items.size();
    }
}
