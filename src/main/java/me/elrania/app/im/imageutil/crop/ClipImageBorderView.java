/*
 * Crop overlay view: on every draw it darkens everything outside a centered square and outlines
 * that square with a thin stroke. The square's side is the view width minus twice the horizontal
 * padding set through setHorizontalPadding; with the default padding of 0 it spans the full width.
 */
package me.elrania.app.im.imageutil.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ClipImageBorderView extends View {
	/**
	 * 左右两边的padding
	 */
	private int							horizontalPadding;
	/**
	 * 上下两边的padding
	 */
	private int							verticalOffset;
	/**
	 * 边框颜色
	 */
	private int							borderColor		= Color.parseColor("#FFFFFF");
	/**
	 * 边框宽度
	 */
	private int							borderWidth		= 1;

	private Paint						paint;

	private int							clipWidth;

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Turns the 1 dp default into pixels, e.g. 3 px at a display density of 3.
		borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources()
				.getDisplayMetrics());
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: width 1080, padding 40 and height 1920 give clipWidth 1000 and verticalOffset
		// 460, a square from (40,460) to (1040,1460).
		clipWidth = getWidth() - 2 * horizontalPadding;
		verticalOffset = (getHeight() - clipWidth)/2;
		// Draw a gray background
		paint.setColor(Color.parseColor("#aa000000"));
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
		canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
		// Top and bottom strips span only between the side strips, so no area gets the translucent
		// fill twice and turns darker.
		canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalOffset, paint);
		canvas.drawRect(horizontalPadding, getHeight() - verticalOffset, getWidth() - horizontalPadding, getHeight(), paint);

		// draw white stroke rect
		paint.setColor(borderColor);
		paint.setStrokeWidth(borderWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(horizontalPadding, verticalOffset, getWidth() - horizontalPadding, getHeight() - verticalOffset, paint);
	}

	/**
	 * 设置横向的padding
	 * @param padding
	 */
	public void setHorizontalPadding(int padding) {
		// No redraw is requested here, so the new padding shows on the next onDraw.
		this.horizontalPadding = padding;
	}
}
