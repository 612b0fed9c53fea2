package caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MyApplication extends Application {

    /** Puts an AdMob banner with the configured id into the container and loads it */
    public static void loadBanner(Activity activity, FrameLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(LauncherActivity.adConfig.getAdMobBanner());
        // Clearing the container first leaves one banner, even when this runs again for the same
        // container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Puts a Facebook banner with the configured id into the container and loads it */
    public static void loadFbBanner(Activity activity, FrameLayout container) {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, LauncherActivity.adConfig.getFbBanner());
        // Clearing the container first leaves one banner, even when this runs again for the same
        // container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd();
    }
}
