// Stand-in for the Google Mobile Ads SDK (not rebuilt here), under the names the app calls:
// a() loaded, b() opened, c() closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
