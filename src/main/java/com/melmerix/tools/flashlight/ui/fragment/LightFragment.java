/*
 * Switches the device torch on and off from one toggle button: the checked-change listener calls
 * openLight or closeLight. Each of those uses the legacy Camera flash mode below API level 23 (M)
 * and CameraManager.setTorchMode from M on. The inflated view is cached in fragmentView, so later
 * onCreateView calls reuse it and the listener is attached only once. mCamera and mManager are
 * shared by the open and close paths, and onDestroy turns the light off.
 */
package com.melmerix.tools.flashlight.ui.fragment;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.melmerix.tools.flashlight.R;

/**
 * 手电筒模式
 */
public class LightFragment extends Fragment {
    /**
     * Set true only after a torch call returns without throwing, and false on failure or after a
     * successful close; nothing in this class reads it.
     */
    private boolean isLightOn;

    private View fragmentView;
    private Camera mCamera;
    private ToggleButton btn_toogle;
    CameraManager mManager;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(fragmentView==null){
            fragmentView=inflater.inflate(R.layout.fragment_light,container, false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
        btn_toogle= fragmentView.findViewById(R.id.btn_toogle);
        btn_toogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    openLight();
                }else{
                    closeLight();
                }
            }
        });
    }

    /**
     * open light
     */
    private void openLight() {
        try {
            // Below M the camera is opened and set to FLASH_MODE_TORCH; the opened Camera stays in
            // mCamera until closeLight releases it.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                mCamera = Camera.open();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            } else {
                // getActivity() is used here, so this path needs the fragment to be attached; "0"
                // is the camera id passed to setTorchMode.
                mManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
                mManager.setTorchMode("0", true);
            }

            isLightOn = true;
        }catch (Throwable e){
            e.printStackTrace();
            isLightOn=false;
            if (mCamera != null) {
                mCamera.release();
            }
        }
    }

    /**
     * Close light
     */
    private void closeLight() {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                // Below M this uses the mCamera stored by openLight; if that call throws, the
                // catch logs it and isLightOn keeps its old value.
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                mCamera.release();
            } else {
                // mManager is set only in openLight, so closing before any open returns early
                // without touching isLightOn.
                if(mManager==null){
                    return;
                }
                mManager.setTorchMode("0", false);
            }

            isLightOn = false;
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        closeLight();
        if (mCamera != null) {
            mCamera.release();
        }
        super.onDestroy();
    }
}
