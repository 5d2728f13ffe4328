/*
 * Inflates the remote-control layout once and caches it, returning the same view on later
 * onCreateView calls; initView wires nothing, so the screen has no behaviour of its own from this
 * class.
 */
package com.melmerix.tools.tvprojector.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmerix.tools.tvprojector.R;

public class RemoteControlFragment extends Fragment {
    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null){
            fragmentView = inflater.inflate(R.layout.fragment_remote_control,container,false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {

    }
}
