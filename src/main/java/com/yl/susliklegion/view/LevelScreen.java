/*
 * Level-select screen that reads progress from the "saveData" SharedPreferences and draws three
 * main-level tabs and five sub-level slots, with locks, star ratings and stored scores. The
 * constructor turns the saved "currentLevel" into the page to show and then loads all bitmaps.
 * draw re-reads the unlock flags and scores from preferences on every frame. touchDown changes
 * mainLevel or subLevel only when the matching unlock flag is set; on Start it writes the combined
 * level number back and switches state.
 */
package com.yl.susliklegion.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.T;

public class LevelScreen extends BaseScreen{
	private SharedPreferences sp;
	private int mainLevel;
	private int subLevel;
	private Bitmap level1Image;
	private Bitmap level2Image;
	private Bitmap level3Image;
	private Bitmap subLevelImage;
	private Bitmap mainLevelChooseImage;
	private Bitmap subLevelChooseImage;
	private Bitmap levelTextImage;
	private Bitmap linkImage;
	private Bitmap returnImage;
	private Bitmap numImage;
	private Bitmap levelNumImage;
	private Bitmap mainLockImage;
	private Bitmap subLockImage;
	private Bitmap wrongImage;
	private Bitmap rightImage;
	private Bitmap scoreImage;
	private Bitmap startImage;
	private Bitmap welcomeImage;
	private Bitmap evaluationImage;
	
	protected LevelScreen(ViewControl v, Loading l) {
		super(v);
		loading=l;
		sp=T.context.getSharedPreferences("saveData", Context.MODE_PRIVATE);
		// "currentLevel" is a flat index with five sub-levels per main level; for example 7 gives
		// (7-1)/5+1 = 2, and 7%5 = 2, so level 2-2 is shown. Larger values are capped at main
		// level 3.
		mainLevel=(sp.getInt("currentLevel", 1)-1)/5+1;//初始化为当前游戏关卡的页面
		if(mainLevel>3)//大关卡最大为3
			mainLevel=3;
		subLevel=sp.getInt("currentLevel", 1)%5;
		// A remainder of 0 means the fifth sub-level: 10 gives main (9/5)+1 = 2 and sub 5. Above
		// 15 the modulo still applies, so 16 becomes 3-1.
		if(subLevel==0)
			subLevel=5;
		initBitmap();
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(welcomeImage,0,0,null);//欢迎界面背景
		// The return button sits in the bottom-right corner, matching the last hit test in
		// touchDown.
		canvas.drawBitmap(returnImage, screenWidth-returnImage.getWidth(), screenHeight-returnImage.getHeight(), null);//返回按钮
		//选中哪一大关的图片
		switch (mainLevel) {
		case 1:
			// The highlight is drawn before the tabs, so each tab paints over it; it sits
			// 5*T.density right of and below its tab, and tabs are spaced at twice level2Image's
			// width.
			canvas.drawBitmap(mainLevelChooseImage, 65*T.density,35*T.density,null);
			break;
		case 2:
			canvas.drawBitmap(mainLevelChooseImage, 65*T.density+level2Image.getWidth()*2,35*T.density,null);
			break;
		case 3:
			canvas.drawBitmap(mainLevelChooseImage, 65*T.density+level2Image.getWidth()*4,35*T.density,null);
			break;
		}
		//1,2,3选择图片
		canvas.drawBitmap(level1Image, 60*T.density,30*T.density,null);
		canvas.drawBitmap(level2Image, 60*T.density+level2Image.getWidth()*2,30*T.density,null);
		canvas.drawBitmap(level3Image, 60*T.density+level2Image.getWidth()*4,30*T.density,null);
		canvas.drawBitmap(levelTextImage, screenWidth/3, 0,null);
		T.drawNum(levelNumImage, screenWidth/3+levelTextImage.getWidth(), 0, mainLevel, canvas);
		// The link image is placed one tenth of numImage's width after levelTextImage, with the
		// sub-level number after it.
		canvas.drawBitmap(linkImage, screenWidth/3+levelTextImage.getWidth()+numImage.getWidth()/10, levelTextImage.getHeight()/3,null);
		T.drawNum(levelNumImage, screenWidth/3+levelTextImage.getWidth()+numImage.getWidth()/10+linkImage.getWidth(), 0, subLevel, canvas);
		// Uses the same stride as the slots below (1.8 slot widths) with a 5*T.density offset from
		// the slot's origin.
		canvas.drawBitmap(subLevelChooseImage, 65*T.density+subLevelImage.getWidth()*(subLevel-1)*1.8f,45*T.density+level1Image.getHeight(),null);
		//选中哪一小关的背景底板图
		for(int i=0;i<5;i++){
			// The selected slot is lifted by 5*T.density, and drawStar applies the same lift so
			// its stars move with the slot.
			int raise=0;//当前选中的话，高度要升起5个单位
			if(subLevel==i+1)
				raise=(int)(5*T.density);
			canvas.drawBitmap(subLevelImage, 60*T.density+subLevelImage.getWidth()*i*1.8f,40*T.density+level1Image.getHeight()-raise,null);
			drawStar(canvas,i);
		}
		// Locks are drawn after the slots and stars so they cover the locked entries.
		drawLockImage(canvas);//画锁图
		//成绩信息
		canvas.drawBitmap(scoreImage,10*T.density,180*T.density,null);
		canvas.drawBitmap(rightImage,10*T.density,215*T.density,null);
		canvas.drawBitmap(wrongImage,10*T.density,250*T.density,null);
		drawScore(canvas);//画成绩数字
		// The start button sits on the bottom edge at a third of the width, matching the start hit
		// test in touchDown.
		canvas.drawBitmap(startImage, screenWidth/3, screenHeight-startImage.getHeight(), null);
	}

