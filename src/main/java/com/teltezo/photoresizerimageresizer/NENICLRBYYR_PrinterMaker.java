/*
 * Static helpers that load, orient, resize, save and delete images, store small settings, and
 * build print settings for the rest of the app. Methods that touch files, resources or preferences
 * read the static context field, so setContext has to run before them; the share screen sets it
 * just before printing. Images come in through loadScaledBitmap (a bounds pass, power-of-two
 * sampling, then EXIF rotation), are shrunk by resizeBitmap through repeated drawScaled steps, and
 * are written by saveJpegWithDpi, which patches the JFIF density bytes before writing and adds
 * EXIF resolution tags after. Deleting a file also removes its media store rows through
 * deleteMediaEntry, and buildPrintAttributes rebuilds paper size and color mode from values stored
 * through the preference helpers.
 */
package com.teltezo.photoresizerimageresizer;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

class NENICLRBYYR_PrinterMaker {
	
	/**
	 * Shared by every helper that needs resources, the content resolver or preferences; it stays
	 * null until setContext runs, and isNetworkAvailable is the only method that tests it for null
	 * before use.
	 */
	static Context context;
	static Boolean enabled = false;
	private static long lastTime;

	/**
	 * Decodes the image at pFullPath, sampled down when either side exceeds pMaxSize, rotated
	 * upright from its EXIF tag, and returns null if any step throws.
	 */
	static Bitmap loadScaledBitmap(String pFullPath, int pMaxSize, int pSource) {

		try {

			System.gc();
			
			File sourceFile = new File(pFullPath);

			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only fills outWidth and outHeight, so the size can be checked
			// without allocating pixel memory.
			options.inJustDecodeBounds = true;
			options.inDither = false;
			options.inScaled = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			FileInputStream tStream = new FileInputStream(sourceFile);
			BitmapFactory.decodeStream(tStream, null, options);
			tStream.close();
			
			int tWidth = 0;
			int tHeight = 0;
			// A zero or negative limit becomes the longer side, which makes the image count as
			// small enough and decode at full size.
			if (pMaxSize <= 0) {
				if (options.outWidth > options.outHeight)
					pMaxSize = options.outWidth;
				else
					pMaxSize = options.outHeight;
			}
			
			boolean tSmallEnough = options.outWidth <= pMaxSize && options.outHeight <= pMaxSize;

			Bitmap tBitmap;

			if (tSmallEnough) {
				BitmapFactory.Options tBitmapOptions = new BitmapFactory.Options();
				tBitmapOptions.inScaled = false;
				tBitmap = BitmapFactory.decodeFile(pFullPath, tBitmapOptions);
			} else {

				int tInSample = 1;

				tWidth = options.outWidth;
				tHeight = options.outHeight;

				int tScaled;
				if (tWidth > tHeight) {
					if (tWidth > pMaxSize) {
						tScaled = tHeight * pMaxSize / tWidth;
					}
				} else if (tHeight > pMaxSize) {
					tScaled = pMaxSize * tWidth / tHeight;
				}
				
				int pBorder = pMaxSize;

				// The sample doubles while both sides still reach the limit, so it stops once the
				// shorter side drops below it: 4000x3000 with limit 1000 gives 4 (1000x750), while
				// 8000x1000 gives 2 (4000x500), so the longer side can stay above the limit.
				while (options.outWidth / tInSample >= pBorder && options.outHeight / tInSample >= pBorder) {
					tInSample *= 2;
				}
				
				BitmapFactory.Options tBitmapOptions = new BitmapFactory.Options();
				tBitmapOptions.inSampleSize = tInSample;
				tStream = new FileInputStream(sourceFile);
				tBitmap = BitmapFactory.decodeStream(tStream, null, tBitmapOptions);
				tStream.close();
			}

			{
				// Decoded pixels are not rotated by the decoder, so the EXIF orientation is
				// applied here; orientations other than the three plain rotations leave the bitmap
				// as decoded.
				ExifInterface exif = new ExifInterface(pFullPath);
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, 
						ExifInterface.ORIENTATION_UNDEFINED);

				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90: 
					tBitmap = rotateBitmap(tBitmap, 90);
					break;
				case ExifInterface.ORIENTATION_ROTATE_180: 
					tBitmap = rotateBitmap(tBitmap, 180);
					break;
				case ExifInterface.ORIENTATION_ROTATE_270: 
					tBitmap = rotateBitmap(tBitmap, 270);
					break;
				case ExifInterface.ORIENTATION_UNDEFINED: 
					break; 
				default:
					break;
				} 
			}

