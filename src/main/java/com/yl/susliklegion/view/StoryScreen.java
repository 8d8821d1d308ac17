/*
 * Shows a full-screen image that fades out and then hands over to the next state. The constructor
 * reads "gameComplete" from "saveData", and that flag picks both the image (victory or start
 * story) and the state after the fade: WELCOME when set, GAMESTART otherwise. initBitmap fills the
 * shared Loading in one step.
 */
package com.yl.susliklegion.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

public class StoryScreen extends BaseScreen{
	private boolean startGame;// 开始游戏(开场动画结束)
	private int timer;
	private int alpha=254;
	private Bitmap startAniBitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean gameComplete;
	protected StoryScreen(ViewControl v,Loading l) {
		super(v);
		loading=l;
		gameComplete=T.context.getSharedPreferences("saveData", Context.MODE_PRIVATE).getBoolean("gameComplete", false);
		initBitmap();
	}
	@Override
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		if(!startGame)
		{
			// The image holds at alpha 254 for 120 frames and then drops by 10 per frame: 254,
			// 244, … until alpha 4 after 25 steps, which is ≤10 and ends the fade. That frame is
			// still drawn at alpha 4.
			if (++timer > 120) {// 计时120帧后开始淡出
				alpha -= 10;
				if(alpha<=10){
					startGame=true;
				}
			}
			paint.setAlpha(alpha);
			canvas.drawBitmap(startAniBitmap,0,0,paint);
		}
		else {
			// Once the fade has finished, every later draw sets the next state again.
			canvas.drawColor(Color.BLACK);
			if(gameComplete)
				viewControl.setGameState(ConstValue.WELCOME);
			else
				viewControl.setGameState(ConstValue.GAMESTART);
		}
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
	@Override
	public void initBitmap() {
		if(gameComplete)
			startAniBitmap=T.loadBitmap(R.drawable.victory);
		else
			startAniBitmap=T.loadBitmap(R.drawable.startstory);
		loading.setProcess(100);
	}
}
