/*
 * A TextView that applies the bundled light font from assets in each of its three constructors. If
 * the font cannot be loaded, the exception is printed and the default typeface stays.
 */
package com.torvinix.arc.weather.weather.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewIos extends AppCompatTextView {

    public TextViewIos(Context context) {
        super(context);
        setType(context);
    }

    private void setType(Context context) {
        try {
            // A new Typeface is created from assets for every instance, and nothing is cached.
            Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), "fonts/" + "lightfont.otf");
            setTypeface(myTypeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TextViewIos(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public TextViewIos(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setType(context);
    }
}
