/*
 * Lets the user cast a video by URL: a text field, prefilled with mTestUrl and able to be filled
 * from the clipboard or cleared, feeds play, which sends the text as a video to the DlanManager
 * singleton. Pause, stop and the two volume buttons forward straight to the same singleton, so
 * every control acts on whichever device that manager holds. The view is inflated and wired once,
 * then reused across onCreateView calls.
 */
package com.melmerix.tools.tvprojector.ui.fragment;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.selladex.assemble.utils.LogUtil;
import com.selladex.assemble.utils.ToastUtil;
import com.melmerix.tools.tvprojector.R;
import com.melmerix.tools.tvprojector.dlan.DlanController;
import com.melmerix.tools.tvprojector.dlan.DlanManager;

public class VideoResFragment extends Fragment {
    private EditText et_video_url;
    private ImageButton btn_play;
    private ImageButton btn_pause;
    private ImageButton btn_stop;
    private View btn_paste;
    private View iv_clear;
    private ImageButton btn_decrease;
    private ImageButton btn_increase;
    private Button btn_clear;
    /**
     * Placed in the URL field during initView, so the field starts non-empty and play can run
     * without any paste.
     */
    private String mTestUrl = "http://media.example/test/video/p1.mp4";
    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null){
            fragmentView = inflater.inflate(R.layout.fragment_video_res,container,false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
        et_video_url = fragmentView.findViewById(R.id.et_video_url);
        btn_play = fragmentView.findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        btn_pause = fragmentView.findViewById(R.id.btn_pause);
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        btn_stop = fragmentView.findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
        btn_paste = fragmentView.findViewById(R.id.btn_paste);
        btn_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paste();
            }
        });

        iv_clear = fragmentView.findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_video_url.setText("");
            }
        });

        // Runs on the first inflate only, so a later onCreateView that returns the cached view
        // does not reset the field.
        et_video_url.setText(mTestUrl);

        btn_increase = fragmentView.findViewById(R.id.btn_increase);
        btn_decrease = fragmentView.findViewById(R.id.btn_decrease);
        btn_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseVolume();
            }
        });
        btn_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseVolume();
            }
        });
    }

    private void decreaseVolume() {
        // The toast is shown before the request whatever the connection state; unlike play, the
        // volume changes do not check isConnected here.
        ToastUtil.showCenter("减小音量");
        DlanManager.getInst().decreaseVolume();
    }

    private void increaseVolume() {
        ToastUtil.showCenter("增加音量");
        DlanManager.getInst().increaseVolume();
    }

    private void paste() {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns quietly when the clipboard has no primary clip or that clip is not described as
        // plain text, leaving the field untouched.
        if (!(clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClipDescription().hasMimeType
                (ClipDescription.MIMETYPE_TEXT_PLAIN))) {
            return;
        }
        ClipData cdText = clipboardManager.getPrimaryClip();
        // Only the first item of the clip is used; getText is null for an item holding only a URI
        // or an Intent, which also leaves the field unchanged.
        ClipData.Item item = cdText.getItemAt(0);
        CharSequence content = item.getText();
        if (content == null) return;
        et_video_url.setText(content);
    }

    private void stop() {
        // Stop and pause are sent without a connection check, so what they do when nothing is
        // connected depends on DlanManager.
        DlanManager.getInst().stop();
    }

    private void pause() {
        DlanManager.getInst().pause();
    }

    private void play() {
        // The text is used exactly as typed; it is not trimmed or checked to be a URL, so a lone
        // space passes the emptiness test.
        String url = et_video_url.getText().toString();
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showCenter("请粘贴视频源");
            return;
        }
        // The emptiness check runs first, so with both a blank field and no device only the paste
        // prompt is shown.
        if (!DlanManager.getInst().isConnected()) {
            ToastUtil.showCenter("还未连接设备");
            return;
        }
        LogUtil.d("play: " + url);
        DlanManager.getInst().play(url, DlanController.VIDEO_TYPE);
    }


}
