/*
 * A NormalSuslik variant that sets score 30 and waitTime 60, keeping whatever attackValue the
 * superclass sets.
 */
package com.yl.susliklegion.role;

import java.util.ArrayList;

/**
 * 加生命地鼠
 *
 */
public class LifeSuslik extends NormalSuslik {
	public LifeSuslik(int kind, int holeNum, int questionKind, ArrayList<Role> rGroup) {
		super(kind, holeNum, questionKind, rGroup);
		score = 30;
		waitTime = 60;
	}
}
