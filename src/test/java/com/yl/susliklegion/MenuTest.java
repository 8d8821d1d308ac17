/*
 * Drives the title menu. The six buttons rise one after another, continue opens level select, new
 * game and exit ask first, and the help, settings and about boxes open and close. It also covers
 * the back key, the more-games button and the exit view. A button counts as risen when its word
 * image shows at its resting place, and pressing a button sinks it until its box or dialog is
 * done.
 */
package com.yl.susliklegion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;
import com.yl.susliklegion.view.ExitView;
import com.yl.susliklegion.view.LevelScreen;
import com.yl.susliklegion.view.WelcomeScreen;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The title menu, its boxes and the exit view. */
public class MenuTest extends GameTestBase {
	// Button centres and the top-left corner of each button's word (BTNPOS shifted to 800 wide).
	private static final int[][] BUTTON = { { 310, 165 }, { 510, 165 }, { 260, 215 }, { 560, 215 },
			{ 320, 265 }, { 500, 265 } };
	/**
	 * Word image on each button, in the same order as BUTTON.
	 */
	private static final int[] WORD = { R.drawable.continuegame, R.drawable.newgame, R.drawable.help,
			R.drawable.setting, R.drawable.exit, R.drawable.about };

	private boolean risen(int id) {
		// Checks the word's top-left corner, 36 pixels left of and 48 pixels above the button
		// centre.
		return shows(BUTTON[id][0] - 36, BUTTON[id][1] - 48, WORD[id]);
	}

	private void openMenu() {
		launch();
		waitFor(WelcomeScreen.class);
		// Twelve frames are enough for all six buttons to rise.
		frames(12);
	}

	private void pressButton(int id) {
		tap(BUTTON[id][0], BUTTON[id][1]);
		frames(3);
	}

	@Test
	public void buttonsRiseOneAfterAnotherAndContinueOpensLevelSelect() {
		launch();
		waitFor(WelcomeScreen.class);
		// After two frames only the first button has risen. By twelve frames all six have.
		frames(2);
		assertTrue(risen(0));
		assertFalse(risen(1));
		frames(10);
		for (int id = 0; id < 6; id++) {
			assertTrue("button " + id, risen(id));
		}
		tap(BUTTON[0][0], BUTTON[0][1]);
		frames(1);
		// A tap shows the hammer 20 pixels above the button before the screen changes.
		assertTrue("hammer", shows(BUTTON[0][0], BUTTON[0][1] - 20, R.drawable.slices_hammer));
		frames(2);
		waitFor(LevelScreen.class);
	}

	@Test
	public void newGameYesClearsProgressAndOpensLevelSelect() {
		openMenu();
		saveData().edit().putInt("currentLevel", 7).commit();
		pressButton(1);
		answer(true);
		// Confirming new game removes the saved current level altogether.
		assertFalse(saveData().contains("currentLevel"));
		waitFor(LevelScreen.class);
	}

	@Test
	public void newGameNoKeepsProgressAndPutsTheButtonBack() {
		openMenu();
		saveData().edit().putInt("currentLevel", 7).commit();
		pressButton(1);
		assertFalse(risen(1));
		answer(false);
		frames(2);
		assertTrue(risen(1));
		assertEquals(7, saveData().getInt("currentLevel", 1));
		assertTrue(view.getCurrentScreen() instanceof WelcomeScreen);
	}

	@Test
	public void helpBoxTurnsFourPagesRoundAndCloses() {
		openMenu();
		pressButton(2);
		// The help box has four pages and wraps from the fourth back to the first. Its close
		// button at (570, 370) brings back the menu background.
		int[] pages = { R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4, R.drawable.help1 };
		for (int i = 0; i < pages.length; i++) {
			if (i > 0) {
				tap(380, 370);
			}
			frames(1);
			assertTrue("page " + (i % 4 + 1), shows(195, 95, pages[i]));
		}
		tap(570, 370);
		frames(1);
		assertTrue(shows(195, 95, R.drawable.welcome));
	}

	@Test
	public void settingsBoxTogglesMusicAndSound() {
		openMenu();
		pressButton(3);
		assertTrue(shows(432, 192, R.drawable.on));
		// Music toggles at (460, 210) and sound at (460, 290), and their on and off images show at
		// x 432 on rows 192 and 272. Turning sound off also sets SOUNDVALUE to 0.
		tap(460, 210);
		tap(460, 290);
		frames(1);
		assertFalse(view.isMusic());
		assertFalse(T.musicPlayer.isPlaying());
		assertFalse(view.isSound());
		assertEquals(0, ConstValue.SOUNDVALUE);
		assertTrue(shows(432, 192, R.drawable.off));
		assertTrue(shows(432, 272, R.drawable.off));
		tap(460, 210);
		assertTrue(view.isMusic());
		assertTrue(T.musicPlayer.isPlaying());
		tap(570, 370);
		frames(1);
		assertTrue(shows(432, 192, R.drawable.welcome));
	}

	@Test
	public void aboutBoxShowsAndCloses() {
		openMenu();
		pressButton(5);
		assertTrue(shows(195, 95, R.drawable.btnbox1));
		tap(570, 370);
		frames(1);
		assertTrue(shows(195, 95, R.drawable.welcome));
	}

	@Test
	public void exitPromptCancelBringsTheButtonBack() {
		openMenu();
		tap(BUTTON[4][0], BUTTON[4][1]);
		// Exit shows its dialog at once, and the button stays sunk until the dialog is answered.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		frames(3);
		assertFalse(risen(4));
		answer(false);
		frames(2);
		assertTrue(risen(4));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backKeyAndExitGameAskTheExitPrompt() {
		openMenu();
		pressBack();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answer(false);
		// Both exitGame and the back key show the exit prompt, and answering no leaves the menu on
		// screen.
		activity.exitGame();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		answer(false);
		assertTrue(view.getCurrentScreen() instanceof WelcomeScreen);
	}

	@Test
	public void moreGamesOpensTheGameHall() {
		openMenu();
		tap(400, 460);
		// The more-games button at (400, 460) logs a viewMoreGames call under the GameInterface
		// tag.
		assertTrue(ShadowLog.getLogsForTag("GameInterface").stream()
				.anyMatch(log -> log.msg.startsWith("viewMoreGames")));
	}

	@Test
	public void exitViewShowsTheLogoThenTheMenu() {
		launch();
		waitFor(WelcomeScreen.class);
		// Game state 4 is the exit view, which shows the logo and returns to the menu within 30
		// frames.
		view.setGameState(4);
		waitFor(ExitView.class);
		frames(1);
		assertTrue(shows(285, 205, R.drawable.logo1));
		frames(30);
		waitFor(WelcomeScreen.class);
	}
}
