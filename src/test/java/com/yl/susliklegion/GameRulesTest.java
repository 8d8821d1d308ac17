/*
 * Checks the game's rules: which suslik kinds each level makes, how right and wrong hits feed the
 * saved score, counts and star rating, and how the player's life and clock change. It also covers
 * when life susliks (kind 9) and time susliks (kind 10) come, how bosses are fought, and what
 * winning levels ten and fifteen save. Most tests start a level with play, drive it with hit,
 * hitBoss or winLevel, and then read the game's private fields by reflection or read the saved
 * preferences.
 */
package com.yl.susliklegion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.role.Boss;
import com.yl.susliklegion.role.Role;
import com.yl.susliklegion.role.SuslikFactory;
import com.yl.susliklegion.view.GameScreen;
import com.yl.susliklegion.view.StoryScreen;
import com.yl.susliklegion.view.WelcomeScreen;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/** The rules that play, bosses and the level's end rest on. */
public class GameRulesTest extends GameTestBase {

	@Test
	public void eachLevelsFactoryMakesItsKinds() {
		launch();
		// Entry level-1 is the kind set for that level. Levels 1–5 use kinds 0–2, 6–10 use kinds
		// 3–5 and 11–15 use kinds 6–8. In each group of five, the first level makes only the base
		// kind, the second adds base+1, the third adds base+2 instead, and the fourth and fifth
		// make all three. For example, level 8 gives [3, 5].
		List<List<Integer>> expected = Arrays.asList(Arrays.asList(0), Arrays.asList(0, 1), Arrays.asList(0, 2),
				Arrays.asList(0, 1, 2), Arrays.asList(0, 1, 2), Arrays.asList(3), Arrays.asList(3, 4),
				Arrays.asList(3, 5), Arrays.asList(3, 4, 5), Arrays.asList(3, 4, 5), Arrays.asList(6),
				Arrays.asList(6, 7), Arrays.asList(6, 8), Arrays.asList(6, 7, 8), Arrays.asList(6, 7, 8));
		for (int level = 1; level <= 15; level++) {
			TreeSet<Integer> kinds = new TreeSet<Integer>();
			// Sixty draws from the seeded random source are enough to make every kind of the level
			// appear. The TreeSet keeps each kind once, in ascending order, to match the expected
			// list.
			for (int i = 0; i < 60; i++) {
				// Each draw gets an empty role list after resetHole, so each suslik is made as if
				// on an empty board, not after the draws before it.
				Role.resetHole();
				kinds.add(SuslikFactory.createSuslik(level, new ArrayList<Role>()).getKind());
			}
			assertEquals("level " + level, expected.get(level - 1), new ArrayList<Integer>(kinds));
		}
	}

	@Test
	public void wrongHitsResetTheComboAndLowerTheStarRating() {
		// Four right hits, then three wrong ones, then winLevel's extra right hits end with 10
		// right and 3 wrong saved, which gives a rating of 2.
		GameScreen game = play(1);
		for (int i = 0; i < 4; i++) {
			hit(true);
		}
		for (int i = 0; i < 3; i++) {
			hit(false);
		}
		winLevel(game);
		assertEquals(120, saveData().getInt("level1-1-0", 0));
		assertEquals(10, saveData().getInt("level1-1-1", 0));
		assertEquals(3, saveData().getInt("level1-1-2", 0));
		assertEquals(2, saveData().getInt("evaluation1", -1));
	}

	@Test
	public void nineRightHitsToOneWrongEarnTheBestRating() {
		GameScreen game = play(1);
		hit(true);
		// Lets the right hit play out before the wrong suslik is looked for.
		frames(5);
		hit(false);
		winLevel(game);
		assertEquals(9, saveData().getInt("level1-1-1", 0));
		assertEquals(1, saveData().getInt("level1-1-2", 0));
		assertEquals(0, saveData().getInt("evaluation1", -1));
	}

	@Test
	public void wrongHitsEffectTakesTheKindsAttackValueWhenItSignals() {
		// Level 12 makes kinds 6 and 7. A wrong kind-7 hit leaves life at 6 for one frame, and the
		// loss of 2 lands after five more frames.
		GameScreen game = play(12);
		hit(false, 7);
		frames(1);
		assertEquals(6, (int) this.<Integer>field(game, "life"));
		frames(5);
		assertEquals(4, (int) this.<Integer>field(game, "life"));
		assertTrue(showsNumber(70, 440, R.drawable.num, 4));
	}

	@Test
	public void lowLifeBringsLifeSusliksAndARightHitGivesOne() {
		GameScreen game = play(12);
		// Each wrong hit gets ten frames so its attack lands before life is read again. The loop
		// stops once life is 2 or less.
		while (this.<Integer>field(game, "life") > 2) {
			hit(false, 7);
			frames(10);
		}
		int life = field(game, "life");
		Role item = hit(true, 9);
		assertEquals(life + 1, (int) this.<Integer>field(game, "life"));
		// After one life suslik is hit, each other kind-9 suslik on the board must be in state 2.
		for (Role r : this.<List<Role>>field(game, "sGroup")) {
			if (r != item && r.getKind() == 9) {
				assertEquals(2, r.getState());
			}
		}
	}

