package unnamed;

/**
 * Contains helper constants for the report damage screen.
 */
public final class ReportDamageResources {

    /**
     * Resource ID of the categories of damage.
     */
    public static final int report_damage_categories = 2131296256;

}
