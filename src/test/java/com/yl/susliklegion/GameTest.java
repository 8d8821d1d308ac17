/*
 * Plays levels end to end and reads the outcome from drawn pixels. The checks cover the clock,
 * score and hit counters, the boss's arrival, the saved result of a won level, the game-over menu,
 * and the pause menu with its help and settings boxes. The show helpers redraw a number over a
 * copy of the last frame and compare whole bitmaps, so each one depends on the exact position
 * where the game draws that value.
 */
package com.yl.susliklegion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.role.Boss;
import com.yl.susliklegion.role.Role;
import com.yl.susliklegion.util.T;
import com.yl.susliklegion.view.GameScreen;
import com.yl.susliklegion.view.LevelScreen;
import com.yl.susliklegion.view.StoryScreen;
import com.yl.susliklegion.view.WelcomeScreen;

import java.util.List;

import org.junit.Test;

/** Play, bosses, level won, game over and pause. */
public class GameTest extends GameTestBase {

	/**
	 * Score digits are drawn at the top of the screen, starting 533 pixels from the left.
	 */
	boolean showsScore(int score) {
		return showsNumber(533, 0, R.drawable.num, score);
	}

	boolean showsLife(int life) {
		return showsNumber(70, 440, R.drawable.num, life);
	}

	/**
	 * Minutes and seconds are drawn as two separate numbers, 48 pixels apart, on the row at y 72.
	 */
	boolean showsTime(int min, int sec) {
		return showsNumber(0, 72, R.drawable.num, min) && showsNumber(48, 72, R.drawable.num, sec);
	}

