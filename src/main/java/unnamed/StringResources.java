/*
 * Ids of the app's strings as int constants. Each must equal the id that the packaged resources
 * give that string, or a lookup returns a different string or throws Resources.NotFoundException.
 */
package unnamed;

/**
 * Contains helper constants for the resources contained within the strings file.
 */
public final class StringResources {
    /**
     * Like the drawable constants, these are int literals kept in step with public.xml by hand.
     */
    public static final int app_name = 2131034112;
    public static final int about_version_format = 2131034113;
    public static final int about_support_format = 2131034114;
    public static final int menu_about_title = 2131034115;
    public static final int departures_filter_button_title_all = 2131034116;
    public static final int departures_filter_button_title = 2131034117;
    public static final int departures_progress_title = 2131034118;
    public static final int progress_message = 2131034119;
    public static final int departures_route_prompt = 2131034120;
}
