/*
 * A TypefaceSpan that applies a given Typeface object instead of looking a font up by its family
 * name.
 */
package com.soltevo.util;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

// draws its text in the given typeface (the drawer's menu titles)
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface newType;

    public CustomTypefaceSpan(String family, Typeface type) {
        super(family);
        newType = type;
    }

    /**
     * Draw and measure both set the same typeface, so the measured width matches what is drawn.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setTypeface(newType);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(newType);
    }
}
