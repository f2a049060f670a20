/*
 * Hands the photo step to an outside camera app and routes on its answer. It shares only the temp
 * folder path and the file name Temp.jpg with ScannerActivity, which reads the photo from there.
 */
package com.zenratia.xray.scanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Asks the device's camera app for a photo written to Temp.jpg in MainActivity.tempFolderPath. A
 * taken photo opens ScannerActivity; a cancelled one goes back to SelectBodyTypeActivity.
 */
public class CamaraActivity extends Activity {

	private static final int TAKE_PHOTO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the full photo to this file, so the result intent's
		// data is never read.
		capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MainActivity.tempFolderPath, "Temp.jpg")));
		startActivityForResult(capture, TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			startActivity(new Intent(getApplicationContext(), ScannerActivity.class));
			finish();
		} else {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), SelectBodyTypeActivity.class));
		finish();
	}
}
