/*
 * A mole worth 20 points, with a shorter 80-tick wait and an attack value of 1.
 */
package com.yl.susliklegion.role;

import java.util.ArrayList;

public class StoneSuslik extends NormalSuslik {

	public StoneSuslik(int kind, int number, int questionType, ArrayList<Role> rGroup) {
		super(kind, number, questionType, rGroup);
		score = 20;
		waitTime = 80;
		attackValue = 1;
	}

}
