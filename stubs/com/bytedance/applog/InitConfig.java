// Stand-in for the AppLog SDK's start settings: a plain holder AppLog.init reads.
package com.bytedance.applog;

public class InitConfig {

    final String aid;
    final String channel;
    String appName;
    int uriConfig;
    ILogger logger;
    boolean enablePlay;
    boolean autoStart;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    @Override
    public String toString() {
        return "aid=" + aid + " channel=" + channel + " appName=" + appName + " uriConfig=" + uriConfig
                + " enablePlay=" + enablePlay + " autoStart=" + autoStart;
    }
}
