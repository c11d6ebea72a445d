/*
 * Exposes a tag's topic list and the pages that follow it to the UI as LiveData, fed by an
 * InformationViewModel repository. loadTopics must run first: it clears the list and cursor,
 * subscribes topicObserver, and requests the tag. topicObserver accepts the first non-empty page,
 * stores its cursor in pos and publishes the accumulated items. loadFeature then requests the next
 * page from pos, and featureObserver posts each page to featureItems and moves pos forward. The
 * refresh flag decides whether pages go out as raw topic models or as feature cards built by
 * convertTopics.
 */
package com.dratetia.libraries.clcommunity.ui.information.vm;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clcommunity.model.tag.TagTopicList;
import com.dratetia.libraries.clcommunity.model.feature.FeatureCard;
import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.information.viewmodel.InformationViewModel;
import com.dratetia.libraries.clcommunity.ui.information.adapter.FeatureMapper;
import cn.branonex.violationqueryverycool.model.dratetia.TopicVideo;
import com.branonex.libries.topic.api.Resource;
import com.branonex.libries.topic.model.Pubish;

import java.util.ArrayList;
import java.util.List;

public final class AlbumViewModel extends AndroidViewModel {

    private final InformationViewModel repository;
    private MediatorLiveData<List<Object>> topicItems;
    private MutableLiveData<Pubish> pubish;
    private MediatorLiveData<List<Object>> featureItems;
    private LiveData<FeatureCard> tagInfo;
    /**
     * When true, pages are emitted as the raw topic models. When false, they go through
     * convertTopics. It starts true until loadTopics sets it.
     */
    private boolean refresh;
    /**
     * Paging cursor from the last accepted page. Null means no first page has been accepted yet,
     * and both observers check this.
     */
    private String pos;
    /**
     * The backing list for topicItems, which receives this same instance on every emission. Only
     * loadTopics clears it.
     */
    private final List<Object> items;
    private final FeatureMapper itemBuilder;

    public AlbumViewModel(@NonNull Application application) {
        super(application);
        repository = new InformationViewModel();
        topicItems = new MediatorLiveData<>();
        pubish = new MutableLiveData<>();
        featureItems = new MediatorLiveData<>();
        // Maps the tag detail to its tagInfo and yields null when the detail itself is null.
        tagInfo = Transformations.map(repository.getTagDetail(), new Function<TagTopicList, FeatureCard>() {
            @Override
            public FeatureCard apply(TagTopicList it) {
                return (it != null ? it.tagInfo : null);
            }
        });

        refresh = true;
        items = new ArrayList<>();
        itemBuilder = new FeatureMapper();
    }

    private final Observer<TagTopicList> topicObserver = new Observer<TagTopicList>() {
        @Override
        public void onChanged(@Nullable TagTopicList it) {
            handleTopics(it);
        }

        private void handleTopics(TagTopicList it) {
            if (it == null) return;
            // Accepts a page only while pos is null. Once the first page is taken, later
            // tag-detail updates are ignored here until loadTopics resets pos.
            boolean needNext = (pos == null && (it.topic != null && !it.topic.isEmpty()));
            it = (needNext ? it : null);
            if (it != null) {
                pos = it.pos;
                pubish.setValue(it.tagInfo.pubish);
                if (refresh) {
                    // Pages are appended, not replaced, so items keeps growing until the next
                    // loadTopics.
                    items.addAll(it.topic);
                } else {
                    items.addAll(convertTopics(it.topic));
                }
                topicItems.setValue(items);
            }
        }
    };

    private final Observer<TagTopicList> featureObserver = new Observer<TagTopicList>() {
        @Override
        public void onChanged(@Nullable TagTopicList it) {
            // Drops every page until topicObserver has set a cursor.
            if (pos != null) {
                handleFeature(it);
            }
        }

        private void handleFeature(TagTopicList it) {
            MediatorLiveData<List<Object>> mediatorLiveData = featureItems;
            List value = null;
            if (it != null) {
                boolean needNext = (it.topic != null && !it.topic.isEmpty());
                // An empty or missing topic list leaves the cursor unchanged and falls through
                // with a null value.
                it = (needNext ? it : null);

                if (it != null) {
                    pos = it.pos;
                    value = ((refresh) ? it.topic : AlbumViewModel.this.convertTopics(it.topic));
                }
            }

            // Posts null rather than an empty list when there is no page, so observers of
            // featureItems must handle null.
            mediatorLiveData.setValue(value);
        }
    };

    private List<Object> convertTopics(List<MainTopicModel> topics) {
        List<Object> items = new ArrayList<>();

        List<String> imgs;
        List<TopicVideo> video;
        for (MainTopicModel topic : topics) {
            video = topic.video;
            // True only for a non-null, non-empty video list. Such topics always become video
            // features, whatever their images.
            if (video != null && (video.isEmpty() ? null : video) != null) {
                items.add(itemBuilder.toVideoFeature(topic));
            } else {
                imgs = topic.imgs;
                if (imgs != null && (imgs.isEmpty() ? null : imgs) != null) {
                    // For a topic with no video: three images give an image feature, one image
                    // gives toVideoFeature, and none gives a text feature.
                    if (imgs.size() >= 2) {
                        items.add(itemBuilder.toImageFeature(topic));
                    } else {
                        items.add(itemBuilder.toVideoFeature(topic));
                    }
                } else {
                    items.add(itemBuilder.toTextFeature(topic));
                }
            }
        }
        return items;
    }

    public final void loadTopics(@NonNull String mTagId, boolean isRefresh) {
        // Subscribes before the request is sent, so the response is observed.
        topicItems.addSource(repository.getTagDetail(), topicObserver);
        items.clear();
        // Clearing pos lets topicObserver accept the next first page.
        pos = null;
        refresh = isRefresh;
        repository.loadTag(mTagId);
    }

    public final void loadFeature(@NonNull String mFeatureId) {
        topicItems.removeSource(repository.getFeatureDetail());
        featureItems.addSource(repository.getLatestDetail(), featureObserver);
        // Uses pos as the paging cursor. It is still null if no first page has been accepted.
        repository.loadFeature(mFeatureId, pos);
    }

    public final LiveData<Resource> getTopicResult() {
        return repository.getTagTopics();
    }

    public final LiveData<Resource> getFeatureResult() {
        return repository.getFeatureTopics();
    }

    public LiveData<List<Object>> getTopicItems() {
        return topicItems;
    }

    public LiveData<List<Object>> getFeatureItems() {
        return featureItems;
    }

    public LiveData<FeatureCard> getTagInfo() {
        return tagInfo;
    }

    public MutableLiveData<Pubish> getPubish() {
        return pubish;
    }
}
