// Stand-in for the TorneRel ad SDK's tracker listener: one empty method for each ad step.
package com.tornerel.ads.core.api.tracker;

public abstract class SimpleTrackerListener {
    public void onAdRequest(TrackerInfo trackerInfo) {}
    public void onAdLoaded(TrackerInfo trackerInfo) {}
    public void onAdFailedToLoad(TrackerInfo trackerInfo) {}
    public void onAdCallShow(TrackerInfo trackerInfo) {}
    public void onAdShown(TrackerInfo trackerInfo) {}
    public void onAdClicked(TrackerInfo trackerInfo) {}
    public void onAdClosed(TrackerInfo trackerInfo) {}
    public void onVideoStarted(TrackerInfo trackerInfo) {}
    public void onVideoCompleted(TrackerInfo trackerInfo) {}
    public void onRewarded(TrackerInfo trackerInfo) {}
    public void onRewardFailed(TrackerInfo trackerInfo) {}
}
