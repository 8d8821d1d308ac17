/*
 * Draws the main menu and routes its touches. Up to six animated menu buttons are added one at a
 * time, each after the previous one leaves its appearing state. A touch on a button knocks it down
 * with a hammer animation and locks further presses. logic, called at the start of every draw,
 * waits for the pressed button's animation to end and then runs buttonAction once, which either
 * asks ViewControl for another screen or opens the help, settings or about overlay. While an
 * overlay is open, touches go only to its controls, and its return sign restores the pressed
 * button; restart and exit are confirmed in dialogs.
 */
package com.yl.susliklegion.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import cn.cmgame.billing.api.GameInterface;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.role.AniButtonSuslik;
import com.yl.susliklegion.role.Role;
import com.yl.susliklegion.util.Animation;
import com.yl.susliklegion.util.Button;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

import java.io.IOException;
import java.util.ArrayList;

public class WelcomeScreen extends BaseScreen {
	/**
	 * Menu buttons in creation order; logic grows the list to six, at most one per frame.
	 */
	private ArrayList<AniButtonSuslik> btnGroup = new ArrayList<AniButtonSuslik>();
	private boolean nextAction = true; // 防止菜单快速浏览时产生快速反复多次打开关闭
	/**
	 * False while a pressed button's action is still due; logic sets it true after calling
	 * buttonAction so the action fires once per press.
	 */
	private boolean doAction;
	private Animation hammer = Animation.getAnimation("hammer", 0, 0); // 锤子动画
	/**
	 * Set on a button hit; the hammer animation is drawn at the touch point until it ends.
	 */
	private boolean isHit;
	private int hammerX;
	private int hammerY;
	/**
	 * The most recently pressed menu button. logic watches its animation, and the overlay return
	 * controls and dialog cancels restore it.
	 */
	private AniButtonSuslik tempBtn;
	private Bitmap welcomeImage;
	private Bitmap logoImage;
	private Bitmap returnImage;
	private Bitmap nextImage;
	private Bitmap settingImage;
	private Bitmap chooseBoxImage;
	private Bitmap musicTextImage;
	private Bitmap soundTextImage;
	private Bitmap onTextImage;
	private Bitmap offTextImage;
	private Bitmap aboutWord;
	private boolean showHelpBox;
	private boolean showSetBox;
	private boolean showAboutBox;
	private Bitmap helpPageImage;
	/**
	 * Help page currently shown, cycling from 1 to 4.
	 */
	private int page = 1;
    private Bitmap moreGame;
    Button moreGameBtn;//更多游戏按钮

