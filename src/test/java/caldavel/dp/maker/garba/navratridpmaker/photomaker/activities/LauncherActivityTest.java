/*
 * Drives the app's screens under Robolectric with the helpers from TestSupport. The first test
 * follows the start path: a click on the launcher, the picker intent, a faked picker result, then
 * the crop screen it opens. The second test builds the crop and erase screens, then checks their
 * banner views and the analytics events logged under the "FirebaseAnalytics" tag.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import static caldavel.dp.maker.garba.navratridpmaker.photomaker.activities.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass.LauncherActivity;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.views.PhotoCropView;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    /** The start: the launcher's button opens the picker, and the picked picture opens the crop screen */
    @Test
    public void startPicksAPictureAndOpensTheCropScreen() throws Exception {
        LauncherActivity launcher = launch();
        launcher.findViewById(R.id.start).performClick();
        // nextStarted takes the next started-for-result intent from the shadow, so each call must
        // follow the start it expects.
        Intent picker = nextStarted(launcher);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // Rectangle 0,0,0,0 makes both loops run zero times, so the whole 60x40 picture stays red.
        Uri picked = writePng(picture(60, 40, Color.RED, Color.RED, 0, 0, 0, 0), "picked.png");
        // Delivers the picked Uri back to the launcher as if the picker had returned it.
        shadowOf(launcher).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = nextStarted(launcher);
        assertEquals(FreeCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked.toString(), crop.getStringExtra("uri_img"));

        FreeCropActivity cropScreen = Robolectric.buildActivity(FreeCropActivity.class, crop).setup().get();
        ViewGroup cropArea = cropScreen.findViewById(R.id.crop_it);
        assertTrue(cropArea.getChildAt(0) instanceof PhotoCropView);
        // The picture has no other colour, so a red sample shows the picked image was drawn.
        assertEquals(Color.RED, render(cropArea.getChildAt(0)).getPixel(10, 10));
    }

    /** Ads: a screen asks both networks for an interstitial, logs it, and gets its banner from MyApplication */
    @Test
    public void screensRequestInterstitialsAndPlaceBanners() throws Exception {
        launch();
        Uri photo = writePng(picture(60, 40, Color.RED, Color.RED, 0, 0, 0, 0), "photo.png");
        FreeCropActivity cropScreen = Robolectric.buildActivity(FreeCropActivity.class,
                new Intent().putExtra("uri_img", photo.toString())).setup().get();
        assertTrue(((ViewGroup) cropScreen.findViewById(R.id.fbBanner)).getChildAt(0) instanceof com.facebook.ads.AdView);

        // EraseActivity reads its picture from this static field, so it is set before the screen
        // is built.
        EraseActivity.currentBitmap = picture(60, 40, Color.RED, Color.RED, 0, 0, 0, 0);
        EraseActivity eraser = Robolectric.buildActivity(EraseActivity.class).setup().get();
        assertTrue(((ViewGroup) eraser.findViewById(R.id.adMobView)).getChildAt(0) instanceof com.google.android.gms.ads.AdView);

        // logEvent writes the name, a space and then the params, so the first word of each message
        // is the event name.
        List<String> events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(log -> log.msg.split(" ")[0]).collect(Collectors.toList());
        // The crop screen's pair of events comes first, then the eraser's pair, in the order the
        // two screens were built.
        assertEquals(List.of("FBInterLoading", "AdMobInterLoading", "FBInterLoading", "AdMobInterLoading"), events);
    }
}
