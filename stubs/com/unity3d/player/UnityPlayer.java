package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer (the engine is not here): it logs each message it
 * would deliver to a game object.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String obj, String method, String msg) {
        // Only logs; Unity's real method delivers the message to the named game object.
        Log.i("UnityPlayer", "UnitySendMessage " + obj + "." + method + "(" + msg + ")");
    }
}
