/*
 * Shows one image picked from a list of file paths passed in the launching intent, with its pixel
 * size and its size in kilobytes, and offers share, delete and print actions. onCreate reads the
 * "position" and "filepath" extras, loads the picture into the view through ImageLoader and also
 * decodes it into bmp, which is used for the dimensions and for printing. onClick sends each
 * button id to shareImage, the confirmation dialog in open, printImage, or a return to
 * NENICLRBYYR_Mycreation. A successful delete and the back actions all restart that screen with
 * clear-top and finish this one.
 */
package com.teltezo.photoresizerimageresizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.sql.Date;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NENICLRBYYR_Preview extends Activity {

	ImageView imageview;
	TextView text, tvsize, tvbyte;
	String[] array;
	Bitmap resize;
	/**
	 * These are static, so they keep the values of the most recently created preview.
	 */
	public static long size;
	public static int iwidth, iheight;
	View v;
	ImageView share, delete, printer;
	int position, color = 0xFFFFFF00;
	Bitmap bmp;
	ArrayList<String> filepath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.neniclrbyyr_activity_preview);

		Intent i = getIntent();
		// position indexes into filepath, so it must be within 0 to size minus 1 for the array
		// reads below.
		position = i.getExtras().getInt("position");
		filepath = i.getStringArrayListExtra("filepath");

		array = filepath.toArray(new String[filepath.size()]);

		share = findViewById(R.id.share);
		delete = findViewById(R.id.delete);

		printer = findViewById(R.id.buttonPrint);
		imageview = findViewById(R.id.imageView1);
		tvsize = findViewById(R.id.textViewImageInfoSize);
		tvbyte = findViewById(R.id.textViewImageInfoName);

		ImageLoader.getInstance().displayImage("file://" + array[position],
				imageview);

		// The width and height reads below need a decodable image at this path.
		bmp = BitmapFactory.decodeFile(array[position]);

		File file = new File(array[position]);
		size = file.length();
		// Integer division truncates, so 1500 bytes shows as 1 and anything under 1024 bytes shows
		// as 0.
		size = size / 1024;

		iwidth = bmp.getWidth();
		iheight = bmp.getHeight();

		tvsize.setText(iwidth + "x" + iheight);
		tvbyte.setText("" + size);
		setLayout();
	}

	public void onClick(View v) {

		// Share and delete form one if-else chain and print and back a second; the ids differ, so
		// at most one branch runs per click.
		if (v.getId() == R.id.share) {
			shareImage(array[position]);

		} else if (v.getId() == R.id.delete) {

			// The field v is passed here, not the clicked view; open does not read its argument.
			open(this.v);

		}
		if (v.getId() == R.id.buttonPrint) {
			printImage(bmp, printJobName());
		}

		else if (v.getId() == R.id.back) {

			Intent intent = new Intent(getApplicationContext(),
					NENICLRBYYR_Mycreation.class);

			// CLEAR_TOP removes any activities above an existing My creations instance so that it
			// comes back to the front.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		}

	}

	private String printJobName() {
		// With this pattern the name is "IMG_", then day, month, four-digit year, an underscore
		// and the time; it has no spaces, so the replace leaves it unchanged.
		Format formatter = new SimpleDateFormat("ddMMyyyy_HHmmss");
		return "IMG_" + formatter.format(new Date(System.currentTimeMillis())).replace(" ", "_");
	}

	private void printImage(Bitmap bitmap, String fileName) {
		try {
			// The print adapter and the stored print settings read this context.
			NENICLRBYYR_PrinterMaker.setContext(getApplicationContext());
			PrintManager printManager = (PrintManager) this
					.getSystemService(Context.PRINT_SERVICE);
			// The bitmap's own density lets the adapter turn pixels into inches.
			PrintDocumentAdapter printAdapter = new NENICLRBYYR_PrinterAdapter(bitmap, bitmap.getDensity(), fileName);
			printManager.print(fileName, printAdapter,
					NENICLRBYYR_PrinterMaker.buildPrintAttributes());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Cannot print !!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(getApplicationContext(),
				NENICLRBYYR_Mycreation.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	public void open(final View v) {
		AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setMessage("Are you sure,You wanted to make decision");
		build.setPositiveButton("yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface d, int which) {
				// Only "yes" deletes; "No" just closes the dialog.
				deleteImage(array[position]);
			}
		});

		build.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface d, int which) {

			}
		});

		build.create().show();

	}

	private void deleteImage(String path) {
		File file = new File(path);
		if (!file.delete()) {
			Toast.makeText(getApplicationContext(), "Cannot delete !!", Toast.LENGTH_SHORT).show();
			return;
		}
		// On KitKat and later only the deleted file is rescanned so the media index drops it;
		// older versions announce the whole external storage as mounted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(file);
			mediaScanIntent.setData(contentUri);
			this.sendBroadcast(mediaScanIntent);
		} else {
			this.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
		final Intent intent = new Intent(getApplicationContext(),
				NENICLRBYYR_Mycreation.class);
		// As with back, My creations is rebuilt without the deleted file, and this preview closes.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();

	}

	// FOR SHARING IMAGE

	public void shareImage(String path) {

		Uri uri = Uri.parse("file://" + new File(path).getAbsolutePath());
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_STREAM, uri);
		share.setType("image/*");
		share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(share, "Share image File"));
	}

	void setLayout() {

		// Sizes are scaled from a 1080x1920 reference screen; on a 720x1280 screen the back button
		// gets 720*90/1080 = 60 by 1280*90/1920 = 60 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				(getResources().getDisplayMetrics().widthPixels * 90 / 1080),
				(getResources().getDisplayMetrics().heightPixels * 90 / 1920));
		
		params.gravity = Gravity.CENTER;
		findViewById(R.id.back).setLayoutParams(params);

		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				(getResources().getDisplayMetrics().widthPixels * 200 / 1080),
				(getResources().getDisplayMetrics().heightPixels * 200 / 1920));
		params1.gravity = Gravity.CENTER;
		
		// One params object is shared by all three buttons, so on a 720x1280 screen each is
		// 133x133 pixels.
		share.setLayoutParams(params1);
		delete.setLayoutParams(params1);
		printer.setLayoutParams(params1);

	}

}
