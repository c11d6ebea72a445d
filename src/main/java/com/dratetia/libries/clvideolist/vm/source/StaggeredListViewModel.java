/*
 * Exposes paged lists of video topics for one feature through two streams, result and refresh,
 * each fed by its own trigger holding an (after, before) pair. Each trigger is switchMapped to
 * VideoSourceViewModel.fetchFeatureVideoPage, which also takes the shared pos cursor, and the page
 * Resource is then mapped to Resource<List<VideoTopic>>. On success the mapping stores the page's
 * pos, keeps the latest non-null FeatureInfo in _info, and stamps feature_id and show_user on each
 * topic. load and refresh set a trigger and then clear pos, and next re-emits the current data
 * pair.
 */
package com.dratetia.libries.clvideolist.vm.source;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.helper.ResourceStatus;
import com.dratetia.libries.clvideolist.model.FeatureInfo;
import com.dratetia.libries.clvideolist.model.PageVideo;
import com.dratetia.libries.clvideolist.model.VideoTopic;

import java.util.Collection;
import java.util.List;

public final class StaggeredListViewModel extends ViewModel {
    /**
     * Owned by this ViewModel and shared by both pipelines for every fetch.
     */
    private final VideoSourceViewModel source = new VideoSourceViewModel();
    /**
     * 请求数据的触发器
     */
    private final MutableLiveData<Pair<String, String>> dataTrigger = new MutableLiveData<>();

    /**
     * Kept separate from dataTrigger so that refresh fetches reach the refresh stream and never
     * the result stream.
     */
    private final MutableLiveData<Pair<String, String>> refreshTrigger = new MutableLiveData<>();


    /**
     * No sources are added to it. It is set directly from the success branches and only when a
     * page carries info, so it keeps the last info seen across pages.
     */
    private final MediatorLiveData<FeatureInfo> _info = new MediatorLiveData<>();

    /**
     * 翻页信息
     */
    private String pos;

    public final String getPos() {
        return pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }

    /**
     * @param feature_id 专题id
     * @param category   主题id
     */
    public StaggeredListViewModel(final String feature_id, final String category) {
        super();
        Intrinsics.checkNotNullParameter(feature_id, "feature_id");
        // Switching on dataTrigger means only the fetch started by the latest pair feeds result.
        // category may be null when built through the one-argument constructor.
        result = Transformations.map(
                Transformations.switchMap(dataTrigger, new Function() {
                            @Override
                            public Object apply(Object input) {
                                return fetchPage((Pair) input);
                            }

                            public final LiveData<Resource<PageVideo>> fetchPage(final Pair<String, String> pair) {
                                return source.fetchFeatureVideoPage(pos,
                                        feature_id,
                                        category,
                                        pair.getFirst(),
                                        pair.getSecond());
                            }
                        }
                ), new Function() {
                    @Override
                    public Object apply(Object input) {
                        return toTopics((Resource) input);
                    }

                    // Example: a SUCCESS page with pos "p2", info notShowUser "1" and two topics
                    // sets pos to "p2", updates _info, and gives both topics this feature_id and
                    // show_user false. A null or empty list skips the loop and is returned as
                    // success as is.
                    public final Resource<List<VideoTopic>> toTopics(Resource<PageVideo> resource) {
                        Resource topics;
                        if (resource.getStatus() == ResourceStatus.LoadStatus.SUCCESS) {
                            StaggeredListViewModel.this.setPos(resource.getData() != null ? resource.getData().getPos() : null);
                            PageVideo page = resource.getData();
                            List<VideoTopic> list = null;
                            if (page != null) {
                                FeatureInfo info = page.getInfo();
                                if (info != null) StaggeredListViewModel.this._info.setValue(info);
                                list = page.getData();
                            }
                            if (list != null && !((Collection) list).isEmpty()) {
                                for (VideoTopic topic : list) {
                                    topic.setFeature_id(feature_id);
                                    FeatureInfo value = _info.getValue();
                                    // areEqual accepts null, so with no info stored yet, show_user
                                    // is true. It is false only when notShowUser is exactly "1".
                                    topic.setShow_user(!Intrinsics.areEqual(value != null ? value.getNotShowUser() : null, "1"));
                                }
                            }
                            topics = Resource.Companion.success(list);
                        } else if (resource.getStatus() == ResourceStatus.LoadStatus.LOADING) {
                            topics = Resource.Companion.loading();
                        } else {
                            topics = Resource.Companion.failure(resource.getMessage());
                        }
                        return topics;
                    }
                }
        );
        // Mirrors the result pipeline but is driven by refreshTrigger. Both pipelines write the
        // same pos and _info.
        refresh = Transformations.map(
                Transformations.switchMap(refreshTrigger, new Function() {
                    @Override
                    public Object apply(Object input) {
                        return fetchPage((Pair) input);
                    }

                    public final LiveData<Resource<PageVideo>> fetchPage(final Pair<String, String> pair) {
                        return source.fetchFeatureVideoPage(pos,
                                feature_id,
                                category,
                                pair.getFirst(),
                                pair.getSecond());
                    }

                }), new Function() {
                    @Override
                    public Object apply(Object input) {
                        return toTopics((Resource) input);
                    }

                    public final Resource<List<VideoTopic>> toTopics(Resource<PageVideo> resource) {
                        Resource topics;
                        if (resource.getStatus() == ResourceStatus.LoadStatus.SUCCESS) {
                            // A successful refresh also moves pos, so a later next continues from
                            // the refreshed page.
                            StaggeredListViewModel.this.setPos(resource.getData() != null ? resource.getData().getPos() : null);
                            PageVideo page = resource.getData();
                            List<VideoTopic> list = null;
                            if (page != null) {
                                FeatureInfo info = page.getInfo();
                                if (info != null) StaggeredListViewModel.this._info.setValue(info);
                                list = page.getData();
                            }
                            if (list != null && !((Collection) list).isEmpty()) {
                                for (VideoTopic topic : list) {
                                    topic.setFeature_id(feature_id);
                                    FeatureInfo value = _info.getValue();
                                    topic.setShow_user(!Intrinsics.areEqual(value != null ? value.getNotShowUser() : null, "1"));
                                }
                            }
                            topics = Resource.Companion.success(list);
                        } else if (resource.getStatus() == ResourceStatus.LoadStatus.LOADING) {
                            topics = Resource.Companion.loading();
                        } else {
                            topics = Resource.Companion.failure(resource.getMessage());
                        }
                        return topics;
                    }
                }
        );
    }


    public StaggeredListViewModel(final String feature_id) {
        // Passes a null category through to the main constructor.
        this(feature_id, null);
        Intrinsics.checkNotNullParameter(feature_id, "feature_id");
    }

    /**
     * Assigned once in the constructor, and the same LiveData instance is returned on every call.
     */
    private final LiveData<Resource<List<VideoTopic>>> result;

    public final LiveData<Resource<List<VideoTopic>>> getResult() {
        return result;
    }

    private final LiveData<Resource<List<VideoTopic>>> refresh;

    public final LiveData<Resource<List<VideoTopic>>> getRefresh() {
        return refresh;
    }

    public final LiveData<FeatureInfo> getInfo() {
        return _info;
    }

    /**
     * after and before go unchanged to fetchFeatureVideoPage as its last two arguments, and next
     * reuses this same pair.
     */
    public final void load(String after, String before) {
        dataTrigger.setValue(new Pair<>(after, before));
        pos = null;
    }

    /**
     * Only observers of getRefresh receive this fetch.
     */
    public final void refresh(String after, String before) {
        refreshTrigger.setValue(new Pair<>(after, before));
        pos = null;
    }

    /**
     * Drives only the result stream, because it re-emits dataTrigger and never refreshTrigger.
     */
    public final void next() {
        // Re-emit the current parameters so the next page is fetched with the stored pos.
        dataTrigger.setValue(dataTrigger.getValue());
    }
}
