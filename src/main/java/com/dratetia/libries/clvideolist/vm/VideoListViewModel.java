/*
 * Drives a paged video list and the actions on its items. Each public action only sets a trigger
 * LiveData; the constructor wires each trigger through switchMap to a VideoSourceViewModel call
 * and maps the results into the exposed LiveData. The two page pipelines share the pos cursor: a
 * fetch reads it when its trigger fires and a successful response overwrites it, so each call
 * should follow the previous response to page forward. Follow and unfollow results merge into one
 * mediator, while praise calls go straight to the source and expose no result.
 */
package com.dratetia.libries.clvideolist.vm;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libries.clvideolist.helper.Resource;
import com.dratetia.libries.clvideolist.helper.ResourceStatus;
import com.dratetia.libries.clvideolist.model.DeleteVideoResult;
import com.dratetia.libries.clvideolist.model.FeatureInfo;
import com.dratetia.libries.clvideolist.model.FollowUserResult;
import com.dratetia.libries.clvideolist.model.PageVideo;
import com.dratetia.libries.clvideolist.model.VideoShareModel;
import com.dratetia.libries.clvideolist.model.VideoTopic;
import com.dratetia.libries.clvideolist.vm.source.VideoSourceViewModel;

import java.util.List;

public final class VideoListViewModel extends ViewModel {

    private final VideoSourceViewModel source = new VideoSourceViewModel();
    /**
     * Carries the (first, second) request parameters for the main page pipeline; load and next
     * both write here.
     */
    private final MutableLiveData<Pair<String, String>> dataTrigger = new MutableLiveData<>();
    /**
     * Paging cursor sent with each fetch; it is set from the page's pos on every successful
     * response, or to null if the response had no page.
     */
    private String pos;
    private final LiveData<Resource<List<VideoTopic>>> result;
    private final MutableLiveData<Pair<String, String>> refreshTrigger = new MutableLiveData<>();
    /**
     * Built like result but driven by refreshTrigger, so its responses also move pos and update
     * info.
     */
    private final LiveData<Resource<List<VideoTopic>>> refresh;
    /**
     * Both page pipelines set this on success whenever the page carries a FeatureInfo; a page
     * without one leaves the previous value.
     */
    private final MediatorLiveData<FeatureInfo> _info = new MediatorLiveData<>();
    private final MutableLiveData<String> followUserTrigger = new MutableLiveData<>();
    private final MutableLiveData<String> unfollowUserTrigger = new MutableLiveData<>();
    /**
     * Merges the follow and unfollow pipelines; whichever responds last sets the value.
     */
    private final MediatorLiveData<FollowUserResult> _followUserResult = new MediatorLiveData<>();
    private final LiveData<DeleteVideoResult> deleteVideoResult;
    private final MutableLiveData<String> deleteVideoTrigger = new MutableLiveData<>();
    private final MutableLiveData<VideoShareModel> _doShare = new MutableLiveData<>();

    public final String getPos() {
        return pos;
    }

    public final void setPos(String pos) {
        this.pos = pos;
    }

    public final LiveData<Resource<List<VideoTopic>>> getResult() {
        return result;
    }

    public final LiveData<Resource<List<VideoTopic>>> getRefresh() {
        return refresh;
    }

    public final LiveData<FeatureInfo> getInfo() {
        return _info;
    }

    public final LiveData<FollowUserResult> getFollowUserResult() {
        return _followUserResult;
    }

    public final LiveData<DeleteVideoResult> getDeleteVideoResult() {
        return deleteVideoResult;
    }

    public final LiveData<VideoShareModel> getDoShare() {
        return _doShare;
    }

    /**
     * Identical to next: whether a call loads the first page or a later one depends only on pos at
     * the moment the fetch starts.
     */
    public final void load(String first, String second) {
        dataTrigger.setValue(new Pair<>(first, second));
    }

    public final void next(String first, String second) {
        dataTrigger.setValue(new Pair<>(first, second));
    }

    /**
     * followUser and unfollowUser reject a null uid before touching a trigger.
     */
    public final void followUser(String uid) {
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        followUserTrigger.setValue(uid);
    }

    public final void unfollowUser(String uid) {
        Intrinsics.checkParameterIsNotNull(uid, "uid");
        unfollowUserTrigger.setValue(uid);
    }

    /**
     * tid must be non-null; the outcome is read from getDeleteVideoResult.
     */
    public final void deleteVideo(String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        deleteVideoTrigger.setValue(tid);
    }

