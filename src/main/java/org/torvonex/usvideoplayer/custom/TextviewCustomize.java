/*
 * A TextView that loads a typeface from the "fonts/" assets folder, using a name read from its XML
 * attributes. Every text passed through setText is parsed as HTML, including text set while the
 * TextView constructor runs. Any failure to load the font is caught, and the view keeps its
 * default typeface.
 */
package org.torvonex.usvideoplayer.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

import org.torvonex.usvideoplayer.R;

public class TextviewCustomize extends TextView {
    public TextviewCustomize(Context context) {
        super(context);
        // With no attribute set, font loading is skipped and the default typeface is kept.
        applyFontAttributes(null);
    }

    public TextviewCustomize(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(attrs);
    }

    public TextviewCustomize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextviewCustomize(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyFontAttributes(attrs);
    }

    private void applyFontAttributes(AttributeSet set) {
        if (set != null) {
            TypedArray attributesType = getContext().obtainStyledAttributes(set, R.styleable.AppCompatTextView);
            // The font file name is read from the android:textAppearance attribute.
            String customFontName = attributesType.getString(R.styleable.AppCompatTextView_android_textAppearance);
            if (customFontName != null) {
                try {
                    // The asset path is "fonts/" plus the attribute value, e.g. "fonts/Title.ttf";
                    // a missing asset throws, which is caught below so construction still
                    // succeeds.
                    Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + customFontName);
                    setTypeface(typeface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Recycled once reading is done; the TypedArray must not be used after this call.
            attributesType.recycle();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Markup becomes styled spans, so "<b>Hi</b>" shows as bold "Hi" and "&amp;" shows as "&";
        // a null text throws NullPointerException from toString().
        super.setText(Html.fromHtml(text.toString()), type);
    }
}
