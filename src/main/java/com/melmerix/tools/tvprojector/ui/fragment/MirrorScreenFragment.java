/*
 * Shows a static mirror-screen layout; onCreateView inflates a fresh view on every call and wires
 * no listeners or state.
 */
package com.melmerix.tools.tvprojector.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmerix.tools.tvprojector.R;

public class MirrorScreenFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mirror_screen,container,false);
    }
}
