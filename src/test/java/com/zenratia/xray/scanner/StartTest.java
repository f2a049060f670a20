/*
 * Follows the app's first two screens. The splash must open home, with a loaded_info extra, only
 * after its background wait. Home must create both folders and show only the chosen set in the
 * picker.
 */
package com.zenratia.xray.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends Screens {

	/** Starts the splash and lets its wait pass; returns what it opened. */
	private static Intent splashToHome() {
		PausedExecutorService background = new PausedExecutorService();
		// Swaps AsyncTask's executor for a paused one, so the splash's wait runs only on runAll
		// and the check before it is meaningful.
		ShadowPausedAsyncTask.overrideExecutor(background);
		SplashScreen splash = start(SplashScreen.class);
		assertNull("opened before its wait", shadowOf(splash).getNextStartedActivity());
		background.runAll();
		// The task's result is posted to the main thread, so this idle is needed before the start
		// is visible.
		idle();
		assertTrue(splash.isFinishing());
		return opened(splash, MainActivity.class);
	}

	@Test
	public void splashOpensHomeAfterItsWait() {
		assertTrue(splashToHome().hasExtra("loaded_info"));
	}

	@Test
	public void homeSetsUpFoldersAndEachChoiceOpensItsSet() {
		MainActivity home = start(MainActivity.class, splashToHome());
		assertTrue(MainActivity.tempFolderPath.endsWith(File.separator));
		assertTrue(new File(MainActivity.tempFolderPath).isDirectory());
		assertTrue(new File(MainActivity.savedFolderPath).isDirectory());

		click(home, R.id.choice_male);
		assertTrue(home.isFinishing());
		SelectBodyTypeActivity picker = start(SelectBodyTypeActivity.class, opened(home, SelectBodyTypeActivity.class));
		// The male choice hides lin_female and wires the male frames for taps.
		assertEquals(View.GONE, picker.findViewById(R.id.lin_female).getVisibility());
		assertTrue(picker.findViewById(R.id.fr_cuerpo1_xray_male).hasOnClickListeners());

		home = start(MainActivity.class);
		click(home, R.id.choice_female);
		picker = start(SelectBodyTypeActivity.class, opened(home, SelectBodyTypeActivity.class));
		assertEquals(View.VISIBLE, picker.findViewById(R.id.lin_female).getVisibility());
		// isShown is false for lin_male here, whether it is gone itself or sits under a hidden
		// parent.
		assertFalse(picker.findViewById(R.id.lin_male).isShown());
		assertTrue(picker.findViewById(R.id.fr_cuerpo1_xray).hasOnClickListeners());
	}
}
