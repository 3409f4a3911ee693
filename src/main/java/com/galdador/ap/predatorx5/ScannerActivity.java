/*
 * Runs a barcode scanning screen with the ZXing embedded library. onCreate reads an optional
 * "title" extra, inflates scanner_layout, wraps its DecoratedBarcodeView in a CaptureManager and
 * starts decoding. The later lifecycle, key, permission and state-saving callbacks are passed on
 * to that CaptureManager or view, so captureManager must be set in onCreate before any of them
 * runs. The action bar gets a custom one-line title view, rebuilt on each resume.
 */
package com.galdador.ap.predatorx5;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class ScannerActivity extends AppCompatActivity {

    public DecoratedBarcodeView barcodeView;
    public com.journeyapps.barcodescanner.CaptureManager captureManager;
    /**
     * Stays null when the launching intent has no title extra or an empty one, and the title view
     * then shows no text.
     */
    public String title;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button, and returning true reports it as handled.
        onBackPressed();
        return true;
    }

    public final void setupTitleView(ActionBar supportActionBar) {
        TextView titleView = new TextView(getApplicationContext());
        titleView.setSingleLine();
        supportActionBar.setCustomView(titleView, new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
        // setDisplayOptions replaces every display flag, so DISPLAY_HOME_AS_UP must stay in this
        // mask or the up arrow enabled in onResume is switched off again.
        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        Typeface font = ResourcesCompat.getFont(getApplication(), R.font.predator_bold);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(font);
        titleView.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Missing extras become "" and a missing key gives null, and both fail the next check. For
        // example, an extra "Scan" sets title to "Scan".
        String titleExtra = bundle != null ? bundle.getString("title") : "";
        if ((titleExtra != null) && (titleExtra.length() > 0)) {
            title = titleExtra;
        }
        setContentView(R.layout.scanner_layout);

        // Must follow setContentView, since the view with id dbv_custom comes from scanner_layout.
        barcodeView = findViewById(R.id.dbv_custom);

        captureManager = new com.journeyapps.barcodescanner.CaptureManager(this, barcodeView);
        // Reads scan options from the intent and restores what CaptureManager wrote in
        // onSaveInstanceState; decode then starts scanning.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees each key first, and only keys it does not consume reach the
        // default handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            setupTitleView(supportActionBar);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }
}
