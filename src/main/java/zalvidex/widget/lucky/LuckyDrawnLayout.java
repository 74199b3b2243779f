/*
 * Stacks a LuckyDrawnView that fills the layout under a centred pointer image, and forwards reward
 * data, the lucky index and the rotate listener to the wheel view. Both constructors run init, so
 * the two children exist before any setter is called.
 */
package zalvidex.widget.lucky;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.res.dimen.DrawableIds;

import java.util.List;

import app.core.AppMarker;

public class LuckyDrawnLayout extends RelativeLayout {

    public LuckyDrawnView drawnView;
    public Context context;
    public ImageView pointerImage;
    public AppMarker rotateListener;

    public LuckyDrawnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LuckyDrawnLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;

        // Added first, so the pointer image added after it is drawn on top of the wheel.
        drawnView = new LuckyDrawnView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        drawnView.setLayoutParams(params);
        addView(drawnView);

        pointerImage = new ImageView(this.context);
        pointerImage.setImageResource(DrawableIds.img_draw_pointer);
        // WRAP_CONTENT keeps the pointer at its image size in the centre, whatever the wheel's
        // size.
        RelativeLayout.LayoutParams indicatorParms = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParms.addRule(CENTER_IN_PARENT);
        pointerImage.setLayoutParams(indicatorParms);
        addView(pointerImage);
    }

    public void setLuckyIndex(int drawLuckyPoint) {
        if (drawnView != null) {
            drawnView.setLuckyIndex(drawLuckyPoint);
        }
    }

    public void setRewardList(List<String> rewardsList) {
        if (drawnView != null) {
            drawnView.setRewardsList(rewardsList);
        }
    }

    /**
     * Unlike the other setters, this one forwards without a null check and also keeps its own
     * reference to the listener.
     */
    public void setRotateListener(AppMarker rotateListener) {
        drawnView.setRotateListener(rotateListener);
        this.rotateListener = rotateListener;
    }
}
