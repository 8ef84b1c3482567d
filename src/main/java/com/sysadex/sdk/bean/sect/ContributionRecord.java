package com.sysadex.sdk.bean.sect;

import java.util.HashMap;

/**
 * One day's contribution: the total as sent, and the count under each other key.
 */
public class ContributionRecord {
    public final String total;
    public final HashMap<String, Integer> cntInfo;

    public ContributionRecord(String total, HashMap<String, Integer> cntInfo) {
        this.total = total;
        // The map is kept as passed, so the caller's later changes show here.
        this.cntInfo = cntInfo;
    }
}
