/*
 * Runs one level of the mole-whacking quiz game. The constructor reads the current level from
 * saved preferences, loads bitmaps and animations, and fills sGroup with three moles from
 * SuslikFactory. On each frame, draw() advances gameLogic() unless the game is paused, then paints
 * either the play field with its pause, help and setting overlays, or the win/lose box.
 * touchDown() hit-tests the same rectangles that the draw methods paint, so any layout change must
 * be made in both places. Moles, effects and the boss share life, lifeChangeValue, sGroup, effect
 * and the static hole table in Role, and isGameComplete() saves results through saveGame() once
 * the score reaches the level target.
 */
package com.yl.susliklegion.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.yl.susliklegion.act.R;
import com.yl.susliklegion.act.SpecialEffect;
import com.yl.susliklegion.role.BoardQuestion;
import com.yl.susliklegion.role.Boss;
import com.yl.susliklegion.role.LifeSuslik;
import com.yl.susliklegion.role.Role;
import com.yl.susliklegion.role.SuslikFactory;
import com.yl.susliklegion.role.TimeSuslik;
import com.yl.susliklegion.util.Animation;
import com.yl.susliklegion.util.ConstValue;
import com.yl.susliklegion.util.SuslikSort;
import com.yl.susliklegion.util.T;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 游戏主场景类
 */

public class GameScreen extends BaseScreen{
	

	/**
	 * Counts down the right hits needed on levels 5, 10 and 15 before the boss appears. touchDown
	 * decrements it only while it is above 1, so starting from 5 the fifth right hit brings the
	 * boss; gameLogic resets it to 5 when the boss leaves.
	 */
	private int defeatSuslikNum=5;
	private Animation hammer;//打地鼠的锤子动画
	private Animation hammerEffect;//锤子击打时的效果集合
	private Bitmap lifeImage,maskImage;
	/**
	 * True while the hit-effect animation plays at the hammer position; set on a collision and
	 * cleared by drawGame when hammerEffect ends.
	 */
	private boolean playAni;
	private int comboNum;//连击数
	private Bitmap comboImage;
	private Bitmap comboNumImage;
	/**
	 * Frames the combo banner has been visible; drawGame hides the banner when this reaches a
	 * multiple of 20, giving a 20-frame display.
	 */
	private int comboTime;//连击动画时间
	private boolean showCombo;
	
	private Bitmap bgImage;//背景图
	private Bitmap holeImage;
	
	private Bitmap  pauseImage;//暂停按钮
	private boolean pause;//是否暂停
	
	private Bitmap rightImage,wrongImage,scoreImage,numImage;
	private int wrongNum,rightNum;
	private int score;
	private ArrayList<SpecialEffect> effect=new ArrayList<SpecialEffect>();//锤子打中时效果的集合
	/**
	 * Starts at 6. A wrong hit on a life mole lowers it directly; other damage arrives through
	 * lifeChangeValue when an effect reports a life change. Zero or less ends the game.
	 */
	private int life=6;//玩家生命值
	private Bitmap continueImage,helpImage,settingImage,returnToMenuImage,levelChooseImage,btnBoxImage;
	/**
	 * Help page shown in the pause help view, kept in 1..4 and wrapping to 1 after page 4.
	 */
	private int page=1;
	private Bitmap helpPageImage,nextImage,returnImage;
	private Bitmap musicTextImage,soundTextImage,onTextImage,offTextImage;//设置界面里按钮上的文字
	private boolean showHelp;
	private boolean showSetting;
	
	private Bitmap winImage,loseImage,returnToLevelImage,restartImage,nextLevelImage;//过关或失败界面
	/**
	 * draw() checks over before complete, so the lose box wins if both flags are ever set.
	 */
	private boolean complete;
	private boolean over;
	
	/**
	 * sec can exceed 59 after a time mole adds 15 seconds; gameLogic only carries into min when
	 * sec drops below zero.
	 */
	private int min,sec;//游戏关卡剩余时间
	
	private Bitmap timeImage,pointImage;
	
	private Bitmap targetImage;//目标分数
	
	/**
	 * Moles currently on the field, re-sorted with SuslikSort before each draw and refilled
	 * through SuslikFactory when ordinary moles end.
	 */
	private ArrayList<Role> sGroup=new ArrayList<Role>();
	
	/**
	 * Moles that finished this frame; they are collected while sGroup is iterated and removed
	 * afterwards, so sGroup is not modified inside its own for-each loop.
	 */
	private ArrayList<Role> tobeRemove=new ArrayList<Role>();
	private int level;//关卡值
	/**
	 * Frame counter advanced by gameLogic; every 20th frame is one game second and every 100th
	 * frame may spawn bonus moles.
	 */
	private int timer;
	/**
	 * Set when an effect drops life to zero, so that over is only raised after that effect's
	 * animation has finished.
	 */
	private boolean waitAniToEnd;
	/**
	 * Several wrong hits made before an effect fires are summed here and applied to life in one
	 * step.
	 */
	private int lifeChangeValue;//锤子尖与地鼠碰撞时会对玩家造成伤害 该变量用于存储伤害值
	/**
	 * Each pair of life and time bonus moles is spawned at most once per level, because these
	 * flags are never cleared.
	 */
	private boolean addLifeSuslik;
	private boolean addTimeSuslik;
	/**
	 * Rebuilt every frame from the first mole that carries a right answer, or empty when none
	 * does.
	 */
	private String answer;//正确答案
	/**
	 * Set after a wrong hit so drawGame prints the answer; cleared by a right hit or when the mole
	 * carrying the answer ends.
	 */
	private boolean tip=false;//提示用户是否打对了
	private Bitmap rightAnswerImage;
	/**
	 * Position of the last accepted tap, where both the hammer and the hit-effect animations are
	 * drawn.
	 */
	private int hammerX,hammerY;
	/**
	 * While true, further taps on the field are ignored; drawGame clears it when the hammer
	 * animation ends.
	 */
	private boolean isHit;
	private Bitmap answerBgImage;

	/**
	 * Preferences file holding currentLevel, the per-level results, ratings and unlock flags.
	 */
	private SharedPreferences sp;
	/**
	 * Created by initBossBg only on levels 5, 10 and 15, otherwise it remains null.
	 */
	private Boss bossSuslik;
	/**
	 * While true, drawGame shows only time and life moles next to the boss, and gameLogic refills
	 * no ordinary moles.
	 */
	private boolean bossAppear;
	
