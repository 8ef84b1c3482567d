// Stand-in for the TorneRel ad SDK's ad content record (what a shown ad says about itself).
package com.tornerel.ads.core.api.tracker.contentinfo;

public class AdContentInfo {

    private String title;
    private String subTitle;
    private String body;
    private String callToAction;
    private String advertiser;
    private String pkgName;
    private Boolean isApp;
    private Integer contentType;
    private String clickUrl;

    public AdContentInfo(String title, String subTitle, String body, String callToAction, String advertiser,
                         String pkgName, Boolean isApp, Integer contentType, String clickUrl) {
        this.title = title;
        this.subTitle = subTitle;
        this.body = body;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.pkgName = pkgName;
        this.isApp = isApp;
        this.contentType = contentType;
        this.clickUrl = clickUrl;
    }

    public String getTitle() { return title; }
    public String getSubTitle() { return subTitle; }
    public String getBody() { return body; }
    public String getCallToAction() { return callToAction; }
    public String getAdvertiser() { return advertiser; }
    public String getPkgName() { return pkgName; }
    public Boolean getIsApp() { return isApp; }
    public Integer getContentType() { return contentType; }
    public String getClickUrl() { return clickUrl; }
}
