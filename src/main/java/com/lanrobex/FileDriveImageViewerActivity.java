/*
 * Shows one image in a title-less window that covers 80% of the display height and sits against
 * the right edge, loading the picture through ImageTask from the imagePath intent extra. The
 * window blurs what lies behind it and lets touches outside it pass through while still being told
 * about them. Unless CommonUtil.getLandscapeYn allows landscape, the activity is locked to
 * portrait.
 */
package com.lanrobex;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import common.CommonUtil;

public class FileDriveImageViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.filedriveimagevieweractivity);
        // The image the file drive's grid opened (a local file path).
        new ImageTask((ImageView) findViewById(R.id.filedrive_viewer_imageview), getIntent().getStringExtra("imagePath"), new BitmapFactory.Options(), null).execute("");
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // A 1920-pixel-tall display gives a 1536-pixel window; the int cast drops any fraction.
        params.height = (int)(display.getHeight()*0.8);
        params.gravity = Gravity.RIGHT;

        getWindow().setAttributes(params);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // Not touch-modal lets touches outside the window reach windows behind it, while
        // watch-outside-touch still delivers them here as outside events.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        if (!CommonUtil.getLandscapeYn(this)) {
            try {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } catch(Exception e) {}
        }

    }


}
