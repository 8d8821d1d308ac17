/*
 * Implements a touch button with a normal and a pressed bitmap. rect_btn, sized from the normal
 * bitmap, is the hit area used by isClicked, toggleClicked and isInside, while is_clicked selects
 * which bitmap draw paints at (x, y) with the stored alpha. setPosition moves the drawing position
 * and the hit area together. setX and setY move only the drawing position. The static setAlpha
 * builds a new bitmap with one uniform alpha.
 */
package com.yl.susliklegion.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Button {
	/**
	 * isClicked only ever sets this flag, so setClickOff or toggleClicked is needed to clear it.
	 */
	public boolean is_clicked = false;
	public Rect rect_btn;
	private Bitmap bitmapNormal;
	private Bitmap bitmapClicked;
	protected int x;
	protected int y;
	protected int startX;
	protected int startY;
	protected int currentX;
	protected int currentY;
	private Paint btn_paint = new Paint();
	/**
	 * Passed to Paint.setAlpha in draw, so 0 to 255.
	 */
	private int alpha;

	public Button(Bitmap _bitmapNormal, Bitmap _bitmapClicked, int _x, int _y,
			int alpha) {
		this.alpha = alpha;
		x = _x;
		y = _y;
		startX = _x;
		startY = _y;
		currentX = _x;
		currentY = _y;
		// The hit area takes its size from the normal bitmap only; the pressed bitmap's size is
		// not used.
		rect_btn = new Rect(_x, _y, _x + _bitmapNormal.getWidth(), _y
				+ _bitmapNormal.getHeight());
		bitmapNormal = _bitmapNormal;
		bitmapClicked = _bitmapClicked;
		btn_paint.setStyle(Paint.Style.STROKE);
		btn_paint.setColor(Color.RED);
	}

	/**
	 * number is a percentage turned into 0 to 255, so 50 gives 12750/100 = 127. Every pixel keeps
	 * its RGB and gets that alpha, and a new ARGB_8888 bitmap is returned; sourceImg is not
	 * recycled.
	 */
	public static Bitmap setAlpha(Bitmap sourceImg, int number) {
		int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];

		sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
				sourceImg.getWidth(), sourceImg.getHeight());
		number = number * 255 / 100;
		for (int i = 0; i < argb.length; i++) {
			argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);

		}
		sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
				sourceImg.getHeight(), Config.ARGB_8888);
		return sourceImg;
	}

	/**
	 * A touch outside the area returns false and leaves is_clicked as it was.
	 */
	public boolean isClicked(int _touchx, int _touchy) {
		if (rect_btn.contains(_touchx, _touchy)) {
			is_clicked = true;
			return true;
		}
		return false;
	}

	/**
	 * A touch inside flips is_clicked and returns true in either direction; a touch outside
	 * returns false.
	 */
	public boolean toggleClicked(int _touchx, int _touchy) {
		if (rect_btn.contains(_touchx, _touchy)) {
			if (!is_clicked) {
				is_clicked = true;
				return true;
			} else if (is_clicked) {
				is_clicked = false;
				return true;
			}
		}
		return false;
	}

	public boolean isInside(int _touchx, int _touchy) {
		if (rect_btn.contains(_touchx, _touchy)) {
			return true;
		}
		return false;
	}

	public void setClickOff() {
		is_clicked = false;
	}

	public void setClickOn() {
		is_clicked = true;
	}

	public void draw(Canvas canvas) {

		if (is_clicked) {
			btn_paint.setAlpha(alpha);
			canvas.drawBitmap(bitmapClicked, x, y, btn_paint);
		} else {
			btn_paint.setAlpha(alpha);
			canvas.drawBitmap(bitmapNormal, x, y, btn_paint);
		}

	}


	/**
	 * Also resets currentX/currentY, but leaves startX/startY unchanged.
	 */
	public void setPosition(int _x, int _y) {
		x = _x;
		y = _y;
		currentX = _x;
		currentY = _y;
		rect_btn.left = _x;
		rect_btn.top = _y;
		rect_btn.right = _x + bitmapNormal.getWidth();
		rect_btn.bottom = _y + bitmapNormal.getHeight();
	}

	public int getCurrentX() {
		return currentX;
	}

	public void setCurrentX(int currentX) {
		this.currentX = currentX;
	}

	public int getCurrentY() {
		return currentY;
	}

	public void setCurrentY(int currentY) {
		this.currentY = currentY;
	}

	/**
	 * After this both bitmaps are recycled, so draw must not be called again.
	 */
	public void recycle() {
		if (bitmapClicked != null) {
			bitmapClicked.recycle();
		}
		if (bitmapNormal != null) {
			bitmapNormal.recycle();
		}
	}

	public int getX() {
		return x;
	}

	/**
	 * Moves only the drawn image; rect_btn stays put, so the image and the hit area no longer line
	 * up.
	 */
	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public int getAlpha() {
		return alpha;
	}

	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}

}
