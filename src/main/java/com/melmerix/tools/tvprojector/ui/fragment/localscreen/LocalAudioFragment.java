/*
 * Lets the user pick an audio file from the system media store and cast it through the DlanManager
 * singleton. selectAudio starts a pick activity; onActivityResult turns the returned content URI
 * into a file path, shows that path beside a fixed placeholder image, and stores audioUrl as
 * TvProjectorActivity.mIP followed by the path. play requires a connection and a stored audioUrl,
 * while pause, stop and the volume buttons show a toast and forward to the manager. The view and
 * its listeners are created once and reused.
 */
package com.melmerix.tools.tvprojector.ui.fragment.localscreen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selladex.assemble.image.ImageUtils;
import com.selladex.assemble.utils.LogUtil;
import com.selladex.assemble.utils.ToastUtil;
import com.melmerix.tools.tvprojector.R;
import com.melmerix.tools.tvprojector.dlan.DlanController;
import com.melmerix.tools.tvprojector.dlan.DlanManager;
import com.melmerix.tools.tvprojector.dlan.utils.Utils;
import com.melmerix.tools.tvprojector.ui.TvProjectorActivity;

public class LocalAudioFragment extends Fragment {

    private ImageView iv_audio;
    private ImageButton btn_play;
    private ImageButton btn_pause;
    private ImageButton btn_stop;
    /**
     * Sent with the pick intent and matched in onActivityResult; a result carrying any other
     * request code is ignored there.
     */
    private final int REQUEST_CODE_AUDIO_SELECT = 131;
    /**
     * Null until a pick succeeds; each later successful pick replaces it, while a cancelled pick
     * keeps the earlier value.
     */
    private String audioUrl;

    private View fragmentView;
    private ImageButton btn_increase;
    private ImageButton btn_decrease;

    private TextView tv_audio;
    private ImageButton btn_select;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_local_audio, container, false);
            initView();
        }
        return fragmentView;
    }


    private void initView() {
        tv_audio = fragmentView.findViewById(R.id.tv_audio);
        iv_audio = fragmentView.findViewById(R.id.iv_image);
        btn_select = fragmentView.findViewById(R.id.btn_select);
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAudio();
            }
        });
        btn_play = fragmentView.findViewById(R.id.btn_play);
        btn_pause = fragmentView.findViewById(R.id.btn_pause);
        btn_stop = fragmentView.findViewById(R.id.btn_stop);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });

        btn_increase = fragmentView.findViewById(R.id.btn_increase);
        btn_decrease = fragmentView.findViewById(R.id.btn_decrease);
        btn_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseVolume();
            }
        });
        btn_increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseVolume();
            }
        });
    }

    private void decreaseVolume() {
        ToastUtil.showCenter("减小音量");
        DlanManager.getInst().decreaseVolume();
    }

    private void increaseVolume() {
        ToastUtil.showCenter("增加音量");
        DlanManager.getInst().increaseVolume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_AUDIO_SELECT:
                // A cancelled pick or a result without an Intent leaves audioUrl and the shown
                // path as they were.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    // Resolves the content URI to a filesystem path, which is both displayed and
                    // used to build audioUrl.
                    String audioPath = Utils.getRealPathFromUri(getContext(), uri);
                    showAudio(audioPath);
                    LogUtil.d("video select : " + audioPath);
                    ToastUtil.showCenter(audioPath);
                    // Plain concatenation with no separator added: a prefix P and the path
                    // /storage/a.mp3 give P/storage/a.mp3, so the join depends on the path's
                    // leading slash or on how mIP ends.
                    audioUrl = TvProjectorActivity.mIP + audioPath;
                }
                break;
        }
    }

    private void showAudio(String audioPath) {
        tv_audio.setText(audioPath);
        // The picked audio itself is not rendered; the image view always gets the same bundled
        // placeholder drawable.
        ImageUtils.get().loadImage(getContext(), R.drawable.iv_select_audio, iv_audio);
    }

    private void selectAudio() {
        // ACTION_PICK on the external audio collection returns a content URI for the chosen track
        // as the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_AUDIO_SELECT);
    }

    private void stop() {
        ToastUtil.showCenter("停止");
        DlanManager.getInst().stop();
    }

    private void pause() {
        ToastUtil.showCenter("暂停");
        DlanManager.getInst().pause();
    }

    private void play() {
        // The connection is checked before the URL, so with no device the user sees the connect
        // prompt even if no audio was picked.
        if (!DlanManager.getInst().isConnected()) {
            ToastUtil.showCenter("还未连接设备");
            return;
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            ToastUtil.showCenter("播放");
            LogUtil.d("play:" + audioUrl);
            // Passes AUDIO_TYPE as the media kind that goes with this URL.
            DlanManager.getInst().play(audioUrl, DlanController.AUDIO_TYPE);
        } else {
            ToastUtil.showCenter("请先选择音频");
        }
    }

}
