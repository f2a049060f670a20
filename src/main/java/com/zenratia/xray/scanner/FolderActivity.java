/*
 * Builds the gallery once in onCreate: it lists the saved folder, keeps lower-case .jpg names in
 * sorted order, and appends one ImageView per file to the folder_images layout.
 */
package com.zenratia.xray.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;

/**
 * Gallery of the images saved in MainActivity.savedFolderPath, each decoded at a reduced size, in
 * one scrolling list.
 */
public class FolderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_folder);
		LinearLayout list = (LinearLayout) findViewById(R.id.folder_images);

		File[] images = new File(MainActivity.savedFolderPath).listFiles();
		// listFiles gives null when the folder is missing or is not a directory; the screen then
		// stays empty.
		if (images == null) {
			return;
		}
		Arrays.sort(images);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes every fourth pixel each way, so a 64x64 file becomes a 16x16 bitmap.
		options.inSampleSize = 4;
		for (File image : images) {
			if (!image.getName().endsWith(".jpg")) {
				continue;
			}
			ImageView view = new ImageView(this);
			view.setAdjustViewBounds(true);
			view.setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath(), options));
			list.addView(view);
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		finish();
	}
}
