/*
 * Hosts the game on a SurfaceView. A render thread started in surfaceCreated redraws about every
 * 50 ms. Screens are swapped by writing a non-negative state through setGameState, which the loop
 * consumes on its next frame. Each new screen is built on a separate worker thread while a Loading
 * object is drawn in its place, and the screen takes over once loading reports complete and the
 * reference is set. Key and touch input go to whichever screen is current, and the shared
 * MediaPlayer in T and the sound flag in ConstValue are switched here.
 */
package com.yl.susliklegion.view;

import android.content.Context;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

import java.io.IOException;

public class ViewControl extends SurfaceView implements Runnable, SurfaceHolder.Callback {
	private Loading loading; // 游戏读取画面
	private BaseScreen currentScreen; // 当前显示
	private SurfaceHolder holder;
	private Thread thread;
	private boolean musicPlay = true;
	private boolean soundPlay = true;
	/**
	 * True only until the first surfaceCreated, so music is restarted when the surface is
	 * re-created later but not on first creation, where WelcomeScreen's constructor starts it.
	 */
	private boolean firstInit = true;
	private int currentState; // 当前的游戏状态
	/**
	 * Copy of the requested state read by the loader thread, which sets it back to -1 once the
	 * screen is built.
	 */
	private int tempState;
	/**
	 * Pending screen request: any value of zero or more triggers a switch on the next frame, and
	 * -1 means none is pending. It starts at WELCOME, so the first frame builds the welcome
	 * screen.
	 */
	private int gameState = ConstValue.WELCOME;

	public ViewControl(Context context) {
		super(context);
		if (soundPlay) {
			ConstValue.SOUNDVALUE = 1;
		} else {
			ConstValue.SOUNDVALUE = 0;
		}

		holder = this.getHolder(); // surface生命周期得到回调
		// Registering the callback is what lets surfaceCreated and surfaceDestroyed start and stop
		// the render thread.
		holder.addCallback(this);
		T.musicPlayer = MediaPlayer.create(context, R.raw.music);
		T.musicPlayer.setLooping(true);

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!firstInit) { // 当surface被重新激活时再次开始播放背景音乐
			if (T.musicPlayer != null && musicPlay) {
				T.musicPlayer.start();
			}
		} else {
			firstInit = false;
		}
		int w = this.getWidth();
		int h = this.getHeight();
		// Width takes the longer side and height the shorter, so a 480x800 surface is stored as
		// 800 wide and 480 high in either orientation.
		ConstValue.SCREENWIDTH = w > h ? w : h;
		ConstValue.SCREENHEIGHT = w > h ? h : w;
		// A fresh thread is made each time; storing it in the field is what keeps run's loop
		// alive.
		thread = new Thread(this);
		thread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clearing the field makes the running loop's thread == th check fail, so it ends after
		// its current frame.
		thread = null;
		if (currentScreen != null) {
			currentScreen.setPause();
			if (T.musicPlayer.isPlaying()) {
				T.musicPlayer.pause();
			}
		}
	}

	public void run() {
		long before = System.currentTimeMillis();
		long use;
		Thread th = Thread.currentThread(); // 当前线程
		// The loop ends when the field is cleared or replaced by a newer render thread.
		while (thread == th) {
			synchronized (holder) {

				if (gameState >= 0) { // gameState为非负时 表示要切换到对应的游戏界面
					currentState = gameState;
					tempState = gameState;
					// Clearing the screen before the worker starts makes the draw below show
					// loading until the new screen is assigned.
					currentScreen = null;
					loading = new Loading();
					// Screen constructors load their bitmaps and report progress into loading, so
					// they run off the render thread and the loading screen keeps being drawn.
					new Thread() {
						public void run() {
							switch (tempState) {
							case ConstValue.WELCOME:
								currentScreen = new WelcomeScreen(
										ViewControl.this, loading);
								break;
							case ConstValue.LEVELCHOOSE:
								currentScreen = new LevelScreen(
										ViewControl.this, loading);
								break;
							case ConstValue.GAMESTART:
								currentScreen = new GameScreen(
										ViewControl.this, loading);
								break;
							case ConstValue.STARTSTORY:
								currentScreen = new StoryScreen(
										ViewControl.this, loading);
								break;
							case ConstValue.EXITVIEW:
                                currentScreen = new ExitView(ViewControl.this,loading);
                                break;
							}
							tempState = -1;
						}
					}.start();
					// Reset so each request causes exactly one switch.
					gameState = -1; // -1 表示不作任何事情
				}

				Canvas canvas = holder.lockCanvas(); // 得到当前画布
				if (canvas != null) {
					// Loading stays visible until its progress is complete and the new screen
					// exists; after that the loading object is dropped.
					if ((loading != null && !loading.isComplete())
							|| currentScreen == null) {
						loading.draw(canvas);
					} else {
						loading = null;
						currentScreen.draw(canvas);
					}
					holder.unlockCanvasAndPost(canvas); // 解锁画布 并post显示
				}
			}
			/* 画面帧数处理 */
			use = 50 - (System.currentTimeMillis() - before);
			// Each frame targets 50 ms (about 20 fps). If drawing took 12 ms the thread sleeps 38
			// ms; a frame over 50 ms gets no sleep.
			if (use > 0) {
				try {
					Thread.sleep(use);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			before = System.currentTimeMillis();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (currentScreen != null) {
			// The screen sees every key first; BACK is then consumed by returning true, so the
			// platform's default back handling does not run.
			currentScreen.onKeyDown(keyCode);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouchEvent(MotionEvent e) {
		if (currentScreen != null) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			// Coordinates are truncated to whole pixels, and other actions such as cancel are
			// ignored.
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				currentScreen.touchDown(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				currentScreen.touchMove(x, y);
				break;
			case MotionEvent.ACTION_UP:
				currentScreen.touchUp(x, y);
				break;
			}
		}
		// Returns true even with no screen so the view keeps receiving the rest of the gesture.
		return true;
	}

	/*
	 * 切换游戏画面
	 */
	public void setGameState(int s) {
		// Only records the request; run() performs the switch on its next frame.
		gameState = s;
	}

	/*
	 * 设置游戏状态
	 */
	public void setCurrentState(int s) {
		currentState = s;
	}

	/*
	 * 返回当前游戏的状态
	 */
	public int getCurrentState() {
		return currentState;
	}

	/*
	 * 游戏音效的状态接口
	 */
	public void setSound() {
		// Flips the flag and mirrors it into ConstValue.SOUNDVALUE as 1 for on and 0 for off.
		soundPlay = !soundPlay;
		if (!soundPlay) {
			ConstValue.SOUNDVALUE = 0;
		} else {
			ConstValue.SOUNDVALUE = 1;
		}
	}

	/*
	 * 设置背景音乐的状态接口
	 */
	public void setMusic() {
		musicPlay = !musicPlay;
		if (!musicPlay) {
			// A stopped MediaPlayer must be prepared again before it can start, hence prepare in
			// the other branch; failures are printed and ignored.
			T.musicPlayer.stop();
		} else {
			try {
				T.musicPlayer.prepare();
				T.musicPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isSound() {
		return soundPlay;
	}

	public boolean isMusic() {
		return musicPlay;
	}

	public BaseScreen getCurrentScreen() {
		return currentScreen;
	}

}
