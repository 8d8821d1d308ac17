/*
 * A NormalSuslik variant that sets score 40, waitTime 80 and attackValue 2 after the superclass
 * constructor.
 */
package com.yl.susliklegion.role;

import java.util.ArrayList;

/**
 * 机车炸弹地鼠
 *
 */
public class MachineBombSuslik extends NormalSuslik {
	public MachineBombSuslik(int kind, int holeNum, int questionKind,
			ArrayList<Role> rGroup) {
		super(kind, holeNum, questionKind, rGroup);
		score = 40;
		waitTime = 80;
		attackValue = 2;
	}
}
