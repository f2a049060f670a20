/*
 * Drives one real start of the app without hand-built intents. The launcher intent opens the
 * splash. Its AsyncTask work is held in a paused executor until runAll, and then idling the main
 * looper delivers its result, which starts the next screen. show builds each screen through its
 * full lifecycle and saves a drawing of its window.
 */
package com.zenratia.xray.scanner;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the app in its host, Robolectric, as a device does. It resolves the launcher
 * activity from the manifest, starts it with external storage mounted, lets the splash's wait pass
 * and opens the screen that the splash starts, printing each screen's name and writing a PNG of it
 * under target/. Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Held tasks run only on runAll, so the splash shows before its wait ends.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Context app = RuntimeEnvironment.getApplication();
		Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		background.runAll();
		shadowOf(getMainLooper()).idle();
		// getNextStartedActivity returns the intent the splash started after its wait.
		show(shadowOf(splash).getNextStartedActivity());
	}

	private static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> screen =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create, start and resume and makes the window visible, so the decor view is
		// laid out with a size.
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(getMainLooper()).idle();
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative, so the PNG lands under target/ of the directory the test runs in
		// and replaces any earlier one with that name.
		File png = new File("target", screen.getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(screen.getSimpleName() + " -> " + png);
		return activity;
	}
}
