/*
 * Keeps the app id, the splash position id and the default analytics key read by StatisticsUtil,
 * with separate analytics keys nested under CALCULATOR and TVPROJECT.
 */
package com.selladex.shell.env;

public class Constants {
    public static final String APPID = "YOUR_GDT_APP_ID";
    public static final String SplashPosID = "YOUR_GDT_SPLASH_POSITION_ID";
    public static final String UMENG_KEY = "YOUR_UMENG_APP_KEY";

    public interface CALCULATOR {
        String UMENG_KEY = "YOUR_CALCULATOR_UMENG_APP_KEY";
    }

    public interface TVPROJECT {
        String UMENG_KEY = "YOUR_TVPROJECT_UMENG_APP_KEY";
    }
}
