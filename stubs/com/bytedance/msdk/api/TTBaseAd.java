// Stand-in for the Mobrain mediation ad SDK's common ad part: an empty code id fails to load, any
// other is served by the stand-in itself as a plain placeholder view (reported as network 1 with
// the code id as the network slot and no price known).
package com.bytedance.msdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class TTBaseAd {
    protected final Activity mActivity;
    protected final String mCodeId;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mLoaded;
    private View mView;

    protected TTBaseAd(Activity activity, String codeId) {
        mActivity = activity;
        mCodeId = codeId;
    }

    /** Answers null when the ad is loaded, else the error. */
    protected AdError checkLoad() {
        if (TextUtils.isEmpty(mCodeId)) {
            return new AdError(AdError.ERROR_CODE_CODE_ID_EMPTY, "code id is empty");
        }
        mLoaded = true;
        return null;
    }

    /** A grey box with the label (clicking it clicks the ad) and buttons tagged with their text. */
    protected FrameLayout placeholder(String label, View.OnClickListener onClick, String... buttons) {
        FrameLayout frame = new FrameLayout(mActivity);
        frame.setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(mActivity);
        text.setText(label);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(onClick);
        frame.addView(text, new FrameLayout.LayoutParams(-1, -1));
        for (int i = 0; i < buttons.length; i++) {
            TextView button = new TextView(mActivity);
            button.setText(buttons[i]);
            button.setTag(buttons[i]);
            frame.addView(button, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | (i == 0 ? Gravity.END : Gravity.START)));
        }
        mView = frame;
        return frame;
    }

    protected void addOverActivity(View view, int width, int height) {
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
    }

    protected void removeView() {
        mHandler.removeCallbacksAndMessages(null);
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }

    public int getAdNetworkPlatformId() {
        return mLoaded ? 1 : 0;
    }

    public String getAdNetworkRitId() {
        return mLoaded ? mCodeId : null;
    }

    public String getPreEcpm() {
        return mLoaded ? "0" : null;
    }

    public void destroy() {
        removeView();
    }
}
