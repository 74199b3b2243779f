// Stand-in for androidx.customview.widget.ViewDragHelper (AndroidX customview). The code only casts
// to it (DisplayUtils reflects on DrawerLayout.mLeftDragger, which the DrawerLayout stand-in does
// not have, so that reflection ends in its NoSuchFieldException catch).
package androidx.customview.widget;

public class ViewDragHelper {
}
