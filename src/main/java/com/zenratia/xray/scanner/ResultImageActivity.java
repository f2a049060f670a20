/*
 * Shows the camera composite stored as Temp.jpg in MainActivity.tempFolderPath and offers save,
 * share, home and gallery actions on it. The boolBack flag records whether saveImage has finished
 * a write. Until it has, back and home open a confirm dialog. Once it has, back goes to body
 * selection, home goes to MainActivity, and save only repeats the "saved" toast. An interstitial
 * ad is requested in onCreate and shown on load only while admobshown_result is still true, and
 * every navigation action clears that flag. onCreate also publishes the instance in the static
 * activity field and sets MainActivity.resultScreenOpen to true, which clickDialogYes and
 * clickBack reset to false before leaving.
 */
package com.zenratia.xray.scanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ResultImageActivity extends Activity implements View.OnClickListener {

	/**
	 * Filled once by showTempImage at the end of onCreate and not refreshed afterwards.
	 */
	private ImageView imageBitmapDisplay;
	/**
	 * Both paths are resolved once, when the activity object is created. A later change to
	 * MainActivity.tempFolderPath does not move them.
	 */
	private File folder = new File(MainActivity.tempFolderPath);
	private File tempFile = new File(folder, "Temp.jpg");
	/**
	 * Becomes true only on the last lines of a successful saveImage; every early return there
	 * leaves it false, so the user can retry and the unsaved prompt still appears.
	 */
	private boolean boolBack = false;

	private FrameLayout frameLayoutSaveClick;
	private FrameLayout frameLayoutShareClick;
	private FrameLayout frameLayoutHomeClick;

	private ImageView imgAllFunction;
	LinearLayout layoutBanner;
	private FrameLayout frameLayoutFolderClick;
	/**
	 * Assigned in onCreate and never cleared here, so it can still point at this instance after
	 * finish().
	 */
	public static Activity activity;

	Dialog localDialog;
	
	private InterstitialAd interstitialAd;
	/**
	 * Read only inside onAdLoaded, so an ad that finishes loading after the user has chosen to
	 * leave is not shown.
	 */
	boolean admobshown_result = true;


	/**
	 * decodeFile returns null when the file is missing or cannot be decoded, and the view then
	 * shows no image.
	 */
	private void showTempImage() {
		Bitmap bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
		imageBitmapDisplay.setImageBitmap(bitmap);
	}

	/**
	 * setCancelable(false) means only the two buttons close this dialog. OK leaves for
	 * MainActivity without saving, and Cancel keeps the user on this screen.
	 */
	private void dialogSave() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(getResources().getString(R.string.no_image_saved));
		builder.setMessage(getResources().getString(R.string.descripcion2));
		builder.setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						clickDialogYes();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface paramDialogInterface,
							int paramInt) {
						paramDialogInterface.dismiss();

					}
				});
		builder.show();
	}

	/**
	 * Writes a full-quality JPEG copy of Temp.jpg to a timestamped file under
	 * MainActivity.savedFolderPath, then asks the media scanner to pick it up. Afterwards the save
	 * button no longer writes, and back goes to body selection.
	 */
	private void saveImage() {
		File file = null;
		String externalStorageState = Environment.getExternalStorageState();
		File fileTemp = new File(MainActivity.tempFolderPath + "Temp.jpg");

		Bitmap bm = null;
		if (fileTemp.exists()) {
			bm = BitmapFactory.decodeFile(fileTemp.getAbsolutePath());
		}

		Time time = new Time();
		time.setToNow();
		// The timestamp has one-second resolution, so two saves within the same second get the
		// same name and the second overwrites the first.
		String s = time.format2445();

		// If storage is not mounted, the else branch toasts and returns before any file is opened,
		// leaving boolBack false.
		if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// This creates and scans the XRayScanner folder at the storage root. The JPEG
				// itself goes to MainActivity.savedFolderPath, which this method neither creates
				// nor checks.
				file = new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/XRayScanner/");
				if (!file.exists()) {
					file.mkdirs();
				}

				// From KitKat on, a single path is scanned with ACTION_MEDIA_SCANNER_SCAN_FILE;
				// older versions get ACTION_MEDIA_MOUNTED for the path instead. RefreshGallery and
				// the block after the write use the same split.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

					File file1 = new File(
							file.getAbsolutePath());
					Uri contentUri = Uri.fromFile(file1);
					mediaScanIntent.setData(contentUri);
					sendBroadcast(mediaScanIntent);

				} else {
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED,
							Uri.fromFile(new File(
									file.getAbsolutePath()))));
				}
			}

			file = new File(new File(
					MainActivity.savedFolderPath), "img" + s + ".jpg");
			// try-with-resources closes the stream on both the success and the failure paths.
			// Either catch toasts and returns before RefreshGallery and before boolBack is set.
			try (FileOutputStream outputstream = new FileOutputStream(file)) {
				// The decoded bitmap is re-encoded at quality 100, so the saved file is a new
				// encoding rather than a byte copy of Temp.jpg.
				bm.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100,
						outputstream);
				outputstream.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"Imposible almacenal en SD", Toast.LENGTH_SHORT).show();
				return;
			} catch (IOException ez) {
				ez.printStackTrace();
				Toast.makeText(getApplicationContext(),
						"Imposible almacenal en SD", Toast.LENGTH_SHORT).show();
				return;
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Imposible almacenal en SD", Toast.LENGTH_SHORT).show();
			return;
		}

		// The new file is scanned first by its own path, and then the whole external storage root
		// is scanned.
		RefreshGallery(file.getAbsolutePath());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

			File file1 = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			Uri contentUri = Uri.fromFile(file1);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);

		} else {
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory().getAbsolutePath()))));
		}

		boolBack = true;

		MainActivity.showToast(getApplicationContext(), getResources().getString(R.string.image_saved));

	}

	/**
	 * Public entry point that asks the media scanner to index the file at the given absolute path,
	 * using the same version split as saveImage.
	 */
	public void RefreshGallery(String s1) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

			File file1 = new File(s1);
			Uri contentUri = Uri.fromFile(file1);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);

		} else {

			File file = new File(s1);
			sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
		}

	}

	/**
	 * The custom dialog's Yes button opens FolderActivity and finishes this screen; No only
	 * dismisses. Unlike back and home, this action does not consult boolBack before leaving.
	 */
	public void goToFolder() {
		localDialog = new Dialog(ResultImageActivity.this);
		localDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// Must be requested before setContentView, or the framework throws.
		localDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		localDialog.setContentView(R.layout.custom_dialog);
		TextView txt = (TextView) localDialog.findViewById(R.id.txt1);
		txt.setText("Do you want to Show\nAll image");
		
		Button xrayYesButton = (Button) localDialog.findViewById(R.id.btyes_xray);
		xrayYesButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {			
				localDialog.dismiss();
				
				Intent folderIntent = new Intent(getApplicationContext(),FolderActivity.class);
				startActivity(folderIntent);
				ResultImageActivity.this.finish();
			}
		});
		
		Button xrayNoButton = (Button) localDialog.findViewById(R.id.btno_xray);
		xrayNoButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				localDialog.dismiss();
			}
		});

		localDialog.show();
	}

	
	/**
	 * The ad flag and resultScreenOpen are cleared before MainActivity starts, so neither still
	 * reads as active once this screen finishes.
	 */
	private void clickDialogYes() {
		admobshown_result = false;
		
		Intent intentMain = new Intent(
				getApplicationContext(), MainActivity.class);
		MainActivity.resultScreenOpen = false;
		startActivity(intentMain);
		ResultImageActivity.this.finish();
	}

	

	/**
	 * Temp.jpg is shared through a file URI with a chooser. This works whether or not the image
	 * was saved, and it changes neither boolBack nor the ad flag.
	 */
	private void clickShare() {
		File file1 = new File(MainActivity.tempFolderPath);

		Uri uri = Uri.fromFile(new File(file1, "Temp.jpg"));

		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_image)));
	}

	/**
	 * Mirrors clickDialogYes but targets SelectBodyTypeActivity. onBackPressed calls it only after
	 * a save.
	 */
	private void clickBack() {
		admobshown_result = false;
	
		Intent intentSelectBodyType = new Intent(
				getApplicationContext(), SelectBodyTypeActivity.class);
		MainActivity.resultScreenOpen = false;
		startActivity(intentSelectBodyType);
		ResultImageActivity.this.finish();
	}

	/**
	 * super.onBackPressed is never called, so back closes this screen only through clickBack or
	 * the dialog's OK button.
	 */
	@Override
	public void onBackPressed() {
		if (!boolBack) {
			dialogSave();
		} else {
			clickBack();
		}
	}

	@Override
	public void onClick(View paramView) {
		// For example, tapping save twice runs saveImage the first time; the second tap, with
		// boolBack true, only shows the image_saved toast. Any id not listed falls to default and
		// does nothing.
		switch (paramView.getId()) {
		case R.id.fr_save_xray: {
			if (!boolBack) {
				saveImage();
			} else {
				MainActivity.showToast(getApplicationContext(), getResources().getString(R.string.image_saved));
			}
			break;
		}

		case R.id.fr_share_xray: {
			clickShare();
			break;
		}

		case R.id.fr_home_xray: {
			// The flag is cleared even when the user then presses Cancel in the dialog and stays,
			// so a later ad load will not appear.
			admobshown_result = false;
			if (!boolBack) {
				dialogSave();
			} else {
				clickDialogYes();
			}
			break;
		}
		
		
		case R.id.fr_gallery_xray: {
			admobshown_result = false;
			goToFolder();
			break;
		}

		default: {
			return;
		}
		}
	}

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.new_result_image_activity);

		// A new ad is requested on every onCreate. A failed load is ignored, and the screen works
		// the same without the ad.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_inter));
		Toast.makeText(this, "Please wait ad loading...", 100).show();
		interstitialAd.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (admobshown_result) {
					interstitialAd.show();
				}

			}

			public void onAdFailedToLoad(int paramInt) {

			}
		});

		interstitialAd.loadAd(new AdRequest.Builder().build());
		// The display stays on while this screen is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set only after the ad request, but before any view is bound.
		activity = this;
		MainActivity.resultScreenOpen = true;

		imageBitmapDisplay = (ImageView) findViewById(R.id.hueco_fotito_xray);

		frameLayoutSaveClick = (FrameLayout) findViewById(R.id.fr_save_xray);
		frameLayoutShareClick = (FrameLayout) findViewById(R.id.fr_share_xray);
		frameLayoutHomeClick = (FrameLayout) findViewById(R.id.fr_home_xray);

		imgAllFunction = (ImageView) findViewById(R.id.ima_botons_xray);
		layoutBanner = (LinearLayout) findViewById(R.id.banner_xray);

		frameLayoutFolderClick = (FrameLayout) findViewById(R.id.fr_gallery_xray);

		frameLayoutSaveClick.setOnClickListener(this);
		frameLayoutShareClick.setOnClickListener(this);
		frameLayoutHomeClick.setOnClickListener(this);
		frameLayoutFolderClick.setOnClickListener(this);
		// Runs last because it needs imageBitmapDisplay to be bound first.
		showTempImage();
	}

}
