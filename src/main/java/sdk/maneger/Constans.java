/*
 * Holds the ad platform's app and slot IDs as static strings, the key names of an ad
 * configuration, and a default value for each of those keys.
 */
package sdk.maneger;

/**
 * 常量类
 */

public class Constans {
    /**
     * app在穿山甲平台创建的id（用于激活app）
     */
    public static String CSJ_APPID = "YOUR_CSJ_APP_ID";
    /**
     * 广告代码位id
     */
    public static String CSJ_SPLASH_POSITION_ID = "YOUR_CSJ_SPLASH_POSITION_ID";
    /**
     * These are not final, so any class can reassign them at runtime, and readers see the latest
     * value.
     */
    public static String CSJ_REWARDVIDEO_POSITION_ID = "YOUR_CSJ_REWARDVIDEO_POSITION_ID";
    public static String CSJ_INTERACTION_ID = "YOUR_CSJ_INTERACTION_ID";
    public static String CSJ_BANNER_ID = "YOUR_CSJ_BANNER_ID";
    public static String CSJ_VIDEO_POSITION_ID = "YOUR_CSJ_VIDEO_POSITION_ID";
    public static String CSJ_NEW_VIDEO_POSITION_ID = "YOUR_CSJ_NEW_VIDEO_POSITION_ID";
    public static String CSJ_NEW_INTERACTION_ID = "YOUR_CSJ_NEW_INTERACTION_ID";

    /**
     * 配置项的key值
     */
    public interface ConfigureKey {
        /**
         * Each key name here has a default under the same field name in DefaultConfigValue;
         * interface fields are implicitly public static final.
         */
        String MEDIA_ID = "media_id";
        String APP_TITLE = "app_title";
        String APP_DESC = "app_desc";
        String SPLASH_POSITION_ID = "splash_position_id";
        String NATIVE_POSITION_ID = "native_position_id";
        String BANNER_POSITION_ID = "banner_position_id";
        String INTERSTITIAL_POSITION_ID = "interstitial_position_id";
        String VIDEO_POSITION_ID = "video_position_id";
        String SERVER_URL = "server_url";
        String SPLASH_AD_TIME = "splash_ad_time";
        String BANNER_AD_TIME = "banner_ad_time";
    }

    /**
     * 一些默认配置的值
     */
    public interface DefaultConfigValue {
        String MEDIA_ID = "";
        String APP_TITLE = "王者联盟";
        String APP_DESC = "娱乐休闲首选游戏";
        String SPLASH_POSITION_ID = "YOUR_SPLASH_POSITION_ID";
        String NATIVE_POSITION_ID = "YOUR_NATIVE_POSITION_ID";
        String BANNER_POSITION_ID = "";
        String INTERSTITIAL_POSITION_ID = "";
        String VIDEO_POSITION_ID = "";
        String SERVER_URL = "";
        /**
         * These two defaults are ints while every other default is a String, so a lookup by key
         * needs a separate path for SPLASH_AD_TIME and BANNER_AD_TIME.
         */
        int SPLASH_AD_TIME = 3;
        int BANNER_AD_TIME = 15;
    }

}
