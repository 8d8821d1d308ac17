/*
 * A NormalSuslik used on the menu: its button id picks both a button image and a fixed position,
 * and it carries no question or earth mound. The button bitmap is drawn over the suslik only while
 * it waits, and resetAni rewinds it so the menu can replay it.
 */
package com.yl.susliklegion.role;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

/**
 * 用于菜单界面中带有按钮图片的地鼠
 *
 */
public class AniButtonSuslik extends NormalSuslik {
	private final int CONTINUE = 0;
	private final int START = 1;
	private final int HELP = 2;
	private final int SETTING = 3;
	private final int EXIT = 4;
	private final int ABOUT = 5;
	private final int[][] BTNPOS = { { 150, 200 }, { 350, 200 },
			{ 100, 250 }, { 400, 250 }, { 160, 300 }, { 340, 300 } };
	private Bitmap btnImage;
	private int btnID;

	public AniButtonSuslik(int kind, int holeNum, int id) {
		super(kind, holeNum, -1, null);

		btnID = id;
		initBtnImage();

		question = null;
		earthAni = null;

		// Positions come from a 480-wide layout, scaled by density and centered horizontally. For
		// example, id 1 at density 1.5 on an 800-pixel screen gives posX 525 + 40 = 565 and posY
		// 300. Ids outside 0 to 5 throw here.
		posX = (int) (BTNPOS[id][0] * T.density + (ConstValue.SCREENWIDTH - 480 * T.density) / 2);
		posY = (int) (BTNPOS[id][1] * T.density);

		// The collision rects are rebuilt from waitAni's offsets because posX and posY were just
		// replaced.
		Rect[] temp = waitAni.getRect();
		collisionRect = new Rect[temp.length];
		for (int i = 0; i < temp.length; i++) {
			collisionRect[i] = new Rect(posX + temp[i].left, posY + temp[i].top,
					posX + temp[i].right, posY + temp[i].bottom);
		}
	}

	/**
	 * 装载地鼠上按钮的图片
	 */
	public void initBtnImage() {
		switch (btnID) {
		case CONTINUE:
			btnImage = T.loadBitmap(R.drawable.continuegame);
			break;
		case START:
			btnImage = T.loadBitmap(R.drawable.newgame);
			break;
		case HELP:
			btnImage = T.loadBitmap(R.drawable.help);
			break;
		case SETTING:
			btnImage = T.loadBitmap(R.drawable.setting);
			break;
		case EXIT:
			btnImage = T.loadBitmap(R.drawable.exit);
			break;
		case ABOUT:
			btnImage = T.loadBitmap(R.drawable.about);
			break;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (state == ConstValue.WAIT) {
			canvas.drawBitmap(btnImage, posX - 38 * T.density,
					posY - 85 * T.density, null);
		}
	}

	public int getBtnID() {
		return btnID;
	}

	public void resetAni() {
		appearAni.resetFrame();
		dieAni.resetFrame();
		resetEnd();
	}
}
