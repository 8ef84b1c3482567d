// Stand-in for the TorneRel ad SDK's tracker record: what the tracker tells about one ad.
package com.tornerel.ads.core.api.tracker;

import com.tornerel.ads.core.api.model.ILineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;

public class TrackerInfo {

    private final String adUnitId;
    private final String adUnitName;
    private final int adType;
    private final int networkId;
    private final String networkAdUnitId;
    private final double eCPM;
    private final ILineItem lineItem;
    private AdContentInfo adContentInfo;

    public TrackerInfo(String adUnitId, String adUnitName, int adType, int networkId,
                       String networkAdUnitId, double eCPM, ILineItem lineItem) {
        this.adUnitId = adUnitId;
        this.adUnitName = adUnitName;
        this.adType = adType;
        this.networkId = networkId;
        this.networkAdUnitId = networkAdUnitId;
        this.eCPM = eCPM;
        this.lineItem = lineItem;
    }

    public String getAdUnitId() { return adUnitId; }
    public String getAdUnitName() { return adUnitName; }
    public int getAdType() { return adType; }
    public int getNetworkId() { return networkId; }
    public String getNetworkAdUnitId() { return networkAdUnitId; }
    public float geteCPM() { return (float) eCPM; }
    public ILineItem getLineItem() { return lineItem; }
    public AdContentInfo getAdContentInfo() { return adContentInfo; }
    public void setAdContentInfo(AdContentInfo adContentInfo) { this.adContentInfo = adContentInfo; }

    @Override
    public String toString() {
        return "TrackerInfo{adUnitId=" + adUnitId + ", adUnitName=" + adUnitName + ", adType=" + adType
                + ", networkId=" + networkId + ", networkAdUnitId=" + networkAdUnitId + ", eCPM=" + eCPM + "}";
    }
}
