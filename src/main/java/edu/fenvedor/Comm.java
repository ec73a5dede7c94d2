/*
 * Keeps the game's ad and payment bridge as static methods and static state shared by every
 * caller. unityInit stores the activity that dpToPx and closeBanner dereference, so it must run
 * before either of them. createTask turns an ad type string into a Cb whose callback calls the
 * matching show method. The initAD, loadNativeAd and loadVideo methods route to per-type init
 * methods. Pending-payment values are read from a SharedPreferences field under four fixed keys,
 * and clearUncheckedPay blanks them.
 */
package edu.fenvedor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import edu.Cb;
import edu.Ka;
import edu.Kb;

import java.util.HashMap;

public class Comm {
    private static Activity mainActivity;

    private static Handler nativeHandler;
    private static Kb nativeTimer;
    /**
     * Last native ad id. It is set by onShowKds for type "native" and by createTask from the "kId"
     * parameter, whichever ran last.
     */
    private static int nativeKid;

    private static final String PRIVATECHECK = "vivo_private_check";

    private static String openid = "";

    private static String logoStr;
    private static Bitmap logoBmp;

    public static final boolean isGoMain() {
        return true;
    }

    public static final void unityInit(Activity activity) {
        mainActivity = activity;
    }

    /**
     * Only the "native" type has an effect; any other type is ignored. A null type throws, because
     * equals is called on it.
     */
    public static void onShowKds(String type, int kid, String para, String back) {
        if (type.equals("native")) {
            nativeKid = kid;
            Ka.logi("===> showKds native:" + kid);
        }
    }

    private static final void vivoPay(String name, int price, String feeCode, int count, String succObject, String succFn) {
    }

    public static final void pay(String name, int price, String feeCode) {
        // Success object and function names are read from Ka.config; if a key is absent the cast gives
        // null and that null is passed on.
        String succObject = (String)Ka.config.get("buy_succ_object");
        String succFn = (String)Ka.config.get("buy_succ_fn");
        payWithSuc(name, price, feeCode, succObject, succFn);
    }

    public static final void payWithSuc(String name, int price, String feeCode, String succObject, String succFn) {
    }

    public static final void showPrivate() {
    }

    public static final void showPrivWebContent(String content) {
    }

    private static SharedPreferences sp;
    private static final String SP_CP_ORDERNO = "sp_cpOrderNumber";
    private static final String SP_TRANSNO = "sp_vivoTransNo";
    private static final String SP_PRICE = "sp_price";
    private static final String SP_FEECODE = "sp_feeCode";

    /**
     * Returns "" both when sp is unset and when the key is absent, so callers cannot tell those
     * two cases apart.
     */
    public static String getSp(String key) {
        String value = "";
        if (sp != null) {
            value = sp.getString(key, "");
        }

        return value;
    }

    /**
     * Overwrites the four pending-pay entries with "" rather than removing them, so getSp reports
     * them exactly like absent keys. commit writes synchronously on the calling thread.
     */
    public static void clearUncheckedPay() {
        if (sp != null) {
            sp.edit().putString(SP_CP_ORDERNO, "").putString(SP_TRANSNO, "").putString(SP_PRICE, "").putString(SP_FEECODE, "").commit();
        }
    }

    public static final void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static final void onStart() {
    }

    public static final void onStop() {
    }

    public static final void onDestroy(Activity activity) {
    }

    public static final void onResume(Activity activity) {
    }

    public static final void onPause(Activity activity) {
    }

    public static final void exit() {
    }

    private static boolean isIniting = false;

    public static final void appInit(Application application) {
        // Once isIniting is true it is not reset in this class, so only the first appInit call
        // gets past this check.
        if (!isIniting) {
            isIniting = true;
            if (Ka.AD_OPEN) {
            }
        }

    }

    public static void initAD(String type) {
        Ka.logi("===> initAD:" + type);
        // "video" goes to initVideo and "native" to initNativeAd; "interstitial" and any unknown
        // type do nothing here.
        if (!type.equals("interstitial")) {
            if (type.equals("video")) {
                initVideo();
            } else if (type.equals("native")) {
                initNativeAd();
            }
        }

    }

