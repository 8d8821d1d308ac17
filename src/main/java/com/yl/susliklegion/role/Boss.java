/*
 * A boss suslik that stands in one hole, shows a right or wrong question read the same way as in
 * BoardQuestion, and takes several hits before dying. logic() counts ticks; over two waitTime
 * periods it first swaps the question to the opposite kind, then hides the boss and draws a fresh
 * random question. draw() renders and also advances the states: appear leads to wait, and a right
 * or wrong reaction returns to wait while hideNum is above zero, otherwise the boss disappears. A
 * wrong reaction raises attack, which the caller reads with isAttack and clears with resetAttack.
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

public class Boss extends Role {
	private static Paint paint;
	private Animation rightAni;
	private Animation wrongAni;
	private String question;
	private boolean questionRight;
	private boolean attack;
	private boolean die;
	private int life;
	private int chooseKind;
	private int waitCount = 1;
	private int hideNum = 2; // 对错动画结束后剩余可回到等待状态的次数
	private int questionX;
	private int questionY;

	public Boss(int kind, int holeNum, int questionKind) {
		this.holeNum = holeNum;
		this.kind = kind;
		init(kind);
		readQuestion(questionKind);
		waitTime = 60;
		setFontStyle();
	}

	@Override
	protected void init(int kind) {
		switch (kind) {
		case ConstValue.FIRSTLEVELBOSS:
			// holeNum % 3 is the column and holeNum / 3 the row; for example, hole 4 at density 1
			// puts a first-level boss 175 px right of startX and 40 px below startY.
			posX = (int) (startX + holeNum % 3 * (175 * T.density));
			posY = (int) (startY + holeNum / 3 * (40 * T.density));
			questionX = (int) (posX + 20 * T.density);
			questionY = (int) (posY - 4 * T.density);
			
			life = 5;
			score = 1500;
			attackValue = 1;
			break;
		case ConstValue.SECONDLEVELBOSS:
			posX = (int) (startX + holeNum % 3 * (160 * T.density));
			posY = (int) (startY + holeNum / 3 * (30 * T.density));
			questionX = (int) (posX + 16 * T.density);
			questionY = (int) (posY - 8 * T.density);
			
			life = 6;
			score = 2000;
			attackValue = 1;
			break;
		case ConstValue.THIRDLEVELBOSS:
			posX = (int) (startX + holeNum % 3
					* (140 * T.density));
			posY = (int) (startY + holeNum / 3 * (60 * T.density));
			questionX = (int) (posX + 30 * T.density);
			questionY = (int) (posY - 15 * T.density);
			
			life = 7;
			attackValue = 2;
			score = 3000;
			break;
		}
		
		state = ConstValue.APPEAR;
		appearAni = Animation.getAnimation("suslik", kind, 0);
		waitAni = Animation.getAnimation("suslik", kind, 1);
		disappearAni = Animation.getAnimation("suslik", kind, 2);
		dieAni = Animation.getAnimation("suslik", kind, 4);
		rightAni = Animation.getAnimation("suslik", kind, 5);
		wrongAni = Animation.getAnimation("suslik", kind, 6);

		// The collision rects are the wait animation's rects shifted to posX, posY, and
		// isCollision checks them only in the wait state.
		Rect[] temp = waitAni.getRect();
		collisionRect = new Rect[temp.length];
		for (int i = 0; i < temp.length; i++) {
			collisionRect[i] = new Rect(posX + temp[i].left, posY + temp[i].top,
					posX + temp[i].right, posY + temp[i].bottom);
		}
	}

	@Override
	public void logic() {
		// With waitTime 60, the 60th tick swaps the question to the opposite kind and sets hideNum
		// to 1. The 120th tick hides the boss, draws a random question and restarts the timer.
		if (++timer % waitTime == 0) {
			if (waitCount == 1) {
				if (chooseKind == 0) {
					readQuestion(1);
				} else {
					readQuestion(0);
				}
				waitCount = 2;
				hideNum = 1;
			} else if (waitCount == 2) {
				state = ConstValue.DISAPPEAR;
				resetAni();
				readQuestion(2);
				waitCount = 1;
				timer = 0;
				hideNum = 2;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		long t = System.currentTimeMillis();
		switch (state) {
		case ConstValue.APPEAR:
			appearAni.drawFrame(posX, posY, canvas);
			appearAni.nextFrame(t);
			if (appearAni.isEnd()) {
				state = ConstValue.WAIT;
			}
			break;
		case ConstValue.WAIT:
			waitAni.drawFrame(posX, posY, canvas);
			waitAni.loopFrame(t);
			Rect rect = new Rect();
			// The question is centered around questionX plus 140 dp / 1.5 / 2 (about 46.7 dp),
			// with its baseline at questionY. paint is the static one the constructor creates.
			paint.getTextBounds(question, 0, question.length(), rect);
			canvas.drawText(question, questionX + (140 * T.density / 1.5f / 2 - rect.width() / 2), 
					questionY, paint);
			break;
		case ConstValue.DISAPPEAR:
			disappearAni.drawFrame(posX, posY, canvas);
			disappearAni.nextFrame(t);
			if (disappearAni.isEnd()) {
				end = true;
				waitCount = 1;
			}
			break;
		case ConstValue.DIE:
			dieAni.drawFrame(posX, posY, canvas);
			dieAni.nextFrame(t);
			if (dieAni.isEnd()) {
				end = true;
			}
			break;
		case ConstValue.RIGHTFORBOSS:
			rightAni.drawFrame(posX, posY, canvas);
			rightAni.nextFrame(t);
			// After a right reaction the boss returns to wait while hideNum is above 0; at 0 it
			// hides, and hideNum, waitCount and the timer go back to their start values.
			if (rightAni.isEnd() && hideNum > 0) {
				state = ConstValue.WAIT;
				rightAni.resetFrame();
			} else if (rightAni.isEnd() && hideNum <= 0) {
				state = ConstValue.DISAPPEAR;
				rightAni.resetFrame();
				hideNum = 2;
				waitCount = 1;
				timer = 0;
			}
			break;
		case ConstValue.WRONGFORBOSS:
			wrongAni.drawFrame(posX, posY, canvas);
			wrongAni.nextFrame(t);
			if (wrongAni.isEnd() && hideNum > 0) {
				state = ConstValue.WAIT;
				wrongAni.resetFrame();
				// attack stays true until the caller calls resetAttack; only the first-level boss
				// plays the BLAM sound.
				attack = true;
				if (kind == ConstValue.FIRSTLEVELBOSS) {
					T.soundPool.play(ConstValue.BLAM, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0,
							0, 1);
				}
			} else if (wrongAni.isEnd() && hideNum <= 0) {
				state = ConstValue.DISAPPEAR;
				wrongAni.resetFrame();
				attack = true;
				hideNum = 2;
				waitCount = 1;
				timer = 0;
				if (kind == ConstValue.FIRSTLEVELBOSS) {
					T.soundPool.play(ConstValue.BLAM, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0,
							0, 1);
				}
			}
			break;
		}
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}

	@Override
	public boolean isEnd() {
		return end;
	}

	@Override
	public boolean isCollision(int x, int y) {
		if (state == ConstValue.WAIT) {
			for (int i = 0; i < collisionRect.length; i++) {
				if (collisionRect[i].contains(x, y)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int getPosX() {
		return posX;
	}

	@Override
	public int getPosY() {
		return posY;
	}

	@Override
	public int getHoleNum() {
		return holeNum;
	}

	/**
	 * Boss地鼠提出的题不与弹药对应，返回空
	 */
	@Override
	public String getRightAnswer() {
		return null;
	}

	public boolean isAttack() {
		return attack;
	}

	public void resetAttack() {
		attack = false;
	}

	public void readQuestion(int questionKind) {
		int lineCount = 0;
		// As in BoardQuestion, a level above 10 reads file 1, levels 6 to 10 read file 2, and
		// levels 1 to 5 read file 3.
		int level = T.context.getSharedPreferences("saveData",
				Activity.MODE_PRIVATE).getInt("currentLevel", 1);
		InputStreamReader in = null;
		// questionKind 2 picks either kind with equal chance; any other value keeps the previous
		// chooseKind, which logic() uses to swap to the opposite kind.
		switch (questionKind) {
		case 0:
			chooseKind = 0;
			break;
		case 1:
			chooseKind = 1;
			break;
		case 2:
			chooseKind = T.rd.nextInt(2);
			break;
		}
		try {
			switch (chooseKind) {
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
				questionRight = false;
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
				questionRight = true;
				break;
			}
			BufferedReader fIn = new BufferedReader(in);
			// index runs from 1 to lineCount and the loop keeps the index-th line; here no other
			// role's line is avoided.
			int index = T.rd.nextInt(lineCount) + 1;
			for (int i = 0; i < index; i++) {
				question = fIn.readLine();
			}
			fIn.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isRight() {
		return questionRight;
	}

	public void changeLife(int value) {
		// For example, a first-level boss with life 5 that is hit for 2 three times drops to 3,
		// then 1, then -1, and dies on the third hit. end is set at once, before the die animation
		// plays.
		life -= value;
		if (life <= 0) {
			end = true;
			die = true;
			state = ConstValue.DIE;
		}
	}

	public void resetAni() {
		appearAni.resetFrame();
		disappearAni.resetFrame();
		end = false;
	}

	public boolean isDie() {
		return die;
	}

	public void changeHideNum(){
		// hideNum starts at 2, and logic() lowers it to 1 after the question swap, so one fewer
		// decrement is then needed before a reaction hides the boss.
		hideNum--;
	}

	public void setWaitState(){
		// This acts only during the first period: it restarts the timer and skips the swap, so the
		// next expiry of waitTime hides the boss.
		if(waitCount == 1){
			timer = 0;
			waitCount = 2;
		}
	}
	
	/**
	 * 没用，为了继承
	 */
	@Override
	public int getQuestionLine() {
		return 0;
	}

	public static void setFontStyle() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		paint.setTextSize(18 * T.density);
		paint.setFakeBoldText(true);
	}
}
