/*
 * Shows a full-screen splash with the app and developer titles in custom fonts. After a fixed
 * three-second pause on a background thread, it starts MainActivity and finishes itself.
 * FunctionCommon is created up front so an interstitial can be requested right after the hand-off.
 */
package cyralia.com.vna.oppowallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import cyralia.com.vna.common.FunctionCommon;

public class PreloadActivity extends Activity {

    private TextView mTxtApp;
    private TextView mTxtDev;

    private Typeface mFontBase;
    private Typeface mFontRoboto;

    private FunctionCommon mFunctionCommon;

    ///////////////////////////////////////////////////////////////////////////
    //                      OVERRIDE METHOD
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preload);

        onSetupInit();
    }

    ///////////////////////////////////////////////////////////////////////////
    //                      ACTION METHOD
    ///////////////////////////////////////////////////////////////////////////
    private void onSetupInit() {
        // Fullscreen is set after setContentView, which the platform allows for this window flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Setup function
        mFunctionCommon = new FunctionCommon(this);

        // Setup font
        mFontBase = Typeface.createFromAsset(getAssets(), "fonts/BaseFutara.ttf");
        mFontRoboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto.ttf");

        // Load component
        mTxtApp = findViewById(R.id.txt_pre_app);
        mTxtDev = findViewById(R.id.txt_pre_dev);

        mTxtApp.setTypeface(mFontBase);
        mTxtDev.setTypeface(mFontRoboto);

        // Execute start next activity
        new PreloadAsync().execute();
    }

    /**
     * The sleep runs in doInBackground so the UI thread stays free while the splash is on screen.
     */
    private class PreloadAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread. Finishing the splash means back from MainActivity does not
            // return here.
            startActivity(new Intent(PreloadActivity.this, MainActivity.class));
            PreloadActivity.this.finish();
            mFunctionCommon.onShowInterstitial();
        }
    }
}
