/*
 * Captures the start screen as an image: the home activity is launched, its window's root view is
 * drawn into a bitmap of the same size, and the bitmap is saved as a PNG.
 */
package com.teltezo.photoresizerimageresizer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The README's start command: launches the home screen under Robolectric and writes a picture of
 * it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class NENICLRBYYR_Start {

    @Test
    public void start() throws Exception {
        View screen = Robolectric.setupActivity(NENICLRBYYR_StartActivity.class).getWindow().getDecorView();
        // The bitmap takes the view's laid-out size, and createBitmap throws if either side is
        // zero.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
