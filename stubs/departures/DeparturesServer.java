// Stand-in for the departures server, which can't be had here: a small HTTP server on loopback that answers
// GET /departures/{NapTAN} with the next departures from that stop, computed from stubs/departures/timetable.txt
// and the time of the request. Start it as README says; its one argument is the port.
package departures;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeparturesServer {
    private static final String PATH = "/departures/";
    private static final int NEXT_DEPARTURES = 10;

    public static void main(String[] args) throws IOException {
        final List<String[]> timetable = new ArrayList<String[]>();
        for (String line : Files.readAllLines(Paths.get("stubs/departures/timetable.txt"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                timetable.add(line.split("\\|"));
            }
        }

        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String napTAN = exchange.getRequestURI().getPath().substring(PATH.length());
                byte[] body;
                try {
                    body = departures(timetable, napTAN, LocalTime.now()).toString().getBytes(StandardCharsets.UTF_8);
                } catch (JSONException ex) {
                    throw new IOException(ex);
                }
                System.out.println("GET " + exchange.getRequestURI());
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream os = exchange.getResponseBody();
                os.write(body);
                os.close();
            }
        });
        server.start();
        System.out.println("Departures stand-in on http://127.0.0.1:" + port + PATH + "{NapTAN}");
    }

    // The next departures from the stop after now, soonest first; a stop with no routes is unknown.
    static JSONObject departures(List<String[]> timetable, String napTAN, LocalTime now) throws JSONException {
        List<JSONObject> next = new ArrayList<JSONObject>();
        boolean known = false;
        for (String[] route : timetable) {
            if (!route[0].equals(napTAN)) {
                continue;
            }
            known = true;
            LocalTime last = LocalTime.parse(route[4]);
            int every = Integer.parseInt(route[5]);
            for (LocalTime time = LocalTime.parse(route[3]); !time.isAfter(last); time = time.plusMinutes(every)) {
                if (!time.isBefore(now)) {
                    next.add(new JSONObject()
                            .put("destination", route[2])
                            .put("departure_time", time.toString())
                            .put("service_id", route[1]));
                }
                if (time.plusMinutes(every).isBefore(time)) {
                    break; // past midnight
                }
            }
        }
        next.sort(Comparator.comparing((JSONObject departure) -> departure.optString("departure_time")));

        JSONObject response = new JSONObject();
        response.put("response_status", known ? "OK" : "UNKNOWN_STOP");
        response.put("departures", new JSONArray(next.subList(0, Math.min(NEXT_DEPARTURES, next.size()))));
        return new JSONObject().put("response", response);
    }
}
