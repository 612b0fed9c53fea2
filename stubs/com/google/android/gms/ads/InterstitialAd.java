// Stand-in for the Google Mobile Ads SDK (not rebuilt here): no ad network is reached,
// so every load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails inside loadAd itself, while the SDK calls the listener back later.
     */
    public void loadAd(AdRequest request) {
        Log.d("InterstitialAd", adUnitId + ": no fill");
        if (listener != null) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
