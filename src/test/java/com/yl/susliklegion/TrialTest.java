/*
 * Lets alarms fire as the clock moves and checks what happens when the trial alarm fires five
 * minutes after launch. Unpaid, the activity finishes with a toast. Paid, purchase 001 is
 * activated and play goes on. If 001 is already activated at launch, nothing is shown.
 */
package com.yl.susliklegion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Five minutes after launch the trial asks for purchase 001. */
public class TrialTest extends GameTestBase {

	@Before
	public void alarmsFireWithTheClock() {
		// Alarms set by the app then fire as soon as the shadow clock passes their time.
		ShadowAlarmManager.setAutoSchedule(true);
	}

	/**
	 * Moves the clock and then runs the main looper, so the alarm and any toast it posts are
	 * handled.
	 */
	private void wait(int seconds) {
		ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void unpaidTrialEndsTheActivityAfterFiveMinutes() {
		launch();
		// At 299 seconds the activity still runs. Two seconds later, past the 300-second alarm, it
		// is finishing after its toast.
		wait(299);
		assertFalse(activity.isFinishing());
		wait(2);
		assertEquals("购买失败！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void paidPurchaseActivatesAndPlayGoesOn() {
		launch();
		GameInterface.setPaid(true);
		wait(301);
		assertEquals("购买成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(GameInterface.getActivateFlag("001"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void activatedPurchaseIsNotAskedAgain() {
		// With 001 activated before launch, the alarm posts no toast and the activity keeps
		// running.
		GameInterface.setActivateFlag("001", true);
		launch();
		wait(301);
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
