/*
 * Controls the torch with three toggles that all drive one light: a steady on/off switch, a
 * blinking mode run by a scheduled task, and an SOS pattern run on a pool thread. Other buttons
 * open the screen-light and colour pages. Every mode goes through openLight and closeLight, which
 * share mCamera, mManager and isLightOn. The camera permission is requested on create, and a
 * denial shows a dialog that leads to system settings. onDestroy clears the SOS flag and stops the
 * blinking task before turning the light off.
 */
package com.melmerix.tools.flashlight.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.selladex.assemble.adapter.PermissionAdapter;
import com.selladex.assemble.customviews.dialog.CustomDialog;
import com.selladex.assemble.schedule.CommonTask;
import com.selladex.assemble.schedule.ScheduleManager;
import com.selladex.assemble.threadpool.ThreadPool;
import com.selladex.assemble.utils.PermissionUtils;
import com.selladex.assemble.utils.ToastUtil;
import com.selladex.shell.base.BaseActivity;
import com.melmerix.tools.flashlight.R;

public class FlashLightActivity extends BaseActivity {

    private FlashLightActivity mContext;

    private ToggleButton btn_toogle_sos;
    private ToggleButton btn_toogle_flash_light;
    private ToggleButton btn_toogle;
    private Button btnScreenColorsMove;
    private Button btnScreenColors;
    private Button btnScreenLight;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_light);
        mContext = this;
        showToolbar("手电筒");
        requestPermission();
        init();
    }

    private void requestPermission() {
        // Only the denial needs handling; init wires every control whether or not the permission
        // is granted.
        mPermissionAdapter.requestCameraPermission(new PermissionAdapter.PermissionVerifyCallBack() {
            @Override
            public void onPermissionLost() {
                handlePermissionLost();
            }

            @Override
            public void onPermissionGet() {

            }
        });
    }

    private void handlePermissionLost() {
        new CustomDialog.Builder(this)
                .setCancelable(true)
                .setTitle("权限设置")
                .setMessage("请跳转到设置页面打开相机和闪关灯权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtils.jumpPermissionSetting(FlashLightActivity.this);
                    }
                })
                .create()
                .show();
    }

    private void init() {
        btn_toogle = findViewById(R.id.btn_toogle);
        btn_toogle_sos = findViewById(R.id.btn_toogle_sos);
        btn_toogle_flash_light = findViewById(R.id.btn_toogle_flash_light);
        btnScreenLight = findViewById(R.id.btn_screen_light);
        btnScreenColors = findViewById(R.id.btn_screen_colors);
        btnScreenColors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorsScreenActivity.start(mContext);
            }
        });
        btnScreenColorsMove = findViewById(R.id.btn_screen_colors_move);
        btnScreenColorsMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorsMoveActivity.start(mContext);
            }
        });

        // When the steady torch is on, performClick toggles it off, and its listener calls
        // closeLight before the white page opens.
        btnScreenLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_toogle.isChecked()) {
                    btn_toogle.performClick();
                }
                screenLight();
            }
        });
        // Unchecking from openLight's failure path also reaches this listener and so calls
        // closeLight.
        btn_toogle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToastUtil.show("isChecked:" + isChecked);
                if (isChecked) {
                    openLight();
                } else {
                    closeLight();
                }
            }
        });
        btn_toogle_flash_light.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToastUtil.show("isChecked:" + isChecked);
                if (isChecked) {
                    openFlashLight();
                } else {
                    closeFlashLight();
                }
            }
        });
        btn_toogle_sos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ToastUtil.show("isChecked:" + isChecked);
                if (isChecked) {
                    startSOS();
                } else {
                    stopSOS();
                }
            }
        });
    }


    private void handleOpenFlishLightException(Throwable error) {
        new CustomDialog.Builder(this)
                .setCancelable(true)
                .setTitle("打开手电筒异常")
                .setMessage("请使用屏幕照明")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        WhiteScreenActivity.start(FlashLightActivity.this);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private CommonTask flashTask;

    /**
     * Written on the main thread and read by the SOS pool thread, so it is volatile and each check
     * sees the latest value.
     */
    volatile boolean sosStart = false;

    /**
     * The pool thread running the current SOS loop; stopSOS clears it, so an older loop ends at
     * its next check even when SOS is switched on again.
     */
    volatile Thread sosThread;

    /**
     * Flashes three 500 ms pulses, then three 1300 ms pulses, then three 500 ms pulses. Each pulse
     * is followed by a 200 ms gap, with 1000 ms pauses between the groups and 3000 ms at the end.
     * One cycle lasts 3×700 + 1000 + 3×1500 + 1000 + 3×700 + 3000 = 13700 ms, and it repeats while
     * sosStart holds.
     */
    private void startSOS() {
        sosStart = true;
        ThreadPool.get().execute(new Runnable() {
            @Override
            public void run() {
                sosThread = Thread.currentThread();
                while (sosStart) {
                    try {
                        for (int i = 0; i < 3; i++) {
                            openLight();
                            // A stop while the torch was being switched on would leave it lit.
                            if (!sosStart) {
                                closeLight();
                            }
                            // A break here leaves only the inner for loop. The following sosSleep
                            // then also returns false and leaves the while loop, so after a stop
                            // the thread sleeps once more, for 1000 or 3000 ms, before ending.
                            if (!sosSleep(500)) {
                                break;
                            }
                            // Reached only while SOS is still current, so a stop during the on
                            // phase leaves the light to stopSOS.
                            closeLight();
                            if (!sosSleep(200)) {
                                break;
                            }
                        }
                        if (!sosSleep(1000)) {
                            break;
                        }
                        for (int i = 0; i < 3; i++) {
                            openLight();
                            if (!sosStart) {
                                closeLight();
                            }
                            if (!sosSleep(1300)) {
                                break;
                            }
                            closeLight();
                            if (!sosSleep(200)) {
                                break;
                            }
                        }
                        if (!sosSleep(1000)) {
                            break;
                        }
                        for (int i = 0; i < 3; i++) {
                            openLight();
                            if (!sosStart) {
                                closeLight();
                            }
                            if (!sosSleep(500)) {
                                break;
                            }
                            closeLight();
                            if (!sosSleep(200)) {
                                break;
                            }
                        }
                        if (!sosSleep(3000)) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sleeps the full time, then returns true only while SOS is still on and this thread is still
     * the one stored in sosThread.
     */
    boolean sosSleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
        return sosStart && sosThread == Thread.currentThread();
    }

    /**
     * The flag and thread are cleared before the light goes off, so the running loop skips its
     * next closeLight and exits. The light goes dark now instead of after the loop's remaining
     * sleep.
     */
    private void stopSOS() {
        sosStart = false;
        sosThread = null;
        closeLight();
    }

    /**
     * Each run of the task flips the light according to isLightOn. A new task replaces the
     * flashTask reference each time the mode is switched on.
     */
    private void openFlashLight() {
        flashTask = new CommonTask() {
            @Override
            protected void doTask() {
                // If openLight fails, isLightOn stays false, so every later run tries to open the
                // light again.
                if (isLightOn) {
                    closeLight();
                } else {
                    openLight();
                }
            }
        };
        ScheduleManager.getInst().startSchedule(flashTask, 100);
    }

    private void closeFlashLight() {
        // Stops the task currently held in flashTask, then turns the light off in case the last
        // run left it on.
        ScheduleManager.getInst().stopSchedule(flashTask);
        closeLight();
    }

    /**
     * Used only below API 23; closeLight releases it each time, so every openLight opens it again.
     */
    private Camera mCamera;
    /**
     * Set true only after a successful open and false after a successful close. The blinking task
     * reads it to choose its next step.
     */
    boolean isLightOn = false;
    CameraManager mManager;

    /**
     * Below API 23 this opens the legacy Camera and sets torch mode. From API 23 it uses
     * CameraManager on camera id "0". isLightOn becomes true only when no exception is thrown.
     * Failures are printed and leave it false; a camera opened before the failure is released. When
     * the torch toggle fails on the main thread, it is unchecked and the screen light is offered.
     */
    private void openLight() {
        try {
            if (Build.VERSION.SDK_INT < 23) {

                // Camera.open opens the first back-facing camera. If it returns null, the next
                // call throws and the catch below handles it.
                mCamera = Camera.open();
                final Camera.Parameters parameter = mCamera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(parameter);
            } else {

                mManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                mManager.setTorchMode("0",true);
            }
            isLightOn = true;
        } catch (Throwable e) {
            e.printStackTrace();
            isLightOn = false;
            if (null != mCamera) {
                mCamera.release();
            }
            // Views and dialogs may only be touched on the main thread. When the call comes from
            // the SOS pool thread the failure is only printed, and the steady toggle is left as it
            // is.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Unchecking the steady toggle fires its listener, which calls closeLight.
                btn_toogle.setChecked(false);
                handleOpenFlishLightException(e);
            }
        }
    }

    /**
     * Below API 23 it turns the flash off and releases the camera. From API 23 it does nothing
     * when mManager is null, meaning openLight has not yet run on that path. Any failure,
     * including having no camera opened yet, is printed and leaves isLightOn unchanged.
     */
    private void closeLight() {
        try {

            if (Build.VERSION.SDK_INT < 23) {

                final Camera.Parameters parameter = mCamera.getParameters();
                parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(parameter);
                mCamera.release();
            } else {
                if(null == mManager){
                    return;
                }
                mManager.setTorchMode("0",false);
            }
            isLightOn = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the full-brightness white page as a light source that does not use the camera.
     */
    void screenLight() {
        WhiteScreenActivity.start(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared first so the SOS thread ends its loop at its next check; the blinking task is
        // stopped before the torch goes off.
        sosStart = false;
        // Stops the blinking task before closeLight, so the task cannot turn the light back on
        // afterwards.
        ScheduleManager.getInst().stopSchedule(flashTask);
        closeLight();
        if (null != mCamera) {
            mCamera.release();
        }
        super.onDestroy();
    }

}
