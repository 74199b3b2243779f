/*
 * Draws an animated dial with 73 ticks over a 216-degree sweep, five value labels, a
 * gradient-filled arc and a progress ring whose lit part follows an animated value. startAnimation
 * sets the target and drives currentValue with a ValueAnimator that calls postInvalidate on the
 * host view, whose drawing then calls draw(). mapValueToAngle converts values to angles and back
 * piecewise-linearly, using four equal 54-degree segments between the five dialValues, so the
 * scale is not linear. setViewWidth must be called before drawing, because the horizontal center
 * comes from viewWidth.
 */
package ad.session;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;

import zalvidex.widget.InviteMonitorDialPanelView;

public class InviteMonitorDialDrawer {
    /**
     * These sizes are converted from dp and sp once, when the class loads.
     */
    public static int strokeWidthSmall = InviteMonitorDialPanelView.dpToPx(2);
    public static int tickSmall = InviteMonitorDialPanelView.dpToPx(6);
    public static int tickLarge = InviteMonitorDialPanelView.dpToPx(10);

    public static int arcStrokeWidth = InviteMonitorDialPanelView.dpToPx(8);

    public static int radius = InviteMonitorDialPanelView.dpToPx(120);
    public static int innerRadius = InviteMonitorDialPanelView.dpToPx(100);//半圆
    public static int outerRadius = InviteMonitorDialPanelView.dpToPx(87);//进度条

    /**
     * Angles follow Canvas convention: 0 is three o'clock and negative angles turn
     * counter-clockwise. The dial runs from -198 (18 degrees below the left horizontal) through
     * -90 (the top) to 18 (18 degrees below the right horizontal).
     */
    public static int sweepAngle = 216;
    public static int startAngle = -198;

    /**
     * Every 18 degrees of step gets a long tick, and three of these intervals (54 degrees) make
     * one label segment in mapValueToAngle.
     */
    public static int majorTickInterval = 18;

    /**
     * Bit flags for drawNumberTick. They are tested with &, but drawDial passes a single flag each
     * time.
     */
    public static int flagRightAlign = 16;
    public static int flagLeftAlign = 8;
    public static int flagBottomAlign = 4;
    public static int flagCenterAlign = 2;
    public static int flagTopAlign = 1;
    public static int textSize = InviteMonitorDialPanelView.spToPx(11.0F);

    public static int colorDim = 0x8fffffff;
    public static int colorActive = 0xaff5c046;

    public ValueAnimator animator;
    /**
     * Step offsets from startAngle at which drawNumberTick prints a label, one per dial value.
     */
    public List<Integer> tickAngles;
    public int currentValue;
    public View view;

    /**
     * 刻度对应的数值
     */
    public List<Integer> dialValues;

    public InviteMonitorDialDrawer(View dialPanelView) {
        this.view = dialPanelView;
        this.dialValues = new ArrayList<>();
        this.tickAngles = createAngles();

        // Starting with 0 and 0 keeps minValue at 0, so nothing is lit until a later
        // startAnimation call. It also loads the default scale 1, 100, 500, 1000, 10000.
        startAnimation(0,0, createValues());
    }

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void draw(Canvas canvas) {
        drawDial(canvas);
    }

