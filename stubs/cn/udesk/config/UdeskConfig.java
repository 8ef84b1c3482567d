// Stand-in for the Udesk chat SDK's chat settings: holds the default user info the chat starts with.
package cn.udesk.config;

import java.util.HashMap;
import java.util.Map;

public class UdeskConfig {

    public final Map<String, String> defaultUserInfo;

    UdeskConfig(Builder builder) {
        defaultUserInfo = builder.defaultUserInfo;
    }

    public static class Builder {
        private Map<String, String> defaultUserInfo = new HashMap<>();

        public Builder setDefaultUserInfo(Map<String, String> info) {
            defaultUserInfo = info;
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}
