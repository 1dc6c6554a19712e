/*
 * Layout ids that setContentView and inflate receive. Each value must match the packaged
 * resources, or those calls load a different layout or fail.
 */
package unnamed;

/**
 * Contains helper constants for the resources contained within the layout directory.
 */
public final class LayoutResources {
    /**
     * Like the drawable constants, these are int literals kept in step with public.xml by hand.
     */
    public static final int activity_about = 2130903040;
    public static final int departure_results_activity_layout = 2130903041;
    public static final int departure_row = 2130903042;
    public static final int googlemap = 2130903043;
    public static final int map_activity = 2130903044;
}
