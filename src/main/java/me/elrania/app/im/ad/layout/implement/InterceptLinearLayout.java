package me.elrania.app.im.ad.layout.implement;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.showcase.listener.InterceptListener;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

/**
 * Layout that can swallow touches before its children see them: either every touch when
 * shouldIntercept is set, or only ACTION_DOWN touches falling outside all clickableRects.
 */
public class InterceptLinearLayout extends LinearLayout {

	public InterceptListener interceptListener = null;
	/**
	 * Replaced wholesale by setClickableRectList, so callers share the list they pass in rather
	 * than a copy.
	 */
	public List<RectF> clickableRects = new ArrayList<RectF>();
	public boolean shouldIntercept = false;
	
	
	public InterceptLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setInterceptLayoutListener(InterceptListener listener) {
		interceptListener = listener;
	}
	
	public void setClickableRectList(List<RectF> rectList) {
		clickableRects = rectList;
	}
	
	public void setShouldIntercept(boolean should) {
		shouldIntercept = should;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if(shouldIntercept) {
			if(interceptListener != null) {
				interceptListener.onIntercept();
 			}
			// Returning true without calling super consumes the whole gesture here, so no child
			// receives any event while shouldIntercept is on; onIntercept fires for every event of
			// the gesture, not just the down.
			return true;//must return true, to stop dispatching event to views in this viewgroup.
		} else {
			return super.dispatchTouchEvent(event);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only the down event is tested; once the down is let through, later moves and the up go
		// to the children by the default rule.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			// onClick fires on every down, before the rect test, even when the touch is later
			// intercepted.
			if(interceptListener != null) {
				interceptListener.onClick();
 			}
			// A null or empty list means no filtering at all: every down reaches the children.
			if(clickableRects != null && clickableRects.size() > 0) {//set rect, need check if the touched location is in
				// Rects are in fractions of the layout size, not pixels: on a 400x200 layout a
				// touch at (100, 50) becomes (0.25, 0.25), so a rect of 0..0.5 on both axes
				// contains it. A zero width or height gives NaN or infinity here, which no rect
				// contains.
				float x = ev.getX() / this.getWidth();
				float y = ev.getY() / this.getHeight();
				for(RectF r : clickableRects) {
					if(r.contains(x, y)) {
						DTLog.i("InterceptLinearLayout", "onInterceptTouchEvent is in available rect");
						return super.onInterceptTouchEvent(ev);//by call super to notify event to children views.
					}
				}
				DTLog.i("InterceptLinearLayout", "onInterceptTouchEvent not in any available rect");
				if(interceptListener != null) {
					interceptListener.onIntercept();
				}
				// Taking the down here makes this layout the touch target for the rest of the
				// gesture, so children get no click.
				return true;//do not trigger children views' event.
			} else {//do not set rect, do not need intercept.
				DTLog.i("InterceptLinearLayout", "onInterceptTouchEvent do not set any rect, do not intercept");
				return super.onInterceptTouchEvent(ev);//notify event to children views.
			}
		} else {//not down
			DTLog.i("InterceptLinearLayout", "onInterceptTouchEvent not adtion down");
			return super.onInterceptTouchEvent(ev);
		}
		
	}
}
