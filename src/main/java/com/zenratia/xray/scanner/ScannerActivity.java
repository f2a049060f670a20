/*
 * Plays a timed fake-scan animation over the photo stored as Temp.jpg, snapshots the whole
 * on-screen layout back into that same file, and then opens ResultImageActivity. onCreate binds
 * the views and calls showPhotoAndScan, which shows the photo and starts runScanSequence. That
 * method chains delayed runnables on one Handler, which swap monitor and laser drawables and pick
 * a final overlay from MainActivity.boolForGenderSelection and MainActivity.position. The static
 * helpers give those anonymous runnables access to private members. Back cancels the pending steps
 * and returns to body selection.
 */
package com.zenratia.xray.scanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScannerActivity extends Activity implements View.OnClickListener {

	private ImageView imgMonitorScreen; // Monitor
	private ImageView imgVacio; // Empty
	private ImageView imgCaptured; // Captured
	private FrameLayout layoutMain;

	private Animation monitorAnimation;

	/**
	 * Holds the layout's drawing-cache bitmap from the latest captureToTempFile; the bitmap
	 * actually written is a copy made from it.
	 */
	private Bitmap drawingCache;

	AnimationDrawable anim_draw1;
	AnimationDrawable anim_draw2;

	/**
	 * Every step is posted to this one queue, so a single removeCallbacksAndMessages(null) cancels
	 * whichever step is still waiting.
	 */
	private Handler handler = new Handler();

	/**
	 * Cumulative timeline: at 200 ms the monitor appears and animates, at 2200 ms the laser
	 * animation starts, at 4700 ms both images are reset, at 5900 ms the overlay is chosen, and at
	 * 7400 ms the capture is taken and the screen switches.
	 */
	private void runScanSequence() {
		// The monitor is hidden first and made visible at 200 ms, just as its entrance animation
		// starts.
		imgMonitorScreen.setVisibility(View.INVISIBLE);
		// A handler created on the main thread runs every step on the UI thread, so each step may
		// touch views. Back drops the steps still pending.
		handler.postDelayed(new Runnable() {
			public void run() {
				imgMonitorScreen.setVisibility(View.VISIBLE);
				showMonitor(ScannerActivity.this, getMonitorScreen(ScannerActivity.this));
				handler.postDelayed(new Runnable() {
					public void run() {
						// The cast below requires anim_escaneo to inflate to an AnimationDrawable.
						// The drawable is stored through setAnimDraw1 and then started through
						// getAnimDraw1.
						getEmptyImage( ScannerActivity.this).setImageResource(
								R.drawable.anim_escaneo);
						setAnimDraw1( ScannerActivity.this, (AnimationDrawable) getEmptyImage(ScannerActivity.this)
								.getDrawable());
						getAnimDraw1( ScannerActivity.this).start();
						handler.postDelayed(new Runnable() {
							public void run() {
								// At 4700 ms the laser image switches to vacio and the monitor to
								// main_box, which is the base that the overlay replaces later.
								getEmptyImage( ScannerActivity.this).setImageResource(
										R.drawable.vacio);
								getMonitorScreen( ScannerActivity.this).setImageResource(
										R.drawable.main_box);
								handler.postDelayed(new Runnable() {
									// This 200 ms step only schedules the next one.
									public void run() {
										handler.postDelayed(new Runnable() {
											public void run() {
												handler.postDelayed(new Runnable() {
													public void run() {
														// Although this is posted first, it runs 1500 ms
														// later, after the overlay below is set, so the
														// captured snapshot includes that overlay.
														callCaptureToTempFile(ScannerActivity.this);
														callGoToResultImageActivity(ScannerActivity.this);
													}
												}, 1500);
												// Example: boolForGenderSelection true with position
												// 3 shows female_box3. A position outside 1 to 8
												// matches no case, so main_box stays on the monitor.
												if (MainActivity.boolForGenderSelection) {
													switch (MainActivity.position) {
													case 1: 
														imgMonitorScreen.setImageResource( R.drawable.female_box1);
														break;
													case 2: 
														imgMonitorScreen.setImageResource( R.drawable.female_box2);
														break;
													case 3: 
														imgMonitorScreen.setImageResource( R.drawable.female_box3);
														break;
													case 4: 
														imgMonitorScreen.setImageResource( R.drawable.female_box4);
														break;
													case 5: 
														imgMonitorScreen.setImageResource( R.drawable.female_box5);
														break;
													case 6: 
														imgMonitorScreen.setImageResource( R.drawable.female_box6);
														break;
													case 7:
														imgMonitorScreen.setImageResource( R.drawable.female_box7);
														break;
													case 8: 
														imgMonitorScreen.setImageResource( R.drawable.female_box8);
														break;
													}
												} else {
													switch (MainActivity.position) {
													case 1: 
														imgMonitorScreen.setImageResource( R.drawable.malebox1);
														break;
													case 2: 
														imgMonitorScreen.setImageResource( R.drawable.malebox2);
														break;
													case 3: 
														imgMonitorScreen.setImageResource( R.drawable.malebox3);
														break;
													case 4: 
														imgMonitorScreen.setImageResource( R.drawable.malebox4);
														break;
													case 5: 
														imgMonitorScreen.setImageResource( R.drawable.malebox5);
														break;
													case 6: 
														imgMonitorScreen.setImageResource( R.drawable.malebox6);
														break;
													case 7: 
														imgMonitorScreen.setImageResource( R.drawable.malebox7);
														break;
													case 8:
														imgMonitorScreen.setImageResource( R.drawable.malebox8);
														break;
													}
												}
											}
										}, 1000L);
									}
								}, 200L);
							}
						}, 2500);
					}
				}, 2000);
			}
		}, 200);

	}

	/**
	 * The animation is reloaded from resources on each call and started on whichever view is
	 * passed in.
	 */
	private void animateMonitor(View paramView) {
		monitorAnimation = AnimationUtils.loadAnimation( this, R.anim.muestra_monitor);
		paramView.startAnimation( monitorAnimation);
	}

	/**
	 * Reads the picture before captureToTempFile overwrites the same file about 7400 ms later.
	 * FIT_XY stretches it to the view's bounds regardless of aspect ratio.
	 */
	private void showPhotoAndScan(File paramFile) 
	{

		Bitmap bitmap = BitmapFactory.decodeFile( paramFile.getAbsolutePath());
		// Identity matrix: the bitmap is copied unchanged
		Matrix matrix = new Matrix();

		Bitmap capturedbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

		imgCaptured.setImageBitmap(capturedbitmap);

		imgCaptured.setScaleType(ImageView.ScaleType.FIT_XY);

		// Starts only after the photo is set, so the scan plays over it.
		runScanSequence();
	}

	private void captureToTempFile() 
	{
		// Renders layoutMain with all its children as currently drawn (photo, monitor overlay and
		// laser image) and copies the result before turning the cache off again.
		layoutMain.setDrawingCacheEnabled(true);
		layoutMain.buildDrawingCache();
		drawingCache = layoutMain.getDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap( drawingCache);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Overwrites Temp.jpg at quality 100. Errors are only printed, and the caller still
			// opens ResultImageActivity, which then shows whatever Temp.jpg holds.
			try (FileOutputStream outputstream = new FileOutputStream(new File(new File(MainActivity.tempFolderPath), "Temp.jpg"))) {
				bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, outputstream);
			} catch (FileNotFoundException filenotfoundexception) {
				filenotfoundexception.printStackTrace();
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
			}
		} else {
			Toast.makeText(getApplicationContext(), "Imposible almacenal en SD", Toast.LENGTH_SHORT).show();
		}
		layoutMain.setDrawingCacheEnabled(false);

	}

	/**
	 * Finishing here removes the scanner from the back stack, so back on the result screen does
	 * not return to it.
	 */
	private void goToResultImageActivity() {
		Intent savedImage = new Intent(getApplicationContext(), ResultImageActivity.class);
		startActivity(savedImage);
		ScannerActivity.this.finish();
	}

	private void goToSelectBodyActivity() {
		Intent selectScanner = new Intent(
				getApplicationContext(), SelectBodyTypeActivity.class);
		startActivity(selectScanner);
		ScannerActivity.this.finish();
	}

	/**
	 * These static helpers forward to private members; the runnables in runScanSequence pass
	 * ScannerActivity.this as the target.
	 */
	static void callCaptureToTempFile(ScannerActivity escaner) {
		escaner.captureToTempFile();
	}

	static void callGoToResultImageActivity(ScannerActivity escaner) {
		escaner.goToResultImageActivity();
	}

	static AnimationDrawable getAnimDraw1(ScannerActivity escaner) {
		return escaner.anim_draw1;
	}

	static void setAnimDraw1(ScannerActivity escaner, AnimationDrawable animationdrawable) {
		escaner.anim_draw1 = animationdrawable;
	}

	static AnimationDrawable getAnimDraw2(ScannerActivity escaner) {
		return escaner.anim_draw2;
	}

	static void setAnimDraw2(ScannerActivity escaner, AnimationDrawable animationdrawable) {
		escaner.anim_draw2 = animationdrawable;
	}

	static ImageView getEmptyImage(ScannerActivity escaner) {
		return escaner.imgVacio;
	}

	static ImageView getMonitorScreen(ScannerActivity escaner) {
		return escaner.imgMonitorScreen;
	}

	static void showMonitor(ScannerActivity escaner, View view) {
		escaner.animateMonitor(view);
	}

	/**
	 * super.onBackPressed is not called; after the pending steps are cleared, the user always goes
	 * to SelectBodyTypeActivity.
	 */
	@Override
	public void onBackPressed() {
		handler.removeCallbacksAndMessages(null);
		goToSelectBodyActivity();
	}



	public void onClick(View paramView) {
	}

	

	@Override
	protected void onCreate(Bundle paramBundle) {

		super.onCreate(paramBundle);
		setContentView(R.layout.new_scanner_activity);
		// Keeps the display on through the timed sequence.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		imgCaptured = (ImageView) findViewById(R.id.ima_capturada_escaner_xray);

		imgMonitorScreen = (ImageView) findViewById(R.id.monitore_xray);

		imgVacio = (ImageView) findViewById(R.id.hueco_laser_xray);

		layoutMain = (FrameLayout) findViewById(R.id.general_escaner_xray);
		// The input photo is read from the same temp path that captureToTempFile writes to at the
		// end of the sequence.
		showPhotoAndScan(new File(new File( MainActivity.tempFolderPath), "Temp.jpg"));

	}
}
