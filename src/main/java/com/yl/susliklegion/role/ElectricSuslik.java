/*
 * A NormalSuslik variant that sets score 40, waitTime 80 and attackValue 1 after the superclass
 * constructor.
 */
package com.yl.susliklegion.role;

import java.util.ArrayList;

/**
 * 电击地鼠
 *
 */
public class ElectricSuslik extends NormalSuslik {
	public ElectricSuslik(int kind, int holeNum, int questionKind, ArrayList<Role> rGroup) {
		super(kind, holeNum, questionKind, rGroup);
		score = 40;
		waitTime = 80;
		attackValue = 1;
	}
}
