/*
 * Checks the custom views under Robolectric: the vertical seek bar's touch mapping, SV_Resizer's
 * holder sizing and measuring, HTML text, and the asset font. In one test SizedSurfaceView
 * replaces SurfaceView's shadow, so the holder size that SV_Resizer sets can be read back.
 */
package org.torvonex.usvideoplayer;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.torvonex.usvideoplayer.custom.SV_Resizer;
import org.torvonex.usvideoplayer.custom.SeekBarVertical;
import org.torvonex.usvideoplayer.custom.TextviewCustomize;
import org.torvonex.usvideoplayer.custom.TvFont;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    /** Robolectric's surface holder ignores setFixedSize; this one keeps the size. */
    @Implements(SurfaceView.class)
    public static class SizedSurfaceView extends ShadowSurfaceView {
        /**
         * Holds the last width and height passed to the holder, and both are 0 until setFixedSize
         * runs.
         */
        final int[] fixedSize = new int[2];
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public void setFixedSize(int width, int height) {
                fixedSize[0] = width;
                fixedSize[1] = height;
            }
        };

        @Implementation
        @Override
        protected SurfaceHolder getHolder() {
            return holder;
        }
    }

    private static boolean drag(View view, int action, float y) {
        // Sends a single event at x 10 and the given y, and returns whatever onTouchEvent
        // returned.
        return view.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void verticalSeekBarMapsADragToProgressFromTheBottomUp() {
        SeekBarVertical bar = new SeekBarVertical(Phone.app(), Robolectric.buildAttributeSet().build());
        bar.setMax(100);
        // The bar is laid out 400 px tall, so a touch y maps straight onto its height.
        bar.layout(0, 0, 40, 400);

        assertTrue(drag(bar, MotionEvent.ACTION_MOVE, 100));
        // A y of 100 on a 400 px bar, counted from the bottom, gives (400 - 100) / 400 × 100 = 75.
        assertEquals(75, bar.getProgress());
        drag(bar, MotionEvent.ACTION_MOVE, 0);
        // A y of 0 is the top, which gives the full 100.
        assertEquals(100, bar.getProgress());

        bar.setEnabled(false);
        // A disabled bar refuses the touch and keeps its last progress of 100.
        assertFalse(drag(bar, MotionEvent.ACTION_MOVE, 100));
        assertEquals(100, bar.getProgress());
    }

    // Nothing feeds SV_Resizer's own pinch detector; the player's pinch calls setFixedVideoSize.
    @Test
    @Config(shadows = SizedSurfaceView.class)
    public void surfaceResizerSizesItsHolderAndFillsTheSpaceGiven() {
        SV_Resizer surface = new SV_Resizer(Phone.app(), Robolectric.buildAttributeSet().build());
        surface.setFixedVideoSize(640, 360);
        SizedSurfaceView shadow = Shadow.extract(surface);
        // setFixedVideoSize passes the video size straight to the holder.
        assertArrayEquals(new int[]{640, 360}, shadow.fixedSize);

        surface.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Both the AT_MOST 500 and the EXACTLY 300 are taken in full, so the view fills the space
        // it is given.
        assertEquals(500, surface.getMeasuredWidth());
        assertEquals(300, surface.getMeasuredHeight());

        // Its own pinch grows the view's size: the fingers' span goes from 220 to 300 px.
        surface.layout(0, 0, 500, 300);
        // The detector is reached by reflection under the field name scaleDetector, so renaming
        // that field breaks this test.
        ScaleGestureDetector pinch = ReflectionHelpers.getField(surface, "scaleDetector");
        Phone.pinch(pinch::onTouchEvent);
        assertArrayEquals(new int[]{681, 409}, shadow.fixedSize);
    }

    @Test
    public void customTextViewShowsItsTextAsHtml() {
        TextviewCustomize text = new TextviewCustomize(Phone.app());
        text.setText("<b>x</b> &amp; y");
        // The markup is parsed, so the tags vanish and &amp; becomes &.
        assertEquals("x & y", text.getText().toString());
        StyleSpan[] spans = ((Spanned) text.getText()).getSpans(0, 1, StyleSpan.class);
        // A single bold span covers the first character, which is the x from <b>x</b>.
        assertEquals(1, spans.length);
        assertEquals(Typeface.BOLD, spans[0].getStyle());
    }

    @Test
    public void fontTextViewUsesTheMontserratAsset() {
        Typeface font = new TvFont(Phone.app()).getTypeface();
        assertNotEquals(Typeface.DEFAULT, font);
        // The asset's file name shows up as the typeface's family name.
        assertEquals("Montserrat-Light.otf", shadowOf(font).getFontDescription().getFamilyName());
    }
}