	@Test
	public void shortTimeBringsTimeSusliksAndTheClockRunsOut() {
		GameScreen game = play(1);
		// Time susliks only come with the clock under twenty seconds, which the next two asserts
		// check.
		Role item = find(false, 10);
		assertEquals(0, (int) this.<Integer>field(game, "min"));
		int sec = field(game, "sec");
		assertTrue(sec < 20);
		// Tapping 35 pixels above a suslik's position hits it, the same offset hit uses. A wrong
		// time suslik takes five seconds off.
		tap(item.getPosX(), item.getPosY() - 35);
		assertEquals(sec - 5, (int) this.<Integer>field(game, "sec"));
		// The clock counts one second every 20 frames, so 400 frames are enough to run out the
		// fewer than 20 seconds left.
		for (int i = 0; i < 20 * 20 && !this.<Boolean>field(game, "over"); i++) {
			frames(1);
		}
		frames(1);
		assertTrue(shows(325, 110, R.drawable.lose));
	}

	@Test
	public void aFullBoardPutsTheTimeSusliksOffUntilHolesFree() throws InterruptedException {
		GameScreen game = play(5);
		List<Role> susliks = field(game, "sGroup");
		set(game, "life", 2);
		for (int i = 0; i < 300 && susliks.stream().noneMatch(r -> r.getKind() == 9); i++) {
			frames(1);
		}
		// Four holes kept for the boss, three susliks and two life susliks: the board is full.
		set(game, "min", 0);
		set(game, "sec", 19);
		set(game, "timer", 99);
		// The frame runs on its own daemon thread and is joined with a ten-second limit. If it
		// blocks looking for a free hole, the test fails instead of hanging, and the thread does
		// not keep the JVM alive.
		Thread frame = new Thread(() -> frames(1));
		frame.setDaemon(true);
		frame.start();
		frame.join(10_000);
		assertFalse("the game hangs looking for a free hole", frame.isAlive());
		// Once holes free up, the postponed time suslik must come within 300 frames.
		for (int i = 0; i < 300 && susliks.stream().noneMatch(r -> r.getKind() == 10); i++) {
			frames(1);
		}
		assertTrue(susliks.stream().anyMatch(r -> r.getKind() == 10));
	}

	@Test
	public void bossLosesLifeToRightHitsAndAttacksAfterWrongOnes() {
		GameScreen game = play(5);
		hitBoss(game, true);
		Boss boss = field(game, "bossSuslik");
		// A right hit on the boss on level 5 leaves the boss with 4 life.
		assertEquals(4, (int) this.<Integer>field(boss, "life"));
		hitBoss(game, false);
		// The boss's attack after a wrong hit lands later: life is still 6 right after the hit and
		// 5 ten frames later.
		assertEquals(6, (int) this.<Integer>field(game, "life"));
		frames(10);
		assertEquals(5, (int) this.<Integer>field(game, "life"));
	}

	@Test
	public void theLastBossAttacksAtOnceForTwo() {
		GameScreen game = play(15);
		hitBoss(game, false);
		frames(10);
		// On level 15, one wrong hit on the boss takes the player from 6 to 4 life within ten
		// frames.
		assertEquals(4, (int) this.<Integer>field(game, "life"));
	}

	/**
	 * Waits for the boss to show a right (or wrong) statement, bringing it back with right hits
	 * on susliks when it hides, then hits it.
	 */
	private void hitBoss(GameScreen game, boolean right) {
		Boss boss = field(game, "bossSuslik");
		for (int i = 0; i < 5000; i++) {
			// While the boss is hidden, a right hit on a suslik is made in place of a frame, so
			// the boss can return.
			if (!this.<Boolean>field(game, "bossAppear")) {
				hit(true);
				continue;
			}
			frames(1);
			if (boss.getState() == 1 && boss.isRight() == right) {
				// The boss is hit 60 pixels right of and 40 pixels above its position.
				tap(boss.getPosX() + 60, boss.getPosY() - 40);
				return;
			}
		}
		throw new AssertionError("the boss never showed a " + (right ? "right" : "wrong") + " statement");
	}

	@Test
	public void levelTenWonUnlocksMainLevelThree() {
		winLevel(play(10));
		assertTrue(saveData().getBoolean("mainLevel3Unlock", false));
	}

	@Test
	public void levelFifteenWonCompletesTheGameWithTheVictoryStory() {
		// winLevel also stops on the saved gameComplete flag. After a win on level 15, the victory
		// story runs for 145 frames and then hands back to the menu.
		winLevel(play(15));
		assertTrue(saveData().getBoolean("gameComplete", false));
		waitFor(StoryScreen.class);
		frames(1);
		assertTrue(shows(10, 10, R.drawable.victory));
		frames(145);
		waitFor(WelcomeScreen.class);
	}
}