	/**
	 * Set by a wrong hit on the first-level boss; gameLogic turns it into a boss SpecialEffect
	 * once the boss reports that it is attacking.
	 */
	private boolean  bossAttack;
	private int lifeHoleNum,timeHoleNum;
	
	public GameScreen(ViewControl control,Loading loading){
		super(control);
		// Stored before initBitmap runs, because initBitmap reports its progress through loading.
		this.loading=loading;
		if(control.isMusic()){
			if(T.musicPlayer!=null){
				// A stopped MediaPlayer has to be prepared again before start, which is why
				// prepare follows stop here.
				T.musicPlayer.stop();
			}
			try {
				T.musicPlayer.prepare();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			T.musicPlayer.start();
		}
		
		
		// The saved currentLevel picks the level, and 1 is used when nothing has been saved yet.
		sp=T.context.getSharedPreferences("saveData", Context.MODE_PRIVATE);
		level=sp.getInt("currentLevel", 1);
		// Clears the shared hole table and the board questions, so moles left from an earlier
		// GameScreen do not block holes for the new ones.
		Role.resetHole();
		BoardQuestion.reset();
		BoardQuestion.setFontStyle();
		// Each LEVELTIME entry packs minutes in the hundreds and seconds in the last two digits,
		// so 230 would give min 2, sec 30. The index is level%5, which makes levels 5, 10 and 15
		// share entry 0.
		min=ConstValue.LEVELTIME[level%5]/100;
		sec=ConstValue.LEVELTIME[level%5]%100;
		initBitmap();//初始化成员
		
		// Passing sGroup lets the factory see the moles already placed while it creates the next
		// one.
		for(int i=0;i<3;i++){
			sGroup.add(SuslikFactory.createSuslik(level,sGroup));//地鼠工厂产生地鼠并添加到集合中
		}
	}
	//屏幕触摸事件
	@Override
	public void touchDown(int x, int y) {
	
		//游戏过关或失败后屏幕点击按钮的判断
		if(over||complete){
			
			// Result box: the back-to-level button is tested at the box top plus twice the lose
			// image height, which is where drawGameOver and drawLevelComplete paint it.
			if(x>screenWidth/2-returnToLevelImage.getWidth()/2&&x<screenWidth/2-returnToLevelImage.getWidth()/2+returnToLevelImage.getWidth()&&
					y>screenHeight/2-btnBoxImage.getHeight()/2+loseImage.getHeight()*2&&y<screenHeight/2-btnBoxImage.getHeight()/2+loseImage.getHeight()*2+returnToLevelImage.getHeight()){
				// Leaving happens only in the positive button's callback; the negative button just
				// closes the dialog.
				new AlertDialog.Builder(T.context).setMessage("确定要返回关卡选择界面吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						viewControl.setGameState(ConstValue.LEVELCHOOSE);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				}).create().show();
				
			}else if(x>screenWidth/2-restartImage.getWidth()/2&&x<screenWidth/2-restartImage.getWidth()/2+restartImage.getWidth()&&
					y>screenHeight/2-btnBoxImage.getHeight()/2+winImage.getHeight()*2&&y<screenHeight/2-btnBoxImage.getHeight()/2+winImage.getHeight()*3.5f+restartImage.getHeight()){
				
				// A loss restarts the same level; a win first stores level+1 as currentLevel, so
				// the GameScreen built for GAMESTART reads the next level in its constructor.
				if(over){
					viewControl.setGameState(ConstValue.GAMESTART);
				}else if(complete){
					sp.edit().putInt("currentLevel", ++level).commit();
					viewControl.setGameState(ConstValue.GAMESTART);
				}
			}
		}else if(!complete&&!over){
			//暂停时屏幕点击按钮的判断
			if(pause){
				// The pause menu holds five buttons stacked from 15 dp below the box top, each
				// continueImage.getHeight() tall, matching drawPause. With a height of 50 and a
				// density of 1, continue spans top+15 to top+65, help top+65 to top+115, and so
				// on.
				if(!showHelp&&!showSetting){
					if(x>screenWidth/2-continueImage.getWidth()/2&&x<screenWidth/2-continueImage.getWidth()/2+continueImage.getWidth()&&
							y>screenHeight/2-btnBoxImage.getHeight()/2+15*T.density&&y<screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()){
						// Music was paused when the game paused, so it is restarted only when
						// music is enabled.
						pause=false;
						if(viewControl.isMusic()){
							T.musicPlayer.start();
						}
						
					}else if(x>screenWidth/2-continueImage.getWidth()/2&&x<screenWidth/2-continueImage.getWidth()/2+continueImage.getWidth()&&
							y>screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()&&y<screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*2){
						showHelp=true;
					}else if(x>screenWidth/2-continueImage.getWidth()/2&&x<screenWidth/2-continueImage.getWidth()/2+continueImage.getWidth()&&
							y>screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*2&&y<screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*3){
						showSetting=true;
					}else if(x>screenWidth/2-continueImage.getWidth()/2&&x<screenWidth/2-continueImage.getWidth()/2+continueImage.getWidth()&&
							y>screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*3&&y<screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*4){
						new AlertDialog.Builder(T.context).setMessage("确定要返回关卡选择界面吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								viewControl.setGameState(ConstValue.LEVELCHOOSE);
								
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								
							}
						}).create().show();
						
					}
					else if(x>screenWidth/2-continueImage.getWidth()/2&&x<screenWidth/2-continueImage.getWidth()/2+continueImage.getWidth()&&
							y>screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*4&&y<screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*5){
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
					}
					
				}
				//显示设置界面的话，对设置界面点击事件的判断
				else if(showSetting){
					// The close button sits in the box's bottom-right corner, at the spot where
					// drawPause paints returnImage.
					if(x>screenWidth/2-btnBoxImage.getWidth()/2+btnBoxImage.getWidth()-returnImage.getWidth()&&x<screenWidth/2-btnBoxImage.getWidth()/2+btnBoxImage.getWidth()
							&&y>screenHeight/2-btnBoxImage.getHeight()/2+btnBoxImage.getHeight()-returnImage.getHeight()&&y<screenHeight/2-btnBoxImage.getHeight()/2+btnBoxImage.getHeight()){
						showSetting=false;
					}
					else if(x>screenWidth/2-btnBoxImage.getWidth()/2+musicTextImage.getWidth()*3&&x<screenWidth/2-btnBoxImage.getWidth()/2+musicTextImage.getWidth()*3+onTextImage.getWidth()&&
							y>screenHeight/2-btnBoxImage.getHeight()/2+musicTextImage.getHeight()*2.5f&&y<screenHeight/2-btnBoxImage.getHeight()/2+musicTextImage.getHeight()*2.5f+onTextImage.getHeight()){
						// drawPause picks the on or off label from viewControl.isMusic(), so the
						// label follows whatever setMusic changes.
						viewControl.setMusic();
						
					}else if(x>screenWidth/2-btnBoxImage.getWidth()/2+musicTextImage.getWidth()*3&&x<screenWidth/2-btnBoxImage.getWidth()/2+musicTextImage.getWidth()*3+onTextImage.getWidth()&&
							y>screenHeight/2-btnBoxImage.getHeight()/2+musicTextImage.getHeight()*4.5f&&y<screenHeight/2-btnBoxImage.getHeight()/2+musicTextImage.getHeight()*4.5f+onTextImage.getHeight()){
						
						viewControl.setSound();
					}
					//对帮助界面点击事件的判断
				}else if(showHelp){
					if(x>screenWidth/2-btnBoxImage.getWidth()/2+btnBoxImage.getWidth()/2-nextImage.getWidth()/2&&x<screenWidth/2-btnBoxImage.getWidth()/2+btnBoxImage.getWidth()/2+nextImage.getWidth()/2
							&&y>screenHeight/2-btnBoxImage.getHeight()/2+btnBoxImage.getHeight()-nextImage.getHeight()*1.2f&&y<screenHeight/2-btnBoxImage.getHeight()/2+btnBoxImage.getHeight()){
						
						// Advancing past page 4 wraps to 1, and initHelpPage loads the bitmap for
						// the new page.
						page++;
						if(page>4){
							page=1;
						}
						initHelpPage();
					}
					else if(x>screenWidth/2-btnBoxImage.getWidth()/2+btnBoxImage.getWidth()-returnImage.getWidth()&&x<screenWidth/2-btnBoxImage.getWidth()/2+btnBoxImage.getWidth()
							&&y>screenHeight/2-btnBoxImage.getHeight()/2+btnBoxImage.getHeight()-returnImage.getHeight()&&y<screenHeight/2-btnBoxImage.getHeight()/2+btnBoxImage.getHeight()){
						showHelp=false;
					}
					
				}
			}else if(!pause){
				//未暂停的情况下 暂停键的判断
				if(x>screenWidth-pauseImage.getWidth()&&y<pauseImage.getHeight()){
					// The pause button occupies the top-right corner; music is paused only if it
					// is currently playing.
					pause=true;
					if(T.musicPlayer.isPlaying()){
						T.musicPlayer.pause();
					}				
				} else if(!isHit){
					// Every tap outside the pause button moves the hammer and starts its
					// animation, whether or not anything is hit.
					hammerX=x;
					hammerY=y;
					isHit=true;//用于控制锤子的动画
					// A tap that hits the boss is consumed, so no mole is tested for it.
					if(bossSuslik!=null){
						if(bossTouchEvent(x, y)){
							return;
						}
						
					}
					//遍历地鼠集合中每个地鼠的碰撞情况
					for(Role r:sGroup){
						//当锤子击中地鼠
						if(r.isCollision(x, y)){
							// Restarts the hit effect from its first frame at the new tap
							// position.
							hammerEffect.resetFrame();
							playAni=true;
							T.soundPool.play(ConstValue.EXPLODE, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1.0f);
							// One of two hit sounds is chosen at random, each with probability one
							// half.
							switch(T.rd.nextInt(2)){
							case 0:
								T.soundPool.play(ConstValue.HIT0, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1.0f);
								break;
							case 1:
								T.soundPool.play(ConstValue.HIT1, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1.0f);
								break;
							}//切换到击中状态
							r.setState(ConstValue.DIE);
							// Bonus moles are spawned in pairs, so hitting one life or time mole
							// makes the first other bonus mole in sGroup disappear; only one mole
							// of a pair can be collected.
							if(r.getKind()==ConstValue.LIFESUSLIK||r.getKind()==ConstValue.TIMESUSLIK){
								for(Role temp:sGroup){
									if(temp!=r&&(temp.getKind()==ConstValue.LIFESUSLIK||temp.getKind()==ConstValue.TIMESUSLIK)){
										
										temp.setState(ConstValue.DISAPPEAR);
										break;
									}
								}
							}
							
							
							//如果打中为正确答案
							if(r.isRight()){
								rightNum++;//累加正确数
								//关数为5,10,15
								if(level==5||level==10||level==15){
									//当正确打击5只地鼠后 boss出现
									if(defeatSuslikNum>1){
										// Boss levels count down the remaining right hits before
										// the boss phase.
										defeatSuslikNum--;
									}else if(!bossSuslik.isDie()){
										// Enters the boss phase: all moles and effects are
										// dropped, then bossLevelReset empties the hole table and
										// marks the boss's four holes as taken.
										bossAppear=true;
										sGroup.removeAll(sGroup);
										effect.removeAll(effect);//移除所有效果
										bossLevelReset();
									}
									
								}
								
								
								// A right hit on a life mole adds one life at once, unlike damage,
								// which waits for an effect.
								if(r.getKind()==ConstValue.LIFESUSLIK){
									life++;
									T.soundPool.play(ConstValue.RIGHT, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1.0f);
								}
								else if(r.getKind()==ConstValue.TIMESUSLIK){
									T.soundPool.play(ConstValue.RIGHT, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1.0f);
									// sec may exceed 59 here; it is not normalised into min.
									sec+=15;
								}
								
								tip=false;
								comboNum++;//连击数
								
								showCombo=true;
								// The multiplier is comboNum/5+1 with integer division, and
								// comboNum is already incremented, so the fifth straight right hit
								// is the first to be doubled. For example, comboNum 7 gives 2, and
								// a 10-point mole adds 20.
								score=score+r.getScore()*(comboNum/5+1);//加分
								isGameComplete();//判断游戏是否过关
								// Returning after the first mole that collides means one tap hits
								// at most one mole.
								return;
							}
							//打到错误的地鼠 或生命道具
							else{
								wrongNum++;
								if(r.getKind()==ConstValue.LIFESUSLIK){
									T.soundPool.play(ConstValue.WRONG, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1.0f);
									// A wrong hit on a life mole costs a life immediately and can
									// end the game on its own.
									life--;
									if(life<=0){
										over=true;
									}
								}else if(r.getKind()==ConstValue.TIMESUSLIK){
									T.soundPool.play(ConstValue.WRONG, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1.0f);
									// This can push sec below zero; the next one-second tick in
									// gameLogic then borrows a minute or, when min is 0, ends the
									// game.
									sec-=5;
								}
								tip=true;
								comboNum=0;//清空连击数
								
								
								// Only attacking kinds get a SpecialEffect; normal, zombie, time
								// and life moles add none.
								if(r.getKind()!=ConstValue.NORMALSUSLIK&&r.getKind()!=ConstValue.ZOMBIESUSLIK&&
										r.getKind()!=ConstValue.TIMESUSLIK&&r.getKind()!=ConstValue.LIFESUSLIK){
									effect.add(new SpecialEffect(r.getPosX(),r.getPosY(),r.getKind()));//将相应的效果加入到集合中
								}
							
								
								// Damage is not applied here: it is added to lifeChangeValue and
								// moved into life by gameLogic when an effect reports
								// isChangeLife.
								lifeChangeValue=lifeChangeValue-r.getAttackValue();//扣血
							}
							
							
							
							
							return;
						}
						// Runs for each mole the tap misses, so a tap that hits nothing stops any
						// hit effect still playing.
						playAni=false;
					}
									
				}
			}
		}
		
	}
	@Override
	public void touchUp(int x, int y) {
		
		
	}
	@Override
	public void touchMove(int x, int y) {
	
		
	}
	
