/*
 * Groups the app id, key, token and the splash and insert-screen position ids used for ad setup;
 * the nested XiaoMi interface declares no members.
 */
package com.selladex.shell.env;

public class AdConfig {
    public static final String APP_ID = "YOUR_XIAOMI_APP_ID";
    public static final String APP_KEY = "fake_app_key";
    public static final String APP_TOKEN = "fake_app_token";

    public static final String POSITION_ID_SPLASH = "YOUR_XIAOMI_SPLASH_POSITION_ID";
    public static final String POSITION_ID_INSRERT_SCREEN = "YOUR_XIAOMI_INSERT_SCREEN_POSITION_ID";

    public interface XiaoMi {
    }
}
