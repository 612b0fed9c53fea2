// Stand-in for the Facebook Audience Network SDK (not rebuilt here): a banner view that never fills.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;

    public AdView(Context context, String placementId) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * Only writes the log; the SDK requests an ad.
     */
    public void loadAd() {
        Log.d("AdView", placementId + ": " + AdError.NO_FILL);
    }
}
