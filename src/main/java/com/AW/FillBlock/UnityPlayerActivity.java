/*
 * Launcher activity that stores itself in a static field, starts Ka and AdsManager in onCreate,
 * and then passes each lifecycle callback and each activity result on to Ka.
 */
package com.AW.FillBlock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import edu.Ka;
import sdk.maneger.AdsManager;

public class UnityPlayerActivity extends Activity {

    public static UnityPlayerActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the init calls below run; each onCreate overwrites it, so it holds the most
        // recently created instance.
        activity = this;
        Ka.unityInit(this);
        Ka.initKds();
        AdsManager.adsInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Ka.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Ka.onResume(this);
    }

    @Override
    protected void onPause() {
        // The teardown callbacks call Ka before the superclass method runs, which is the reverse
        // of the order used in onStart and onResume.
        Ka.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Ka.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Ka.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Ka.onActivityResult(requestCode, resultCode, data);
    }
}
