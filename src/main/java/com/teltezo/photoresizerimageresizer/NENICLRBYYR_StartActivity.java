/*
 * Shows a full-screen, portrait-only start screen that asks for camera, storage and internet
 * permissions when any is missing, then sizes its image buttons relative to the screen. onCreate
 * sets up the window before setting the content view, binds the image views and calls setLayout,
 * which needs those views already bound. onClick chooses the next screen by the clicked view's id.
 * hasPermissions is static and can be called from anywhere with a Context.
 */
package com.teltezo.photoresizerimageresizer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class NENICLRBYYR_StartActivity extends Activity {

    ImageView start, savedphoto, btnMore, btnShareApp, btnMoreApp, btnRateApp, btnPrivacy;
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; calling this after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.neniclrbyyr_activity_start);

        // The request is made only when at least one of the four permissions is not granted;
        // request code 1 tags it.
        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
        start = findViewById(R.id.start);
        savedphoto = findViewById(R.id.savedphoto);
        btnShareApp = findViewById(R.id.btnShareApp);
        btnMoreApp = findViewById(R.id.btnMoreApp);
        btnRateApp = findViewById(R.id.btnRateApp);
        btnPrivacy = findViewById(R.id.btnPrivacy);

        // Must run after the findViewById calls above, or setLayout would dereference null fields.
        setLayout();

    }

    public void onClick(View view) {

        // The ids differ, so at most one of these two branches starts an activity per click.
        if (view.getId() == R.id.start) {
            startActivity(new Intent(this, NENICLRBYYR_MainActivity.class));
        }

        if (view.getId() == R.id.savedphoto) {
            startActivity(new Intent(this, NENICLRBYYR_Mycreation.class));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // The settings item is reported as handled without doing anything; all other items go to
        // the default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or with a null context or array, this returns true without checking
        // anything; otherwise it returns false at the first permission not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    void setLayout() {

        // Sizes come from a 1080x1920 reference layout, multiplied before dividing to keep integer
        // precision: on a 720x1280 screen, 720*192/1080 = 128 wide and 1280*482/1920 = 321 high.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 192 / 1080, getResources().getDisplayMetrics().heightPixels * 482 / 1920);
        param.gravity = Gravity.CENTER;
        start.setLayoutParams(param);
        savedphoto.setLayoutParams(param);

        // On a 1080x1920 screen this gives exactly 254x176 pixels; other screens scale
        // proportionally.
        LinearLayout.LayoutParams smallParam = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 254 / 1080, getResources().getDisplayMetrics().heightPixels * 176 / 1920);
        smallParam.gravity = Gravity.CENTER;
        btnShareApp.setLayoutParams(smallParam);
        btnRateApp.setLayoutParams(smallParam);
        btnMoreApp.setLayoutParams(smallParam);
        btnPrivacy.setLayoutParams(smallParam);
    }


}
