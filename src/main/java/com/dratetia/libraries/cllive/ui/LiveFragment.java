package com.dratetia.libraries.cllive.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.cllive.R;
import com.dratetia.libraries.cllive.event.LiveEvent;
import com.dratetia.libraries.cllive.holder.IntHolder;
import com.dratetia.libraries.cllive.model.ChatMessage;
import com.dratetia.libraries.cllive.model.LiveResponse;
import com.dratetia.libraries.cllive.model.LiveVoteModel;
import com.dratetia.libraries.cllive.ui.adapter.LiveAdapter;
import com.dratetia.libraries.cllive.utils.LiveUtils;
import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clmedia.video.ClVideoPlayerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 直播内容：the room's posts (votes, pictures, videos), newest first. Every 10 s it asks for the
 * posts after the newest one shown, puts them on top and tells the screen how many came
 * (IntHolder); a vote that changed comes back through the adapter's callback and replaces its row.
 */
public final class LiveFragment extends Fragment implements LiveAdapter.EventCallback {

    public static final Companion Companion = new Companion();
    private static final long POLL_INTERVAL = 10 * 1000;

    private String roomId;
    private RecyclerView recyclerView;
    private ClVideoPlayerView videoView;
    private LiveAdapter adapter;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            loadNewer();
            recyclerView.postDelayed(this, POLL_INTERVAL);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_live, container, false);
        roomId = getArguments() != null ? getArguments().getString("room_id", "") : "";
        recyclerView = view.findViewById(R.id.recyclerLive);
        videoView = new ClVideoPlayerView(requireContext());
        adapter = new LiveAdapter(this, videoView, roomId, requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        loadHistory();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        recyclerView.postDelayed(pollTask, POLL_INTERVAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        recyclerView.removeCallbacks(pollTask);
    }

    /** Shows the newest post and clears the count of new ones. */
    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
        EventBus.getDefault().post(new IntHolder(0));
    }

    private void loadHistory() {
        LiveUtils.getLiveService().getHistory(roomId, null).enqueue(new PageCallback() {
            @Override
            void onPage(List<Object> items) {
                MultiTypeList list = new MultiTypeList();
                list.addAll(items);
                adapter.replaceItems(list);
            }
        });
    }

    private void loadNewer() {
        String newest = adapter.getItemCount() > 0 && adapter.getItem(0) instanceof ChatMessage
                ? ((ChatMessage) adapter.getItem(0)).getId() : null;
        LiveUtils.getLiveService().getLastIds(newest, roomId).enqueue(new PageCallback() {
            @Override
            void onPage(List<Object> items) {
                MultiTypeList list = new MultiTypeList();
                list.addAll(items);
                adapter.insertItems(list, 0);
                EventBus.getDefault().post(new IntHolder(items.size()));
            }
        });
    }

    @Override
    public void onEvent(Object any) {
        if (any instanceof LiveEvent.Text) {
            Tips.show(getContext(), ((LiveEvent.Text) any).getText());
        } else if (any instanceof LiveVoteModel) {
            adapter.replaceItem(any);
        }
    }

    /** A page of posts, handed on when the answer holds any; failures wait for the next poll. */
    private abstract class PageCallback implements Callback<LiveResponse> {
        abstract void onPage(List<Object> items);

        @Override
        public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
            LiveResponse body = response.body();
            if (!isAdded() || body == null || body.getCode() != 1 || body.getData() == null) {
                return;
            }
            List<Object> items = body.getData().getData();
            if (items != null && !items.isEmpty()) {
                onPage(items);
            }
        }

        @Override
        public void onFailure(Call<LiveResponse> call, Throwable t) {
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public LiveFragment newInstance(String roomId) {
            LiveFragment fragment = new LiveFragment();
            Bundle args = new Bundle();
            args.putString("room_id", roomId);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
