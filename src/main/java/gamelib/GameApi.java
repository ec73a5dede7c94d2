/*
 * Opens the free-gems dialog, plays a reward video for it on the main thread, and passes toasts
 * and gem rewards on through Ka. The dialog's holder is kept in a static field, so showFreeGems
 * must run before postShowVedio. Otherwise the posted task has no holder to report the video
 * result to.
 */
package gamelib;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import edu.Ka;
import gamelib.api.income.FreeGemsViewHolder;
import sdk.maneger.RewardVideo_AD;

public class GameApi {

    private static FreeGemsViewHolder freeGemsViewHolder;

    /**
     * 打开免费钻石弹窗
     */
    public static void showFreeGems(Activity activity) {
        // Replaces any earlier holder, so only the dialog opened last receives video results.
        freeGemsViewHolder = new FreeGemsViewHolder(activity);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(freeGemsViewHolder.getRootView());
        freeGemsViewHolder.setdInstance(dialog);
        dialog.show();
    }

    /**
     * 在主线程播放激励视频,结果交给弹窗
     */
    public static void postShowVedio() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (RewardVideo_AD.showvido()) {
                    freeGemsViewHolder.onReward();
                } else {
                    freeGemsViewHolder.onFailed("视频还没准备好，请稍后再试");
                }
            }
        });
    }

    public static void showToast(String msg) {
        Ka.toast(msg);
    }

    public static void addRewardGems(int count) {
        // Both config values are cast to String, so a non-string value under either key throws
        // ClassCastException.
        Ka.unitySendMessage((String) Ka.config.get("buy_succ_object"), (String) Ka.config.get("buy_succ_fn"), String.valueOf(count));
    }
}
