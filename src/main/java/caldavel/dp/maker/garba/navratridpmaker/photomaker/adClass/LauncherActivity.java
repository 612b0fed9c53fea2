/*
 * Entry screen. It builds the shared AdConfig from string and integer resources, then lets the
 * user pick an image with the system content picker. The chosen image's Uri is passed as a string
 * to FreeCropActivity.
 */
package caldavel.dp.maker.garba.navratridpmaker.photomaker.adClass;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import caldavel.dp.maker.garba.navratridpmaker.photomaker.R;
import caldavel.dp.maker.garba.navratridpmaker.photomaker.activities.FreeCropActivity;

public class LauncherActivity extends AppCompatActivity {

    /**
     * Static so that other classes can read it; the banner loaders in MyApplication read it
     * directly. It stays null until this activity's onCreate has run.
     */
    public static AdConfig adConfig;

    private static final int PICK_IMAGE = 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        // Rebuilt on every onCreate, so a recreated activity fills it again from the same
        // resources.
        adConfig = new AdConfig(getString(R.string.admob_inter), getString(R.string.admob_banner),
                getString(R.string.fb_inter), getString(R.string.fb_banner),
                getResources().getInteger(R.integer.isfb_enable),
                getResources().getInteger(R.integer.isadmob_enable));

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent picker = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(picker, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, is ignored and leaves this screen
        // unchanged.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, FreeCropActivity.class);
            // The Uri is passed in its string form under the "uri_img" key.
            intent.putExtra("uri_img", data.getData().toString());
            // A result that comes back with code 1025 fails the PICK_IMAGE check above and changes
            // nothing.
            startActivityForResult(intent, 1025);
        }
    }
}
