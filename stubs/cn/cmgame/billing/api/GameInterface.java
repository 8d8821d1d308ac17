package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the China Mobile game billing SDK, which can't be had here. It keeps only the
 * members the game calls. Billing always answers unpaid unless a test's own call sets it paid;
 * there is no game hall, and the exit prompt is a plain confirm dialog.
 */
public class GameInterface {

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static final HashMap<String, Boolean> activateFlags = new HashMap<String, Boolean>();
	private static boolean musicEnabled = true;
	private static boolean paid;

	public static void initializeApp(Activity activity, String gameName, String providerName,
			String serviceTel) {
		Log.i("GameInterface", "initializeApp " + gameName + " " + providerName + " " + serviceTel);
	}

	public static boolean isMusicEnabled() {
		return musicEnabled;
	}

	/** For tests only: the SDK's music setting. */
	public static void setMusicEnabled(boolean enabled) {
		musicEnabled = enabled;
	}

	/** For tests only: makes the next purchases succeed (1) instead of failing (2). */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void doBilling(Context context, boolean useSms, boolean repeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		callback.onResult(paid ? 1 : 2, billingIndex, null);
	}

	public static void setActivateFlag(String billingIndex, boolean flag) {
		activateFlags.put(billingIndex, flag);
	}

	public static boolean getActivateFlag(String billingIndex) {
		Boolean flag = activateFlags.get(billingIndex);
		return flag != null && flag;
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setMessage("确定要退出游戏吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).create().show();
	}

	public static void viewMoreGames(Context context) {
		Log.i("GameInterface", "viewMoreGames: the game hall would open here; there is none");
	}
}
