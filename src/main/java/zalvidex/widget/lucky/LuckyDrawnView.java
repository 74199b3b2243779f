/*
 * Draws a square prize wheel: a background bitmap stretched over the whole view, then one pie
 * slice per reward in alternating colours, with two lines of text curved along each slice's arc.
 * onMeasure sets the size, centre and radius that onDraw depends on. setRewardsList sets the slice
 * count and angle, so slices appear only after a list arrives. The lucky index is stored with a
 * validity flag and the rotate listener is held for callers; onDraw reads neither.
 */
package zalvidex.widget.lucky;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import app.res.dimen.ColorResources;
import app.res.dimen.DrawableIds;

import java.util.ArrayList;
import java.util.List;

import app.core.AppMarker;

public class LuckyDrawnView extends View {

    /**
     * Set only in onMeasure; centerX also serves as the vertical centre because the view is always
     * square.
     */
    public int viewSize;
    public int radius;
    public int centerX;
    public Context context;
    public RectF arcRect = new RectF();
    public Rect bitmapRect = new Rect();
    public List<String> rewards = new ArrayList<String>();//转盘的item数量
    public int[] colors = new int[]{0xFFFEFFDF, 0xFFFED943};//转盘背景相间的颜色
    public Paint strokePaint;//绘制转盘上的字
    public Paint fillPaint;//填充转盘背景图片和扇形
    public int defaultIndex = 1;

    public int rewardCount = 0;//item 总数
    public float sweepAngle;//转盘每份弧所占的扇形角度
    public int accentColor;//文字颜色
    public int textOffset = 75;
    public float startAngle = 0.f;// 起始角度
    public Bitmap background;// 转盘背景图

    /**
     * -2 lies outside the valid 1..rewardCount range, so hasLuckyIndex stays false until
     * setLuckyIndex gets a value in range.
     */
    public int luckyIndex = -2;
    public boolean hasLuckyIndex;
    public AppMarker rotateListener;

    public LuckyDrawnView(Context context) {
        super(context);
        initPaints(context);
    }

    public LuckyDrawnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Rounds to nearest: 15 sp at scaledDensity 3 gives 45 px.
     */
    public static int spToPx(Context context, float sp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int cpr = (int) (sp * dm.scaledDensity + 0.5f);
        return cpr;
    }

    /**
     * 弧上文字
     */
    public final void drawRewardText(float startAngle, String string, int radius, Paint paint, Canvas canvas) {
        Path path = new Path();
        // The path follows the slice's outer arc, so the text runs along the rim in the clockwise
        // drawing direction.
        path.addArc(new RectF(centerX - radius, centerX - radius, centerX + radius, centerX + radius), startAngle, sweepAngle);
        // The size is set on strokePaint while the text is measured and drawn with paint; onDraw
        // passes strokePaint as paint, so the new size applies to both.
        strokePaint.setTextSize(spToPx(context, 15));
        float textWidth = paint.measureText(string);
        // sin(half the sweep) times radius is half the chord across the slice, close to half the
        // arc length for narrow slices, so subtracting half the text width roughly centres the
        // label. With 6 rewards (sweep 60) and radius 360: sin 30° × 360 = 180, and a 100 px label
        // starts at 130.
        float hOffset = (float) (Math.sin(((sweepAngle / 2f) / 180) * Math.PI) * radius) - (textWidth / 2f);
        // A vertical offset of radius/4 pushes the label inward from the rim; the second line, at
        // radius/2, sits further in.
        canvas.drawTextOnPath(string, path, hOffset, radius / 4, paint);

        strokePaint.setTextSize(spToPx(context, 10));
        textWidth = paint.measureText("P  O  I  N  T");
        hOffset = (float) (Math.sin(((sweepAngle / 2f) / 180) * Math.PI) * radius) - (textWidth / 2f);
        canvas.drawTextOnPath("P  O  I  N  T", path, hOffset, radius / 2, paint);
    }

    public final void initPaints(Context context) {

        this.context = context;
        accentColor = context.getResources().getColor(ColorResources.sky_ff6528);
        // rewardCount is 0 at this point, so this yields Infinity; setRewardsList replaces it with
        // the real angle, and onDraw draws no slices while the count is 0.
        sweepAngle = (float) (360.0 / (double) rewardCount);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(accentColor);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);

        // Decoded once here and reused by every onDraw call.
        background = BitmapFactory.decodeResource(context.getResources(), DrawableIds.img_draw_bg);

    }

    public AppMarker getRotateListener() {
        return rotateListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bitmap fills the whole square, while the slices use a radius 40 px smaller, leaving
        // a ring of background visible.
        bitmapRect.set(0, 0, viewSize, viewSize);
        canvas.drawBitmap(background, null, bitmapRect, fillPaint);

        // Canvas angles run clockwise from 3 o'clock, so -90 starts the first slice at 12 o'clock,
        // and the +1 shifts it one degree further clockwise.
        float rotateAngle = -90f + 1;

        for (int i = 0; i < rewardCount; i++) {
            // Even indexes take the first colour and odd ones the second, so an odd reward count
            // puts two first-colour slices side by side where the last slice meets the first.
            if (i % 2 == 0) {
                fillPaint.setColor(colors[0]);
            } else {
                fillPaint.setColor(colors[1]);
            }

            arcRect.set(centerX - radius, centerX - radius, centerX + radius, centerX + radius);
            canvas.drawArc(arcRect, rotateAngle, sweepAngle, true, fillPaint);
            strokePaint.setColor(accentColor);
            // rewards.get(i) relies on rewardCount matching the list size, which setRewardsList
            // keeps by setting both together.
            drawRewardText(rotateAngle, rewards.get(i), radius, strokePaint, canvas);
            rotateAngle += sweepAngle;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int result;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // Only the width spec is read; the height is forced to equal it so the wheel stays
            // square.
            result = specSize;
        } else {
            // Without an exact width the view asks for 800 px, capped by the parent's limit under
            // AT_MOST; UNSPECIFIED keeps 800.
            result = 800;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        viewSize = result;
        centerX = (result / 2);
        // For an 800 px view the centre is 400 and the radius 360.
        radius = viewSize / 2 - 40;
        setMeasuredDimension(result, result);
    }

    public void setLuckyIndex(int drawLuckyPoint) {
        luckyIndex = drawLuckyPoint;
        // The valid range is 1..rewardCount inclusive, so 0 and negatives are rejected; the value
        // is stored even when invalid.
        if (luckyIndex > 0 && luckyIndex <= rewardCount) {
            hasLuckyIndex = true;
        } else {
            hasLuckyIndex = false;
        }
    }

    public void setRewardsList(List<String> rewardsList) {
        // A null list is ignored and the previous rewards stay; an empty list gives rewardCount 0
        // and a sweep of Infinity, and onDraw then draws no slices.
        if (rewardsList != null) {
            rewards = rewardsList;
            rewardCount = rewardsList.size();
            // For example, four rewards give 90 degrees per slice.
            sweepAngle = 360f / rewardCount;
            // invalidate only redraws with the new slices; the view's size does not depend on the
            // list, so no relayout is requested.
            invalidate();
        }
    }

    public void setRotateListener(AppMarker rotateListener) {
        this.rotateListener = rotateListener;
    }
}