    /**
     * Only action 1 unpraises; every other value, such as 0, praises, and any value returned by
     * the source is not used.
     */
    public final void admireAction(String tid, int action) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        if (action == 1) {
            source.unpraiseVideo(tid);
        } else {
            source.praiseVideo(tid);
        }
    }

    public final void doShare(VideoTopic videoTopic, String from, String pos, Boolean onlyShare) {
        Intrinsics.checkParameterIsNotNull(videoTopic, "videoTopic");
        // A new model is built only when the topic or onlyShare differs (by equals) from the
        // current one; for example, the same topic with another from or pos re-emits the old
        // model, which keeps its old from and pos.
        if (!Intrinsics.areEqual((Object) _doShare.getValue() != null ? ((VideoShareModel) _doShare.getValue()).getVideoTopic() : null, (Object) videoTopic) || !Intrinsics.areEqual((Object) _doShare.getValue() != null ? ((VideoShareModel) _doShare.getValue()).getOnlyShare() : null, (Object) onlyShare)) {
            _doShare.setValue(new VideoShareModel(videoTopic, from, pos, onlyShare));
        } else {
            // Re-setting the same value still notifies observers, so a repeated share request
            // reaches the UI.
            _doShare.setValue(_doShare.getValue());
        }
    }

    /**
     * featureId and videoType are captured by the anonymous functions and sent with every page
     * request.
     */
    public VideoListViewModel(String featureId, String videoType) {
        // switchMap drops the previous page request's LiveData when a new trigger arrives, so only
        // the latest request's responses are mapped, and none of this runs until result is
        // observed.
        LiveData map = Transformations.map(Transformations.switchMap(dataTrigger, new Function<Pair<String, String>, LiveData<Resource<PageVideo>>>() {
            @Override
            public LiveData<Resource<PageVideo>> apply(Pair<String, String> it) {
                return fetchPage(it);
            }

            public final LiveData<Resource<PageVideo>> fetchPage(Pair<String, String> it) {
                VideoSourceViewModel source = VideoListViewModel.this.source;
                String pos = VideoListViewModel.this.getPos();
                // pos is read here, when the request starts, and not when load was called; for
                // example, after a page returned pos "20", the next trigger sends "20".
                return source.fetchVideoPage(pos, featureId, it.getFirst(), videoType, it.getSecond());
            }
        }), new Function<Resource<PageVideo>, Resource<List<VideoTopic>>>() {
            @Override
            public Resource<List<VideoTopic>> apply(Resource<PageVideo> resource) {
                return mapResource(resource);
            }

            public final Resource<List<VideoTopic>> mapResource(Resource<PageVideo> resource) {
                if (resource.getStatus() == ResourceStatus.LoadStatus.SUCCESS) {
                    PageVideo page = resource.getData();
                    List<VideoTopic> list = null;
                    // A successful response without a page resets pos to null, so the following
                    // fetch passes null as its cursor.
                    VideoListViewModel.this.setPos(page != null ? page.getPos() : null);
                    if (resource != null) {
                        PageVideo infoPage = resource.getData();
                        if (infoPage != null) {
                            FeatureInfo info = infoPage.getInfo();
                            if (info != null) {
                                VideoListViewModel.this._info.setValue(info);
                            }
                        }
                    }
                    PageVideo pageVideo = resource.getData();
                    if (pageVideo != null) {
                        List<VideoTopic> data = pageVideo.getData();
                        if (data != null) {
                            // Each topic is stamped with this list's featureId, which changes the
                            // objects from the response in place.
                            if (!data.isEmpty()) {
                                for (VideoTopic videoTopic : data) {
                                    videoTopic.setFeature_id(featureId);
                                }
                            }
                            // An empty list is still returned as success; only a missing page or
                            // data list yields success with null.
                            list = data;
                        }
                    }
                    return Resource.Companion.success(list);
                }
                if (resource.getStatus() == ResourceStatus.LoadStatus.LOADING) {
                    return Resource.Companion.loading();
                }
                // Any status other than SUCCESS and LOADING becomes a failure carrying the
                // source's message.
                return Resource.Companion.failure(resource.getMessage());
            }
        });
        // Throws if the mapped LiveData is null, reporting the given text.
        Intrinsics.checkExpressionValueIsNotNull(map, "Transformations.map(Tran\u2026)\n            }\n        }");
        result = map;
        // Same fetch and mapping as result, through a separate trigger and switchMap, so a refresh
        // and a page load can run at once and each can overwrite pos.
        LiveData map2 = Transformations.map(Transformations.switchMap(refreshTrigger, new Function<Pair<String, String>, LiveData<Resource<PageVideo>>>() {
            @Override
            public LiveData<Resource<PageVideo>> apply(Pair<String, String> it) {
                return fetchPage(it);
            }

            public final LiveData<Resource<PageVideo>> fetchPage(Pair<String, String> it) {
                VideoSourceViewModel source = VideoListViewModel.this.source;
                String pos = VideoListViewModel.this.getPos();
                return source.fetchVideoPage(pos, featureId, it.getFirst(), videoType, it.getSecond());
            }
        }), new Function<Resource<PageVideo>, Resource<List<VideoTopic>>>() {
            @Override
            public Resource<List<VideoTopic>> apply(Resource<PageVideo> resource) {
                return mapResource(resource);
            }

            public final Resource<List<VideoTopic>> mapResource(Resource<PageVideo> resource) {
                if (resource.getStatus() == ResourceStatus.LoadStatus.SUCCESS) {
                    PageVideo page = resource.getData();
                    List<VideoTopic> list = null;
                    VideoListViewModel.this.setPos(page != null ? page.getPos() : null);
                    if (resource != null) {
                        PageVideo infoPage = resource.getData();
                        if (infoPage != null) {
                            FeatureInfo info = infoPage.getInfo();
                            if (info != null) {
                                VideoListViewModel.this._info.setValue(info);
                            }
                        }
                    }
                    PageVideo pageVideo = resource.getData();
                    if (pageVideo != null) {
                        List<VideoTopic> data = pageVideo.getData();
                        if (data != null) {
                            if (!data.isEmpty()) {
                                for (VideoTopic videoTopic : data) {
                                    videoTopic.setFeature_id(featureId);
                                }
                            }
                            list = data;
                        }
                    }
                    return Resource.Companion.success(list);
                }
                if (resource.getStatus() == ResourceStatus.LoadStatus.LOADING) {
                    return Resource.Companion.loading();
                }
                return Resource.Companion.failure(resource.getMessage());
            }
        });
        Intrinsics.checkExpressionValueIsNotNull(map2, "Transformations.map(Tran\u2026)\n            }\n        }");
        refresh = map2;
        // switchMap on the uid means a second followUser call, made before the first one answers,
        // discards the first response.
        _followUserResult.addSource(Transformations.switchMap(followUserTrigger, new Function<String, LiveData<Resource<FollowUserResult>>>() {
            @Override
            public LiveData<Resource<FollowUserResult>> apply(String it) {
                return requestFollow(it);
            }

            public final MutableLiveData<Resource<FollowUserResult>> requestFollow(String it) {
                VideoSourceViewModel source = VideoListViewModel.this.source;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return source.followUser(it);
            }
        }), new Observer<Resource<FollowUserResult>>() {
            @Override
            public void onChanged(Resource<FollowUserResult> resource) {
                handleFollowResult(resource);
            }

            public final void handleFollowResult(Resource<FollowUserResult> resource) {
                // Resources whose data is null are skipped, so observers only ever receive results
                // that carry data.
                FollowUserResult data = (FollowUserResult) resource.getData();
                if (data != null) {
                    VideoListViewModel.this._followUserResult.setValue(data);
                }
            }
        });
        // Unfollow has its own switchMap, so a pending follow and a pending unfollow are both
        // delivered, in the order their responses arrive.
        _followUserResult.addSource(Transformations.switchMap(unfollowUserTrigger, new Function<String, LiveData<Resource<FollowUserResult>>>() {
            @Override
            public LiveData<Resource<FollowUserResult>> apply(String it) {
                return requestUnfollow(it);
            }

            public final MutableLiveData<Resource<FollowUserResult>> requestUnfollow(String it) {
                VideoSourceViewModel source = VideoListViewModel.this.source;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return source.unfollowUser(it);
            }
        }), new Observer<Resource<FollowUserResult>>() {
            @Override
            public void onChanged(Resource<FollowUserResult> resource) {
                handleFollowResult(resource);
            }

            public final void handleFollowResult(Resource<FollowUserResult> resource) {
                FollowUserResult data = (FollowUserResult) resource.getData();
                if (data != null) {
                    VideoListViewModel.this._followUserResult.setValue(data);
                }
            }
        });
        // Each tid passed to deleteVideo starts a request, and DeleteResultMapper turns every
        // non-success resource into a failed DeleteVideoResult carrying its message.
        LiveData map3 = Transformations.map(Transformations.switchMap(deleteVideoTrigger, new Function<String, LiveData<Resource<DeleteVideoResult>>>() {
            @Override
            public LiveData<Resource<DeleteVideoResult>> apply(String it) {
                return deleteVideo(it);
            }

            public final MutableLiveData<Resource<DeleteVideoResult>> deleteVideo(String it) {
                VideoSourceViewModel source = VideoListViewModel.this.source;
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return source.deleteVideo(it);
            }
        }),
                DeleteResultMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map3, "Transformations.map(Tran\u2026)\n            }\n        }");
        deleteVideoResult = map3;
    }
}
