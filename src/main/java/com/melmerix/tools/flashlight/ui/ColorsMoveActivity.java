/*
 * Shows a full-screen page at full brightness whose background changes to a random colour from a
 * fixed table each time a scheduled task runs, until the user double-taps. init registers a
 * CommonTask with ScheduleManager, and that task posts each colour change to the main-thread
 * handler; onDestroy stops the task using the same reference. Each tap adds to a counter and
 * queues a reset 300 ms later, so a second tap inside that window finishes the activity.
 */
package com.melmerix.tools.flashlight.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.selladex.assemble.schedule.CommonTask;
import com.selladex.assemble.schedule.ScheduleManager;
import com.selladex.assemble.utils.LogUtil;
import com.selladex.shell.base.BaseActivity;
import com.melmerix.tools.flashlight.R;

import java.util.Random;

public class ColorsMoveActivity extends BaseActivity implements View.OnClickListener {

    private View mScreen;
    private int clickCount;
    private Runnable mCountRunnable;
    private CommonTask commonTask;

    public static void start(Context context) {
        Intent intent = new Intent(context, ColorsMoveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.activity_colors_move);
        setScreenBrightness(1);
        init();
    }

    private void init() {
        mScreen = findViewById(R.id.screen);
        mScreen.setOnClickListener(this);

        // The task posts the colour change to handler instead of touching mScreen directly. That
        // handler is bound to the thread that built the activity, so the view is always updated
        // there.
        commonTask = new CommonTask() {
            @Override
            protected void doTask() {
                LogUtil.i("doTask...");

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A new Random is made on every run, and the index falls in 0..6 for the
                        // seven entries. The same colour can come up twice in a row.
                        int rand = new Random().nextInt(colors.length);
                        mScreen.setBackgroundColor(colors[rand]);
                    }
                });
            }
        };
        // The task keeps running until onDestroy passes this same commonTask to stopSchedule.
        ScheduleManager.getInst().startSchedule(commonTask, 100L);

        // Resets the tap count, so taps spaced more than 300 ms apart never add up to two.
        mCountRunnable = new Runnable() {
            @Override
            public void run() {
                clickCount = 0;
            }
        };
    }


    Handler handler = new Handler();

    int[] colors = {
            Color.parseColor("#FF0000"), //红
            Color.parseColor("#FF7F00"), //橙
            Color.parseColor("#FFFF00"), //黄
            Color.parseColor("#00FF00"), //绿
            Color.parseColor("#00FFFF"), //青
            Color.parseColor("#0000FF"), //蓝
            Color.parseColor("#8B00FF"), //紫
    };

    @Override
    public void onClick(View v) {
        if (R.id.screen == v.getId()) {
            // Example: a tap at 0 ms makes the count 1 and queues a reset for 300 ms. A tap at 200
            // ms makes it 2 and finishes. A second tap at 400 ms would find the count reset to 0
            // and only reach 1.
            clickCount++;
            if (clickCount == 2) {
                finish();
            }
            handler.postDelayed(mCountRunnable, 300);
        }
    }

    @Override
    protected void onDestroy() {
        LogUtil.i("onDestroy...");
        ScheduleManager.getInst().stopSchedule(commonTask);
        super.onDestroy();
    }
}
