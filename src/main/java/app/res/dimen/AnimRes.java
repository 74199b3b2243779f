/*
 * Holds named int constants, one per animation, that other code passes around as identifiers. Each
 * constant is static final and set from a literal, so it is a compile-time constant that Java
 * copies into every class that reads it; a changed value reaches those classes only after they are
 * recompiled. Each value is exactly one more than the value on the line above, so no two constants
 * share a value.
 */
package app.res.dimen;

/**
 * The class is final and declares no instance members, so it serves only as a namespace for the
 * constants below.
 */
public final class AnimRes {
    /**
     * Lowest value in the run; every later constant is this value plus its distance in lines below
     * it, so abc_fade_out is one more and sky_rate_track is fifty-nine more.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int anim_bottom_to_top = 2130771980;
    public static final int anim_breath_main = 2130771981;
    public static final int anim_close_enter = 2130771982;
    public static final int anim_close_exit = 2130771983;
    public static final int anim_invite_monitor_share = 2130771984;
    public static final int anim_pop_voice_talk = 2130771985;
    public static final int anim_rotate_vpn = 2130771986;
    public static final int anim_top_to_bottom = 2130771987;
    public static final int anim_up_in = 2130771988;
    public static final int base_slide_remain = 2130771989;
    public static final int bm_bottom_pop_in = 2130771990;
    public static final int bm_bottom_pop_out = 2130771991;
    /**
     * The six btn_checkbox_ constants and the six btn_radio_ constants after them form one
     * unbroken block of twelve consecutive values.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771992;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771993;
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771994;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771995;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771996;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771997;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771998;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771999;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772000;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772001;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772002;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772003;
    public static final int design_bottom_sheet_slide_in = 2130772004;
    public static final int design_bottom_sheet_slide_out = 2130772005;
    public static final int design_snackbar_in = 2130772006;
    public static final int design_snackbar_out = 2130772007;
    public static final int dialog_enter_alpha = 2130772008;
    public static final int dialog_exit_alpha = 2130772009;
    public static final int fragment_fast_out_extra_slow_in = 2130772010;
    public static final int left_out = 2130772011;
    public static final int mtrl_bottom_sheet_slide_in = 2130772012;
    public static final int mtrl_bottom_sheet_slide_out = 2130772013;
    public static final int mtrl_card_lowers_interpolator = 2130772014;
    /**
     * null_anim is an ordinary nonzero value like its neighbours, so a test of an id against zero
     * treats it as present.
     */
    public static final int null_anim = 2130772015;
    public static final int push_down_out = 2130772016;
    public static final int push_left_out = 2130772017;
    public static final int push_right_in = 2130772018;
    public static final int push_up_in = 2130772019;
    public static final int right_in = 2130772020;
    public static final int ring = 2130772021;
    public static final int scale_in = 2130772022;
    public static final int scale_out = 2130772023;
    public static final int sky_main_btn_connecting = 2130772024;
    public static final int sky_rate_checkstar = 2130772025;
    public static final int sky_rate_circle = 2130772026;
    /**
     * Highest value in the class; a constant added after it with the next value keeps the run free
     * of gaps and duplicates.
     */
    public static final int sky_rate_track = 2130772027;
}
