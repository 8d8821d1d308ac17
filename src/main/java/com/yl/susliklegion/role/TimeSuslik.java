/*
 * A mole worth 30 points that waits only 60 logic ticks before leaving.
 */
package com.yl.susliklegion.role;

import java.util.ArrayList;

public class TimeSuslik extends NormalSuslik {

	public TimeSuslik(int kind, int number, int questionType, ArrayList<Role> rGroup) {
		super(kind, number, questionType, rGroup);
		score = 30;
		waitTime = 60;
	}

}
