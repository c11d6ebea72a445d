package com.dratetia.libraries.clcommunity.ui.feature.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.dratetia.libraries.clcommunity.base.PageViewModel;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.model.TopicPage;
import com.dratetia.libraries.clcommunity.model.feature.FeatureForumList;
import com.dratetia.libraries.clcommunity.ui.feature.detail.FeatureLoader;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * The forum's common (recommended) list: the first page when the list opens, a fresh page on a pull
 * to refresh (its items go on top, with their count), and the next pages from the last cursor. The
 * videos among the items are kept in feed order for the video feed that a video row opens.
 */
public final class ForumCommonViewModel extends PageViewModel<List<Object>> {
    private static final int FIRST = 0;
    private static final int REFRESH = 1;
    private static final int MORE = 2;

    private final FeatureLoader loader = new FeatureLoader();
    private final MutableLiveData<TopicPage<Object>> topicData = new MutableLiveData<>();
    private final MutableLiveData<ViewState> stateData = new MutableLiveData<>();
    private final MutableLiveData<List<Object>> videoList = new MutableLiveData<>();
    private final MutableLiveData<Integer> totalCount = new MutableLiveData<>();
    private final List<VideoTopic> videoTopics = new ArrayList<>();
    private String currentPos;

    public LiveData<TopicPage<Object>> getTopicData() {
        return topicData;
    }

    public LiveData<ViewState> getStateData() {
        return stateData;
    }

    public LiveData<List<Object>> getVideoList() {
        return videoList;
    }

    public LiveData<Integer> getTotalCount() {
        return totalCount;
    }

    public List<VideoTopic> getVideoTopics() {
        return videoTopics;
    }

    /** The video cursor of the last page, from which the video feed asks for more. */
    public String getCurrentPos() {
        return currentPos;
    }

    public void triggerRefresh() {
        load(null, FIRST);
    }

    @Override
    public void refresh() {
        load(null, REFRESH);
    }

    @Override
    public void loadMore() {
        load(getPos(), MORE);
    }

    private void load(String pos, final int kind) {
        final LiveData<Result<FeatureForumList>> source = loader.load(pos);
        source.observeForever(new Observer<Result<FeatureForumList>>() {
            @Override
            public void onChanged(Result<FeatureForumList> result) {
                source.removeObserver(this);
                onLoaded(result, kind);
            }
        });
    }

    private void onLoaded(Result<FeatureForumList> result, int kind) {
        TopicPage<Object> page = result.getValue() == null ? null : result.getValue().getData();
        if (page == null || page.getList() == null) {
            ViewState state = page == null ? result.getState() : ViewState.Empty.INSTANCE;
            if (kind == MORE) {
                get_loadMoreState().setValue(state);
            } else if (kind == REFRESH) {
                stateData.setValue(state);
            } else {
                get_state().setValue(state);
            }
            return;
        }
        List<VideoTopic> videos = page.getAllVideo() == null ? new ArrayList<>() : page.getAllVideo();
        topicData.setValue(page);
        currentPos = page.getVideoPos();
        if (kind == REFRESH) {
            videoTopics.addAll(0, videos);
            stateData.setValue(ViewState.Ready.INSTANCE);
            videoList.setValue(page.getList());
            totalCount.setValue(page.getList().size());
            return;
        }
        setPos(page.getPos());
        if (kind == MORE) {
            videoTopics.addAll(videos);
            get_nextData().setValue(page.getList());
        } else {
            videoTopics.clear();
            videoTopics.addAll(videos);
            get_data().setValue(page.getList());
        }
    }
}
