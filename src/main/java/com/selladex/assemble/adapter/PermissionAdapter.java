/*
 * Checks a set of runtime permissions and reports through a callback. request calls
 * onPermissionGet at once when all are held. Otherwise it stores the callback and asks for the
 * whole set; onRequestPermissionsResult, fed by the screen, hands the single answer back once and
 * then clears it.
 */
package com.selladex.assemble.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for runtime permissions for one screen. Already granted: onPermissionGet at once;
 * otherwise the system request, whose answer the screen hands to onRequestPermissionsResult.
 */
public class PermissionAdapter {
    /**
     * Marks this adapter's requests, so onRequestPermissionsResult ignores answers to the screen's
     * other requests.
     */
    private static final int REQUEST_CODE = 0x71;

    private final Activity mActivity;
    /**
     * The one callback waiting for an answer; a new request made before the answer replaces it.
     */
    private PermissionVerifyCallBack mCallBack;

    public PermissionAdapter(Activity activity) {
        mActivity = activity;
    }

    public void requestCameraPermission(PermissionVerifyCallBack callBack) {
        request(callBack, Manifest.permission.CAMERA);
    }

    public void requestCameraAndMicrophonePermission(PermissionVerifyCallBack callBack) {
        request(callBack, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private void request(PermissionVerifyCallBack callBack, String... permissions) {
        for (String permission : permissions) {
            // One missing permission is enough to ask for the whole array. For example, with the
            // camera held but not the microphone, both are requested.
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                mCallBack = callBack;
                ActivityCompat.requestPermissions(mActivity, permissions, REQUEST_CODE);
                return;
            }
        }
        callBack.onPermissionGet();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallBack == null) {
            return;
        }
        PermissionVerifyCallBack callBack = mCallBack;
        // Cleared before calling back, so a repeated result is ignored and the callback may start
        // a new request.
        mCallBack = null;
        // An empty answer means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // Any result that is not granted makes the whole answer fail. For example, {GRANTED,
            // DENIED} ends in onPermissionLost.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callBack.onPermissionGet();
        } else {
            callBack.onPermissionLost();
        }
    }

    public interface PermissionVerifyCallBack {
        void onPermissionLost();

        void onPermissionGet();
    }
}
