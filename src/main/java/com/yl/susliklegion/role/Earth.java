/*
 * Draws the mound animation at a fixed point according to the state its owner sets. Appear and
 * disappear advance once with nextFrame, wait loops, and the die state reuses the disappear
 * animation.
 */
package com.yl.susliklegion.role;

import android.graphics.Canvas;

import com.yl.susliklegion.util.Animation;
import com.yl.susliklegion.util.ConstValue;

/**
 * 出现地鼠前地鼠洞会先现出地面
 *
 */
public class Earth {
	private Animation appearAni;
	private Animation waitAni;
	private Animation disappearAni;
	private int posX;
	private int posY;
	private int state;
	
	public Earth(int x, int y){
		appearAni = Animation.getAnimation("earth", 0, 0);
		waitAni = Animation.getAnimation("earth", 0, 1);
		disappearAni = Animation.getAnimation("earth", 0, 2);
		
		posX = x;
		posY = y;
	}
	
	/**
	 * The state never changes here, so the owner must switch it; any state other than the four
	 * listed draws nothing.
	 */
	public void draw(Canvas canvas){
		switch(state){
		case ConstValue.APPEAR:
			appearAni.drawFrame(posX, posY, canvas);
			appearAni.nextFrame(System.currentTimeMillis());
			break;
		case ConstValue.WAIT:
			waitAni.drawFrame(posX, posY, canvas);
			waitAni.loopFrame(System.currentTimeMillis());
			break;
		case ConstValue.DISAPPEAR:
		case ConstValue.DIE:
			disappearAni.drawFrame(posX, posY, canvas);
			disappearAni.nextFrame(System.currentTimeMillis());
			break;
		}
	}
	
	public void setState(int state){
		this.state = state;
	}
}