	@Override
	public void initBitmap() {
		// The five setProcess(20) calls sum to 100, so the shared Loading becomes complete at the
		// last one; adding or removing a call shifts that point. setSubLevelImage depends on
		// mainLevel, which the constructor sets before calling this.
		loading.setProcess(20);
		returnImage=T.loadBitmap(R.drawable.returnsign);
		level1Image=T.loadBitmap(R.drawable.level1);
		level2Image=T.loadBitmap(R.drawable.level2);
		level3Image=T.loadBitmap(R.drawable.level3);
		welcomeImage=T.loadBitmap(R.drawable.levelbg);
		loading.setProcess(20);
		setSubLevelImage();
		levelTextImage=T.loadBitmap(R.drawable.leveltext);
		linkImage=T.loadBitmap(R.drawable.link);
		numImage=T.loadBitmap(R.drawable.num);
		loading.setProcess(20);
		levelNumImage=T.loadBitmap(R.drawable.levelnum);
		wrongImage=T.loadBitmap(R.drawable.wrongicon);
		rightImage=T.loadBitmap(R.drawable.righticon);
		scoreImage=T.loadBitmap(R.drawable.scoreicon);
		loading.setProcess(20);
		mainLockImage=T.loadBitmap(R.drawable.lock);
		subLockImage=T.loadBitmap(R.drawable.smalllock);
		startImage=T.loadBitmap(R.drawable.start);
		mainLevelChooseImage=T.loadBitmap(R.drawable.mainlevelchoose);
		subLevelChooseImage=T.loadBitmap(R.drawable.sublevelchoose);
		evaluationImage=T.loadBitmap(R.drawable.star);
		loading.setProcess(20);
	}

