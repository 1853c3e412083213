package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for Facebook Audience Network's AdView: serves no ad. It stays an empty view, so it
 * takes no room in the container it is added to.
 */
public class AdView extends FrameLayout {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Loads an ad: there is none, so the view stays empty. */
    public void loadAd() {
    }
}
