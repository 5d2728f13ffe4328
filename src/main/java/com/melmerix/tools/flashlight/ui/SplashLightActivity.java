/*
 * Shows a launch screen with a tappable countdown label and moves to LightActivity when the count
 * runs out or the label is tapped. init sets seconds to 2. A CommonTask scheduled through
 * ScheduleManager lowers the count, posts each label update to the main-thread handler, and calls
 * gotoHome once the count is at 1. gotoHome stops that task and performs the switch on the UI
 * thread. Back presses are ignored.
 */
package com.melmerix.tools.flashlight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.selladex.assemble.schedule.CommonTask;
import com.selladex.assemble.schedule.ScheduleManager;
import com.melmerix.tools.flashlight.R;

/**
 * 启动界面
 */
public class SplashLightActivity extends Activity {

    private TextView tv_time_down;
    private int seconds;
    private Handler handler = new Handler();
    private CommonTask mTimeDownTask;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_light);
        init();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // A new countdown task is made on every resume, continuing from the seconds left. The
        // previous one is stopped first, as a pause without a stop leaves it running; onStop
        // cancels it too.
        ScheduleManager.getInst().stopSchedule(mTimeDownTask);
        initTimeDown();
    }

    private void init() {
        // Starting count, shown on the label before the task first runs.
        seconds = 2;
        tv_time_down = findViewById(R.id.tv_time_down);
        tv_time_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHome();
            }
        });
    }

    void gotoHome() {
        ScheduleManager.getInst().stopSchedule(mTimeDownTask);
        // gotoHome can be reached from the task as well as from a tap, so starting the next page
        // and finishing this one go through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashLightActivity.this, LightActivity.class));
                SplashLightActivity.this.finish();
            }
        });
    }

    private void initTimeDown() {
        tv_time_down.setText("点击跳过( " + seconds + " )");
        mTimeDownTask = new CommonTask() {
            @Override
            protected void doTask() {
                // Trace from 2: the first run drops seconds to 1 and shows "( 1 )". The second run
                // finds 1 and goes home, so the screen advances after two runs.
                if (seconds <= 1) {
                    gotoHome();
                } else {
                    seconds--;
                    // seconds is lowered before the post, so the label shows the new value.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_time_down.setText("点击跳过( " + seconds + " )");
                        }
                    });
                }
            }
        };
        // The task is kept in mTimeDownTask, so gotoHome, onResume and onStop can stop the current
        // one.
        ScheduleManager.getInst().startSchedule(mTimeDownTask, 1000, 1000);
    }

    @Override
    protected void onStop() {
        ScheduleManager.getInst().stopSchedule(mTimeDownTask);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * An empty body swallows the back key, so the only ways out of this screen run through
     * gotoHome.
     */
    @Override
    public void onBackPressed() {
    }
}
