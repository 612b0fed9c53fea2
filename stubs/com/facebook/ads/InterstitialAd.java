// Stand-in for the Facebook Audience Network SDK (not rebuilt here): no ad network is reached,
// so every load reports "no fill" to the listener, the ad never loads and show() has nothing to show.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports no fill at once, inside loadAd, while the SDK calls back after its request.
     */
    public void loadAd() {
        Log.d("InterstitialAd", placementId + ": " + AdError.NO_FILL);
        if (listener != null) {
            listener.onError(this, AdError.NO_FILL);
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
