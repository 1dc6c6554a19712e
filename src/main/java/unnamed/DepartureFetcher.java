/*
 * Runs each GET on a new thread and posts the outcome to the main looper. There it reaches the
 * callback as onRequestComplete with the body, onRequestFailed for a status other than 200, or
 * onRequestError for an exception. Each fetch stores a fresh token in pending, and the posted
 * outcome runs only while pending still holds that token. A newer fetch or cancel() therefore
 * drops older results without notice, and at most one outcome is delivered per token.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

/**
 * GETs an address off the main thread and hands the outcome to its callback on the main thread.
 */
public final class DepartureFetcher {
    private final RequestCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    // The request whose outcome is still wanted; cancel() clears it.
    private volatile Object pending;

    public DepartureFetcher(RequestCallback callback) {
        this.callback = callback;
    }

    public void fetch(final String url, boolean flag) {
        // A plain Object serves as an identity token, and the later check compares it by
        // reference.
        final Object request = new Object();
        this.pending = request;

        new Thread(new Runnable() {
            public void run() {
                Runnable outcome;
                try {
                    outcome = request(url);
                } catch (final Exception ex) {
                    outcome = new Runnable() {
                        public void run() {
                            callback.onRequestError(ex);
                        }
                    };
                }

                final Runnable deliver = outcome;
                handler.post(new Runnable() {
                    public void run() {
                        // The check and the clear both happen on the main thread, so a result that
                        // arrives after cancel() or after a newer fetch is discarded.
                        if (pending == request) {
                            pending = null;
                            deliver.run();
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel() {
        this.pending = null;
    }

    private Runnable request(final String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getResponseCode sends the request, so any status other than 200 reports the address
            // and reads no body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new Runnable() {
                    public void run() {
                        callback.onRequestFailed(url);
                    }
                };
            }

            // The body is read in 4096-byte chunks and the buffer grows as needed.
            final ByteArrayBuffer data = new ByteArrayBuffer(4096);
            InputStream is = connection.getInputStream();
            byte[] chunk = new byte[4096];
            int read;
            while ((read = is.read(chunk)) != -1) {
                data.append(chunk, 0, read);
            }
            is.close();

            return new Runnable() {
                public void run() {
                    callback.onRequestComplete(data);
                }
            };
        } finally {
            // The connection is disconnected on success, on a failed status and on an exception
            // alike.
            connection.disconnect();
        }
    }
}
