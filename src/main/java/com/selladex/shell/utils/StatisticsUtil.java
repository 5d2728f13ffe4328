/*
 * Wraps the Umeng analytics SDK. Each init overload sets it up for a phone with a channel, using
 * either the default key from Constants or a key the caller passes. The other methods forward
 * events and page lifecycle calls to MobclickAgent, so init is expected to run first.
 */
package com.selladex.shell.utils;

import android.content.Context;

import com.selladex.shell.env.Constants;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class StatisticsUtil {
    public static void init(Context context, String channel) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(context, Constants.UMENG_KEY, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        // AUTO page collection lets the SDK record activity pages itself.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Works like the two-argument init, but the key comes from the caller, e.g.
     * Constants.CALCULATOR.UMENG_KEY.
     */
    public static void init(Context context, String channel, String appKey) {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    public static void onEvent(Context context, String event_id) {
        MobclickAgent.onEvent(context, event_id);
    }

    public static void onEvent(Context context, String event_id, String lable) {
        MobclickAgent.onEvent(context, event_id, lable);
    }

    /**
     * onResume and onPause are meant to be paired from an activity's matching lifecycle callbacks
     * so sessions are timed.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

}
