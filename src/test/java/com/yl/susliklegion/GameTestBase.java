package com.yl.susliklegion;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import cn.cmgame.billing.api.GameInterface;

import com.yl.susliklegion.act.SuslikLegionActivity;
import com.yl.susliklegion.role.Boss;
import com.yl.susliklegion.role.Role;
import com.yl.susliklegion.util.T;
import com.yl.susliklegion.view.BaseScreen;
import com.yl.susliklegion.view.GameScreen;
import com.yl.susliklegion.view.LevelScreen;
import com.yl.susliklegion.view.ViewControl;
import com.yl.susliklegion.view.WelcomeScreen;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the app from its manifest as the host does, hands the render thread its surface, and
 * plays it as a player would: frames drawn with the clock advanced, touches sent to the view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	protected ActivityController<SuslikLegionActivity> controller;
	protected SuslikLegionActivity activity;
	protected ViewControl view;
	/**
	 * 800 x 480 is the screen size the game takes; every tap and pixel position in the tests is in
	 * that space.
	 */
	protected final Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
	protected final Canvas canvas = new Canvas(screen);

	@Before
	public void resetHost() {
		// Gives every data source a media info so the shadow media player accepts the music.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		// The SDK hooks keep their state between tests, so each test starts unpaid, unactivated
		// and with music on.
		GameInterface.setMusicEnabled(true);
		GameInterface.setPaid(false);
		GameInterface.setActivateFlag("001", false);
		// A fixed seed makes the suslik draws the same on every run.
		T.rd = new Random(1);
	}

	/** Launches the activity and lets the render thread build the menu. */
	protected void launch() {
		controller = Robolectric.buildActivity(SuslikLegionActivity.class).setup();
		activity = controller.get();
		view = (ViewControl) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The fake surface holder calls no callback by itself; calling them starts the render
		// thread.
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(view.getHolder());
		}
	}

	@After
	public void stopRenderThread() {
		if (view != null) {
			// Stops the render thread so it does not draw into the next test.
			view.surfaceDestroyed(view.getHolder());
		}
	}

	protected SharedPreferences saveData() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("saveData", Context.MODE_PRIVATE);
	}

	/** Waits until the render thread has built a screen of the given kind. */
	protected <S extends BaseScreen> S waitFor(Class<S> kind) {
		return waitFor(kind, null);
	}

	/** Waits until the render thread has built a screen of the given kind other than old. */
	@SuppressWarnings("unchecked")
	protected <S extends BaseScreen> S waitFor(Class<S> kind, BaseScreen old) {
		// Screens are built on the render thread, so the wait is in real time: 20 seconds, polled
		// every 20 ms.
		long deadline = System.nanoTime() + 20_000_000_000L;
		// A non-null old lets a test wait for a fresh screen of the same kind, as after a restart.
		while (!kind.isInstance(view.getCurrentScreen()) || view.getCurrentScreen() == old) {
			assertTrue("no " + kind.getSimpleName() + ", screen is " + view.getCurrentScreen(),
					System.nanoTime() < deadline);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		return (S) view.getCurrentScreen();
	}

	/** Draws n frames of the current screen (none while the next one builds), 150 ms apart. */
	protected void frames(int n) {
		for (int i = 0; i < n; i++) {
			// The clock moves before each draw so animations and the game clock see 150 ms pass.
			ShadowSystemClock.advanceBy(Duration.ofMillis(150));
			BaseScreen current = view.getCurrentScreen();
			if (current != null) {
				current.draw(canvas);
			}
		}
	}

	/** True when the last frame shows, at (x, y), the plain colour of the given image. */
	protected boolean shows(int x, int y, int drawableId) {
		int shown = screen.getPixel(x, y);
		// The image's pixel (1, 1) stands for its plain colour; 2 per channel allows for rounding
		// in blending.
		int colour = T.loadBitmap(drawableId).getPixel(1, 1);
		return Math.abs(Color.red(shown) - Color.red(colour)) <= 2
				&& Math.abs(Color.green(shown) - Color.green(colour)) <= 2
				&& Math.abs(Color.blue(shown) - Color.blue(colour)) <= 2;
	}

	/** True when the last frame shows num drawn from the digit strip at (x, y). */
	protected boolean showsNumber(int x, int y, int stripId, int num) {
		// Drawing the number again on a copy changes no pixel only if that same number is already
		// there.
		Bitmap expected = screen.copy(Bitmap.Config.ARGB_8888, true);
		T.drawNum(T.loadBitmap(stripId), x, y, num, new Canvas(expected));
		return expected.sameAs(screen);
	}

	/** Answers the dialog on top: yes or no. */
	protected void answer(boolean yes) {
		ShadowAlertDialog.getLatestAlertDialog()
				.getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void pressBack() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the app and taps the menu's continue button. */
	protected void openLevelSelect() {
		launch();
		waitFor(WelcomeScreen.class);
		frames(2);
		tap(310, 165);
		frames(3);
		waitFor(LevelScreen.class);
		frames(1);
	}

	/** Starts the app and plays the given level, as level select does for it. */
	protected GameScreen play(int level) {
		saveData().edit().putInt("currentLevel", level).commit();
		launch();
		waitFor(WelcomeScreen.class);
		// State 2 opens the game screen at currentLevel without going through level select.
		view.setGameState(2);
		GameScreen game = waitFor(GameScreen.class);
		frames(1);
		return game;
	}

	/** Reads what the game holds but does not draw as a value: its susliks, boss and flags. */
	@SuppressWarnings("unchecked")
	protected <V> V field(Object owner, String name) {
		try {
			// getDeclaredField finds only fields declared by the owner's own class, not inherited
			// ones.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (V) f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Puts the game into a state that plain play reaches only after minutes. */
	protected void set(Object owner, String name, Object value) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(owner, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Draws frames until a suslik whose statement is right (or wrong), of one of the kinds given
	 * (any but the item susliks when none), waits in its hole.
	 */
	protected Role find(boolean right, Integer... kinds) {
		for (int i = 0; i < 5000; i++) {
			frames(1);
			BaseScreen game = view.getCurrentScreen();
			// Between screens there is no sGroup to read.
			if (!(game instanceof GameScreen)) {
				continue;
			}
			for (Role r : this.<ArrayList<Role>>field(game, "sGroup")) {
				// With no kinds given, the life (9) and time (10) susliks are left out.
				boolean kind = kinds.length == 0 ? r.getKind() != 9 && r.getKind() != 10
						: Arrays.asList(kinds).contains(r.getKind());
				// State 1 is a suslik waiting in its hole.
				if (r.getState() == 1 && r.isRight() == right && kind) {
					return r;
				}
			}
		}
		throw new AssertionError("no " + (right ? "right" : "wrong") + " suslik came");
	}

	protected Role hit(boolean right, Integer... kinds) {
		Role r = find(right, kinds);
		// A tap 35 above the suslik's position hits it.
		tap(r.getPosX(), r.getPosY() - 35);
		return r;
	}

	/** Plays right hits on susliks and on the boss until the level is won. */
	protected void winLevel(GameScreen game) {
		for (int i = 0; i < 20000 && !this.<Boolean>field(game, "complete")
				&& !saveData().getBoolean("gameComplete", false); i++) {
			Boss boss = field(game, "bossSuslik");
			if (boss != null && this.<Boolean>field(game, "bossAppear")) {
				frames(1);
				if (boss.getState() == 1 && boss.isRight()) {
					tap(boss.getPosX() + 60, boss.getPosY() - 40);
				}
			} else {
				hit(true);
			}
		}
	}

	protected void tap(float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down and up share one time, making a plain tap. Idling the main looper runs what the
		// touch posted.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