	@Override
	public void touchDown(int x, int y) {
		// The branches are else-if, so only the first matching region acts. Tab regions use
		// level1Image's size at draw's tab positions. Choosing a main level resets subLevel to 1,
		// which needs no unlock flag.
		if(x>60*T.density&&x<60*T.density+level1Image.getWidth()&&y>30*T.density&&y<30*T.density+level1Image.getHeight()){//第一大关选择
			mainLevel=1;
			subLevel=1;
		}else if(x>60*T.density+level2Image.getWidth()*2&&x<60*T.density+level2Image.getWidth()*2+level1Image.getWidth()&&y>30*T.density&&y<30*T.density+level1Image.getHeight()){//第二大关选择，没解锁则不选中
			// A tap on a locked tab is ignored and leaves the selection unchanged.
			if(sp.getBoolean("mainLevel2Unlock", false)){
				mainLevel=2;
				subLevel=1;
			}
		}else if(x>60*T.density+level2Image.getWidth()*4&&x<60*T.density+level2Image.getWidth()*4+level1Image.getWidth()&&y>30*T.density&&y<30*T.density+level1Image.getHeight()){//第三大关选择，没解锁则不选中
			if(sp.getBoolean("mainLevel3Unlock", false)){
				mainLevel=3;
				subLevel=1;
			}
		}else if(x>65*T.density&&x<65*T.density+subLevelImage.getWidth()&&y>45*T.density+level1Image.getHeight()&&y<45*T.density+level1Image.getHeight()+subLevelImage.getHeight()){//第一小关
			subLevel=1;
		}else if(x>65*T.density+subLevelImage.getWidth()*1.8f&&x<65*T.density+subLevelImage.getWidth()*2.8f&&y>45*T.density+level1Image.getHeight()&&y<45*T.density+level1Image.getHeight()+subLevelImage.getHeight()){//第二小关
			// The unlock key is built from the current main level, for example "level2-2Unlock";
			// sub-level 1 is never checked.
			if(sp.getBoolean("level"+mainLevel+"-2Unlock", false)){
				subLevel=2;
			}
		}else if(x>65*T.density+subLevelImage.getWidth()*2*1.8f&&x<65*T.density+subLevelImage.getWidth()*2*1.8f+subLevelImage.getWidth()&&y>45*T.density+level1Image.getHeight()&&y<45*T.density+level1Image.getHeight()+subLevelImage.getHeight()){//第三小关
			if(sp.getBoolean("level"+mainLevel+"-3Unlock", false)){
				subLevel=3;
			}
		}else if(x>65*T.density+subLevelImage.getWidth()*3*1.8f&&x<65*T.density+subLevelImage.getWidth()*3*1.8f+subLevelImage.getWidth()&&y>45*T.density+level1Image.getHeight()&&y<45*T.density+level1Image.getHeight()+subLevelImage.getHeight()){//第四小关
			if(sp.getBoolean("level"+mainLevel+"-4Unlock", false)){
				subLevel=4;
			}
		}else if(x>65*T.density+subLevelImage.getWidth()*4*1.8f&&x<65*T.density+subLevelImage.getWidth()*4*1.8f+subLevelImage.getWidth()&&y>45*T.density+level1Image.getHeight()&&y<45*T.density+level1Image.getHeight()+subLevelImage.getHeight()){//第五小关
			if(sp.getBoolean("level"+mainLevel+"-5Unlock", false)){
				subLevel=5;
			}
		}else if(x>screenWidth/3&&x<screenWidth/3+startImage.getWidth()&&y>screenHeight-startImage.getHeight()){//开始游戏
			// Stores the flat index that the constructor decodes; for example, main 3 and sub 2
			// give (3-1)*5+2 = 12.
			sp.edit().putInt("currentLevel", ((mainLevel-1)*5+subLevel)).commit();
			// Level 1-1 clears "gameComplete", which StoryScreen reads to pick its image and the
			// next state; every other level goes straight to GAMESTART.
			if (mainLevel == 1 && subLevel == 1) {
				sp.edit().putBoolean("gameComplete", false).commit();
				viewControl.setGameState(ConstValue.STARTSTORY);
			}else{
				viewControl.setGameState(ConstValue.GAMESTART);
			}
		}else if(x>screenWidth-returnImage.getWidth()&&y>screenHeight-returnImage.getHeight()){//返回按钮
			viewControl.setGameState(ConstValue.WELCOME);
		}
		// Runs after every tap, including taps that hit no region, so subLevelImage follows any
		// change to mainLevel.
		setSubLevelImage();
	}

	@Override
	public void touchUp(int x, int y) {

	}

