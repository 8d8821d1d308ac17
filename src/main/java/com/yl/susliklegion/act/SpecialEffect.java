/*
 * Plays a hit effect in up to three phases, driven by draw and effectLogic. Each draw call renders
 * the current animation and advances it by wall-clock time. When the playing animation finishes,
 * draw moves to the waiting loop, to the fading animation, or ends the effect at once, depending
 * on the kind. effectLogic counts ticks in the waiting phase and switches to fading after 60 of
 * them. Callers poll isChangeLife and clear it with changeComplete, and they poll isEnd to know
 * when to drop the effect.
 */
package com.yl.susliklegion.act;

import android.graphics.Canvas;

import com.yl.susliklegion.util.Animation;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

//这里是损失生命的动画
public class SpecialEffect {
	// 特效动画
	private Animation effectAni, disappearAni, effectWaitAni;
	// 特效动画（0 正常播放，1 等待消失，2 逐帧消失）
	private int state = 0;
	// 生命值改变
	private boolean changeLife;
	// 特效音效
	private boolean soundPlay = true;
	// 特效种类
	private int kind;
	// 生命消失效果快结束
	private boolean end;
	// 横纵坐标
	private int posX, posY;

	/**
	 * Counts ticks spent in the waiting phase. Only effectLogic changes it, and it resets to 0
	 * when that phase ends.
	 */
	private int timer;

	/**
	 * Bomb and machine kinds draw at the given point, and the electric kind is centred on the
	 * screen. Every other kind is shifted up and left so its animation sits above the point. For
	 * example, with density 2, the point (300, 400) becomes (220, 180).
	 */
	public SpecialEffect(int x, int y, int kind) {
		this.kind = kind;
		if (kind == ConstValue.BOMBSUSLIK || kind == ConstValue.ELECTRICSUSLIK
				|| kind == ConstValue.MACHINESUSLIK) {
			if (kind == ConstValue.BOMBSUSLIK || kind == ConstValue.MACHINESUSLIK) {
				posX = x;
				posY = y;
			} else if (kind == ConstValue.ELECTRICSUSLIK) {
				posX = ConstValue.SCREENWIDTH / 2;
				posY = ConstValue.SCREENHEIGHT / 2;
			}
		} else {
			posX = (int) (x - 40 * T.density);
			posY = (int) (y - 110 * T.density);
		}
		init();

	}

	/**
	 * Bomb, electric and second-boss kinds load only the effect animation, because draw ends them
	 * straight from the playing phase. Tomato and machine kinds also load a wait animation for
	 * their waiting phase.
	 */
	private void init() {
		switch (kind) {
		case ConstValue.STONESUSLIK:
			effectAni = Animation.getAnimation("attack", 0, 4);
			disappearAni = Animation.getAnimation("attack", 0, 5);
			break;
		case ConstValue.TOMATOSUSLIK:
			effectAni = Animation.getAnimation("attack", 1, 1);
			disappearAni = Animation.getAnimation("attack", 1, 2);
			effectWaitAni = Animation.getAnimation("attack", 1, 3);
			break;
		case ConstValue.BONESUSLIK:
			effectAni = Animation.getAnimation("attack", 0, 6);
			disappearAni = Animation.getAnimation("attack", 0, 5);
			break;
		case ConstValue.BOMBSUSLIK:
			effectAni = Animation.getAnimation("attack", 2, 7);
			break;
		case ConstValue.MACHINESUSLIK:
			effectAni = Animation.getAnimation("attack", 4, 10);
			disappearAni = Animation.getAnimation("attack", 4, 12);
			effectWaitAni = Animation.getAnimation("attack", 4, 11);
			break;
		case ConstValue.MACHINEBOMBSUSLIK:
			effectAni = Animation.getAnimation("attack", 2, 9);
			disappearAni = Animation.getAnimation("attack", 2, 7);
			break;
		case ConstValue.ELECTRICSUSLIK:
			effectAni = Animation.getAnimation("attack", 3, 8);
			break;
		case ConstValue.FIRSTLEVELBOSS:
			effectAni = Animation.getAnimation("attack", 2, 16);
			disappearAni = Animation.getAnimation("attack", 2, 7);
			break;
		case ConstValue.SECONDLEVELBOSS:
			effectAni = Animation.getAnimation("attack", 6, 15);
			break;
		case ConstValue.THIRDLEVELBOSS:
			effectAni = Animation.getAnimation("attack", 5, 13);
			disappearAni = Animation.getAnimation("attack", 5, 14);
			break;
		}
	}

