/*
 * Platform layer that Ka forwards lifecycle, payment, event and level calls to; here every hook is
 * empty except unityInit.
 */
package edu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import edu.fenvedor.Comm;

/**
 * 抽象各平台差异
 */
public class Kc {

    public static void onEvent(Context context,String event, String label,int value) {

	}

	public static final void appInit(Application mApp) {
	
	}

	public static final void exit() {
	
	}

	/**
	 * 结束当前activity
	 * @param ac
	 */
	public static final void onDestroy(Activity ac) {

	}
	
	public static final void onPause(Activity activity) {
	
	}
	
	public static final void onResume(Activity activity) {
	
	}

	public static final void pay(String para,int vcount,String extra) {
		
	}

	/**
	 * Needs config already loaded by Ka.appInit, since it reads agb_gameId from it. After
	 * Comm.unityInit it calls back Ka.onUnityReady.
	 */
	public static final void unityInit(Activity mActivity) {
		Comm.unityInit(mActivity);
		Ka.logi("====> gameId:"+Ka.config.get("agb_gameId"));
		Ka.onUnityReady();
	}

    public static void use(String item,int count,int money) {

    }

    public static void buy(String item,int count,int money) {

    }

	public static void failLevel(String level) {

	}

	public static void finishLevel(String level) {

	}

	public static void startLevel(String level) {

	}
}
