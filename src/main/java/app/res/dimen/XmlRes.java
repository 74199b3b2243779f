/*
 * Holds eight int constants naming XML entries by identifier; unlike the other constant classes,
 * the values are not contiguous and skip 2131820545 and 2131820547 among the first three entries.
 */
package app.res.dimen;

public final class XmlRes {
    public static final int appsflyer_backup_rules = 2131820544;
    public static final int firebaseconfig = 2131820546;
    public static final int standalone_badge = 2131820548;
    public static final int standalone_badge_gravity_bottom_end = 2131820549;
    public static final int standalone_badge_gravity_bottom_start = 2131820550;
    public static final int standalone_badge_gravity_top_start = 2131820551;
    public static final int standalone_badge_offset = 2131820552;
    public static final int vungle_backup_rule = 2131820553;
}