    public final void drawDial(Canvas canvas) {
        canvas.save();

        // The lit arc reaches the smaller of the animated value and minValue, converted to an
        // angle and measured from startAngle. The clamps handle values at the ends of the scale:
        // value 0 maps to -199, which gives -1 and is clamped to 0, while 10000 or more maps to 18
        // and gives the full 216.
        int arc2angle = mapValueToAngle(Math.round(currentValue < minValue ? currentValue : minValue), true) - startAngle;
        if (arc2angle < 0) {
            arc2angle = 0;
        }
        if (arc2angle > sweepAngle) {
            arc2angle = sweepAngle;
        }
        int dailHalfHeight = InviteMonitorDialPanelView.dpToPx(38);
        int arcHalfHeight = InviteMonitorDialPanelView.dpToPx(23);

        int centerX = viewWidth / 2;

        // The tick circle's center sits one radius below a 38 dp margin, so the top tick begins 38
        // dp below the view's top edge.
        int centerY = dailHalfHeight + radius;

        int lineX;
        int lineY;
        int finalX;
        int finalY;

        int angle;
        boolean lineHighlighted;

        int offsetLine;
        int tickLength;
        Paint linePaint = createStrokePaint();
        linePaint.setStrokeWidth(strokeWidthSmall);
        // One pass per 3 degrees from 0 to 216 inclusive, 73 ticks in all. Each tick runs outward
        // from the circle of radius to radius plus the tick's length.
        for (int step = 0; step <= sweepAngle; step = step + 3) {
            lineHighlighted = isHighlighted(step, arc2angle);
            linePaint.setColor(lineHighlighted ? colorActive : colorDim);
            angle = step + startAngle;
            // Java's % keeps the sign of the dividend, so the absolute value is the angle's
            // distance into its quadrant: -198 gives 18 and -135 gives 45.
            offsetLine = Math.abs(angle % 90);
            if (isMajorTick(step)) {
                tickLength = tickLarge;
            } else {
                tickLength = tickSmall;
            }

            // In (-180, -90] the quadrant offset is measured from the vertical, so sine gives the
            // horizontal part; elsewhere it is measured from the horizontal and the roles swap.
            // For -135, both parts are radius * 0.707.
            if (angle > -180 && angle <= -90) {
                lineX = Math.round(radius * (float) Math.sin(Math.toRadians(offsetLine)));
                lineY = Math.round(radius * (float) Math.cos(Math.toRadians(offsetLine)));
                finalX = Math.round((radius + tickLength) * (float) Math.sin(Math.toRadians(offsetLine)));
                finalY = Math.round((radius + tickLength) * (float) Math.cos(Math.toRadians(offsetLine)));
            } else {
                lineY = Math.round(radius * (float) Math.sin(Math.toRadians(offsetLine)));
                lineX = Math.round(radius * (float) Math.cos(Math.toRadians(offsetLine)));
                finalY = Math.round((radius + tickLength) * (float) Math.sin(Math.toRadians(offsetLine)));
                finalX = Math.round((radius + tickLength) * (float) Math.cos(Math.toRadians(offsetLine)));
            }
            // Each branch mirrors the offsets into view coordinates, where y grows downward, and
            // picks a label alignment. Ticks below-left and upper-left get centered labels, with
            // the top tick at -90 top-aligned; upper-right labels are left-aligned and nudged 5 px
            // left; below-right labels are right-aligned.
            if (angle <= -180) {
                lineX = centerX - lineX;
                lineY = centerY + lineY;
                drawNumberTick(canvas, step, lineX, lineY, InviteMonitorDialDrawer.flagCenterAlign, isHighlighted(step, arc2angle));
                finalX = centerX - finalX;
                finalY = centerY + finalY;
            } else if (angle <= -90) {
                lineX = centerX - lineX;
                lineY = centerY - lineY;
                finalX = centerX - finalX;
                finalY = centerY - finalY;
                if (angle == -90) {
                    drawNumberTick(canvas, step, lineX, lineY + InviteMonitorDialPanelView.dpToPx(1), InviteMonitorDialDrawer.flagTopAlign, isHighlighted(step, arc2angle));
                } else {
                    drawNumberTick(canvas, step, lineX, lineY + InviteMonitorDialPanelView.dpToPx(1), InviteMonitorDialDrawer.flagCenterAlign, isHighlighted(step, arc2angle));
                }
            } else if (angle <= 0) {
                lineX = centerX + lineX;
                lineY = centerY - lineY;
                finalX = centerX + finalX;
                finalY = centerY - finalY;
                drawNumberTick(canvas, step, lineX - 5, lineY, InviteMonitorDialDrawer.flagLeftAlign, isHighlighted(step, arc2angle));
            } else {
                lineX = centerX + lineX;
                lineY = centerY + lineY;
                finalX = centerX + finalX;
                finalY = centerY + finalY;
                drawNumberTick(canvas, step, lineX, lineY, InviteMonitorDialDrawer.flagRightAlign, isHighlighted(step, arc2angle));
            }
            canvas.drawLine(lineX, lineY, finalX, finalY, linePaint);
        }

        // Both arcs are laid out from a top edge 61 dp (38 + 23) down, inside squares centered on
        // viewWidth / 2.
        lineY = dailHalfHeight + arcHalfHeight;
        //半圆
        Paint arcPaint2 = createStrokePaint();
        // FILL with useCenter false paints the region between the arc and its chord, not a pie
        // wedge.
        arcPaint2.setStyle(Paint.Style.FILL);
        RectF rectF2 = new RectF(viewWidth / 2 - innerRadius, lineY, viewWidth / 2 - innerRadius + innerRadius * 2, lineY + innerRadius * 2);
        // The vertical gradient spans the top half of the square and clamps below that, so the
        // lower part keeps the second color.
        arcPaint2.setShader(new LinearGradient(0, lineY, 0, lineY + innerRadius, new int[]{-16557862, -16024607}, null, Shader.TileMode.CLAMP));
        canvas.drawArc(rectF2, startAngle, sweepAngle, false, arcPaint2);
        //圆环进度条
        Paint arcPaint = createStrokePaint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcStrokeWidth);
        // The ring sits 13 dp lower than the filled arc and has its own radius. It is drawn twice:
        // first the full sweep in the paint's default dim color, then arc2angle degrees from
        // startAngle in colorActive.
        RectF rectF = new RectF(viewWidth / 2 - outerRadius, lineY + InviteMonitorDialPanelView.dpToPx(13), viewWidth / 2 - outerRadius + outerRadius * 2, lineY + InviteMonitorDialPanelView.dpToPx(13) + outerRadius * 2);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);
        arcPaint.setColor(colorActive);
        canvas.drawArc(rectF, startAngle, arc2angle, false, arcPaint);
        canvas.restore();
    }

    public final void drawNumberTick(Canvas canvas, int offsetEnd, int centerX, int centerY, int align, boolean active) {
        canvas.save();
        // The tick's angle is converted back to a dial value for the label. For example, step 54
        // is angle -144, which falls in the first segment and gives 1 + 99 = 100; step 216 gives
        // the last value.
        int dial_num = mapValueToAngle(startAngle + offsetEnd, false);
        // Only the five steps in tickAngles get text; for any other step only save and restore
        // run.
        if (tickAngles.contains(offsetEnd)) {
            // Rotating by the tick angle plus 90 about the tick's inner end lays the text along
            // the dial, upright at the top. The shifts below apply in that rotated frame, where +y
            // points toward the dial's center.
            canvas.rotate(offsetEnd + startAngle + 90, centerX, centerY);

            String numText = String.valueOf(dial_num);
            Rect bounds = new Rect();
            Paint textPaint = createTextPaint();
            textPaint.setColor(active ? colorActive : colorDim);
            textPaint.getTextBounds(numText, 0, numText.length(), bounds);
            // Each flag except bottom moves the baseline two text heights inward. Right alignment
            // also shifts left by the full text width, while the other flags center the text by
            // shifting half its width; bottom alignment moves the text up one height.
            if ((align & InviteMonitorDialDrawer.flagRightAlign) == InviteMonitorDialDrawer.flagRightAlign) {
                centerY += bounds.height() * 2;
                centerX -= bounds.width();
            }
            if ((align & InviteMonitorDialDrawer.flagLeftAlign) == InviteMonitorDialDrawer.flagLeftAlign) {
                centerY += (bounds.height() * 2);
                centerX = (int) (centerX - Math.floor(0.5f * ((float) bounds.width())));
            }
            if ((align & InviteMonitorDialDrawer.flagTopAlign) == InviteMonitorDialDrawer.flagTopAlign) {
                centerY += (bounds.height() * 2);
                centerX = (int) (centerX - Math.floor(0.5f * ((float) bounds.width())));
            }
            if ((align & InviteMonitorDialDrawer.flagCenterAlign) == InviteMonitorDialDrawer.flagCenterAlign) {
                centerY += (bounds.height() * 2);
                centerX = (int) (centerX - Math.floor(0.5f * ((float) bounds.width())));
            }
            if ((align & InviteMonitorDialDrawer.flagBottomAlign) == InviteMonitorDialDrawer.flagBottomAlign) {
                centerY -= bounds.height();
            }
            canvas.drawText(numText, centerX, centerY, textPaint);
        }
        canvas.restore();
    }

    public final Paint createStrokePaint() {
        Paint paint = createBasePaint();
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /**
     * New paints start in colorDim, which is why the unlit ring and unlit ticks need no color
     * call.
     */
    public final Paint createBasePaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(colorDim);
        return paint;
    }

    /**
     * Steps 0, 54, 108, 162 and 216 match the segment boundaries bound1 to bound5 in
     * mapValueToAngle, measured from startAngle.
     */
    public final List<Integer> createAngles() {
        List<Integer> result = new ArrayList<>();
        result.add(0);
        result.add(54);
        result.add(108);
        result.add(162);
        result.add(216);
        return result;
    }

    /**
     * Default scale. Neighboring values must differ, or mapValueToAngle returns 0.
     */
    public final List<Integer> createValues() {
        List<Integer> result = new ArrayList<>();
        result.add(1);
        result.add(100);
        result.add(500);
        result.add(1000);
        result.add(10000);
        return result;
    }

    public final Paint createTextPaint() {
        Paint paint = createBasePaint();
        paint.setTextSize(textSize);
        return paint;
    }

    /**
     * @param from   从
     * @param to     到
     * @param values 刻度数值
     */
    public void startAnimation(int from, int to, List<Integer> values) {
        // minValue is the smaller endpoint and caps how far the arc is lit. maxValue is from,
        // which becomes the animator's end value.
        this.minValue = from < to ? from : to;
        this.maxValue = from;
        // A null list or one with fewer than five entries keeps the previous scale, so the reads
        // in mapValueToAngle stay in range.
        if (values != null && values.size() >= 5) {
            dialValues.clear();
            dialValues.addAll(values);
        }

        // A running animation is cancelled before it is replaced, so only one animator updates
        // currentValue.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        animator = ValueAnimator.ofInt(1, maxValue);
        animator.setDuration(3000);
        animator.setInterpolator(new AccelerateInterpolator());//动画先慢后快
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the animated value and asks the host view to redraw, so the
                // next draw() shows the new arc.
                currentValue = (Integer) animation.getAnimatedValue();
                view.postInvalidate();
            }
        });
        animator.start();
    }

    public final boolean isHighlighted(int offsetAngle, int arcAngle) {
        // When minValue is 0 nothing is lit at any angle; otherwise every step up to and including
        // the arc's end is lit.
        return minValue != 0 && (offsetAngle <= arcAngle);
    }

    public final boolean isMajorTick(int offsetAngle) {
        // Steps 18, 36 and so on through 198 are long ticks, 11 in all; the end ticks at 0 and 216
        // stay short.
        return (offsetAngle % majorTickInterval) == 0 && offsetAngle != 0 && offsetAngle != sweepAngle;
    }

    public int minValue;
    public int maxValue;
    public int width;

    public void setWidth(int width) {
        this.width = width;
    }

    public int height;

    public void setHeight(int height) {
        this.height = height;
    }

    public int viewWidth;
    /**
     * Must be set before drawing, since drawDial centers everything on viewWidth / 2; while it is
     * still 0, the dial is drawn around x = 0.
     */
    public void setViewWidth(int width) {
        this.viewWidth = width;
    }

    // flag为true时把数值换算成角度，否则把角度换算成数值
    public final int mapValueToAngle(int angle, boolean flag) {
        // Each segment spans 54 degrees, so bound1 to bound5 are -198, -144, -90, -36 and 18.
        int m1 = majorTickInterval * 3;
        int bound1 = startAngle;
        int bound2 = bound1 + m1;
        int bound3 = bound2 + m1;
        int bound4 = bound3 + m1;
        int bound5 = bound4 + m1;

        int v0 = dialValues.get(0);
        int v1 = dialValues.get(1);
        int v2 = dialValues.get(2);
        int v3 = dialValues.get(3);
        int v4 = dialValues.get(4);
        // Equal neighbors would make the interpolation divide by zero, so the method returns 0
        // instead.
        if (v4 == v3 || v3 == v2 || v2 == v1 || v1 == v0) {
            return 0;
        }

        int result = bound5;
        // For value to angle, the value falls in the highest segment whose lower value it exceeds
        // and is interpolated across 54 degrees: 300 lies between 100 and 500 and gives -144 +
        // round(54 * 200 / 400) = -117. Values at or above the last value stay at 18.
        if (flag) {
            if (angle < v4) {
                if (angle > v3) {
                    result = bound4 + Math.round(1.0f * m1 * (angle - v3) / (v4 - v3));
                } else if (angle > v2) {
                    result = bound3 + Math.round(1.0f * m1 * (angle - v2) / (v3 - v2));
                } else if (angle > v1) {
                    result = bound2 + Math.round(1.0f * m1 * (angle - v1) / (v2 - v1));
                } else {
                    int offset = Math.round(1.0f * m1 * (angle - v0) / (v1 - v0));
                    // A positive value whose offset rounds to 0 in the first segment is moved one
                    // degree past the start, so value 1 maps to -197 and still lights a one-degree
                    // sliver.
                    result = ((angle > 0 && offset == 0) ? 1 : offset) + bound1;
                }
            }
            DTLog.d("dialNum", String.format("cg %d cv %d ", result, angle) + (flag));
            return result;
        }
        // For angle to value, the interpolation runs the other way, and angles at or past 18 give
        // the last value: -117 gives 100 + round(400 * 27 / 54) = 300.
        result = v4;
        if (angle < bound5) {
            if (angle > bound4) {
                result = v3 + Math.round(1.0f * (v4 - v3) * (angle - bound4) / m1);
            } else if (angle > bound3) {
                result = v2 + Math.round(1.0f * (v3 - v2) * (angle - bound3) / m1);
            } else if (angle > bound2) {
                result = v1 + Math.round(1.0f * (v2 - v1) * (angle - bound2) / m1);
            } else {
                int offset = Math.round(1.0f * (v1 - v0) * (angle - bound1) / m1);
                result = v0 + offset;
            }
        }
        return result;
    }
}
