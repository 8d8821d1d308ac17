/*
 * Saves, reads and deletes records without starting the app, so the application context is handed
 * to T by hand. A second score save replaces the first, and deleting the level record leaves the
 * score record in place.
 */
package com.yl.susliklegion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yl.susliklegion.util.RecordManager;
import com.yl.susliklegion.util.T;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Level and score records. */
@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {

	@Test
	public void savesReadsAndDeletesLevelAndScoreRecords() {
		// RecordManager goes through T.context, and nothing else sets it when no activity is
		// launched.
		T.context = RuntimeEnvironment.getApplication();
		assertEquals(0, RecordManager.getLevel(RecordManager.TY_LEVEL));
		assertTrue(RecordManager.saveLevel(RecordManager.TY_LEVEL, 7));
		assertTrue(RecordManager.saveScore(RecordManager.TY_SCORE, 1500));
		// The later save replaces the earlier one, so 900 is read back, not 1500.
		assertTrue(RecordManager.saveScore(RecordManager.TY_SCORE, 900));
		assertEquals(7, RecordManager.getLevel(RecordManager.TY_LEVEL));
		assertEquals(900, RecordManager.getScore(RecordManager.TY_SCORE));
		assertTrue(RecordManager.deleteRMS(RecordManager.TY_LEVEL));
		assertEquals(0, RecordManager.getLevel(RecordManager.TY_LEVEL));
		assertEquals(900, RecordManager.getScore(RecordManager.TY_SCORE));
	}
}
