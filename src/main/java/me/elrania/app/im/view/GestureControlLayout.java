/*
 * Relative layout that can be switched, through setShouldIntercept, to take every touch event away
 * from its children. When the switch is off, interception is left to the base class. It also holds
 * a listener whose interface declares no methods, with a plain getter and setter.
 */
package me.elrania.app.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import me.elrania.app.im.log.DTLog;

public class GestureControlLayout extends RelativeLayout {
    public static final String TAG = GestureControlLayout.class.getSimpleName();
    
	public boolean mShouldIntercept = false;

	public GestureControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// 手势控制layout的点击事件监听器
	public GestureControlClickListener mGestureControlClickListener = null;
		
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		DTLog.i(TAG, "onInterceptTouchEvent mShouldIntercept " + mShouldIntercept);
		boolean interceptResult = false;
		// With interception on, returning true routes the rest of the gesture to this layout's own
		// onTouchEvent, and a child already receiving it gets a cancel.
		if(!mShouldIntercept){
			interceptResult = super.onInterceptTouchEvent(ev);
			DTLog.i(TAG, "onInterceptTouchEvent return = " + interceptResult);
		}else{
			interceptResult = true;
			DTLog.i(TAG, "onInterceptTouchEvent return = " + interceptResult);
		}
		return interceptResult;
	}
	
	public interface GestureControlClickListener {
	} 
	
	public void setGestureControlLayoutClickListener(GestureControlClickListener mGestureControlClickListener) {
		this.mGestureControlClickListener = mGestureControlClickListener;
	}
	
	public GestureControlClickListener getGestureControlLayoutClickListener() {
		return this.mGestureControlClickListener;
	}
	
	public void setShouldIntercept(boolean shouldIntercept){
		DTLog.i(TAG, "setShouldIntercept mShouldIntercept = " + shouldIntercept);
		mShouldIntercept = shouldIntercept;
	}

}
