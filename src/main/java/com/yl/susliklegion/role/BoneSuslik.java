/*
 * A NormalSuslik variant that sets score 30, waitTime 80 and attackValue 1 after the superclass
 * constructor.
 */
package com.yl.susliklegion.role;

import java.util.ArrayList;

/**
 * 骨头地鼠
 *
 */
public class BoneSuslik extends NormalSuslik {
	public BoneSuslik(int kind, int holeNum, int questionKind, ArrayList<Role> rGroup) {
		super(kind, holeNum, questionKind, rGroup);
		score = 30;
		waitTime = 80;
		attackValue = 1;
	}
}