	/**
	 * Loads every bitmap and animation for the level, reporting progress in six steps of 15 and a
	 * final 10, which sum to 100. loadAniForLevel starts with Animation.clear(), and the hammer
	 * animations are fetched after it.
	 */
	@Override
	public void initBitmap() {
		musicTextImage=T.loadBitmap(R.drawable.music);
		soundTextImage=T.loadBitmap(R.drawable.sound);
		onTextImage=T.loadBitmap(R.drawable.on);
		offTextImage=T.loadBitmap(R.drawable.off);
		nextImage=T.loadBitmap(R.drawable.next);
		returnImage=T.loadBitmap(R.drawable.returnsign);
		initHelpPage();
		loading.setProcess(15);
		loadAniForLevel();//初始化当前关卡需要加载的动画
		

		pauseImage=T.loadBitmap(R.drawable.pause);
		rightAnswerImage=T.loadBitmap(R.drawable.rightanswer);
		answerBgImage=T.loadBitmap(R.drawable.answerbox);
		winImage=T.loadBitmap(R.drawable.win);
		loseImage=T.loadBitmap(R.drawable.lose);
		returnToLevelImage=T.loadBitmap(R.drawable.returntolevel);
		restartImage=T.loadBitmap(R.drawable.restart);
		nextLevelImage=T.loadBitmap(R.drawable.nextlevel);
		loading.setProcess(15);
	
		
		hammer=Animation.getAnimation("hammer", 0, 0);//创建锤子动画
		hammerEffect=Animation.getAnimation("hammer", 1,1);//创建锤子击中地鼠动画
		
		lifeImage=T.loadBitmap(R.drawable.life);
		loading.setProcess(15);

		// Also creates the boss through initBossBg, so level must already be read.
		initBackground();
		maskImage=T.loadBitmap(R.drawable.mask);
		timeImage=T.loadBitmap(R.drawable.time);
		loading.setProcess(15);
		pointImage=T.loadBitmap(R.drawable.point);
		rightImage=T.loadBitmap(R.drawable.right);
		
		
		wrongImage=T.loadBitmap(R.drawable.wrong);
		loading.setProcess(15);
		continueImage=T.loadBitmap(R.drawable.resume);
		helpImage=T.loadBitmap(R.drawable.helpwhenpause);
		settingImage=T.loadBitmap(R.drawable.settingwhenpause);
		levelChooseImage=T.loadBitmap(R.drawable.levelchoose);
		returnToMenuImage=T.loadBitmap(R.drawable.returntomenu);
		numImage=T.loadBitmap(R.drawable.num);
		scoreImage=T.loadBitmap(R.drawable.score);
		loading.setProcess(15);
		btnBoxImage=T.loadBitmap(R.drawable.btnbox);
		comboImage=T.loadBitmap(R.drawable.combo);
		targetImage=T.loadBitmap(R.drawable.targetscore);
		comboNumImage=T.loadBitmap(R.drawable.combonum);
		loading.setProcess(10);
	}
	
