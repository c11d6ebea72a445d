package com.dratetia.libries.clvideolist;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.impl.ShareCallbacks;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.libraries.clcommunity.event.FollowEvent;
import com.dratetia.libraries.clcommunity.utils.ContextHelper;
import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.libries.clvideolist.adapter.VideoAdapter;
import com.dratetia.libries.clvideolist.adapter.VideoProvider;
import com.dratetia.libries.clvideolist.helper.ProgressHelper;
import com.dratetia.libries.clvideolist.helper.ShareDialogHelper;
import com.dratetia.libries.clvideolist.helper.ValueListener;
import com.dratetia.libries.clvideolist.helper.VideoPlayHelper;
import com.dratetia.libries.clvideolist.helper.VideoShareHelper;
import com.dratetia.libries.clvideolist.helper.ResourceStatus;
import com.dratetia.libries.clvideolist.model.ShareConfigurationResult;
import com.dratetia.libries.clvideolist.model.VideoShareModel;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.libries.clvideolist.vm.ShareViewModel;
import com.dratetia.libries.clvideolist.vm.VideoListViewModel;
import com.dratetia.libries.clvideolist.vm.VideoListViewModelFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The short-video feed: one video a page, swiped up and down (written from its callers). It starts
 * with the videos the caller hands over ("videos", at "pos"), or asks for the feature's videos after
 * "tid"; the next page is asked for near the end of the list, from the caller's cursor "posData".
 * Subclasses add to the adapter, the loaded pages and the extra view over the list.
 */
public class VideoListActivity extends NoStatusBarActivity {

    public static final Launcher launcher = new Launcher();

