/*
 * A test helper that feeds a chosen permission result back into a screen and follows its reaction
 * through the dialog to the settings page it starts.
 */
package com.melmerix.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public final class PermissionDialog {

    /**
     * Answers the screen's permission request, then checks the 权限设置 dialog and that its 确定
     * opens this app's page in the system settings.
     */
    public static void answerAndExpectSettings(Activity activity, String[] permissions, int[] results) {
        // Reusing the code of the screen's own last request makes the result reach the handler
        // that asked.
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(code, permissions, results);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限设置", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Effects of the click may be posted, so the looper runs before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }
}
