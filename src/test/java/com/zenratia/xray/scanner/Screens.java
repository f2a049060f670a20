/*
 * Every start and click is followed by running the paused main looper, so posted work is done
 * before a test asserts, and opened pops one started intent per call. A known two-colour photo and
 * a tolerant colour check let tests follow the image through files.
 */
package com.zenratia.xray.scanner;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/** Test helper: runs the app's screens in Robolectric, with external storage mounted as on a device. */
abstract class Screens {

	static final int PHOTO_LEFT = Color.WHITE;
	static final int PHOTO_RIGHT = Color.rgb(0, 0, 128);

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start, resume and visible.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static <T extends Activity> T start(Class<T> screen) {
		return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	static void idle() {
		shadowOf(getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		// Advances the looper's clock, running every delayed post that falls due, such as timed
		// screen changes.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** The screen that activity opened last, checked to be the expected one. */
	static Intent opened(Activity activity, Class<? extends Activity> expected) {
		// Each call removes one intent from the queue, so two calls in a row see two different
		// starts.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertNotNull("nothing opened", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Home as the app opens it, with the female (true) or male set chosen. */
	static MainActivity home(boolean female) {
		MainActivity home = start(MainActivity.class);
		// Sets MainActivity's statics and folders, as every later screen expects.
		click(home, female ? R.id.choice_female : R.id.choice_male);
		opened(home, SelectBodyTypeActivity.class);
		return home;
	}

	/** A JPEG photo of two colours: PHOTO_LEFT on the left half, PHOTO_RIGHT on the right. */
	static void writePhoto(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			writePhoto(out);
		}
	}

	static void writePhoto(OutputStream out) {
		Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO_LEFT);
		Paint paint = new Paint();
		paint.setColor(PHOTO_RIGHT);
		// Columns 0-31 stay white and columns 32-63 turn navy. Tests sample well away from column
		// 32, where JPEG blurs.
		new Canvas(photo).drawRect(32, 0, 64, 64, paint);
		// Quality 100 keeps the colours close, but they can still shift by a few units.
		photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
	}

	static Bitmap decode(File file) {
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		assertNotNull("no image in " + file, bitmap);
		return bitmap;
	}

	static void assertColour(int expected, int actual) {
		// Sums the red, green and blue gaps and ignores alpha. For example, expected (0, 0, 128)
		// against (3, 1, 120) gives 12, which passes the limit of 40.
		int off = Math.abs(Color.red(expected) - Color.red(actual))
				+ Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(String.format("expected #%06X, was #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), off < 40);
	}
}
