// Stand-in for the TorneRel ad SDK's tracker: the ad stand-ins report each step of an ad here,
// and every registered listener hears it.
package com.tornerel.ads.core.api.tracker;

import java.util.concurrent.CopyOnWriteArrayList;

public class TorneRelAdsTracker {

    private static final TorneRelAdsTracker INSTANCE = new TorneRelAdsTracker();

    private final CopyOnWriteArrayList<SimpleTrackerListener> listeners = new CopyOnWriteArrayList<>();

    public static TorneRelAdsTracker getInstance() {
        return INSTANCE;
    }

    public void registerListener(SimpleTrackerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SimpleTrackerListener listener) {
        listeners.remove(listener);
    }

    /** The ad steps the ad stand-ins report. */
    public enum Step { REQUEST, LOADED, FAILED_TO_LOAD, CALL_SHOW, SHOWN, CLICKED, CLOSED,
        VIDEO_STARTED, VIDEO_COMPLETED, REWARDED, REWARD_FAILED }

    public void track(Step step, TrackerInfo info) {
        for (SimpleTrackerListener l : listeners) {
            switch (step) {
                case REQUEST: l.onAdRequest(info); break;
                case LOADED: l.onAdLoaded(info); break;
                case FAILED_TO_LOAD: l.onAdFailedToLoad(info); break;
                case CALL_SHOW: l.onAdCallShow(info); break;
                case SHOWN: l.onAdShown(info); break;
                case CLICKED: l.onAdClicked(info); break;
                case CLOSED: l.onAdClosed(info); break;
                case VIDEO_STARTED: l.onVideoStarted(info); break;
                case VIDEO_COMPLETED: l.onVideoCompleted(info); break;
                case REWARDED: l.onRewarded(info); break;
                default: l.onRewardFailed(info); break;
            }
        }
    }
}
