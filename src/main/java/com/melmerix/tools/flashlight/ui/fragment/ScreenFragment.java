/*
 * Shows a screen-light image whose click opens WhiteScreenActivity, and also opens that activity
 * on its own shortly after the fragment first resumes. The inflated view is cached so that it and
 * its listener are set up only once. resumeTimes counts resumes so that the automatic launch
 * happens only on the first.
 */
package com.melmerix.tools.flashlight.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melmerix.tools.flashlight.R;
import com.melmerix.tools.flashlight.ui.WhiteScreenActivity;

/**
 * 屏幕模式
 */
public class ScreenFragment extends Fragment{

    private View fragmentView;
    private ImageView iv_screen_light;
    private Handler mHandler;
    /**
     * Counts onResume calls on this fragment instance; the automatic launch happens only while it
     * is zero.
     */
    private int resumeTimes =0;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(fragmentView==null){
            fragmentView=inflater.inflate(R.layout.fragment_screen,container, false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
        // The Handler binds to the Looper of the thread running onCreateView, so the delayed
        // launch in onResume runs on that thread; onResume needs initView to have run first.
        mHandler=new Handler();
        iv_screen_light= fragmentView.findViewById(R.id.iv_screen_light);
        iv_screen_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WhiteScreenActivity.start(getContext());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(resumeTimes ==0) {
            // getContext() is read when the runnable runs, 100 ms after posting, not when onResume
            // posts it.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WhiteScreenActivity.start(getContext());
                }
            }, 100);
        }
        resumeTimes++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
