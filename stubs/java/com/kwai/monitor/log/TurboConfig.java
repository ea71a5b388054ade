package com.kwai.monitor.log;

import android.content.Context;

/** Stand-in for the Kuaishou TurboAgent SDK's config (not available here): holds the values. */
public class TurboConfig {
    private String appId;
    private String appName;
    private String channel;
    private boolean debug;

    @Override
    public String toString() {
        return "appId=" + appId + " appName=" + appName + " channel=" + channel + " debug=" + debug;
    }

    public static class TurboConfigBuilder {
        private final TurboConfig config = new TurboConfig();

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setEnableDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            config.channel = channel;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            config.appName = appName;
            return this;
        }

        public TurboConfigBuilder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public TurboConfig build() {
            return config;
        }
    }
}
