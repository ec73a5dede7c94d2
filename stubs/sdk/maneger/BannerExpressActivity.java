package sdk.maneger;

import android.util.Log;

/**
 * Stand-in for the CSJ ad network's banner (the network is not here): it logs what it loads and
 * shows with its Constans id.
 */
public class BannerExpressActivity {

    public static void initTTSDKConfig() {
        Log.i("CSJ", "banner load " + Constans.CSJ_BANNER_ID);
    }

    public static void showBanner() {
        Log.i("CSJ", "banner show " + Constans.CSJ_BANNER_ID);
    }
}
