package com.bytedance.applog;

/** Stand-in for the ByteDance AppLog SDK's InitConfig (not available here): holds the values. */
public class InitConfig {
    private final String aid;
    private final String channel;
    private boolean enablePlay;

    public InitConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    @Override
    public String toString() {
        return "aid=" + aid + " channel=" + channel + " enablePlay=" + enablePlay;
    }
}
