/*
 * Fills the Registry's context and parsed config from the application. It must run before any code
 * reads Registry's config field or calls getDataSource.
 */
package unnamed;

import uk.co.teldera.parkandride.ParkAndRideApplication;

/**
 * Sets the Registry up for the app; runs on the application's loader thread.
 */
public final class Bootstrap {
    public static void initialize() {
        Registry registry = Registry.getInstance();
        registry.context = ParkAndRideApplication.getContext();
        registry.config = registry.loadConfig(registry.context);
    }
}
