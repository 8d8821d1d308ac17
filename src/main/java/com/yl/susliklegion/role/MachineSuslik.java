/*
 * A NormalSuslik variant that sets score 30, waitTime 100 and attackValue 1 after the superclass
 * constructor.
 */
package com.yl.susliklegion.role;

import java.util.ArrayList;

/**
 * 机车地鼠
 *
 */
public class MachineSuslik extends NormalSuslik {
	public MachineSuslik(int kind, int holeNum, int questionKind, ArrayList<Role> rGroup) {
		super(kind, holeNum, questionKind, rGroup);
		score = 30;
		waitTime = 100;
		attackValue = 1;
	}
}
