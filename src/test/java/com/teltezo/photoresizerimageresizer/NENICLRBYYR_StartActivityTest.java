/*
 * Checks the home activity under Robolectric. On launch it must request exactly its own permission
 * list, and it must request nothing when all four permissions are already granted. Its start and
 * saved-photo buttons must open the editor and the creations screen, in that order.
 */
package com.teltezo.photoresizerimageresizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NENICLRBYYR_StartActivityTest {

    @Test
    public void homeAsksForTheMissingPermissions() {
        Activity home = Robolectric.setupActivity(NENICLRBYYR_StartActivity.class);

        // A fresh instance is built only to read the instance field PERMISSIONS. assertArrayEquals
        // compares element by element, so the request must list the same permissions in the same
        // order.
        assertArrayEquals(new NENICLRBYYR_StartActivity().PERMISSIONS,
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void homeAsksNothingOnceAllAreGranted() {
        // Permissions are granted on the application before the activity is created, so its
        // startup checks already see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A null last request means the activity asked for no permission at all.
        assertNull(shadowOf(Robolectric.setupActivity(NENICLRBYYR_StartActivity.class)).getLastRequestedPermission());
    }

    @Test
    public void startOpensTheEditorAndSavedPhotosMyCreations() {
        Activity home = Robolectric.setupActivity(NENICLRBYYR_StartActivity.class);

        home.findViewById(R.id.start).performClick();
        // getNextStartedActivity removes the intent it returns from the queue, so the next
        // assertion sees only the intent from the second click.
        assertEquals(NENICLRBYYR_MainActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.savedphoto).performClick();
        assertEquals(NENICLRBYYR_Mycreation.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
