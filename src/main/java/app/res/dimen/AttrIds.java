package app.res.dimen;

/**
 * Ids for the attributes declared in res/values/attrs.xml. Each value is 0x7F04EEEE: package 0x7F,
 * type 0x04, then the entry index; the entries run from 0 in name order. aapt keeps attrs at type
 * 0x01, so res/values/public.xml gives them 0x7F01EEEE and tools/swap_res_types.py moves them to
 * 0x04 after aapt, when it moves the anims to 0x01. ViewStyleIds builds its arrays from them.
 */
public final class AttrIds {
    /**
     * By name order: alphaEnabled 0, disabledAlpha 1, mode 2, pressedAlpha 3. A new attribute in
     * between shifts every later id.
     */
    public static final int alphaEnabled = 0x7f040000;
    public static final int disabledAlpha = 0x7f040001;
    public static final int mode = 0x7f040002;
    public static final int pressedAlpha = 0x7f040003;
}
