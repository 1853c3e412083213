/*
 * A TextView whose every constructor loads the Montserrat-Light.otf file from the root of the
 * assets folder and applies it as the typeface. Each instance creates its own Typeface, and a
 * missing asset throws from the constructor, which makes view creation fail. Drawing is left
 * unchanged.
 */
package org.torvonex.usvideoplayer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TvFont extends TextView {
    public TvFont(Context context) {
        super(context);

        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "Montserrat-Light.otf");
        setTypeface(myFont);
    }

    public TvFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "Montserrat-Light.otf");
        setTypeface(myFont);
    }

    public TvFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Typeface myFont = Typeface.createFromAsset(context.getAssets(), "Montserrat-Light.otf");
        setTypeface(myFont);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
