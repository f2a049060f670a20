/*
 * Saves twice from result screens and checks the gallery lists both, then checks that an empty
 * saved folder gives an empty list.
 */
package com.zenratia.xray.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FolderActivityTest extends Screens {

	@Test
	public void showsEverySavedImage() throws Exception {
		ResultImageActivity result = ResultImageActivityTest.result();
		click(result, R.id.fr_save_xray);
		// Saved names carry the time down to the second. Advancing the clock two seconds gives the
		// second save a different name, so it adds a file.
		idleFor(2000);
		// Started fresh, it still uses the Temp.jpg and statics that the first screen left.
		result = start(ResultImageActivity.class);
		click(result, R.id.fr_save_xray);

		FolderActivity folder = start(FolderActivity.class, ResultImageActivityTest.openGallery(result));
		LinearLayout images = folder.findViewById(R.id.folder_images);
		assertEquals(2, images.getChildCount());
		assertNotNull(((ImageView) images.getChildAt(1)).getDrawable());
		folder.onBackPressed();
		opened(folder, MainActivity.class);
	}

	@Test
	public void opensEmptyWithNothingSaved() {
		home(true);
		FolderActivity folder = start(FolderActivity.class);
		assertEquals(0, ((LinearLayout) folder.findViewById(R.id.folder_images)).getChildCount());
	}
}
