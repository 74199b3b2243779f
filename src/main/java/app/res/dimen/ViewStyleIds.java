package app.res.dimen;

/**
 * Styleable attribute sets for custom views (the declare-styleable entries of res/values/attrs.xml).
 * Each array lists the attribute ids in ascending order, as aapt writes them; an index constant is
 * the position of its attribute in that array, as passed to TypedArray.
 */
public final class ViewStyleIds {
    /** Attributes of AlphaTextView: alphaEnabled, disabledAlpha, pressedAlpha. */
    public static final int[] AlphaTouchView = {
        AttrIds.alphaEnabled, AttrIds.disabledAlpha, AttrIds.pressedAlpha
    };

    /** Attributes of PullRefreshLayout: mode (1 pull down, 2 pull up, 3 both). */
    public static final int[] PullToRefresh = {
        AttrIds.mode
    };
    /**
     * Position of mode in PullToRefresh, its only entry. AlphaTouchView skips mode, 0x7f040002,
     * and still stays ascending.
     */
    public static final int PullToRefresh_mode = 0;
}
