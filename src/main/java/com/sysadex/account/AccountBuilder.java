/*
 * A fluent holder of five string settings. Each setter stores its value and returns the same
 * builder so calls can chain, and each getter returns what was set, or null if it was never set.
 */
package com.sysadex.account;

/**
 * FissionAccounts.init 读取的配置
 */
public class AccountBuilder {
    /**
     * Nothing is checked or defaulted here; calling a setter twice keeps the last value.
     */
    private String deviceId;
    private String appKey;
    private String url;
    private String platformId;
    private String channel;

    public AccountBuilder setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AccountBuilder setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public AccountBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public AccountBuilder setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public AccountBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getUrl() {
        return url;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getChannel() {
        return channel;
    }
}
