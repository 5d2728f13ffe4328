/*
 * Shows a full-screen page at full brightness as a screen light and closes it on a double tap.
 * Each tap on the screen view raises clickCount and queues a reset 300 ms later, so only a second
 * tap inside that window finishes the activity. onDestroy removes any pending resets.
 */
package com.melmerix.tools.flashlight.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.selladex.shell.base.BaseActivity;
import com.melmerix.tools.flashlight.R;

public class WhiteScreenActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {

    private WhiteScreenActivity mContext;

    private View mScreen;
    private int clickCount;

    public static void start(Context context) {
        Intent intent = new Intent(context, WhiteScreenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.activity_white_screen);
        setScreenBrightness(1);
        mContext = this;
        init();
    }

    private void init() {
        mScreen = findViewById(R.id.screen);

        mScreen.setOnClickListener(this);
        mScreen.setOnLongClickListener(this);

        mCountRunnable = new Runnable() {
            @Override
            public void run() {
                clickCount = 0;
            }
        };
    }

    Handler handler = new Handler();

    @Override
    public void onClick(View v) {
        if (R.id.screen == v.getId()) {
            clickCount++;
            // Example: taps at 0 ms and 150 ms reach 2 and finish. Taps at 0 ms and 400 ms do not,
            // because the count was reset at 300 ms.
            if (clickCount == 2) {
                finish();
            }
            handler.postDelayed(mCountRunnable, 300);
        }
    }

    private Runnable mCountRunnable;

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(mCountRunnable);
        super.onDestroy();
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true for the screen view consumes the long press, so it triggers nothing
        // further.
        return R.id.screen == v.getId();
    }
}
