/*
 * Runs the photo editing screen, where the captured photo is layered inside one FrameLayout
 * (ll_main) under user-placed stickers and text stickers, with a blurred copy of the photo,
 * adjustable margins around it and a faint overlay. The layout is then flattened into a JPEG on
 * external storage. initViews wires each toolbar button to onClick, which shows one tool panel at
 * a time. The sticker path and the text dialog path each build a StickerView, add it to ll_main
 * and mStickers, and route selection through mCurrentView, so that the previously selected sticker
 * leaves edit mode. Saving draws ll_main into finalBitmap and passes it to saveBitmap, which sets
 * savedPath or nulls it on failure. It then opens the preview screen with request code 1025 and
 * shows an interstitial from whichever ad provider adConfig enables.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;

import adapters.ColorAdapter;
import adapters.FontAdapter;
import adapters.StickerAdapter;
import adapters.ThemeAdapter;

import listeners.DeselectListener;
import models.OverlayItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.grantland.widget.AutofitTextView;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass.LauncherActivity;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.views.BlurHelper;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.views.HorizontalListView;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.views.StickerView;

public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Absolute path of the JPEG written by the last save, or null when that write threw. It is
     * public static, so it outlives this activity instance and other classes can reach it.
     */
    public static String savedPath;
    /**
     * The ll_main rendering from the last save; saveBitmap returns the same bitmap it was given,
     * so this is the image that was written.
     */
    public static Bitmap finalBitmap;
    private ImageView back, mainImage, blurImage, overlayImage;
    private ImageView save;
    private LinearLayout blur, sticker, text, overlay, ratio;
    private LinearLayout blurPanel, ratioPanel, overlayPanel;
    private FrameLayout ll_main;
    private TextView title;
    private HorizontalListView stickerList;
    private StickerAdapter adapter;
    private ArrayList<Integer> stickerImagesList = new ArrayList<>();
    /**
     * The sticker currently in edit mode, or null until the first sticker is added. Each selection
     * path turns the old one off before turning the new one on.
     */
    private StickerView mCurrentView;
    /**
     * Filled by loadOverlaysList, where index 0 is the entry that clears the overlay.
     */
    private ArrayList<OverlayItem> overlayitem;

    private HorizontalListView overlayList;


    /**
     * Shared by every captureView call, so each capture replaces the bitmap and canvas left by the
     * previous one.
     */
    public static Bitmap snapshotBitmap;
    public static Canvas snapshotCanvas;
    private ThemeAdapter overlayAdapter;
    private SeekBar seekbar_overlay, seekbar_blur, seekbar_ratio;
    private RecyclerView listTextFont;
    /**
     * Sticker and text-sticker views in the order this list tracks; onTop moves an entry to the
     * end of this list.
     */
    private ArrayList<View> mStickers = new ArrayList<>();
    private Dialog dialog;
    private EditText edtext;
    private AutofitTextView afltext;
    private ImageView ivchangetext;
    private ImageView ivchangefont;
    private ImageView ivchangecolor;
    private ImageView ivcircle;
    private ImageView ivalign;
    private ImageView close;
    private ImageView done;
    /**
     * Asset-relative font paths, each prefixed with "fonts/" by loadFonts so
     * Typeface.createFromAsset can open them directly.
     */
    private String[] fontsName;
    /**
     * Together with text_color and text_font_path, this records the last non-empty value
     * applyTextStyle applied.
     */
    private String text_value;
    private String text_color;
    private String text_font_path;
    private Bitmap textBitmap;

    /**
     * Takes the selected sticker out of edit mode. It runs on background taps and before every
     * toolbar action, so no sticker is still being edited when a panel opens or ll_main is drawn
     * for saving.
     */
    DeselectListener deselectListener = new DeselectListener() {

        @Override
        public void onDeselect() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
        }
    };

    private InterstitialAd fbInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private FirebaseAnalytics mFirebaseAnalytics;


    /* Converting dp to pxl */
    private int dpToPx(int dp, DisplayMetrics displayMetrics) {
        // applyTextStyle multiplies dp by the screen density before rounding: at density 2.0, 10
        // dp gives 20 px; at density 1.5, 5 dp gives 7.5, which rounds to 8 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    /**
     * Renders a view to a new ARGB_8888 bitmap. A view with no measured height, such as a freshly
     * created ImageView that was never attached, is measured at its natural size and laid out at
     * the origin first. Otherwise its current size and position are used. Bitmap.createBitmap
     * throws if the resulting width or height is 0.
     */
    public static Bitmap captureView(View view) {
        if (view.getMeasuredHeight() <= 0) {
            // UNSPECIFIED with size 0 lets the view report its own preferred size; for an
            // ImageView holding a bitmap, that comes from the bitmap's dimensions.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            snapshotBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            snapshotCanvas = new Canvas(snapshotBitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        } else {
            snapshotBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            snapshotCanvas = new Canvas(snapshotBitmap);
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        view.draw(snapshotCanvas);
        return snapshotBitmap;
    }

    /**
     * Only creates the AdMob interstitial and attaches its listener; the actual load request is
     * made by requestAdMobInterstitial.
     */
    private void loadAdMobInterstitial(Context ctx) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(ctx);
        adMobInterstitial.setAdUnitId(LauncherActivity.adConfig.getAdMobInter());
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
                mFirebaseAnalytics.logEvent("AdMobInterLoaded", bundle);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Requesting again once the ad is closed gets a fresh ad ready for the next save.
                requestAdMobInterstitial();
            }
        });
    }

    /**
     * Replaces the view's layout params with new MATCH_PARENT by WRAP_CONTENT FrameLayout params
     * on every call, so any gravity or size set in the layout XML no longer applies. For example,
     * 20 dp margins at density 2 become 40 px on each side.
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        DisplayMetrics d = view.getResources().getDisplayMetrics();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(dpToPx(left, d), dpToPx(top, d),
                dpToPx(right, d), dpToPx(bottom, d));
        view.setLayoutParams(params);

    }

    /**
     * An empty string for any argument means "leave that property unchanged", which lets the font
     * picker pass only a font and the color picker pass only a color. A null argument would throw
     * on equals.
     */
    private void applyTextStyle(String textcolor, String textfont, String text) {

        if (!text.equals("")) {
            afltext.setText(text);
            edtext.setText(text);
            text_value = text;
        }


        if (!textcolor.equals("")) {
            // Color.parseColor throws IllegalArgumentException for a string it can't parse; the
            // palette entries are all in #rrggbb form.
            afltext.setTextColor(Color.parseColor(textcolor));
            text_color = textcolor;

        }

        if (!textfont.equals("")) {
            afltext.setTypeface(Typeface.createFromAsset(getAssets(), textfont));
            text_font_path = textfont;
        }
    }

    /**
     * Makes the given sticker the only one in edit mode: the old selection is switched off before
     * the field is replaced.
     */
    private void setActiveSticker(StickerView mCurrentView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = mCurrentView;
        mCurrentView.setInEdit(true);
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to <external
     * storage>/<app_name>/yyyyMMdd_HHmmss.jpeg and returns the same bitmap unchanged. savedPath is
     * set before the write and reset to null on any exception, so callers test savedPath to learn
     * whether the file was written. Two saves within the same second produce the same file name.
     */
    private Bitmap saveBitmap(Bitmap snap) {

        File myDir = Environment.getExternalStorageDirectory();
        // have the object build the directory structure, if needed.
        File newDir = new File(myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        // The result of mkdirs is not checked; if the folder can't be created, the
        // FileOutputStream constructor throws and the catch clears savedPath.
        newDir.mkdirs();
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        // create a File object for the output file
        File file = new File(newDir, fileName);
        file.renameTo(file);
        String imgpath = "file://" + myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;
        savedPath = myDir.getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fileName;

        try (OutputStream fos = new FileOutputStream(file)) {
            // A false return from compress is turned into an IOException so that it takes the same
            // failure path and clears savedPath.
            if (!snap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                throw new IOException("JPEG not written: " + file);
            }
            fos.flush();

            // Sent only after a successful write, asking the media scanner to index the new file
            // so it shows up in the gallery.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imgpath)));
        } catch (Exception e) {
            e.printStackTrace();
            savedPath = null;
        }
        return snap;
    }

    /**
     * Draws the view at its current laid-out size; it needs a view that has already been laid out
     * with a non-zero width and height.
     */
    private Bitmap viewToBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void selectSticker(StickerView mCurrentView) {
        if (this.mCurrentView != null) {
            this.mCurrentView.setInEdit(false);
        }
        this.mCurrentView = mCurrentView;
        mCurrentView.setInEdit(true);

    }

    /**
     * Adds a sticker built from a drawable resource id taken from stickerImagesList. The listener
     * closures capture this exact StickerView, so onDelete removes the right instance from both
     * mStickers and ll_main.
     */
    private void addSticker(int i) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(i);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onDelete() {
                mStickers.remove(sticker);
                ll_main.removeView(sticker);
            }

            @Override
            public void onEdit(StickerView mCurrentView) {
                // mCurrentView is already non-null here, because addSticker calls setActiveSticker
                // before the user can touch the new sticker.
                ImageEditActivity.this.mCurrentView.setInEdit(false);
                ImageEditActivity.this.mCurrentView = mCurrentView;
                ImageEditActivity.this.mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView mCurrentView) {
                // A sticker that is already last is left alone; any other is moved to the end. For
                // example, [A, B, C] with onTop(A) finds index 0, which is not 2, removes A and
                // appends it, giving [B, C, A].
                int removeindex = mStickers.indexOf(mCurrentView);
                if (removeindex == mStickers.size() - 1) {
                    return;
                }
                View removeview = mStickers.remove(removeindex);
                mStickers.add(mStickers.size(), removeview);
            }
        });
        ll_main.addView(sticker);
        mStickers.add(sticker);
        setActiveSticker(sticker);

    }

    /**
     * Reads EditActivity.capturedBitmap, so that static must be set before this screen starts. The
     * blurred backdrop starts at radius 25, while the blur seek bar later uses 10 plus its
     * progress.
     */
    private void initViews() {
        Typeface tf = Typeface.createFromAsset(this.getAssets(), "TCM_____.TTF");

        title = (TextView) findViewById(R.id.title);
        title.setTypeface(tf);
        back = (ImageView) findViewById(R.id.iv_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        save = (ImageView) findViewById(R.id.iv_save);
        save.setOnClickListener(this);
        ll_main = (FrameLayout) findViewById(R.id.ll_main);
        ll_main.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deselectListener.onDeselect();
            }
        });
        mainImage = (ImageView) findViewById(R.id.iv_main);
        mainImage.setImageBitmap(EditActivity.capturedBitmap);
        blurImage = (ImageView) findViewById(R.id.iv_blurimg);
        blurImage.setImageBitmap(BlurHelper.blur(EditActivity.capturedBitmap, 25, false));
        overlayImage = (ImageView) findViewById(R.id.iv_overlayimage);

        sticker = (LinearLayout) findViewById(R.id.iv_sticker);
        sticker.setOnClickListener(this);
        overlay = (LinearLayout) findViewById(R.id.iv_overlay);
        overlay.setOnClickListener(this);
        overlayPanel = (LinearLayout) findViewById(R.id.ll_overlay);

        overlayList = (HorizontalListView) findViewById(R.id.hlv_overlay);

        text = (LinearLayout) findViewById(R.id.iv_text);
        text.setOnClickListener(this);
        blur = (LinearLayout) findViewById(R.id.iv_blur);
        blur.setOnClickListener(this);
        blurPanel = (LinearLayout) findViewById(R.id.ll_blur);
        ratio = (LinearLayout) findViewById(R.id.iv_ratio);
        ratio.setOnClickListener(this);
        ratioPanel = (LinearLayout) findViewById(R.id.ll_ration);

        // Must run before the adapter is built, because StickerAdapter receives this list.
        loadStickersList();
        stickerList = (HorizontalListView) findViewById(R.id.hlv_sticker);
        adapter = new StickerAdapter(ImageEditActivity.this, stickerImagesList);
        stickerList.setAdapter(adapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addSticker(stickerImagesList.get(position));
            }
        });

        // Creates overlayitem, so it must run before ThemeAdapter is constructed with it.
        loadOverlaysList();
        overlayAdapter = new ThemeAdapter(this, overlayitem);
        overlayList.setAdapter(overlayAdapter);
        overlayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int overlay_id = overlayitem.get(position).getOverlayId();

                // Position 0 clears the overlay. Any other choice sets the overlay's opacity back
                // to 30 on the 0–255 scale of ImageView.setAlpha(int), whatever the seek bar
                // currently shows.
                if (position == 0) {
                    overlayImage.setImageDrawable(null);
                } else {
                    overlayImage.setImageDrawable(getResources().getDrawable(overlay_id));
                    overlayImage.setAlpha(30);
                }
            }
        });

        seekbar_overlay = (SeekBar) findViewById(R.id.seek_overlay);
        seekbar_overlay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                // Seek-bar progress is passed straight to the same 0–255 alpha used when an
                // overlay is picked.
                overlayImage.setAlpha(progress);

            }
        });
        seekbar_blur = (SeekBar) findViewById(R.id.seek_blur);
        seekbar_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last progress value, so the full-size blur is computed once when the drag
            // ends instead of on every step. For example, progress 5 gives a radius of 15.
            int progrs;

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                blurImage.setImageBitmap(BlurHelper.blur(EditActivity.capturedBitmap, 10 + progrs, false));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progrs = progress;

            }
        });

        seekbar_ratio = (SeekBar) findViewById(R.id.seek_ratio);
        seekbar_ratio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                // The same progress value becomes the margin in dp on all four sides, shrinking
                // the photo inside ll_main as it grows.
                setViewMargins(mainImage, progress, progress, progress, progress);
            }
        });
    }

    private void loadStickersList() {
        // Clearing first keeps repeated calls from duplicating entries.
        stickerImagesList.clear();
        stickerImagesList.add(R.drawable.s1);
        stickerImagesList.add(R.drawable.s2);
        stickerImagesList.add(R.drawable.s3);
        stickerImagesList.add(R.drawable.s4);
        stickerImagesList.add(R.drawable.s5);
        stickerImagesList.add(R.drawable.s6);
        stickerImagesList.add(R.drawable.s7);
        stickerImagesList.add(R.drawable.s8);
        stickerImagesList.add(R.drawable.s9);
        stickerImagesList.add(R.drawable.s10);
        stickerImagesList.add(R.drawable.s11);
        stickerImagesList.add(R.drawable.s12);
        stickerImagesList.add(R.drawable.s13);
        stickerImagesList.add(R.drawable.s14);
        stickerImagesList.add(R.drawable.s15);
        stickerImagesList.add(R.drawable.s16);
        stickerImagesList.add(R.drawable.s17);
        stickerImagesList.add(R.drawable.s18);
    }

    private void loadOverlaysList() {
        overlayitem = new ArrayList<>();
        overlayitem.add(new OverlayItem(R.drawable.block, R.drawable.block));
        overlayitem.add(new OverlayItem(R.drawable.a1, R.drawable.a1));
        overlayitem.add(new OverlayItem(R.drawable.a2, R.drawable.a2));
        overlayitem.add(new OverlayItem(R.drawable.a3, R.drawable.a3));
        overlayitem.add(new OverlayItem(R.drawable.a4, R.drawable.a4));
        overlayitem.add(new OverlayItem(R.drawable.a5, R.drawable.a5));
        overlayitem.add(new OverlayItem(R.drawable.a6, R.drawable.a6));
        overlayitem.add(new OverlayItem(R.drawable.a7, R.drawable.a7));
        overlayitem.add(new OverlayItem(R.drawable.a8, R.drawable.a8));
        overlayitem.add(new OverlayItem(R.drawable.a9, R.drawable.a9));
        overlayitem.add(new OverlayItem(R.drawable.a10, R.drawable.a10));
        overlayitem.add(new OverlayItem(R.drawable.a11, R.drawable.a11));
        overlayitem.add(new OverlayItem(R.drawable.a12, R.drawable.a12));
        overlayitem.add(new OverlayItem(R.drawable.a13, R.drawable.a13));
        overlayitem.add(new OverlayItem(R.drawable.a14, R.drawable.a14));
        overlayitem.add(new OverlayItem(R.drawable.a15, R.drawable.a15));
        overlayitem.add(new OverlayItem(R.drawable.a16, R.drawable.a16));
        overlayitem.add(new OverlayItem(R.drawable.a17, R.drawable.a17));
        overlayitem.add(new OverlayItem(R.drawable.a18, R.drawable.a18));
        overlayitem.add(new OverlayItem(R.drawable.a19, R.drawable.a19));
        overlayitem.add(new OverlayItem(R.drawable.a20, R.drawable.a20));
    }

    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Lists assets/fonts on every font-button tap and builds a new FontAdapter each time. If
     * listing throws, fontsName keeps its previous value; if it is still null, no adapter is set.
     */
    private void loadFonts() {
        try {
            fontsName = getAssets().list("fonts");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (this.fontsName != null) {
            for (int i = 0; i < this.fontsName.length; i++) {
                this.fontsName[i] = "fonts/" + this.fontsName[i];
            }
            FontAdapter adapter = new FontAdapter(this.fontsName, this);
            listTextFont.setAdapter(adapter);
            adapter.setFontSelectListener(new FontAdapter.FontSelectListener() {
                @Override
                public void onFontSelected(View v, String src) {
                    applyTextStyle("", src, "");
                }
            });
        }
    }

    /**
     * Builds a fresh dialog on each call and rebinds edtext and afltext to its views, so
     * applyTextStyle always acts on the newest dialog. The font and color pickers take turns in
     * the one RecyclerView by swapping adapters. Done turns the styled preview into a cropped
     * bitmap wrapped in a StickerView.
     */
    private void showTextDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.text_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        edtext = (EditText) dialog.findViewById(R.id.edtext);
        afltext = (AutofitTextView) dialog.findViewById(R.id.afltext);


        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        edtext.setTypeface(custom_font);

        edtext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors each edit into the auto-fitting preview, which is the view later
                // rasterized.
                afltext.setText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listTextFont = (RecyclerView) dialog.findViewById(R.id.rvtext);
        listTextFont.setHasFixedSize(true);
        listTextFont.setLayoutFrozen(true);
        // Four columns for both the font grid and the color grid.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        mLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        listTextFont.setLayoutManager(mLayoutManager);

        ivchangetext = (ImageView) dialog.findViewById(R.id.ivchangetext);
        ivchangetext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtext, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        ivchangefont = (ImageView) dialog.findViewById(R.id.ivchangefont);
        ivchangefont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                listTextFont.setVisibility(View.VISIBLE);
                loadFonts();
            }
        });
        ivchangecolor = (ImageView) dialog.findViewById(R.id.ivchangecolor);
        ivchangecolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                ColorAdapter adapter = new ColorAdapter(colorPalette, ImageEditActivity.this);
                listTextFont.setAdapter(adapter);
                adapter.setColorSelectListener(new ColorAdapter.ColorSelectListener() {
                    @Override
                    public void onColorSelected(View v, String color) {
                        applyTextStyle(color, "", "");
                    }
                });
            }
        });
        ivcircle = (ImageView) dialog.findViewById(R.id.ivcircle);
        // Tag 0 means no shadow and tag 1 means shadow on. The Integer tags compare through equals
        // against autoboxed int literals.
        ivcircle.setTag(0);
        ivcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivcircle.getTag().equals(0)) {
                    ivcircle.setImageResource(R.drawable.iccirclepressed);
                    ivcircle.setTag(1);
                    // A white shadow with blur radius 1.6, offset 4 px right and 4 px down; the
                    // else branch removes it with radius 0.
                    afltext.setShadowLayer(1.6f, 4, 4, Color.WHITE);
                } else if (ivcircle.getTag().equals(1)) {
                    ivcircle.setTag(0);
                    ivcircle.setImageResource(R.drawable.iccircle);
                    afltext.setShadowLayer(0, 0, 0, Color.WHITE);
                }

            }
        });
        ivalign = (ImageView) dialog.findViewById(R.id.ivalign);
        // The tag cycles 1 → 2 → 3 → 1, and each click applies left, right or center gravity in
        // turn.
        ivalign.setTag(1);
        ivalign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ivalign.getTag().equals(1)) {
                    afltext.setGravity(Gravity.LEFT);
                    ivalign.setImageResource(R.drawable.icalignleft);
                    ivalign.setTag(2);
                } else if (ivalign.getTag().equals(2)) {
                    afltext.setGravity(Gravity.RIGHT);
                    ivalign.setImageResource(R.drawable.icalignright);
                    ivalign.setTag(3);
                } else if (ivalign.getTag().equals(3)) {
                    afltext.setGravity(Gravity.CENTER);
                    ivalign.setImageResource(R.drawable.iccentertextalignment);
                    ivalign.setTag(1);
                }

            }
        });
        close = (ImageView) dialog.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        done = (ImageView) dialog.findViewById(R.id.done);
        // Enabling the drawing cache lets buildDrawingCache produce the preview bitmap in the Done
        // handler.
        afltext.setDrawingCacheEnabled(true);
        done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty text only shows a toast and leaves the dialog open.
                if (!afltext.getText().toString().isEmpty()) {
                    ImageView imageView = new ImageView(ImageEditActivity.this);
                    afltext.buildDrawingCache();
                    // The cached bitmap is placed in a new, unattached ImageView. captureView then
                    // measures it from zero to the bitmap's size, and cropToContent trims the
                    // fully transparent rows and columns around the text.
                    imageView.setImageBitmap(afltext.getDrawingCache());
                    textBitmap = captureView(imageView);
                    textBitmap = cropToContent(textBitmap);
                    afltext.setDrawingCacheEnabled(false);
                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(edtext.getWindowToken(), 0);
                    ImageEditActivity.this.setResult(RESULT_OK);
                    dialog.dismiss();
                    final StickerView sticker = new StickerView(ImageEditActivity.this);
                    sticker.setBitmap(textBitmap);
                    // Full-size, centered params for the text sticker, unlike addSticker, which
                    // adds its sticker with default params.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);

                    ll_main.addView(sticker, layoutParams);
                    mStickers.add(sticker);
                    sticker.setInEdit(true);
                    // Clears the previously selected sticker and records this one as mCurrentView.
                    selectSticker(sticker);

                    sticker.setOperationListener(new StickerView.StickerOperationListener() {
                        @Override
                        public void onDelete() {
                            mStickers.remove(sticker);
                            ll_main.removeView(sticker);
                        }

                        @Override
                        public void onEdit(StickerView mCurrentView) {
                            ImageEditActivity.this.mCurrentView.setInEdit(false);
                            ImageEditActivity.this.mCurrentView = mCurrentView;
                            ImageEditActivity.this.mCurrentView.setInEdit(true);

                        }

                        @Override
                        public void onTop(StickerView mCurrentView) {
                            int removeindex = mStickers.indexOf(mCurrentView);
                            if (removeindex == mStickers.size() - 1) {
                                return;
                            }
                            View removeview = mStickers.remove(removeindex);
                            mStickers.add(mStickers.size(), removeview);
                        }
                    });

                } else {
                    Toast.makeText(ImageEditActivity.this, "Please Add Text...", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
        // The window is resized after show: the current attributes are copied first so only width
        // and height change, making the dialog fill the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);
    }

    /*For publish ads*/

    private void initAds() {
        // Creation must come before loading, because loadFbInterstitial does nothing while
        // fbInterstitial is null.
        createFbInterstitial();
        loadFbInterstitial();
        loadAdMobInterstitial(this);
        requestAdMobInterstitial();
    }

    /**
     * Chooses the provider from adConfig: 1 selects the Facebook interstitial and anything else
     * selects AdMob. Either show method does nothing if its ad hasn't loaded.
     */
    private void showAd() {
        if (LauncherActivity.adConfig.getIsfbEnable() == 1) {
            showFbInterstitial();
        } else {
            showAdMobInterstitial();
        }
    }

    private void createFbInterstitial() {
        // An instance that already holds a loaded ad is kept, so a ready ad isn't discarded.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            return;
        }
        fbInterstitial = new InterstitialAd(this, LauncherActivity.adConfig.getFbInter());
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Loads the next ad once this one is dismissed, so the following save has one
                // ready.
                loadFbInterstitial();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                Bundle bundle = new Bundle();
                bundle.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
                mFirebaseAnalytics.logEvent("FbInterLoaded", bundle);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadFbInterstitial() {
        // Loads only when an instance exists and it doesn't already hold a loaded ad.
        if (fbInterstitial == null || (fbInterstitial != null && fbInterstitial.isAdLoaded())) {

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
            mFirebaseAnalytics.logEvent("FBInterLoading", bundle);
            fbInterstitial.loadAd();
        }
    }

    private void showFbInterstitial() {
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adConfig.getFbInter());
            mFirebaseAnalytics.logEvent("FBInterShow", bundle);
            fbInterstitial.show();

        }
    }

    private void requestAdMobInterstitial() {
        // Same rule as loadFbInterstitial: request only when the instance exists and isn't already
        // loaded.
        if (adMobInterstitial == null || (adMobInterstitial != null && adMobInterstitial.isLoaded())) {

        } else {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            mFirebaseAnalytics.logEvent("AdMobInterLoading", bundle);
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    private void showAdMobInterstitial() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            Bundle bundle = new Bundle();
            bundle.putString("adid", "" + LauncherActivity.adConfig.getAdMobInter());
            mFirebaseAnalytics.logEvent("AdMobInterShow", bundle);
            adMobInterstitial.show();
        }
    }


    /**
     * Twenty #rrggbb strings that ColorAdapter shows and applyTextStyle passes to
     * Color.parseColor. As a field initializer, it is set when the activity is constructed, before
     * any color button can be tapped.
     */
    private String[] colorPalette = {"#ffffff", "#000000", "#e60012",
            "#499157", "#f44444", "#d38f23", "#0099cc", "#f9d1fa", "#c3e2cc", "#50e3c2", "#f24c4c", "#ffa0f5", "#3ebde0", "#f8d9f7", "#e3ac55", "#00cc9e",
            "#cc5200", "#8b00cc", "#cc008b", "#a3cc00"};

    /* Crops the bitmap to the bounds of its non-transparent pixels, or returns null if there are none */
    Bitmap cropToContent(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        // The bounds start past the opposite edges (top = height, bottom = -1, and the same for
        // left and right), so the first opaque pixel sets all four. If none is found, right < left
        // remains and null is returned.
        int top = height;
        int bottom = -1;
        int left = width;
        int right = -1;
        for (int y = 0; y < bmp.getHeight(); y++) {
            for (int x = 0; x < bmp.getWidth(); x++) {
                // Shifting right 24 and masking with 0xff isolates the alpha byte; any pixel with
                // non-zero alpha counts as content. The scan makes one getPixel call per pixel.
                if ((bmp.getPixel(x, y) >> 24 & 0xff) > 0) {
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
        if (right < left || bottom < top) {
            return null;
        }
        // Width and height are inclusive spans. For example, opaque pixels only at (2,3) and (5,7)
        // give left 2, right 5, top 3 and bottom 7, so a 4 by 5 crop starting at (2,3).
        return Bitmap.createBitmap(bmp, left, top, (right - left) + 1, (bottom - top) + 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1025 is the request code used when the preview is opened after a save; if the preview
        // returns OK, this screen also returns OK and closes.
        if (resultCode == RESULT_OK && requestCode == 1025) {

            this.setResult(RESULT_OK);
            this.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the sticker list or overlay panel. The blur and ratio panels aren't
        // checked, so back with either of them open leaves the screen.
        if (stickerList.getVisibility() == View.VISIBLE || overlayPanel.getVisibility() == View.VISIBLE) {

            stickerList.setVisibility(View.GONE);
            overlayPanel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Each tool button deselects the current sticker, then toggles its own panel and hides the
        // other three. Text and save always hide all four.
        switch (v.getId()) {
            case R.id.iv_sticker:
                deselectListener.onDeselect();
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                    overlayPanel.setVisibility(View.GONE);
                    blurPanel.setVisibility(View.GONE);
                    ratioPanel.setVisibility(View.GONE);

                }
                break;
            case R.id.iv_overlay:
                deselectListener.onDeselect();
                if (overlayPanel.getVisibility() == View.VISIBLE) {
                    overlayPanel.setVisibility(View.GONE);
                } else {
                    overlayPanel.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                    blurPanel.setVisibility(View.GONE);
                    ratioPanel.setVisibility(View.GONE);

                }
                break;
            case R.id.iv_blur:
                deselectListener.onDeselect();
                if (blurPanel.getVisibility() == View.VISIBLE) {
                    blurPanel.setVisibility(View.GONE);
                } else {
                    blurPanel.setVisibility(View.VISIBLE);
                    stickerList.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.GONE);
                    ratioPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_text:
                deselectListener.onDeselect();
                overlayPanel.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                ratioPanel.setVisibility(View.GONE);
                showTextDialog();
                break;
            case R.id.iv_ratio:
                deselectListener.onDeselect();
                if (ratioPanel.getVisibility() == View.VISIBLE) {
                    ratioPanel.setVisibility(View.GONE);
                } else {
                    ratioPanel.setVisibility(View.VISIBLE);
                    blurPanel.setVisibility(View.GONE);
                    stickerList.setVisibility(View.GONE);
                    overlayPanel.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_save:
                deselectListener.onDeselect();
                overlayPanel.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                blurPanel.setVisibility(View.GONE);
                ratioPanel.setVisibility(View.GONE);
                // The capture comes after deselection and hiding the panels, so the ll_main
                // rendering is drawn with no sticker in edit mode.
                finalBitmap = viewToBitmap(ll_main);
                finalBitmap = saveBitmap(finalBitmap);

                if (savedPath != null) {
                    startActivityForResult(new Intent(ImageEditActivity.this, SavePreviewActivity.class), 1025);
                } else {
                    Toast.makeText(this, "Image is not saved", Toast.LENGTH_SHORT).show();
                }
                // The interstitial is shown whether or not the file was written, right after the
                // preview screen is started.
                showAd();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView. mFirebaseAnalytics is set
        // before initAds because the ad loading methods log events through it. initViews comes
        // after setContentView so its findViewById calls can find the views.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_edit);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        initAds();
        initViews();
    }
}
