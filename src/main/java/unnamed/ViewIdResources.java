/*
 * Maps view and menu names to fixed int ids for code that refers to them by constant. The 92
 * constants take every value from 2131165184 to 2131165275 exactly once, though declaration order
 * does not follow value order. Some names, such as icon and disclosure, also appear in
 * DrawableResources with different values, so the class a constant is read from decides the
 * number.
 */
package unnamed;

/**
 * Contains helper constants for the view components.
 */
public final class ViewIdResources {
    /**
     * This run holds 2131165205 to 2131165212, one past logoView, which is declared much lower at
     * 2131165204.
     */
    public static final int about_market_apps = 2131165205;
    public static final int appString = 2131165206;
    public static final int copyString = 2131165207;
    public static final int about_support = 2131165208;
    public static final int ad_holder = 2131165209;
    public static final int report_problem_category = 2131165210;
    public static final int report_problem_details = 2131165211;
    public static final int report_problem_submit = 2131165212;
    /**
     * The six balloon_ ids fill 2131165213 to 2131165218 but are listed out of value order:
     * balloon_main_layout is lowest and balloon_close highest.
     */
    public static final int balloon_close = 2131165218;
    public static final int balloon_disclosure = 2131165217;
    public static final int balloon_inner_layout = 2131165214;
    public static final int balloon_item_snippet = 2131165216;
    public static final int balloon_item_title = 2131165215;
    public static final int balloon_main_layout = 2131165213;
    /**
     * From here to summary the values cover 2131165220 to 2131165232 in shuffled order; the id
     * just below, 2131165219, is departures_results_vew, declared near the end.
     */
    public static final int departureFilterButton = 2131165221;
    public static final int departures_result_title = 2131165220;
    public static final int departure_results_table = 2131165223;
    public static final int refreshBtn = 2131165222;
    public static final int departure_row_name = 2131165225;
    public static final int departure_row_route_name = 2131165224;
    public static final int departure_row_time = 2131165226;
    public static final int icon = 2131165228;
    public static final int mapview = 2131165227;
    public static final int label = 2131165229;
    public static final int info = 2131165230;
    public static final int title = 2131165231;
    public static final int summary = 2131165232;
    public static final int profile_image = 2131165235;
    public static final int user_screen_name = 2131165237;
    public static final int tweet_time = 2131165238;
    public static final int tweet_text = 2131165239;
    /**
     * These stop ids, with stop_info_view and view_anchor further down, fill 2131165248 to
     * 2131165259; favouritesBtn sits inside that run at 2131165253.
     */
    public static final int favouritesBtn = 2131165253;
    public static final int stop_last_update = 2131165254;
    public static final int stop_info_name = 2131165249;
    public static final int stop_info_table = 2131165251;
    public static final int stop_capacity_prompt = 2131165252;
    public static final int stop_capacity = 2131165255;
    public static final int stop_spaces = 2131165256;
    public static final int stop_spaces_prompt = 2131165257;
    public static final int stop_info_row_name = 2131165258;
    public static final int disclosure = 2131165259;
    /**
     * Together with map_activity and logo further down, these ids cover 2131165240 to 2131165247.
     */
    public static final int overlay_view = 2131165241;
    public static final int mapFavouritesBtn = 2131165242;
    public static final int share_view = 2131165243;
    public static final int share_title = 2131165244;
    public static final int shareDetail = 2131165247;
    public static final int shareButton = 2131165246;
    public static final int logoView = 2131165204;
    public static final int view_anchor = 2131165250;
    public static final int tweetOnMapToggle = 2131165272;
    public static final int linearLayout1 = 2131165234;
    /**
     * Apart from linearLayout2, whose 2131165236 falls among the tweet ids, the ids from here to
     * locationButton, with tweetOnMapToggle above and stopListEmpty, twitter_status_view,
     * twitter_status_title and tweet_list_empty below, fill 2131165260 to 2131165274.
     */
    public static final int stop_picker_view = 2131165260;
    public static final int stop_picker_title = 2131165261;
    public static final int relativeLayout1 = 2131165262;
    public static final int linearLayout2 = 2131165236;
    public static final int searchBox = 2131165263;
    public static final int clearButton = 2131165264;
    public static final int linearLayout3 = 2131165270;
    public static final int stopList = 2131165266;
    public static final int tweet_list = 2131165273;
    public static final int textView1 = 2131165271;
    public static final int locationButton = 2131165265;
    /**
     * none holds the lowest value, 2131165184, and it and the next four names take 2131165184 to
     * 2131165188.
     */
    public static final int none = 2131165184;
    public static final int normal = 2131165185;
    public static final int satellite = 2131165186;
    public static final int terrain = 2131165187;
    public static final int hybrid = 2131165188;
    public static final int buyButton = 2131165194;
    public static final int selectionDetails = 2131165195;
    /**
     * wrap_content and match_parent, like buy_now and buy_with_google below, are declared in the
     * reverse of their value order.
     */
    public static final int wrap_content = 2131165197;
    public static final int match_parent = 2131165196;
    public static final int buy_now = 2131165199;
    public static final int buy_with_google = 2131165198;
    public static final int book_now = 2131165200;
    public static final int classic = 2131165201;
    public static final int grayscale = 2131165202;
    public static final int monochrome = 2131165203;
    public static final int logo = 2131165245;
    public static final int departures_results_vew = 2131165219;
    public static final int map_activity = 2131165240;
    public static final int stop_info_view = 2131165248;
    public static final int twitter_status_title = 2131165269;
    public static final int twitter_status_view = 2131165268;
    public static final int tweet_layout = 2131165233;
    public static final int stopListEmpty = 2131165267;
    public static final int tweet_list_empty = 2131165274;
    /**
     * holo_dark through strict_sandbox continue that low run at 2131165189 to 2131165193, directly
     * after hybrid; the highest value, 2131165275, belongs to menu_about, declared last.
     */
    public static final int holo_dark = 2131165189;
    public static final int holo_light = 2131165190;
    public static final int production = 2131165191;
    public static final int sandbox = 2131165192;
    public static final int strict_sandbox = 2131165193;
    /**
     * The option menu's About entry.
     */
    public static final int menu_about = 2131165275;
}
