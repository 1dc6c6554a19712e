/*
 * Stage of a departures request, as held in SavedState's state field.
 */
package unnamed;

public enum RequestState {
    IDLE,
    REQUESTING,
    REQUEST_COMPLETE,
    REQUEST_FAILED
}
