/*
 * Composes the picture inside a full-width square frame, with a background chosen from the bundled
 * "backgrounds" assets and the cutout loaded from the intent's path, which the user can move with
 * a touch listener. Erase hands the cutout's bitmap to EraseActivity through a static field and
 * swaps in EraseActivity.currentBitmap when that screen returns OK. Next captures the whole frame
 * into capturedBitmap for ImageEditActivity. When that screen returns OK, this one also returns OK
 * and closes.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import adapters.GalleryAdapter;
import bitmaps.BitmapLoader;
import touch.ZoomTouchListener;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;

/** Places the cutout on a background picked from a row of pictures */
public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static hand-off to ImageEditActivity; it is set just before that screen starts, so it holds
     * the latest capture of the frame.
     */
    public static Bitmap capturedBitmap;

    /**
     * Request code for the eraser; 1025 below is the request code used for ImageEditActivity.
     */
    private static final int ERASE_AGAIN = 1026;

    private FrameLayout frame;
    private ImageView backgroundImage;
    private ImageView cutoutImage;
    /**
     * Side of the square frame in pixels, equal to the screen width. It sets the frame's height
     * and is the size passed when the bitmaps are loaded.
     */
    private int frameSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        frameSize = getResources().getDisplayMetrics().widthPixels;
        frame = (FrameLayout) findViewById(R.id.frame);
        // Setting the height to the width makes the frame square; for example, a 1080 px wide
        // screen gives a 1080 x 1080 frame.
        frame.getLayoutParams().height = frameSize;
        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        cutoutImage = (ImageView) findViewById(R.id.iv_cutout);
        // The cutout's file path comes from the launching intent's data Uri.
        cutoutImage.setImageBitmap(BitmapLoader.loadPath(this, new int[]{frameSize, frameSize}, getIntent().getData().getPath()));
        cutoutImage.setOnTouchListener(new ZoomTouchListener());
        findViewById(R.id.iv_erase).setOnClickListener(this);
        findViewById(R.id.iv_next).setOnClickListener(this);

        String[] backgrounds;
        try {
            // AssetManager.list returns bare file names, so the loop below prefixes each one to
            // make a path relative to the assets root. An IOException leaves the list empty, and
            // then no background is set.
            backgrounds = getAssets().list("backgrounds");
        } catch (IOException e) {
            backgrounds = new String[0];
        }
        for (int i = 0; i < backgrounds.length; i++) {
            backgrounds[i] = "backgrounds/" + backgrounds[i];
        }
        GalleryAdapter adapter = new GalleryAdapter(backgrounds, this);
        adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, String data) {
                setBackground(data);
            }
        });
        RecyclerView backgroundList = (RecyclerView) findViewById(R.id.rv_backgrounds);
        backgroundList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        backgroundList.setAdapter(adapter);
        // The first background is shown at start; with no assets, the background view keeps
        // whatever the layout gave it.
        if (backgrounds.length > 0) {
            setBackground(backgrounds[0]);
        }
    }

    private void setBackground(String path) {
        backgroundImage.setImageBitmap(BitmapLoader.loadAsset(this, new int[]{frameSize, frameSize}, path));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_erase:
                // The cast relies on the cutout's drawable being a BitmapDrawable, which
                // setImageBitmap provides.
                EraseActivity.currentBitmap = ((BitmapDrawable) cutoutImage.getDrawable()).getBitmap();
                startActivityForResult(new Intent(this, EraseActivity.class).putExtra("fromEdit", true), ERASE_AGAIN);
                break;
            case R.id.iv_next:
                // The frame is captured before the next screen starts, so the capture holds the
                // background together with the cutout where the user left it.
                capturedBitmap = ImageEditActivity.captureView(frame);
                startActivityForResult(new Intent(this, ImageEditActivity.class), 1025);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK. A cancelled eraser keeps the current cutout, and a
        // cancelled ImageEditActivity leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == ERASE_AGAIN) {
            cutoutImage.setImageBitmap(EraseActivity.currentBitmap);
        } else if (resultCode == RESULT_OK && requestCode == 1025) {
            // Passes the success on to the screen that started this one.
            setResult(RESULT_OK);
            finish();
        }
    }
}
