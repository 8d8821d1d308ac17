/*
 * Progress bar shared between screens. Callers add amounts with setProcess, and draw reveals a
 * left-hand fraction of the full bar over the empty one. Reaching 100 sets complete, which
 * setComplete can also set directly. Nothing here lowers or resets process.
 */
package com.yl.susliklegion.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

public class Loading {
	private int process = 0;
	private int time;

	private boolean complete;

	private Bitmap loadingEmpty = T.loadBitmap(R.drawable.loading1);
	private Bitmap loadingFull = T.loadBitmap(R.drawable.loading2);
	
	public void draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		canvas.drawBitmap(loadingEmpty, ConstValue.SCREENWIDTH/2-loadingEmpty.getWidth()/2, ConstValue.SCREENHEIGHT/2-loadingEmpty.getHeight()/2, null);
			canvas.save();
			// The clip width is loadingFull's width × process/100; for example, a 200px bar at 40
			// clips to 80px. Above 100 the clip extends past the bar, so the full bar simply
			// shows. Both bars are drawn from the empty bar's top-left corner.
			canvas.clipRect(ConstValue.SCREENWIDTH/2-loadingEmpty.getWidth()/2, ConstValue.SCREENHEIGHT/2-loadingEmpty.getHeight()/2, ConstValue.SCREENWIDTH/2-loadingEmpty.getWidth()/2+loadingFull.getWidth()/100.0f*process, ConstValue.SCREENHEIGHT/2-loadingEmpty.getHeight()/2+loadingFull.getHeight());
			canvas.drawBitmap(loadingFull, ConstValue.SCREENWIDTH/2-loadingEmpty.getWidth()/2, ConstValue.SCREENHEIGHT/2-loadingEmpty.getHeight()/2, null);
			canvas.restore();
	}
	public boolean isComplete() {
		return complete;
	}
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	
	public void setProcess(int i) {
		// Amounts accumulate, and complete turns true at 100 or more and is never cleared here.
		process += i;
		if (process >= 100) {
			complete = true;
		}
	}
}
