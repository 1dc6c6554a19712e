/*
 * Maps drawable names to fixed int values for code that names a drawable by constant rather than
 * by literal number. Every field is a public static final int set from a literal, so each is a
 * compile-time constant: the compiler copies its value into each class that reads it, and that
 * class sees a changed value only after it is recompiled. Being constants, they may also serve as
 * switch case labels.
 */
package unnamed;

/**
 * Contains helper constants for the resources contained within the drawable directory.
 */
public final class DrawableResources {
    /**
     * Values start here at 2130837504 and rise by one per constant, in the same ascending
     * alphabetical order as the names, so a value can be found by counting: balloon_overlay_close,
     * the fourth constant, is 2130837504 + 3 = 2130837507.
     */
    public static final int background = 2130837504;
    public static final int balloon_disclosure = 2130837505;
    public static final int balloon_overlay_bg_selector = 2130837506;
    public static final int balloon_overlay_close = 2130837507;
    public static final int balloon_overlay_focused = 2130837508;
    public static final int balloon_overlay_unfocused = 2130837509;
    public static final int banner_background = 2130837510;
    public static final int button = 2130837511;
    public static final int button_disabled = 2130837512;
    public static final int button_highlight = 2130837513;
    public static final int button_normal = 2130837514;
    public static final int button_text_selector = 2130837515;
    /**
     * The 24 common_signin_btn_ constants form two runs of twelve with matching suffixes, icon at
     * 2130837516 to 2130837527 and text at 2130837528 to 2130837539, so the same suffix in the two
     * runs always differs by 12.
     */
    public static final int common_signin_btn_icon_dark = 2130837516;
    public static final int common_signin_btn_icon_disabled_dark = 2130837517;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837518;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837519;
    public static final int common_signin_btn_icon_disabled_light = 2130837520;
    public static final int common_signin_btn_icon_focus_dark = 2130837521;
    public static final int common_signin_btn_icon_focus_light = 2130837522;
    public static final int common_signin_btn_icon_light = 2130837523;
    public static final int common_signin_btn_icon_normal_dark = 2130837524;
    public static final int common_signin_btn_icon_normal_light = 2130837525;
    public static final int common_signin_btn_icon_pressed_dark = 2130837526;
    public static final int common_signin_btn_icon_pressed_light = 2130837527;
    public static final int common_signin_btn_text_dark = 2130837528;
    public static final int common_signin_btn_text_disabled_dark = 2130837529;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837530;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837531;
    public static final int common_signin_btn_text_disabled_light = 2130837532;
    public static final int common_signin_btn_text_focus_dark = 2130837533;
    public static final int common_signin_btn_text_focus_light = 2130837534;
    public static final int common_signin_btn_text_light = 2130837535;
    public static final int common_signin_btn_text_normal_dark = 2130837536;
    public static final int common_signin_btn_text_normal_light = 2130837537;
    public static final int common_signin_btn_text_pressed_dark = 2130837538;
    public static final int common_signin_btn_text_pressed_light = 2130837539;
    public static final int disclosure = 2130837540;
    public static final int favorites_map_clicked = 2130837541;
    public static final int favorites_map_normal = 2130837542;
    public static final int favourites_map_button_background = 2130837543;
    /**
     * Counting from background breaks after this constant: gps_button is 2130837504 + 40 =
     * 2130837544, but gps_normal below is 2130837546, so no constant holds 2130837545 and each
     * value from gps_normal on is one more than its position from background gives.
     */
    public static final int gps_button = 2130837544;
    public static final int gps_normal = 2130837546;
    public static final int gps_pressed = 2130837547;
    public static final int ic_plusone_medium_off_client = 2130837548;
    public static final int ic_plusone_small_off_client = 2130837549;
    public static final int ic_plusone_standard_off_client = 2130837550;
    public static final int ic_plusone_tall_off_client = 2130837551;
    public static final int icon = 2130837552;
    public static final int list_selector = 2130837553;
    public static final int map_pin = 2130837554;
    public static final int map_tweet_background = 2130837555;
    public static final int menu_about = 2130837556;
    public static final int menu_findstop = 2130837557;
    public static final int menu_share = 2130837558;
    public static final int menu_support = 2130837559;
    public static final int menu_twitter = 2130837560;
    public static final int powered_by_google_dark = 2130837561;
    public static final int powered_by_google_light = 2130837562;
    public static final int share_support_bg = 2130837563;
    public static final int share_support_logo = 2130837564;
    public static final int spaces_holder = 2130837565;
    public static final int splash = 2130837566;
    public static final int stop_icon = 2130837567;
    public static final int text_field = 2130837568;
    /**
     * The five textfield_ names take 2130837569 to 2130837573; text_field just above, at
     * 2130837568, sorts first because the underscore comes before the letter f in character order.
     */
    public static final int textfield_default = 2130837569;
    public static final int textfield_disabled = 2130837570;
    public static final int textfield_disabled_selected = 2130837571;
    public static final int textfield_pressed = 2130837572;
    public static final int textfield_selected = 2130837573;
    public static final int title_background = 2130837574;
    public static final int twitter_bar = 2130837575;
    public static final int twitter_button = 2130837576;
    public static final int twitter_off = 2130837577;
    /**
     * twitter_on closes the sequence at 2130837578, so the 74 constants span 75 values, the one
     * without a name being 2130837545.
     */
    public static final int twitter_on = 2130837578;
}
