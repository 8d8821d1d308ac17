/*
 * Abstract base for every screen: the constructor stores the ViewControl and copies the screen
 * size from ConstValue, and subclasses supply drawing, touch, key, pause and bitmap-setup
 * callbacks and assign the inherited loading field themselves.
 */
package com.yl.susliklegion.view;

import android.graphics.Canvas;

import com.yl.susliklegion.util.ConstValue;

public abstract class BaseScreen {
	protected int screenWidth, screenHeight;
	protected ViewControl viewControl;
	protected Loading loading;
	protected static boolean isLoad;
	protected BaseScreen(ViewControl v) {
		viewControl = v;
		screenWidth = ConstValue.SCREENWIDTH;
		screenHeight = ConstValue.SCREENHEIGHT;
	}
	public abstract void draw(Canvas canvas);
	public abstract void touchDown(int  x,int  y);
	public abstract void touchUp(int  x, int  y);
	public abstract void touchMove(int  x, int  y);
	public abstract void onKeyDown(int keyCode);
	public abstract void setPause();
	public abstract void initBitmap();
}
