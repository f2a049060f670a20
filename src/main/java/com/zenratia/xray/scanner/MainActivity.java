/*
 * Runs the home screen. Every start sets the shared static paths and creates both folders, and a
 * tap records the gender choice before handing over to SelectBodyTypeActivity. Later screens read
 * these statics instead of intent extras, so they depend on this activity having run first.
 */
package com.zenratia.xray.scanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

/**
 * Home screen: sets up the temp and saved-images folders that the other screens share, and offers
 * the female and male body sets.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/** Folder of Temp.jpg, ending with a separator. */
	static String tempFolderPath;
	/** The XRayScanner folder on external storage, where saved images go. */
	static String savedFolderPath;
	/** Body type 1 to 8, set by SelectBodyTypeActivity. */
	static int position;
	/** true picks the female set, false the male one. */
	static boolean boolForGenderSelection;
	/** true while a result screen is open. */
	static boolean resultScreenOpen;

	static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
		savedFolderPath = root + "/XRayScanner/";
		// A hidden folder, so the media scanner does not list the working copy.
		tempFolderPath = root + "/.XRayScannerTemp/";
		// mkdirs returns false when a folder already exists, and that result is ignored, so
		// repeated starts change nothing.
		new File(savedFolderPath).mkdirs();
		new File(tempFolderPath).mkdirs();

		findViewById(R.id.choice_female).setOnClickListener(this);
		findViewById(R.id.choice_male).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than choice_female counts as the male choice.
		boolForGenderSelection = v.getId() == R.id.choice_female;
		startActivity(new Intent(getApplicationContext(), SelectBodyTypeActivity.class));
		// Finishing drops home from the back stack; the later screens open it again explicitly.
		finish();
	}
}