	@Override
	public void touchMove(int x, int y) {

	}

	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back shows a confirmation dialog built on T.context. The positive button returns to
			// WELCOME, and the negative button only closes the dialog.
			new AlertDialog.Builder(T.context).setMessage("确定要返回主菜单吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					viewControl.setGameState(ConstValue.WELCOME);
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			}).create().show();
			break;
		}

	}

	@Override
	public void setPause() {

	}
	
	public void setSubLevelImage(){
		// A mainLevel outside 1..3 leaves subLevelImage as it was.
		switch (mainLevel) {
		case 1:
			subLevelImage=T.loadBitmap(R.drawable.level1sub);
			break;
		case 2:
			subLevelImage=T.loadBitmap(R.drawable.level2sub);
			break;
		case 3:
			subLevelImage=T.loadBitmap(R.drawable.level3sub);
			break;
		}
	}
	
	public void drawScore(Canvas canvas){
		int y=(int)(180*T.density);
		for(int i=0;i<3;i++){
			for(int j=0;j<5;j++){
				// The key is "level<main>-<sub>-<row>", for example "level1-3-0", with three rows
				// matching the three score icons.
				String s ="level"+mainLevel+"-"+(j+1)+"-"+i;
				int num=sp.getInt(s, -1);
				// A missing score (-1) ends the row, so a later sub-level's stored score is not
				// drawn after a gap.
				if(num<=-1)
					break;
				T.drawNum(numImage,(int)(60*T.density+subLevelImage.getWidth()*j*1.8),y, num, canvas);
			}
			// The row step is 35*T.density, truncated to int by the compound assignment, which
			// matches the icon rows drawn in draw.
			y+=35*T.density;
		}
	}
	
	public void drawStar(Canvas canvas,int num){
		// The rating uses the flat level index; for example, main 2 at slot 0 reads "evaluation6".
		// A value of -1 means no stars are drawn.
		int rating=sp.getInt("evaluation"+((mainLevel-1)*5+(num+1)), -1);
		// evaluationImage is treated as four equal-width frames. The clip window is one frame
		// wide, and the bitmap is shifted left by rating*w, so rating 2 shows the third frame.
		int w=evaluationImage.getWidth()/4;
		int h=evaluationImage.getHeight();
		int raise=0;//当前选中的话，高度要升起5个单位
		if(subLevel==num+1)
			raise=(int)(5*T.density);
		if(rating>-1){
			canvas.save();
			// The stars follow the slot's lift by subtracting the same raise from both clip bounds
			// and from the draw position.
			canvas.clipRect(80*T.density+subLevelImage.getWidth()*num*1.8f,30*T.density+level1Image.getHeight()-raise,80*T.density+subLevelImage.getWidth()*num*1.8f+w,30*T.density+level1Image.getHeight()+h-raise);
			canvas.drawBitmap(evaluationImage, 80*T.density+subLevelImage.getWidth()*num*1.8f-rating*w, 30*T.density+level1Image.getHeight()-raise, null);
			canvas.restore();
		}
	}
	
	public void drawLockImage(Canvas canvas){
		// A locked tab is covered by the highlight image and then the lock, both at the tab's own
		// position.
		if(!sp.getBoolean("mainLevel2Unlock", false)){
			canvas.drawBitmap(mainLevelChooseImage, 60*T.density+level2Image.getWidth()*2, 30*T.density,null);
			canvas.drawBitmap(mainLockImage, 60*T.density+level2Image.getWidth()*2, 30*T.density,null);
		}
		if(!sp.getBoolean("mainLevel3Unlock", false)){
			canvas.drawBitmap(mainLevelChooseImage, 60*T.density+level2Image.getWidth()*4, 30*T.density,null);
			canvas.drawBitmap(mainLockImage, 60*T.density+level2Image.getWidth()*4, 30*T.density,null);
		}
		// Starts at 1 because sub-level 1 has no lock; locks use the slot's unlifted y.
		for(int i=1;i<5;i++){
			if(!sp.getBoolean("level"+mainLevel+"-"+(i+1)+"Unlock", false)){
				canvas.drawBitmap(subLevelChooseImage, 60*T.density+subLevelImage.getWidth()*i*1.8f,40*T.density+level1Image.getHeight(),null);
				canvas.drawBitmap(subLockImage, 60*T.density+subLevelImage.getWidth()*i*1.8f,40*T.density+level1Image.getHeight(), null);
			}
		}
	}
}
