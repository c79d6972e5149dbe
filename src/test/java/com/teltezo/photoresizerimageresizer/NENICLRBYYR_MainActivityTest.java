/*
 * Drives the photo editor screen under Robolectric as a user would. Photos come from a test media
 * store through faked gallery, camera and crop results, and dialogs are tapped through their
 * shadows. Checks read the info texts, toasts, started intents and the saved JPEG. Every test
 * starts from a store registered anew and a freshly created editor. The helpers load a photo, open
 * a list dialog and tap a row, or tap Save and return the share screen's intent.
 */
package com.teltezo.photoresizerimageresizer;

import static com.teltezo.photoresizerimageresizer.NENICLRBYYR_TestMediaStore.idleUntil;
import static com.teltezo.photoresizerimageresizer.NENICLRBYYR_TestMediaStore.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NENICLRBYYR_MainActivityTest {

    /**
     * The store and editor are rebuilt before each test; photo is the file most recently loaded
     * from the gallery.
     */
    NENICLRBYYR_TestMediaStore store;
    NENICLRBYYR_MainActivity editor;
    File photo;

    /** Decodes what the Uri holds, as Android does; Robolectric's own gives a blank bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed once decoding ends, even when decoding throws.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void openEditor() {
        // The store is registered before the editor starts, so it is in place for anything the
        // editor asks of the resolver.
        store = NENICLRBYYR_TestMediaStore.register();
        editor = Robolectric.setupActivity(NENICLRBYYR_MainActivity.class);
    }

    /** Picks a blue photo of that size from the gallery. */
    void loadFromGallery(int width, int height) throws IOException {
        // The pick request must be the next started activity; its own intent is passed back with
        // the result so the request code matches.
        editor.findViewById(R.id.buttonLoadPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The file name records the size, e.g. 1200x900.jpg, in the editor's cache folder.
        photo = photo(new File(editor.getCacheDir(), width + "x" + height + ".jpg"), width, height, Color.BLUE);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(store.add(photo)));
    }

    String text(int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list dialog that the button opens, and returns the row's label. */
    String chooseFromList(int button, int list, int position) {
        // performItemClick passes no view and uses the position as the id too, which matches
        // adapters whose ids are positions.
        editor.findViewById(button).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(list);
        String label = rows.getAdapter().getItem(position).toString();
        rows.performItemClick(null, position, position);
        return label;
    }

    /** Taps Save and returns the share screen's intent. */
    Intent save() {
        // Pending main-thread work runs first, so anything posted by earlier steps is done before
        // Save is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.buttonSave).performClick();
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void galleryPhotoShowsItsKbAndSize() throws IOException {
        loadFromGallery(1200, 900);

        // The KB text is the file length divided by 1024 in whole numbers, e.g. 150000 bytes gives
        // 146(KB).
        assertEquals(photo.length() / 1024 + "(KB)", text(R.id.textViewImageInfoName));
        assertEquals("1200x900", text(R.id.textViewImageInfoSize));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.buttonSave).getVisibility());
    }

    @Test
    public void galleryItemThatIsNoImageGivesAToast() throws IOException {
        editor.findViewById(R.id.buttonLoadPhoto).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        File text = new File(editor.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "no image".getBytes());
        // A text file passes through the store like a photo, so only decoding fails; afterwards
        // the editor still acts as if it has no image.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(store.add(text)));

        assertEquals("cannot retrive", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.sizePer).performClick();
        assertEquals("First Select the Image!!! ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gallerySidesAreCappedAt4000() throws IOException {
        // Only the side over 4000 is cut: 4200x300 shows as 4000x300, not a scaled 4000x286.
        loadFromGallery(4200, 300);
        assertEquals("4000x300", text(R.id.textViewImageInfoSize));
    }

    @Test
    public void cameraPhotoGoesToTheMediaStoreAndIsScaledAsTheCodeSays() {
        editor.findViewById(R.id.buttonCamera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        // The camera result carries a 160x120 bitmap in the data extra, as a thumbnail capture
        // result does.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, data);

        // Exactly one row lands in the store and keeps a width of 160. The info text gives
        // 3120x4000, so the shown size is not the bitmap's own.
        assertEquals(1, store.rows.size());
        assertEquals(160, BitmapFactory.decodeFile(store.rows.get(0).getPath()).getWidth());
        assertEquals(store.rows.get(0).length() / 1024 + "(KB)", text(R.id.textViewImageInfoName));
        assertEquals("3120x4000", text(R.id.textViewImageInfoSize));
    }

    @Test
    public void presetSizesFollowThePhotosOrientation() throws IOException {
        loadFromGallery(900, 1200);
        // For a portrait photo row 1 reads 800x1200, for a landscape one 1200x800. The info text
        // then shows the size as floats, and the preset dialog holds 12 rows.
        assertEquals("800x1200(WXGA)", chooseFromList(R.id.reduce, R.id.dialoglist, 1));
        assertEquals(12, ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialoglist)).getCount());
        assertEquals("800.0x1200.0", text(R.id.textViewImageInfoSize));

        loadFromGallery(1200, 900);
        assertEquals("1200x800(WXGA)", chooseFromList(R.id.reduce, R.id.dialoglist, 1));
        assertEquals("1200.0x800.0", text(R.id.textViewImageInfoSize));
    }

    /** Opens the custom pixel dialog from the Custom row of the preset list. */
    Dialog customPixelDialog() throws IOException {
        loadFromGallery(1200, 900);
        chooseFromList(R.id.reduce, R.id.dialoglist, 0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void customPixelSizeWithAndWithoutTheKeepRatioBox() throws IOException {
        // With the ratio box on, typing 600 as the width fills in the height as 600 x 900 / 1200 =
        // 450.
        Dialog dialog = customPixelDialog();
        ((CheckBox) dialog.findViewById(R.id.CheckBox_ratio)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.edit11)).setText("600");
        assertEquals("450", ((EditText) dialog.findViewById(R.id.edit12)).getText().toString());
        dialog.findViewById(R.id.lyOk1).performClick();
        assertEquals("600.0x450.0", text(R.id.textViewImageInfoSize));

        // With the box off, both fields are taken as typed and OK closes the dialog.
        dialog = customPixelDialog();
        ((EditText) dialog.findViewById(R.id.edit11)).setText("500");
        ((EditText) dialog.findViewById(R.id.edit12)).setText("100");
        dialog.findViewById(R.id.lyOk1).performClick();
        assertEquals("500.0x100.0", text(R.id.textViewImageInfoSize));
        assertFalse(dialog.isShowing());

        dialog = customPixelDialog();
        CheckBox keepRatio = dialog.findViewById(R.id.CheckBox_ratio);
        keepRatio.setChecked(true);
        // Touching the height field first makes it drive the other: 300 as height gives a width of
        // 300 x 1200 / 900 = 400. Clearing the box afterwards keeps both values.
        dialog.findViewById(R.id.edit12).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ((EditText) dialog.findViewById(R.id.edit12)).setText("300");
        keepRatio.setChecked(false);
        dialog.findViewById(R.id.lyOk1).performClick();
        assertEquals("400.0x300.0", text(R.id.textViewImageInfoSize));
    }

    @Test
    public void customPixelSizeOver4000GivesAToastAndTheLoadedSize() throws IOException {
        Dialog dialog = customPixelDialog();
        ((EditText) dialog.findViewById(R.id.edit11)).setText("4001");
        ((EditText) dialog.findViewById(R.id.edit12)).setText("100");
        dialog.findViewById(R.id.lyOk1).performClick();

        // A 4001 width is refused, and the info text falls back to the loaded 1200x900.
        assertEquals("Resize only <=4000 !!", ShadowToast.getTextOfLatestToast());
        assertEquals("1200x900", text(R.id.textViewImageInfoSize));
    }

    @Test
    public void customPixelSizeEmptyOrZeroGivesAToastAndKeepsTheSize() throws IOException {
        // Both an empty and a zero width are refused. The final save proves the bitmap was never
        // resized, since it is still 1200 wide.
        for (String width : new String[]{"", "0"}) {
            Dialog dialog = customPixelDialog();
            ((EditText) dialog.findViewById(R.id.edit11)).setText(width);
            ((EditText) dialog.findViewById(R.id.edit12)).setText("100");
            dialog.findViewById(R.id.lyOk1).performClick();

            assertEquals("Enter width and height above 0 !!", ShadowToast.getTextOfLatestToast());
            assertEquals("1200x900", text(R.id.textViewImageInfoSize));
        }
        assertEquals(1200, BitmapFactory.decodeFile(save().getStringExtra("data11")).getWidth());
    }

    @Test
    public void presetPercentage() throws IOException {
        loadFromGallery(1200, 900);
        // Row 3 is 50%, giving 600x450 from 1200x900; row 5 is the original size.
        assertEquals("600x450(50%)", chooseFromList(R.id.sizePer, R.id.dialoglist_per, 3));
        assertEquals("600.0x450.0", text(R.id.textViewImageInfoSize));
        assertEquals("1200x900(Original)", chooseFromList(R.id.sizePer, R.id.dialoglist_per, 5));
    }

    /** Enters a percentage in the dialog of the Custom row and taps OK. */
    Dialog customPercent(String percent) {
        chooseFromList(R.id.sizePer, R.id.dialoglist_per, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit1)).setText(percent);
        dialog.findViewById(R.id.lyOk).performClick();
        return dialog;
    }

    @Test
    public void customPercentageIsShownAndSaved() throws IOException {
        loadFromGallery(1200, 900);
        // 30% of 1200x900 is 360x270. A valid entry closes the dialog, and the saved JPEG has that
        // size.
        assertFalse(customPercent("30").isShowing());
        assertEquals("360.0x270.0", text(R.id.textViewImageInfoSize));

        Bitmap saved = BitmapFactory.decodeFile(save().getStringExtra("data11"));
        assertEquals(360, saved.getWidth());
        assertEquals(270, saved.getHeight());
    }

    @Test
    public void customPercentageOver100ZeroOrEmptyGivesAToastAndTheDialogStays() throws IOException {
        loadFromGallery(1200, 900);
        // Toasts are reset each round, so the check sees this round's toast and not one left from
        // before. Every invalid entry leaves the dialog open.
        for (String percent : new String[]{"150", "0", ""}) {
            ShadowToast.reset();
            assertTrue(customPercent(percent).isShowing());
            assertEquals("please Select more than 0% and less than 100%.!!", ShadowToast.getTextOfLatestToast());
        }
        assertEquals("1200x900", text(R.id.textViewImageInfoSize));
    }

    @Test
    @Config(shadows = DecodingMedia.class)
    public void cropResultReplacesThePhoto() throws Exception {
        loadFromGallery(1200, 900);
        editor.findViewById(R.id.buttonCrop).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);

        // uCrop loads its image off the main thread. The test idles until the drawable appears,
        // and later until the screen finishes after writing the crop.
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        UCropView view = screen.findViewById(com.yalantis.ucrop.R.id.ucrop);
        idleUntil(() -> view.getCropImageView().getDrawable() != null);
        // Zooming in by 2 makes the crop frame cover only part of the photo, so the result is
        // narrower than 1200 and still landscape.
        view.getCropImageView().zoomInImage(2f);
        shadowOf(screen).clickMenuItem(com.yalantis.ucrop.R.id.menu_crop);
        idleUntil(screen::isFinishing);
        // The crop screen's result code and intent are fed back to the editor by hand, as the
        // framework would do on return.
        shadowOf(editor).receiveResult(crop.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        Bitmap cropped = BitmapFactory.decodeFile(UCrop.getOutput(shadowOf(screen).getResultIntent()).getPath());
        assertTrue(cropped.getWidth() < 1200 && cropped.getWidth() > cropped.getHeight());
        assertEquals(cropped.getWidth() + "x" + cropped.getHeight(), text(R.id.textViewImageInfoSize));
    }

    @Test
    public void cropErrorGivesAToast() throws IOException {
        loadFromGallery(1200, 900);
        editor.findViewById(R.id.buttonCrop).performClick();
        Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The error comes as a Throwable in EXTRA_ERROR, and the toast shows its message.
        shadowOf(editor).receiveResult(crop, UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, new Throwable("bad crop")));

        assertEquals("bad crop", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the colour picker and taps OK on its yellow. */
    void pickColour() {
        editor.findViewById(R.id.buttonChangeColor).performClick();
        // Idling lets work posted by the OK tap run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void colourPickerColoursTheWorkspace() {
        pickColour();

        // Picking a colour alone, with no photo, is enough to make Save visible.
        assertEquals(0xFFFFFF00, ((ColorDrawable) editor.findViewById(R.id.relativeLayoutWorkspace).getBackground()).getColor());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.buttonSave).getVisibility());
    }

    /** Sends a touch with one point per x, y pair. */
    static void touch(View view, int action, float... xy) {
        // Pointer ids are 0, 1 and so on in pair order. The long obtain form gets precisions of 1
        // and zeros for meta state, buttons, device, edge flags, source and flags.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void touchMovesZoomsAndRotatesThePhoto() throws IOException {
        loadFromGallery(1200, 900);
        View frame = editor.findViewById(R.id.relativeLayoutImageView);
        // Pointer index 1 is packed into the action above ACTION_POINTER_INDEX_SHIFT, which marks
        // the second finger going down or up.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

        // One finger moved from 100,100 to 130,120 shifts the frame by 30,20.
        touch(frame, MotionEvent.ACTION_DOWN, 100, 100);
        touch(frame, MotionEvent.ACTION_MOVE, 130, 120);
        assertEquals(30, frame.getTranslationX(), 0.01);
        assertEquals(20, frame.getTranslationY(), 0.01);

        // Two fingers 100 apart spread to 200 apart around the same midpoint: the scale doubles
        // and the translation stays.
        touch(frame, second, 100, 100, 200, 100);
        touch(frame, MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        assertEquals(2, frame.getScaleX(), 0.01);
        // Lifting the second finger ends this gesture, so the next one starts afresh.
        touch(frame, secondUp, 50, 100, 250, 100);

        // Fingers along x are turned to lie along y with the same midpoint and spacing. That is 90
        // degrees of rotation, with scale and translation unchanged.
        touch(frame, second, 100, 100, 200, 100);
        touch(frame, MotionEvent.ACTION_MOVE, 150, 50, 150, 150);
        assertEquals(90, frame.getRotation(), 0.01);
        assertEquals(2, frame.getScaleX(), 0.01);
        assertEquals(30, frame.getTranslationX(), 0.01);
    }

    @Test
    public void saveWritesTheWorkspaceAtTheChosenSizeAndOpensTheShareScreen() throws IOException {
        loadFromGallery(1200, 900);
        pickColour();
        // The yellow workspace with the blue photo is saved at row 3's 50%, that is 600x450.
        chooseFromList(R.id.sizePer, R.id.dialoglist_per, 3);
        Intent shareScreen = save();
        File saved = new File(shareScreen.getStringExtra("data11"));

        // The JPEG goes to the Photo Resizer folder on external storage, and the editor finishes
        // once the share screen starts.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Photo Resizer"), saved.getParentFile());
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(600, picture.getWidth());
        assertEquals(450, picture.getHeight());
        // OR-ing 0x0F0F0F sets the low four bits of each colour channel, so small JPEG errors
        // there are dropped. The int arguments take the double overload, whose delta covers the
        // gap the OR leaves against the exact colour. A corner pixel should be the workspace
        // yellow and the centre pixel the photo's blue.
        assertEquals(0xFFFFFF00, picture.getPixel(5, 5) | 0x0F0F0F, 0x0F0F0F);
        assertEquals(Color.BLUE, picture.getPixel(300, 225) | 0x0F0F0F, 0x0F0F0F);
        assertTrue(editor.isFinishing());

        // The share screen, built from the intent Save started, reads the file back as 600x450.
        Activity share = Robolectric.buildActivity(NENICLRBYYR_Share_main.class, shareScreen).setup().get();
        assertEquals("600x450", ((TextView) share.findViewById(R.id.textViewImageInfoSize)).getText().toString());
    }

    @Test
    public void withoutAPhotoEditingAsksForOne() {
        // Resize, percentage and Save all refuse with the same toast; Crop has its own toast and
        // starts nothing.
        for (int button : new int[]{R.id.reduce, R.id.sizePer, R.id.buttonSave}) {
            ShadowToast.reset();
            editor.findViewById(button).performClick();
            assertEquals("First Select the Image!!! ", ShadowToast.getTextOfLatestToast());
        }
        editor.findViewById(R.id.buttonCrop).performClick();
        assertEquals("First Select the Image Then u Crop the Image..!!! ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void backAsksToExitAndYesCloses() {
        // Back alone only opens the dialog; the editor finishes only after Yes and an idle main
        // loop.
        editor.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(editor.isFinishing());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }
}
