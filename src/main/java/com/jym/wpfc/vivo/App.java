/*
 * Application that hands itself to Ka.appInit after the framework's own onCreate has run.
 */
package com.jym.wpfc.vivo;

import android.app.Application;

import edu.Ka;

public class App extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Ka.appInit(this);
	}
}
