/*
 * Checks what starting the app from its manifest sets up: the application class, an 800 by 480
 * screen, a risen first button, music on, a fullscreen window, a receiver for the "cm" action, and
 * an alarm five minutes after launch. It also checks that the SDK's music setting turns both music
 * and sound off at start.
 */
package com.yl.susliklegion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.yl.susliklegion.act.CmgameApplication;
import com.yl.susliklegion.act.R;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;
import com.yl.susliklegion.view.WelcomeScreen;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

public class StartTest extends GameTestBase {

	@Test
	public void startsFromTheManifestAndShowsTheMenu() {
		// The clock is read before launch, and the alarm must fall 300 seconds after it, give or
		// take one second.
		long launchedAt = ShadowSystem.currentTimeMillis();
		launch();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		waitFor(WelcomeScreen.class);
		assertEquals(800, ConstValue.SCREENWIDTH);
		assertEquals(480, ConstValue.SCREENHEIGHT);
		frames(2);
		assertTrue("the first button has risen", shows(274, 117, R.drawable.continuegame));
		assertTrue(view.isMusic());
		assertTrue(ConstValue.MAGIC > 0);
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent("cm")));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(launchedAt + 300 * 1000, alarm.getTriggerAtMs(), 1000);
	}

	@Test
	public void musicAndSoundStartOffWhenTheSdkSaysSo() {
		// With the SDK's music flag off, both music and sound start off and no music plays.
		GameInterface.setMusicEnabled(false);
		launch();
		waitFor(WelcomeScreen.class);
		assertFalse(view.isMusic());
		assertFalse(view.isSound());
		assertEquals(0, ConstValue.SOUNDVALUE);
		assertFalse(T.musicPlayer.isPlaying());
	}
}