	public void draw(Canvas canvas) {
		// The start sound for bomb, electric and second-boss kinds fires only on the first draw,
		// because soundPlay is then cleared.
		if (state == 0) {
			if (kind == ConstValue.BOMBSUSLIK && soundPlay) {
				T.soundPool.play(ConstValue.BOMB, ConstValue.SOUNDVALUE,
						ConstValue.SOUNDVALUE, 0, 0, 1);
				soundPlay = false;
			} else if (kind == ConstValue.ELECTRICSUSLIK && soundPlay) {
				T.soundPool.play(ConstValue.ELECTRIC, ConstValue.SOUNDVALUE,
						ConstValue.SOUNDVALUE, 0, 0, 1);
				soundPlay = false;
			} else if (kind == ConstValue.SECONDLEVELBOSS && soundPlay) {
				T.soundPool.play(ConstValue.MAGIC, ConstValue.SOUNDVALUE,
						ConstValue.SOUNDVALUE, 0, 0, 1);
				soundPlay = false;
			}
			effectAni.drawFrame(posX, posY, canvas);
			effectAni.nextFrame(System.currentTimeMillis());
			// On finishing, stone, bone, machine-bomb and first and third boss kinds go to fading.
			// Tomato and machine kinds go to waiting and report a life change at once. The other
			// three end immediately and also report the change.
			if (effectAni.isEnd()) {
				switch (kind) {
				case ConstValue.STONESUSLIK:
				case ConstValue.BONESUSLIK:
				case ConstValue.MACHINEBOMBSUSLIK:
				case ConstValue.FIRSTLEVELBOSS:
				case ConstValue.THIRDLEVELBOSS:
					state = 2;
					break;
				case ConstValue.TOMATOSUSLIK:
				case ConstValue.MACHINESUSLIK:
					state = 1;
					if (kind == ConstValue.TOMATOSUSLIK) {
						T.soundPool.play(ConstValue.TOMATO,
								ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0,
								0, 1);
						changeLife = true;
					} else if (kind == ConstValue.MACHINESUSLIK) {
						T.soundPool.play(ConstValue.INK, ConstValue.SOUNDVALUE,
								ConstValue.SOUNDVALUE, 0, 0, 1);
						changeLife = true;
					}
					break;
				case ConstValue.BOMBSUSLIK:
				case ConstValue.ELECTRICSUSLIK:
				case ConstValue.SECONDLEVELBOSS:
					end = true;
					changeLife = true;
					break;
				}
			}
		} else if (state == 1) {
			// loopFrame repeats the wait animation until effectLogic moves the effect to fading.
			effectWaitAni.drawFrame(posX, posY, canvas);
			effectWaitAni.loopFrame(System.currentTimeMillis());
		} else if (state == 2) {
			disappearAni.drawFrame(posX, posY, canvas);
			// The break, bomb or boss sound plays on the first fading frame only, guarded by
			// soundPlay.
			if ((kind == ConstValue.STONESUSLIK || kind == ConstValue.BONESUSLIK)
					&& soundPlay) {
				T.soundPool.play(ConstValue.CLASSBROKEN,
						ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1);
				soundPlay = false;
			} else if ((kind == ConstValue.MACHINEBOMBSUSLIK || kind == ConstValue.FIRSTLEVELBOSS)
					&& soundPlay) {
				T.soundPool.play(ConstValue.BOMB, ConstValue.SOUNDVALUE,
						ConstValue.SOUNDVALUE, 0, 0, 1);
				soundPlay = false;
			} else if (kind == ConstValue.THIRDLEVELBOSS && soundPlay) {
				T.soundPool.play(ConstValue.BOSSELECTRIC,
						ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1);
				soundPlay = false;
			}
			disappearAni.nextFrame(System.currentTimeMillis());
			// This is set on every fading frame, so a caller that clears it with changeComplete
			// sees it raised again on the next draw.
			changeLife = true;
			if (disappearAni.isEnd()) {
				end = true;
			}
		}
	}

	/**
	 * In the waiting phase, the 60th call moves the effect to fading and resets the count to 0.
	 */
	public void effectLogic() {
		if (state == 1) {
			timer++;
			if (timer % 60 == 0) {
				state = 2;
				timer = 0;
			}
		}
	}

	/**
	 * draw renders nothing unless the state is 0, 1 or 2.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public boolean isEnd() {
		return end;
	}

	/**
	 * The coordinate is used as given, without the density offset applied in the constructor.
	 */
	public void setX(int x) {
		this.posX = x;
	}

	public void setY(int y) {
		this.posY = y;
	}

	/**
	 * This stays true until changeComplete clears it.
	 */
	public boolean isChangeLife() {
		return changeLife;
	}

	public void changeComplete() {
		changeLife = false;
	}

}