	public WelcomeScreen(ViewControl viewControl, Loading loading) {
		super(viewControl);
		// Assigned before initBitmap, which reports progress into it.
		this.loading = loading;
		// The first button gets index 0; logic adds the rest.
		btnGroup.add(new AniButtonSuslik(ConstValue.ANIBUTTONSUSLIK, 0, 0));
		initBitmap();
		// Restarts background music from the beginning: the shared player is stopped, prepared
		// again (a stopped MediaPlayer cannot start without this) and started.
		if (viewControl.isMusic()) {
			if (T.musicPlayer != null) {
				T.musicPlayer.stop();
			}
			try {
				T.musicPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			T.musicPlayer.start();
		}
        moreGame = T.loadBitmap(R.drawable.moregame);
        // Centred horizontally and flush with the bottom edge; for example, an 800-wide screen and
        // a 200-wide image give x = 300.
        moreGameBtn=new Button(moreGame,moreGame,(screenWidth-moreGame.getWidth())/2,screenHeight-moreGame.getHeight(),255);
	}

	@Override
	public void draw(Canvas canvas) {
		// Runs the menu logic once per frame before anything is drawn.
		logic();
		canvas.drawBitmap(welcomeImage, 0, 0, null);
		canvas.drawBitmap(logoImage,
				screenWidth / 2 - logoImage.getWidth() / 2, 0, null);

		// Drawing order is layering order: background, logo, buttons, hammer, overlays, then the
		// more-games button on top.
		for (Role btn : btnGroup) {
			btn.draw(canvas);
		}

		if (isHit) {
			// The hammer plays at the last touch point, and isHit clears when the animation
			// reports its end.
			hammer.drawFrame(hammerX, hammerY, canvas);
			hammer.loopFrame(System.currentTimeMillis());
			if (hammer.isEnd()) {
				isHit = false;
			}
		}
		// HelpView
		if (showHelpBox) {
			// Box and help page share the same top-left corner, centred on screen. The return sign
			// sits in the box's bottom-right corner, which touchDown tests as the close area.
			canvas.drawBitmap(chooseBoxImage, screenWidth / 2
					- chooseBoxImage.getWidth() / 2, screenHeight / 2
					- chooseBoxImage.getHeight() / 2, null);
			canvas.drawBitmap(helpPageImage, screenWidth / 2
					- chooseBoxImage.getWidth() / 2, screenHeight / 2
					- chooseBoxImage.getHeight() / 2, null);
			canvas.drawBitmap(returnImage, screenWidth / 2
					- chooseBoxImage.getWidth() / 2
					+ chooseBoxImage.getWidth() - returnImage.getWidth(),
					screenHeight / 2 - chooseBoxImage.getHeight() / 2
							+ chooseBoxImage.getHeight()
							- returnImage.getHeight(), null);
			// Centred on the box, about 1.2 button heights above its bottom, where the touch test
			// below looks for it.
			canvas.drawBitmap(nextImage, screenWidth / 2
					- chooseBoxImage.getWidth() / 2
					+ chooseBoxImage.getWidth() / 2 - nextImage.getWidth() / 2,
					screenHeight / 2 - chooseBoxImage.getHeight() / 2
							+ chooseBoxImage.getHeight() - nextImage.getHeight()
							* 1.2f, null);
		}
		// AboutBox
		if (showAboutBox) {
			// The about text is centred on its own size, but its return sign uses the choose box
			// geometry, the same spot as in the other overlays.
			canvas.drawBitmap(aboutWord, screenWidth / 2 - aboutWord.getWidth()
					/ 2, screenHeight / 2 - aboutWord.getHeight() / 2, null);
			canvas.drawBitmap(returnImage, screenWidth / 2
					- chooseBoxImage.getWidth() / 2
					+ chooseBoxImage.getWidth() - returnImage.getWidth(),
					screenHeight / 2 - chooseBoxImage.getHeight() / 2
							+ chooseBoxImage.getHeight()
							- returnImage.getHeight(), null);

		}
		// SetBox
		if (showSetBox) {
			// Settings overlay; every offset below is measured from the box's top-left corner so
			// touchDown can test the same rectangles.
			canvas.drawBitmap(chooseBoxImage, screenWidth / 2
					- chooseBoxImage.getWidth() / 2, screenHeight / 2
					- chooseBoxImage.getHeight() / 2, null);
			// setScale replaces whatever transform the shared T.matrix held, so the title is drawn
			// at 1.5 times size without leftovers from other users.
			T.matrix.setScale(1.5f, 1.5f);
			T.matrix.postTranslate(screenWidth / 2 - chooseBoxImage.getWidth()
					/ 2 + settingImage.getWidth() * 1.5f, screenHeight / 2
					- chooseBoxImage.getHeight() / 2.5f);
			canvas.drawBitmap(settingImage, T.matrix, null);
			// Rows sit at multiples of the label height below the box top. With screen height 480,
			// box height 300 and label height 20, the top is 90, the music row 140 and the sound
			// row 180.
			canvas.drawBitmap(musicTextImage, screenWidth / 2
					- chooseBoxImage.getWidth() / 2 + musicTextImage.getWidth(),
					screenHeight / 2 - chooseBoxImage.getHeight() / 2
							+ musicTextImage.getHeight() * 2.5f, null);
			// The on/off indicator sits three music-label widths from the box's left edge, where
			// touchDown checks for the toggle.
			if (viewControl.isMusic()) {
				canvas.drawBitmap(onTextImage, screenWidth / 2
						- chooseBoxImage.getWidth() / 2
						+ musicTextImage.getWidth() * 3, screenHeight / 2
						- chooseBoxImage.getHeight() / 2
						+ musicTextImage.getHeight() * 2.5f, null);
			} else {
				canvas.drawBitmap(offTextImage, screenWidth / 2
						- chooseBoxImage.getWidth() / 2
						+ musicTextImage.getWidth() * 3, screenHeight / 2
						- chooseBoxImage.getHeight() / 2
						+ musicTextImage.getHeight() * 2.5f, null);
			}
			canvas.drawBitmap(soundTextImage, screenWidth / 2
					- chooseBoxImage.getWidth() / 2 + soundTextImage.getWidth(),
					screenHeight / 2 - chooseBoxImage.getHeight() / 2
							+ soundTextImage.getHeight() * 4.5f, null);
			if (viewControl.isSound()) {
				canvas.drawBitmap(onTextImage, screenWidth / 2
						- chooseBoxImage.getWidth() / 2
						+ musicTextImage.getWidth() * 3, screenHeight / 2
						- chooseBoxImage.getHeight() / 2
						+ musicTextImage.getHeight() * 4.5f, null);
			} else {
				canvas.drawBitmap(offTextImage, screenWidth / 2
						- chooseBoxImage.getWidth() / 2
						+ musicTextImage.getWidth() * 3, screenHeight / 2
						- chooseBoxImage.getHeight() / 2
						+ musicTextImage.getHeight() * 4.5f, null);
			}
			canvas.drawBitmap(returnImage, screenWidth / 2
					- chooseBoxImage.getWidth() / 2
					+ chooseBoxImage.getWidth() - returnImage.getWidth(),
					screenHeight / 2 - chooseBoxImage.getHeight() / 2
							+ chooseBoxImage.getHeight()
							- returnImage.getHeight(), null);
		}

        if(moreGameBtn!=null){
            moreGameBtn.draw(canvas);
        }
	}

	public void logic() {
		// Adds the next button only after the newest one leaves APPEAR, so buttons come in one
		// after another; the index passed is the list size before the add, 1 through 5.
		if (btnGroup.size() < 6) {
			if (btnGroup.get(btnGroup.size() - 1).getState() != ConstValue.APPEAR)
				btnGroup.add(new AniButtonSuslik(ConstValue.ANIBUTTONSUSLIK, 0,
						btnGroup.size()));
		}
		// Waits for the pressed button's animation to finish before acting, then reopens menu
		// input.
		if (!doAction && tempBtn != null) {
			if (tempBtn.isEnd()) {
				buttonAction(tempBtn.getBtnID());
				doAction = true;
				nextAction = true;
			}
		}
	}

	@Override
	public void initBitmap() {
		// Progress is reported in five setProcess(20) calls spread across the loads, so the
		// loading screen advances while this runs on the loader thread.
		loading.setProcess(20);
		chooseBoxImage = T.loadBitmap(R.drawable.btnbox);
		aboutWord = T.loadBitmap(R.drawable.btnbox1);
		musicTextImage = T.loadBitmap(R.drawable.music);
		loading.setProcess(20);
		soundTextImage = T.loadBitmap(R.drawable.sound);
		onTextImage = T.loadBitmap(R.drawable.on);
		offTextImage = T.loadBitmap(R.drawable.off);
		nextImage = T.loadBitmap(R.drawable.next);
		// Loads the help image for the current page, which is 1 at construction.
		initHelpPage();
		loading.setProcess(20);
		settingImage = T.loadBitmap(R.drawable.setting);
		returnImage = T.loadBitmap(R.drawable.returnsign);
		loading.setProcess(20);
		welcomeImage = T.loadBitmap(R.drawable.welcome);
		logoImage = T.loadBitmap(R.drawable.logo);
		loading.setProcess(20);
	}

	public void touchDown(int x, int y) {
		// Stored for every touch so a hammer started below strikes where the finger landed.
		hammerX = x;
		hammerY = y;
        // Checked before the menu and overlay state and regardless of it.
        if(moreGameBtn!=null&&moreGameBtn.isClicked(x,y)){
            GameInterface.viewMoreGames(T.context);
        }
		// Menu buttons respond only when no overlay is open and no earlier press is still
		// animating.
		if (!showSetBox && !showHelpBox && nextAction && !showAboutBox) {
			for (int i = 0; i < btnGroup.size(); i++) {
				if (btnGroup.get(i).isCollision(x, y)) {
					// DIE starts the button's knocked-down animation; logic acts once it ends.
					btnGroup.get(i).setState(ConstValue.DIE);
					isHit = true;
					doAction = false;
					nextAction = false;
					tempBtn = btnGroup.get(i);
					// Buttons 4 and 1 need confirmation in a dialog. buttonAction has no case for
					// them, so the dialog callbacks are their only effect.
					if (tempBtn.getBtnID() == 4) {
						GameInterface.exit(T.context,
								new GameInterface.GameExitCallback() {
									public void onConfirmExit() {
										System.exit(0);
									}

									public void onCancelExit() {
										// Cancelling puts the button back and re-enables the menu.
										tempBtn.setState(ConstValue.APPEAR);
										tempBtn.resetAni();
										nextAction = true;
									}
								});
					} else if (tempBtn.getBtnID() == 1) {
						new AlertDialog.Builder(T.context)
								.setMessage("重新开始游戏，将清除所有游戏数据，确定吗?")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Restarting wipes the whole saveData preferences
												// file, then asks ViewControl for the level choice
												// screen.
												SharedPreferences preferences = T.context
														.getSharedPreferences(
																"saveData",
																Context.MODE_PRIVATE);
												preferences.edit().clear()
														.commit();
												viewControl.setGameState(ConstValue.LEVELCHOOSE);
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												tempBtn.setState(ConstValue.APPEAR);
												tempBtn.resetAni();
												nextAction = true;
												dialog.cancel();
											}
										}).create().show();
					}
					// Only the first button hit by a touch is handled.
					break;
				}
			}
		} else {
			// set audio box
			if (showSetBox) {
				// Return sign in the box's bottom-right corner, the same rectangle draw uses.
				if (x > screenWidth / 2 - chooseBoxImage.getWidth() / 2
						+ chooseBoxImage.getWidth() - returnImage.getWidth()
						&& x < screenWidth / 2 - chooseBoxImage.getWidth() / 2
								+ chooseBoxImage.getWidth()
						&& y > screenHeight / 2
								- chooseBoxImage.getHeight()
								/ 2
								+ chooseBoxImage.getHeight()
								- returnImage.getHeight()
						&& y < screenHeight / 2
								- chooseBoxImage.getHeight() / 2
								+ chooseBoxImage.getHeight()) {
					showSetBox = false;
					// Closing restores the button that opened the overlay so it shows again.
					tempBtn.setState(ConstValue.APPEAR);
					tempBtn.resetAni();
				} else if (x > screenWidth / 2 - chooseBoxImage.getWidth() / 2
						+ musicTextImage.getWidth() * 3
						&& x < screenWidth / 2 - chooseBoxImage.getWidth() / 2
								+ musicTextImage.getWidth() * 3
								+ onTextImage.getWidth()
						&& y > screenHeight / 2
								- chooseBoxImage.getHeight() / 2
								+ musicTextImage.getHeight() * 2.5f
						&& y < screenHeight / 2
								- chooseBoxImage.getHeight() / 2
								+ musicTextImage.getHeight() * 2.5f
								+ onTextImage.getHeight()) {
					// A tap on the music row's on/off area switches playback at once.
					viewControl.setMusic();
				} else if (x > screenWidth / 2 - chooseBoxImage.getWidth() / 2
						+ musicTextImage.getWidth() * 3
						&& x < screenWidth / 2 - chooseBoxImage.getWidth() / 2
								+ musicTextImage.getWidth() * 3
								+ onTextImage.getWidth()
						&& y > screenHeight / 2
								- chooseBoxImage.getHeight() / 2
								+ musicTextImage.getHeight() * 4.5f
						&& y < screenHeight / 2
								- chooseBoxImage.getHeight() / 2
								+ musicTextImage.getHeight() * 4.5f
								+ onTextImage.getHeight()) {
					// Only flips the flag and SOUNDVALUE; the indicator changes on the next draw.
					viewControl.setSound();
				}
			} else {
				// HelpBox
				if (showHelpBox) {
					// The next button's rectangle, matching where draw places it about 1.2 button
					// heights above the box bottom.
					if (x > screenWidth / 2 - chooseBoxImage.getWidth() / 2
							+ chooseBoxImage.getWidth() / 2
							- nextImage.getWidth() / 2
							&& x < screenWidth / 2 - chooseBoxImage.getWidth()
									/ 2 + chooseBoxImage.getWidth() / 2
									+ nextImage.getWidth() / 2
							&& y > screenHeight / 2
									- chooseBoxImage.getHeight()
									/ 2
									+ chooseBoxImage.getHeight()
									- nextImage.getHeight() * 1.2f
							&& y < screenHeight / 2
									- chooseBoxImage.getHeight() / 2
									+ chooseBoxImage.getHeight()) {
						// Wraps after the last page: page 4 becomes 5, is reset to 1, and the new
						// image is loaded.
						page++;
						if (page > 4) {
							page = 1;
						}
						initHelpPage();
					} else {
						if (x > screenWidth / 2 - chooseBoxImage.getWidth() / 2
								+ chooseBoxImage.getWidth()
								- returnImage.getWidth()
								&& x < screenWidth / 2
										- chooseBoxImage.getWidth() / 2
										+ chooseBoxImage.getWidth()
								&& y > screenHeight / 2
										- chooseBoxImage.getHeight()
										/ 2
										+ chooseBoxImage.getHeight()
										- returnImage.getHeight()
								&& y < screenHeight / 2
										- chooseBoxImage.getHeight() / 2
										+ chooseBoxImage.getHeight()) {
							showHelpBox = false;
							tempBtn.setState(ConstValue.APPEAR);
							tempBtn.resetAni();
						}
					}
				} else if (showAboutBox) {
					// The about overlay closes only through the same bottom-right return
					// rectangle.
					if (x > screenWidth / 2 - chooseBoxImage.getWidth() / 2
							+ chooseBoxImage.getWidth() - returnImage.getWidth()
							&& x < screenWidth / 2 - chooseBoxImage.getWidth() / 2
									+ chooseBoxImage.getWidth()
							&& y > screenHeight / 2
									- chooseBoxImage.getHeight() / 2
									+ chooseBoxImage.getHeight()
									- returnImage.getHeight()
							&& y < screenHeight / 2
									- chooseBoxImage.getHeight() / 2
									+ chooseBoxImage.getHeight()) {
						showAboutBox = false;
						tempBtn.setState(ConstValue.APPEAR);
						tempBtn.resetAni();
					}
				}
			}
		}
	}

	@Override
	public void touchUp(int x, int y) {

	}

	@Override
	public void touchMove(int x, int y) {

	}

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back on the menu opens the exit confirmation; cancelling leaves the menu as it was.
			GameInterface.exit(T.context, new GameInterface.GameExitCallback() {
				@Override
				public void onConfirmExit() {
					System.exit(0);
				}

				@Override
				public void onCancelExit() {

				}
			});
			break;

		}
	}

	/*
	 * 按钮动画结束后执行对应的动作
	 */
	public void buttonAction(int id) {
		// Called by logic once the pressed button's animation ends; ids 1 and 4 match no case
		// because their dialogs were already shown on touch.
		switch (id) {

		case 0:
			viewControl.setGameState(ConstValue.LEVELCHOOSE);
			break;
		case 2:// 显示Help
			showHelpBox = true;
			break;
		case 3: // 显示设置框
			showSetBox = true;
			break;
		case 5:
			showAboutBox = true;
			break;
		}
	}

	public void initHelpPage() {
		// Pages outside 1 to 4 load nothing and keep the previous image.
		switch (page) {
		case 1:
			helpPageImage = T.loadBitmap(R.drawable.help1);
			break;
		case 2:
			helpPageImage = T.loadBitmap(R.drawable.help2);
			break;
		case 3:
			helpPageImage = T.loadBitmap(R.drawable.help3);
			break;
		case 4:
			helpPageImage = T.loadBitmap(R.drawable.help4);
			break;
		}
	}

	@Override
	public void setPause() {

	}

}
