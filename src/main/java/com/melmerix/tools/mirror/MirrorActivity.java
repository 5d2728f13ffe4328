/*
 * Shows the front camera full screen as a mirror, with one slider that sets camera zoom and
 * another that sets screen brightness. onCreate sets brightness to half, asks for camera and
 * microphone permission, and then binds the views and sliders. The camera is opened on each
 * resume, closed on stop and destroyed with the activity. If permission is refused, a dialog
 * offers to open the app's permission settings.
 */
package com.melmerix.tools.mirror;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.widget.SeekBar;

import com.selladex.assemble.adapter.PermissionAdapter;
import com.selladex.assemble.customviews.dialog.CustomDialog;
import com.selladex.assemble.utils.LogUtil;
import com.selladex.assemble.utils.PermissionUtils;
import com.selladex.shell.base.BaseActivity;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Gesture;
import com.otaliastudios.cameraview.GestureAction;

public class MirrorActivity extends BaseActivity {

    private CameraView mCameraView;
    /**
     * Kept so that the dialog's click listener, an inner class, can pass this activity to the
     * settings jump.
     */
    private MirrorActivity mContext;
    Handler mHandler = new Handler();
    private SeekBar zoomSeekbar;
    private SeekBar brightnessSeekbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.activity_mirror);
        // Half brightness, the same level a brightness slider progress of 50 gives below.
        setScreenBrightness(0.5f);
        mContext = this;
        requestPermission();
        // init must run here in onCreate, because onResume calls mCameraView.open() and needs the
        // view to be set already.
        init();
    }

    private void init() {
        mCameraView = findViewById(R.id.view_cameraView);
        mCameraView.setFacing(Facing.FRONT);
        mCameraView.mapGesture(Gesture.TAP, GestureAction.FOCUS_WITH_MARKER); // Taps for focus
        zoomSeekbar = findViewById(R.id.seekbar_zoom);
        zoomSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is scaled by 1/100, so progress 40 becomes zoom 0.4.
                float v = progress / 100.f;
                LogUtil.d("progress:" + v);
                mCameraView.setZoom(v);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        brightnessSeekbar = findViewById(R.id.seekbar_brightness);
        brightnessSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same 1/100 scaling: progress 75 becomes brightness 0.75, applied
                // through the inherited setScreenBrightness.
                float v = progress / 100.f;
                LogUtil.d("progress:" + v);
                setScreenBrightness(v);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on every resume and closed in onStop, so it is held only while the
        // activity is in use.
        mCameraView.open();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCameraView.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera view once the activity ends; close() has already run in onStop.
        mCameraView.destroy();
    }


    /**
     * The camera is opened in onResume whatever this result is; only a refusal does anything here,
     * and it triggers the settings dialog.
     */
    private void requestPermission() {
        mPermissionAdapter.requestCameraAndMicrophonePermission(new PermissionAdapter.PermissionVerifyCallBack() {
            @Override
            public void onPermissionLost() {
                handlePermissionLost();
            }

            @Override
            public void onPermissionGet() {
            }
        });
    }

    /**
     * Builds a cancelable dialog whose confirm button first dismisses it and then jumps to the
     * permission settings using mContext.
     */
    private void handlePermissionLost() {
        new CustomDialog.Builder(this)
                .setCancelable(true)
                .setTitle("权限设置")
                .setMessage("请跳转到设置页面打开相机权限")
                .setPositiveButton("确定",new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtils.jumpPermissionSetting(mContext);
                    }
                }).create().show();
    }
}
