/*
 * Offers extra light modes from one view: two rows that launch ColorsMoveActivity and
 * ColorsScreenActivity, an SOS toggle that flashes the torch in a timed loop on a ThreadPool
 * thread, and a strobe toggle that has ScheduleManager run a CommonTask with 100 as its interval
 * argument. Both modes share openLight and closeLight, mCamera, mManager and isLightOn. The SOS
 * loop is steered by the volatile fields sosStart and sosThread, which stopSOS clears from the UI
 * thread. onStop unchecks both toggles and stops both modes.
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

import com.selladex.assemble.schedule.CommonTask;
import com.selladex.assemble.schedule.ScheduleManager;
import com.selladex.assemble.threadpool.ThreadPool;
import com.melmerix.tools.flashlight.R;
import com.melmerix.tools.flashlight.ui.ColorsMoveActivity;
import com.melmerix.tools.flashlight.ui.ColorsScreenActivity;

/**
 * 更多模式
 */
public class MoreFragment extends Fragment{

    private View fragmentView;
    private ToggleButton toogle_sos;
    private ToggleButton toogle_flash;
    private CameraManager mManager;
    private Camera mCamera;
    /**
     * The strobe task reads this on each tick to choose between switching on and switching off;
     * openLight and closeLight are its only writers.
     */
    boolean isLightOn =false;
    /**
     * volatile, so the pool thread sees the false written by stopSOS on the UI thread without any
     * further locking.
     */
    volatile boolean sosStart =false;
    /**
     * The pool thread running the current SOS loop; stopSOS clears it, so an older loop ends at
     * its next check even when SOS is switched on again.
     */
    volatile Thread sosThread;
    /**
     * Holds the last task given to ScheduleManager so that closeFlashLight can stop it; it stays
     * null until the strobe toggle is first checked.
     */
    private CommonTask flashTask;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(fragmentView==null) {
            fragmentView = inflater.inflate(R.layout.fragment_more, container, false);
            init();
        }
        return fragmentView;
    }

    private void init() {
        fragmentView.findViewById(R.id.rl_color_move).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorsMoveActivity.start(getContext());
            }
        });

        fragmentView.findViewById(R.id.rl_seven_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColorsScreenActivity.start(getContext());
            }
        });
        toogle_sos= fragmentView.findViewById(R.id.toogle_sos);
        toogle_sos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    startSOS();
                }else{
                    stopSOS();
                }
            }
        });

        toogle_flash= fragmentView.findViewById(R.id.toogle_flash);
        toogle_flash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked){
                    openFlashLight();
                }else{
                    closeFlashLight();
                }
            }
        });

    }


    /**
     * SOS 报警
     */
    private void startSOS() {
        // Set before the task is queued, so the loop condition is already true when the pool
        // thread starts.
        sosStart =true;
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                // Recording this thread claims the loop, because sosSleep returns false once
                // sosThread names another thread. If SOS is switched off and on quickly, the newer
                // run overwrites this value and the older loop ends after its current sleep.
                sosThread = Thread.currentThread();
                while (sosStart) {
                    try {

                        // One cycle is three 500 ms on / 200 ms off flashes, a 1000 ms pause,
                        // three 1300 ms / 200 ms flashes, a 1000 ms pause, three more short
                        // flashes and a 3000 ms pause: 2100 + 1000 + 4500 + 1000 + 2100 + 3000 =
                        // 13700 ms.
                        for (int i = 0; i < 3; i++) {
                            openLight();
                            // A stop while the torch was being switched on would leave it lit.
                            if (!sosStart) closeLight();
                            // This break only leaves the for loop; the next sosSleep then also
                            // returns false and breaks the while loop, so after a stop the thread
                            // can sleep through one more pause before it finishes.
                            if (!sosSleep(500))
                                break;
                            closeLight();
                            if (!sosSleep(200))
                                break;
                        }
                        if (!sosSleep(1000))
                            break;
                        for (int i = 0; i < 3; i++) {
                            openLight();
                            if (!sosStart) closeLight();
                            if (!sosSleep(1300))
                                break;
                            closeLight();
                            if (!sosSleep(200))
                                break;
                        }
                        if (!sosSleep(1000))
                            break;
                        for (int i = 0; i < 3; i++) {
                            openLight();
                            if (!sosStart) closeLight();
                            if (!sosSleep(500))
                                break;
                            closeLight();
                            if (!sosSleep(200))
                                break;
                        }


                        if (!sosSleep( 3000))
                            break;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    boolean sosSleep(long s) throws InterruptedException {
        Thread.sleep(s);
        // The sleep always runs in full before the check, which is true only while SOS is on and
        // this thread is still the registered SOS thread.
        return sosStart && sosThread == Thread.currentThread();
    }

    private void stopSOS(){
        sosStart =false;
        // Clearing both fields makes every running loop exit at its next check; the closeLight
        // call turns the torch off at once instead of waiting for the loop.
        sosThread = null;
        closeLight();
    }

    private void openFlashLight(){
        // Each tick flips the torch according to isLightOn, so the light alternates on and off. If
        // openLight fails, isLightOn stays false and the next tick tries to open again.
        flashTask=new CommonTask() {
            @Override
            protected void doTask() {
                if(isLightOn){
                    closeLight();
                }else{
                    openLight();
                }
            }
        };

        ScheduleManager.getInst().startSchedule(flashTask,100);
    }
    private void closeFlashLight(){
        ScheduleManager.getInst().stopSchedule(flashTask);
        // Turns the torch off whichever phase the task had reached when it was stopped.
        closeLight();
    }

    private void openLight() {
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                // Below M every openLight opens the camera again and closeLight releases it, so
                // the strobe opens and releases the camera once per on/off pair.
                mCamera = Camera.open();
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameters);
            } else {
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
            // Relies on the mCamera stored by an earlier openLight; any exception is logged and
            // leaves isLightOn unchanged.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
                Camera.Parameters parameters = mCamera.getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameters);
                mCamera.release();
            } else {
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
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop(){
        super.onStop();
        // Runs on every onStop, so leaving the screen ends both SOS and the strobe.
        clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    void clear(){
        // setChecked(false) fires a listener only for a toggle that was checked; the direct
        // stopSOS and closeFlashLight calls below run either way.
        toogle_flash.setChecked(false);
        toogle_sos.setChecked(false);
        stopSOS();
        closeFlashLight();
        if (mCamera != null) {
            mCamera.release();
        }
    }
}
