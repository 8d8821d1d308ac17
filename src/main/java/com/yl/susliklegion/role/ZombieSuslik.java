/*
 * A mole worth 20 points that waits the same 100 logic ticks as the base mole.
 */
package com.yl.susliklegion.role;

import java.util.ArrayList;

/**
 * 僵尸
 */
public class ZombieSuslik extends NormalSuslik {

	public ZombieSuslik(int kind, int number, int questionType, ArrayList<Role> rGroup) {
		super(kind, number, questionType, rGroup);
		score = 20;
		waitTime = 100;
	}

}
