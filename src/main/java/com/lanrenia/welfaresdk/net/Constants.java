/*
 * Holds the API and page addresses the SDK starts from. The release address can be replaced by the
 * system property welfaresdk.api, which is read once when the class loads. BASE_API_URL copies the
 * release address at that point, and APIs compares against both the release and debug addresses.
 */
package com.lanrenia.welfaresdk.net;

public class Constants {

    public static final String BASE_H5_PROTOCOL = "https://m.gamesdk.example/";

    public static String RELEASE_BASE_API_URL = System.getProperty("welfaresdk.api", "https://api.m.gamesdk.example/");
    public static String DEBUG_BASE_API_URL = "http://api.m.gamesdk-test.example/";
    public static final String PORTALHOST = "https://mtg.gamesdk.example/";
    public static String BASE_API_URL = RELEASE_BASE_API_URL;

    public static final String H5_PROTOCOL = BASE_H5_PROTOCOL + "xieyi/";

    public static final String CHANNEL_ID = "youxi7477";

    public static final String FORGET_PASSWORD = "http://kf.gamesdk.example/wap/findpwd";


}