	/**
	 * Scans the 160 by 40 corner at the bottom right for any strongly yellow pixel: red and green
	 * above 200, blue below 80.
	 */
	boolean showsAnswer() {
		for (int x = 640; x < 800; x++) {
			for (int y = 440; y < 480; y++) {
				int c = screen.getPixel(x, y);
				if (Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) < 80) {
					return true;
				}
			}
		}
		return false;
	}

	/** Hits wrong machine susliks until life is gone, then lets the last effect play out. */
	void loseAllLife(GameScreen game) {
		while (this.<Integer>field(game, "life") > 0) {
			// Kinds 6 and 7 are the kinds level 12 makes, and ten frames let each attack land
			// before life is read again.
			hit(false, 6, 7);
			frames(10);
		}
		// After life reaches 0, up to 200 more frames wait for the over flag.
		for (int i = 0; i < 200 && !this.<Boolean>field(game, "over"); i++) {
			frames(1);
		}
	}

	@Test
	public void playScoresRightHitsCountsWrongOnesAndRunsTheClock() {
		openLevelSelect();
		tap(320, 460);
		waitFor(StoryScreen.class);
		// The story screen runs for 146 frames before the game screen takes over.
		frames(146);
		GameScreen game = waitFor(GameScreen.class);
		frames(1);
		assertTrue(showsTime(2, 0));
		frames(20);
		// The game clock starts at 2:00 and drops one second every 20 frames.
		assertTrue(showsTime(1, 59));
		hit(true);
		frames(1);
		assertTrue(showsScore(10));
		// A right hit adds 10 to the score and 1 to the right-hit counter at x 324. A wrong hit
		// adds 1 to the counter at x 435 and leaves the score alone.
		assertTrue(showsNumber(324, 0, R.drawable.num, 1));
		assertFalse(showsAnswer());
		frames(5);
		hit(false);
		frames(1);
		assertTrue(showsNumber(435, 0, R.drawable.num, 1));
		assertTrue(showsScore(10));
		List<Role> susliks = field(game, "sGroup");
		// The answer is only drawn once some suslik holds a right answer. The loop waits up to 500
		// frames for one.
		for (int i = 0; i < 500 && susliks.stream().allMatch(r -> r.getRightAnswer() == null); i++) {
			frames(1);
		}
		frames(1);
		assertTrue(showsAnswer());
		assertTrue(showsLife(6));
	}

	@Test
	public void bossComesAfterFiveRightHitsAndBeatenItScores() {
		GameScreen game = play(5);
		// Four right hits on level 5 do not bring the boss, and the fifth does.
		for (int i = 0; i < 4; i++) {
			hit(true);
		}
		frames(1);
		assertFalse(this.<Boolean>field(game, "bossAppear"));
		hit(true);
		frames(1);
		assertTrue(this.<Boolean>field(game, "bossAppear"));
		Boss boss = field(game, "bossSuslik");
		winLevel(game);
		assertTrue(boss.isDie());
		frames(1);
		assertTrue(shows(325, 110, R.drawable.win));
		assertTrue(saveData().getBoolean("mainLevel2Unlock", false));
		// Beating the boss makes the saved score for level 1-5 at least 2000.
		assertTrue(saveData().getInt("level1-5-0", 0) >= 2000);
	}

	@Test
	public void levelWonSavesTheResultAndNextLevelGoesOn() {
		GameScreen game = play(1);
		winLevel(game);
		frames(1);
		assertTrue(shows(325, 110, R.drawable.win));
		// The statistics show dimmed through the mask: the score label stands out from the ground.
		assertFalse(shows(790, 240, R.drawable.bg));
		assertFalse(screen.getPixel(790, 240) == screen.getPixel(466, 2));
		assertEquals(120, saveData().getInt("level1-1-0", 0));
		assertEquals(8, saveData().getInt("level1-1-1", 0));
		assertEquals(0, saveData().getInt("level1-1-2", -1));
		assertEquals(0, saveData().getInt("evaluation1", -1));
		assertTrue(saveData().getBoolean("level1-2Unlock", false));
		// The button at y 190 asks first, and answering no keeps the result screen. The button at
		// y 250 saves level 2 as current and builds a new game screen.
		tap(400, 190);
		answer(false);
		tap(400, 250);
		assertEquals(2, saveData().getInt("currentLevel", 0));
		GameScreen next = waitFor(GameScreen.class, game);
		assertEquals(2, (int) this.<Integer>field(next, "level"));
	}

	@Test
	public void gameOverOffersRestartAndLevelSelect() {
		GameScreen game = play(12);
		loseAllLife(game);
		frames(1);
		assertTrue(shows(325, 110, R.drawable.lose));
		// Restart builds a new game screen for the same level with life back to 6.
		tap(400, 250);
		GameScreen again = waitFor(GameScreen.class, game);
		assertEquals(12, (int) this.<Integer>field(again, "level"));
		frames(1);
		assertTrue(showsLife(6));
		loseAllLife(again);
		// Choosing level select from the game-over menu and confirming goes to the level select
		// screen.
		tap(400, 190);
		answer(true);
		waitFor(LevelScreen.class);
	}

	@Test
	public void pauseStopsTheClockAndOffersItsMenu() {
		GameScreen game = play(1);
		tap(760, 20);
		// While paused, 40 frames pass without the clock moving, and the music is stopped.
		frames(40);
		assertFalse(T.musicPlayer.isPlaying());
		tap(400, 125);
		// Eighteen frames after resume the clock still shows 2:00, and one more frame brings it to
		// 1:59.
		frames(18);
		assertTrue(showsTime(2, 0));
		frames(1);
		assertTrue(showsTime(1, 59));
		assertTrue(T.musicPlayer.isPlaying());

		// The back key opens the pause menu again. From there, the help box turns its pages at
		// (380, 370) and closes at (570, 370), and the settings box toggles sound at (460, 290).
		pressBack();
		tap(400, 165);
		frames(1);
		assertTrue(shows(195, 95, R.drawable.help1));
		tap(380, 370);
		frames(1);
		assertTrue(shows(195, 95, R.drawable.help2));
		tap(570, 370);
		tap(400, 205);
		tap(460, 290);
		frames(1);
		assertFalse(view.isSound());
		assertTrue(shows(432, 272, R.drawable.off));
		tap(570, 370);
		tap(400, 125);
		frames(1);
		assertTrue(shows(722, 2, R.drawable.pause));

		// Pausing the activity puts the game into its paused screen. The two buttons below it each
		// ask first, and the second one, confirmed, returns to the menu.
		controller.pause();
		frames(1);
		assertTrue(shows(322, 107, R.drawable.resume));
		tap(400, 245);
		answer(false);
		tap(400, 285);
		answer(true);
		waitFor(WelcomeScreen.class);
	}
}
