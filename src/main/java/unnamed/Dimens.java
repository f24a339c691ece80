/*
 * Declares int ids for dimension values used by compat buttons and notification layouts. The class
 * holds only these constants and no logic.
 */
package unnamed;

public final class Dimens {

    /**
     * In the seven compat_ ids, each value is one more than the one before it, and the names are
     * in alphabetical order. For example, compat_button_inset_horizontal_material is 2131165271
     * and the next constant is 2131165272.
     */
    public static final int compat_button_inset_horizontal_material = 2131165271;
    public static final int compat_button_inset_vertical_material = 2131165272;
    public static final int compat_button_padding_horizontal_material = 2131165273;
    public static final int compat_button_padding_vertical_material = 2131165274;
    public static final int compat_control_corner_material = 2131165275;
    public static final int compat_notification_large_icon_max_height = 2131165276;
    public static final int compat_notification_large_icon_max_width = 2131165277;
    /**
     * The fifteen notification_ ids form a second run with the same pattern. They rise by one from
     * 2131165532 to 2131165546, again in alphabetical order of the names, and the run is separate
     * from the compat_ values.
     */
    public static final int notification_action_icon_size = 2131165532;
    public static final int notification_action_text_size = 2131165533;
    public static final int notification_big_circle_margin = 2131165534;
    public static final int notification_content_margin_start = 2131165535;
    public static final int notification_large_icon_height = 2131165536;
    public static final int notification_large_icon_width = 2131165537;
    public static final int notification_main_column_padding_top = 2131165538;
    public static final int notification_media_narrow_margin = 2131165539;
    public static final int notification_right_icon_size = 2131165540;
    public static final int notification_right_side_padding_top = 2131165541;
    public static final int notification_small_icon_background_padding = 2131165542;
    public static final int notification_small_icon_size_as_large = 2131165543;
    public static final int notification_subtext_size = 2131165544;
    public static final int notification_top_pad = 2131165545;
    public static final int notification_top_pad_large_text = 2131165546;
}
