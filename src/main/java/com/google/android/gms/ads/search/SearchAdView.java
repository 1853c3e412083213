/*
 * A view group that shows its first child centred in its own bounds. Measuring uses that child's
 * measured size when the child exists and is not GONE, and otherwise falls back to the ad size
 * held in an AdViewState. The listener, ad unit id and ad size accessors all read and write that
 * one AdViewState, which the constructor creates and nothing replaces.
 */
package com.google.android.gms.ads.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.ak;
import com.google.android.gms.internal.AdViewState;
import com.google.android.gms.internal.AdsLog;

@ak
public final class SearchAdView extends ViewGroup {
    /**
     * Holds the listener, unit id and sizes that every accessor below delegates to.
     */
    private AdViewState state;

    protected SearchAdView(Context context) {

        super(context);
        state = new AdViewState();
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChildAt(0);
        // A gone or missing child is not positioned.
        if (child != null && child.getVisibility() != View.GONE) {
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            // Centres the child: in a 300-pixel-wide view, a 200-pixel child gets childLeft (300 -
            // 200) / 2 = 50 and spans 50 to 250. A child wider than the view gets a negative
            // offset and overflows on both sides.
            int childLeft = ((right - left) - measuredWidth) / 2;
            int childTop = ((bottom - top) - measuredHeight) / 2;
            child.layout(childLeft, childTop, measuredWidth + childLeft, measuredHeight + childTop);
        }
    }


    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean childMeasured;
        int height = 0;
        int width = 0;
        View child = getChildAt(0);
        if (child == null || child.getVisibility() == View.GONE) {
            childMeasured = false;
        } else {
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
            childMeasured = true;
        }
        // Without a visible child, the size comes from getAdSize. A NullPointerException thrown
        // while reading it is logged and treated the same as having no size.
        if (!childMeasured) {
            AdSize adSize = null;
            try {
                adSize = getAdSize();
            } catch (NullPointerException e) {
                AdsLog.error("Unable to retrieve ad size.", e);
            }
            if (adSize != null) {
                Context context = getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                // With no ad size, both dimensions stay 0, so only the suggested minimum and the
                // measure specs decide the result.
                height = 0;
            }
        }
        // resolveSize lets an EXACTLY spec override the wanted size and lets an AT_MOST spec cap
        // it.
        setMeasuredDimension(View.resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec), View.resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    public final AdListener getAdListener() {
        return state.getAdListener();
    }

    /**
     * Returns the size of this adView.
     */
    public final AdSize getAdSize() {
        return state.getAdSize();
    }

    public final String getAdUnitId() {
        return state.getAdUnitId();
    }

    public final void setAdListener(AdListener listener) {
        state.setAdListener(listener);
    }

    public final void setAdSize(AdSize adSize) {
        // The state keeps a list of sizes, so the single size is wrapped in a one-element array.
        state.setAdSizes(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String adUnitId) {
        state.setAdUnitId(adUnitId);
    }
}