	/**
	 * Chooses the backdrop by level: 1-4 bg, 5 bgboss, 6-9 bg2, 10 bg2boss, 11-14 bg3, 15 bg3boss.
	 * It then resets the holes and the boss.
	 */
	private void initBackground(){
		
		if(level<=5){
			

			if(level<5){
				bgImage=T.loadBitmap(R.drawable.bg);
			}else{
				bgImage=T.loadBitmap(R.drawable.bgboss);
			}

			
		}else if(level<=10){
				
			if(level<10){
				bgImage=T.loadBitmap(R.drawable.bg2);
			}else {
				bgImage=T.loadBitmap(R.drawable.bg2boss);
			}

		}else{
			if(level<15){
				bgImage=T.loadBitmap(R.drawable.bg3);
			}else if(level==15){
				
				bgImage=T.loadBitmap(R.drawable.bg3boss);
			}
				
		}
		initBossBg();
		
	}
	
	/**
	 * Game logic runs once per draw call while the game is neither over, complete nor paused, so
	 * game time is counted in frames.
	 */
	@Override
	public void draw(Canvas canvas) {
		
		if(over){
			drawGameOver(canvas);
		}else{
			if(complete){
				drawLevelComplete(canvas);
			}
			else{
				
				if(!pause){
					gameLogic();
				}
				drawGame(canvas);
			}
		}
	}
	
