/*
 * Applies a font loaded from the app's assets to a TextView, using the method's context argument
 * rather than the stored one.
 */
package com.soltevo.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class SetCustomFont {

    Context mContext;
    TextView textview;
    public SetCustomFont(Context mContext)
    {
        this.mContext=mContext;

    }

    public void applyCustomeFont_opensans_regular_textview(TextView obj, Context context)
    {

        Typeface tf=Typeface.createFromAsset(context.getAssets(),"Poppins_Regular.ttf");

        obj.setTypeface(tf);

    }
}
