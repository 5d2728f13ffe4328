/*
 * Lets the user pick a photo from the media store, preview it, and cast it through the DlanManager
 * singleton. selectImage starts the picker; onActivityResult previews the returned URI and stores
 * imageUrl as TvProjectorActivity.mIP followed by the resolved file path. play then sends that URL
 * as an image once a device is connected, and stop forwards to the manager. There are no pause or
 * volume controls on this page.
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

public class LocalImageFragment extends Fragment {

    private ImageView iv_image;
    private ImageButton btn_play;
    private ImageButton btn_stop;
    /**
     * Matched in onActivityResult; a result with any other request code is ignored.
     */
    private final int REQUEST_CODE_IMAGE_SELECT = 129;
    /**
     * Null until a successful pick, so play shows the select prompt first; a cancelled later pick
     * keeps the previous value.
     */
    private String imageUrl;
    private ImageButton btn_select;

    private View fragmentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_local_image, container, false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
        iv_image = fragmentView.findViewById(R.id.iv_image);
        btn_select = fragmentView.findViewById(R.id.btn_select);
        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        btn_play = fragmentView.findViewById(R.id.btn_play);
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        btn_stop = fragmentView.findViewById(R.id.btn_stop);
        btn_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_IMAGE_SELECT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    String imagePath = Utils.getRealPathFromUri(getContext(), uri);
                    // The preview loads straight from the content URI, while the cast URL uses the
                    // resolved path, so the two come from different sources.
                    showImage(uri);
                    LogUtil.d("image select : " + imagePath);
                    ToastUtil.showCenter(imagePath);
                    // Direct concatenation with no separator added, as in the audio page: a prefix
                    // P and the path /storage/x.jpg give P/storage/x.jpg.
                    imageUrl = TvProjectorActivity.mIP + imagePath;
                }
                break;
        }
    }

    private void showImage(Uri uri) {
        ImageUtils.get().loadImage(getContext(), uri, iv_image);
    }


    private void selectImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_CODE_IMAGE_SELECT);
    }

    private void play() {
        if (!DlanManager.getInst().isConnected()) {
            ToastUtil.showCenter("还未连接设备");
            return;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            // The URL is toasted and logged only after the play request is sent, and only when it
            // is non-empty.
            DlanManager.getInst().play(imageUrl, DlanController.IMAGE_TYPE);
            ToastUtil.showCenter(imageUrl);
            LogUtil.d("play: " + imageUrl);
        } else {
            ToastUtil.showCenter("请先选择图片");
        }
    }

    private void stop() {
        // Stop is sent without the connection check that play performs.
        DlanManager.getInst().stop();
    }

}
