package com.teltezo.photoresizerimageresizer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Lists the JPEGs that the editor saves in <external storage>/<app_name>/, newest first; a tap
 * opens the preview at that image.
 */
public class NENICLRBYYR_Mycreation extends Activity {

	GridView grid;
	ArrayList<String> filepath = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.neniclrbyyr_activity_mycreation);

		// The preview's displayImage throws until the loader is initialised.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		// listFiles gives null when the folder is missing or cannot be listed, and then the grid
		// stays empty.
		File[] files = new File(Environment.getExternalStorageDirectory() + "/"
				+ getResources().getString(R.string.app_name)).listFiles();
		if (files != null) {
			// The names are save times in milliseconds.
			Arrays.sort(files, Collections.reverseOrder());
			// File compares paths as strings, so the reverse order puts "2000.jpg" ahead of
			// "1000.jpg". Other files are dropped only after sorting, which leaves the JPEGs in
			// that order.
			for (File file : files) {
				if (file.getName().endsWith(".jpg")) {
					filepath.add(file.getAbsolutePath());
				}
			}
		}

		grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(new BaseAdapter() {

			public int getCount() {
				return filepath.size();
			}

			public Object getItem(int position) {
				return filepath.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(NENICLRBYYR_Mycreation.this);
					// Each cell is a third of the screen width tall, for example 360 pixels on a
					// 1080-pixel-wide screen, and the photo is cropped to fill it.
					image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
							getResources().getDisplayMetrics().widthPixels / 3));
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				ImageLoader.getInstance().displayImage("file://" + filepath.get(position), image);
				return image;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NENICLRBYYR_Mycreation.this, NENICLRBYYR_Preview.class);
				intent.putExtra("position", position);
				intent.putStringArrayListExtra("filepath", filepath);
				startActivity(intent);
			}
		});
	}
}
