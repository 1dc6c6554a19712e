/*
 * Parses the stops JSON array once, at construction, into Stop objects kept in file order, so an
 * index means the same stop everywhere. Text that is not a JSON array of objects throws
 * IllegalStateException. getStop throws for any index outside 0 to getStopCount() - 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The stops, read from the data source that Registry gives.
 */
public final class DataManager {
    private final List<Stop> stops = new ArrayList<Stop>();

    public DataManager(String dataSource) {
        try {
            JSONArray array = new JSONArray(dataSource);
            for (int i = 0; i < array.length(); i++) {
                this.stops.add(new Stop(array.getJSONObject(i)));
            }
        } catch (JSONException ex) {
            throw new IllegalStateException("The stops data is not valid JSON", ex);
        }
    }

    public Stop getStop(int index) {
        return this.stops.get(index);
    }

    public int getStopCount() {
        return this.stops.size();
    }
}
