/*
 * Covers the result screen's buttons (save, share, gallery and home) plus back. Each test begins
 * from result(), which fakes what the scanner leaves behind. Leaving before a successful save must
 * ask for confirmation.
 */
package com.zenratia.xray.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ResultImageActivityTest extends Screens {

	/** The result screen over a composed image in Temp.jpg, as the scanner leaves it. */
	static ResultImageActivity result() throws Exception {
		// home creates the folders and sets the shared statics that the result screen reads.
		home(true);
		writePhoto(new File(MainActivity.tempFolderPath, "Temp.jpg"));
		return start(ResultImageActivity.class);
	}

	@Test
	public void saveWritesTheImageOnceThenLeavingNeedsNoQuestion() throws Exception {
		ResultImageActivity result = result();
		assertNotNull(((ImageView) result.findViewById(R.id.hueco_fotito_xray)).getDrawable());
		click(result, R.id.fr_save_xray);
		File[] saved = new File(MainActivity.savedFolderPath).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("img\\d{8}T\\d{6}\\.jpg"));
		// Pixel (60, 32) is in the right half of the 64x64 photo, so navy there shows the saved
		// copy is the image from Temp.jpg.
		assertColour(PHOTO_RIGHT, decode(saved[0]).getPixel(60, 32));
		assertEquals(result.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
		// The save also asks the media scanner to index that exact file.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(
				i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved[0]).equals(i.getData())));

		int toasts = ShadowToast.shownToastCount();
		// Moves the clock past the second in the file name, so a second write would get a new
		// name. One file afterwards means nothing was written again, though another toast appears.
		idleFor(2000);
		click(result, R.id.fr_save_xray);
		assertEquals(1, new File(MainActivity.savedFolderPath).list().length);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());

		click(result, R.id.fr_home_xray);
		// After a save, home opens MainActivity without a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		opened(result, MainActivity.class);
		result.onBackPressed();
		// Back after a save opens SelectBodyTypeActivity; opened has already taken MainActivity
		// off the queue.
		opened(result, SelectBodyTypeActivity.class);
	}

	@Test
	public void saveWithStorageUnmountedOnlyTellsTheUser() throws Exception {
		ResultImageActivity result = result();
		// Storage is unmounted after the screen is built, so only the save step sees it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		click(result, R.id.fr_save_xray);
		assertEquals("Imposible almacenal en SD", ShadowToast.getTextOfLatestToast());
		assertFalse(result.isFinishing());
		assertEquals(0, new File(MainActivity.savedFolderPath).list().length);
		result.onBackPressed();
		// Since nothing was saved, back asks first.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void saveThatCannotWriteSaysSoAndCanBeTriedAgain() throws Exception {
		ResultImageActivity result = result();
		File folder = new File(MainActivity.savedFolderPath);
		assertTrue(folder.delete() && folder.createNewFile()); // a file where the folder should be
		click(result, R.id.fr_save_xray);
		assertEquals("Imposible almacenal en SD", ShadowToast.getTextOfLatestToast());
		// The failed save is not remembered as done: with the folder back, the next save writes.
		assertTrue(folder.delete() && folder.mkdir());
		click(result, R.id.fr_save_xray);
		assertEquals(1, folder.list().length);
	}

	@Test
	public void shareOffersTempJpg() throws Exception {
		ResultImageActivity result = result();
		click(result, R.id.fr_share_xray);
		Intent chooser = shadowOf(result).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(result.getString(R.string.share_image), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		// The chooser wraps the real send intent, which carries Temp.jpg as a file Uri.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(new File(MainActivity.tempFolderPath, "Temp.jpg")), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void leavingUnsavedAsksFirst() throws Exception {
		ResultImageActivity result = result();
		click(result, R.id.fr_home_xray);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(result.getString(R.string.no_image_saved), shadowOf(dialog).getTitle().toString());
		// Negative only closes the dialog; nothing finishes or opens.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(result.isFinishing());
		assertNull(shadowOf(result).getNextStartedActivity());

		result.onBackPressed();
		// Back shows the same question. Positive finishes and goes home, not to the picker as back
		// does after a save.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(result.isFinishing());
		opened(result, MainActivity.class);
	}

	@Test
	public void galleryAsksBeforeOpeningTheFolder() throws Exception {
		ResultImageActivity result = result();
		click(result, R.id.fr_gallery_xray);
		Dialog ask = ShadowDialog.getLatestDialog();
		// The gallery question is a custom dialog whose buttons, btno_xray and btyes_xray, are in
		// its own layout.
		ask.findViewById(R.id.btno_xray).performClick();
		idle();
		assertFalse(ask.isShowing());
		assertFalse(result.isFinishing());
		assertNull(shadowOf(result).getNextStartedActivity());

		openGallery(result);
	}

	/** Yes on the gallery question; returns what it opened. */
	static Intent openGallery(ResultImageActivity result) {
		click(result, R.id.fr_gallery_xray);
		ShadowDialog.getLatestDialog().findViewById(R.id.btyes_xray).performClick();
		idle();
		assertTrue(result.isFinishing());
		// Returned so a test can start FolderActivity with the very intent that was sent.
		return opened(result, FolderActivity.class);
	}
}
