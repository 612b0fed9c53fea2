/*
 * Runs a background-erasing screen. It takes the static currentBitmap, scales it into mainLayout
 * and stacks two EraseView layers there: the top one takes edits, and the lower one is shown only
 * in restore mode. Toolbar taps go through onClick, which recolours the buttons, picks an
 * EraseView mode, shows the matching seek panel and hands touch either to the eraser or to a zoom
 * listener. The seek bars feed offset, radius and threshold into the top view. Saving trims the
 * result to its visible pixels, then either returns it to the caller or writes a PNG to the cache
 * and opens EditActivity; Facebook or AdMob interstitials are loaded in onCreate and shown after
 * that launch.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import display.ImageHolder;
import display.ScreenUtils;
import touch.ZoomTouchListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass.LauncherActivity;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass.MyApplication;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.views.EraseView;

public class EraseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static so the picture outlives this activity: initEditor reads it as the image to edit, and
     * the save handler replaces it with the trimmed result, so it holds that result whenever this
     * screen finishes through a save.
     */
    public static Bitmap currentBitmap;
    private ImageView zoomIcon;
    private ImageView autoIcon;
    private ImageView manualIcon;
    private ImageView backIcon;
    private ImageView saveIcon;
    public LinearLayout manualButton;
    public LinearLayout autoButton;
    private LinearLayout offsetSeekLayout;
    public LinearLayout zoomButton;
    public LinearLayout restoreButton;
    /**
     * Panel holding the threshold bar, toggled by the auto button.
     */
    private LinearLayout thresholdSeekLayout;
    private ImageView redoIcon;
    /**
     * Both offset bars share one listener, so moving either one sets the same eraseView offset;
     * auto mode syncs the second bar, and manual and restore modes sync the first.
     */
    private SeekBar offsetSeekBar;
    private SeekBar secondOffsetSeekBar;
    private SeekBar radiusSeekBar;
    private SeekBar thresholdSeekBar;
    private ImageView restoreIcon;
    private TextView manualText;
    private TextView autoText;
    private TextView restoreText;
    private TextView zoomText;
    /**
     * The editable layer, drawn above restoreView because it is added to mainLayout second. It is
     * static, so seek-bar listeners and the save handler use whichever instance initEditor last
     * created.
     */
    public static EraseView eraseView;
    /**
     * Lower layer, put in mode 5 with touch disabled; it is made visible only while restore mode
     * is active.
     */
    public static EraseView restoreView;
    /**
     * True when the intent carries the fromEdit extra; saving then returns RESULT_OK instead of
     * writing a file and opening EditActivity.
     */
    private boolean fromEdit;
    /**
     * Shown while the delayed save runs and dismissed on both the success and failure paths.
     */
    public ProgressDialog progressDialog;
    private RelativeLayout mainLayout;
    private FrameLayout adMobContainer;
    private ImageView undoIcon;
    private FrameLayout bottomLayer;


    // Crops the bitmap to the bounds of its non-transparent pixels.
    public static Bitmap trimBitmap(Bitmap bitmap) {
        // Visits every pixel column by column and notes the smallest left and top index and the
        // smallest right and bottom margin of any pixel whose ARGB value is not Color.TRANSPARENT
        // (0). Example: a 4x3 bitmap whose only such pixels are (1,1) and (2,1) gives left 1,
        // right margin 4-2-1=1, top 1 and bottom margin 3-1-1=1, so the crop is 2 wide and 1 high,
        // starting at (1,1).
        int imageHeight = bitmap.getHeight();
        int imageWidth = bitmap.getWidth();
        // The bounds start at the full size, so the first qualifying pixel always lowers all four.
        int top = imageHeight;
        int bottomMargin = top;
        int left = imageWidth;
        int rightMargin = left;
        for (int x = 0; x < imageWidth; x++) {
            for (int y = 0; y < imageHeight; y++) {
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    int newLeft = x;
                    if (newLeft < left) {
                        left = newLeft;
                    }
                    int newRightMargin = imageWidth - x - 1;
                    if (newRightMargin < rightMargin) {
                        rightMargin = newRightMargin;
                    }
                    int newTop = y;
                    if (newTop < top) {
                        top = newTop;
                    }
                    int newBottomMargin = imageHeight - y - 1;
                    if (newBottomMargin < bottomMargin) {
                        bottomMargin = newBottomMargin;
                    }
                }
            }
        }
        // left stays at imageWidth only when no pixel qualified, so a fully transparent bitmap
        // comes back unchanged rather than asking createBitmap for a zero width, which it rejects.
        if (left == imageWidth) {
            return bitmap; // nothing left to trim to
        }
        // The width imageWidth - left - rightMargin equals the rightmost hit minus left plus one,
        // and the height works the same way.
        return Bitmap.createBitmap(bitmap, left, top, imageWidth - left - rightMargin, imageHeight - top - bottomMargin);
    }

    private FirebaseAnalytics analytics;
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;

    /**
     * Static flag, set true by the back icon and false on either save path.
     */
    static boolean backPressed;

    /**
     * Creates the AdMob interstitial for the unit id in LauncherActivity.adConfig. Its listener
     * logs a Firebase event on each load and requests a new ad once one is closed, because a shown
     * interstitial cannot be shown again.
     */
    private void initAdMobInterstitial(Context context) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
        adMobInterstitial.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                Bundle params = new Bundle();
                params.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
                analytics.logEvent("AdMobInterLoaded", params);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                loadAdMobInterstitial();
            }
        });
    }

    /**
     * Builds both EraseView layers, puts the scaled picture into the top one and resets the seek
     * bars. It must run after mainLayout is laid out, because the picture is scaled to
     * mainLayout's measured size.
     */
    private void initEditor(Bitmap currentBitmap) {
        eraseView = new EraseView(this);
        restoreView = new EraseView(this);
        // scaleToFit uses mainLayout's width and height, which are zero before layout; that is why
        // initViews defers this call with post.
        eraseView.setImageBitmap(ScreenUtils.scaleToFit(currentBitmap, mainLayout.getWidth(), mainLayout.getHeight()));
        eraseView.setTouchEnabled(false);
        eraseView.setMODE(0);
        eraseView.invalidate();
        // setProgress calls the listeners set in initViews when the value changes. This gives
        // offset 500-300=200, radius 18+10=28 and threshold 20+10=30.
        offsetSeekBar.setProgress(500);
        radiusSeekBar.setProgress(18);
        thresholdSeekBar.setProgress(20);


        RelativeLayout container = (RelativeLayout) findViewById(R.id.main_rel_parent);
        // Holds main_rel_parent at its current measured size.
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(container.getWidth(), container.getHeight());
        // Clears any earlier layers and sets the scale back to 1, so a rebuilt editor starts
        // unzoomed.
        mainLayout.removeAllViews();
        mainLayout.setScaleX(1.0f);
        mainLayout.setScaleY(1.0f);

        // Order matters: restoreView goes in first so eraseView draws on top and gets touches
        // first.
        mainLayout.addView(restoreView);
        mainLayout.addView(eraseView);
        container.setLayoutParams(parms);
        restoreView.setMODE(5);
        restoreView.setTouchEnabled(false);
        eraseView.invalidate();

        // Stays hidden until the restore button shows it.
        restoreView.setVisibility(View.GONE);
    }

    /**
     * Binds the toolbar views and seek bars, makes this activity the click handler, wires the seek
     * listeners and schedules initEditor. onCreate calls it after setContentView, since every
     * lookup needs the inflated layout.
     */
    private void initViews() {
        this.backIcon = (ImageView) findViewById(R.id.iv_Back);
        this.backIcon.setOnClickListener(this);

        this.saveIcon = (ImageView) findViewById(R.id.iv_save);
        this.saveIcon.setOnClickListener(this);

        this.zoomButton = (LinearLayout) findViewById(R.id.iv_Zoom);
        this.zoomButton.setOnClickListener(this);

        this.restoreButton = (LinearLayout) findViewById(R.id.iv_Restore);
        this.restoreButton.setOnClickListener(this);

        this.autoButton = (LinearLayout) findViewById(R.id.iv_Auto);
        this.autoButton.setOnClickListener(this);

        this.manualButton = (LinearLayout) findViewById(R.id.iv_Manual);
        this.manualButton.setOnClickListener(this);


        this.redoIcon = (ImageView) findViewById(R.id.iv_Redo);
        this.redoIcon.setOnClickListener(this);

        this.undoIcon = (ImageView) findViewById(R.id.iv_Undo);
        this.undoIcon.setOnClickListener(this);

        this.offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
        this.radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);

        this.thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        this.secondOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1);


        SeekBar.OnSeekBarChangeListener offsetListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Progress becomes offset by subtracting 300, so progress 300 means offset 0; the
                // mode buttons add 300 back when they sync a bar to the current offset.
                eraseView.setOffset(progress - 300);
                eraseView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };

        secondOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        offsetSeekBar.setOnSeekBarChangeListener(offsetListener);

        this.mainLayout = (RelativeLayout) findViewById(R.id.main_rel);


        // post queues initEditor to run after the pending layout pass, so mainLayout has real
        // dimensions by then.
        this.mainLayout.post(new Runnable() {
            @Override
            public void run() {

                initEditor(currentBitmap);
            }
        });

        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Radius is progress plus 10, so progress 0 still gives a radius of 10.
                eraseView.setRadius(progress + 10);
                eraseView.invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Threshold is progress plus 10, read back from the bar itself.
                eraseView.setThreshold(seekBar.getProgress() + 10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        this.restoreIcon = (ImageView) findViewById(R.id.image_restore);
        this.restoreText = (TextView) findViewById(R.id.ttrestore);
        this.zoomIcon = (ImageView) findViewById(R.id.image_zoom);
        this.zoomText = (TextView) findViewById(R.id.ttzoom);
        this.autoIcon = (ImageView) findViewById(R.id.image_auto);
        this.autoText = (TextView) findViewById(R.id.ttauto);
        this.manualIcon = (ImageView) findViewById(R.id.image_manual);
        this.manualText = (TextView) findViewById(R.id.tt_manual);
        bottomLayer = (FrameLayout) findViewById(R.id.bootmlayer);




        // All four mode buttons start black; onClick paints the active one in colorAccent.
        manualIcon.setColorFilter(getResources().getColor(R.color.black));
        manualText.setTextColor(getResources().getColor(R.color.black));
        autoIcon.setColorFilter(getResources().getColor(R.color.black));
        autoText.setTextColor(getResources().getColor(R.color.black));
        restoreIcon.setColorFilter(getResources().getColor(R.color.black));
        restoreText.setTextColor(getResources().getColor(R.color.black));
        zoomIcon.setColorFilter(getResources().getColor(R.color.black));
        zoomText.setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * Every mode button calls this first, so at most one seek panel is visible afterwards.
     */
    private void hideSeekLayouts() {
        this.offsetSeekLayout.setVisibility(View.GONE);
        this.thresholdSeekLayout.setVisibility(View.GONE);
    }

    /**
     * Starts loading both networks' interstitials up front so either can be shown after a save.
     * The load methods log through analytics, so onCreate sets analytics before calling this.
     */
    private void loadAds() {
        this.createFacebookInterstitial();
        this.loadFacebookInterstitial();

        this.initAdMobInterstitial(this);
        this.loadAdMobInterstitial();
    }

    /**
     * Picks the network from adConfig: Facebook when getIsfbEnable() returns 1, otherwise AdMob.
     * If the chosen ad has not loaded, nothing is shown and the other network is not tried.
     */
    private void showInterstitialAd() {
        if (LauncherActivity.adConfig.getIsfbEnable() == 1) {
            this.showFacebookInterstitial();
        } else {
            this.showAdMobInterstitial();
        }
    }

    private void createFacebookInterstitial() {
        // Builds a new Facebook ad only when none exists or the current one has not loaded, so an
        // ad that is ready is kept.
        if ((this.facebookInterstitial == null) || !this.facebookInterstitial.isAdLoaded()) {
            this.facebookInterstitial = new InterstitialAd(this, LauncherActivity.adConfig.getFbInter());
            this.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Loads the next ad once one is dismissed, so another is ready for a later
                    // save.
                    loadFacebookInterstitial();
                }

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
                public void onLoggingImpression(Ad ad) {
                }
            });
        }
    }

    private void loadFacebookInterstitial() {
        // Skipped while an ad is already loaded, which avoids a second request; the FBInterLoading
        // event is logged before each request.
        if ((this.facebookInterstitial != null) && !this.facebookInterstitial.isAdLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
            this.analytics.logEvent("FBInterLoading", params);
            this.facebookInterstitial.loadAd();
        }
    }

    private void showFacebookInterstitial() {
        // Shows the ad and logs FBInterShow only when it is loaded; otherwise the call does
        // nothing.
        if ((this.facebookInterstitial != null) && this.facebookInterstitial.isAdLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
            this.analytics.logEvent("FBInterShow", params);
            this.facebookInterstitial.show();
        }
    }

    private void loadAdMobInterstitial() {
        // Same guard as the Facebook loader: a request and its AdMobInterLoading event happen only
        // when no ad is loaded yet.
        if ((this.adMobInterstitial != null) && !this.adMobInterstitial.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            this.analytics.logEvent("AdMobInterLoading", params);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            this.adMobInterstitial.loadAd(adRequest);
        }
    }

    private void showAdMobInterstitial() {
        if ((this.adMobInterstitial != null) && this.adMobInterstitial.isLoaded()) {
            Bundle params = new Bundle();
            params.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            this.analytics.logEvent("AdMobInterShow", params);
            this.adMobInterstitial.show();
        }
    }

    /**
     * Request code 1025 is the EditActivity launch from the save handler. When it returns
     * RESULT_OK, this screen also finishes with RESULT_OK to pass the success up; other results
     * leave the user here to keep erasing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK) && (requestCode == 1025)) {
            setResult(RESULT_OK);
            finish();
        }
    }



    /**
     * Each mode case paints its own button colorAccent and the others black, sets the EraseView
     * mode, and decides whether eraseView or mainLayout gets touches. The mode numbers go to
     * EraseView unchanged.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.iv_Auto:
                this.redoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.undoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualText.setTextColor(getResources().getColor(R.color.black));
                this.autoIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.autoText.setTextColor(getResources().getColor(R.color.colorAccent));
                this.restoreIcon.setColorFilter(getResources().getColor(R.color.black));
                this.restoreText.setTextColor(getResources().getColor(R.color.black));
                this.zoomIcon.setColorFilter(getResources().getColor(R.color.black));
                this.zoomText.setTextColor(getResources().getColor(R.color.black));
                hideSeekLayouts();
                restoreView.setVisibility(View.GONE);
                // Syncs the second offset bar to the current offset. The shared listener writes
                // progress-300 back, so the offset keeps its value.
                this.secondOffsetSeekBar.setProgress(eraseView.getOffset() + 300);
                if (this.thresholdSeekLayout.getVisibility() == View.GONE) {
                    this.thresholdSeekLayout.setVisibility(View.VISIBLE);
                } else {
                    this.thresholdSeekLayout.setVisibility(View.GONE);
                }
                // Gives touches to eraseView and removes mainLayout's zoom listener, so gestures
                // edit rather than pan or scale.
                eraseView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                eraseView.setMODE(2);
                eraseView.invalidate();
                break;

            case R.id.iv_Back:
                hideSeekLayouts();
                restoreView.setVisibility(View.GONE);
                // Sets the static flag before the normal back handling.
                backPressed = true;
                onBackPressed();
                break;

            case R.id.iv_Manual:
                hideSeekLayouts();
                this.redoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.undoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.manualText.setTextColor(getResources().getColor(R.color.colorAccent));
                this.autoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.autoText.setTextColor(getResources().getColor(R.color.black));
                this.restoreIcon.setColorFilter(getResources().getColor(R.color.black));
                this.restoreText.setTextColor(getResources().getColor(R.color.black));
                this.zoomIcon.setColorFilter(getResources().getColor(R.color.black));
                this.zoomText.setTextColor(getResources().getColor(R.color.black));
                restoreView.setVisibility(View.GONE);
                // Manual mode syncs the first offset bar, the one the restore case also uses.
                this.offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                eraseView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                eraseView.setMODE(1);
                eraseView.invalidate();
                if (this.offsetSeekLayout.getVisibility() == View.GONE) {
                    this.offsetSeekLayout.setVisibility(View.VISIBLE);
                } else {
                    this.offsetSeekLayout.setVisibility(View.GONE);
                }
                break;

            case R.id.iv_Zoom:
                this.redoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.undoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualText.setTextColor(getResources().getColor(R.color.black));
                this.autoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.autoText.setTextColor(getResources().getColor(R.color.black));
                this.restoreIcon.setColorFilter(getResources().getColor(R.color.black));
                this.restoreText.setTextColor(getResources().getColor(R.color.black));
                this.zoomIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.zoomText.setTextColor(getResources().getColor(R.color.colorAccent));
                hideSeekLayouts();
                restoreView.setVisibility(View.GONE);
                // Zoom is the reverse of the editing modes: eraseView ignores touches and a new
                // ZoomTouchListener on mainLayout takes the gestures.
                eraseView.setTouchEnabled(false);
                mainLayout.setOnTouchListener(new ZoomTouchListener());
                eraseView.setMODE(0);
                eraseView.invalidate();
                break;

            case R.id.iv_Undo:
                this.redoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.undoIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.manualIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualText.setTextColor(getResources().getColor(R.color.black));
                this.autoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.autoText.setTextColor(getResources().getColor(R.color.black));
                this.restoreIcon.setColorFilter(getResources().getColor(R.color.black));
                this.restoreText.setTextColor(getResources().getColor(R.color.black));
                this.zoomIcon.setColorFilter(getResources().getColor(R.color.black));
                this.zoomText.setTextColor(getResources().getColor(R.color.black));

                // Shows a non-cancelable dialog, posts undo to the UI thread because only that
                // thread may change views, keeps the dialog up for about 500 ms from a worker
                // thread, then dismisses it.
                final ProgressDialog undoDialog = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                undoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eraseView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        undoDialog.dismiss();
                    }
                }).start();
                break;

            case R.id.iv_Redo:
                this.redoIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.undoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualText.setTextColor(getResources().getColor(R.color.black));
                this.autoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.autoText.setTextColor(getResources().getColor(R.color.black));
                this.restoreIcon.setColorFilter(getResources().getColor(R.color.black));
                this.restoreText.setTextColor(getResources().getColor(R.color.black));
                this.zoomIcon.setColorFilter(getResources().getColor(R.color.black));
                this.zoomText.setTextColor(getResources().getColor(R.color.black));
                // Same flow as undo, calling redo instead.
                final ProgressDialog redoDialog = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoDialog.setCancelable(false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    eraseView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoDialog.dismiss();
                    }
                }).start();
                break;

            case R.id.iv_Restore:
                this.redoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.undoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualIcon.setColorFilter(getResources().getColor(R.color.black));
                this.manualText.setTextColor(getResources().getColor(R.color.black));
                this.autoIcon.setColorFilter(getResources().getColor(R.color.black));
                this.autoText.setTextColor(getResources().getColor(R.color.black));
                this.restoreIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                this.restoreText.setTextColor(getResources().getColor(R.color.colorAccent));
                this.zoomIcon.setColorFilter(getResources().getColor(R.color.black));
                this.zoomText.setTextColor(getResources().getColor(R.color.black));
                hideSeekLayouts();
                // Restore mode shows restoreView under the eraser and syncs the first offset bar
                // to the current offset.
                restoreView.setVisibility(View.VISIBLE);
                this.offsetSeekBar.setProgress(eraseView.getOffset() + 300);
                if (this.offsetSeekLayout.getVisibility() == View.GONE) {
                    this.offsetSeekLayout.setVisibility(View.VISIBLE);
                } else {
                    this.offsetSeekLayout.setVisibility(View.GONE);
                }
                eraseView.setTouchEnabled(true);
                mainLayout.setOnTouchListener(null);
                eraseView.setMODE(4);
                eraseView.invalidate();
                break;

            case R.id.iv_save:
                // The non-cancelable dialog blocks input while the save waits 7000 ms on a Handler
                // created on the main thread, so the save work runs on the UI thread.
                this.progressDialog = ProgressDialog.show(this, "Please Wait", "Image is saving");
                this.progressDialog.setCancelable(false);


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        hideSeekLayouts();
                        // Takes the finished bitmap from eraseView and trims it to its visible
                        // pixels before either path uses it.
                        currentBitmap = eraseView.getFinalBitmap();
                        File outputFile;
                        currentBitmap = trimBitmap(currentBitmap);

                        if (!fromEdit) {
                            // Writes into the app cache dir under ImageHolder.fileName, replacing
                            // any file of that name; this Uri is what EditActivity receives.
                            outputFile = new File(EraseActivity.this.getCacheDir(), ImageHolder.fileName);

                            try (FileOutputStream fileOutput = new FileOutputStream(outputFile)) {
                                // Compresses to PNG in memory first, then writes the bytes out;
                                // PNG is lossless, so the quality of 100 has no effect.
                                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                currentBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                                fileOutput.write(bytes.toByteArray());
                                fileOutput.flush();
                            } catch (Exception e) {
                                // On a write failure the dialog closes, a toast reports it and the
                                // editor is not opened; the trimmed bitmap stays in currentBitmap.
                                e.printStackTrace();
                                progressDialog.dismiss();
                                Toast.makeText(EraseActivity.this, "Image is not saved", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            restoreView.setVisibility(View.GONE);
                            backPressed = false;
                            progressDialog.dismiss();
                            // Request code 1025 is what onActivityResult checks. The interstitial
                            // is shown right after the editor is launched.
                            startActivityForResult(new Intent(EraseActivity.this, EditActivity.class).setData(Uri.fromFile(outputFile)), 1025);
                            showInterstitialAd();
                        } else {
                            // When opened from the editor, no file is written: the trimmed bitmap
                            // is left in currentBitmap and the screen finishes with RESULT_OK.
                            restoreView.setVisibility(View.GONE);
                            backPressed = false;
                            progressDialog.dismiss();
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, 7000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the platform throws; the
        // fullscreen flags are also set before the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );


        setContentView(R.layout.activity_erase);


        // analytics is assigned before loadAds, because every load call logs an event through it.
        this.analytics = FirebaseAnalytics.getInstance(this);
        loadAds();

        adMobContainer = (FrameLayout) findViewById(R.id.adMobView);
        // Loads a banner into the adMobView container.
        MyApplication.loadBanner(this, adMobContainer);

        // Get passed param
         fromEdit = getIntent().getBooleanExtra("fromEdit", false);


        // Runs last, after fromEdit is read and the layout is set, because it looks up views and
        // schedules initEditor.
        initViews();
    }
}