    public static void loadNativeAd() {
        // The native ready flag is cleared before re-initialising, so the flag is already false
        // while the new load runs.
        Ka.setReady("native", false);
        initNativeAd();
    }

    public static int dpToPx(int dp) {
        // Multiplies by the screen density and rounds; for example 50 dp at density 2.75 gives
        // 137.5, which Math.round turns into 138.
        return Math.round(dp * mainActivity.getResources().getDisplayMetrics().density);
    }
    private static Kb bannerKb;
    private static FrameLayout mBannerContainer;
    private static long bannerShowTime;
    private static long bannerSleepTime;

    public static final void showBanner(final Kb kb) {
    }

    public static final void closeBanner() {
        // Both fields must be set. The removal is posted to the UI thread because view changes
        // must happen there. The parent null check makes a second call harmless once the container
        // is detached.
        if (bannerKb != null && mBannerContainer != null) {
            mainActivity.runOnUiThread(new Runnable() {
                public void run() {
                    ViewGroup parent = (ViewGroup)Comm.mBannerContainer.getParent();
                    if (parent != null) {
                        parent.removeView(Comm.mBannerContainer);
                    }

                }
            });
        }

    }

    public static final void closeNativeAd() {
    }

    public static final void initNativeAd() {
    }

    public static final void showNativeAd(final Kb kb) {
    }

    public static final void initVideo() {
    }

    private static boolean isVideoComplet;
    private static Kb videoKb;
    private static boolean isVideoLoading;
    private static boolean isVideoLoad;

    public static final void showVideo(Kb kb) {
    }

    public static final void loadVideo() {
        Ka.logi("===> video loadVideo..");
        isVideoLoad = false;
        initVideo();
    }

    public static final void loadVideoWithSleep() {
        // Both flags are set at once, so for the whole 30 second wait isVideoLoad is false and
        // isVideoLoading is true.
        isVideoLoad = false;
        isVideoLoading = true;
        (new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
                Comm.loadVideo();
                return false;
            }
        })).sendEmptyMessageDelayed(0, 30000L);
    }

    public static final void initInterstitialAd() {
    }

    private static String interType;
    private static Kb iadKb;

    public static void showInterstitialAd(final Kb kb) {
        // kb is stored before initInterstitialAd runs, so iadKb already holds it during that call.
        iadKb = kb;
        initInterstitialAd();
    }

    /**
     * Each Cb captures kb and calls the show method only when its callback runs. For "native",
     * though, the "kId" parameter is parsed right away: "3" sets nativeKid to 3. A missing or
     * non-numeric kId throws NumberFormatException, and a null params map throws too. An unknown
     * type logs an error and returns null, so callers must check for null.
     */
    public static final Cb createTask(String type, final Kb kb, HashMap params) {
        if (type.equals("interstitial")) {
            return new Cb() {
                public void callback() {
                    Comm.showInterstitialAd(kb);
                }
            };
        } else if (type.equals("banner")) {
            return new Cb() {
                public void callback() {
                    Comm.showBanner(kb);
                }
            };
        } else {
            String kId;
            if (type.equals("native")) {
                kId = (String)params.get("kId");
                nativeKid = Integer.parseInt(kId);
                return new Cb() {
                    public void callback() {
                        Comm.showNativeAd(kb);
                    }
                };
            } else if (type.equals("video")) {
                return new Cb() {
                    public void callback() {
                        Comm.showVideo(kb);
                    }
                };
            } else if (type.equals("icon")) {
                return new Cb() {
                    public void callback() {
                        Comm.showIcon(kb);
                    }
                };
            } else {
                Ka.loge("===> [ERR!!!!!!]kdInitsPara ERROR!");
                return null;
            }
        }
    }

    public static final void showIcon(Kb kb) {
        // The kb argument is not used; every coordinate and the size are passed as -1.
        showIcon(-1, -1, -1);
    }

    public static final void showIcon(int x, int y, int size) {
    }

    public static final void closeIcon() {
    }
}
