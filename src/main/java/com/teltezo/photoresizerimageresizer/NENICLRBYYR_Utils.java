/*
 * Holds static values shared across screens: a Uri, a temp file name and two flags.
 */
package com.teltezo.photoresizerimageresizer;

import android.net.Uri;

public class NENICLRBYYR_Utils {

    public static Uri mUri;
    public static final String TEMP_FILE_NAME = "temp.jpg";
    public static boolean check = false;
    public static boolean check1 = false;
}
