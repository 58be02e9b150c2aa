/*
 * Draws a count as a filled red circle with bold white centred text, sized from the drawable's
 * bounds. setCount stores the text, decides whether anything is drawn and calls invalidateSelf so
 * the host redraws. draw returns early until a count that is drawn has been set.
 */
package com.soltevo.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

// the notification count drawn as a red circle at the top right of the toolbar icon
public class BadgeDrawable extends Drawable {

    private Paint mBadgePaint;
    private Paint mTextPaint;
    private Rect mTextRect = new Rect();
    private String mCount = "";
    private boolean mWillDraw = false;

    public BadgeDrawable(Context context) {
        mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBadgePaint.setColor(Color.RED);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a quarter of the longer side, and the centre sits one radius in from the
        // right and top edges, so the circle touches both. For 48 by 48 bounds the radius is 12,
        // with the centre at right minus 12 and top plus 12.
        float radius = Math.max(bounds.width(), bounds.height()) / 4f;
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

        // The text size is 1.4 times the radius, or 16.8 for a radius of 12. The baseline moves
        // down by half the measured text height so the digits sit centred in the circle.
        mTextPaint.setTextSize(radius * 1.4f);
        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTextRect);
        canvas.drawText(mCount, centerX, centerY + mTextRect.height() / 2f, mTextPaint);
    }

    // nothing is drawn for "0" or an empty count
    public void setCount(String count) {
        mCount = count;
        mWillDraw = !TextUtils.isEmpty(count) && !count.equals("0");
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
