/*
 * Runs the timed scan with position 7 of the male set over a two-colour photo. It checks the laser
 * animation midway, then the result and the composed Temp.jpg; a second test leaves early.
 */
package com.zenratia.xray.scanner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest extends Screens {

	@Test
	public void theScanLaysTheBodyPictureOverThePhotoAndOpensTheResult() throws Exception {
		home(false);
		MainActivity.position = 7;
		File temp = new File(MainActivity.tempFolderPath, "Temp.jpg");
		writePhoto(temp);
		ScannerActivity scanner = start(ScannerActivity.class);

		// At 3 s the laser is running; by 7.5 s in all, the scan has finished and opened the
		// result.
		idleFor(3000);
		ImageView laser = scanner.findViewById(R.id.hueco_laser_xray);
		assertTrue(((AnimationDrawable) laser.getDrawable()).isRunning());

		idleFor(4500);
		assertTrue(scanner.isFinishing());
		opened(scanner, ResultImageActivity.class);
		Bitmap composed = decode(temp);
		int w = composed.getWidth(), h = composed.getHeight();
		assertColour(PHOTO_LEFT, composed.getPixel(5, 5));
		assertColour(PHOTO_RIGHT, composed.getPixel(w - 5, h - 5));
		// The corners keep the photo; the point 40 pixels right of and below the centre must carry
		// the body picture's colour.
		assertColour(0xFF800000, composed.getPixel(w / 2 + 40, h / 2 + 40)); // malebox7
	}

	@Test
	public void backOpensThePickerAndStopsTheScan() throws Exception {
		home(true);
		writePhoto(new File(MainActivity.tempFolderPath, "Temp.jpg"));
		ScannerActivity scanner = start(ScannerActivity.class);
		idleFor(3000);
		scanner.onBackPressed();
		opened(scanner, SelectBodyTypeActivity.class);
		// Goes past the 7.5 s mark; nothing further opened shows that back stopped the scan.
		idleFor(5000);
		assertNull("the scan went on to the result", shadowOf(scanner).getNextStartedActivity());
	}
}
