/*
 * Serves DepartureResultsActivity's list by asking the activity, through its static accessors, for
 * either all departures or only the filtered ones. The choice is made afresh on every call, so the
 * count and the items always follow the activity's current mode. Each item is a Map whose name,
 * time and route values are Strings, and these fill the three text views of a departure_row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import uk.co.teldera.parkandride.ui.DepartureResultsActivity;

/**
 * The departures list: all departures when the activity shows all, else the filtered ones.
 */
public final class DepartureAdapter extends BaseAdapter {
    private final DepartureResultsActivity activity;

    public DepartureAdapter(DepartureResultsActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return DepartureResultsActivity.isShowAll(this.activity)
                ? DepartureResultsActivity.getDepartureCount(this.activity)
                : DepartureResultsActivity.getFilteredCount(this.activity);
    }

    public Object getItem(int position) {
        List list = DepartureResultsActivity.isShowAll(this.activity)
                ? DepartureResultsActivity.getDepartures(this.activity)
                : DepartureResultsActivity.getFilteredDepartures(this.activity);
        return list.get(position);
    }

    /**
     * The position doubles as the id, so an id stays tied to one departure only while the list is
     * unchanged.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A row is inflated only when the list offers no recycled one. A recycled row gets all
        // three texts overwritten below.
        if (row == null) {
            row = LayoutInflater.from(this.activity).inflate(LayoutResources.departure_row, parent, false);
        }

        Map departure = (Map) getItem(position);
        ((TextView) row.findViewById(ViewIdResources.departure_row_name)).setText((String) departure.get("name"));
        ((TextView) row.findViewById(ViewIdResources.departure_row_time)).setText((String) departure.get("time"));
        ((TextView) row.findViewById(ViewIdResources.departure_row_route_name)).setText((String) departure.get("route"));
        return row;
    }
}
