package sdk.maneger;

import android.util.Log;

/**
 * Stand-in for the CSJ ad network's reward video (the network is not here): init() loads one,
 * showvido() plays a loaded one and loads the next, and says whether one played.
 */
public class RewardVideo_AD {

    public static boolean loaded = false;

    public static void init() {
        Log.i("CSJ", "reward video load " + Constans.CSJ_REWARDVIDEO_POSITION_ID);
        loaded = true;
    }

    public static boolean showvido() {
        if (!loaded) {
            Log.i("CSJ", "reward video not loaded " + Constans.CSJ_REWARDVIDEO_POSITION_ID);
            return false;
        }
        Log.i("CSJ", "reward video show " + Constans.CSJ_REWARDVIDEO_POSITION_ID);
        init();
        return true;
    }
}
