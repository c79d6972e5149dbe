/*
 * Screen that shows one saved image, read from the path in the "data11" extra, with its pixel size
 * and size in KB, and lets the user share, delete or print it. Sharing passes a FileProvider URI
 * to a chooser; deleting asks for confirmation, removes the file and triggers a media rescan.
 * Delete, the back button and the back key each start Mycreation with clear-top flags and finish
 * this screen. Printing sets the shared helper context first, then hands the decoded bitmap and
 * stored print settings to the print system.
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
import android.print.PrintManager;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;

public class NENICLRBYYR_Share_main extends Activity{

	String imagePath,str;
	Bitmap bmp,resize;
	ImageView iv,share,delete,printer;
	byte[] imageBytes;
	View v;
	TextView text,tvsize,tvbyte;
	/**
	 * Static so other classes can read the last shown image's size; each opening of this screen
	 * overwrites them.
	 */
	public static long size;
	public static int iwidth,iheight;
	int color=0xFFFFFF00;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.neniclrbyyr_activity_share);
		iv=findViewById(R.id.imageView1);
	    share=findViewById(R.id.share);
	    delete=findViewById(R.id.delete);
		printer=findViewById(R.id.buttonPrint);
	    tvsize=findViewById(R.id.textViewImageInfoSize);
	    tvbyte=findViewById(R.id.textViewImageInfoName);
		Bundle extras = getIntent().getExtras();
		// Without extras the screen stays empty and setLayout is skipped, so the buttons keep
		// their layout sizes.
		if(extras==null){
			return;
		}
		else{
			imagePath=extras.getString("data11");
			bmp=BitmapFactory.decodeFile(imagePath);
			iv.setImageBitmap(bmp);
			File file = new File(imagePath);
			// Integer division to KB: 150000 bytes shows as 146.
			size = file.length()/1024;
			iwidth=bmp.getWidth();
			iheight=bmp.getHeight();
			tvsize.setText(iwidth+"x"+iheight);
			tvbyte.setText(""+size);
		}

		setLayout();
	}
	/**
	 * Size in megabytes as a float, also shown in a toast: 1572864 bytes gives "1.5".
	 */
	public String calculateFileSize(String filepath) {

		File file = new File(filepath);
		String size = Float.toString((file.length()/(float)1024)/1024);
		Toast.makeText(getApplicationContext(),""+size,Toast.LENGTH_SHORT).show();
		return size ;
	}


	public byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
		return stream.toByteArray();
	}
	/**
	 * Two separate if chains: the first handles share and delete, the second print and back; a
	 * view id matches at most one branch.
	 */
	public void onClick(View v)
	{
       if(v.getId()==R.id.share){
		   shareImage(imagePath);
	   }

	   else if(v.getId()==R.id.delete){
		   open(v);
	   }

		if(v.getId()==R.id.buttonPrint) {
			printImage(bmp, printJobName());
		}
		else if(v.getId()==R.id.back) {
			Intent i = new Intent(getApplicationContext(), NENICLRBYYR_Mycreation.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		}
	}
	private  String printJobName() {

		// Gives "IMG_" followed by eight date digits, an underscore and six time digits.
		String outputFile =  "IMG_" + new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date(System.currentTimeMillis()));
		outputFile = outputFile.replace(" ", "_");
		return outputFile;
	}
	private void printImage(Bitmap bitmap, String pName) {

		try {
			// The print adapter and the stored print settings read this context.
			NENICLRBYYR_PrinterMaker.setContext(getApplicationContext());
			PrintManager printManager = (PrintManager)getSystemService(Context.PRINT_SERVICE);

			NENICLRBYYR_PrinterAdapter printerAdapter = new NENICLRBYYR_PrinterAdapter(bitmap, bitmap.getDensity(), pName);
			// May be null when no paper size is stored.
			android.print.PrintAttributes attr = NENICLRBYYR_PrinterMaker.buildPrintAttributes();

			printManager.print(pName, printerAdapter, attr);

		} catch(Exception e){
			Toast.makeText(getApplicationContext(), "Cannot print !!", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
    public  void onBackPressed(){
		Intent i =new Intent(getApplicationContext(), NENICLRBYYR_Mycreation.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
    public void open(View v)
	{
    	AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage("Are you sure,You wanted to make decision");
		b.setPositiveButton("yes",new DialogInterface.OnClickListener(){
	   public void onClick(DialogInterface dialog,int whichbutton)
	   {
		   deleteImage(imagePath);
	   }
		});
		b.setNegativeButton("No",new DialogInterface.OnClickListener(){
			public  void onClick(DialogInterface dialog,int whichButton){

			}
		});
		b.create().show();
	}
	

	/**
	 * On a failed delete only a toast is shown and the screen stays. On success a scan of the
	 * deleted path lets the media store drop it; older systems get a mount broadcast for all
	 * external storage instead.
	 */
	private void deleteImage(String url)
	{
		File file = new File(url);
	boolean deleted = file.delete();
		if (!deleted) {
			Toast.makeText(getApplicationContext(), "Cannot delete !!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(file);
			intent.setData(contentUri);
			sendBroadcast(intent);
		}
		else {
			sendBroadcast(new Intent (Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}

	// As with back, Mycreation is started and this screen of the deleted file closes.
	Intent i=new Intent(getApplicationContext(),NENICLRBYYR_Mycreation.class);
	i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivity(i);
	finish();
	}
	public void shareImage(String path){
		File file = new File(path);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// getUriForFile throws IllegalArgumentException when the file lies outside the paths
		// configured for this authority.
		Uri payloadUri = FileProvider.getUriForFile(this, "com.teltezo.photoresizerimageresizer.provider", file);
        sendIntent.setType("image/jpeg");
		sendIntent.putExtra(Intent.EXTRA_STREAM, payloadUri);
        startActivity(Intent.createChooser(sendIntent,"Share using"));
    }



void setLayout(){

	// Sizes scale from a 1080x1920 reference: the back button's 90 px on a 720x1280 screen becomes
	// 60x60.
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*90/1080,getResources().getDisplayMetrics().heightPixels*90/1920);
	params.gravity=Gravity.CENTER;
	findViewById(R.id.back).setLayoutParams(params);




	// One params object is shared by the three action buttons: 200 px on the reference becomes
	// 133x133 on 720x1280.
	params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*200/1080,getResources().getDisplayMetrics().heightPixels*200/1920);
	params.gravity=Gravity.CENTER;
	share.setLayoutParams(params);
	delete.setLayoutParams(params);
	printer.setLayoutParams(params);
}
}
