/*
 * Robolectric tests for the mirror screen, opened through its view route. The first test grants
 * the camera and microphone, checks the camera set-up, checks that the seek bars drive zoom and
 * screen brightness, and walks the activity lifecycle to see the camera follow it. The second test
 * denies the microphone and hands the refused permission result to the shared dialog helper.
 */
package com.melmerix.tools.mirror;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.SeekBar;

import com.melmerix.tools.PermissionDialog;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MirrorActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both tests open the screen with this same view Intent, so the resolving check below also
     * covers the manifest's intent filter.
     */
    private final Intent route = new Intent(Intent.ACTION_VIEW, Uri.parse("tools://mirror"));

    @Test
    public void frontCameraFollowsTheScreen() {
        // Both permissions are granted before setup, so the screen starts with nothing to ask for;
        // the null dialog check below relies on this.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Fails if the route resolves to no activity or to another one, before any screen is
        // built.
        assertEquals(MirrorActivity.class.getName(), app.getPackageManager().resolveActivity(route, 0).activityInfo.name);
        // setup() runs create, start, postCreate, resume and visible, so the camera is expected to
        // be running on return.
        ActivityController<MirrorActivity> controller = Robolectric.buildActivity(MirrorActivity.class, route).setup();
        MirrorActivity activity = controller.get();
        CameraView camera = activity.findViewById(R.id.view_cameraView);
        assertEquals(Facing.FRONT, camera.getFacing());
        assertEquals(GestureAction.FOCUS_WITH_MARKER, camera.getGestureAction(Gesture.TAP));
        assertTrue(camera.isStarted());
        // The screen starts at half brightness; the exact comparison uses a delta of 0 because 0.5
        // is exact in float.
        assertEquals(0.5f, activity.getWindow().getAttributes().screenBrightness, 0f);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((SeekBar) activity.findViewById(R.id.seekbar_zoom)).setProgress(50);
        // Progress 50 gives zoom 0.5, so the bar's progress maps to zoom as progress / 100.
        assertEquals(0.5f, camera.getZoom(), 1e-6);
        ((SeekBar) activity.findViewById(R.id.seekbar_brightness)).setProgress(30);
        // Progress 30 gives brightness 0.3, the same progress / 100 mapping as zoom.
        assertEquals(0.3f, activity.getWindow().getAttributes().screenBrightness, 1e-6);

        // Stopping the activity must stop the camera, and a restart must start it again.
        controller.pause().stop();
        assertFalse(camera.isStarted());
        controller.restart().resume();
        assertTrue(camera.isStarted());
        // The full teardown ends with the camera destroyed, not just stopped.
        controller.pause().stop().destroy();
        assertTrue(camera.isDestroyed());
    }

    @Test
    public void refusedMicrophoneAsksToOpenTheSettings() {
        // Camera is granted and only the microphone is refused, so the settings prompt comes from
        // the audio permission alone.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        MirrorActivity activity = Robolectric.buildActivity(MirrorActivity.class, route).setup().get();
        // The two arrays line up by index: camera granted, microphone denied.
        PermissionDialog.answerAndExpectSettings(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
    }
}