	/**
	 * Lose box: the background and statistics are drawn under a mask, then the box with buttons at
	 * offsets from the box top that touchDown checks.
	 */
	private void drawGameOver(Canvas canvas){

		canvas.drawBitmap(bgImage, 0, 0, null);
		drawStatistics(canvas);
		canvas.drawBitmap(maskImage, 0, 0, null);
		canvas.drawBitmap(btnBoxImage, screenWidth/2-btnBoxImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2,null);
		canvas.drawBitmap(loseImage,screenWidth/2-loseImage.getWidth()/2,screenHeight/2-btnBoxImage.getHeight()/2+loseImage.getHeight()/2, null);
		canvas.drawBitmap(returnToLevelImage, screenWidth/2-returnToLevelImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2+loseImage.getHeight()*2, null);
		canvas.drawBitmap(restartImage,screenWidth/2-restartImage.getWidth()/2,screenHeight/2-btnBoxImage.getHeight()/2+loseImage.getHeight()*3.5f,null);
		
	}
	/**
	 * Win box, with the same layout as the lose box but with the win title and the next-level
	 * button.
	 */
	private void drawLevelComplete(Canvas canvas){
		
		canvas.drawBitmap(bgImage, 0, 0, null);
		drawStatistics(canvas);
		canvas.drawBitmap(maskImage, 0, 0, null);
		canvas.drawBitmap(btnBoxImage, screenWidth/2-btnBoxImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2,null);
		canvas.drawBitmap(winImage,screenWidth/2-winImage.getWidth()/2,screenHeight/2-btnBoxImage.getHeight()/2+winImage.getHeight()/2, null);
		canvas.drawBitmap(returnToLevelImage, screenWidth/2-returnToLevelImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2+winImage.getHeight()*2, null);
		canvas.drawBitmap(nextLevelImage,screenWidth/2-nextLevelImage.getWidth()/2,screenHeight/2-btnBoxImage.getHeight()/2+winImage.getHeight()*3.5f,null);
	}
	
	/**
	 * Paints in back-to-front order: background, boss, moles, hammer and hit effect, statistics,
	 * combo, attack effects, answer box, life, and finally the pause button or the pause overlay.
	 */
	public void drawGame(Canvas canvas){
		canvas.drawBitmap(bgImage, 0, 0, null);//绘制背景
		
		// Sorting on every frame lets SuslikSort decide which moles overlap which.
		Collections.sort(sGroup, new SuslikSort());//对集合中的地鼠进行排序
		
		// The boss is drawn before the moles, so bonus moles appear on top of it.
		if(bossSuslik!=null&&bossAppear){
			bossSuslik.draw(canvas);
		}
		
		//boss出现的时候 只绘制生命和时间道具地鼠
		for(int i=0;i<sGroup.size();i++){
			if(!bossAppear||sGroup.get(i).getKind()==ConstValue.TIMESUSLIK||sGroup.get(i).getKind()==ConstValue.LIFESUSLIK){
				sGroup.get(i).draw(canvas);//绘制地鼠
			}
		}
		
		
		// The hammer animation advances on wall-clock time; when it ends, isHit clears and taps
		// are accepted again.
		if(isHit){
			hammer.drawFrame(hammerX,hammerY, canvas);//绘制锤子动画
			hammer.loopFrame(System.currentTimeMillis());
			if(hammer.isEnd()){
				isHit=false;
			}
		}
		if(playAni){
			hammerEffect.drawFrame(hammerX,hammerY, canvas);//绘制锤子触碰到地鼠时的效果
			hammerEffect.loopFrame(System.currentTimeMillis());
			if(hammerEffect.isEnd()){
				playAni=false;
			}
		}
		drawStatistics(canvas);//绘制游戏统计数据
		
		
		//绘制连击数
		
		if(comboNum>2&&showCombo){
			// The banner appears only from the third straight right hit and stays for 20 frames.
			comboTime++;
			canvas.drawBitmap(comboImage, screenWidth/4, screenHeight/4, null);
			
			T.drawNum(comboNumImage, (int)(screenWidth/2.5), screenHeight/4+comboImage.getHeight(), comboNum, canvas);
			if(comboTime%20==0){
				showCombo=false;
				comboTime=0;
			}
		}
		
		//绘制锤子击中地鼠后的效果
		if(effect.size()!=0){
			// Effects are drawn here but advanced and removed in gameLogic.
			for(int i=0;i<effect.size();i++){
				effect.get(i).draw(canvas);
			 }
		}
		
		// The right-answer label and its box sit in the bottom-right corner; the answer text
		// itself is drawn only while tip is set.
		canvas.drawBitmap(rightAnswerImage, screenWidth-rightAnswerImage.getWidth()-answerBgImage.getWidth(), screenHeight-rightAnswerImage.getHeight(), null);
		canvas.drawBitmap(answerBgImage, screenWidth-answerBgImage.getWidth(), screenHeight-answerBgImage.getHeight(), null);
		canvas.drawBitmap(lifeImage, 0, screenHeight-lifeImage.getHeight(), null);
		T.drawNum(numImage, lifeImage.getWidth(), screenHeight-lifeImage.getHeight(), life, canvas);
		if(tip){
			
			// A new Paint is built on each frame while the tip shows, with yellow text sized by
			// density.
			Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xffffff00);
			paint.setTextSize(20*T.density);
			canvas.drawText(answer, screenWidth-answerBgImage.getWidth()*0.9f, screenHeight-15*T.density, paint);
		}
		
