/*
 * Holds the state and methods shared by every mole role, plus a static nine-slot hole table shared
 * by all roles. The factory marks a hole full before it creates a role, hasSuslik and freeHoleNum
 * read the table, and resetHole clears it. The grid origin is static and shared as well.
 */
package com.yl.susliklegion.role;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.yl.susliklegion.util.Animation;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

import java.util.ArrayList;

public abstract class Role {
	protected int posX;				//坐标X
	protected int posY;				//坐标Y
	protected int kind;				//类型
	protected int holeNum;			//洞号码
	protected int score;			//得分
	/**
	 * Stays 0 unless a subclass sets it; StoneSuslik and TomatoSuslik set it to 1.
	 */
	protected int attackValue;		//攻击值
	protected int state;			//状态
	protected int timer;			//计时器
	protected int waitTime;			//等待时间
	protected Animation appearAni;	//出现动画
	protected Animation waitAni;	//等待动画
	protected Animation disappearAni;	//消失动画
	protected Animation dieAni;		//死亡动画
	protected boolean end;						//角色结束，不能再画
	protected BoardQuestion  question; //题目
	protected Rect[] collisionRect;	//碰撞矩形（因为有可能有不止一个矩形在等待动画中）
	protected ArrayList<Role> rGroup;	//角色组引用
	/**
	 * One flag per hole, 0 to 8; an index outside that range throws ArrayIndexOutOfBoundsException
	 * in hasSuslik and setHole.
	 */
	protected static boolean[] holeFull = new boolean[9]; 
	protected Earth earthAni;

	protected static int startX = (int) (140 * T.density);		//小地鼠第一个洞的X坐标
	protected static int startY = (int) (150 * T.density);		//小地鼠第一个洞的y坐标
	
	/**
	 * startX is static, so once a role is built on a 480-wide screen, every role uses 100 as the
	 * grid origin.
	 */
	protected Role() {
		if (ConstValue.SCREENWIDTH == 480) {
			startX = 100;
		}
	}
	
	protected abstract void init(int questionType);			//初始化角色
	
	public abstract void draw(Canvas canvas);				//画角色
	
	public abstract void logic();							//逻辑
	
	public abstract int getState();							//得到状态

	public abstract boolean isEnd();						//角色终结
	
	public abstract boolean isCollision(int x, int y);		//是否发生碰撞
	
	public abstract void setState(int state);			//设置状态
	
	/**
	 * 返回X坐标
	 */
	public abstract int getPosX();		
	
	/**
	 * 返回Y坐标
	 */
	public abstract int getPosY();
	
	public abstract int getHoleNum();
	
	public abstract String getRightAnswer();
	
	public abstract boolean isRight();
	
	public abstract int getQuestionLine();
	
	public int getKind() {
		return kind;
	}
	
	public int getAttackValue() {
		return attackValue;
	}
	
	public int getScore() {
		return score;
	}
	
	public static boolean hasSuslik(int holeNum) {
		return holeFull[holeNum];
	}
	
	/**
	 * Counts the false slots; 0 means all nine holes are occupied.
	 */
	public static int freeHoleNum() {
		int num = 0;
		for (boolean full : holeFull) {
			if (!full) {
				num++;
			}
		}
		return num;
	}

	public static void setHole(boolean isFull, int holeNum) {
		holeFull[holeNum] = isFull;
	}
	
	public static void resetHole() {
		for (int i = 0; i < holeFull.length; i++) {
			holeFull[i] = false;
		}
	}
	
	protected void resetEnd() {
		end = false;
	}
}
