/*
 * Checks the saved-images grid against real files in the app folder under Robolectric. The grid
 * lists only the JPEGs, newest name first. A tap opens the preview of the tapped image, showing
 * its size and KB.
 */
package com.teltezo.photoresizerimageresizer;

import static com.teltezo.photoresizerimageresizer.NENICLRBYYR_TestMediaStore.photo;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NENICLRBYYR_MycreationTest {

    @Test
    public void listsTheSavedImagesAndOpensThePreviewOfTheTappedOne() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Resizer");
        File first = photo(new File(folder, "1000.jpg"), 1200, 900, Color.RED);
        File second = photo(new File(folder, "2000.jpg"), 640, 480, Color.BLUE);
        // The text file must not get a cell, so the grid counts 2.
        new File(second.getParentFile(), "notes.txt").createNewFile();

        Activity creations = Robolectric.setupActivity(NENICLRBYYR_Mycreation.class);
        GridView grid = creations.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        // Names sort as strings in reverse, so 2000.jpg stands at 0 and 1000.jpg, the red 1200x900
        // one, at 1. The preview is built from the very intent the tap started.
        grid.performItemClick(null, 1, 1);

        Intent preview = shadowOf(creations).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(NENICLRBYYR_Preview.class, preview).setup().get();
        assertEquals("1200x900", ((TextView) screen.findViewById(R.id.textViewImageInfoSize)).getText().toString());
        assertEquals("" + first.length() / 1024,
                ((TextView) screen.findViewById(R.id.textViewImageInfoName)).getText().toString());
    }
}
