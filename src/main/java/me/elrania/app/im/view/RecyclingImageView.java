package me.elrania.app.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for list rows whose images are loaded from the network: when the view leaves the
 * window it drops its drawable, so the bitmap is not held by a row that is no longer shown. The
 * loader sets the image again when the row is bound.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The drawable is cleared before super so it is released as the view detaches. The row
        // shows nothing until the loader sets the image again on bind.
        setImageDrawable(null);
        super.onDetachedFromWindow();
    }
}
