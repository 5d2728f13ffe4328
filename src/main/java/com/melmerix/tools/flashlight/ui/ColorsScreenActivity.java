/*
 * Shows a full-screen pager at full brightness with seven solid colour pages, each labelled with
 * its colour character. The user swipes between pages and leaves with a double tap. onCreate sets
 * the adapter through init and only then creates the reset runnable and the shared click listener.
 * The adapter reads that listener each time it builds a page. Each tap on a page raises clickCount
 * and queues a reset 300 ms later, so a second tap inside that window finishes the activity.
 */
package com.melmerix.tools.flashlight.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selladex.shell.base.BaseActivity;
import com.melmerix.tools.flashlight.R;

public class ColorsScreenActivity extends BaseActivity {

    private ColorsScreenActivity mContext;

    private ViewPager mViewPager;

    private int clickCount;

    public static void start(Context context) {
        Intent intent = new Intent(context, ColorsScreenActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen();
        setContentView(R.layout.activity_colors_screen);
        setScreenBrightness(1);
        mContext = this;
        init();

        mCountRunnable = new Runnable() {
            @Override
            public void run() {
                clickCount = 0;
            }
        };

        // The adapter attaches this one listener to every page, so taps on any colour count toward
        // the same double-tap.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: taps at 0 ms and 250 ms reach 2 and finish. Taps at 0 ms and 500 ms do
                // not, because the reset queued by the first tap clears the count at 300 ms.
                clickCount++;
                if (clickCount == 2) {
                    finish();
                }
                handler.postDelayed(mCountRunnable, 300);
            }
        };
    }

    private View mScreen;

    private void init() {
        mScreen = findViewById(R.id.screen);
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ColorViewPagerAdapter());
    }

    Handler handler = new Handler();

    private Runnable mCountRunnable;
    private View.OnClickListener onClickListener;

    @Override
    protected void onDestroy() {
        // Removes every pending reset posted with this runnable, so none runs after the activity
        // is gone.
        handler.removeCallbacks(mCountRunnable);
        super.onDestroy();
    }

    /**
     * Builds one TextView per position and uses the view itself as the page key. The colors and
     * msgs arrays are read by the same index, so they must stay the same length as getCount.
     */
    class ColorViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the TextView it added, so a page matches its key only when
            // they are the same object.
            return view == object;
        }

        int[] colors = {
                Color.parseColor("#FF0000"), //红
                Color.parseColor("#FF7F00"), //橙
                Color.parseColor("#FFFF00"), //黄
                Color.parseColor("#00FF00"), //绿
                Color.parseColor("#00FFFF"), //青
                Color.parseColor("#0000FF"), //蓝
                Color.parseColor("#8B00FF"), //紫
        };

        /**
         * The labels line up with colors by index; getCount uses colors.length, so this array
         * needs at least as many entries.
         */
        String[] msgs = {"赤", "橙", "黄", "绿", "青", "蓝", "紫"};


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView tv = new TextView(mContext);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(50);
            tv.setText(msgs[position]);
            tv.setClickable(false);
            // ARGB literal: alpha 0x66 over black, which gives translucent dark text on the
            // coloured background.
            tv.setTextColor(Color.parseColor("#66000000"));
            container.addView(tv);
            tv.setBackgroundColor(colors[position]);
            tv.setOnClickListener(onClickListener);
            return tv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Removes the same view that instantiateItem added for this position.
            container.removeView(view);
        }
    }

}
