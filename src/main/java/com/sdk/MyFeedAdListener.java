/*
 * Feed-ad listener that carries a feed list and a width string as public fields, for use by its
 * callbacks.
 */
package com.sdk;

import com.tornerel.ads.core.api.ad.feedlist.FeedList;
import com.tornerel.ads.core.api.listener.newapi.FeedAdListener;

class MyFeedAdListener extends FeedAdListener {
    public    FeedList mFeedList = null;
    public String mWidth = "";
    public MyFeedAdListener(FeedList feedList,String width) {
        this.mFeedList = feedList;
        mWidth = width;
    }
}
