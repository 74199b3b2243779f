/*
 * Holds ten int constants that name array entries by identifier; each is a compile-time constant
 * inlined into the classes that read it, and the values run consecutively with no gaps or repeats.
 */
package app.res.dimen;

public final class ArrayRes {
    public static final int basic_vs_pre_contents = 2130903040;
    public static final int country_codes = 2130903041;
    public static final int countrycode_name = 2130903042;
    public static final int european = 2130903043;
    public static final int more_feedback = 2130903044;
    public static final int more_feedback_for_email = 2130903045;
    public static final int sky_tips_and_tricks_contents = 2130903046;
    public static final int sky_tips_and_tricks_titles = 2130903047;
    public static final int timezone_cc = 2130903048;
    public static final int traffic_arrive_content = 2130903049;
}
