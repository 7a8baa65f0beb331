/*
 * Static int identifiers of dimension resources, named for fast scroll and item touch helper
 * settings; the fields are not final, so they can be reassigned.
 */
package unnamed;

public abstract class DimenRes {
    public static int fastscroll_default_thickness = 0x7f070095;
    public static int fastscroll_margin = 0x7f070096;
    public static int fastscroll_minimum_range = 0x7f070097;
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700a2;
    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0700a3;
    public static int item_touch_helper_swipe_escape_velocity = 0x7f0700a4;
}
