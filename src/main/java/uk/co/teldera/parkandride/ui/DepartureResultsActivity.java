/*
 * Shows live departures for one stop, chosen by index into the DataManager and passed as the
 * single element of the "extras" intent array. requestDepartures builds the URL from config and
 * the stop's NapTAN value and hands it to DepartureFetcher; the fetcher answers through the
 * RequestCallback methods, which set the RequestState field, dismiss the progress dialog and
 * refresh the list. Parsed results are held twice, as the full list and a route-filtered subset,
 * each with its count, and static getters expose them with showAll. Complete or idle results
 * survive configuration changes through SavedState, so the new instance does not refetch.
 */
package uk.co.teldera.parkandride.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.teldera.parkandride.ParkAndRideApplication;

import unnamed.DataManager;
import unnamed.DepartureAdapter;
import unnamed.DepartureFetcher;
import unnamed.LayoutResources;
import unnamed.RequestCallback;
import unnamed.RequestState;
import unnamed.SavedState;
import unnamed.StringResources;
import unnamed.Registry;
import unnamed.Stop;
import unnamed.ViewIdResources;

public class DepartureResultsActivity extends MXBaseActivity implements RequestCallback {
    private static final String TAG = "DepartureResults";

    /**
     * Moves IDLE to REQUESTING to REQUEST_COMPLETE or REQUEST_FAILED; onDestroy sets it to null.
     */
    private RequestState state;
    private int statusCode;

    private List<HashMap<String, Object>> departures;
    private int departureCount;
    /**
     * Holds the same map objects as departures, limited to the routes matched in parseDepartures.
     */
    private List<HashMap<String, Object>> filteredDepartures;
    private int filteredCount;


    private TextView titleView;
    private ListView listView;
    /**
     * true lists every departure, false only the filtered routes; read through isShowAll.
     */
    boolean showAll;
    Button filterButton;

    private DepartureAdapter adapter;

