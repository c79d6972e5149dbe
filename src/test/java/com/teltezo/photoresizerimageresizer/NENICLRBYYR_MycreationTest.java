package com.teltezo.photoresizerimageresizer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class NENICLRBYYR_MycreationTest {

    /** Writes a JPEG of noise, some KB, of the given size into the editor's save folder. */
    static File savedJpeg(String name, int width, int height) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Resizer");
        folder.mkdirs();
        File file = new File(folder, name);
        int[] pixels = new int[width * height];
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 70, out);
        }
        return file;
    }

    @Test
    public void listsTheSavedImagesAndOpensThePreviewOfTheTappedOne() throws Exception {
        File first = savedJpeg("1000.jpg", 300, 200);
        File second = savedJpeg("2000.jpg", 120, 90);
        new File(second.getParentFile(), "notes.txt").createNewFile();

        Activity creations = Robolectric.setupActivity(NENICLRBYYR_Mycreation.class);
        GridView grid = creations.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);

        Intent preview = shadowOf(creations).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(NENICLRBYYR_Preview.class, preview).setup().get();
        assertEquals("300x200", ((TextView) screen.findViewById(R.id.textViewImageInfoSize)).getText().toString());
        assertEquals("" + first.length() / 1024,
                ((TextView) screen.findViewById(R.id.textViewImageInfoName)).getText().toString());
    }
}
