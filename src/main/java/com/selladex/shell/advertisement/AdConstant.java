/*
 * Holds the splash ad position id and the ad app id as string constants.
 */
package com.selladex.shell.advertisement;

public class AdConstant {
    public static final String POSITION_SPLASH = "YOUR_SPLASH_POSITION_ID";
    public static final String AppId = "YOUR_AD_APP_ID";
}
