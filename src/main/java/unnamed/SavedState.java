/*
 * Holds the request's stage and status code, plus the full and the filtered departure lists, each
 * with its count.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

/**
 * What DepartureResultsActivity carries across a configuration change.
 */
public final class SavedState {
    public RequestState state;
    public int statusCode;
    public List<HashMap<String, Object>> departures;
    public int departureCount;
    public List<HashMap<String, Object>> filteredDepartures;
    public int filteredCount;
}
