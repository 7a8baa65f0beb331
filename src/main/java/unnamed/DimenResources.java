/*
 * Holds a table of 901 named int values as public static fields, with no methods and no instances,
 * so the whole state is these fields and the only operations are reading or assigning one by name.
 * Names follow character-code order, and each value is one above the value of the field before it
 * except at four gaps, so the values climb from 2131165265 to 2131166225 and no two fields share a
 * value. No field is final: Java sets them all in text order when the class is first initialized,
 * and a later assignment from any code replaces the value for every later read.
 */
package unnamed;

/**
 * The class is abstract but has no abstract members, so `new` cannot create it, yet Java still
 * gives it a public no-argument constructor, which means a subclass could exist. A subclass would
 * share these same static fields rather than get copies. No field is a constant variable, so javac
 * does not copy the numbers into the classes that read them. Changing a number here therefore
 * takes effect in those classes without recompiling them.
 */
public abstract class DimenResources {
    /**
     * This is the lowest value in the table. The next field holds 2131165272, so the six numbers
     * 2131165266 through 2131165271 belong to no field here, and a search by value for any of them
     * finds nothing.
     */
    public static int appcompat_dialog_background_inset = 2131165265;
    /**
     * This field sits between appcompat_ and default_ because 'c' sorts between 'a' and 'd'. Its
     * value 2131165272 is followed by a gap of eight: 2131165273 to 2131165280 are unused, and the
     * next field starts at 2131165281. Its name resembles material_clock_face_margin_bottom and
     * material_clock_face_margin_top further down, but those hold 2131165995 and 2131165996, a
     * different value each.
     */
    public static int clock_face_margin_start = 2131165272;
    /**
     * From this field through design_textinput_caption_translate_y the values rise by exactly one
     * per field, from 2131165281 to 2131165330: fifty fields with no gap. Inserting a field in
     * this stretch while keeping both name order and value order would mean renumbering every
     * field after it.
     */
    public static int default_navigation_active_text_size = 2131165281;
    /**
     * An assignment made after class initialization creates no happens-before link to reads in
     * other threads, because the field is neither final nor volatile. This holds for every field
     * in the table. The values written by the initializer are visible to any thread once
     * initialization has completed.
     */
    public static int default_navigation_text_size = 2131165282;
    /**
     * This is the first of the 48 design_ fields, which run from 2131165283 to 2131165330. Names
     * that differ only in prefix are separate fields with separate values: design_fab_elevation is
     * 2131165300 and mtrl_fab_elevation is 2131166140. Picking the wrong prefix still compiles and
     * quietly yields a different number.
     */
    public static int design_appbar_elevation = 2131165283;
    /**
     * The max/min pair sorts max before min ('a' before 'i'), so max holds 2131165284 and min
     * holds 2131165285; the larger number goes to min. Value order follows only the spelling of
     * names, so comparing two of these values tells nothing about which name means larger.
     */
    public static int design_bottom_navigation_active_item_max_width = 2131165284;
    public static int design_bottom_navigation_active_item_min_width = 2131165285;
    public static int design_bottom_navigation_active_text_size = 2131165286;
    public static int design_bottom_navigation_elevation = 2131165287;
    public static int design_bottom_navigation_height = 2131165288;
    public static int design_bottom_navigation_icon_size = 2131165289;
    public static int design_bottom_navigation_item_max_width = 2131165290;
    public static int design_bottom_navigation_item_min_width = 2131165291;
    public static int design_bottom_navigation_label_padding = 2131165292;
    public static int design_bottom_navigation_margin = 2131165293;
    public static int design_bottom_navigation_shadow_height = 2131165294;
    public static int design_bottom_navigation_text_size = 2131165295;
    /**
     * The three design_bottom_sheet_ fields take 2131165296 to 2131165298.
     * design_bottom_navigation_ sorts before them because 'n' comes before 's', which is why the
     * navigation set ends at 2131165295 just ahead of them.
     */
    public static int design_bottom_sheet_elevation = 2131165296;
    public static int design_bottom_sheet_modal_elevation = 2131165297;
    public static int design_bottom_sheet_peek_height_min = 2131165298;
    /**
     * The seven design_fab_ fields run from 2131165299 to 2131165305. In size_mini (2131165302)
     * and size_normal (2131165303) the order again comes only from the letters 'm' and 'n'.
     */
    public static int design_fab_border_width = 2131165299;
    public static int design_fab_elevation = 2131165300;
    public static int design_fab_image_size = 2131165301;
    public static int design_fab_size_mini = 2131165302;
    public static int design_fab_size_normal = 2131165303;
    public static int design_fab_translation_z_hovered_focused = 2131165304;
    public static int design_fab_translation_z_pressed = 2131165305;
    /**
     * The nine design_navigation_ fields hold 2131165306 to 2131165314. icon_padding (2131165307)
     * and item_icon_padding (2131165310) are different fields whose names share words. They differ
     * by three because icon_size and item_horizontal_padding sort between them.
     */
    public static int design_navigation_elevation = 2131165306;
    public static int design_navigation_icon_padding = 2131165307;
    public static int design_navigation_icon_size = 2131165308;
    public static int design_navigation_item_horizontal_padding = 2131165309;
    public static int design_navigation_item_icon_padding = 2131165310;
    public static int design_navigation_item_vertical_padding = 2131165311;
    public static int design_navigation_max_width = 2131165312;
    public static int design_navigation_padding_bottom = 2131165313;
    public static int design_navigation_separator_vertical_padding = 2131165314;
    /**
     * The eleven design_snackbar_ fields take 2131165315 through 2131165325, and the
     * max_width/min_width pair again gives min the larger number (2131165321 against 2131165320).
     */
    public static int design_snackbar_action_inline_max_width = 2131165315;
    /**
     * Despite the _alpha ending, this field holds an int from the same sequence as its neighbours,
     * 2131165316. That is not a fraction between 0 and 1, nor a value between 0 and 255.
     */
    public static int design_snackbar_action_text_color_alpha = 2131165316;
    public static int design_snackbar_background_corner_radius = 2131165317;
    public static int design_snackbar_elevation = 2131165318;
    public static int design_snackbar_extra_spacing_horizontal = 2131165319;
    public static int design_snackbar_max_width = 2131165320;
    public static int design_snackbar_min_width = 2131165321;
    public static int design_snackbar_padding_horizontal = 2131165322;
    public static int design_snackbar_padding_vertical = 2131165323;
    /**
     * A name that extends another sorts right after it. So padding_vertical_2lines (2131165324)
     * follows padding_vertical (2131165323) and comes before text_size (2131165325).
     */
    public static int design_snackbar_padding_vertical_2lines = 2131165324;
    public static int design_snackbar_text_size = 2131165325;
    /**
     * The four design_tab_ fields hold 2131165326 to 2131165329. text_size and text_size_2line are
     * adjacent for the same prefix reason.
     */
    public static int design_tab_max_width = 2131165326;
    public static int design_tab_scrollable_min_width = 2131165327;
    public static int design_tab_text_size = 2131165328;
    public static int design_tab_text_size_2line = 2131165329;
    /**
     * This is the last field of the first unbroken run, at 2131165330. The next field starts at
     * 2131165349, leaving the eighteen numbers 2131165331 through 2131165348 held by no field.
     */
    public static int design_textinput_caption_translate_y = 2131165330;
    /**
     * This starts the m3_ block: 614 fields from 2131165349 to 2131165962, each exactly one above
     * the one before, with no gap. The block sorts after design_ because 'm' follows 'd'. It sorts
     * before material_ because '3' has a lower character code than 'a'.
     */
    public static int m3_alert_dialog_action_bottom_padding = 2131165349;
    public static int m3_alert_dialog_action_top_padding = 2131165350;
    public static int m3_alert_dialog_corner_size = 2131165351;
    public static int m3_alert_dialog_elevation = 2131165352;
    public static int m3_alert_dialog_icon_margin = 2131165353;
    public static int m3_alert_dialog_icon_size = 2131165354;
    public static int m3_alert_dialog_title_bottom_margin = 2131165355;
    /**
     * The ten m3_appbar_ fields run from 2131165356 to 2131165365. size_large (2131165362) is
     * followed by size_large_with_subtitle (2131165363) and only then by size_medium (2131165364).
     * Each _with_subtitle name sits right after its base name rather than grouped with the other
     * _with_subtitle names.
     */
    public static int m3_appbar_expanded_title_margin_bottom = 2131165356;
    public static int m3_appbar_expanded_title_margin_horizontal = 2131165357;
    public static int m3_appbar_scrim_height_trigger = 2131165358;
    public static int m3_appbar_scrim_height_trigger_large = 2131165359;
    public static int m3_appbar_scrim_height_trigger_medium = 2131165360;
    public static int m3_appbar_size_compact = 2131165361;
    public static int m3_appbar_size_large = 2131165362;
    public static int m3_appbar_size_large_with_subtitle = 2131165363;
    public static int m3_appbar_size_medium = 2131165364;
    public static int m3_appbar_size_medium_with_subtitle = 2131165365;
    /**
     * The seven m3_back_progress_ fields hold 2131165366 to 2131165372. The bottom_, main_ and
     * side_ sets follow one another purely by the spelling of those words.
     */
    public static int m3_back_progress_bottom_container_max_scale_x_distance = 2131165366;
    public static int m3_back_progress_bottom_container_max_scale_y_distance = 2131165367;
    public static int m3_back_progress_main_container_max_translation_y = 2131165368;
    public static int m3_back_progress_main_container_min_edge_gap = 2131165369;
    public static int m3_back_progress_side_container_max_scale_x_distance_grow = 2131165370;
    public static int m3_back_progress_side_container_max_scale_x_distance_shrink = 2131165371;
    public static int m3_back_progress_side_container_max_scale_y_distance = 2131165372;
    /**
     * The nine m3_badge_ fields hold 2131165373 to 2131165381. The five with_text_ fields come
     * last because 'w' sorts after the 'v' of vertical_offset (2131165376).
     */
    public static int m3_badge_horizontal_offset = 2131165373;
    public static int m3_badge_offset = 2131165374;
    public static int m3_badge_size = 2131165375;
    public static int m3_badge_vertical_offset = 2131165376;
    public static int m3_badge_with_text_horizontal_offset = 2131165377;
    public static int m3_badge_with_text_offset = 2131165378;
    public static int m3_badge_with_text_size = 2131165379;
    public static int m3_badge_with_text_vertical_offset = 2131165380;
    public static int m3_badge_with_text_vertical_padding = 2131165381;
    /**
     * The seven m3_bottom_nav_ fields end at 2131165388. m3_bottom_sheet_ then takes 2131165389 to
     * 2131165391, and m3_bottomappbar_ takes 2131165392 to 2131165397. The underscore in
     * m3_bottom_ sorts before the 'a' in m3_bottomappbar, which puts the appbar fields last.
     */
    public static int m3_bottom_nav_item_active_indicator_height = 2131165382;
    public static int m3_bottom_nav_item_active_indicator_margin_horizontal = 2131165383;
    public static int m3_bottom_nav_item_active_indicator_width = 2131165384;
    public static int m3_bottom_nav_item_expanded_active_indicator_height = 2131165385;
    public static int m3_bottom_nav_item_padding_bottom = 2131165386;
    public static int m3_bottom_nav_item_padding_top = 2131165387;
    public static int m3_bottom_nav_min_height = 2131165388;
    public static int m3_bottom_sheet_drag_handle_bottom_padding = 2131165389;
    public static int m3_bottom_sheet_elevation = 2131165390;
    public static int m3_bottom_sheet_modal_elevation = 2131165391;
    /**
     * fab_cradle_margin, fab_cradle_rounded_corner_radius and fab_cradle_vertical_offset hold
     * 2131165392 to 2131165394 here. The same three endings under the mtrl_bottomappbar_ prefix
     * hold 2131166044 to 2131166046, which is 652 higher.
     */
    public static int m3_bottomappbar_fab_cradle_margin = 2131165392;
    public static int m3_bottomappbar_fab_cradle_rounded_corner_radius = 2131165393;
    public static int m3_bottomappbar_fab_cradle_vertical_offset = 2131165394;
    public static int m3_bottomappbar_fab_end_margin = 2131165395;
    public static int m3_bottomappbar_height = 2131165396;
    public static int m3_bottomappbar_horizontal_padding = 2131165397;
    /**
     * The 25 m3_btn_ fields run from 2131165398 to 2131165422. padding_left (2131165413) and
     * padding_right (2131165414) are adjacent, with padding_bottom (2131165412) and padding_top
     * (2131165415) on either side. The four paddings are therefore in spelling order, not in any
     * order of sides.
     */
    public static int m3_btn_dialog_btn_min_width = 2131165398;
    public static int m3_btn_dialog_btn_spacing = 2131165399;
    public static int m3_btn_disabled_elevation = 2131165400;
    public static int m3_btn_disabled_translation_z = 2131165401;
    public static int m3_btn_elevated_translation_z_hovered = 2131165402;
    public static int m3_btn_elevation = 2131165403;
    public static int m3_btn_icon_btn_padding_left = 2131165404;
    public static int m3_btn_icon_btn_padding_right = 2131165405;
    public static int m3_btn_icon_only_default_padding = 2131165406;
    public static int m3_btn_icon_only_default_size = 2131165407;
    public static int m3_btn_icon_only_icon_padding = 2131165408;
    public static int m3_btn_icon_only_min_width = 2131165409;
    public static int m3_btn_inset = 2131165410;
    public static int m3_btn_max_width = 2131165411;
    public static int m3_btn_padding_bottom = 2131165412;
    public static int m3_btn_padding_left = 2131165413;
    public static int m3_btn_padding_right = 2131165414;
    public static int m3_btn_padding_top = 2131165415;
    public static int m3_btn_stroke_size = 2131165416;
    public static int m3_btn_text_btn_icon_padding_left = 2131165417;
    public static int m3_btn_text_btn_icon_padding_right = 2131165418;
    public static int m3_btn_text_btn_padding_left = 2131165419;
    public static int m3_btn_text_btn_padding_right = 2131165420;
    public static int m3_btn_translation_z_base = 2131165421;
    public static int m3_btn_translation_z_hovered = 2131165422;
    /**
     * The nine m3_card_ fields hold 2131165423 to 2131165431. The four elevated_ fields
     * (2131165425 to 2131165428) sit inside the plain ones: disabled_z 2131165423 and dragged_z
     * 2131165424 come before them, and elevation 2131165429 comes after.
     */
    public static int m3_card_disabled_z = 2131165423;
    public static int m3_card_dragged_z = 2131165424;
    public static int m3_card_elevated_disabled_z = 2131165425;
    public static int m3_card_elevated_dragged_z = 2131165426;
    public static int m3_card_elevated_elevation = 2131165427;
    public static int m3_card_elevated_hovered_z = 2131165428;
    public static int m3_card_elevation = 2131165429;
    public static int m3_card_hovered_z = 2131165430;
    public static int m3_card_stroke_width = 2131165431;
    /**
     * The six m3_carousel_ fields hold 2131165432 to 2131165437. small_item_size_max (2131165436)
     * comes before small_item_size_min (2131165437).
     */
    public static int m3_carousel_debug_keyline_width = 2131165432;
    public static int m3_carousel_extra_small_item_size = 2131165433;
    public static int m3_carousel_gone_size = 2131165434;
    public static int m3_carousel_small_item_default_corner_size = 2131165435;
    public static int m3_carousel_small_item_size_max = 2131165436;
    public static int m3_carousel_small_item_size_min = 2131165437;
    /**
     * The seven m3_chip_ fields hold 2131165438 to 2131165444 and end just before the m3_comp_
     * sub-block.
     */
    public static int m3_chip_checked_hovered_translation_z = 2131165438;
    public static int m3_chip_corner_size = 2131165439;
    public static int m3_chip_disabled_translation_z = 2131165440;
    public static int m3_chip_dragged_translation_z = 2131165441;
    public static int m3_chip_elevated_elevation = 2131165442;
    public static int m3_chip_hovered_translation_z = 2131165443;
    public static int m3_chip_icon_size = 2131165444;
    /**
     * This starts m3_comp_, the largest sub-block: 350 fields from 2131165445 to 2131165794, still
     * one apart each. A component's fields share a name prefix and therefore a contiguous range.
     * For example, any value from 2131165701 to 2131165729 belongs to an m3_comp_slider_ field.
     */
    public static int m3_comp_app_bar_container_elevation = 2131165445;
    public static int m3_comp_app_bar_large_container_height = 2131165446;
    public static int m3_comp_app_bar_large_flexible_container_height = 2131165447;
    public static int m3_comp_app_bar_medium_container_height = 2131165448;
    public static int m3_comp_app_bar_medium_flexible_container_height = 2131165449;
    public static int m3_comp_app_bar_on_scroll_container_elevation = 2131165450;
    public static int m3_comp_app_bar_small_container_height = 2131165451;
    public static int m3_comp_assist_chip_container_height = 2131165452;
    public static int m3_comp_assist_chip_elevated_container_elevation = 2131165453;
    public static int m3_comp_assist_chip_flat_container_elevation = 2131165454;
    public static int m3_comp_assist_chip_flat_outline_width = 2131165455;
    public static int m3_comp_assist_chip_with_icon_icon_size = 2131165456;
    public static int m3_comp_badge_large_size = 2131165457;
    public static int m3_comp_badge_size = 2131165458;
    public static int m3_comp_bottom_app_bar_container_elevation = 2131165459;
    public static int m3_comp_bottom_app_bar_container_height = 2131165460;
    public static int m3_comp_button_elevated_container_elevation = 2131165461;
    public static int m3_comp_button_elevated_disabled_container_elevation = 2131165462;
    public static int m3_comp_button_filled_container_elevation = 2131165463;
    public static int m3_comp_button_filled_disabled_container_elevation = 2131165464;
    public static int m3_comp_button_group_connected_small_between_space = 2131165465;
    public static int m3_comp_button_group_standard_small_between_space = 2131165466;
    /**
     * The five button sizes sort as large, medium, small, xlarge, xsmall. In that order icon_size
     * is 2131165468, 2131165473, 2131165481, 2131165490 and 2131165495. Value order does not
     * follow the size order the names suggest: medium (2131165473) is not between small and large.
     */
    public static int m3_comp_button_large_icon_label_space = 2131165467;
    public static int m3_comp_button_large_icon_size = 2131165468;
    public static int m3_comp_button_large_leading_space = 2131165469;
    public static int m3_comp_button_large_outlined_outline_width = 2131165470;
    public static int m3_comp_button_large_trailing_space = 2131165471;
    public static int m3_comp_button_medium_icon_label_space = 2131165472;
    public static int m3_comp_button_medium_icon_size = 2131165473;
    public static int m3_comp_button_medium_leading_space = 2131165474;
    public static int m3_comp_button_medium_outlined_outline_width = 2131165475;
    public static int m3_comp_button_medium_trailing_space = 2131165476;
    /**
     * Fields named _opacity hold ints from the same sequence, here 2131165477 to 2131165479. None
     * is a fraction between 0 and 1, so the number itself holds no opacity.
     */
    public static int m3_comp_button_outlined_focused_state_layer_opacity = 2131165477;
    public static int m3_comp_button_outlined_hovered_state_layer_opacity = 2131165478;
    public static int m3_comp_button_outlined_pressed_state_layer_opacity = 2131165479;
    public static int m3_comp_button_small_icon_label_space = 2131165480;
    public static int m3_comp_button_small_icon_size = 2131165481;
    public static int m3_comp_button_small_leading_space = 2131165482;
    public static int m3_comp_button_small_outlined_outline_width = 2131165483;
    public static int m3_comp_button_small_trailing_space = 2131165484;
    public static int m3_comp_button_text_focused_state_layer_opacity = 2131165485;
    public static int m3_comp_button_text_hovered_state_layer_opacity = 2131165486;
    public static int m3_comp_button_text_pressed_state_layer_opacity = 2131165487;
    public static int m3_comp_button_tonal_container_elevation = 2131165488;
    public static int m3_comp_button_xlarge_icon_label_space = 2131165489;
    public static int m3_comp_button_xlarge_icon_size = 2131165490;
    public static int m3_comp_button_xlarge_leading_space = 2131165491;
    public static int m3_comp_button_xlarge_outlined_outline_width = 2131165492;
    public static int m3_comp_button_xlarge_trailing_space = 2131165493;
    public static int m3_comp_button_xsmall_icon_label_space = 2131165494;
    public static int m3_comp_button_xsmall_icon_size = 2131165495;
    public static int m3_comp_button_xsmall_leading_space = 2131165496;
    public static int m3_comp_button_xsmall_outlined_outline_width = 2131165497;
    public static int m3_comp_button_xsmall_trailing_space = 2131165498;
    /**
     * m3_comp_checkbox_ and m3_comp_date_picker_ together hold four neighbouring values,
     * 2131165499 to 2131165502. m3_comp_divider_thickness then takes 2131165503.
     */
    public static int m3_comp_checkbox_selected_disabled_container_opacity = 2131165499;
    public static int m3_comp_date_picker_modal_date_today_container_outline_width = 2131165500;
    public static int m3_comp_date_picker_modal_header_container_height = 2131165501;
    public static int m3_comp_date_picker_modal_range_selection_header_container_height = 2131165502;
    public static int m3_comp_divider_thickness = 2131165503;
    public static int m3_comp_elevated_card_container_elevation = 2131165504;
    public static int m3_comp_elevated_card_icon_size = 2131165505;
    /**
     * Each extended fab size, large (2131165506), medium (2131165511) and small (2131165523), owns
     * five fields. The seven primary_container_ fields (2131165516 to 2131165522) sort between
     * medium and small, which splits the size sets apart.
     */
    public static int m3_comp_extended_fab_large_container_height = 2131165506;
    public static int m3_comp_extended_fab_large_icon_label_space = 2131165507;
    public static int m3_comp_extended_fab_large_icon_size = 2131165508;
    public static int m3_comp_extended_fab_large_leading_space = 2131165509;
    public static int m3_comp_extended_fab_large_trailing_space = 2131165510;
    public static int m3_comp_extended_fab_medium_container_height = 2131165511;
    public static int m3_comp_extended_fab_medium_icon_label_space = 2131165512;
    public static int m3_comp_extended_fab_medium_icon_size = 2131165513;
    public static int m3_comp_extended_fab_medium_leading_space = 2131165514;
    public static int m3_comp_extended_fab_medium_trailing_space = 2131165515;
    /**
     * Elevation and opacity names alternate here because the state word sorts first. The order is
     * container_container_elevation 2131165516, then focused_container_elevation 2131165517, then
     * focused_state_layer_opacity 2131165518, and so on through pressed_state_layer_opacity at
     * 2131165522.
     */
    public static int m3_comp_extended_fab_primary_container_container_elevation = 2131165516;
    public static int m3_comp_extended_fab_primary_container_focused_container_elevation = 2131165517;
    public static int m3_comp_extended_fab_primary_container_focused_state_layer_opacity = 2131165518;
    public static int m3_comp_extended_fab_primary_container_hovered_container_elevation = 2131165519;
    public static int m3_comp_extended_fab_primary_container_hovered_state_layer_opacity = 2131165520;
    public static int m3_comp_extended_fab_primary_container_pressed_container_elevation = 2131165521;
    public static int m3_comp_extended_fab_primary_container_pressed_state_layer_opacity = 2131165522;
    public static int m3_comp_extended_fab_small_container_height = 2131165523;
    public static int m3_comp_extended_fab_small_icon_label_space = 2131165524;
    public static int m3_comp_extended_fab_small_icon_size = 2131165525;
    public static int m3_comp_extended_fab_small_leading_space = 2131165526;
    public static int m3_comp_extended_fab_small_trailing_space = 2131165527;
    /**
     * The m3_comp_fab_ fields repeat that pattern. The plain container_height is 2131165528, large
     * is 2131165530 and medium is 2131165532. small is 2131165541, coming after the
     * primary_container_ fields at 2131165534 to 2131165540.
     */
    public static int m3_comp_fab_container_height = 2131165528;
    public static int m3_comp_fab_icon_size = 2131165529;
    public static int m3_comp_fab_large_container_height = 2131165530;
    public static int m3_comp_fab_large_icon_size = 2131165531;
    public static int m3_comp_fab_medium_container_height = 2131165532;
    public static int m3_comp_fab_medium_icon_size = 2131165533;
    public static int m3_comp_fab_primary_container_container_elevation = 2131165534;
    public static int m3_comp_fab_primary_container_focused_container_elevation = 2131165535;
    public static int m3_comp_fab_primary_container_focused_state_layer_opacity = 2131165536;
    public static int m3_comp_fab_primary_container_hovered_container_elevation = 2131165537;
    public static int m3_comp_fab_primary_container_hovered_state_layer_opacity = 2131165538;
    public static int m3_comp_fab_primary_container_pressed_container_elevation = 2131165539;
    public static int m3_comp_fab_primary_container_pressed_state_layer_opacity = 2131165540;
    public static int m3_comp_fab_small_container_height = 2131165541;
    public static int m3_comp_fab_small_icon_size = 2131165542;
    /**
     * The filled_autocomplete_, filled_card_ and filled_text_field_ fields come before
     * filter_chip_ (2131165551). The 'l' in filled sorts before the 't' in filter.
     */
    public static int m3_comp_filled_autocomplete_menu_container_elevation = 2131165543;
    public static int m3_comp_filled_card_container_elevation = 2131165544;
    public static int m3_comp_filled_card_dragged_state_layer_opacity = 2131165545;
    public static int m3_comp_filled_card_focus_state_layer_opacity = 2131165546;
    public static int m3_comp_filled_card_hover_state_layer_opacity = 2131165547;
    public static int m3_comp_filled_card_icon_size = 2131165548;
    public static int m3_comp_filled_card_pressed_state_layer_opacity = 2131165549;
    public static int m3_comp_filled_text_field_disabled_active_indicator_opacity = 2131165550;
    public static int m3_comp_filter_chip_container_height = 2131165551;
    public static int m3_comp_filter_chip_elevated_container_elevation = 2131165552;
    public static int m3_comp_filter_chip_flat_container_elevation = 2131165553;
    public static int m3_comp_filter_chip_flat_unselected_outline_width = 2131165554;
    public static int m3_comp_filter_chip_with_icon_icon_size = 2131165555;
    /**
     * The icon_button_ block has five sizes of eight fields, from 2131165556 to 2131165595. Each
     * size lists its eight names in the same order, so a field is the size's first value plus a
     * fixed offset. icon_size is offset 2 in every size: large 2131165558, medium 2131165566,
     * small 2131165574, xlarge 2131165582, xsmall 2131165590.
     */
    public static int m3_comp_icon_button_large_default_leading_space = 2131165556;
    public static int m3_comp_icon_button_large_default_trailing_space = 2131165557;
    public static int m3_comp_icon_button_large_icon_size = 2131165558;
    public static int m3_comp_icon_button_large_narrow_leading_space = 2131165559;
    public static int m3_comp_icon_button_large_narrow_trailing_space = 2131165560;
    public static int m3_comp_icon_button_large_outlined_outline_width = 2131165561;
    public static int m3_comp_icon_button_large_wide_leading_space = 2131165562;
    public static int m3_comp_icon_button_large_wide_trailing_space = 2131165563;
    public static int m3_comp_icon_button_medium_default_leading_space = 2131165564;
    public static int m3_comp_icon_button_medium_default_trailing_space = 2131165565;
    public static int m3_comp_icon_button_medium_icon_size = 2131165566;
    public static int m3_comp_icon_button_medium_narrow_leading_space = 2131165567;
    public static int m3_comp_icon_button_medium_narrow_trailing_space = 2131165568;
    public static int m3_comp_icon_button_medium_outlined_outline_width = 2131165569;
    public static int m3_comp_icon_button_medium_wide_leading_space = 2131165570;
    public static int m3_comp_icon_button_medium_wide_trailing_space = 2131165571;
    public static int m3_comp_icon_button_small_default_leading_space = 2131165572;
    public static int m3_comp_icon_button_small_default_trailing_space = 2131165573;
    public static int m3_comp_icon_button_small_icon_size = 2131165574;
    public static int m3_comp_icon_button_small_narrow_leading_space = 2131165575;
    public static int m3_comp_icon_button_small_narrow_trailing_space = 2131165576;
    public static int m3_comp_icon_button_small_outlined_outline_width = 2131165577;
    public static int m3_comp_icon_button_small_wide_leading_space = 2131165578;
    public static int m3_comp_icon_button_small_wide_trailing_space = 2131165579;
    public static int m3_comp_icon_button_xlarge_default_leading_space = 2131165580;
    public static int m3_comp_icon_button_xlarge_default_trailing_space = 2131165581;
    public static int m3_comp_icon_button_xlarge_icon_size = 2131165582;
    public static int m3_comp_icon_button_xlarge_narrow_leading_space = 2131165583;
    public static int m3_comp_icon_button_xlarge_narrow_trailing_space = 2131165584;
    public static int m3_comp_icon_button_xlarge_outlined_outline_width = 2131165585;
    public static int m3_comp_icon_button_xlarge_wide_leading_space = 2131165586;
    public static int m3_comp_icon_button_xlarge_wide_trailing_space = 2131165587;
    public static int m3_comp_icon_button_xsmall_default_leading_space = 2131165588;
    public static int m3_comp_icon_button_xsmall_default_trailing_space = 2131165589;
    public static int m3_comp_icon_button_xsmall_icon_size = 2131165590;
    public static int m3_comp_icon_button_xsmall_narrow_leading_space = 2131165591;
    public static int m3_comp_icon_button_xsmall_narrow_trailing_space = 2131165592;
    public static int m3_comp_icon_button_xsmall_outlined_outline_width = 2131165593;
    public static int m3_comp_icon_button_xsmall_wide_leading_space = 2131165594;
    public static int m3_comp_icon_button_xsmall_wide_trailing_space = 2131165595;
    /**
     * The five m3_comp_input_chip_ fields hold 2131165596 to 2131165600. The two
     * loading_indicator_ fields follow: container_height at 2131165601 and container_width at
     * 2131165602, height before width by spelling.
     */
    public static int m3_comp_input_chip_container_elevation = 2131165596;
    public static int m3_comp_input_chip_container_height = 2131165597;
    public static int m3_comp_input_chip_unselected_outline_width = 2131165598;
    public static int m3_comp_input_chip_with_avatar_avatar_size = 2131165599;
    public static int m3_comp_input_chip_with_leading_icon_leading_icon_size = 2131165600;
    public static int m3_comp_loading_indicator_container_height = 2131165601;
    public static int m3_comp_loading_indicator_container_width = 2131165602;
    public static int m3_comp_menu_container_elevation = 2131165603;
    /**
     * The eight m3_comp_nav_bar_ fields (2131165604 to 2131165611) come before the 24
     * m3_comp_nav_rail_ fields (2131165612 to 2131165635). nav_bar_ sorts first because 'b'
     * precedes 'r'.
     */
    public static int m3_comp_nav_bar_container_elevation = 2131165604;
    public static int m3_comp_nav_bar_container_height = 2131165605;
    public static int m3_comp_nav_bar_item_active_indicator_icon_label_space = 2131165606;
    public static int m3_comp_nav_bar_item_horizontal_active_indicator_height = 2131165607;
    public static int m3_comp_nav_bar_item_icon_size = 2131165608;
    public static int m3_comp_nav_bar_item_vertical_active_indicator_height = 2131165609;
    public static int m3_comp_nav_bar_item_vertical_active_indicator_width = 2131165610;
    public static int m3_comp_nav_bar_item_vertical_container_between_space = 2131165611;
    public static int m3_comp_nav_rail_collapsed_container_elevation = 2131165612;
    public static int m3_comp_nav_rail_collapsed_container_width = 2131165613;
    public static int m3_comp_nav_rail_collapsed_item_vertical_space = 2131165614;
    public static int m3_comp_nav_rail_collapsed_narrow_container_width = 2131165615;
    public static int m3_comp_nav_rail_collapsed_top_space = 2131165616;
    /**
     * As elsewhere, expanded_container_width_maximum (2131165617) sorts before _minimum
     * (2131165618), so the larger number belongs to the minimum.
     */
    public static int m3_comp_nav_rail_expanded_container_width_maximum = 2131165617;
    public static int m3_comp_nav_rail_expanded_container_width_minimum = 2131165618;
    public static int m3_comp_nav_rail_item_active_focused_state_layer_opacity = 2131165619;
    public static int m3_comp_nav_rail_item_active_hovered_state_layer_opacity = 2131165620;
    public static int m3_comp_nav_rail_item_active_pressed_state_layer_opacity = 2131165621;
    public static int m3_comp_nav_rail_item_container_height = 2131165622;
    public static int m3_comp_nav_rail_item_container_vertical_space = 2131165623;
    public static int m3_comp_nav_rail_item_header_space_minimum = 2131165624;
    public static int m3_comp_nav_rail_item_horizontal_active_indicator_height = 2131165625;
    public static int m3_comp_nav_rail_item_horizontal_full_width_leading_space = 2131165626;
    public static int m3_comp_nav_rail_item_horizontal_full_width_trailing_space = 2131165627;
    public static int m3_comp_nav_rail_item_horizontal_icon_label_space = 2131165628;
    public static int m3_comp_nav_rail_item_icon_size = 2131165629;
    public static int m3_comp_nav_rail_item_short_container_height = 2131165630;
    public static int m3_comp_nav_rail_item_vertical_active_indicator_height = 2131165631;
    public static int m3_comp_nav_rail_item_vertical_active_indicator_width = 2131165632;
    public static int m3_comp_nav_rail_item_vertical_icon_label_space = 2131165633;
    public static int m3_comp_nav_rail_item_vertical_leading_space = 2131165634;
    public static int m3_comp_nav_rail_item_vertical_trailing_space = 2131165635;
    /**
     * The seven navigation_drawer_ fields follow at 2131165636 to 2131165642. They sort after
     * nav_rail_ because the underscore after "nav" has a lower character code than the 'i' of
     * navigation.
     */
    public static int m3_comp_navigation_drawer_container_width = 2131165636;
    public static int m3_comp_navigation_drawer_focus_state_layer_opacity = 2131165637;
    public static int m3_comp_navigation_drawer_hover_state_layer_opacity = 2131165638;
    public static int m3_comp_navigation_drawer_icon_size = 2131165639;
    public static int m3_comp_navigation_drawer_modal_container_elevation = 2131165640;
    public static int m3_comp_navigation_drawer_pressed_state_layer_opacity = 2131165641;
    public static int m3_comp_navigation_drawer_standard_container_elevation = 2131165642;
    /**
     * outlined_autocomplete_ (one field), outlined_card_ (four) and outlined_text_field_ (five)
     * together fill 2131165643 to 2131165652.
     */
    public static int m3_comp_outlined_autocomplete_menu_container_elevation = 2131165643;
    public static int m3_comp_outlined_card_container_elevation = 2131165644;
    public static int m3_comp_outlined_card_disabled_outline_opacity = 2131165645;
    public static int m3_comp_outlined_card_icon_size = 2131165646;
    public static int m3_comp_outlined_card_outline_width = 2131165647;
    public static int m3_comp_outlined_text_field_disabled_input_text_opacity = 2131165648;
    public static int m3_comp_outlined_text_field_disabled_label_text_opacity = 2131165649;
    public static int m3_comp_outlined_text_field_disabled_supporting_text_opacity = 2131165650;
    public static int m3_comp_outlined_text_field_focus_outline_width = 2131165651;
    public static int m3_comp_outlined_text_field_outline_width = 2131165652;
    /**
     * The eight primary_navigation_tab_ fields hold 2131165653 to 2131165660, split into active_
     * and inactive_ sets. active_indicator_height (2131165655) falls between two active_ opacity
     * fields because 'i' sorts between 'h' and 'p'.
     */
    public static int m3_comp_primary_navigation_tab_active_focus_state_layer_opacity = 2131165653;
    public static int m3_comp_primary_navigation_tab_active_hover_state_layer_opacity = 2131165654;
    public static int m3_comp_primary_navigation_tab_active_indicator_height = 2131165655;
    public static int m3_comp_primary_navigation_tab_active_pressed_state_layer_opacity = 2131165656;
    public static int m3_comp_primary_navigation_tab_inactive_focus_state_layer_opacity = 2131165657;
    public static int m3_comp_primary_navigation_tab_inactive_hover_state_layer_opacity = 2131165658;
    public static int m3_comp_primary_navigation_tab_inactive_pressed_state_layer_opacity = 2131165659;
    public static int m3_comp_primary_navigation_tab_with_icon_icon_size = 2131165660;
    /**
     * The twelve progress_indicator_ fields hold 2131165661 to 2131165672: six circular_ fields,
     * then six linear_ fields.
     */
    public static int m3_comp_progress_indicator_circular_active_indicator_wave_amplitude = 2131165661;
    public static int m3_comp_progress_indicator_circular_active_indicator_wave_wavelength = 2131165662;
    public static int m3_comp_progress_indicator_circular_size = 2131165663;
    public static int m3_comp_progress_indicator_circular_track_active_indicator_space = 2131165664;
    public static int m3_comp_progress_indicator_circular_track_thickness = 2131165665;
    public static int m3_comp_progress_indicator_circular_with_wave_size = 2131165666;
    public static int m3_comp_progress_indicator_linear_active_indicator_wave_amplitude = 2131165667;
    public static int m3_comp_progress_indicator_linear_active_indicator_wave_wavelength = 2131165668;
    public static int m3_comp_progress_indicator_linear_indeterminate_active_indicator_wave_wavelength = 2131165669;
    public static int m3_comp_progress_indicator_linear_stop_indicator_size = 2131165670;
    public static int m3_comp_progress_indicator_linear_track_active_indicator_space = 2131165671;
    public static int m3_comp_progress_indicator_linear_track_thickness = 2131165672;
    /**
     * The eight radio_button_ fields hold 2131165673 to 2131165680 and are all named _opacity. The
     * disabled_ pair comes first, then selected_, then unselected_.
     */
    public static int m3_comp_radio_button_disabled_selected_icon_opacity = 2131165673;
    public static int m3_comp_radio_button_disabled_unselected_icon_opacity = 2131165674;
    public static int m3_comp_radio_button_selected_focus_state_layer_opacity = 2131165675;
    public static int m3_comp_radio_button_selected_hover_state_layer_opacity = 2131165676;
    public static int m3_comp_radio_button_selected_pressed_state_layer_opacity = 2131165677;
    public static int m3_comp_radio_button_unselected_focus_state_layer_opacity = 2131165678;
    public static int m3_comp_radio_button_unselected_hover_state_layer_opacity = 2131165679;
    public static int m3_comp_radio_button_unselected_pressed_state_layer_opacity = 2131165680;
    /**
     * m3_comp_scrim_container_opacity is the only scrim field, at 2131165681.
     */
    public static int m3_comp_scrim_container_opacity = 2131165681;
    /**
     * The five search_bar_ fields (2131165682 to 2131165686) come before the three search_view_
     * fields (2131165687 to 2131165689). avatar_size is first because 'a' is the lowest leading
     * letter.
     */
    public static int m3_comp_search_bar_avatar_size = 2131165682;
    public static int m3_comp_search_bar_container_elevation = 2131165683;
    public static int m3_comp_search_bar_container_height = 2131165684;
    public static int m3_comp_search_bar_hover_state_layer_opacity = 2131165685;
    public static int m3_comp_search_bar_pressed_state_layer_opacity = 2131165686;
    public static int m3_comp_search_view_container_elevation = 2131165687;
    public static int m3_comp_search_view_docked_header_container_height = 2131165688;
    public static int m3_comp_search_view_full_screen_header_container_height = 2131165689;
    /**
     * The four secondary_navigation_tab_ fields hold 2131165690 to 2131165693. They share name
     * endings with the primary_ tab fields but none of their values.
     */
    public static int m3_comp_secondary_navigation_tab_active_indicator_height = 2131165690;
    public static int m3_comp_secondary_navigation_tab_focus_state_layer_opacity = 2131165691;
    public static int m3_comp_secondary_navigation_tab_hover_state_layer_opacity = 2131165692;
    public static int m3_comp_secondary_navigation_tab_pressed_state_layer_opacity = 2131165693;
    /**
     * The seven m3_comp_sheet_ fields hold 2131165694 to 2131165700: four bottom_docked_ fields,
     * then three side_docked_ fields.
     */
    public static int m3_comp_sheet_bottom_docked_drag_handle_height = 2131165694;
    public static int m3_comp_sheet_bottom_docked_drag_handle_width = 2131165695;
    public static int m3_comp_sheet_bottom_docked_modal_container_elevation = 2131165696;
    public static int m3_comp_sheet_bottom_docked_standard_container_elevation = 2131165697;
    public static int m3_comp_sheet_side_docked_container_width = 2131165698;
    public static int m3_comp_sheet_side_docked_modal_container_elevation = 2131165699;
    public static int m3_comp_sheet_side_docked_standard_container_elevation = 2131165700;
    /**
     * The 29 slider fields hold 2131165701 to 2131165729. Size sets sort large, medium, small,
     * then two unsized fields, then xlarge and xsmall. active_track_height is 2131165711 for large
     * and 2131165728 for xsmall. Only large, medium and xlarge have icon_size, so the sets differ
     * in length and no fixed offset holds here.
     */
    public static int m3_comp_slider_active_handle_height = 2131165701;
    public static int m3_comp_slider_active_handle_leading_space = 2131165702;
    public static int m3_comp_slider_active_handle_width = 2131165703;
    public static int m3_comp_slider_active_stop_indicator_container_opacity = 2131165704;
    public static int m3_comp_slider_disabled_active_track_opacity = 2131165705;
    public static int m3_comp_slider_disabled_handle_opacity = 2131165706;
    public static int m3_comp_slider_disabled_inactive_track_opacity = 2131165707;
    public static int m3_comp_slider_inactive_stop_indicator_container_opacity = 2131165708;
    public static int m3_comp_slider_inactive_track_height = 2131165709;
    public static int m3_comp_slider_large_active_handle_height = 2131165710;
    public static int m3_comp_slider_large_active_track_height = 2131165711;
    public static int m3_comp_slider_large_active_track_shape_leading = 2131165712;
    public static int m3_comp_slider_large_icon_size = 2131165713;
    public static int m3_comp_slider_medium_active_handle_height = 2131165714;
    public static int m3_comp_slider_medium_active_track_height = 2131165715;
    public static int m3_comp_slider_medium_active_track_shape_leading = 2131165716;
    public static int m3_comp_slider_medium_icon_size = 2131165717;
    public static int m3_comp_slider_small_active_handle_height = 2131165718;
    public static int m3_comp_slider_small_active_track_height = 2131165719;
    public static int m3_comp_slider_small_active_track_shape_leading = 2131165720;
    public static int m3_comp_slider_stop_indicator_size = 2131165721;
    public static int m3_comp_slider_value_indicator_active_bottom_space = 2131165722;
    public static int m3_comp_slider_xlarge_active_handle_height = 2131165723;
    public static int m3_comp_slider_xlarge_active_track_height = 2131165724;
    public static int m3_comp_slider_xlarge_active_track_shape_leading = 2131165725;
    public static int m3_comp_slider_xlarge_icon_size = 2131165726;
    public static int m3_comp_slider_xsmall_active_handle_height = 2131165727;
    public static int m3_comp_slider_xsmall_active_track_height = 2131165728;
    public static int m3_comp_slider_xsmall_active_track_shape_leading = 2131165729;
    /**
     * m3_comp_snackbar_container_elevation (2131165730) sits alone between the slider fields and
     * the split_button fields.
     */
    public static int m3_comp_snackbar_container_elevation = 2131165730;
    /**
     * The 25 split_button_ fields form five sizes of five, from 2131165731 to 2131165755. Every
     * size has the same five names, so trailing_button_icon_size is always the size's first value
     * plus 2: 2131165733 for large, 2131165738 medium, 2131165743 small, 2131165748 xlarge and
     * 2131165753 xsmall.
     */
    public static int m3_comp_split_button_large_leading_button_leading_space = 2131165731;
    public static int m3_comp_split_button_large_leading_button_trailing_space = 2131165732;
    public static int m3_comp_split_button_large_trailing_button_icon_size = 2131165733;
    public static int m3_comp_split_button_large_trailing_button_leading_space = 2131165734;
    public static int m3_comp_split_button_large_trailing_button_trailing_space = 2131165735;
    public static int m3_comp_split_button_medium_leading_button_leading_space = 2131165736;
    public static int m3_comp_split_button_medium_leading_button_trailing_space = 2131165737;
    public static int m3_comp_split_button_medium_trailing_button_icon_size = 2131165738;
    public static int m3_comp_split_button_medium_trailing_button_leading_space = 2131165739;
    public static int m3_comp_split_button_medium_trailing_button_trailing_space = 2131165740;
    public static int m3_comp_split_button_small_leading_button_leading_space = 2131165741;
    public static int m3_comp_split_button_small_leading_button_trailing_space = 2131165742;
    public static int m3_comp_split_button_small_trailing_button_icon_size = 2131165743;
    public static int m3_comp_split_button_small_trailing_button_leading_space = 2131165744;
    public static int m3_comp_split_button_small_trailing_button_trailing_space = 2131165745;
    public static int m3_comp_split_button_xlarge_leading_button_leading_space = 2131165746;
    public static int m3_comp_split_button_xlarge_leading_button_trailing_space = 2131165747;
    public static int m3_comp_split_button_xlarge_trailing_button_icon_size = 2131165748;
    public static int m3_comp_split_button_xlarge_trailing_button_leading_space = 2131165749;
    public static int m3_comp_split_button_xlarge_trailing_button_trailing_space = 2131165750;
    public static int m3_comp_split_button_xsmall_leading_button_leading_space = 2131165751;
    public static int m3_comp_split_button_xsmall_leading_button_trailing_space = 2131165752;
    public static int m3_comp_split_button_xsmall_trailing_button_icon_size = 2131165753;
    public static int m3_comp_split_button_xsmall_trailing_button_leading_space = 2131165754;
    public static int m3_comp_split_button_xsmall_trailing_button_trailing_space = 2131165755;
    /**
     * The five suggestion_chip_ fields hold 2131165756 to 2131165760.
     */
    public static int m3_comp_suggestion_chip_container_height = 2131165756;
    public static int m3_comp_suggestion_chip_elevated_container_elevation = 2131165757;
    public static int m3_comp_suggestion_chip_flat_container_elevation = 2131165758;
    public static int m3_comp_suggestion_chip_flat_outline_width = 2131165759;
    public static int m3_comp_suggestion_chip_with_leading_icon_leading_icon_size = 2131165760;
    /**
     * The 13 switch_ fields hold 2131165761 to 2131165773. track_height (2131165769) and
     * track_width (2131165770) fall between the selected_ and unselected_ opacity sets because 't'
     * sorts between 's' and 'u'.
     */
    public static int m3_comp_switch_disabled_selected_handle_opacity = 2131165761;
    public static int m3_comp_switch_disabled_selected_icon_opacity = 2131165762;
    public static int m3_comp_switch_disabled_track_opacity = 2131165763;
    public static int m3_comp_switch_disabled_unselected_handle_opacity = 2131165764;
    public static int m3_comp_switch_disabled_unselected_icon_opacity = 2131165765;
    public static int m3_comp_switch_selected_focus_state_layer_opacity = 2131165766;
    public static int m3_comp_switch_selected_hover_state_layer_opacity = 2131165767;
    public static int m3_comp_switch_selected_pressed_state_layer_opacity = 2131165768;
    public static int m3_comp_switch_track_height = 2131165769;
    public static int m3_comp_switch_track_width = 2131165770;
    public static int m3_comp_switch_unselected_focus_state_layer_opacity = 2131165771;
    public static int m3_comp_switch_unselected_hover_state_layer_opacity = 2131165772;
    public static int m3_comp_switch_unselected_pressed_state_layer_opacity = 2131165773;
    /**
     * time_input_ (2131165774) comes before the eight time_picker_ fields (2131165775 to
     * 2131165782), because "input" sorts before "picker".
     */
    public static int m3_comp_time_input_time_input_field_focus_outline_width = 2131165774;
    public static int m3_comp_time_picker_container_elevation = 2131165775;
    public static int m3_comp_time_picker_period_selector_focus_state_layer_opacity = 2131165776;
    public static int m3_comp_time_picker_period_selector_hover_state_layer_opacity = 2131165777;
    public static int m3_comp_time_picker_period_selector_outline_width = 2131165778;
    public static int m3_comp_time_picker_period_selector_pressed_state_layer_opacity = 2131165779;
    public static int m3_comp_time_picker_time_selector_focus_state_layer_opacity = 2131165780;
    public static int m3_comp_time_picker_time_selector_hover_state_layer_opacity = 2131165781;
    public static int m3_comp_time_picker_time_selector_pressed_state_layer_opacity = 2131165782;
    /**
     * The twelve toolbar_ fields close m3_comp_ at 2131165794: three docked_, five floating_, two
     * standard_ and two vibrant_.
     */
    public static int m3_comp_toolbar_docked_container_height = 2131165783;
    public static int m3_comp_toolbar_docked_container_leading_space = 2131165784;
    public static int m3_comp_toolbar_docked_container_trailing_space = 2131165785;
    public static int m3_comp_toolbar_floating_container_elevation = 2131165786;
    public static int m3_comp_toolbar_floating_container_leading_space = 2131165787;
    public static int m3_comp_toolbar_floating_container_trailing_space = 2131165788;
    public static int m3_comp_toolbar_floating_horizontal_container_height = 2131165789;
    public static int m3_comp_toolbar_floating_vertical_container_width = 2131165790;
    public static int m3_comp_toolbar_standard_disabled_icon_opacity = 2131165791;
    public static int m3_comp_toolbar_standard_disabled_label_text_opacity = 2131165792;
    public static int m3_comp_toolbar_vibrant_disabled_icon_opacity = 2131165793;
    public static int m3_comp_toolbar_vibrant_disabled_label_text_opacity = 2131165794;
    /**
     * After m3_comp_, the m3_ block resumes with names that sort after "comp", starting here at
     * 2131165795. m3_divider_heavy_thickness (2131165796) is a different field from
     * m3_comp_divider_thickness (2131165503).
     */
    public static int m3_datepicker_elevation = 2131165795;
    public static int m3_divider_heavy_thickness = 2131165796;
    /**
     * The twelve m3_extended_fab_ fields hold 2131165797 to 2131165808. They end with four
     * translation_z_ fields, base, focused, hovered and pressed, at 2131165805 to 2131165808.
     */
    public static int m3_extended_fab_bottom_padding = 2131165797;
    public static int m3_extended_fab_disabled_elevation = 2131165798;
    public static int m3_extended_fab_disabled_translation_z = 2131165799;
    public static int m3_extended_fab_end_padding = 2131165800;
    public static int m3_extended_fab_icon_padding = 2131165801;
    public static int m3_extended_fab_min_height = 2131165802;
    public static int m3_extended_fab_start_padding = 2131165803;
    public static int m3_extended_fab_top_padding = 2131165804;
    public static int m3_extended_fab_translation_z_base = 2131165805;
    public static int m3_extended_fab_translation_z_focused = 2131165806;
    public static int m3_extended_fab_translation_z_hovered = 2131165807;
    public static int m3_extended_fab_translation_z_pressed = 2131165808;
    /**
     * The eight m3_fab_ fields hold 2131165809 to 2131165816 and end with the same four
     * translation_z_ names. Matching names still differ: translation_z_pressed is 2131165808 for
     * m3_extended_fab_ and 2131165816 here.
     */
    public static int m3_fab_border_width = 2131165809;
    public static int m3_fab_corner_size = 2131165810;
    public static int m3_fab_disabled_elevation = 2131165811;
    public static int m3_fab_disabled_translation_z = 2131165812;
    public static int m3_fab_translation_z_base = 2131165813;
    public static int m3_fab_translation_z_focused = 2131165814;
    public static int m3_fab_translation_z_hovered = 2131165815;
    public static int m3_fab_translation_z_pressed = 2131165816;
    /**
     * The two floatingtoolbar_ fields hold min_height at 2131165817 and min_width at 2131165818.
     */
    public static int m3_floatingtoolbar_min_height = 2131165817;
    public static int m3_floatingtoolbar_min_width = 2131165818;
    /**
     * m3_large_fab_ (2131165819, 2131165820) and m3_large_text_vertical_offset_adjustment
     * (2131165821) sit together under the shared m3_large_ prefix. m3_loading_indicator_ then
     * takes 2131165822 and 2131165823.
     */
    public static int m3_large_fab_max_image_size = 2131165819;
    public static int m3_large_fab_size = 2131165820;
    public static int m3_large_text_vertical_offset_adjustment = 2131165821;
    public static int m3_loading_indicator_container_size = 2131165822;
    public static int m3_loading_indicator_shape_size = 2131165823;
    public static int m3_menu_elevation = 2131165824;
    /**
     * m3_multiline_ (2131165825) comes just before m3_nav_badge_ (2131165826). m3_nav_badge_
     * precedes m3_navigation_ for the same underscore-before-'i' reason as nav_rail_ does.
     */
    public static int m3_multiline_hint_filled_text_extra_space = 2131165825;
    public static int m3_nav_badge_with_text_vertical_offset = 2131165826;
    /**
     * The m3_navigation_ fields are split by spelling into three runs: 16 fields from 2131165827
     * to 2131165842, then 19 rail_ fields from 2131165843 to 2131165861, then three subheader_
     * fields at 2131165862 to 2131165864, because 'r' sorts before 's'.
     */
    public static int m3_navigation_content_horizontal_margin = 2131165827;
    public static int m3_navigation_divider_bottom_margin = 2131165828;
    public static int m3_navigation_divider_top_margin = 2131165829;
    public static int m3_navigation_drawer_layout_corner_size = 2131165830;
    public static int m3_navigation_item_active_indicator_label_padding = 2131165831;
    public static int m3_navigation_item_expanded_active_indicator_height_default = 2131165832;
    public static int m3_navigation_item_horizontal_padding = 2131165833;
    public static int m3_navigation_item_icon_padding = 2131165834;
    public static int m3_navigation_item_leading_trailing_space = 2131165835;
    /**
     * The four item_shape_inset_ fields sort bottom, end, start, top (2131165836 to 2131165839).
     * Their order comes only from spelling.
     */
    public static int m3_navigation_item_shape_inset_bottom = 2131165836;
    public static int m3_navigation_item_shape_inset_end = 2131165837;
    public static int m3_navigation_item_shape_inset_start = 2131165838;
    public static int m3_navigation_item_shape_inset_top = 2131165839;
    public static int m3_navigation_item_vertical_padding = 2131165840;
    public static int m3_navigation_menu_divider_horizontal_padding = 2131165841;
    public static int m3_navigation_menu_headline_horizontal_padding = 2131165842;
    public static int m3_navigation_rail_default_width = 2131165843;
    public static int m3_navigation_rail_elevation = 2131165844;
    public static int m3_navigation_rail_expanded_active_indicator_height = 2131165845;
    public static int m3_navigation_rail_expanded_item_spacing = 2131165846;
    public static int m3_navigation_rail_expanded_leading_trailing_space = 2131165847;
    public static int m3_navigation_rail_icon_label_horizontal_padding = 2131165848;
    public static int m3_navigation_rail_icon_label_padding = 2131165849;
    public static int m3_navigation_rail_icon_size = 2131165850;
    public static int m3_navigation_rail_item_active_indicator_height = 2131165851;
    public static int m3_navigation_rail_item_active_indicator_margin_horizontal = 2131165852;
    public static int m3_navigation_rail_item_active_indicator_width = 2131165853;
    public static int m3_navigation_rail_item_min_height = 2131165854;
    public static int m3_navigation_rail_item_padding_bottom = 2131165855;
    /**
     * Each _with_large_font field directly follows its base: padding_bottom 2131165855,
     * padding_bottom_with_large_font 2131165856, padding_top 2131165857,
     * padding_top_with_large_font 2131165858.
     */
    public static int m3_navigation_rail_item_padding_bottom_with_large_font = 2131165856;
    public static int m3_navigation_rail_item_padding_top = 2131165857;
    public static int m3_navigation_rail_item_padding_top_with_large_font = 2131165858;
    public static int m3_navigation_rail_label_padding_horizontal = 2131165859;
    public static int m3_navigation_rail_max_expanded_width = 2131165860;
    public static int m3_navigation_rail_min_expanded_width = 2131165861;
    public static int m3_navigation_subheader_horizontal_padding = 2131165862;
    public static int m3_navigation_subheader_top_margin = 2131165863;
    public static int m3_navigation_subheader_vertical_padding = 2131165864;
    /**
     * The five m3_ripple_ fields are named _alpha and hold 2131165865 to 2131165869. Like the
     * _opacity fields, they hold sequence numbers, so pressed at 2131165868 and selectable_pressed
     * at 2131165869 say nothing about relative strength.
     */
    public static int m3_ripple_default_alpha = 2131165865;
    public static int m3_ripple_focused_alpha = 2131165866;
    public static int m3_ripple_hovered_alpha = 2131165867;
    public static int m3_ripple_pressed_alpha = 2131165868;
    public static int m3_ripple_selectable_pressed_alpha = 2131165869;
    /**
     * The eight m3_searchbar_ fields (2131165870 to 2131165877) are followed by the three
     * m3_searchview_ fields (2131165878 to 2131165880). They are separate from the
     * m3_comp_search_bar_ and m3_comp_search_view_ fields at 2131165682 to 2131165689.
     */
    public static int m3_searchbar_elevation = 2131165870;
    public static int m3_searchbar_height = 2131165871;
    public static int m3_searchbar_margin_horizontal = 2131165872;
    public static int m3_searchbar_margin_vertical = 2131165873;
    public static int m3_searchbar_outlined_stroke_width = 2131165874;
    public static int m3_searchbar_padding_start = 2131165875;
    public static int m3_searchbar_text_margin_start_no_navigation_icon = 2131165876;
    public static int m3_searchbar_text_size = 2131165877;
    public static int m3_searchview_divider_size = 2131165878;
    public static int m3_searchview_elevation = 2131165879;
    public static int m3_searchview_height = 2131165880;
    /**
     * The four m3_side_sheet_ fields hold 2131165881 to 2131165884, and the m3_simple_item_ pair
     * follows at 2131165885 and 2131165886.
     */
    public static int m3_side_sheet_margin_detached = 2131165881;
    public static int m3_side_sheet_modal_elevation = 2131165882;
    public static int m3_side_sheet_standard_elevation = 2131165883;
    public static int m3_side_sheet_width = 2131165884;
    public static int m3_simple_item_color_hovered_alpha = 2131165885;
    public static int m3_simple_item_color_selected_alpha = 2131165886;
    /**
     * Three two-field sets come in a row by spelling (sli, sma, sna): m3_slider_ at 2131165887 and
     * 2131165888, m3_small_fab_ at 2131165889 and 2131165890, and m3_snackbar_ at 2131165891 and
     * 2131165892.
     */
    public static int m3_slider_thumb_elevation = 2131165887;
    public static int m3_slider_track_icon_padding = 2131165888;
    public static int m3_small_fab_max_image_size = 2131165889;
    public static int m3_small_fab_size = 2131165890;
    public static int m3_snackbar_action_text_color_alpha = 2131165891;
    public static int m3_snackbar_margin = 2131165892;
    /**
     * This starts m3_sys_: 67 fields from 2131165893 to 2131165959. The six elevation levels use
     * single-digit suffixes, so level N is 2131165893 plus N; level3 is 2131165896. A level10 name
     * would sort between level1 and level2 and break that rule.
     */
    public static int m3_sys_elevation_level0 = 2131165893;
    public static int m3_sys_elevation_level1 = 2131165894;
    public static int m3_sys_elevation_level2 = 2131165895;
    public static int m3_sys_elevation_level3 = 2131165896;
    public static int m3_sys_elevation_level4 = 2131165897;
    public static int m3_sys_elevation_level5 = 2131165898;
    /**
     * The 36 easing fields form nine groups of four, from 2131165899 to 2131165934. Each group
     * lists x1, x2, y1, y2. For standard_, x1 is 2131165927, x2 is 2131165928, y1 is 2131165929
     * and y2 is 2131165930. Reading consecutive fields as x and y pairs would mix them up.
     */
    public static int m3_sys_motion_easing_emphasized_accelerate_control_x1 = 2131165899;
    public static int m3_sys_motion_easing_emphasized_accelerate_control_x2 = 2131165900;
    public static int m3_sys_motion_easing_emphasized_accelerate_control_y1 = 2131165901;
    public static int m3_sys_motion_easing_emphasized_accelerate_control_y2 = 2131165902;
    public static int m3_sys_motion_easing_emphasized_decelerate_control_x1 = 2131165903;
    public static int m3_sys_motion_easing_emphasized_decelerate_control_x2 = 2131165904;
    public static int m3_sys_motion_easing_emphasized_decelerate_control_y1 = 2131165905;
    public static int m3_sys_motion_easing_emphasized_decelerate_control_y2 = 2131165906;
    public static int m3_sys_motion_easing_legacy_accelerate_control_x1 = 2131165907;
    public static int m3_sys_motion_easing_legacy_accelerate_control_x2 = 2131165908;
    public static int m3_sys_motion_easing_legacy_accelerate_control_y1 = 2131165909;
    public static int m3_sys_motion_easing_legacy_accelerate_control_y2 = 2131165910;
    /**
     * legacy_ appears three ways: legacy_accelerate_ (2131165907 to 2131165910), plain
     * legacy_control_ (2131165911 to 2131165914) and legacy_decelerate_ (2131165915 to
     * 2131165918). The plain group sorts in the middle because the 'c' of control falls between
     * 'a' and 'd'. The standard_ groups follow the same pattern.
     */
    public static int m3_sys_motion_easing_legacy_control_x1 = 2131165911;
    public static int m3_sys_motion_easing_legacy_control_x2 = 2131165912;
    public static int m3_sys_motion_easing_legacy_control_y1 = 2131165913;
    public static int m3_sys_motion_easing_legacy_control_y2 = 2131165914;
    public static int m3_sys_motion_easing_legacy_decelerate_control_x1 = 2131165915;
    public static int m3_sys_motion_easing_legacy_decelerate_control_x2 = 2131165916;
    public static int m3_sys_motion_easing_legacy_decelerate_control_y1 = 2131165917;
    public static int m3_sys_motion_easing_legacy_decelerate_control_y2 = 2131165918;
    public static int m3_sys_motion_easing_linear_control_x1 = 2131165919;
    public static int m3_sys_motion_easing_linear_control_x2 = 2131165920;
    public static int m3_sys_motion_easing_linear_control_y1 = 2131165921;
    public static int m3_sys_motion_easing_linear_control_y2 = 2131165922;
    public static int m3_sys_motion_easing_standard_accelerate_control_x1 = 2131165923;
    public static int m3_sys_motion_easing_standard_accelerate_control_x2 = 2131165924;
    public static int m3_sys_motion_easing_standard_accelerate_control_y1 = 2131165925;
    public static int m3_sys_motion_easing_standard_accelerate_control_y2 = 2131165926;
    public static int m3_sys_motion_easing_standard_control_x1 = 2131165927;
    public static int m3_sys_motion_easing_standard_control_x2 = 2131165928;
    public static int m3_sys_motion_easing_standard_control_y1 = 2131165929;
    public static int m3_sys_motion_easing_standard_control_y2 = 2131165930;
    public static int m3_sys_motion_easing_standard_decelerate_control_x1 = 2131165931;
    public static int m3_sys_motion_easing_standard_decelerate_control_x2 = 2131165932;
    public static int m3_sys_motion_easing_standard_decelerate_control_y1 = 2131165933;
    public static int m3_sys_motion_easing_standard_decelerate_control_y2 = 2131165934;
    /**
     * The twelve spring fields hold 2131165935 to 2131165946. They are grouped by speed (default,
     * fast, slow), then by effects_ or spatial_, then damping before stiffness. Each speed's four
     * fields are consecutive; for fast_ they are 2131165939 to 2131165942.
     */
    public static int m3_sys_motion_standard_spring_default_effects_damping = 2131165935;
    public static int m3_sys_motion_standard_spring_default_effects_stiffness = 2131165936;
    public static int m3_sys_motion_standard_spring_default_spatial_damping = 2131165937;
    public static int m3_sys_motion_standard_spring_default_spatial_stiffness = 2131165938;
    public static int m3_sys_motion_standard_spring_fast_effects_damping = 2131165939;
    public static int m3_sys_motion_standard_spring_fast_effects_stiffness = 2131165940;
    public static int m3_sys_motion_standard_spring_fast_spatial_damping = 2131165941;
    public static int m3_sys_motion_standard_spring_fast_spatial_stiffness = 2131165942;
    public static int m3_sys_motion_standard_spring_slow_effects_damping = 2131165943;
    public static int m3_sys_motion_standard_spring_slow_effects_stiffness = 2131165944;
    public static int m3_sys_motion_standard_spring_slow_spatial_damping = 2131165945;
    public static int m3_sys_motion_standard_spring_slow_spatial_stiffness = 2131165946;
    /**
     * The nine shape_corner_value_ fields hold 2131165947 to 2131165955, sorted by spelling, not
     * size. extra_extra_large is lowest and small is highest, while none (2131165954) sits between
     * medium and small. Each _increased name directly follows its base: large is 2131165951 and
     * large_increased is 2131165952.
     */
    public static int m3_sys_shape_corner_value_extra_extra_large = 2131165947;
    public static int m3_sys_shape_corner_value_extra_large = 2131165948;
    public static int m3_sys_shape_corner_value_extra_large_increased = 2131165949;
    public static int m3_sys_shape_corner_value_extra_small = 2131165950;
    public static int m3_sys_shape_corner_value_large = 2131165951;
    public static int m3_sys_shape_corner_value_large_increased = 2131165952;
    public static int m3_sys_shape_corner_value_medium = 2131165953;
    public static int m3_sys_shape_corner_value_none = 2131165954;
    public static int m3_sys_shape_corner_value_small = 2131165955;
    /**
     * The four state_ opacity fields, dragged, focus, hover and pressed, hold 2131165956 to
     * 2131165959 and close m3_sys_.
     */
    public static int m3_sys_state_dragged_state_layer_opacity = 2131165956;
    public static int m3_sys_state_focus_state_layer_opacity = 2131165957;
    public static int m3_sys_state_hover_state_layer_opacity = 2131165958;
    public static int m3_sys_state_pressed_state_layer_opacity = 2131165959;
    /**
     * The m3_ block closes with two m3_timepicker_ fields at 2131165960 and 2131165961, then
     * m3_toolbar_text_size_title at 2131165962.
     */
    public static int m3_timepicker_display_stroke_width = 2131165960;
    public static int m3_timepicker_window_elevation = 2131165961;
    /**
     * This is the highest m3_ value. The next field, the first of material_, holds 2131165991,
     * leaving the 28 numbers 2131165963 to 2131165990 unused. That is the widest of the four gaps.
     */
    public static int m3_toolbar_text_size_title = 2131165962;
    /**
     * This starts the 38 material_ fields, from 2131165991 to 2131166028, one apart each.
     */
    public static int material_bottom_sheet_max_width = 2131165991;
    /**
     * The fourteen material_clock_ fields hold 2131165992 to 2131166005. material_clock_size is
     * last because 's' follows the 'p' of period_toggle.
     */
    public static int material_clock_display_height = 2131165992;
    public static int material_clock_display_padding = 2131165993;
    public static int material_clock_display_width = 2131165994;
    public static int material_clock_face_margin_bottom = 2131165995;
    public static int material_clock_face_margin_top = 2131165996;
    public static int material_clock_hand_center_dot_radius = 2131165997;
    public static int material_clock_hand_padding = 2131165998;
    public static int material_clock_hand_stroke_width = 2131165999;
    public static int material_clock_number_text_size = 2131166000;
    public static int material_clock_period_toggle_height = 2131166001;
    public static int material_clock_period_toggle_horizontal_gap = 2131166002;
    public static int material_clock_period_toggle_vertical_gap = 2131166003;
    public static int material_clock_period_toggle_width = 2131166004;
    public static int material_clock_size = 2131166005;
    /**
     * cursor_inset is 2131166006, cursor_width is 2131166007 and divider_thickness is 2131166008.
     * This divider field is separate from m3_comp_divider_thickness (2131165503).
     */
    public static int material_cursor_inset = 2131166006;
    public static int material_cursor_width = 2131166007;
    public static int material_divider_thickness = 2131166008;
    /**
     * The four emphasis_ fields hold 2131166009 to 2131166012. Although they are named like
     * levels, they hold only their place in the sequence.
     */
    public static int material_emphasis_disabled = 2131166009;
    public static int material_emphasis_disabled_background = 2131166010;
    public static int material_emphasis_high_type = 2131166011;
    public static int material_emphasis_medium = 2131166012;
    /**
     * The six font padding fields hold 2131166013 to 2131166018. The filled_edittext_ fields come
     * first because "fi" sorts before "fo", and within each set 1_3 precedes 2_0.
     */
    public static int material_filled_edittext_font_1_3_padding_bottom = 2131166013;
    public static int material_filled_edittext_font_1_3_padding_top = 2131166014;
    public static int material_filled_edittext_font_2_0_padding_bottom = 2131166015;
    public static int material_filled_edittext_font_2_0_padding_top = 2131166016;
    public static int material_font_1_3_box_collapsed_padding_top = 2131166017;
    public static int material_font_2_0_box_collapsed_padding_top = 2131166018;
    /**
     * The three helper_text_ fields hold 2131166019 to 2131166021, and
     * input_text_to_prefix_suffix_padding follows at 2131166022.
     */
    public static int material_helper_text_default_padding_top = 2131166019;
    public static int material_helper_text_font_1_3_padding_horizontal = 2131166020;
    public static int material_helper_text_font_1_3_padding_top = 2131166021;
    public static int material_input_text_to_prefix_suffix_padding = 2131166022;
    /**
     * The four textinput_ width fields are default, max, min and min_with_label, at 2131166023 to
     * 2131166026. max sorts before min here as well.
     */
    public static int material_textinput_default_width = 2131166023;
    public static int material_textinput_max_width = 2131166024;
    public static int material_textinput_min_width = 2131166025;
    public static int material_textinput_min_width_with_label = 2131166026;
    /**
     * The last material_ pair is time_picker_minimum_screen_height at 2131166027 and _width at
     * 2131166028.
     */
    public static int material_time_picker_minimum_screen_height = 2131166027;
    public static int material_time_picker_minimum_screen_width = 2131166028;
    /**
     * This starts mtrl_, the last block: 197 fields from 2131166029 to 2131166225 with no gap. It
     * sorts after material_ because "mt" follows "ma". The five alert_dialog_ fields take
     * 2131166029 to 2131166033, with the inset sides in bottom, end, start, top order.
     */
    public static int mtrl_alert_dialog_background_inset_bottom = 2131166029;
    public static int mtrl_alert_dialog_background_inset_end = 2131166030;
    public static int mtrl_alert_dialog_background_inset_start = 2131166031;
    public static int mtrl_alert_dialog_background_inset_top = 2131166032;
    public static int mtrl_alert_dialog_picker_background_inset = 2131166033;
    /**
     * The eight mtrl_badge_ fields hold 2131166034 to 2131166041. They differ from the m3_badge_
     * fields even where the endings match: mtrl_badge_with_text_size is 2131166041, while
     * m3_badge_with_text_size is 2131165379.
     */
    public static int mtrl_badge_horizontal_edge_offset = 2131166034;
    public static int mtrl_badge_long_text_horizontal_padding = 2131166035;
    public static int mtrl_badge_size = 2131166036;
    public static int mtrl_badge_text_horizontal_edge_offset = 2131166037;
    public static int mtrl_badge_text_size = 2131166038;
    public static int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131166039;
    public static int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131166040;
    public static int mtrl_badge_with_text_size = 2131166041;
    /**
     * This name mixes in upper case, and character-code order places it first in the bottomappbar_
     * set. 'O' is 79 and '_' is 95, so fabOffsetEndMode (2131166042) comes before
     * fab_bottom_margin (2131166043). Respelling it in lower case would move its sorted position
     * away from its value.
     */
    public static int mtrl_bottomappbar_fabOffsetEndMode = 2131166042;
    public static int mtrl_bottomappbar_fab_bottom_margin = 2131166043;
    public static int mtrl_bottomappbar_fab_cradle_margin = 2131166044;
    public static int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166045;
    public static int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166046;
    public static int mtrl_bottomappbar_height = 2131166047;
    /**
     * The 24 mtrl_btn_ fields hold 2131166048 to 2131166071. The bare mtrl_btn_z sorts last, after
     * text_size, because 'z' is the highest leading letter. The other _z fields, such as
     * disabled_z (2131166051), fall beside their state words.
     */
    public static int mtrl_btn_corner_radius = 2131166048;
    public static int mtrl_btn_dialog_btn_min_width = 2131166049;
    public static int mtrl_btn_disabled_elevation = 2131166050;
    public static int mtrl_btn_disabled_z = 2131166051;
    public static int mtrl_btn_elevation = 2131166052;
    public static int mtrl_btn_focused_z = 2131166053;
    public static int mtrl_btn_hovered_z = 2131166054;
    public static int mtrl_btn_icon_btn_padding_left = 2131166055;
    public static int mtrl_btn_icon_padding = 2131166056;
    public static int mtrl_btn_inset = 2131166057;
    public static int mtrl_btn_letter_spacing = 2131166058;
    public static int mtrl_btn_max_width = 2131166059;
    public static int mtrl_btn_padding_bottom = 2131166060;
    public static int mtrl_btn_padding_left = 2131166061;
    public static int mtrl_btn_padding_right = 2131166062;
    public static int mtrl_btn_padding_top = 2131166063;
    public static int mtrl_btn_pressed_z = 2131166064;
    public static int mtrl_btn_snackbar_margin_horizontal = 2131166065;
    public static int mtrl_btn_stroke_size = 2131166066;
    public static int mtrl_btn_text_btn_icon_padding = 2131166067;
    public static int mtrl_btn_text_btn_padding_left = 2131166068;
    public static int mtrl_btn_text_btn_padding_right = 2131166069;
    public static int mtrl_btn_text_size = 2131166070;
    public static int mtrl_btn_z = 2131166071;
    /**
     * The 41 mtrl_calendar_ fields hold 2131166072 to 2131166112, the largest mtrl_ set. Within
     * it, the six day_ fields come before days_of_week_height (2131166083) because '_' has a lower
     * code than 's'.
     */
    public static int mtrl_calendar_action_confirm_button_min_width = 2131166072;
    public static int mtrl_calendar_action_height = 2131166073;
    public static int mtrl_calendar_action_padding = 2131166074;
    public static int mtrl_calendar_bottom_padding = 2131166075;
    public static int mtrl_calendar_content_padding = 2131166076;
    public static int mtrl_calendar_day_corner = 2131166077;
    public static int mtrl_calendar_day_height = 2131166078;
    public static int mtrl_calendar_day_horizontal_padding = 2131166079;
    public static int mtrl_calendar_day_today_stroke = 2131166080;
    public static int mtrl_calendar_day_vertical_padding = 2131166081;
    public static int mtrl_calendar_day_width = 2131166082;
    public static int mtrl_calendar_days_of_week_height = 2131166083;
    public static int mtrl_calendar_dialog_background_inset = 2131166084;
    public static int mtrl_calendar_header_content_padding = 2131166085;
    /**
     * The _fullscreen variants follow their base names: header_content_padding is 2131166085 and
     * its _fullscreen variant 2131166086; header_height is 2131166088 and its _fullscreen variant
     * 2131166089.
     */
    public static int mtrl_calendar_header_content_padding_fullscreen = 2131166086;
    public static int mtrl_calendar_header_divider_thickness = 2131166087;
    public static int mtrl_calendar_header_height = 2131166088;
    public static int mtrl_calendar_header_height_fullscreen = 2131166089;
    public static int mtrl_calendar_header_selection_line_height = 2131166090;
    public static int mtrl_calendar_header_text_padding = 2131166091;
    public static int mtrl_calendar_header_toggle_margin_bottom = 2131166092;
    public static int mtrl_calendar_header_toggle_margin_top = 2131166093;
    public static int mtrl_calendar_landscape_header_width = 2131166094;
    public static int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166095;
    public static int mtrl_calendar_month_horizontal_padding = 2131166096;
    public static int mtrl_calendar_month_vertical_padding = 2131166097;
    public static int mtrl_calendar_navigation_bottom_padding = 2131166098;
    public static int mtrl_calendar_navigation_height = 2131166099;
    public static int mtrl_calendar_navigation_top_padding = 2131166100;
    public static int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166101;
    public static int mtrl_calendar_selection_text_baseline_to_bottom = 2131166102;
    public static int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166103;
    public static int mtrl_calendar_selection_text_baseline_to_top = 2131166104;
    public static int mtrl_calendar_text_input_padding_top = 2131166105;
    public static int mtrl_calendar_title_baseline_to_top = 2131166106;
    public static int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166107;
    public static int mtrl_calendar_year_corner = 2131166108;
    public static int mtrl_calendar_year_height = 2131166109;
    public static int mtrl_calendar_year_horizontal_padding = 2131166110;
    public static int mtrl_calendar_year_vertical_padding = 2131166111;
    public static int mtrl_calendar_year_width = 2131166112;
    /**
     * The six mtrl_card_ fields hold 2131166113 to 2131166118, followed by two mtrl_chip_ fields
     * at 2131166119 and 2131166120.
     */
    public static int mtrl_card_checked_icon_margin = 2131166113;
    public static int mtrl_card_checked_icon_size = 2131166114;
    public static int mtrl_card_corner_radius = 2131166115;
    public static int mtrl_card_dragged_z = 2131166116;
    public static int mtrl_card_elevation = 2131166117;
    public static int mtrl_card_spacing = 2131166118;
    public static int mtrl_chip_pressed_translation_z = 2131166119;
    public static int mtrl_chip_text_size = 2131166120;
    /**
     * The three exposed_dropdown_menu_popup_ fields hold 2131166121 to 2131166123.
     */
    public static int mtrl_exposed_dropdown_menu_popup_elevation = 2131166121;
    public static int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166122;
    public static int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166123;
    /**
     * The 16 mtrl_extended_fab_ fields hold 2131166124 to 2131166139. The _icon variants of
     * end_padding and start_padding directly follow their bases: 2131166128 and 2131166129, then
     * 2131166134 and 2131166135.
     */
    public static int mtrl_extended_fab_bottom_padding = 2131166124;
    public static int mtrl_extended_fab_disabled_elevation = 2131166125;
    public static int mtrl_extended_fab_disabled_translation_z = 2131166126;
    public static int mtrl_extended_fab_elevation = 2131166127;
    public static int mtrl_extended_fab_end_padding = 2131166128;
    public static int mtrl_extended_fab_end_padding_icon = 2131166129;
    public static int mtrl_extended_fab_icon_size = 2131166130;
    public static int mtrl_extended_fab_icon_text_spacing = 2131166131;
    public static int mtrl_extended_fab_min_height = 2131166132;
    public static int mtrl_extended_fab_min_width = 2131166133;
    public static int mtrl_extended_fab_start_padding = 2131166134;
    public static int mtrl_extended_fab_start_padding_icon = 2131166135;
    public static int mtrl_extended_fab_top_padding = 2131166136;
    public static int mtrl_extended_fab_translation_z_base = 2131166137;
    public static int mtrl_extended_fab_translation_z_hovered_focused = 2131166138;
    public static int mtrl_extended_fab_translation_z_pressed = 2131166139;
    /**
     * The four mtrl_fab_ fields hold 2131166140 to 2131166143. mtrl_fab_min_touch_target
     * (2131166141) is a different field from mtrl_min_touch_target_size (2131166152).
     */
    public static int mtrl_fab_elevation = 2131166140;
    public static int mtrl_fab_min_touch_target = 2131166141;
    public static int mtrl_fab_translation_z_hovered_focused = 2131166142;
    public static int mtrl_fab_translation_z_pressed = 2131166143;
    /**
     * The eight ripple alpha fields split into high_ (2131166144 to 2131166147) and low_
     * (2131166148 to 2131166151). Both list default, focused, hovered, pressed, so each low_ value
     * is the matching high_ value plus 4; pressed is 2131166147 and 2131166151.
     */
    public static int mtrl_high_ripple_default_alpha = 2131166144;
    public static int mtrl_high_ripple_focused_alpha = 2131166145;
    public static int mtrl_high_ripple_hovered_alpha = 2131166146;
    public static int mtrl_high_ripple_pressed_alpha = 2131166147;
    public static int mtrl_low_ripple_default_alpha = 2131166148;
    public static int mtrl_low_ripple_focused_alpha = 2131166149;
    public static int mtrl_low_ripple_hovered_alpha = 2131166150;
    public static int mtrl_low_ripple_pressed_alpha = 2131166151;
    public static int mtrl_min_touch_target_size = 2131166152;
    /**
     * There are 17 navigation fields here. The navigation_bar_item_ pair holds 2131166153 and
     * 2131166154, navigation_elevation holds 2131166155, five navigation_item_ fields follow, and
     * nine navigation_rail_ fields hold 2131166161 to 2131166169.
     */
    public static int mtrl_navigation_bar_item_default_icon_size = 2131166153;
    public static int mtrl_navigation_bar_item_default_margin = 2131166154;
    public static int mtrl_navigation_elevation = 2131166155;
    public static int mtrl_navigation_item_horizontal_padding = 2131166156;
    public static int mtrl_navigation_item_icon_padding = 2131166157;
    public static int mtrl_navigation_item_icon_size = 2131166158;
    public static int mtrl_navigation_item_shape_horizontal_margin = 2131166159;
    public static int mtrl_navigation_item_shape_vertical_margin = 2131166160;
    public static int mtrl_navigation_rail_active_text_size = 2131166161;
    public static int mtrl_navigation_rail_compact_width = 2131166162;
    public static int mtrl_navigation_rail_default_width = 2131166163;
    public static int mtrl_navigation_rail_elevation = 2131166164;
    public static int mtrl_navigation_rail_icon_margin = 2131166165;
    public static int mtrl_navigation_rail_icon_size = 2131166166;
    public static int mtrl_navigation_rail_margin = 2131166167;
    public static int mtrl_navigation_rail_text_bottom_margin = 2131166168;
    public static int mtrl_navigation_rail_text_size = 2131166169;
    /**
     * The 14 progress fields hold 2131166170 to 2131166183. The inset_ and size_ sets each sort
     * base, extra_small, medium, small, with radius (2131166174) between them. inset_extra_small
     * is 2131166171 and size_extra_small is 2131166176, five apart.
     */
    public static int mtrl_progress_circular_inset = 2131166170;
    public static int mtrl_progress_circular_inset_extra_small = 2131166171;
    public static int mtrl_progress_circular_inset_medium = 2131166172;
    public static int mtrl_progress_circular_inset_small = 2131166173;
    public static int mtrl_progress_circular_radius = 2131166174;
    public static int mtrl_progress_circular_size = 2131166175;
    public static int mtrl_progress_circular_size_extra_small = 2131166176;
    public static int mtrl_progress_circular_size_medium = 2131166177;
    public static int mtrl_progress_circular_size_small = 2131166178;
    public static int mtrl_progress_circular_track_thickness_extra_small = 2131166179;
    public static int mtrl_progress_circular_track_thickness_medium = 2131166180;
    public static int mtrl_progress_circular_track_thickness_small = 2131166181;
    public static int mtrl_progress_indicator_full_rounded_corner_radius = 2131166182;
    public static int mtrl_progress_track_thickness = 2131166183;
    /**
     * The three shape_corner_size_ fields sort large, medium, small (2131166184 to 2131166186).
     * They share no values with the m3_sys_shape_corner_value_ fields.
     */
    public static int mtrl_shape_corner_size_large_component = 2131166184;
    public static int mtrl_shape_corner_size_medium_component = 2131166185;
    public static int mtrl_shape_corner_size_small_component = 2131166186;
    /**
     * The eleven mtrl_slider_ fields hold 2131166187 to 2131166197, separate from the two
     * m3_slider_ fields at 2131165887 and 2131165888.
     */
    public static int mtrl_slider_halo_radius = 2131166187;
    public static int mtrl_slider_label_padding = 2131166188;
    public static int mtrl_slider_label_radius = 2131166189;
    public static int mtrl_slider_label_square_side = 2131166190;
    public static int mtrl_slider_thumb_elevation = 2131166191;
    public static int mtrl_slider_thumb_radius = 2131166192;
    public static int mtrl_slider_tick_min_spacing = 2131166193;
    public static int mtrl_slider_tick_radius = 2131166194;
    public static int mtrl_slider_track_height = 2131166195;
    public static int mtrl_slider_track_side_padding = 2131166196;
    public static int mtrl_slider_widget_height = 2131166197;
    /**
     * The six mtrl_snackbar_ fields hold 2131166198 to 2131166203, then the six mtrl_switch_
     * fields hold 2131166204 to 2131166209.
     */
    public static int mtrl_snackbar_action_text_color_alpha = 2131166198;
    public static int mtrl_snackbar_background_corner_radius = 2131166199;
    public static int mtrl_snackbar_background_overlay_color_alpha = 2131166200;
    public static int mtrl_snackbar_margin = 2131166201;
    public static int mtrl_snackbar_message_margin_horizontal = 2131166202;
    public static int mtrl_snackbar_padding_horizontal = 2131166203;
    public static int mtrl_switch_text_padding = 2131166204;
    public static int mtrl_switch_thumb_elevation = 2131166205;
    public static int mtrl_switch_thumb_icon_size = 2131166206;
    public static int mtrl_switch_thumb_size = 2131166207;
    public static int mtrl_switch_track_height = 2131166208;
    public static int mtrl_switch_track_width = 2131166209;
    /**
     * The nine mtrl_textinput_ fields hold 2131166210 to 2131166218. corner_radius_medium precedes
     * corner_radius_small by spelling.
     */
    public static int mtrl_textinput_box_corner_radius_medium = 2131166210;
    public static int mtrl_textinput_box_corner_radius_small = 2131166211;
    public static int mtrl_textinput_box_label_cutout_padding = 2131166212;
    public static int mtrl_textinput_box_stroke_width_default = 2131166213;
    public static int mtrl_textinput_box_stroke_width_focused = 2131166214;
    public static int mtrl_textinput_counter_margin_start = 2131166215;
    public static int mtrl_textinput_end_icon_margin_start = 2131166216;
    public static int mtrl_textinput_outline_box_expanded_padding = 2131166217;
    public static int mtrl_textinput_start_icon_margin_end = 2131166218;
    /**
     * mtrl_toolbar_default_height (2131166219) sorts before the tooltip_ fields because, after the
     * shared "tool", 'b' precedes 't'.
     */
    public static int mtrl_toolbar_default_height = 2131166219;
    /**
     * These five names use camel case after the prefix, yet they still follow character-code
     * order: arrowSize 2131166220, cornerSize 2131166221, minHeight 2131166222, minWidth
     * 2131166223, padding 2131166224. minHeight precedes minWidth because 'H' precedes 'W'.
     */
    public static int mtrl_tooltip_arrowSize = 2131166220;
    public static int mtrl_tooltip_cornerSize = 2131166221;
    public static int mtrl_tooltip_minHeight = 2131166222;
    public static int mtrl_tooltip_minWidth = 2131166223;
    public static int mtrl_tooltip_padding = 2131166224;
    /**
     * This is the highest value, 2131166225, which is 960 above the lowest, 2131165265. The 961
     * numbers in that span cover the 901 fields plus the 60 unused numbers in the four gaps. The
     * value stays 16317422 below Integer.MAX_VALUE.
     */
    public static int mtrl_transition_shared_axis_slide_distance = 2131166225;
}
