/*
 * Dispatches ad requests through static state. adsInit captures the player activity, creates a
 * JniAdsHandler, initialises four ad helpers and schedules two delayed runs. The first run shows a
 * banner at 50 s and the second starts a rotation at 80 s. sendAds maps an int to ADS_TYPE,
 * records it with the slot index, and queues a message that the handler dispatches by msg.what on
 * its looper. The newchap and isShowBanner flags flip on each call, so successive calls alternate
 * between two ad kinds.
 */
package sdk.maneger;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.AW.FillBlock.UnityPlayerActivity;

import java.lang.ref.WeakReference;

public class AdsManager {
    //广告类型枚举
    public enum ADS_TYPE {
        /**
         * The ordinals are the message codes, from 0 for ADS_OPEN_BANNER to 6 for
         * ADS_CLOSE_NATIVE, so reordering these constants changes what callers' ints mean.
         */
        ADS_OPEN_BANNER,
        ADS_CLOSE_BANNER,
        ADS_PLAQUE,
        ADS_VIDEO,
        ADS_FIVESTAR,
        ADS_NATIVE,
        ADS_CLOSE_NATIVE
    };

    //消息类型
    public static final int MSG_TYPE_ADS = 0;

    //广告类型
    public static ADS_TYPE AdsType = ADS_TYPE.ADS_OPEN_BANNER;
    //广告id
    public static int AdsIndex = -1;

    /**
     * The handler is null until adsInit runs, so an earlier sendAds throws a NullPointerException.
     */
    public static Handler handler;
    public static Context context;

    public static int showVedio = 1;

    public static boolean isShowBanner = true;
    public static boolean newchap = true;
    public static int isShowVideo = 0;
    public static int reward = 0;

    public static void adsInit() {
       context = UnityPlayerActivity.activity;
       // The no-Looper constructor binds to the calling thread's Looper, so adsInit must run on a
       // looper thread, where every ad message is then handled.
       handler = new JniAdsHandler((UnityPlayerActivity) context);
        InteractionExpressActivity.initTTSDKConfig();
        BannerExpressActivity.initTTSDKConfig();
        RewardVideo_AD.init();
        Video_AD.init();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                oppenBanner();

            }
        }, 50000);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                oppenADS_NATIVEsmall();
            }
        }, 80000);
    }


    /**
     * type must be a valid ADS_TYPE ordinal, 0 to 6, or values()[type] throws. The handler reads
     * msg.what, so each queued message does its own type.
     */
    public static void sendAds(int type, int pos) {
        Message message = new Message();
        message.what = type;
        AdsType = ADS_TYPE.values()[type];
        // pos reaches the handler only through this shared field. A later sendAds overwrites it
        // even while an earlier message is still queued.
        AdsIndex = pos;
        handler.sendMessage(message);
    }

    //原生广告广告位置
    public native static void setNativeAdsPos(int type, int pos);

    //设置广告开关状态
    public native static void setAdsSwitch(int type, int pos, boolean show);

    //执行返回结果
    public native static void doAdsCallback(int type, int pos, boolean status);

    //置CP设置参数
    public native static void setCPSwitchValue(String value);

    //消息回调处理
    public static class JniAdsHandler extends Handler {

        //对象引用
        WeakReference<UnityPlayerActivity> mActivity;

        JniAdsHandler(UnityPlayerActivity activity) {
            // A weak reference, so the handler does not keep the activity alive.
            mActivity = new WeakReference<UnityPlayerActivity>(activity);
        }

        public void handleMessage(Message msg) {
            switch (ADS_TYPE.values()[msg.what]) {
                case ADS_OPEN_BANNER: {
                    oppenBanner();
                }
                break;
                case ADS_CLOSE_BANNER://关闭底部Banner广告

                {
                    oppenCLOSE_BANNER();
                }
                break;
                case ADS_PLAQUE: {
                    oppenADS_PLAQUE();
                }
                break;
                case ADS_VIDEO://激励视频
                {
                    oppenADS_VIDEO();
                }
                break;
                case ADS_NATIVE: {
                    oppenADS_NATIVE();
                }
                break;
                case ADS_CLOSE_NATIVE: {
                    oppenADS_CLOSE_NATIVE();
                }
                break;
                case ADS_FIVESTAR: {
                    // Started from an activity context, so no new-task flag is needed.
                    // startActivity throws ActivityNotFoundException if no installed app handles
                    // this URI.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse("market://details?id=com.td.jehb.nearme.gamecenter");
                    intent.setData(content_url);
                    context.startActivity(intent);
                }
                break;

            }
        }
    }

    public static void oppenCLOSE_BANNER() {

    }

    public static void oppenADS_VIDEO() {
        Log.e("oppenADS_VIDEO", "1");
        // newchap starts true, so calls 1, 2 and 3 show the reward video, then Video_AD, then the
        // reward video again.
        if (newchap) {
            newchap = false;
            RewardVideo_AD.showvido();
        } else {
            newchap = true;
            Video_AD.showvido();
        }
    }

    public static void oppenADS_Full_VIDEO() {
        Log.e("oppenADS_VIDEO", "1");

        Video_AD.showvido();
    }


    public static void oppenADS_NATIVE() {
    }

    public static void oppenADS_CLOSE_NATIVE() {
    }

    public static void oppenADS_PLAQUE() {
        Log.e("oppenADS_PLAQUE", "1");
        InteractionExpressActivity.showChaP();
        // Incremented after each interstitial show call.
        isShowVideo++;
    }

    public static void oppenBanner() {
        BannerExpressActivity.showBanner();
    }

    public static void oppenADS_NATIVEsmall() {
        // Starting at the 80 s run from adsInit, it shows a banner at 80 s, Video_AD at 180 s, a
        // banner at 280 s and so on. It reschedules itself every 100 s, and no code here cancels
        // it, so each adsInit call starts another chain.
        if (isShowBanner) {
            isShowBanner = false;
            BannerExpressActivity.showBanner();
        } else {
            isShowBanner = true;
            Video_AD.showvido();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                oppenADS_NATIVEsmall();

            }
        }, 100000);
    }

    public static void oppenADS_NATIVEBig() {
    }

    public static void playAds() {
    }


}
