package com.branonex.libries.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branonex.libries.send.R;
import com.branonex.libries.topic.LocalVideoActivity;
import com.branonex.libries.topic.adapter.VideoGalleryAdapter;
import com.branonex.libries.topic.event.FinishEvent;
import com.branonex.libries.topic.util.VideoDividerGridItemDecoration;

import org.greenrobot.eventbus.EventBus;

/**
 * The recorder's album page: the device's videos in a 4-column grid; a picked video goes to the
 * send box (VideoGalleryAdapter's sticky LocalVideoEvent) and the recorder closes.
 */
public class PhotoFragment extends Fragment {

    public static PhotoFragment newInstance(String jsonObject) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("jsonObject", jsonObject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cs_video_choose_layout, container, false);
        // The recorder's close and tab bar heads this page, so the list page's own toolbar stays out.
        view.findViewById(R.id.cs_navigationBar).setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.cs_video_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new VideoDividerGridItemDecoration());
        VideoGalleryAdapter adapter = new VideoGalleryAdapter(getContext());
        adapter.setVideos(LocalVideoActivity.loadLocalVideos(requireContext()));
        adapter.setListener(() -> EventBus.getDefault().post(new FinishEvent()));
        recyclerView.setAdapter(adapter);
        return view;
    }
}
