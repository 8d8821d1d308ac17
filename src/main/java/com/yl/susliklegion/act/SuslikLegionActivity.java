/*
 * Runs the game's only activity. It starts the billing SDK, goes full screen, fills the shared
 * statics in T and this class's activity field, loads animations and sounds, then builds the
 * ViewControl and shows it. A one-shot alarm sends a "cm" broadcast five minutes later. The
 * receiver registered here then starts a billing request unless flag "001" is already set, and the
 * pay callback keeps the game running only when the purchase succeeds.
 */
package com.yl.susliklegion.act;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.yl.susliklegion.util.Animation;
import com.yl.susliklegion.util.T;
import com.yl.susliklegion.view.ViewControl;

public class SuslikLegionActivity extends Activity {
	private ViewControl view;
	private BroadcastReceiver receiver;// 计费所用的广播
	/**
	 * The anonymous pay callback and receiver use this static to finish the activity, show toasts
	 * and start billing.
	 */
	public static Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GameInterface.initializeApp(this, "地鼠军团", "示例工作室",
				"010－55550100");

		// Window features must be requested before setContentView, which is why the view is
		// attached only at the end of onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Role classes such as AniButtonSuslik and Boss read T.density and T.context, so these are
		// set before animations and the view are built.
		T.density = getResources().getDisplayMetrics().density;
		T.context = this;
		activity = this;

		Animation.init(this, R.drawable.class, R.raw.class);
		T.initSound();

		view = new ViewControl(this);
		if (!GameInterface.isMusicEnabled()) {
			// 计费接口未启用音乐时，切换音乐和音效开关
			view.setMusic();
			view.setSound();
		}

		GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {

				String result;
				// Only result code 1 marks the item active; code 2 and every other code finish the
				// activity, and the toast is still shown afterwards.
				switch (resultCode) {
				case 1:
					result = "购买成功！";
					GameInterface.setActivateFlag("001", true);
					break;
				case 2:
					result = "购买失败！";
					activity.finish();
					break;
				default:
					result = "购买取消！";
					activity.finish();
				}
				Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
			}
		};

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (!GameInterface.getActivateFlag("001")) {
					GameInterface.doBilling(activity, true, false, "001", null,
							payCallback);
				}
			}
		};
		registerReceiver(receiver, new IntentFilter("cm"));

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent in = new Intent("cm");
		PendingIntent pi = PendingIntent.getBroadcast(this, 1, in,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// 300 * 1000 ms is five minutes from now; FLAG_CANCEL_CURRENT replaces any earlier pending
		// broadcast with request code 1, so each onCreate restarts the countdown.
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300 * 1000, pi);

		setContentView(view);
	}

	public void exitGame() {
		// Confirming ends the whole process with System.exit(0); cancelling leaves the game
		// running.
		GameInterface.exit(T.context, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				System.exit(0);
			}

			@Override
			public void onCancelExit() {

			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (view.getCurrentScreen() != null) {
			view.getCurrentScreen().setPause();
		}
	}
}
