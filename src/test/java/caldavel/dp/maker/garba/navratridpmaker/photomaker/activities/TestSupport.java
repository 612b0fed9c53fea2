package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass.LauncherActivity;

/** What the screens' tests share: the app's start, pictures, touches and the main looper */
final class TestSupport {

    private TestSupport() {
    }

    /** Starts the app as a user does, so that its ad settings are read */
    static LauncherActivity launch() {
        // setup() takes the activity through create, start and resume, as a real launch does.
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    static void idle() {
        // Runs only the main-looper tasks already due; the clock does not move.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        // Moves the main-looper clock forward by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A picture filled with one colour, with the given rectangle (left, top, right, bottom) in another */
    static Bitmap picture(int width, int height, int background, int color, int... rect) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(background);
        for (int y = rect[1]; y < rect[3]; y++) {
            for (int x = rect[0]; x < rect[2]; x++) {
                bitmap.setPixel(x, y, color);
            }
        }
        return bitmap;
    }

    static Uri writePng(Bitmap bitmap, String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** A finger put down at the first point, moved through the others and lifted at the last */
    static void drag(View view, float... points) {
        long time = SystemClock.uptimeMillis();
        // Points come as x, y pairs. last indexes the x of the final pair, so two values make a
        // tap at one point. No values throws.
        int last = points.length - 2;
        for (int i = 0; i <= last; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, points[i], points[i + 1], 0));
        }
        // The lift is timed one step after the last move, so the event times always rise.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + last + 1, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
    }

    static Bitmap render(View view) {
        // The view must already be laid out: a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static Intent nextStarted(Activity activity) {
        // Each call uses up one recorded intent. If none is left, the shadow gives null and this
        // throws.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    static boolean isTransparent(int color) {
        // Only alpha counts: any colour with alpha 0 is transparent, whatever its RGB.
        return Color.alpha(color) == 0;
    }
}
