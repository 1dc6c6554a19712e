/*
 * Exactly one of these runs for each fetch that is neither superseded nor cancelled.
 */
package unnamed;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Receives the outcome of a DepartureFetcher request on the main thread.
 */
public interface RequestCallback {
    void onRequestFailed(String url);

    void onRequestComplete(ByteArrayBuffer data);

    void onRequestError(Exception exception);
}
