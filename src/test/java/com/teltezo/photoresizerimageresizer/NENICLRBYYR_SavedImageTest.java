/*
 * Tests the two screens that show one saved image: the share screen reached from Save and the
 * preview reached from the grid. PrintManager is shadowed to keep what is sent to print. Before
 * each test two JPEGs are written to the Photo Resizer folder. The share screen opens on 2000.jpg
 * through its data11 extra, and the preview on 1000.jpg by tapping the grid. The tests cover the
 * shown size and KB, sharing, deleting, printing and the way back to the grid.
 */
package com.teltezo.photoresizerimageresizer;

import static com.teltezo.photoresizerimageresizer.NENICLRBYYR_TestMediaStore.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NENICLRBYYR_SavedImageTest.SpoolerPrintManager.class)
public class NENICLRBYYR_SavedImageTest {

    /** Plays the print spooler: keeps what the screen hands to print. */
    @Implements(PrintManager.class)
    public static class SpoolerPrintManager {
        /**
         * These are static so tests can read them after print returns; they hold the last job's
         * name, adapter and attributes.
         */
        static String name;
        static PrintDocumentAdapter adapter;
        static PrintAttributes attributes;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes printAttributes) {
            name = printJobName;
            adapter = documentAdapter;
            attributes = printAttributes;
            // No job is returned, so the caller gets null.
            return null;
        }
    }

    File first, second;

    @Before
    public void saveTwoImages() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Resizer");
        first = photo(new File(folder, "1000.jpg"), 640, 480, Color.RED);
        second = photo(new File(folder, "2000.jpg"), 600, 450, Color.BLUE);
    }

    Activity shareScreen() {
        // data11 carries the path of the image to show, as the editor's Save passes it.
        Intent intent = new Intent().putExtra("data11", second.getPath());
        return Robolectric.buildActivity(NENICLRBYYR_Share_main.class, intent).setup().get();
    }

    /** Opens the preview of the first image from My creations, where it stands second. */
    Activity preview() {
        Activity creations = Robolectric.setupActivity(NENICLRBYYR_Mycreation.class);
        ((GridView) creations.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        return Robolectric.buildActivity(NENICLRBYYR_Preview.class, shadowOf(creations).getNextStartedActivity()).setup().get();
    }

    /** A4 with its label: Robolectric cannot read the label of Android's own ISO_A4. */
    static final PrintAttributes.MediaSize A4 = new PrintAttributes.MediaSize("ISO_A4", "ISO A4", 8270, 11690);

    /** The attributes that the print framework gives a layout. */
    static PrintAttributes.Builder printAttributes() {
        // A4 is given in thousandths of an inch, 8.27 by 11.69 inches, here at 300 dpi with no
        // margins.
        return new PrintAttributes.Builder().setMediaSize(A4)
                .setResolution(new PrintAttributes.Resolution("300", "300 dpi", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String nextScreen(Activity screen) {
        // getNextStartedActivity gives null when nothing started, so this throws instead of
        // returning a name.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps Delete, then the dialog's button. */
    static void delete(Activity screen, int button) {
        screen.findViewById(R.id.delete).performClick();
        // The button is BUTTON_POSITIVE or BUTTON_NEGATIVE; idling runs what the tap posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shareScreenShowsTheSizeAndKb() {
        Activity screen = shareScreen();

        assertEquals("600x450", text(screen, R.id.textViewImageInfoSize));
        assertEquals("" + second.length() / 1024, text(screen, R.id.textViewImageInfoName));
    }

    @Test
    public void sharingOffersTheImage() {
        Activity screen = shareScreen();
        screen.findViewById(R.id.share).performClick();
        // The screen starts a chooser whose EXTRA_INTENT is the send intent. From the share screen
        // the stream is a content URI under the app's provider authority. From the preview it is a
        // plain file URI of the image's path.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.teltezo.photoresizerimageresizer.provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Photo Resizer/2000.jpg"));

        screen = preview();
        screen.findViewById(R.id.share).performClick();
        send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", uri.getScheme());
        assertEquals(first.getPath(), uri.getPath());
    }

    @Test
    public void deleteAfterYesRemovesTheImageAndOpensMyCreations() {
        Activity screen = preview();
        // No keeps the file. Yes deletes it, starts the grid and finishes the screen, and this
        // holds for both screens.
        delete(screen, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(first.exists());
        delete(screen, DialogInterface.BUTTON_POSITIVE);
        assertFalse(first.exists());
        assertEquals(NENICLRBYYR_Mycreation.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());

        screen = shareScreen();
        delete(screen, DialogInterface.BUTTON_POSITIVE);
        assertFalse(second.exists());
        assertEquals(NENICLRBYYR_Mycreation.class.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
    }

    static PrintDocumentInfo layout(PrintAttributes attributes, CancellationSignal signal) {
        // The callback writes into a one-element array because an inner class cannot assign a
        // local. The result is read right after onLayout, so this relies on the adapter calling
        // back before it returns. It stays null when the layout is cancelled or never calls back.
        final PrintDocumentInfo[] finished = new PrintDocumentInfo[1];
        SpoolerPrintManager.adapter.onLayout(null, attributes, signal, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                finished[0] = info;
            }

            @Override
            public void onLayoutCancelled() {
                finished[0] = null;
            }
        }, null);
        return finished[0];
    }

    @Test
    public void printLaysOutOnePageAndTheNextPrintRemembersItsSettings() throws Exception {
        Activity screen = preview();
        screen.findViewById(R.id.buttonPrint).performClick();
        // The first print passes no attributes. The job name is a four-character prefix plus a
        // ddMMyyyy_HHmmss stamp, checked to lie within a minute of now.
        assertNull(SpoolerPrintManager.attributes);
        long named = new SimpleDateFormat("ddMMyyyy_HHmmss").parse(SpoolerPrintManager.name.substring(4)).getTime();
        assertTrue(Math.abs(System.currentTimeMillis() - named) < 60000);
        assertEquals(0, NENICLRBYYR_PrinterMaker.getPrintCorrection(), 0);

        // A monochrome A4 layout yields one page, named after the job with .pdf added.
        PrintDocumentInfo info = layout(printAttributes().setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME).build(),
                new CancellationSignal());
        assertEquals(SpoolerPrintManager.name + ".pdf", info.getName());
        assertEquals(1, info.getPageCount());
        // Idling lets work posted during layout run. The next print, from the share screen, then
        // passes the A4 and monochrome settings chosen here.
        shadowOf(Looper.getMainLooper()).idle();

        shareScreen().findViewById(R.id.buttonPrint).performClick();
        assertEquals(A4, SpoolerPrintManager.attributes.getMediaSize());
        assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, SpoolerPrintManager.attributes.getColorMode());
    }

    @Test
    public void cancelledLayoutIsReportedAsCancelled() {
        shareScreen().findViewById(R.id.buttonPrint).performClick();
        CancellationSignal cancelled = new CancellationSignal();
        // A signal cancelled before layout makes the adapter report onLayoutCancelled, so layout
        // returns null.
        cancelled.cancel();

        assertNull(layout(printAttributes().build(), cancelled));
    }

    @Test
    public void backGoesToMyCreations() {
        // The back button on either screen starts the grid and finishes; the system back on the
        // preview starts the grid too.
        for (Activity screen : new Activity[]{shareScreen(), preview()}) {
            screen.findViewById(R.id.back).performClick();
            assertEquals(NENICLRBYYR_Mycreation.class.getName(), nextScreen(screen));
            assertTrue(screen.isFinishing());
        }
        Activity screen = preview();
        screen.onBackPressed();
        assertEquals(NENICLRBYYR_Mycreation.class.getName(), nextScreen(screen));
    }
}
