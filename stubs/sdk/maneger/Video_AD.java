package sdk.maneger;

import android.util.Log;

/**
 * Stand-in for the CSJ ad network's full-screen video (the network is not here): it logs what it
 * loads and shows with its Constans id.
 */
public class Video_AD {

    public static void init() {
        Log.i("CSJ", "video load " + Constans.CSJ_VIDEO_POSITION_ID);
    }

    public static void showvido() {
        Log.i("CSJ", "video show " + Constans.CSJ_VIDEO_POSITION_ID);
    }
}
