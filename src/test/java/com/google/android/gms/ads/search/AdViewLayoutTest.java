/*
 * Checks SearchAdView's measure and layout with a real child view under Robolectric, and the sizes
 * it falls back to when that child is gone or absent.
 */
package com.google.android.gms.ads.search;

import android.view.View;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdViewLayoutTest {

    @Test
    public void centresItsFirstChildAndMeasuresFromIt() {
        SearchAdView adView = new SearchAdView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        adView.addView(child, 320, 50);
        // Under AT_MOST limits of 400 and 200 the view can take the child's full 320 by 50, so
        // resolveSize keeps those values.
        adView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(320, adView.getMeasuredWidth());
        assertEquals(50, adView.getMeasuredHeight());
        // Centring in 400 by 200 gives left (400 - 320) / 2 = 40 and top (200 - 50) / 2 = 75, so
        // right is 360 and bottom is 125.
        adView.layout(0, 0, 400, 200);
        assertEquals(40, child.getLeft());
        assertEquals(75, child.getTop());
        assertEquals(360, child.getRight());
        assertEquals(125, child.getBottom());
    }

    @Test
    public void withAGoneChildItMeasuresFromItsAdSizeOrElseToTheMinimum() {
        SearchAdView adView = new SearchAdView(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        adView.addView(child, 320, 50);
        child.setVisibility(View.GONE);
        // The gone child is skipped and no ad size was set, so the width stays 0 while the height
        // rises to this minimum of 7.
        adView.setMinimumHeight(7);
        adView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(0, adView.getMeasuredWidth());
        assertEquals(7, adView.getMeasuredHeight());
        adView.layout(0, 0, 400, 200);
        // onLayout skips a gone child, so it is never laid out and keeps width 0.
        assertEquals(0, child.getWidth());

        SearchAdView sized = new SearchAdView(RuntimeEnvironment.getApplication());
        // This view has no child at all, so the ad size gives the measured 300 by 60, which is
        // within both AT_MOST limits.
        sized.setAdSize(new AdSize(300, 60));
        sized.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        assertEquals(300, sized.getMeasuredWidth());
        assertEquals(60, sized.getMeasuredHeight());
    }
}
