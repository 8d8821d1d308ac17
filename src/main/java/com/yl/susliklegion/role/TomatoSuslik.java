/*
 * A mole worth 20 points, with an 80-tick wait and an attack value of 1.
 */
package com.yl.susliklegion.role;

import java.util.ArrayList;

public class TomatoSuslik extends NormalSuslik {

	public TomatoSuslik(int kind, int number, int questionType, ArrayList<Role> rGroup) {
		super(kind, number, questionType, rGroup);
		waitTime = 80;
		score = 20;
		attackValue = 1;
	}

}