    private ProgressDialog progressDialog;
    private DepartureFetcher fetcher;
    /**
     * Set when onCreate reused retained results, so the next onResume skips its fetch once.
     */
    private boolean restored;
    /**
     * Stays -1 until read from the intent extras.
     */
    private int stopIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.departure_results_activity_layout);

        this.titleView = (TextView) this.findViewById(ViewIdResources.departures_result_title);
        this.listView = (ListView) this.findViewById(ViewIdResources.departure_results_table);

        Button refreshBtn = (Button) this.findViewById(ViewIdResources.refreshBtn);

        //listener for filter button
        this.showAll = true;
        this.filterButton = (Button) this.findViewById(ViewIdResources.departureFilterButton);
        this.filterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each toggle also starts a new request, and the button label follows the mode now
                // shown.
                showAll = !showAll;
                if (showAll) {
                    filterButton.setText(StringResources.departures_filter_button_title_all);
                }
                else {
                    filterButton.setText(StringResources.departures_filter_button_title);
                }
                requestDepartures();
            }
        });

        this.state = RequestState.IDLE;
        this.stopIndex = -1;
        this.departures = new ArrayList<HashMap<String, Object>>();
        this.filteredDepartures = new ArrayList<HashMap<String, Object>>();

        this.adapter = new DepartureAdapter(this);

        refreshBtn.setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        requestDepartures();
                    }
                }
        );

        this.listView.setAdapter(adapter);
        // Hidden until a response or error arrives, or until retained results are applied.
        this.listView.setVisibility(View.GONE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(StringResources.departures_progress_title);
        progressDialog.setMessage(getString(StringResources.progress_message));

        fetcher = new DepartureFetcher(this);

        // Expects exactly one element, the stop index as an Integer; any other shape finishes the
        // activity at once.
        Object[] extras = (Object[]) getIntent().getSerializableExtra("extras");
        if (extras != null && extras.length == 1) {
            this.stopIndex = (Integer) extras[0];
            // May block until the application's background thread has built the DataManager.
            DataManager manager = ParkAndRideApplication.getInstance().getDataManager();
            Stop stop = manager.getStop(this.stopIndex);
            titleView.setText(stop.getName());

            // Non-null only when the previous instance returned a SavedState, meaning its request
            // was complete or idle.
            SavedState state = (SavedState) this.getLastNonConfigurationInstance();

            if (state != null) {
                this.state = state.state;
                this.statusCode = state.statusCode;
                this.departures = state.departures;
                this.departureCount = state.departureCount;
                this.filteredDepartures = state.filteredDepartures;
                this.filteredCount = state.filteredCount;
                this.listView.setVisibility(View.VISIBLE);
                this.adapter.notifyDataSetChanged();
                this.restored = true;
            }
        } else {
            finish();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // A request still running or one that failed is not carried over; the new instance then
        // has restored false and fetches in onResume.
        if (this.state == RequestState.REQUEST_COMPLETE || this.state == RequestState.IDLE) {
            SavedState state = new SavedState();
            state.state = this.state;
            state.statusCode = this.statusCode;
            state.departures = this.departures;
            state.departureCount = this.departureCount;
            state.filteredDepartures = filteredDepartures;
            state.filteredCount = filteredCount;
            return state;
        }

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!this.restored) {
            requestDepartures();
            Log.i("MXDEPARTURE", "Refreshing data on resume.");
        }
        // Cleared so later resumes, such as returning from another screen, fetch fresh data.
        this.restored = false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Cancels any fetch in progress and removes the dialog whenever the activity leaves the
        // foreground.
        if (this.fetcher != null) {
            this.fetcher.cancel();
        }

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    final void requestDepartures() {
        try {
            // Set before the URL is built so that any exception below moves it to REQUEST_FAILED
            // through onRequestError.
            this.state = RequestState.REQUESTING;
            // baseUrl and endPoint joined form a format string whose placeholder takes the stop's
            // NapTAN value.
            String url = String.format(
                    Registry.getInstance().config.getString("baseUrl")
                            + config.getString("endPoint"),
                    ParkAndRideApplication.getInstance().getDataManager().getStop(this.stopIndex).getValue("NapTAN")
            );

            Log.i("MXREQUESTURL", url);
            this.fetcher.fetch(url, false);
            this.progressDialog.show();
        } catch (Exception ex) {
            this.onRequestError(ex);
        }
    }

    @Override
    public final void onRequestFailed(String url) {
        // Unlike onRequestError, this leaves list visibility as it is and does not notify the
        // adapter.
        this.state = RequestState.REQUEST_FAILED;
        this.progressDialog.dismiss();
    }

    @Override
    public final void onRequestComplete(ByteArrayBuffer data) {
        try {
            // new String(byte[]) decodes with the platform default charset.
            String json = new String(data.toByteArray());
            JSONObject result = new JSONObject(json);
            String responseStatus = result.getJSONObject("response").getString("response_status");

            // Any status other than exactly "OK" goes to onRequestError with the status as the
            // exception message.
            if (responseStatus.equals("OK")) {
                // Parsing runs before the state change; if it throws midway, the lists keep the
                // entries added so far and the catch marks the request failed.
                this.parseDepartures(result);
                this.state = RequestState.REQUEST_COMPLETE;
                this.progressDialog.dismiss();

                this.listView.setVisibility(View.VISIBLE);
                this.adapter.notifyDataSetChanged();
            } else {
                this.onRequestError(new JSONException(responseStatus));
            }
        } catch (JSONException e) {
            this.onRequestError(e);
        }
    }

    @Override
    public final void onRequestError(Exception exception) {
        Log.w(TAG, exception);
        this.state = RequestState.REQUEST_FAILED;

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        // The list is made visible on failure too, showing whatever the lists currently hold.
        this.listView.setVisibility(View.VISIBLE);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Clears both lists in place and refills them from response.departures; each entry maps name,
     * time and a route label built from the route prompt string and service_id.
     */
    private void parseDepartures(JSONObject result) throws JSONException {
        this.departureCount = 0;
        this.filteredCount = 0;
        this.filteredDepartures.clear();
        this.departures.clear();
        JSONArray departures =
                result.getJSONObject(
                        "response"
                ).getJSONArray(
                        "departures"
                );

        for (int i = 0; i < departures.length(); i++) {
            JSONObject departure = departures.getJSONObject(i);
            HashMap<String, Object> hm = new HashMap<String, Object>();

            // Only the "&amp;" entity is decoded.
            hm.put("name", departure.getString("destination").replace("&amp;", "&"));
            hm.put("time", departure.getString("departure_time"));
            hm.put("route", getString(StringResources.departures_route_prompt) + " " + departure.getString("service_id"));
            this.departures.add(hm);
            String routeCode = departure.getString("service_id");
            // Only service ids 2, 3, 7, 8, 9 and 59 join the filtered list, and both lists share
            // the same map. For ids 3, 12 and 59 the loop ends with departureCount 3 and
            // filteredCount 2.
            if (routeCode.equalsIgnoreCase("2") ||
                    routeCode.equalsIgnoreCase("3") ||
                    routeCode.equalsIgnoreCase("7") ||
                    routeCode.equalsIgnoreCase("8") ||
                    routeCode.equalsIgnoreCase("9") ||
                    routeCode.equalsIgnoreCase("59")
                    ) {
                this.filteredDepartures.add(hm);
                this.filteredCount++;
            }

            this.departureCount++;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (this.fetcher != null) {
            this.fetcher.cancel();
            this.fetcher = null;
        }

        this.state = null;
        this.titleView = null;
        this.listView = null;
        this.adapter = null;
        this.progressDialog = null;
        this.departures = null;
        this.filteredDepartures = null;
    }

    /**
     * The static getters take the activity as an argument and return its current fields, which are
     * null after onDestroy.
     */
    public static boolean isShowAll(DepartureResultsActivity activity) {
        return activity.showAll;
    }

    public static RequestState getState(DepartureResultsActivity activity) {
        return activity.state;
    }

    public static List getDepartures(DepartureResultsActivity activity) {
        return activity.departures;
    }

    public static int getDepartureCount(DepartureResultsActivity activity) {
        return activity.departureCount;
    }

    public static List getFilteredDepartures(DepartureResultsActivity activity) {
        return activity.filteredDepartures;
    }

    public static int getFilteredCount(DepartureResultsActivity activity) {
        return activity.filteredCount;
    }
}
