package com.yl.susliklegion.util;

public class ConstValue {
	/*** 关卡 ****/
	public static final int LEVELCHOOSE = 1;
	// 等待状态
	public static final int WELCOME = 0;
	/**
	 * The roles' waiting state, between APPEAR and DISAPPEAR. It shares value 1 with LEVELCHOOSE.
	 */
	public static final int WAIT = 1;
	// 游戏中
	public static final int GAMESTART = 2;
	public static final int STARTSTORY = 3;
	// 退出关卡
	public static final int EXITVIEW = 4;

	public static final int FIRSTLEVELBOSS = 11;
	public static final int SECONDLEVELBOSS = 12;
	public static final int THIRDLEVELBOSS = 13;

	public static final int ANIBUTTONSUSLIK = 99;

	// 怪物出现
	public static final int APPEAR = 0;
	// 怪物死亡
	public static final int DIE = 4;
	/**
	 * APPEAR, WAIT, DISAPPEAR and DIE are monster states, separate from the game-state values above.
	 */
	public static final int DISAPPEAR = 2;


	// 音效ID，由 T.initSound() 赋值
	public static int EXPLODE;
	public static int HIT0;
	public static int HIT1;
	public static int CLASSBROKEN;
	public static int TOMATO;
	public static int BOMB;
	public static int RIGHT;
	public static int WRONG;
	public static int ELECTRIC;
	public static int BOSSELECTRIC;
	public static int INK;
	public static int BLAM;
	public static int MAGIC;

	public static int SOUNDVALUE = 1;

	public static int SCREENWIDTH = 0;
	public static int SCREENHEIGHT = 0;

	public static final int NORMALSUSLIK = 0;
	public static final int STONESUSLIK = 1;
	public static final int TOMATOSUSLIK = 2;
	public static final int ZOMBIESUSLIK = 3;
	public static final int BONESUSLIK = 4;
	public static final int BOMBSUSLIK = 5;
	public static final int MACHINESUSLIK = 6;
	public static final int MACHINEBOMBSUSLIK = 7;
	public static final int ELECTRICSUSLIK = 8;
	public static final int LIFESUSLIK = 9;
	public static final int TIMESUSLIK = 10;
	/**
	 * RIGHTFORBOSS and WRONGFORBOSS are the boss's states after a right or a wrong hit. They reuse
	 * the values of BOMBSUSLIK and MACHINESUSLIK.
	 */
	public static final int RIGHTFORBOSS = 5;
	public static final int WRONGFORBOSS = 6;


	/**
	 * Indexed by level number; entry 0 is a placeholder, so level 1 needs 120.
	 */
	public static final int[] TARGETSCORE = { 0, 120/* 1 */, 200/* 2 */,
			450/* 3 */, 700/* 4 */, 2000 /* 5 */,
			240/* 6 */, 400/* 7 */, 800/* 8 */,1000/* 9 */, 3000/* 10 */,
			500,
			700,
			900,
			1000,
			4000,
	};
	/*** 时间 ****/
	public static final int[] LEVELTIME = { 500, 200, 230,
			300, 300 };

}
