/*
 * Creates the next mole for a level. It draws a random free hole, marks it full in Role's shared
 * table, picks a type code from that level's odds, and builds the matching subclass with question
 * type 2.
 */
package com.yl.susliklegion.role;

import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

import java.util.ArrayList;

public class SuslikFactory {
	public static Role createSuslik(int level, ArrayList<Role> rGroup) {
		Role role = null;
		int type = 0;
		int number;
		// The loop ends only when a free hole is drawn, so at least one hole must be free
		// (freeHoleNum() > 0) before calling.
		do {
			number = T.rd.nextInt(9);
		} while (Role.hasSuslik(number));
		Role.setHole(true, number);
		switch (level) {
		case 2:
			// nextInt(5) returns 0 to 4, so the values 3 and 4 give a stone mole 2 times in 5.
			if (T.rd.nextInt(5) > 2) {
				type = ConstValue.STONESUSLIK;
			} else {
				type = ConstValue.NORMALSUSLIK;
			}
			break;
		case 3:
			// Only the value 4 passes, which is a 1-in-5 chance of a tomato mole.
			if (T.rd.nextInt(5) > 3) {
				type = ConstValue.TOMATOSUSLIK;
			} else {
				type = ConstValue.NORMALSUSLIK;
			}
			break;
		case 4:
			type = T.rd.nextInt(3);
			break;
		case 5:
			type = T.rd.nextInt(3);
			break;
		case 6:
			type = ConstValue.ZOMBIESUSLIK;
			break;
		case 7:
			type = T.rd.nextInt(2) + 3;
			break;
		case 8:
			if (T.rd.nextInt(5) < 2) {
				type = ConstValue.ZOMBIESUSLIK;
			} else {
				type = ConstValue.BOMBSUSLIK;
			}
			break;
		case 9:
			type = T.rd.nextInt(3) + 3;
			break;
		case 10:
			type = T.rd.nextInt(3) + 3;
			break;
		case 11:
			type = ConstValue.MACHINESUSLIK;
			break;
		case 12:
			type = T.rd.nextInt(2) + 6;
			break;
		case 13:
			if (T.rd.nextInt(5) < 2) {
				type = ConstValue.MACHINESUSLIK;
			} else {
				type = ConstValue.ELECTRICSUSLIK;
			}
			break;
		case 14:
			type = T.rd.nextInt(3) + 6;
			break;
		case 15:
			type = T.rd.nextInt(3) + 6;
			break;
		}

		// A level outside 2 to 15 keeps type 0. A type that matches no case returns null, and the
		// hole stays marked full from the step above.
		switch (type) {
			case ConstValue.NORMALSUSLIK:	//正常地鼠
				role = new NormalSuslik(type, number, 2, rGroup);
				break;
			case ConstValue.STONESUSLIK:	//石头地鼠
				role = new StoneSuslik(type, number, 2, rGroup);
				break;
			case ConstValue.TOMATOSUSLIK:	//番茄
				role = new TomatoSuslik(type, number, 2, rGroup);
				break;
			case ConstValue.ZOMBIESUSLIK:	//僵尸
				role = new ZombieSuslik(type, number, 2, rGroup);
				break;
			case ConstValue.BONESUSLIK:	//骷髅
				role = new BoneSuslik(type, number, 2, rGroup);
				break;
			case ConstValue.BOMBSUSLIK:	//炸弹
				role = new BombSuslik(type, number, 2, rGroup);
				break;
			case ConstValue.MACHINESUSLIK:	//机器人
				role = new MachineSuslik(type, number, 2, rGroup);
				break;
			case ConstValue.MACHINEBOMBSUSLIK:	//机器炸弹
				role = new MachineBombSuslik(type, number, 2, rGroup);
				break;
			case ConstValue.ELECTRICSUSLIK:	//电
				role = new ElectricSuslik(type, number, 2, rGroup);
				break;
		}

		return role;
	}
}