    private String tid;
    private String from;
    private VideoListViewModel viewModel;
    private ShareViewModel shareViewModel;
    private VideoAdapter adapter;
    private RecyclerView recyclerView;
    private ViewGroup extraView;
    private ShareDialogHelper shareHelper;
    private Function1<Integer, Unit> onPositionChangedListener;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cl_video_activity_video_list);
        Intent intent = getIntent();
        String featureId = intent.getStringExtra("feature_id");
        String type = intent.getStringExtra("type");
        String posData = intent.getStringExtra("posData");
        tid = intent.getStringExtra("tid");
        from = intent.getStringExtra("from");
        ArrayList<VideoTopic> videos = intent.getParcelableArrayListExtra("videos");

        findViewById(R.id.video_back).setOnClickListener(v -> finish());
        extraView = findViewById(R.id.video_extra);
        recyclerView = findViewById(R.id.video_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // VideoProvider hands the share the adapter's tag and source as the share's pos and from.
        adapter = new VideoAdapter(this, posData, from);
        onAdapterCreated(adapter);
        recyclerView.setAdapter(adapter);
        ProgressHelper.attachSnapHelperWithListener(recyclerView, new PagerSnapHelper(), 1, new ValueListener() {
            @Override
            public void onSelected(int value) {
                onPageSelected(value);
            }

            @Override
            public void onRemoved(int value) {
            }
        });

        viewModel = new ViewModelProvider(this, new VideoListViewModelFactory(getApplication(), featureId, type))
                .get(VideoListViewModel.class);
        viewModel.setPos(posData);
        viewModel.getResult().observe(this, resource -> {
            if (resource == null || resource.getStatus() == ResourceStatus.LoadStatus.LOADING) {
                return;
            }
            loading = false;
            if (resource.getStatus() == ResourceStatus.LoadStatus.SUCCESS) {
                List<VideoTopic> data = resource.getData();
                if (data != null && !data.isEmpty()) {
                    boolean first = adapter.getDataCount() == 0;
                    adapter.appendItems(onDataLoaded(data));
                    if (first) {
                        recyclerView.post(() -> onPageSelected(0));
                    }
                }
            } else {
                Tips.showErrorToast(this, resource.getMessage());
            }
        });
        viewModel.getFollowUserResult().observe(this, result -> adapter.updateFollowResult(result));
        viewModel.getDeleteVideoResult().observe(this, result -> {
            if (result.isDeleted()) {
                adapter.removeTopic(result.getTid());
            } else {
                Tips.showErrorToast(this, result.getMessage());
            }
        });

        shareHelper = new ShareDialogHelper(this, ShareType.SHARE_TYPE_TOPIC);
        shareViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(ShareViewModel.class);
        viewModel.getDoShare().observe(this, model -> shareViewModel.updateShare(model));
        shareViewModel.getShareConfiguration().observe(this, this::showShare);

        EventBus.getDefault().register(this);
        if (videos != null && !videos.isEmpty()) {
            adapter.setItems(onDataLoaded(videos));
            int position = intent.getIntExtra("pos", 0);
            recyclerView.scrollToPosition(position);
            recyclerView.post(() -> onPageSelected(position));
        } else {
            loading = true;
            viewModel.load(tid, from);
        }
    }

    /** Plays the page that the list settled on and asks for the next page two videos before the end. */
    private void onPageSelected(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder instanceof VideoProvider.VideoHolder) {
            VideoPlayHelper.INSTANCE.playVideo((VideoProvider.VideoHolder) holder, adapter);
        }
        if (onPositionChangedListener != null) {
            onPositionChangedListener.invoke(position);
        }
        if (!loading && position >= adapter.getDataCount() - 2) {
            loading = true;
            viewModel.next(tid, from);
        }
    }

    private void showShare(ShareConfigurationResult result) {
        VideoShareModel model = result.getVideoShareModel();
        final VideoTopic topic = model.getVideoTopic();
        boolean onlyShare = Boolean.TRUE.equals(model.getOnlyShare());
        shareHelper.setModelProvider(new VideoShareHelper(topic, result.getShareConfigurationModel(), this,
                model.getPos(), model.getFrom(), onlyShare));
        shareHelper.setShareListener(new ShareCallback() {
            @Override
            public void onDelete(ShareTarget type) {
                viewModel.deleteVideo(topic.tid);
            }
        });
        // 举报 has no share action: the sheet hands it to the reasons dialog, as the topic's sheet does.
        shareHelper.setShareInterceptor((context, type, shareType) -> {
            if (type == ShareTarget.TYPE_REPORT) {
                new ContextHelper(this).showReportDialog(topic.tid, null, null, -1);
            }
            return type == ShareTarget.TYPE_REPORT;
        });
        shareHelper.show();
    }

    /** Called once with the list's adapter, before the first videos are set. */
    protected void onAdapterCreated(VideoAdapter adapter) {
    }

    /** Each loaded page passes through here before it is added to the list. */
    protected List<Object> onDataLoaded(List<?> data) {
        return new ArrayList<Object>(data);
    }

    protected final void setOnPositionChangedListener(Function1<Integer, Unit> listener) {
        this.onPositionChangedListener = listener;
    }

    /** The view over the list that subclasses fill (hidden until they show it). */
    protected final ViewGroup getExtraView() {
        return extraView;
    }

    @Subscribe
    public void onEvent(FollowEvent event) {
        adapter.updateFollowState(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** A share listener that also takes the share menu's delete, once confirmed. */
    public interface ShareCallback extends ShareCallbacks.ShareListener {
        void onDelete(ShareTarget type);
    }

    public static final class Launcher {
        private Launcher() {
        }

        public final void launch(Context context, String featureId, String tid, int position, ArrayList<VideoTopic> videos,
                                 String posData, String type, String from, String reportKey, boolean flag) {
            Intent intent = new Intent(context, VideoListActivity.class);
            intent.putExtra("feature_id", featureId);
            intent.putExtra("tid", tid);
            intent.putExtra("pos", position);
            if (videos != null) {
                intent.putParcelableArrayListExtra("videos", videos);
            }
            intent.putExtra("posData", posData);
            intent.putExtra("type", type);
            intent.putExtra("from", from);
            intent.putExtra("reportKey", reportKey);
            context.startActivity(intent);
        }

        /** Bits of mask mark omitted arguments: 256 is reportKey (empty), 512 the flag (false; no caller sets it). */
        public static void launchWithDefaults(Launcher launcher, Context context, String featureId, String tid, int position,
                                          ArrayList videos, String posData, String type, String from, String reportKey,
                                          boolean flag, int mask, Object marker) {
            launcher.launch(context, featureId, tid, position, videos, posData, type, from,
                    (mask & 256) != 0 ? "" : reportKey, (mask & 512) == 0 && flag);
        }

        public static void startWithDefaults(Launcher launcher, Context context, String featureId, String tid, int position,
                                         ArrayList videos, String posData, String type, String from, String reportKey,
                                         boolean flag, int mask, Object marker) {
            launchWithDefaults(launcher, context, featureId, tid, position, videos, posData, type, from, reportKey, flag, mask, marker);
        }
    }

    /** Opens the feed at one video (the "shortvideo/play" link). */
    public static void start(Context context, String featureId, String tid, String pos, String featureType, String from,
                             String reportKey) {
        launcher.launch(context, featureId, tid, 0, null, pos, featureType, from, reportKey, false);
    }
}
