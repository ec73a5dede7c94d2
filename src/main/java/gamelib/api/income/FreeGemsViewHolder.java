/*
 * Builds the free-gems dialog content from layout and id resources looked up by name. It shows
 * today's claim count out of 5, read from a PrefUtil counter. The caller must put getRootView into
 * a Dialog and pass that Dialog to setdInstance. Until then onClick ignores clicks, while onReward
 * and onFailed would throw. The OK button dismisses the dialog and requests a video through
 * GameApi, and onReward then bumps the counter and adds 1000 gems.
 */
package gamelib.api.income;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import gamelib.GameApi;
import gamelib.util.LayoutUtil;
import gamelib.util.PrefUtil;

public class FreeGemsViewHolder implements View.OnClickListener {

    private View freeGemsRootView;
    private View backBtn, vOk;
    private Activity mActivity;
    private Dialog dInstance;

    private TextView tvCount;

    private PrefUtil pUCounter;

    public FreeGemsViewHolder(Activity activity) {
        mActivity = activity;

        pUCounter = new PrefUtil(mActivity, "key_daily_reward_gems_counter", true);

        initView();
        bindData();
    }

    private void initView() {
        int idRootView = LayoutUtil.getLayoutResourceId(mActivity, "game_lib_free_gems_dialog");

        freeGemsRootView = LayoutInflater.from(mActivity).inflate(idRootView, null, false);

        backBtn = freeGemsRootView.findViewById(LayoutUtil.getIdResourceId(mActivity, "iv_check_in_back"));
        vOk = freeGemsRootView.findViewById(LayoutUtil.getIdResourceId(mActivity, "iv_check_in_ok"));

        tvCount = freeGemsRootView.findViewById(LayoutUtil.getIdResourceId(mActivity, "tv_free_gems_counter"));

    }

    @SuppressLint("WrongConstant")
    public void bindData() {
        backBtn.setOnClickListener(this);
        vOk.setOnClickListener(this);

        int count = pUCounter.lGetValue(0);
        // INVISIBLE keeps the button's layout space. At count 3 the label reads 3/5 and OK stays
        // visible; at 5 or more the label reads 5/5 and OK is hidden.
        if (count >= 5) {
            vOk.setVisibility(View.INVISIBLE);
        }
        tvCount.setText(String.format("今日次数（%d/5）", count));
    }

    public View getRootView() {
        return freeGemsRootView;
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setdInstance are dropped.
        if (dInstance == null) return;
        if (v == backBtn) {
            dInstance.dismiss();
        }

        if (v == vOk) {
            dInstance.dismiss();
            GameApi.postShowVedio();
        }
    }

    public void onReward() {
        dInstance.dismiss();

        // The counter defaults to 0 and grows by one per reward, so after five rewards a newly
        // built holder hides OK. The label on this view is not refreshed here.
        int count = pUCounter.lGetValue(0);
        count++;
        pUCounter.lSaveValue(count);

        GameApi.showToast("获得1000免费钻石");
        GameApi.addRewardGems(1000);
    }

    /**
     * dInstance must already be set; there is no null check as in onClick.
     */
    public void onFailed(String err) {
        GameApi.showToast(err);
        dInstance.dismiss();
    }

    public void setdInstance(Dialog dInstance) {
        this.dInstance = dInstance;
    }
}
