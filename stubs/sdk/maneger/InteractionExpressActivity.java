package sdk.maneger;

import android.util.Log;

/**
 * Stand-in for the CSJ ad network's interstitial (the network is not here): it logs what it loads
 * and shows with its Constans id.
 */
public class InteractionExpressActivity {

    public static void initTTSDKConfig() {
        Log.i("CSJ", "interstitial load " + Constans.CSJ_INTERACTION_ID);
    }

    public static void showChaP() {
        Log.i("CSJ", "interstitial show " + Constans.CSJ_INTERACTION_ID);
    }
}
