/*
 * Drives the level select screen: starting from the first level and its story, refusing locked
 * main and sub levels, drawing the stars and scores saved for the chosen main level, and leaving
 * for the menu. The saved preferences are written before the screen opens, and the screen's
 * choices are read back from them.
 */
package com.yl.susliklegion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.util.T;
import com.yl.susliklegion.view.GameScreen;
import com.yl.susliklegion.view.LevelScreen;
import com.yl.susliklegion.view.StoryScreen;
import com.yl.susliklegion.view.WelcomeScreen;

import org.junit.Test;

/** Level select and the story. */
public class LevelSelectTest extends GameTestBase {
	/**
	 * Tab x positions: main levels are tapped at y 65 and sub levels at y 145.
	 */
	private static final int[] MAIN_X = { 95, 235, 375 };
	private static final int[] SUB_X = { 95, 203, 311, 419, 527 };

	private void start() {
		tap(320, 460);
	}

	@Test
	public void startOnLevelOneOneTellsTheStoryThenPlays() {
		// Starting from level 1-1 clears a saved gameComplete flag and tells the opening story
		// first.
		saveData().edit().putBoolean("gameComplete", true).commit();
		openLevelSelect();
		start();
		assertEquals(1, saveData().getInt("currentLevel", 0));
		assertFalse(saveData().getBoolean("gameComplete", true));
		waitFor(StoryScreen.class);
		frames(1);
		assertTrue(shows(10, 10, R.drawable.startstory));
		frames(145);
		waitFor(GameScreen.class);
	}

	@Test
	public void lockedLevelsRefuseATapAndUnlockedOnesTakeIt() {
		openLevelSelect();
		// Main level 2 and sub level 2 are still locked, so the start keeps level 1.
		tap(MAIN_X[1], 65);
		tap(SUB_X[1], 145);
		start();
		assertEquals(1, saveData().getInt("currentLevel", 0));
		waitFor(StoryScreen.class);

		saveData().edit().putBoolean("mainLevel2Unlock", true).putBoolean("level2-3Unlock", true).commit();
		view.setGameState(1);
		waitFor(LevelScreen.class);
		frames(1);
		// Main 3 and sub 4 stay locked and are ignored. Main 2 with sub 3 gives level (2 − 1) × 5
		// + 3 = 8.
		tap(MAIN_X[2], 65);
		tap(MAIN_X[1], 65);
		tap(SUB_X[3], 145);
		tap(SUB_X[2], 145);
		start();
		assertEquals(8, saveData().getInt("currentLevel", 0));
		waitFor(GameScreen.class);
	}

	@Test
	public void drawsTheSavedStarsAndScoresOfTheChosenLevel() {
		// Current level 7 is main level 2, sub level 2. Its rating of 2 selects the star at column
		// 2 × 40 of the star strip.
		saveData().edit().putInt("currentLevel", 7).putBoolean("mainLevel2Unlock", true)
				.putInt("evaluation7", 2).putInt("level2-1-0", 120).putInt("level2-1-1", 0).putInt("level2-1-2", 0)
				.putInt("level2-2-0", 130).putInt("level2-2-1", 9)
				.putInt("level2-2-2", 1).commit();
		openLevelSelect();
		assertEquals(T.loadBitmap(R.drawable.star).getPixel(2 * 40 + 3, 3), screen.getPixel(191, 98));
		// Each sub level's score is drawn under its tab, with the right and wrong counts 35 and 70
		// pixels lower.
		assertTrue(showsNumber(60, 180, R.drawable.num, 120));
		assertTrue(showsNumber(168, 180, R.drawable.num, 130));
		Bitmap label = T.loadBitmap(R.drawable.scoreicon);
		for (int x = 0; x < label.getWidth(); x++) {
			for (int y = 0; y < label.getHeight(); y++) {
				// Every white pixel of the SCORE label must stay white on screen, so no score may
				// be drawn over it.
				if (label.getPixel(x, y) == Color.WHITE) {
					assertEquals("SCORE is covered", Color.WHITE, screen.getPixel(10 + x, 180 + y));
				}
			}
		}
		assertTrue(showsNumber(168, 215, R.drawable.num, 9));
		assertTrue(showsNumber(168, 250, R.drawable.num, 1));
		assertTrue("no score for 2-3", shows(277, 181, R.drawable.levelbg));
	}

	@Test
	public void returnAndBackGoToTheMenu() {
		openLevelSelect();
		// The return button at (760, 460) goes straight to the menu. The back key only goes there
		// after the dialog is confirmed.
		tap(760, 460);
		waitFor(WelcomeScreen.class);
		frames(2);
		tap(310, 165);
		frames(3);
		waitFor(LevelScreen.class);
		pressBack();
		answer(true);
		waitFor(WelcomeScreen.class);
	}

	@Test
	public void theStoryAfterTheGameIsWonShowsVictoryThenTheMenu() {
		launch();
		waitFor(WelcomeScreen.class);
		saveData().edit().putBoolean("gameComplete", true).commit();
		// Game state 3 is the story, which shows the victory pages when gameComplete is saved.
		view.setGameState(3);
		waitFor(StoryScreen.class);
		frames(1);
		assertTrue(shows(10, 10, R.drawable.victory));
		frames(145);
		waitFor(WelcomeScreen.class);
	}
}
