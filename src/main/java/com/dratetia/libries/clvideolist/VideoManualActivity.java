package com.dratetia.libries.clvideolist;

import kotlin.Unit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libries.clvideolist.adapter.VideoManualAdapter;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.libries.clvideolist.vm.VideoManualViewModel;

import java.util.ArrayList;

/**
 * A car series' video manual ("series/video/open?id=" links; written from its caller): the
 * series' videos in groups, one row each; a video opens the video feed at it, with its group.
 */
public class VideoManualActivity extends NoStatusBarActivity {

    public static void start(Context context, String seriesId, String from) {
        Intent intent = new Intent(context, VideoManualActivity.class);
        intent.putExtra("series_id", seriesId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_video_activity_manual);
        final String from = getIntent().getStringExtra("from");
        ClToolbar toolbar = findViewById(R.id.navigationBar);
        toolbar.setTitle("视频手册");
        toolbar.setNavigationOnClickListener(v -> finish());

        adapter = new VideoManualAdapter((group, position, reportKey, topic) -> {
            openVideo(groupVideos(group), position, reportKey, topic, from);
            return Unit.INSTANCE;
        });
        RecyclerView list = findViewById(R.id.manual_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        VideoManualViewModel viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory())
                .get(VideoManualViewModel.class);
        viewModel.getManual().observe(this, manual -> {
            if (manual == null || manual.getTopic() == null || manual.getTopic().isEmpty()) {
                Tips.show(this, "暂无视频");
            } else {
                adapter.setItems(manual.getTopic());
            }
        });
        viewModel.loadManual(getIntent().getStringExtra("series_id"), from);
    }

    private VideoManualAdapter adapter;

    private ArrayList<VideoTopic> groupVideos(int group) {
        return new ArrayList<>(adapter.getManuals().get(group).getList());
    }

    private void openVideo(ArrayList<VideoTopic> videos, int position, String reportKey, VideoTopic topic, String from) {
        VideoListActivity.launcher.launch(this, topic.getFeature_id(), topic.tid, position, videos, null, null, from,
                reportKey == null ? "" : reportKey, false);
    }
}
