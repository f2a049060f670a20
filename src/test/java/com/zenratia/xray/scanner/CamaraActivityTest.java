/*
 * Checks both endings of the camera step: a photo written through the capture intent's output Uri
 * must show up in ScannerActivity, and a cancel must return to the body picker. The media provider
 * below is registered before each test, so any content Uri under MediaStore.AUTHORITY resolves to
 * a real file.
 */
package com.zenratia.xray.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's camera app is not in Robolectric: these tests play its part, writing the JPEG
 * through the EXTRA_OUTPUT Uri of the intent that CamaraActivity started and handing the result
 * back.
 */
@RunWith(RobolectricTestRunner.class)
public class CamaraActivityTest extends Screens {

	/**
	 * Stand-in for the device's media provider, which Robolectric lacks. For an app that targets
	 * below API 30, Android has it index the camera's output file and hands the camera app the
	 * content Uri that it gives; the camera app then writes through that Uri to the file.
	 */
	public static class MediaProviderStandIn extends ContentProvider {
		/**
		 * Paths in order of arrival; a path's index is the id of the Uri that call returns for it.
		 */
		private final List<String> files = new ArrayList<>();

		@Override public Bundle call(String method, String path, Bundle extras) {
			// The path argument is recorded as given. For example, the first call stores index 0
			// and returns the files content Uri ending in /0.
			files.add(path);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM,
					ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), files.size() - 1));
			return out;
		}

		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Reverses call: the Uri's id indexes files, so an id never returned by call throws
			// IndexOutOfBoundsException.
			File file = new File(files.get((int) ContentUris.parseId(uri)));
			// parseMode turns the mode string, such as "w" or "r", into flags, so the caller
			// writes or reads the real file.
			return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void installMediaProvider() {
		Robolectric.setupContentProvider(MediaProviderStandIn.class, MediaStore.AUTHORITY);
	}

	private static Intent askedCamera(CamaraActivity camera) {
		// Takes the request that CamaraActivity started in onCreate off the shadow's queue and
		// checks that it is an image capture.
		Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		return capture;
	}

	@Test
	public void aTakenPhotoReachesTheScanner() throws Exception {
		home(true);
		CamaraActivity camera = start(CamaraActivity.class);
		Intent capture = askedCamera(camera);
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes to whatever EXTRA_OUTPUT points at, as the camera app would.
		try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
			writePhoto(out);
		}
		shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
		assertTrue(camera.isFinishing());

		// Starts ScannerActivity with the intent CamaraActivity sent. Pixel (2, 32) lies in the
		// left half, so white there shows the written photo was loaded.
		ScannerActivity scanner = start(ScannerActivity.class, opened(camera, ScannerActivity.class));
		ImageView shown = scanner.findViewById(R.id.ima_capturada_escaner_xray);
		assertColour(PHOTO_LEFT, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(2, 32));
	}

	@Test
	public void aCancelledPhotoGoesBackToThePicker() {
		home(true);
		CamaraActivity camera = start(CamaraActivity.class);
		shadowOf(camera).receiveResult(askedCamera(camera), Activity.RESULT_CANCELED, null);
		assertTrue(camera.isFinishing());
		opened(camera, SelectBodyTypeActivity.class);
	}
}