		// The pause button is hidden while paused, and the mask plus menu are drawn over
		// everything instead.
		if(!pause){
			canvas.drawBitmap(pauseImage, screenWidth-pauseImage.getWidth(), 0, null);
		}else{
			canvas.drawBitmap(maskImage, 0, 0, null);
			drawPause(canvas);//绘制暂停画面
		}
		
	}
	
	/**
	 * Advances one frame in this order: clock, bonus spawns, effects and deferred damage, boss
	 * phase, current answer, mole logic, then removal and refill of ended moles.
	 */
	public void gameLogic(){
		timer++;
		// Twenty frames make one game second. For example, min 1 sec 0 becomes min 0 sec 59 on the
		// next tick, and min 0 sec 1 becomes sec 0, which sets over and clears the field.
		if(timer%20==0){
			sec--;
			

			if(min>0&&sec<0){
				min--;
				sec=59;
			}
			else if(min==0&&sec<=0){
				over=true;
				sGroup.removeAll(sGroup);
			}
		}
		// When under 20 seconds remain, two time susliks are added once, on the next timer value
		// divisible by 100 with two holes free. The time branch takes precedence, so the life
		// branch is checked only when it does not apply.
		if(min==0&&sec<20&&!addTimeSuslik){
			// Needs at least two free holes, because the inner loop places two moles and retries
			// random holes until each is free.
			if(timer%100==0&&Role.freeHoleNum()>1){
				int hole;
				for(int i=0;i<=1;i++){
					// A random hole 0..8 is retried until a free one is found; two were free.
					do{
						hole=T.rd.nextInt(9);
					}while(Role.hasSuslik(hole));
					Role.setHole(true, hole);
					sGroup.add(new TimeSuslik(ConstValue.TIMESUSLIK,hole,i,sGroup));
				}
				addTimeSuslik=true;
			}
		}else if(life<3&&!addLifeSuslik){
			if(timer%100==0&&Role.freeHoleNum()>1){
				int hole;
				for(int i=0;i<=1;i++){
					do{
						hole=T.rd.nextInt(9);
					}while(Role.hasSuslik(hole));
					Role.setHole(true, hole);
					sGroup.add(new LifeSuslik(ConstValue.LIFESUSLIK,hole,i,sGroup));
				}
				addLifeSuslik=true;
			}
		}
		
		//游戏效果逻辑
		if(effect.size()!=0){
			for(int i=0;i<effect.size();i++){
				// Pending damage is applied only when an effect signals it, and lifeChangeValue is
				// then reset so it is not applied twice.
				if(effect.get(i).isChangeLife()){
					life=life+lifeChangeValue;
					lifeChangeValue=0;
					effect.get(i).changeComplete();
					if(life<=0){
						waitAniToEnd=true;
						sGroup.removeAll(sGroup);
					}
				}
				
				if(effect.get(i).isEnd()){
					// Decrementing i after removal keeps the loop on the element that slid into
					// this index.
					effect.remove(i--);
					if(waitAniToEnd){
						waitAniToEnd=false;
						over=true;
					}
				}else{
					effect.get(i).effectLogic();//调用效果的逻辑
				}
				
			}
		}	
		//boss出现
		if(bossAppear){									
			// The first-level boss attack is deferred until the boss reports isAttack, then shown
			// as a boss SpecialEffect and reset.
			if(bossAttack&&bossSuslik.isAttack()){
				
				effect.add(new SpecialEffect(bossSuslik.getPosX(), bossSuslik.getPosY(), ConstValue.FIRSTLEVELBOSS));
				bossAttack=false;
				bossSuslik.resetAttack();
			}
			bossSuslik.logic();
			// Ends the boss phase: the counter resets, the hole table is reset, holes still used
			// by surviving moles are marked taken again, the boss is set to reappear, and three
			// new moles are created.
			if(bossSuslik.isEnd()){
				bossAppear=false;
				
				defeatSuslikNum=5;
				bossLevelReset();
				for(int i=0;i<sGroup.size();i++){
					Role.setHole(true, sGroup.get(i).getHoleNum());
				}
				bossSuslik.resetAni();
				bossSuslik.setState(ConstValue.APPEAR);
				for(int i=0;i<3;i++){
					sGroup.add(SuslikFactory.createSuslik(level,sGroup));//地鼠工厂产生地鼠并添加到集合中
				}
			}
		}
		for(int i=0;i<sGroup.size();i++){
			// answer is reset to empty after each mole without an answer, and the loop breaks on
			// the first one that has one, so it ends empty only when no mole carries an answer.
			if(sGroup.get(i).getRightAnswer()!=null){
				answer=sGroup.get(i).getRightAnswer();
				break;
			}
			answer="";
		}
		for(Role r:sGroup){
			r.logic();//地鼠逻辑
			
			
			// An ended mole frees its hole; if it carried the answer, the answer tip is cleared
			// with it.
			if(r.isEnd()){
				if(r.getRightAnswer()!=null){
					tip=false;
					
				}
				Role.setHole(false, r.getHoleNum());
				

				tobeRemove.add(r);
			}
		}
			// Only ended ordinary moles are counted, so bonus moles are never replaced and the
			// field keeps its ordinary mole count.
			int add=0;
			for(Role r:tobeRemove){
				if(r.getKind()!=ConstValue.TIMESUSLIK&&r.getKind()!=ConstValue.LIFESUSLIK){
					add++;
				}
				sGroup.remove(r);
			}
			// Cleared so the same moles are not removed again on the next frame.
			tobeRemove.removeAll(tobeRemove);
		// No ordinary moles are refilled during the boss phase.
		if(!bossAppear){
			for(int i=0;i<add;i++){
				sGroup.add(SuslikFactory.createSuslik(level,sGroup));//地鼠工厂产生地鼠并添加到集合中
			}
		}
		
	}
	
	/**
	 * The back key pauses the game; music is paused only while a game is still running and the
	 * music is playing.
	 */
	@Override
	public void onKeyDown(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			pause = true;
			if(!over&&!complete&&T.musicPlayer.isPlaying()){
				T.musicPlayer.pause();
			}
			break;
		}
	}
	/**
	 * Writes results under keys built from chapter and stage. Level 7 gives main 2, sub 2 and the
	 * score key level2-2-0; level 5 gives sub 0, which is turned into 5.
	 */
	public void saveGame(){
		
		String s="level";
		int main=1;
		int sub=1;
		if(level<=5){
			sub=level%5;
		}else if(level<=10){
			main=2;
			sub=level%5;
		}else if(level<=15){
			main=3;
			sub=level%5;
		}
		if(sub==0){
			sub=5;
		}
		s=s+main+"-"+sub;
		sp.edit().putInt(s+"-0", score).commit();
		
		sp.edit().putInt(s+"-1", rightNum).commit();
		
		sp.edit().putInt(s+"-2", wrongNum).commit();
		// The unlock key is built from sub+1 in the same chapter; for level 5 it writes
		// level1-6Unlock, and the next chapter is unlocked separately below.
		sp.edit().putBoolean("level"+main+"-"+(sub+1)+"Unlock", true).commit();
		// The rating runs from 0 (best) to 3. For example, 9 right and 1 wrong gives 0.9 and a
		// rating of 0, while 7 right and 3 wrong gives 0.7 and a rating of 2. With no hits at all
		// the ratio is NaN, every comparison fails, and the rating is 3.
		double evaluation=(double)rightNum/(rightNum+wrongNum);
		int rating;
		if(evaluation>=0.9){
			rating=0;
		}else if(evaluation>=0.8){
			rating=1;
		}else if(evaluation>=0.6){
			rating=2;
		}else{
			rating=3;
		}
		sp.edit().putInt("evaluation"+level,rating).commit();
		
		// Clearing level 5 or level 10 unlocks the next chapter.
		if(level==5){
			sp.edit().putBoolean("mainLevel2Unlock", true).commit();
		}else if(level==10){
			sp.edit().putBoolean("mainLevel3Unlock", true).commit();
		}
	}
	
	
	public void loadGame() {
		
	}
	/**
	 * Draws the time as min, a point image, then sec. The point and sec offsets use a tenth of
	 * numImage's width per digit, widened by 1.5 when min has two digits.
	 */
	public void drawStatistics(Canvas canvas){
		
		canvas.drawBitmap(timeImage, 0, 0, null);
		float count=1;
		if(min>9){
			count=1.5f;
		}
		
		T.drawNum(numImage, 0, (int)(timeImage.getHeight()*1.8f), min, canvas);//绘制游戏剩余时间
		
		canvas.drawBitmap(pointImage, numImage.getWidth()/10*count, timeImage.getHeight()*1.8f, null);
		
		T.drawNum(numImage, (int)(pointImage.getWidth()+numImage.getWidth()/10*count), (int)(timeImage.getHeight()*1.8f), sec, canvas);
		
		// The right count, wrong count and score are laid out along the top around the screen
		// centre, with offsets scaled by density.
		canvas.drawBitmap(rightImage, screenWidth/2-140*T.density, 0, null);
		T.drawNum(numImage, (int)(screenWidth/2-140*T.density+rightImage.getWidth()), 0, rightNum, canvas);
		canvas.drawBitmap(wrongImage, screenWidth/2-wrongImage.getWidth()/2, 0, null);
		T.drawNum(numImage, screenWidth/2+wrongImage.getWidth()/2, 0, wrongNum, canvas);//绘制打错数
		canvas.drawBitmap(scoreImage, screenWidth/2+scoreImage.getWidth(), 0, null);
		T.drawNum(numImage, (int)(screenWidth/2+scoreImage.getWidth()*2+5*T.density), 0, score, canvas);
		canvas.drawBitmap(targetImage, screenWidth/2-targetImage.getWidth(), screenHeight-targetImage.getHeight()*2, null);
		// The target shown is the same TARGETSCORE entry that isGameComplete compares against.
		T.drawNum(numImage, (int)(screenWidth/2-targetImage.getWidth()/1.5f), screenHeight-targetImage.getHeight(),ConstValue.TARGETSCORE[level],canvas);
	}
	public void clear() {
		
	}
	/**
	 * The five menu buttons are drawn first; the help or setting box is drawn over them when open,
	 * and touchDown checks only the open box.
	 */
	public void drawPause(Canvas canvas){
		
		canvas.drawBitmap(btnBoxImage, screenWidth/2-btnBoxImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2,null);
		canvas.drawBitmap(continueImage, screenWidth/2-continueImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2+15*T.density, null);
		canvas.drawBitmap(helpImage, screenWidth/2-continueImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight(), null);
		canvas.drawBitmap(settingImage, screenWidth/2-continueImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*2, null);
		canvas.drawBitmap(levelChooseImage, screenWidth/2-continueImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*3, null);
		canvas.drawBitmap(returnToMenuImage, screenWidth/2-continueImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2+15*T.density+continueImage.getHeight()*4, null);
		if(showHelp){
			canvas.drawBitmap(btnBoxImage, screenWidth/2-btnBoxImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2,null);
			canvas.drawBitmap(helpPageImage, screenWidth/2-btnBoxImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2, null);
			canvas.drawBitmap(returnImage, screenWidth/2-btnBoxImage.getWidth()/2+btnBoxImage.getWidth()-returnImage.getWidth(), screenHeight/2-btnBoxImage.getHeight()/2+btnBoxImage.getHeight()-returnImage.getHeight(), null);
			canvas.drawBitmap(nextImage, screenWidth/2-btnBoxImage.getWidth()/2+btnBoxImage.getWidth()/2-nextImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2+btnBoxImage.getHeight()-nextImage.getHeight()*1.2f, null);
		}
		if(showSetting){
			canvas.drawBitmap(btnBoxImage, screenWidth/2-btnBoxImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2,null);
			// Music and sound rows sit at 2.5 and 4.5 label heights below the box top, with their
			// on/off labels three label widths in, matching the touch rectangles.
			canvas.drawBitmap(settingImage, screenWidth/2-continueImage.getWidth()/2, screenHeight/2-btnBoxImage.getHeight()/2.5f, null);
			canvas.drawBitmap(musicTextImage, screenWidth/2-btnBoxImage.getWidth()/2+musicTextImage.getWidth(), screenHeight/2-btnBoxImage.getHeight()/2+musicTextImage.getHeight()*2.5f, null);
			if(viewControl.isMusic()){
				canvas.drawBitmap(onTextImage, screenWidth/2-btnBoxImage.getWidth()/2+musicTextImage.getWidth()*3, screenHeight/2-btnBoxImage.getHeight()/2+musicTextImage.getHeight()*2.5f, null);
				
			}else{
				canvas.drawBitmap(offTextImage, screenWidth/2-btnBoxImage.getWidth()/2+musicTextImage.getWidth()*3, screenHeight/2-btnBoxImage.getHeight()/2+musicTextImage.getHeight()*2.5f, null);
				
			}
			canvas.drawBitmap(soundTextImage, screenWidth/2-btnBoxImage.getWidth()/2+soundTextImage.getWidth(), screenHeight/2-btnBoxImage.getHeight()/2+soundTextImage.getHeight()*4.5f, null);
			if(viewControl.isSound()){
				canvas.drawBitmap(onTextImage, screenWidth/2-btnBoxImage.getWidth()/2+musicTextImage.getWidth()*3, screenHeight/2-btnBoxImage.getHeight()/2+musicTextImage.getHeight()*4.5f, null);
			}else{
				canvas.drawBitmap(offTextImage, screenWidth/2-btnBoxImage.getWidth()/2+musicTextImage.getWidth()*3, screenHeight/2-btnBoxImage.getHeight()/2+musicTextImage.getHeight()*4.5f, null);
				
			}
			canvas.drawBitmap(returnImage, screenWidth/2-btnBoxImage.getWidth()/2+btnBoxImage.getWidth()-returnImage.getWidth(), screenHeight/2-btnBoxImage.getHeight()/2+btnBoxImage.getHeight()-returnImage.getHeight(), null);
		}
	}
	/**
	 * A page outside 1..4 leaves the previous help bitmap in place.
	 */
	public void initHelpPage(){
		switch(page){
		case 1:
			helpPageImage=T.loadBitmap(R.drawable.help1);
			break;
		case 2:
			helpPageImage=T.loadBitmap(R.drawable.help2);
			break;
		case 3:
			helpPageImage=T.loadBitmap(R.drawable.help3);
			break;
		case 4:
			helpPageImage=T.loadBitmap(R.drawable.help4);
			break;
			
		}
	}
	/**
	 * Resets the holes for the level, then creates a boss only on levels 5, 10 and 15.
	 */
	public void initBossBg(){
		bossLevelReset();
		switch (level) {//初始化boss
		case 5:
			bossSuslik=new Boss(ConstValue.FIRSTLEVELBOSS,4,2);
			break;
		case 10:
			bossSuslik=new Boss(ConstValue.SECONDLEVELBOSS,4,2);
			break;
		case 15:
			bossSuslik=new Boss(ConstValue.THIRDLEVELBOSS,4,2);
			break;
		}
		

	}
	
	/**
	 * Returns true when the tap hits the boss, which tells touchDown to skip the moles. A right
	 * hit increases the combo and calls changeLife(1), and when the boss dies its score is added
	 * and completion is checked. A wrong hit defers damage through lifeChangeValue; the
	 * first-level boss signals bossAttack instead of adding an effect at once. Either way the boss
	 * then reads a new question and waits.
	 */
	public boolean bossTouchEvent(int x,int y){
		
		if(bossSuslik.isCollision(x, y)){
			hammerEffect.resetFrame();
			playAni=true;
			T.soundPool.play(ConstValue.EXPLODE, ConstValue.SOUNDVALUE, ConstValue.SOUNDVALUE, 0, 0, 1.0f);
			if(bossSuslik.isRight()){//击中boss
				rightNum++;
				comboNum++;
				bossSuslik.setState(ConstValue.RIGHTFORBOSS);
				bossSuslik.changeLife(1);
				if(bossSuslik.isDie()){
					score+=bossSuslik.getScore();
					isGameComplete();
				}
			}else{//击中错误的boss挡板
				wrongNum++;
				comboNum=0;
				bossSuslik.setState(ConstValue.WRONGFORBOSS);
				
				lifeChangeValue=lifeChangeValue-bossSuslik.getAttackValue();
				
				if(bossSuslik.getKind()!=ConstValue.FIRSTLEVELBOSS){
					effect.add(new SpecialEffect(bossSuslik.getPosX(),bossSuslik.getPosY(),bossSuslik.getKind()));//将相应的效果加入到集合中
				
				}else{
					bossAttack=true;
				}
				
			}
			// Runs after both right and wrong hits, so each hit moves the boss on to its next
			// question.
			bossSuslik.changeHideNum();
			bossSuslik.readQuestion(2);
			bossSuslik.setWaitState();//设置boss为等待阶段
			return true;
		}
		return false;

	}

	/**
	 * Empties the hole table and board questions; on boss levels four fixed holes are marked taken
	 * so that moles spawned later avoid them.
	 */
	public void bossLevelReset() {
		Role.resetHole();
		BoardQuestion.reset();
		
		switch(level){
		case 5:
			Role.setHole(true, 1);
			Role.setHole(true, 2);
			Role.setHole(true, 4);
			Role.setHole(true, 5);
			break;
		
		case 10:
			Role.setHole(true, 1);
			Role.setHole(true, 2);
			Role.setHole(true, 4);
			Role.setHole(true, 7);
			break;
		case 15:
			Role.setHole(true, 1);
			Role.setHole(true, 3);
			Role.setHole(true, 4);
			Role.setHole(true, 5);
			break;
		}
	}

	/**
	 * Pauses the game without touching the music, unlike the pause button and the back key.
	 */
	@Override
	public void setPause() {
		pause=true;
		
	}
	/**
	 * Clears cached animations and preloads the attack animations used on this level; levels 1 and
	 * 6 load none.
	 */
	public void loadAniForLevel(){
		Animation.clear();
		switch(level){
		case 2:
			Animation.getAnimation("attack",0,4);
			break;
		case 3:
			Animation.getAnimation("attack",1,1);
			break;
		case 4:
			Animation.getAnimation("attack",0,4);
			Animation.getAnimation("attack",1,1);
			break;
		case 5:
			Animation.getAnimation("attack",0,4);
			Animation.getAnimation("attack",1,1);
			Animation.getAnimation("attack",2,7);
			break;
		case 7:
			Animation.getAnimation("attack",0,4);
			break;
		case 8:
			Animation.getAnimation("attack",2,7);
			break;
		case 9:
			Animation.getAnimation("attack",0,4);
			Animation.getAnimation("attack",2,7);
			break;
		case 10:
			Animation.getAnimation("attack",0,4);
			Animation.getAnimation("attack",2,7);
			Animation.getAnimation("attack",6,15);
			break;
		case 11:
			Animation.getAnimation("attack", 4, 10);
			break;
		case 12:
			Animation.getAnimation("attack", 4, 10);
			Animation.getAnimation("attack",2,7);
			break;
		case 13:
			Animation.getAnimation("attack", 4, 10);
			Animation.getAnimation("attack", 3, 8);
			break;
		case 14:
			Animation.getAnimation("attack", 4, 10);
			Animation.getAnimation("attack", 3, 8);
			Animation.getAnimation("attack",2,7);
			break;
		case 15:
			Animation.getAnimation("attack", 4, 10);
			Animation.getAnimation("attack", 3, 8);
			Animation.getAnimation("attack",2,7);
			Animation.getAnimation("attack",5,13);
			break;
		
		}
	}
	
	/**
	 * Completes the level once the score reaches TARGETSCORE[level], and results are saved first.
	 * Below level 15 the win box is shown and the moles are cleared; on level 15 gameComplete is
	 * stored and the story screen is opened instead.
	 */
	public void isGameComplete(){
		if(score>=ConstValue.TARGETSCORE[level]){
			saveGame();
			if(level<15){
				complete=true;
				sGroup.removeAll(sGroup);
			}else{
				sp.edit().putBoolean("gameComplete", true).commit();
				viewControl.setGameState(ConstValue.STARTSTORY);
			}
			
			
		}
		
	}
}
