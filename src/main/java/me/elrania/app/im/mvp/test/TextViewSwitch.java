package me.elrania.app.im.mvp.test;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A text label with an on/off switch beside it, used by the ad test screens; the label is the
 * view's text (android:text in a layout), the state is read and set with isChecked/setChecked.
 */
public class TextViewSwitch extends Switch {

    /**
     * attrs may be null, as AdListMockActivity passes when it builds the switch in code.
     */
    public TextViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
