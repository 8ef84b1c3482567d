package we.studio.embed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tornerel.ads.core.api.tracker.TrackerInfo;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rewarded videos of the target networks play in the network's own activity and give their ad
 * content only once that activity is up. A call-show listener registered here is handed its
 * TrackerInfo, with the ad content the ad SDK has put on it by then, when the next activity
 * resumes.
 */
final class RewardedVideoAdDataHelper {
    private static final RewardedVideoAdDataHelper INSTANCE = new RewardedVideoAdDataHelper();
    private static final List<String> TARGET_NETWORKS = Arrays.asList("toutiao", "gdt");

    private final List<LineItemCallShowListener> mListeners = new CopyOnWriteArrayList<>();
    private volatile boolean mInited;

    private RewardedVideoAdDataHelper() {
    }

    static RewardedVideoAdDataHelper getInstance() {
        return INSTANCE;
    }

    boolean isTargetNetwork(TrackerInfo trackerInfo) {
        return ADs.TYPE_REWARDED_VIDEO.equals(ADs.transType(String.valueOf(trackerInfo.getAdType())))
                && TARGET_NETWORKS.contains(ADs.transSdkName(String.valueOf(trackerInfo.getNetworkId())));
    }

    boolean hasInited() {
        return mInited;
    }

    synchronized void init(Application application) {
        if (mInited) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                for (LineItemCallShowListener listener : mListeners) {
                    mListeners.remove(listener);
                    listener.updateTrackInfo(listener.trackerInfo);
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        mInited = true;
    }

    void registerLineItemCallShowListener(LineItemCallShowListener listener) {
        mListeners.add(listener);
    }

    abstract static class LineItemCallShowListener {
        private final TrackerInfo trackerInfo;

        LineItemCallShowListener(TrackerInfo trackerInfo) {
            this.trackerInfo = trackerInfo;
        }

        abstract void updateTrackInfo(TrackerInfo trackerInfo);
    }
}
