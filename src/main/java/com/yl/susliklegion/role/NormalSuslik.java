/*
 * Drives one mole in one of nine holes. init places it on a three-by-three grid, builds its
 * question board, earth animation and four mole animations, and turns the wait animation's ranges
 * into screen rectangles. draw runs each frame and moves the mole from APPEAR to WAIT when the
 * appear animation finishes. logic counts WAIT ticks and then switches the mole to DISAPPEAR, and
 * an outside caller may set DIE through setState. When the disappear or die animation finishes,
 * end is set and isEnd reports the mole as done.
 */
package com.yl.susliklegion.role;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.yl.susliklegion.util.Animation;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

import java.util.ArrayList;

/**
 * 土拨鼠
 */
public class NormalSuslik extends Role {

	/**
	 * The implicit Role constructor runs first and may move startX, so init sees the final grid
	 * origin. Subclasses assign score, waitTime and attackValue after this returns, which
	 * overrides the defaults that init sets.
	 */
	public NormalSuslik(int kind, int number, int questionType, ArrayList<Role> rGroup) {
		this.holeNum = number;
		this.kind = kind;
		this.rGroup = rGroup;
		init(questionType);
	}
	
	protected void init(int questionType) {
	    // Example: hole 5 gives column 5 % 3 = 2 and row 5 / 3 = 1, so posX = startX + 280 *
	    // density and posY = startY + 70 * density.
	    posX = (int) (startX + (holeNum % 3) * (140.0F * T.density));	//小地鼠的X位置
	    posY = (int) (startY + (holeNum / 3) * (70.0F * T.density));		//小地鼠的Y位置
	    state = ConstValue.APPEAR;	//开始时是出场动画
	    score = 10;
	    waitTime = 100;
	    question = new BoardQuestion(posX, posY, questionType, rGroup);	//创建问题
	    earthAni = new Earth(posX, posY);
	    // Keys have the form "suslik" + kind + "_" + posture, so kind 2 gives "suslik2_0". Each
	    // call returns its own Animation with its own frame state.
	    appearAni = Animation.getAnimation("suslik", kind, 0);			//出场动画
	    waitAni = Animation.getAnimation("suslik", kind, 1);			//等待动画
	    disappearAni = Animation.getAnimation("suslik", kind, 2);		//消失动画
	    if (kind == ConstValue.LIFESUSLIK || kind == ConstValue.TIMESUSLIK) {
	    	if (question.getKind() == 1) {
	    		dieAni = Animation.getAnimation("suslik", kind, 5);			
	    	} else {
	    		dieAni = Animation.getAnimation("suslik", kind, 6);
	    	}
		} else {
			dieAni = Animation.getAnimation("suslik", kind, 4);			//正常死亡动画
		}
	    
	    //碰撞矩形区域
	    Rect[] temp = waitAni.getRect();				//得到等待动画范围数组
	    // Ranges are relative to the animation origin, so each one is shifted by the mole's
	    // position to give the screen coordinates that isCollision tests.
	    collisionRect = new Rect[temp.length];
	    for (int i = 0; i < temp.length; i++) {
			collisionRect[i] = new Rect(posX + temp[i].left, 
										posY + temp[i].top, 
										posX + temp[i].right, 
										posY + temp[i].bottom);
		}
	}

	
	public void draw(Canvas canvas) {
		long current = System.currentTimeMillis();
		// The question board is drawn before the mole and the earth after it, so the earth is
		// painted over the mole.
		if (question != null) {
			question.setState(state);
			question.draw(canvas);			//画问题背景
		}
		switch (state) {
		case ConstValue.APPEAR:					//出场动画
			if (earthAni != null) earthAni.setState(state);
			appearAni.drawFrame(posX, posY, canvas);
			appearAni.nextFrame(current);		//下一帧
			if (appearAni.isEnd()) {			//出场动画结束转等待动画
				state = ConstValue.WAIT;
			}
			break;
		case ConstValue.WAIT:					//等待动画
			if (earthAni != null) earthAni.setState(state);
			waitAni.drawFrame(posX, posY, canvas);
			waitAni.loopFrame(current);			//循环动画
			break;
		case ConstValue.DISAPPEAR:				//消失动画
			disappearAni.drawFrame(posX, posY, canvas);
			disappearAni.nextFrame(current);
			if (disappearAni.isEnd()) {			//消失结束标记角色结束
				end = true;
			}
			break;
		case ConstValue.DIE:					//死亡动画
			dieAni.drawFrame(posX, posY, canvas);
			dieAni.nextFrame(current);
			if (dieAni.isEnd()) {				//死亡结束标记角色结束
				end = true;
			}
			break;
		case 3:
		case 5:
		default:
			break;
		}
		if (earthAni != null) {
			earthAni.setState(state);
			earthAni.draw(canvas);
		}
	}
	
	@Override
	public void logic() {
		if (state == ConstValue.WAIT) {			//在等待动画时才开始计时
			timer++;
			// timer counts logic calls, not milliseconds; with waitTime 100, the 100th call in
			// WAIT starts the disappear animation.
			if (timer % waitTime == 0) {		//等待时间到转消失动画
				timer = 0;
				state = ConstValue.DISAPPEAR;
				if (question != null && question.getKind() == 1) {	//此类问题需要重置问题状态
					BoardQuestion.reset();
				}
			}
		}
	}

	@Override
	public boolean isCollision(int x, int y) {
		// Hits count only while waiting, so a mole that is still appearing or already leaving
		// cannot be struck.
		if (state == ConstValue.WAIT) {
			for (int i = 0; i < collisionRect.length; i++) {
				if (collisionRect[i].contains(x, y)) {		//传进来的X和Y（点）在矩形中就说明发生碰撞
					if (question != null && question.getKind() == 1) {	//此类问题需要重置问题状态
						BoardQuestion.reset();
					}
					return true;
				}
			}
		}
		return false;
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

	@Override
	public String getRightAnswer() {
		return question.getQuestion();
	}

	@Override
	public boolean isRight() {
		return question.isRight();
	}

	@Override
	public int getQuestionLine() {
		return question.getQuestionLine();
	}

}
