/*
 * Draws a rolling number counter with a label onto a host view's canvas; it is a helper, not
 * itself a View. setValue clamps the value and splits it into digit characters. It also measures
 * the digit cell and starts a 3-second animator whose progress drives draw(). On each frame a
 * digit still below its final value shows the rolling pair num and num+1, and once progress
 * reaches that value it is drawn still. The host must call draw from its own drawing and set left
 * and width before setValue, which uses them at that moment.
 */
package ad.session;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.res.dimen.StringResources;
import zalvidex.widget.InviteMonitorDialPanelView;

public class RollNumberView {
    public View view;
    public int left;
    public int width;
    public int height;

    /**
     * ARGB with partial alpha, used for the label text.
     */
    public static int textColor = 0x8FFFFFFF;

    public static int smallTextSize = InviteMonitorDialPanelView.spToPx(12);
    public static int largeTextSize = InviteMonitorDialPanelView.spToPx(40);

    /**
     * Shared top edge of the digit row; the label is placed 51 dp below it.
     */
    public static int top = InviteMonitorDialPanelView.dpToPx(120);


    public List<Character> digits;
    public List<Integer> digitOffsets;
    public String valueText;
    public Rect clipBounds;
    public int digitHeight;
    public int digitWidth;

    public int totalWidth;

    public int startX;
    public Context context;

    public int startValue;
    public int clampedValue;

    public String label;


    public RollNumberView(View view) {
        this.view = view;
        context = view.getContext();
        // Starts an animation for a single "0" while left and width are still 0.
        setValue(0, 0);
    }

    public void setValue(int startValue, int value) {
        // Values above 99999 become 99999, keeping at most five digits.
        clampedValue = value > 99999 ? 99999 : value;
        this.startValue = startValue;
        // This English text is used only when the context is null.
        label = "Pageviews accumulated";
        if (context != null) {
            label = context.getString(StringResources.invite_monitor_page_view);
        }
        valueText = String.valueOf(clampedValue);

        final int valueLength = valueText.length();
        digits = new ArrayList<>();
        digitOffsets = new ArrayList<>();
        // Must run before the loop and the animator because it sets digitHeight and digitWidth.
        clipBounds = computeClipRect();

        for (int i = 0; i < valueLength; i++) {
            digits.add(valueText.charAt(i));
            digitOffsets.add(top - digitHeight);
        }

        // Cancels a running animation so two animators don't both write animatedValue.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        // Progress runs over nine digit steps, e.g. with digitHeight 40 it goes from 0 to 360 in 3
        // seconds.
        animator = ValueAnimator.ofInt(0, digitHeight * 9);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (int) animation.getAnimatedValue();
                view.postInvalidate();
            }
        });
        animator.start();

        totalWidth = digitWidth * digits.size();

        // Centers the row in the slot: left 0, width 300 and three digits of width 30 give startX
        // 150 - 45 = 105.
        startX = left + (width / 2) - (totalWidth / 2);
    }

    public void draw(Canvas canvas) {
        drawDigits(canvas);
        drawLabel(canvas);
    }

    public final void drawLabel(Canvas canvas) {
        Rect bounds = new Rect();

        Paint paint = newRollPaint();
        paint.setTextSize(smallTextSize);
        String text = label;
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centers the label horizontally within the same slot as the digits.
        int x = left + (width / 2) - (bounds.width() / 2);
        int y = top + InviteMonitorDialPanelView.dpToPx(51) + bounds.height();

        canvas.drawText(label, x, y, paint);

    }


    public final void drawDigits(Canvas canvas) {

        canvas.save();
        // Clipping to one digit row hides the parts of rolling digits above and below it.
        canvas.clipRect(clipBounds, Region.Op.INTERSECT);

        for (int i = 0; i < digits.size(); i++) {
            char c = digits.get(i);

            int tmpLeft = startX + digitWidth * i;

            // Offset within the current step: animatedValue 130 with digitHeight 40 gives top +
            // 10.
            int tmpTop1 = top + (animatedValue % digitHeight);

            int tmpTop2 = tmpTop1 + digitHeight;

            int num = computeDigit(c, animatedValue);

            if (num < 0) {
                String number = "" + c;
                // A finished digit is drawn at its final value, with its baseline at top +
                // digitHeight.
                canvas.drawText(number, tmpLeft, top + digitHeight, newDigitPaint());
            } else {
                String number = "" + num;
                // The current number's baseline sits one cell below the rolling top and the next
                // number one cell further, each nudged down by 2 px.
                canvas.drawText(number, tmpLeft, tmpTop2 + 2, newDigitPaint());

                String nextNumber = "" + (num + 1);
                canvas.drawText(nextNumber, tmpLeft, tmpTop2 + digitHeight + 2, newDigitPaint());
            }

            Log.d("roolNumber", "drawRoll " + digits.get(i) + " tmpLeft : " + tmpLeft + " tmpTop1 " + tmpTop1 + " num : " + num);
        }


        canvas.restore();
    }

    public final Paint newRollPaint() {
        Paint paint = new Paint();
        paint.setTextSize(largeTextSize);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(textColor);
        return paint;
    }

    public final Paint newDigitPaint() {
        Paint paint = newRollPaint();
        paint.setTextSize(largeTextSize);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.MONOSPACE);
        return paint;
    }


    // Digit currently rolling for the animation progress, or -1 once the final digit is reached.
    public final int computeDigit(char actual, int animatedValue) {
        // Progress is rounded to whole steps: with digitHeight 40, 130 gives 3.25, which rounds to
        // 3. A final digit 3 then returns -1 and a final digit 7 returns 3, while a final 0 is
        // finished from the start.
        int real = Integer.parseInt("" + actual);
        float r = animatedValue * 1.0f / digitHeight;
        int num = Math.round(r);
        if (real <= num) {
            return -1;
        }
        return num;
    }

    public final Rect computeClipRect() {
        Rect clip = new Rect();

        Rect digitBounds = new Rect();
        // The glyph "4" in the monospace paint sets the cell for every digit, plus 8 px of height
        // and 4 px of width as spacing.
        newDigitPaint().getTextBounds("4", 0, 1, digitBounds);
        digitHeight = digitBounds.height() + 8;
        digitWidth = digitBounds.width() + 4;

        // The clip spans the full slot width and runs from top to one cell height plus 4 px below
        // it.
        clip.set(left, top, left + width, top + digitHeight + 4);
        return clip;
    }

    public int animatedValue;

    public ValueAnimator animator;

    public void cancelAnimation() {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Only stores the width; startX and the clip are recomputed on the next setValue.
     */
    public void setWidth(int width) {
        this.width = width;
    }

}
