/*
 * Shows one image centred on black for a short time, then asks ViewControl to switch to the
 * WELCOME state. The constructor adds 100 to the shared Loading progress, which already marks it
 * complete, then loads the image and sets completion again.
 */
package com.yl.susliklegion.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

public class ExitView extends BaseScreen {
	/*
	 * 标志图片
	 */
	private Bitmap imgBackGround; // 退出界面背景
	private int timer;//计时，超过30帧后返回主界面
	protected ExitView(ViewControl v, Loading l) {
		super(v);
		loading=l;
		loading.setProcess(100);
		initBitmap();
	}
	public void logic(){
		timer++;
		// The switch fires once the counter passes 30, that is, on the 31st increment.
		if(timer>30){
			viewControl.setGameState(ConstValue.WELCOME);
		}
	}
	
	@Override
	public void draw(Canvas canvas) {
		timer++;
		// draw advances the same counter as logic, so the switch still happens by the 31st draw
		// when logic is never called; the counter gets two increments per frame when both run.
		if(timer>30){
			viewControl.setGameState(ConstValue.WELCOME);
		}
		canvas.drawColor(Color.BLACK);
		// Shifting right by one halves the spare width and height, which centres the image; if no
		// image was produced, only the black fill is drawn.
		if(imgBackGround!=null)
		canvas.drawBitmap(imgBackGround,(ConstValue.SCREENWIDTH-imgBackGround.getWidth())>>1,(ConstValue.SCREENHEIGHT-imgBackGround.getHeight())>>1,null);
	}

	@Override
	public void initBitmap() {
		imgBackGround=T.loadBitmap(R.drawable.logo1);
		loading.setComplete(true);
	}

	@Override
	public void touchDown(int x, int y) {

	}

	@Override
	public void touchUp(int x, int y) {

	}

	@Override
	public void touchMove(int x, int y) {

	}

	@Override
	public void onKeyDown(int keyCode) {

	}

	@Override
	public void setPause() {

	}
}
