/*
 * Checks that a body tap stores its position and opens the camera step for both sets, and that
 * back returns home.
 */
package com.zenratia.xray.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectBodyTypeActivityTest extends Screens {

	@Test
	public void aTapPicksItsBodyTypeAndOpensTheCamera() {
		home(true);
		SelectBodyTypeActivity picker = start(SelectBodyTypeActivity.class);
		// In the female set this frame stores 7, while the male frame cuerpo2 below stores 2.
		click(picker, R.id.fr_cuerpo3_xray1);
		assertEquals(7, MainActivity.position);
		assertTrue(picker.isFinishing());
		opened(picker, CamaraActivity.class);

		// Calling home again switches the statics to the male set before the picker is rebuilt.
		home(false);
		picker = start(SelectBodyTypeActivity.class);
		click(picker, R.id.fr_cuerpo2_xray_male);
		assertEquals(2, MainActivity.position);
		opened(picker, CamaraActivity.class);
	}

	@Test
	public void backOpensHome() {
		home(true);
		SelectBodyTypeActivity picker = start(SelectBodyTypeActivity.class);
		picker.onBackPressed();
		assertTrue(picker.isFinishing());
		opened(picker, MainActivity.class);
	}
}
