/*
 * getValue reads any field as text through optString, so a missing key does not throw; getName
 * reads the name field.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One park-and-ride stop: its fields as they stand in assets/stops.json.
 */
public final class Stop {
    private final JSONObject values;

    Stop(JSONObject values) {
        this.values = values;
    }

    public String getName() {
        return getValue("name");
    }

    public String getValue(String key) {
        return this.values.optString(key);
    }
}
