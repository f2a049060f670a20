/*
 * Checks that an entry added to getArrAdData is not in getArrAdDataExit, then removes it to leave
 * the list unchanged.
 */
package com.zenratia.xray.scanner;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LinkclassTest {

	@Test
	public void theTwoSharedListsAreSeparate() {
		linkclass.AdData entry = new linkclass.AdData();
		linkclass.AdData.getArrAdData().add(entry);
		assertFalse(linkclass.AdData.getArrAdDataExit().contains(entry));
		linkclass.AdData.getArrAdData().remove(entry);
	}
}
