/*
 * A billboard that shows one question line drawn at random from a gb2312 text asset. It plays the
 * appear, wait, disappear or die animation according to the state its owner sets. The constructor
 * decides whether the board is right or wrong, picks the asset by the saved level and reads the
 * chosen line; getQuestion exposes the text only for right boards. The static hasRight is shared
 * by all boards until reset() clears it, and setFontStyle must create the static paint before a
 * waiting board is drawn.
 */
package com.yl.susliklegion.role;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.yl.susliklegion.util.Animation;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 广告牌上显示的问题
 * 
 */
public class BoardQuestion {
	private static boolean hasRight;
	private static Paint paint;
	private Animation boardAppearAni;
	private Animation boardWaitAni;
	private Animation boardDisappearAni;
	private Animation boardDieAni;
	private int state;
	private int index;// 当前问题在文件中所在的行
	private int kind;
	private int posX;
	private int posY;
	private String question;
	private boolean right;

	public BoardQuestion(int x, int y, int questionKind,
			ArrayList<Role> rGroup) {
		posX = x;
		posY = y;

		boardAppearAni = Animation.getAnimation("board", 0, 0);
		boardWaitAni = Animation.getAnimation("board", 0, 1);
		boardDisappearAni = Animation.getAnimation("board", 0, 2);
		boardDieAni = Animation.getAnimation("board", 0, 4);
		
		int lineCount = 0;
		// 如果之前没有显过正确形象 并且根据随机期望显正确形象 kind为1 如有显正确形象 则kind为0
		switch (questionKind) {
		case 0:
			kind = 0;
			break;
		case 1:
			kind = 1;
			break;
		// With kind 2, once any board has been right every later one is wrong until reset();
		// otherwise nextInt(10) < 3 makes 30% of boards wrong and 70% right. Any other
		// questionKind leaves kind at 0, a wrong board.
		case 2:
			if (hasRight) {
				kind = 0;
			} else {
				kind = T.rd.nextInt(10) < 3 ? 0 : 1;
			}
			break;
		}
		
		// A level above 10 uses file 1, levels 6 to 10 use file 2, and levels 1 to 5 use file 3;
		// the level defaults to 1 when none is saved.
		int level = T.context.getSharedPreferences("saveData",
				Activity.MODE_PRIVATE).getInt("currentLevel", 1);
		try {
			InputStreamReader in = null;
			switch (kind) {
			case 0:
				if (level > 10) {
					in = new InputStreamReader(T.context
							.getAssets().open("wrong1"), "gb2312");
				} else if (level > 5) {
					in = new InputStreamReader(T.context
							.getAssets().open("wrong2"), "gb2312");
				} else {
					in = new InputStreamReader(T.context
							.getAssets().open("wrong3"), "gb2312");
				}
				lineCount = 193;
				right = false;
				break;
			case 1:
				if (level > 10) {
					in = new InputStreamReader(T.context
							.getAssets().open("right1"), "gb2312");
				} else if (level > 5) {
					in = new InputStreamReader(T.context
							.getAssets().open("right2"), "gb2312");
				} else {
					in = new InputStreamReader(T.context
							.getAssets().open("right3"), "gb2312");
				}
				lineCount = 278;
				hasRight = true;
				right = true;
				break;
			}
			BufferedReader fIn = new BufferedReader(in);
			// index is 1-based, from 1 to lineCount. Each role in rGroup whose line equals the
			// current index triggers one new draw, and the walk goes on with the remaining roles.
			index = T.rd.nextInt(lineCount) + 1;
			if(rGroup != null){
				for (Role r : rGroup) {
					if (r.getQuestionLine() == index) {
						index = T.rd.nextInt(lineCount) + 1;
					}
				}
			}
			// Reading index lines keeps only the last one read; for example, index 3 leaves the
			// third line in question.
			for (int i = 0; i < index; i++) {
				question = fIn.readLine();
			}
			fIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	public void draw(Canvas canvas) {
		switch (state) {
		case ConstValue.APPEAR:
			boardAppearAni.drawFrame(posX, posY, canvas);
			boardAppearAni.nextFrame(System.currentTimeMillis());
			break;
		case ConstValue.WAIT:
			boardWaitAni.drawFrame(posX, posY, canvas);
			boardWaitAni.loopFrame(System.currentTimeMillis());
			Rect rect = new Rect();
			// The text is centered on a point 40 dp left of posX plus 140 dp / 1.5 / 2, which is
			// about 6.7 dp right of posX, with its baseline 95 dp above posY.
			paint.getTextBounds(question, 0, question.length(), rect);
			canvas.drawText(question, posX - 40 * T.density
					+ (140 * T.density / 1.5f / 2 - rect.width() / 2), posY
					- 95 * T.density, paint);
			break;
		case ConstValue.DISAPPEAR:
			boardDisappearAni.drawFrame(posX, posY, canvas);
			boardDisappearAni.nextFrame(System.currentTimeMillis());
			break;
		case ConstValue.DIE:
			boardDieAni.drawFrame(posX, posY, canvas);
			boardDieAni.nextFrame(System.currentTimeMillis());
			break;
		}
	}

	public static void reset() {
		hasRight = false;
	}

	public int getKind() {
		return kind;
	}

	/**
	 * 抽题的结果
	 * 
	 * @return 如果所提是正确问题，返回该问题，否则返回空
	 */
	public String getQuestion() {
		return kind == 1 ? question : null;
	}

	public boolean isRight() {
		return right;
	}

	/**
	 * 设置面板上字的格式
	 */
	public static void setFontStyle() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		paint.setTextSize(18 * T.density);
		paint.setFakeBoldText(true);
	}
	
	public int getQuestionLine(){
		return index;
	}
}
