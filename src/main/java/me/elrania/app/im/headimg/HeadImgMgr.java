/*
 * Process-wide singleton that keeps the head image size and two cached head bitmaps, and turns
 * bitmaps into round avatars. The first getInstance call builds the instance. That build reads the
 * application context from DTApplication, so the application must exist by then. The size comes
 * from a dimension resource and also sets the text paint size. convertToCircleImage crops the
 * largest centered square and masks it to a circle.
 */
package me.elrania.app.im.headimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.res.dimen.DimenRes;
import app.tools.BitmapUtils;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

public class HeadImgMgr {

    public Context context = null;
    public final int headImgSize;
    public Bitmap headBitmap = null;
    public Bitmap headBitmapAlt = null;
    public final Paint paint = new Paint();
    public final Paint textPaint = new Paint();

    public HeadImgMgr() {
        context = DTApplication.getInstance().getApplicationContext();
        headImgSize = (int) context.getResources().getDimension(DimenRes.head_img_size);
        resizeHeadImages();
        paint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        // Integer math: a size of 50 gives a text size of 37.
        textPaint.setTextSize(headImgSize * 3 / 4);
    }

    public static class SingletonHolder {
        /**
         * Class holder: the instance is built only when getInstance first touches this class, and
         * class initialization makes that build happen once.
         */
        public static HeadImgMgr instance = new HeadImgMgr();
    }

    public static HeadImgMgr getInstance() {
        return SingletonHolder.instance;
    }

    public Bitmap convertToCircleImage(Bitmap bitmap) {
        if (bitmap == null) {
            DTLog.w("HeadImgMgr", "convertToCircleImage - bitmap is null!");
            // A null input is logged and handed back as null.
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Example: 200x300 gives edge 200, center and radius 100, and the source rows 50 to 250.
        int edge = Math.min(width, height);
        int center = edge / 2;
        int radius = center;

        Bitmap temp = Bitmap.createBitmap(edge, edge, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);

        // Clears to transparent so corners outside the circle stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(0xff424242);

        // centered square crop of the source bitmap
        Rect src;
        if (width < height) {
            src = new Rect(0, (height - width) / 2, edge, (height - width) / 2 + edge);
        } else {
            src = new Rect((width - height) / 2, 0, (width - height) / 2 + edge, edge);
        }
        Rect dst = new Rect(0, 0, edge, edge);

        // The circle must be drawn before the mode change, since SRC_IN keeps bitmap pixels only
        // where the circle already covers.
        canvas.drawCircle(center, center, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);

        return temp;
    }

    public Bitmap toCircleImage(Bitmap bitmap) {
        return convertToCircleImage(bitmap);
    }

    public final void resizeHeadImages() {
        try {
            // Both results are computed before either field is set, so an exception leaves both
            // fields as they were; it is swallowed silently.
            Bitmap resized = BitmapUtils.resize(headBitmap, headImgSize, headImgSize);
            Bitmap resizedAlt = BitmapUtils.resize(headBitmapAlt, headImgSize, headImgSize);
            headBitmap = resized;
            headBitmapAlt = resizedAlt;
        } catch (Exception e) {
        }
    }

    public enum HeaderType {
        Elrania,
        Local
    }

}
