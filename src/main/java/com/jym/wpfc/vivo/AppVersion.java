/*
 * Reads the installed package's versionCode and returns 0, after logging the message, if the
 * package can't be found.
 */
package com.jym.wpfc.vivo;

import android.content.pm.PackageManager;

import edu.Ka;

public class AppVersion {

	/**
	 * 应用的版本号(versionCode),策略表以它为键
	 * @return
	 */
	public static int code() {
		try {
			return Ka.getApp().getPackageManager().getPackageInfo(Ka.getApp().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Ka.loge(e.getMessage());
			return 0;
		}
	}
}
