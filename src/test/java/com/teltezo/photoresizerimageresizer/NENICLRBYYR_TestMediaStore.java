/*
 * Stands in for the media store during tests. It is registered under the media authority, so the
 * app's resolver calls reach it. Each row is a file, and its id is the row's one-based position.
 * Insert reserves a cache file, openFile opens it, and query answers its path in the data column.
 * The static helpers write single-colour JPEGs and pump the main looper while background work
 * finishes.
 */
package com.teltezo.photoresizerimageresizer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's media store in the tests: each row is a file, and a query answers its path.
 */
public class NENICLRBYYR_TestMediaStore extends ContentProvider {

    /**
     * Rows are only ever appended, so each file keeps the id it was given.
     */
    final ArrayList<File> rows = new ArrayList<File>();

    static NENICLRBYYR_TestMediaStore register() {
        // The returned instance is the one the resolver uses, so tests can call add and file on it
        // directly.
        return Robolectric.setupContentProvider(NENICLRBYYR_TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Writes a JPEG of one colour. */
    static File photo(File file, int width, int height, int colour) throws IOException {
        // Creates missing parent directories so that opening the output stream does not fail.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper until the background work that it waits for is done. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs at most 200 rounds of 25 ms, about five seconds. It returns quietly even
        // if done never becomes true, so callers must check the outcome themselves.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Idling runs the tasks posted to the main thread, which delivers the results that
            // background work hands back.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Uri add(File file) {
        rows.add(file);
        // The id is the list size after the append, so the first file gets 1 and the third gets 3.
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.size());
    }

    File file(Uri uri) {
        // An id outside 1 to the row count throws IndexOutOfBoundsException.
        return rows.get((int) ContentUris.parseId(uri) - 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The name uses the size before the add. On an empty store this gives media0.jpg with id
        // 1. Only the path is recorded here, and no file is created.
        return add(new File(getContext().getCacheDir(), "media" + rows.size() + ".jpg"));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns a mode string such as "r" or "rw" into the flags that open expects.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query gets exactly one row, whatever the selection is. Only the data column is
        // filled, and a null projection fails.
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? file(uri).getPath() : null;
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports one row changed without changing anything.
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports one row deleted, but both the row and its file stay in place.
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
