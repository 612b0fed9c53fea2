/*
 * Loads an image from the content URI passed as the "uri_img" extra and scales it toward the
 * screen size. It lets the user trace a freehand outline on a PhotoCropView, while rotate and flip
 * replace the working bitmap and rebuild the crop view. On done, the traced path is filled with a
 * blurred paint, and the bitmap is composited inside or outside it with SRC_IN or SRC_OUT.
 * Transparent margins are then trimmed and the result is handed to EraseActivity through its
 * static currentBitmap field, started for result 1025; an OK result from it finishes this activity
 * with OK. Interstitials from two ad networks are loaded at start, one is shown after
 * EraseActivity launches, and ad events are logged to Firebase Analytics.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import display.ImageHolder;

import java.io.IOException;
import java.io.InputStream;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass.LauncherActivity;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass.MyApplication;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.views.PhotoCropView;

public class FreeCropActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Rotates about the origin; createBitmap with a matrix sizes the result to the transformed
     * bounds, so a 90 degree turn swaps the sides (400x300 becomes 300x400), and filter=true
     * smooths the resampling.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private RelativeLayout cropItLayout, closeViewLayout;
    private PhotoCropView cropView;
    /**
     * Full display size in pixels; used by the fitting loop in onCreate and as the size of the
     * preview bitmap in applyCropMask.
     */
    private int screenWidth, screenHeight;
    private LinearLayout resetLayout, rotateLayout, flipLayout, flipVertiLayout;
    private Uri imageUri;
    private Bitmap bitmap;
    private ImageView doneImage;
    private ImageView ourImage;
    private ProgressDialog progressDialog;
    private ImageView showImage;
    private ImageView closeViewImage;
    private RelativeLayout rootLayout;
    private ImageView ivReset, ivRotate, ivFlip, ivFlipVerti;
    private TextView tvReset, tvRotate, tvFlip, tvFlipVerti;
    /**
     * Working size during the fitting loop in onCreate; after it, the size the bitmap was scaled
     * to.
     */
    private  int imageWidth,imageHeight;
    private TextView titleText;
    private ImageView backImage;
    /**
     * Set to 90 on each rotate press, so every press turns the already rotated bitmap by another
     * quarter turn.
     */
    int rotation=0;
    private boolean flipState = true,flipVertiState = true;
    private FirebaseAnalytics analytics;

    private com.google.android.gms.ads.InterstitialAd adMobInterstitial; // For AdMob Interstitial
    private InterstitialAd fbInterstitial; // For FB Interstitial

    /**
     * Builds a new AdMob interstitial on each call. The listener logs a load event with the unit
     * id and requests a fresh ad after one is closed, so a later show has one ready.
     */
    private void setupAdMobInterstitial(Context context) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() { }
            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
                analytics.logEvent("AdMobInterLoaded", params);
            }
            @Override
            public void onAdClosed() {
                loadAdMobAd();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }

    /**
     * Keeps an existing Facebook interstitial that has already loaded and only builds a new one
     * when there is none or it has not loaded. Its listener logs loads and reloads after
     * dismissal.
     */
    private void setupFbInterstitial() {
        if (fbInterstitial == null || !fbInterstitial.isAdLoaded()) {
            fbInterstitial = new InterstitialAd(this, LauncherActivity.adConfig.getFbInter());
            fbInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }
                @Override
                public void onAdLoaded(Ad ad) {
                    Bundle params = new Bundle();
                    params.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
                    analytics.logEvent("FbInterLoaded", params);
                }
                @Override
                public void onAdClicked(Ad ad) {
                }
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    loadFbInterstitial();
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }

    /**
     * Requests an ad only when the object exists and holds none yet, so a loaded ad is not
     * replaced; the "loading" event is logged before the request.
     */
    private void loadFbInterstitial() {
        if (fbInterstitial != null && !fbInterstitial.isAdLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
            analytics.logEvent("FBInterLoading", params);
            fbInterstitial.loadAd();
        }
    }

    /**
     * Shows the ad only if one has loaded; otherwise nothing happens and nothing is logged.
     */
    private void showFbInterstitial() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
            analytics.logEvent("FBInterShow", params);
            fbInterstitial.show();
        }
    }

    /**
     * Same guard as the Facebook path: with no loaded ad the call is a silent no-op.
     */
    private void showAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            analytics.logEvent("AdMobInterShow", params);
            adMobInterstitial.show();
        }
    }

    private void loadAdMobAd() {
        if (adMobInterstitial != null && !adMobInterstitial.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            analytics.logEvent("AdMobInterLoading", params);
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(adRequest);
        }
    }

    /**
     * A config value of exactly 1 selects AdMob, and any other value selects Facebook. Both
     * networks are loaded in loadAds, but only the selected one is shown.
     */
    private void showInterstitialAd() {
        if (LauncherActivity.adConfig.getIsAdmobEnable() == 1) {
            showAdMobInterstitial();
        } else {
            showFbInterstitial();
        }
    }

    /**
     * Each setup call must precede its load call, because the load methods do nothing while the ad
     * object is null.
     */
    private void loadAds() {
        setupFbInterstitial();
        loadFbInterstitial();
        setupAdMobInterstitial(this);
        loadAdMobAd();
    }

    /**
     * Finds the bounding box of pixels whose alpha byte (bits 24-31 of the ARGB int) is above zero
     * and crops to it. For example, a 10x10 bitmap whose only opaque pixels are (2,3) and (5,7)
     * gives left 2, right 5, top 3, bottom 7, a 4x5 result. It reads every pixel with getPixel, so
     * cost grows with width times height.
     */
    Bitmap trimTransparent(Bitmap bmp) {
        int left = bmp.getWidth();
        int top = bmp.getHeight();
        int right = -1;
        int bottom = -1;

        // bounding box of all non transparent pixels
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                if (((bmp.getPixel(x, y)>>24) & 0xff) > 0) {  // found a non transparent pixel
                    if (x < left) {
                        left = x;
                    }
                    if (x > right) {
                        right = x;
                    }
                    if (y < top) {
                        top = y;
                    }
                    if (y > bottom) {
                        bottom = y;
                    }
                }
            }
        }

        // With no opaque pixel, right and bottom stay at -1 while left and top stay at the full
        // size, so the comparison holds and null is returned.
        if ( right < left ||
                bottom < top) return null; // This is a empty bmp

        return Bitmap.createBitmap(bmp, left, top, right-left+1, bottom-top+1);
    }

    /**
     * Shows a blocking progress dialog and then posts the masking work to the main thread with a
     * 100 ms delay. The dialog is therefore up before the slow pixel work runs in the same thread.
     */
    private void saveCroppedImage() {
        progressDialog = ProgressDialog.show(FreeCropActivity.this, "Please Wait", "Image is saving");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Masks the current bitmap with the traced path into a bitmap the size of
                // rootLayout; any part of the image beyond that size is dropped.
                EraseActivity.currentBitmap = createMaskedBitmap(rootLayout);

                // Trim transparent borders
                EraseActivity.currentBitmap = trimTransparent(EraseActivity.currentBitmap);

                try {
                    // A null here means the mask left no visible pixel, and in that case
                    // EraseActivity is not started.
                    if (EraseActivity.currentBitmap != null) {
                        Intent intent = new Intent(FreeCropActivity.this, EraseActivity.class);

                        // The request code 1025 is the one onActivityResult checks before
                        // finishing this activity.
                        FreeCropActivity.this.startActivityForResult(intent, 1025);

                        // Shown after EraseActivity is started, so the ad opens over the new
                        // screen.
                        showInterstitialAd();
                    }

                } catch (
                        Exception e) {

                    e.printStackTrace();
                }


                // Clears the preview from applyCropMask and builds a new crop view for the same
                // bitmap, whether or not EraseActivity was started. The dialog is dismissed on
                // both paths.
                ourImage.setImageBitmap(null);
                updateCropView();
                progressDialog.dismiss();
            }
        }, 100);
    }

    /**
     * Only an OK result for request 1025 is passed back to this activity's caller and closes it;
     * any other result leaves the crop screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1025) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Each tool button colours its own icon and label with the accent colour and sets the other
     * three to black. It then replaces or keeps the bitmap, clears the preview and rebuilds the
     * crop view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.closeView:
                closeViewLayout.setVisibility(View.GONE);
                break;
            case R.id.reset:
                ivReset.setColorFilter(getResources().getColor(R.color.colorAccent));
                ivRotate.setColorFilter(getResources().getColor(R.color.black));
                ivFlip.setColorFilter(getResources().getColor(R.color.black));
                ivFlipVerti.setColorFilter(getResources().getColor(R.color.black));
                tvReset.setTextColor(getResources().getColor(R.color.colorAccent));
                tvRotate.setTextColor(getResources().getColor(R.color.black));
                tvFlip.setTextColor(getResources().getColor(R.color.black));
                tvFlipVerti.setTextColor(getResources().getColor(R.color.black));

                // Reset keeps the current, possibly rotated or flipped bitmap; it only clears the
                // preview and gives a new crop view.
                ourImage.setImageBitmap(null);
                updateCropView();
                break;
            case R.id.rotate:
                ivReset.setColorFilter(getResources().getColor(R.color.black));
                ivRotate.setColorFilter(getResources().getColor(R.color.colorAccent));
                ivFlip.setColorFilter(getResources().getColor(R.color.black));
                ivFlipVerti.setColorFilter(getResources().getColor(R.color.black));
                tvReset.setTextColor(getResources().getColor(R.color.black));
                tvRotate .setTextColor(getResources().getColor(R.color.colorAccent));
                tvFlip.setTextColor(getResources().getColor(R.color.black));
                tvFlipVerti.setTextColor(getResources().getColor(R.color.black));
                rotation = 90;
                // Replaces the working bitmap, so rotations accumulate: four presses return to the
                // starting orientation, each time with another resample.
                bitmap = rotateBitmap(bitmap, rotation);
                ourImage.setImageBitmap(null);
                updateCropView();
                break;
            case R.id.flip:
                ivReset.setColorFilter(getResources().getColor(R.color.black));
                ivRotate.setColorFilter(getResources().getColor(R.color.black));
                ivFlip.setColorFilter(getResources().getColor(R.color.colorAccent));
                ivFlipVerti.setColorFilter(getResources().getColor(R.color.black));
                tvReset.setTextColor(getResources().getColor(R.color.black));
                tvRotate .setTextColor(getResources().getColor(R.color.black));
                tvFlip.setTextColor(getResources().getColor(R.color.colorAccent));
                tvFlipVerti.setTextColor(getResources().getColor(R.color.black));

                if (flipState)
                    flipState = false;
                else
                    flipState = true;
                // Mirrors the working bitmap left to right; the crop view must be rebuilt because
                // it was built from the old bitmap.
                bitmap = flipHorizontal(bitmap,rotation);
                ourImage.setImageBitmap(null);
                updateCropView();
                break;
            case R.id.flip_verti:
                ivReset.setColorFilter(getResources().getColor(R.color.black));
                ivRotate.setColorFilter(getResources().getColor(R.color.black));
                ivFlip.setColorFilter(getResources().getColor(R.color.black));
                ivFlipVerti.setColorFilter(getResources().getColor(R.color.colorAccent));
                tvReset.setTextColor(getResources().getColor(R.color.black));
                tvRotate .setTextColor(getResources().getColor(R.color.black));
                tvFlip.setTextColor(getResources().getColor(R.color.black));
                tvFlipVerti.setTextColor(getResources().getColor(R.color.colorAccent));

                if (flipVertiState)
                    flipVertiState = false;
                else
                    flipVertiState = true;
                bitmap = flipVertical(bitmap,rotation);
                ourImage.setImageBitmap(null);
                updateCropView();
                break;
            // Makes rootLayout visible, then needs at least one traced point, because both masking
            // methods start the path at points.get(0).
            case R.id.done:
                rootLayout.setVisibility(View.VISIBLE);
                if (cropView.points.size() == 0) {
                    Snackbar snackbar = Snackbar.make(rootLayout, "Please Crop it", Snackbar.LENGTH_SHORT);
                    View snackbarView = snackbar.getView();
                    // snackbar_text is the id of the Material Snackbar's message TextView,
                    // recoloured white here.
                    TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                } else {
                    // The same inside-or-outside choice is passed to the preview, and
                    // createMaskedBitmap reads it again from the crop view.
                    boolean cropInside = cropView.isCropInside();
                    System.out.println("boolean_value" + cropInside);
                    applyCropMask(cropInside);
                    saveCroppedImage();
                }
                break;
        }
    }

    /**
     * Fills the traced path with an opaque, antialiased paint blurred with a 40-pixel radius, so
     * the mask edge fades rather than cutting hard. The bitmap is then drawn over it at 0,0, so
     * path coordinates must be in the bitmap's pixel space; the crop container is sized to the
     * bitmap for that reason.
     */
    private Bitmap createMaskedBitmap(View mView) {

        Bitmap output = Bitmap.createBitmap(mView.getWidth(), mView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path mPath = new Path();
        mPath.moveTo(cropView.points.get(0).x, cropView.points.get(0).y);
        // A filled path is treated as closed, so the outline needs no explicit close back to the
        // first point.
        for (int mCount = 0; mCount < cropView.points.size(); mCount++) {
            mPath.lineTo(cropView.points.get(mCount).x, cropView.points.get(mCount).y);
        }

        canvas.drawPath(mPath, paint);
        // SRC_IN keeps bitmap pixels only where the mask has alpha (inside the outline), and
        // SRC_OUT keeps them only where the mask is transparent (outside it); the blurred edge
        // gives partial alpha in both cases.
        paint.setXfermode(new PorterDuffXfermode(cropView.isCropInside() ? PorterDuff.Mode.SRC_IN : PorterDuff.Mode.SRC_OUT));

        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /**
     * Sizes the crop container to the bitmap's pixel size and replaces any previous PhotoCropView
     * with a new one for the current bitmap. Every change to the bitmap must be followed by this
     * call.
     */
    private void updateCropView() {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropItLayout.getLayoutParams();
        params.height = bitmap.getHeight();
        params.width = bitmap.getWidth();

        cropItLayout.setLayoutParams(params);

        cropView = new PhotoCropView(this, bitmap);
        cropItLayout.removeAllViews();
        cropItLayout.addView(cropView);
    }

    private void initViews() {
        // The title font is loaded from the app's assets under this exact file name.
        Typeface font = Typeface.createFromAsset(getAssets(), "TCM_____.TTF");

        titleText = findViewById(R.id.title);
        titleText.setTypeface(font);

        cropItLayout = findViewById(R.id.crop_it);
        resetLayout = findViewById(R.id.reset);
        resetLayout.setOnClickListener(this);
        doneImage = findViewById(R.id.done);
        doneImage.setOnClickListener(this);
        closeViewLayout = findViewById(R.id.closeView);
        closeViewLayout.setOnClickListener(this);
        closeViewImage = findViewById(R.id.CloseView);
        showImage = findViewById(R.id.show);
        ourImage = findViewById(R.id.our_image);
        rotateLayout = findViewById(R.id.rotate);
        rotateLayout.setOnClickListener(this);
        flipLayout = findViewById(R.id.flip);
        flipLayout.setOnClickListener(this);
        flipVertiLayout = findViewById(R.id.flip_verti);
        flipVertiLayout.setOnClickListener(this);
        backImage=findViewById(R.id.back);
        backImage.setOnClickListener(this);
        rootLayout = findViewById(R.id.rootRelative);
        // Starts invisible; the done button is what makes it visible.
        rootLayout.setVisibility(View.INVISIBLE);
        tvReset = findViewById(R.id.tv_reset);
        ivReset = findViewById(R.id.iv_reset);
        tvRotate = findViewById(R.id.tv_rotate);
        ivRotate = findViewById(R.id.iv_rotate);
        tvFlip = findViewById(R.id.tv_flip);
        ivFlip = findViewById(R.id.iv_flip);
        tvFlipVerti = findViewById(R.id.tv_flipverti);
        ivFlipVerti = findViewById(R.id.iv_flipverti);

        // All four tool buttons start black; none is highlighted until one is pressed.
        ivReset.setColorFilter(getResources().getColor(R.color.black));
        ivRotate.setColorFilter(getResources().getColor(R.color.black));
        ivFlip.setColorFilter(getResources().getColor(R.color.black));
        ivFlipVerti.setColorFilter(getResources().getColor(R.color.black));
        tvReset.setTextColor(getResources().getColor(R.color.black));
        tvRotate.setTextColor(getResources().getColor(R.color.black));
        tvFlip.setTextColor(getResources().getColor(R.color.black));
        tvFlipVerti.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Builds the on-screen preview with the same blurred-path compositing as createMaskedBitmap,
     * but into a screen-sized bitmap in the source bitmap's config. The inside-or-outside choice
     * comes from the argument.
     */
    public void applyCropMask(boolean value) {
        Bitmap output = Bitmap.createBitmap(screenWidth, screenHeight, bitmap.getConfig());
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);

        Path mPath = new Path();
        mPath.moveTo(cropView.points.get(0).x, cropView.points.get(0).y);
        for (int mCount = 0; mCount < cropView.points.size(); mCount++) {
            mPath.lineTo(cropView.points.get(mCount).x, cropView.points.get(mCount).y);
        }
        System.out.println("points" + cropView.points.size());
        canvas.drawPath(mPath, paint);
        if (value) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);
        ourImage.setImageBitmap(output);
    }

    /**
     * Scaling by -1 on x mirrors about the origin; createBitmap shifts the result back into
     * positive bounds, so the size is unchanged (300x400 stays 300x400). The rotation argument is
     * not read.
     */
    public static Bitmap flipHorizontal(Bitmap src, float rotation) {
        // create new matrix object
        Matrix matrix = new Matrix();

        // setup horizontal flip
        matrix.postScale(-1, 1);

        // recreate the new Bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
    /**
     * Same as flipHorizontal but scales y by -1, mirroring top to bottom with the size kept.
     */
    public static Bitmap flipVertical(Bitmap src, float rotation) {
        // create new matrix object
        Matrix matrix = new Matrix();

        // setup vertical flip
        matrix.postScale(1, -1);

        // recreate the new Bitmap
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_free_crop);

        // Analytics must exist before loadAds, because the load methods log through it straight
        // away.
        analytics = FirebaseAnalytics.getInstance(this);
        loadAds();

        MyApplication.loadFbBanner(this, (FrameLayout) findViewById(R.id.fbBanner));

        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("uri_img")) {
            imageUri = Uri.parse(bundle.getString("uri_img"));
        } else {
            Toast.makeText(this, "Null ...", Toast.LENGTH_SHORT).show();
        }

        // try-with-resources closes the stream. An IOException, including a missing file, shows a
        // toast and finishes before any view is set up.
        try (InputStream imageStream = getContentResolver().openInputStream(imageUri)) {
            ImageHolder.originalBitmap = BitmapFactory.decodeStream(imageStream);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Can't open the image", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The decoded image is also kept in the static ImageHolder.originalBitmap; the working
        // bitmap below is then rescaled and transformed separately.
        bitmap = ImageHolder.originalBitmap;

        initViews();

        imageWidth=bitmap.getWidth();
        imageHeight=bitmap.getHeight();

        /** Get Screen size **/
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        /** Get density here **/
        float density = getResources().getDisplayMetrics().density;



        // Limits the fitted size to the screen width less one dp worth of pixels and the screen
        // height less 60 dp. On a 1080x1920 screen at density 3 this gives 1077x1740.
        int width = screenWidth - (int) density;
        int height = screenHeight - (int) (60 * density);

        /**
         * Fit to ImageView
         **/
        if (imageWidth < width && imageHeight < height) {
            // Grows by 10% per step, checking before each multiply, so the last step can pass the
            // limits. A 400x300 image on the screen above goes 400, 440, ..., 1032, then 1135, and
            // ends at 1135x849.
            while (imageWidth < (width - 20) && imageHeight < height) {

                imageWidth = (int) (1.1 * imageWidth);
                imageHeight = (int) (1.1 * imageHeight);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        } else {
            // Shrinks by 10% per step until both sides fit. This branch also catches images
            // smaller on only one side, and integer truncation at each step can drift the aspect
            // ratio slightly.
            while (imageWidth > width || imageHeight > height) {
                imageWidth = (int) (.90 * imageWidth);
                imageHeight = (int) (.90 * imageHeight);
                System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, imageWidth, imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight" + imageHeight);
        }
        // The first crop view is built only after the bitmap reaches its final fitted size.
        updateCropView();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
