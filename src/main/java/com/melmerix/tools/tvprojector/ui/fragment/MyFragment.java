/*
 * Inflates the personal page once and caches it, wiring a single row that opens IntroduceActivity;
 * later onCreateView calls return the cached view without binding the listener again.
 */
package com.melmerix.tools.tvprojector.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmerix.tools.tvprojector.R;
import com.melmerix.tools.tvprojector.ui.IntroduceActivity;

public class MyFragment extends Fragment {
    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null){
            fragmentView = inflater.inflate(R.layout.fragment_my,container,false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
        fragmentView.findViewById(R.id.rl_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is fetched on each click instead of being stored when the view is
                // built.
                IntroduceActivity.start(getContext());
            }
        });
    }
}
