package we.studio.embed;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The two ad timers. EC runs from an impression to its click or close, BR from a click until the
 * user comes back to the app. Each, when stopped, sends its span in ms as "duration" with the
 * ad's parameters ("w_ad_ec", "w_ad_br").
 */
final class TimerHandler {
    private static TimerHandler sInstance;

    private final Context mContext;
    private Map<String, String> mECParams;
    private long mECStart;
    private Map<String, String> mBRParams;
    private long mBRStart;

    private TimerHandler(Context context) {
        mContext = context.getApplicationContext();
    }

    static synchronized TimerHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TimerHandler(context);
        }
        return sInstance;
    }

    synchronized void startECTimer(Map<String, String> params) {
        mECParams = params;
        mECStart = SystemClock.elapsedRealtime();
    }

    void interruptECTimer() {
        interruptECTimer(Long.MAX_VALUE);
    }

    /** Stops the EC timer; a span longer than threshold ms is dropped. */
    synchronized void interruptECTimer(long threshold) {
        if (mECParams != null) {
            long duration = SystemClock.elapsedRealtime() - mECStart;
            if (duration <= threshold) {
                report("w_ad_ec", mECParams, duration);
            }
            mECParams = null;
        }
    }

    synchronized void startBRTimer(Map<String, String> params) {
        mBRParams = params;
        mBRStart = SystemClock.elapsedRealtime();
    }

    synchronized void interruptBRTimer() {
        if (mBRParams != null) {
            report("w_ad_br", mBRParams, SystemClock.elapsedRealtime() - mBRStart);
            mBRParams = null;
        }
    }

    private void report(String eventName, Map<String, String> params, long duration) {
        Map<String, String> values = new HashMap<>(params);
        values.put("duration", String.valueOf(duration));
        EmbedImpl.getInstance().reportADEvent(mContext, eventName, values);
    }
}
