/*
 * A single, eagerly created instance holds the application context and the parsed config in public
 * fields, which Bootstrap and MXBaseActivity write. Both config.json and stops.json are read whole
 * from the app's assets as UTF-8 text. An unreadable asset or a malformed config throws
 * IllegalStateException instead of returning null.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide settings: the application context and the parsed assets/config.json, both set up by
 * Bootstrap.
 */
public final class Registry {
    private static final Registry instance = new Registry();

    public Context context;
    public JSONObject config;

    public static Registry getInstance() {
        return instance;
    }

    public JSONObject loadConfig(Context context) {
        try {
            return new JSONObject(readAsset(context, "config.json"));
        } catch (JSONException ex) {
            throw new IllegalStateException("assets/config.json is not valid JSON", ex);
        }
    }

    /**
     * The stops, as the JSON text of assets/stops.json.
     */
    public String getDataSource() {
        // context must be set first, and each call reads the asset again.
        return readAsset(this.context, "stops.json");
    }

    private static String readAsset(Context context, String name) {
        try {
            InputStream is = context.getAssets().open(name);
            try {
                // The \A delimiter matches only at the start of input, so next() returns the whole
                // stream as one token.
                return new Scanner(is, "UTF-8").useDelimiter("\\A").next();
            } finally {
                is.close();
            }
        } catch (IOException ex) {
            throw new IllegalStateException("Cannot read assets/" + name, ex);
        }
    }
}
