/*
 * Displays the bitmap held in ImageEditActivity.finalBitmap in a full-screen window with no title
 * bar. The bitmap is read once, in onCreate.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.activities;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;

/** Shows the saved picture; done returns RESULT_OK down the chain of screens to the start */
public class SavePreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save_preview);

        ((ImageView) findViewById(R.id.iv_preview)).setImageBitmap(ImageEditActivity.finalBitmap);
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A screen that handles RESULT_OK the way EditActivity does for request 1025 then
                // closes in turn.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
