/*
 * Lets the user pick a video from the device's external media store, shows its thumbnail through
 * ImageUtils, and sends playback commands for it through the DlanManager singleton. The select
 * button starts a picker activity, and onActivityResult turns the returned content Uri into a file
 * path and prefixes it with TvProjectorActivity.mIP to form videoUrl, the one piece of state that
 * selection and play share. Play needs both a connection and an earlier selection. Pause, stop and
 * the volume buttons go straight to DlanManager without either check, and every action shows a
 * centered toast.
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

import com.selladex.assemble.image.ImageUtils;
import com.selladex.assemble.utils.LogUtil;
import com.selladex.assemble.utils.ToastUtil;
import com.melmerix.tools.tvprojector.R;
import com.melmerix.tools.tvprojector.dlan.DlanController;
import com.melmerix.tools.tvprojector.dlan.DlanManager;
import com.melmerix.tools.tvprojector.dlan.utils.Utils;
import com.melmerix.tools.tvprojector.ui.TvProjectorActivity;

public class LocalVideoFragment extends Fragment {
    private View fragmentView;
    private View ll_select;
    private ImageButton btn_select;
    private ImageButton btn_play;
    private ImageButton btn_pause;
    private ImageView iv_video;
    private ImageButton btn_stop;
    private ImageButton btn_decrease;
    private ImageButton btn_increase;
    /**
     * Stays null until a pick succeeds; each later pick overwrites it, and play refuses while it
     * is empty.
     */
    private String videoUrl;
    /**
     * Ties the picker launched in selectVideo to the result filter in onActivityResult.
     */
    private final int REQUEST_CODE_VIDEO_SELECT = 130;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once and caches the view, so a recreated fragment view reuses the same
        // widgets and initView never attaches listeners twice.
        if (null == fragmentView){
            fragmentView = inflater.inflate(R.layout.fragment_local_video, container, false);
            initView();
        }
        return fragmentView;
    }

    /**
     * Must run after fragmentView is inflated, since every lookup goes through it.
     */
    private void initView() {
        iv_video = fragmentView.findViewById(R.id.iv_image);
        btn_select = fragmentView.findViewById(R.id.btn_select);
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectVideo();
            }
        });
        btn_play = fragmentView.findViewById(R.id.btn_play);
        btn_pause = fragmentView.findViewById(R.id.btn_pause);
        btn_stop = fragmentView.findViewById(R.id.btn_stop);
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
    }

    /**
     * Sends the command even when no device is connected, unlike play.
     */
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
        // Ignores results for other request codes, cancelled picks and results with no intent.
        if (requestCode == REQUEST_CODE_VIDEO_SELECT && resultCode == Activity.RESULT_OK && null != data){
            Uri uri = data.getData();
            // The thumbnail is loaded from the content Uri itself, while the play URL uses this
            // resolved path.
            String path = Utils.getRealPathFromUri(getContext(), uri);
            showVideo(uri);
            LogUtil.d("video select : "+ path);
            ToastUtil.showCenter(path);
            // The prefix and the path are joined with no separator added.
            videoUrl = TvProjectorActivity.mIP + path;
        }
    }

    private void showVideo(Uri path) {
        ImageUtils.get().loadImage(getContext(), path, iv_video);
    }

    /**
     * The chosen item comes back asynchronously to onActivityResult under
     * REQUEST_CODE_VIDEO_SELECT.
     */
    private void selectVideo() {
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_CODE_VIDEO_SELECT);
    }

    private void stop() {
        ToastUtil.showCenter("停止");
        DlanManager.getInst().stop();
    }

    private void pause() {
        ToastUtil.showCenter("暂停");
        DlanManager.getInst().pause();
    }

    /**
     * The connection check comes first, so with no device the user gets that message even if no
     * video has been chosen yet.
     */
    private void play() {
        if(!DlanManager.getInst().isConnected()){
            ToastUtil.showCenter("还未连接设备");
            return;
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            ToastUtil.showCenter("播放");
            LogUtil.d("play:"+ videoUrl);
            // VIDEO_TYPE marks the URL as a video for the controller.
            DlanManager.getInst().play(videoUrl, DlanController.VIDEO_TYPE);
        }else {
            ToastUtil.showCenter("请先选择视频");
        }
    }
}