			// When pSource is 2 the source file is removed from disk and from the media store once
			// its pixels are in memory; failures here are only logged and the decoded bitmap is
			// still returned.
			if (pSource == 2) 
			{
				try {
					File f = new File(pFullPath);
					if (!f.delete()) {
						Log.d("Helper", "Can not create file: " + f.getName());
					}
					deleteMediaEntry(context.getContentResolver(), f);
				} catch (Exception tEx2) {
					Log.d("e","e:" + tEx2);
				}
			}

			return tBitmap;

		} catch (Exception tEx) {
			Log.d("e","e:" + tEx);
		}

		return null;
	}
	
	/**
	 * Removes media store rows for pFile, first from the images table by path through the static
	 * context's resolver, then from the files table by canonical path, retrying with the absolute
	 * path when nothing matched and the two paths differ. Each step catches its own exceptions so
	 * one failing does not stop the other; an IOException from getCanonicalPath skips the
	 * files-table step.
	 */
	public static void deleteMediaEntry(ContentResolver pResolver, File pFile) {
		try {
			context.getContentResolver()
					.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							MediaStore.Images.ImageColumns.DATA + "=?",
							new String[] {pFile.getPath()});
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			String canonicalPath = pFile.getCanonicalPath();
			
			try {
				Uri uri = MediaStore.Files.getContentUri("external");
				int result = pResolver.delete(uri,
						MediaStore.Files.FileColumns.DATA + "=?", new String[] {canonicalPath});
				if (result == 0) {
					String absolutePath = pFile.getAbsolutePath();
					if (!absolutePath.equals(canonicalPath)) {
						pResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{pFile.getAbsolutePath()});
					}
				}
			} catch (Exception tEx) {
				tEx.printStackTrace();
			}
		} catch (IOException tEx) {
		}
	}

	/**
	 * Rotating by 90 or 270 returns a new bitmap with width and height swapped; the input bitmap
	 * is left as it is.
	 */
	static Bitmap rotateBitmap(Bitmap bitmap, float turn) {
		Matrix matrix = new Matrix();
		matrix.postRotate(turn);
		int tWidth = bitmap.getWidth();
		int tHeight = bitmap.getHeight();
		return Bitmap.createBitmap(bitmap, 0, 0, tWidth, tHeight, matrix, true);
	}

	/**
	 * Encodes to JPEG in memory, patches the density bytes in that array, writes the file, then
	 * reopens the written file to add EXIF resolution tags. The EXIF step reads from disk, so it
	 * has to come after the write; a failed write is only printed and the EXIF step still runs.
	 */
	static void saveJpegWithDpi(Bitmap bitmap, File output, int dpi, int pQuality) {

		// Save JPEG with correct DPI information  
		ByteArrayOutputStream jpegStream = new ByteArrayOutputStream();  
		bitmap.compress(Bitmap.CompressFormat.JPEG, pQuality, jpegStream);  
		byte[] source = jpegStream.toByteArray();  

		// Relies on the encoder writing a JFIF APP0 segment straight after the start marker, so
		// the density fields sit at fixed offsets.
		writeDpiHeader(source, dpi);

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(output);
			try {  
				fos.write(source);  
			} catch (IOException e) {  
				e.printStackTrace();  
			}

			try {  
				fos.close();  
			} catch (IOException e) {  
				e.printStackTrace();  
			}  
		} catch (FileNotFoundException e) {  
			e.printStackTrace();  
		} 

		try {  
			writeDpiExif(output, dpi);
		} catch (Exception e) {  
			e.printStackTrace();  
		}

	}

	/**
	 * Writes at quality 100 with no density bytes or EXIF tags added.
	 */
	static void saveJpeg(Bitmap bitmap, File output, int dpi) {
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(output);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {  
			e.printStackTrace();  
		} 

	}

	/**
	 * Resolution unit 2 means inches in EXIF, so X and Y resolution hold the dpi directly; the
	 * maker note repeats it as text, for example "[DPI:300:DPI]" for 300, and saveAttributes
	 * rewrites the file in place.
	 */
	private static void writeDpiExif(File jpgFile, int dpi) {
		try {
			ExifInterface exif = new ExifInterface(jpgFile.getAbsolutePath());
			String appName = "Image Size App";

			exif.setAttribute(ExifInterface.TAG_SOFTWARE, appName);

			exif.setAttribute(ExifInterface.TAG_RESOLUTION_UNIT, "2"); // DPI unit
			exif.setAttribute(ExifInterface.TAG_X_RESOLUTION, String.valueOf(dpi));
			exif.setAttribute(ExifInterface.TAG_Y_RESOLUTION, String.valueOf(dpi));

			String makerNote = "[DPI:" + String.valueOf(dpi) + ":DPI]"; 

			exif.setAttribute(ExifInterface.TAG_MAKER_NOTE, makerNote);
			exif.saveAttributes();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the maker note text, or an empty string if the file cannot be read.
	 */
	private static String readMakerNote(String path) {
		String makerNote = "";

		try {
			ExifInterface exif = new ExifInterface(path);
			makerNote = exif.getAttribute(ExifInterface.TAG_MAKER_NOTE);

		} catch (IOException e) {
			e.printStackTrace();
		}

		return makerNote;
	}

	/**
	 * Creates the shared Pictures folder if needed and returns the path of an app-named subfolder
	 * with a trailing slash; that subfolder itself is created by getOutputDirectory.
	 */
	private static String getPicturesDirectory() {
		String extDir = Environment.getExternalStorageDirectory().toString();
		try {
			File folder = new File(extDir + "/Pictures/");
			if(!folder.exists() && !folder.mkdirs()) {
				Log.d("Helper", "Can not create directory: " + folder.getName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return extDir + "/Pictures/" + getAppName() + "/";
	}

	static File getOutputDirectory() {
		String outputDir = getPicturesDirectory();
		File file = new File(outputDir);
		if (!file.exists()) {
			if (file.mkdirs() == false) {
				Log.d("Helper", "Can not create directory: " + file.getName());
			}
		}

		return file;
	}

	/**
	 * Returns an empty Share folder under the external cache directory, deleting whatever a
	 * previous share left there, or null when no external cache is available.
	 */
	static File getShareDirectory(){

		File cacheFolder = context.getExternalCacheDir();

		if(cacheFolder==null) return null;


		File f = new File(cacheFolder.getPath() + "/Share/");

		// remove what was shared before
		clearDirectory(f);

		if (!f.exists()) {
			if (!f.mkdirs()) {
				Log.d("Helper", "Can not create directory: " + f.getName());
			}
		}
		return f;
	}

	/**
	 * Removes files one level deep and then the folder; a subfolder inside would make the folder
	 * delete fail, which is only logged.
	 */
	private static void clearDirectory(File pDirectory) {
		try {
			if (pDirectory.exists()) {

				deleteFilesIn(pDirectory);

				if (pDirectory.delete() == false) {
					Log.d("getAppShareDirectory",
							"Can not delete directory: " + pDirectory.getName());
				}
			}
		} catch (Exception e) {
			Log.d("e","e:" + e);
		}
	}

	/**
	 * listFiles returns null for a path that is not a directory, and the caller catches the
	 * resulting exception.
	 */
	private static void deleteFilesIn(File pDirectory) {
		for (File f : pDirectory.listFiles()) {
			if (f.delete() == false) {
				Log.d("getAppShareDirectory",
						"Can not delete file: " + f.getName());
			}
			deleteMediaEntry(context.getContentResolver(), f);
		}
	}

	/**
	 * The media store entry is removed even when the file delete fails, so the gallery stops
	 * listing it either way.
	 */
	public static void deleteFile(File pFile) {
		try {
			if (pFile.delete() == false) {
				Log.d("Helper", "Can not delete file: " + pFile.getName());
			}

			deleteMediaEntry(context.getContentResolver(), pFile);
		} catch (Exception tEx) {
			Log.d("e","e:" + tEx);
		}
	}

	/**
	 * Splits the dpi into high and low bytes: 300 gives 0x01 and 0x2C; values above 65535 lose
	 * their upper bits.
	 */
	private static void writeDpiHeader(byte[] pHeader, int pDpi) {
		int dpiMsb = pDpi >> 8;
		int dpiLsb = pDpi & 0xFF;

		// JFIF header: byte 13 is the density unit (0x01 = pixels per inch),
		// bytes 14-15 the X density and bytes 16-17 the Y density (big-endian)

		pHeader[13] = 1;           //unit
		pHeader[14] =  pHeader[16] = (byte) dpiMsb;  //xDensity
		pHeader[15] =  pHeader[17] = (byte) dpiLsb;  //YDensity
	}

	public static String getAppName() {
		return getString(R.string.app_name);
	}

	/**
	 * Accepts a comma as decimal separator, so "2,5" parses as 2.5; null or unparsable text gives
	 * 0.
	 */
	static float parseFloatSafe(String pString) {
		try
		{
			pString = pString.replace(',', '.');
			return Float.parseFloat(pString);
		}
		catch(Exception e)
		{
		}
		
		return 0;
	}

	/**
	 * Whole values print without a fraction (3.0 gives "3"); others go through roundTo2, so 1.256
	 * gives "1.26".
	 */
	static String doubleToString(double pDouble) {
		long tInt = (long)pDouble;

		if (pDouble == tInt) return Long.toString(tInt);

		return Float.toString(roundTo2(pDouble));
	}

	/**
	 * Scales by 100, rounds half up, then scales back.
	 */
	static float roundTo2(double pValue) {
		return (float)(Math.round(pValue * 100d) / 100d);
	}

	static String getString(int id) {		
		return context.getString(id);
	}

	/**
	 * The stored value maps ten steps to one unit around 50: 50 gives 0, 60 gives 1, 0 gives -5.
	 */
	static float getPrintCorrection() {
		int tCorrection = 50;
		try {
			tCorrection = NENICLRBYYR_PrinterMaker.getIntPref("PrintCorrection", 50);
		} catch (Exception tEx) {
			Log.d("e","e:" + tEx);
		}

		return tCorrection / 10f - 5;
	}

	/**
	 * The first column holds s·cos and s·sin for a rotated uniform scale s, so its length is s at
	 * any angle: scale 2 rotated 90 degrees gives a 0, b 2 and result 2.
	 */
	static float getMatrixScale(Matrix matrix) {
	    float[] value = new float[9];
		matrix.getValues(value);	// (0,0) == cos(a), (0,1) == - sin(a), (1,0) == sin(a)
		
		float a = value[Matrix.MSCALE_X];
		float b = value[Matrix.MSKEW_Y];
		return (float) Math.sqrt(a * a + b * b);
	}

	/**
	 * For rotation θ the skew X entry is -s·sinθ and scale X is s·cosθ, so atan2 yields -θ and the
	 * sign flip returns θ in whole degrees between -180 and 180; 30 degrees gives -30 from atan2
	 * and 30 as the result.
	 */
	static float getMatrixRotation(Matrix matrix) 
	{
	    float[] value = new float[9];
	    matrix.getValues(value);

        // rotation
	    return Math.round(Math.atan2(value[Matrix.MSKEW_X], value[Matrix.MSCALE_X]) * (180/Math.PI)) * -1;
	}
	
	/**
	 * The preference getters and setters share one private preferences file; setters use apply,
	 * which writes to disk asynchronously.
	 */
	static boolean getBooleanPref(String key, boolean defaultValue)
	{
		try
		{
			SharedPreferences settings = context
					.getSharedPreferences("de.vsmedia.imagesize.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

			return settings.getBoolean(key, defaultValue);
		}
		catch(Exception e)
		{}
		
		return false;
	}

	static void setBooleanPref(String key, boolean value)
	{
		try
		{
			SharedPreferences settings = context
					.getSharedPreferences("de.vsmedia.imagesize.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();

			editor.putBoolean(key, value);
			editor.apply();
		}
		catch(Exception e)
		{Log.d("e","e:" + e);}
	}

	static int getIntPref(String key, int defaultValue)
	{
		try
		{
			SharedPreferences settings = context
					.getSharedPreferences("de.vsmedia.imagesize.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

			return settings.getInt(key, defaultValue);
		}
		catch(Exception e)
		{}
		
		return 0;
	}
	
	static void setIntPref(String key, int value)
	{
		try
		{
			SharedPreferences settings = context
					.getSharedPreferences("de.vsmedia.imagesize.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();

			editor.putInt(key, value);
			editor.apply();
		}
		catch(Exception e)
		{Log.d("e","e:" + e);}
	}
	
	static float getFloatPref(String key, float defaultValue)
	{
		try
		{
			SharedPreferences settings = context
					.getSharedPreferences("de.vsmedia.imagesize.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

			return settings.getFloat(key, defaultValue);
		}
		catch(Exception e)
		{}
		
		return 0;
	}
	
	static void setFloatPref(String key, float value)
	{
		try
		{
			SharedPreferences settings = context
					.getSharedPreferences("de.vsmedia.imagesize.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();

			editor.putFloat(key, value);
			editor.apply();
		}
		catch(Exception e)
		{Log.d("e","e:" + e);}
	}
	
	/**
	 * Unlike the other getters, a failure here returns the caller's default.
	 */
	private static String getStringPref(String key, String defaultValue)
	{
		try
		{
			SharedPreferences settings = context
					.getSharedPreferences("de.vsmedia.imagesize.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

			return settings.getString(key, defaultValue);
		}
		catch(Exception e)
		{}
		
		return defaultValue;
	}
	
	static void setStringPref(String key, String value)
	{
		try
		{
			SharedPreferences settings = context
					.getSharedPreferences("de.vsmedia.imagesize.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();

			editor.putString(key, value);
			editor.apply();
		}
		catch(Exception e)
		{Log.d("e","e:" + e);}
	}
	
	/**
	 * Formats with pDecimal places in US locale, then strips trailing zeros and a bare trailing
	 * point: (2.50f, 2) gives "2.5", (100f, 1) gives "100"; with no decimal point, as with
	 * pDecimal 0, no zeros are stripped.
	 */
	static String formatFloat(float pFloat, int pDecimal) {
		
		try {
			String tFormat = "%." + pDecimal + "f";
			String tResult = String.format(Locale.US, tFormat, pFloat);
			
			tResult = tResult.replace(",", ".");
			
			// only strip zeros behind the decimal point
			String tTest;
			while (tResult.contains(".")
					&& (tTest = tResult.substring(tResult.length() - 1, tResult.length())).equals("0")) {
				tResult = tResult.substring(0, tResult.length() - 1);
			}
			
			//Quick hack for getting "100.0" to "100"
			tTest = tResult.substring(tResult.length() - 1, tResult.length());
			if (tTest.equals(".")) {
				tResult = tResult.substring(0, tResult.length() - 1);
			}
				
			return tResult;
		} catch (Exception tEx) {
			Log.d("e","e:" + tEx);
		}
		
		return Float.toString(pFloat);
	}

	static void showMessageDialog(Context pContext, String pTitle, String pMessage) {
		try {
			AlertDialog.Builder tBuilder = new AlertDialog.Builder(pContext);
			tBuilder.setCancelable(true);
			tBuilder.setTitle(pTitle);
			tBuilder.setMessage(pMessage);
			tBuilder.setNeutralButton(android.R.string.ok, null);
			tBuilder.create().show();
		} catch (Exception tEx) {
			Log.d("e","e:" + tEx);
		}
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates it, here
	 * the thread that first loads this class.
	 */
	private static Handler handler = new Handler();
	
	/**
	 * Posts the collection 1 ms later, so it runs on that handler's thread after the current step
	 * returns.
	 */
	static void scheduleGc() {
		handler.postDelayed(new GcRunnable(), 1);
	}
	
	static class GcRunnable implements Runnable {

		@Override
		public void run() {
			System.runFinalization();
			Runtime.getRuntime().gc();
			System.gc();
		}

	}


	/**
	 * Rebuilds paper size and color mode from stored preferences; MediaSize rejects an empty id or
	 * label and non-positive sizes, so with nothing stored this returns null. Color mode 2 sets
	 * color, 1 sets monochrome, any other value leaves it unset.
	 */
	static PrintAttributes buildPrintAttributes() {
			
		PrintAttributes.MediaSize tMediaSize;
		try {
			tMediaSize = new PrintAttributes.MediaSize(
					getStringPref("MediaSize_ID", ""), 
					getStringPref("MediaSize_Label", ""), 
					getIntPref("MediaSize_WidthMils", 0),
					getIntPref("MediaSize_HeightMils", 0));
		} catch (Exception tEx) {
			Log.d("e", "e:" + tEx);
			return null;
		}
		

		try {
			PrintAttributes.Builder b = new PrintAttributes.Builder();
			b.setMediaSize(tMediaSize);

			try {
				int tColorMode = NENICLRBYYR_PrinterMaker.getIntPref("MediaSize_ColorMode", 0);

				if (tColorMode == 2) b.setColorMode(PrintAttributes.COLOR_MODE_COLOR);
				else if (tColorMode == 1) b.setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME);
			} catch (Exception tEx) {
				Log.d("e", "e:" + tEx);
			}

			return b.build();
		} catch (Exception tE) {
			return null;
		}
	}

	/**
	 * Uses the physical horizontal dpi against the 160 baseline: with xdpi 320, 10 gives 20.
	 */
	static int dpToPixels(int pixels) {
		float d = NENICLRBYYR_PrinterMaker.context.getResources().getDisplayMetrics().xdpi;

		 return Math.round((d / 160) * pixels);
	}

	/**
	 * A narrower target is reached in steps, each dividing width and height by a factor picked
	 * from the overall ratio and redrawn with filtering; a wider target is scaled in one step by
	 * scaleBitmap. Example: width 4000 to 1000 is ratio 4, so factor 1.5 gives 2666, 1777, 1184,
	 * and the next step of 789 is clamped to 1000.
	 */
	static Bitmap resizeBitmap(Bitmap bitmap, int pWidth, int pHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		float tFak;

		boolean isShrinking = pWidth <= w;

		if (isShrinking) {
			tFak = (float) w / pWidth;
			if (tFak > 10) tFak = 2;
			else if (tFak > 8) tFak = 1.9f;
			else if (tFak > 6) tFak = 1.7f;
			else tFak = 1.5f;

			// shrink step by step until the target size is reached
			while (true) {
				// When a step would go below the target width it draws straight at the target
				// width, and returns at once if the height also landed on its target.
				if (w > pWidth) {
					w = (int) (w / tFak);
					if (w < pWidth) {
						if (h > pHeight) {
							h = (int) (h / tFak);
							if (h < pHeight) h = pHeight;
						}
						bitmap = drawScaled(bitmap, pWidth, h);
						scheduleGc();
						if (h == pHeight)
							return bitmap;
						w = pWidth;
					}
				}

				// A taller target is clamped to at once, so the loop also ends when only the width
				// shrinks.
				if (h != pHeight) {
					h = (int) (h / tFak);
					if (h < pHeight) h = pHeight;
				}

				bitmap = drawScaled(bitmap, w, h);
				scheduleGc();

				if (w == pWidth && h == pHeight)
					return bitmap;
			}
		}

		Bitmap tResult = scaleBitmap(bitmap, pWidth, pHeight);
		scheduleGc();
		return tResult;
	}

	/**
	 * Draws the whole source stretched into a new ARGB_8888 bitmap of the given size with bilinear
	 * filtering; the aspect ratio is not kept and the source is not recycled.
	 */
	static Bitmap drawScaled(Bitmap bitmap, int desiredWidth, int desiredHeight) {

		Bitmap result = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
		result.setHasAlpha(true);
		Canvas canvas = new Canvas(result);

		Rect srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF desRect = new RectF(0, 0, desiredWidth, desiredHeight);

		canvas.drawBitmap(bitmap, srcRect, desRect, new Paint(Paint.FILTER_BITMAP_FLAG));

		return result;
	}

	/**
	 * Scales in one matrix step and recycles the input, so callers must not use the passed bitmap
	 * afterwards; 2000x1000 to 500x500 uses factors 0.25 and 0.5.
	 */
	static Bitmap scaleBitmap(Bitmap bitmap, int pWidth, int pHeight) {

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
		float scaleWidth = (float)pWidth / w;
		float scaleHeight = (float)pHeight / h;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		bitmap.setHasAlpha(true);

		Bitmap tResult = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

		bitmap.recycle();
		
		return tResult;
	}
	
	public static boolean randomCoinFlip() {
		return Math.random() < 0.5;
	}

	static void setContext(Context pContext) {
		context = pContext;
	}

	/**
	 * True only when an active network is connected or connecting; false with no context, no
	 * active network, or any exception.
	 */
	static boolean isNetworkAvailable() {

		try {
			if(context==null)
				return false;

			ConnectivityManager connectivityManager
					= (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
		} catch (Exception e){
			e.printStackTrace();
		}

		return false;
	}

}
