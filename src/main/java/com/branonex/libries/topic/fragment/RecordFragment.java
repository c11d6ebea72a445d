package com.branonex.libries.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clui.tips.Tips;
import com.branonex.libries.send.R;
import com.branonex.libries.send.util.CacheDirUtils;
import com.branonex.libries.topic.PreviewActivity;
import com.branonex.libries.topic.widget.CircleButtonView;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

/**
 * The recorder's camera page: holding the round button records (5 s to 60 s); the take opens in
 * PreviewActivity, which hands it to the send box.
 */
public class RecordFragment extends Fragment {

    private static final int MIN_DURATION = 5 * 1000;
    private static final int MAX_DURATION = 60 * 1000;

    private TXCloudVideoView cameraView;
    private CircleButtonView recordButton;

    public static RecordFragment newInstance(String jsonObject) {
        RecordFragment fragment = new RecordFragment();
        Bundle args = new Bundle();
        args.putString("jsonObject", jsonObject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cs_fragment_record, container, false);
        cameraView = view.findViewById(R.id.cs_record_camera);
        recordButton = view.findViewById(R.id.cs_record_button);
        recordButton.setMinDuration(MIN_DURATION);
        recordButton.setMaxDuration(MAX_DURATION);
        recordButton.setOnLongClickListenerCu(new CircleButtonView.LongPressListener() {
            @Override
            public void onLongPressStart() {
                startRecord();
            }

            @Override
            public void onShortPress(int shortPressValue) {
                Tips.show(getContext(), "长按录制视频");
            }

            @Override
            public void onLongPressEnd() {
                recorder().stopRecord();
            }
        });
        return view;
    }

    private TXUGCRecord recorder() {
        return TXUGCRecord.getInstance(requireContext().getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        TXRecordCommon.TXUGCSimpleConfig config = new TXRecordCommon.TXUGCSimpleConfig();
        config.videoQuality = 2;
        config.isFront = false;
        config.minDuration = MIN_DURATION;
        config.maxDuration = MAX_DURATION;
        config.touchFocus = true;
        recorder().startCameraSimplePreview(config, cameraView);
    }

    private void startRecord() {
        String videoPath = CacheDirUtils.getVideoOutputPath(requireContext());
        recorder().setVideoRecordListener(new TXRecordCommon.ITXVideoRecordListener() {
            @Override
            public void onRecordProgress(long milliSecond) {
                recordButton.setProgress(milliSecond);
            }

            @Override
            public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
                if (getContext() == null) {
                    return;
                }
                if (result.retCode < 0) {
                    Tips.show(getContext(), "视频录制失败");
                } else {
                    PreviewActivity.Companion.start(getContext(), result.videoPath, false,
                            getArguments() != null ? getArguments().getString("jsonObject") : null);
                }
            }
        });
        if (recorder().startRecord(videoPath, null) != 0) {
            Tips.show(getContext(), "无法打开相机录制");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        recorder().stopCameraPreview();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recorder().setVideoRecordListener(null);
        recorder().release();
    }
}
