// Stand-in for the Google Mobile Ads SDK (not rebuilt here): a banner view that never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Only writes the log; the SDK requests an ad.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdView", adUnitId + ": no fill");
    }
}
