/*
 * Decodes a bitmap from an asset through the application context, and closes the stream even when
 * decoding fails. Only an IOException, such as a missing file, becomes null here. BitmapFactory
 * also returns null for data it cannot decode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import uk.co.teldera.parkandride.ParkAndRideApplication;

public final class ImageLoader {
    /**
     * A Bitmap from the app's assets, or null when the file is missing.
     */
    public static Bitmap loadBitmap(String assetPath) {
        try {
            InputStream is = ParkAndRideApplication.getContext().getAssets().open(assetPath);
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException ex) {
            return null;
        }
    }
}
