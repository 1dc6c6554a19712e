/*
 * Tests the departures list screen against an in-process HTTP server on loopback, whose address
 * startServer writes into the registry as baseUrl. Each test starts the activity with a stop index
 * in its extras and waits in settle for the fetch to finish. The server's status, body and release
 * latch are fields that tests change between requests, so one test can answer with an error, a bad
 * status or no server at all and check how the request state and the list react.
 */
package uk.co.teldera.parkandride.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import uk.co.teldera.parkandride.ParkAndRideApplication;
import unnamed.Registry;
import unnamed.RequestState;
import unnamed.ViewIdResources;

@RunWith(RobolectricTestRunner.class)
public class DepartureResultsActivityTest {
    /**
     * %s becomes response_status through String.format; the first destination's &amp; must come
     * out as a plain & on screen, as listsEveryDepartureOfTheStop checks.
     */
    private static final String DEPARTURES = "{\"response\": {\"response_status\": \"%s\", \"departures\": ["
            + "{\"destination\": \"Park &amp; Ride\", \"departure_time\": \"10:00\", \"service_id\": \"2\"},"
            + "{\"destination\": \"Hospital\", \"departure_time\": \"10:05\", \"service_id\": \"5\"},"
            + "{\"destination\": \"University\", \"departure_time\": \"10:10\", \"service_id\": \"59\"},"
            + "{\"destination\": \"Airport\", \"departure_time\": \"10:15\", \"service_id\": \"X84\"}]}}";

    private HttpServer server;
    /**
     * The handler adds to it on the server's thread while tests read it, hence a copy-on-write
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<String>();
    private volatile int status = 200;
    private volatile String body = String.format(DEPARTURES, "OK");
    /**
     * A count of zero lets every answer through at once; pauseCancelsTheFetch swaps in a count of
     * one to hold its answer back. These fields are volatile because the handler thread reads what
     * the test thread writes.
     */
    private volatile CountDownLatch answer = new CountDownLatch(0);
    private ActivityController<DepartureResultsActivity> controller;
    private DepartureResultsActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress when baseUrl is
        // written.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The path is recorded before the wait, so a request held on the latch is already
            // counted.
            requests.add(exchange.getRequestURI().getPath());
            try {
                answer.await();
            } catch (InterruptedException ex) {
                throw new IllegalStateException(ex);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        ((ParkAndRideApplication) RuntimeEnvironment.getApplication()).getDataManager();
        Registry.getInstance().config.put("baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Releases any handler still waiting on the latch, so no request is left hanging when the
        // server stops.
        answer.countDown();
        server.stop(0);
    }

    @Test
    public void listsEveryDepartureOfTheStop() throws Exception {
        start();

        assertEquals(List.of("/departures/450030102"), requests);
        assertEquals("Riverside", ((TextView) activity.findViewById(ViewIdResources.departures_result_title)).getText().toString());
        assertEquals(RequestState.REQUEST_COMPLETE, DepartureResultsActivity.getState(activity));
        assertEquals("[Park & Ride 10:00 Route 2, Hospital 10:05 Route 5, University 10:10 Route 59, Airport 10:15 Route X84]", shown());
    }

    @Test
    public void filterButtonTogglesParkAndRideRoutes() throws Exception {
        start();
        Button filter = (Button) activity.findViewById(ViewIdResources.departureFilterButton);

        filter.performClick();
        settle();
        assertEquals("Park & Ride routes", filter.getText().toString());
        assertEquals("[Park & Ride 10:00 Route 2, University 10:10 Route 59]", shown());

        filter.performClick();
        settle();
        assertEquals("All routes", filter.getText().toString());
        assertEquals(4, list().getCount());
        // One request from start plus one per click: each filter change fetches again rather than
        // only filtering the rows already shown.
        assertEquals(3, requests.size());
    }

    @Test
    public void failuresKeepTheLastList() throws Exception {
        start();

        // Three failures in turn, an HTTP 500, a 200 whose response_status is not OK, and a server
        // that no longer listens; refresh checks that each ends in REQUEST_FAILED and leaves the
        // first fetch's four rows.
        status = 500;
        refresh(RequestState.REQUEST_FAILED);
        status = 200;
        body = String.format(DEPARTURES, "NO_SERVICE");
        refresh(RequestState.REQUEST_FAILED);
        server.stop(0);
        refresh(RequestState.REQUEST_FAILED);
    }

    @Test
    public void keepsItsDeparturesAcrossAConfigurationChange() throws Exception {
        start();

        // recreate destroys and rebuilds the activity as a configuration change would; the request
        // count staying at 1 shows the departures were kept, not fetched again.
        activity = controller.recreate().get();

        assertEquals(RequestState.REQUEST_COMPLETE, DepartureResultsActivity.getState(activity));
        assertEquals(4, list().getCount());
        assertEquals(1, requests.size());
    }

    @Test
    public void pauseCancelsTheFetch() throws Exception {
        answer = new CountDownLatch(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartureResultsActivity.class).putExtra("extras", new Object[]{1});
        controller = Robolectric.buildActivity(DepartureResultsActivity.class, intent).setup().pause();
        // The answer is released only after pause; the sleep gives it time to arrive and idle runs
        // whatever it posted, yet the state must stay REQUESTING.
        answer.countDown();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(RequestState.REQUESTING, DepartureResultsActivity.getState(controller.get()));
    }

    private void start() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepartureResultsActivity.class).putExtra("extras", new Object[]{1});
        controller = Robolectric.buildActivity(DepartureResultsActivity.class, intent).setup();
        activity = controller.get();
        settle();
    }

    private void refresh(RequestState expected) throws InterruptedException {
        activity.findViewById(ViewIdResources.refreshBtn).performClick();
        settle();
        assertEquals(expected, DepartureResultsActivity.getState(activity));
        assertEquals(4, list().getCount());
    }

    // Runs the main looper until the fetch has answered.
    private void settle() throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; it returns at once when nothing is in
        // flight, and past the limit it returns quietly, leaving the failure to the assertions.
        for (int i = 0; i < 500 && DepartureResultsActivity.getState(activity) == RequestState.REQUESTING; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private ListAdapter list() {
        return ((ListView) activity.findViewById(ViewIdResources.departure_results_table)).getAdapter();
    }

    /**
     * Joins rows as name, time and route, with commas between and brackets around, so the text
     * reads like a List's toString.
     */
    private String shown() {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list().getCount(); i++) {
            Map row = (Map) list().getItem(i);
            rows.append(i == 0 ? "" : ", ").append(row.get("name")).append(' ').append(row.get("time")).append(' ').append(row.get("route"));
        }
        return "[" + rows + "]";
    }
}
