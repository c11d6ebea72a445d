/*
 * Backs the topic detail page: public request methods write into trigger MutableLiveData fields,
 * and switchMap chains turn each trigger into a TopicDetailRepository call whose results feed the
 * exposed MediatorLiveData outputs. Two detail requests, by id alone or by id plus reply, both
 * fill topicDetail and then write the topic id into topicId, which drives the list load. The list
 * mapping reads topicDetail to decide on an ad entry, and setTopic patches the current wrapper.
 * Mediator chains run only while their outputs are observed, and listResult and voteResult run
 * only while they are observed themselves.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.Pair;
import kotlin.Unit;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clcommunity.ad.AdConfig;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.TopicAdModel;
import com.dratetia.libraries.clcommunity.model.base.BaseResponse;
import com.dratetia.libraries.clcommunity.model.detail.ForumDetailModel;
import com.dratetia.libraries.clcommunity.model.forum.BaseMainModel;
import com.dratetia.libraries.clcommunity.ui.adapter.ItemId;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicDetailRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * topic detail page view model
 */
public final class TopicViewModel extends AndroidViewModel {

    private final MediatorLiveData<ForumTopicWrapper> topicDetail = new MediatorLiveData<>();
    private final MediatorLiveData<ViewState> topicState = new MediatorLiveData<>();
    private final MediatorLiveData<ViewState> postState = new MediatorLiveData<>();
    private final MediatorLiveData<TopicAdModel> ad = new MediatorLiveData<>();
    private final MediatorLiveData<Unit> closeSignal = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> refreshing = new MediatorLiveData<>();
    // 扩展信息
    private final MediatorLiveData<BaseResponse> extraInfo = new MediatorLiveData<>();

    public final LiveData<ForumTopicWrapper> getTopicDetail() {
        return topicDetail;
    }

    public final LiveData<ViewState> getTopicState() {
        return topicState;
    }

    public final LiveData<ViewState> getPostState() {
        return postState;
    }

    public final LiveData<TopicAdModel> getAd() {
        return ad;
    }

    public final LiveData<Unit> getCloseSignal() {
        return closeSignal;
    }

    public final LiveData<Boolean> getRefreshing() {
        return refreshing;
    }

    public final LiveData<BaseResponse> getExtraInfo() {
        return extraInfo;
    }

    private final MutableLiveData<Pair<String, String>> replyRequest = new MutableLiveData<>();
    private final LiveData<Resource<List<Object>>> listResult;
    // 投票结果
    private final LiveData<Resource<Object>> voteResult;

    /**
     * Every remote call in this class goes through this repository, reached via topicRepositoryOf.
     */
    private final TopicDetailRepository topicRepository = new TopicDetailRepository();
    // 先拿到话题详情后拿话题列表数据
    private final MutableLiveData<String> topicId = new MutableLiveData<>();
    // 获取话题详情
    private final MutableLiveData<String> detailRequest = new MutableLiveData<>();
    private final MutableLiveData<String> adRequest = new MutableLiveData<>();
    private final MutableLiveData<Unit> closeRequest = new MutableLiveData<>();
    /**
     * Feeds refreshing through setRefreshing; values are forwarded unchanged.
     */
    private final MutableLiveData<Boolean> flagRequest = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, Integer>> likeRequest = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, Integer>> voteRequest = new MutableLiveData<>();

    public TopicViewModel(Application application) {
        super(application);

        // 根据tid reply返回获取回调结果，设置topicDetail value
        topicDetail.addSource(Transformations.switchMap(replyRequest, new Function<Pair<String, String>, LiveData<Result<ForumDetailModel>>>() {
            @Override
            public LiveData<Result<ForumDetailModel>> apply(Pair<String, String> input) {
                // The pair's first value is the topic id and the second the reply id, as packed by
                // requestReply.
                return topicRepositoryOf(TopicViewModel.this).loadTopicDetail(input.getFirst(), input.getSecond());
            }
        }), new Observer<Result<ForumDetailModel>>() {
            @Override
            public void onChanged(Result<ForumDetailModel> it) {
                // Every result's state updates topicState, even when the result carries no detail.
                if (it != null) {
                    ViewState state = it.getState();
                    if (state != null) {
                        // 填写加载状态
                        topicStateOf(TopicViewModel.this).setValue(state);
                    }
                }
                if (it != null) {
                    ForumDetailModel detail = it.getValue();
                    if (detail != null) {
                        ForumDetailModel.ForumDetailData detailData = detail.getData();
                        if (detailData != null) {
                            ForumTopicModel topic = detailData.topic;
                            if (topic != null) {
                                ForumDetailModel.ForumDetailData data1;
                                ForumDetailModel.ForumDetailData data2;
                                // Unlike the id-only chain, a null user does not block publishing
                                // here; only a missing data block or topic does.
                                topicDetailOf(TopicViewModel.this).setValue(new ForumTopicWrapper(
                                        topic, detail.getData().user,
                                        (data1 = detail.getData()) != null ? data1.ex_info : null,
                                        (data2 = detail.getData()) != null ? data2.forum : null
                                ));
                                // Writes topicId after topicDetail so the list mapping sees the
                                // new topic's type when it decides on the ad entry.
                                replyRequestOf(TopicViewModel.this).setValue(topic.tid);
                            }
                        }
                    }
                }
            }
        });
        // 输入话题详情请求数据
        topicDetail.addSource(Transformations.switchMap(detailRequest, new Function<String, LiveData<Result<ForumDetailModel>>>() {
            @Override
            public LiveData<Result<ForumDetailModel>> apply(String input) {
                // Results go to TopicDetailObserver, which reports state to postState and
                // publishes only when both topic and user are present.
                return topicRepositoryOf(TopicViewModel.this).loadTopicDetailDefault(input);
            }
        }), new TopicDetailObserver(this));

        // topicId -> listData -> Transformations.map(listData: Resource)
        LiveData<String> topicIdSource = topicId;
        LiveData<Resource<List<BaseMainModel>>> listSource = Transformations.switchMap(topicIdSource, new Function<String, LiveData<Resource<List<BaseMainModel>>>>() {
            @Override
            public LiveData<Resource<List<BaseMainModel>>> apply(String id) {
                // A null id maps to a null source, which switchMap treats as no result, so
                // listResult keeps its previous value.
                return id != null ? topicRepositoryOf(TopicViewModel.this).loadTopicList(id) : null;
            }
        });
        listResult = Transformations.map(listSource, new Function<Resource<List<BaseMainModel>>, Resource<List<Object>>>() {
            @Override
            public Resource<List<Object>> apply(Resource<List<BaseMainModel>> resource) {
                // Starts as a loading resource, but its status and message are overwritten below
                // from the input, so only the data depends on this branch.
                Resource<List<Object>> newResource = Resource.Companion.loading();
                List<Object> newData = null;
                if (resource != null) {
                    // Only finished loads, success or failure, get a list; other statuses pass on
                    // with null data. A failure still gets a list, which may hold only the ad
                    // entry.
                    if(resource.getStatus() == UiState.Status.SUCCESS || resource.getStatus() == UiState.Status.FAILED) {
                        newData = new ArrayList<>();
                        List<BaseMainModel> listData = resource.getData();
                        if (listData != null && !listData.isEmpty())
                            newData.addAll(listData);
                        // Example: three list items, a non-null ad forum name and a non-PK topic
                        // give four entries, the last an ItemId carrying that name; with a PK
                        // topic the result has three.
                        String adForumName = AdConfig.nextAdForumName();
                        if (adForumName != null) {
                            ForumTopicWrapper topic = (ForumTopicWrapper) topicDetailOf(TopicViewModel.this).getValue();
                            // With no topic published yet, type 0 is the value checked by
                            // isPkType.
                            int type = topic != null && topic.getModel() != null ? topic.getModel().type : 0;
                            if (!ForumTopicModel.isPkType(type)) {
                                newData.add(new ItemId(adForumName));
                            }
                        }
                    }
                }
                newResource.setData(newData);
                newResource.setStatus(resource.getStatus());
                newResource.setMessage(resource.getMessage());
                return newResource;
            }
        });
        // 请求投票结果
        voteResult = Transformations.switchMap(voteRequest, new Function<Pair<String, Integer>, LiveData<Resource<Object>>>() {
            @Override
            public LiveData<Resource<Object>> apply(Pair<String, Integer> it) {
                // The pair holds the topic id and type from requestVote; the resource is exposed
                // as is, so a vote is sent only while voteResult is observed.
                return topicRepositoryOf(TopicViewModel.this).updateTopicStatus(it.getFirst(), it.getSecond());
            }
        });

        // AD

        // 根据tid请求ad请求，ad结果设置ad
        ad.addSource(Transformations.switchMap(adRequest, new Function<String, LiveData<Resource<TopicAdModel>>>() {
            @Override
            public LiveData<Resource<TopicAdModel>> apply(String input) {
                return topicRepositoryOf(TopicViewModel.this).loadTopicAd(input);
            }
        }), new Observer<Resource<TopicAdModel>>() {
            @Override
            public void onChanged(Resource<TopicAdModel> it) {
                if (it != null) {
                    TopicAdModel value = it.getData();
                    // Resources without data leave the previous ad in place.
                    if (value != null) {
                        // 广告返回信息
                        adOf(TopicViewModel.this).setValue(value);
                    }
                }
            }
        });

        // close-request

        // 监听close请求，响应close请求
        closeSignal.addSource(closeRequest, new Observer<Unit>() {
            @Override
            public void onChanged(Unit it) {
                // Every close request emits, even though the value is null each time, because
                // setValue dispatches regardless of equality.
                closeSignalOf(TopicViewModel.this).setValue(null);
            }
        });
        // 监听flag请求，响应flag请求
        refreshing.addSource(flagRequest, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean it) {
                refreshingOf(TopicViewModel.this).setValue(it);
            }
        });
        // 监听like请求，获取扩展信息
        extraInfo.addSource(Transformations.switchMap(likeRequest, new Function<Pair<String, Integer>, LiveData<Resource<BaseResponse>>>() {
            @Override
            public LiveData<Resource<BaseResponse>> apply(Pair<String, Integer> input) {
                // The pair from requestLike is passed to loadComments with first and second
                // unchanged.
                return topicRepositoryOf(TopicViewModel.this).loadComments(input.getFirst(), input.getSecond());
            }
        }), new Observer<Resource<BaseResponse>>() {
            @Override
            public void onChanged(Resource<BaseResponse> it) {
                if (it != null) {
                    BaseResponse value = it.getData();
                    // As with ads, results without data keep the last extra info.
                    if (value != null) {
                        extraInfoOf(TopicViewModel.this).setValue(value);
                    }
                }
            }
        });
    }

    public static final TopicDetailRepository topicRepositoryOf(TopicViewModel viewModel) {
        return viewModel.topicRepository;
    }

    public static final MediatorLiveData topicStateOf(TopicViewModel viewModel) {
        return viewModel.topicState;
    }

    /**
     * Returns topicId, the list trigger, rather than replyRequest.
     */
    public static final MutableLiveData replyRequestOf(TopicViewModel viewModel) {
        return viewModel.topicId;
    }

    public static final MediatorLiveData topicDetailOf(TopicViewModel viewModel) {
        return viewModel.topicDetail;
    }

    public static final MediatorLiveData postStateOf(TopicViewModel viewModel) {
        return viewModel.postState;
    }

    public static final MediatorLiveData adOf(TopicViewModel viewModel) {
        return viewModel.ad;
    }

    public static final MediatorLiveData closeSignalOf(TopicViewModel viewModel) {
        return viewModel.closeSignal;
    }

    public static final MediatorLiveData refreshingOf(TopicViewModel viewModel) {
        return viewModel.refreshing;
    }

    /**
     * 扩展信息
     */
    public static final MediatorLiveData extraInfoOf(TopicViewModel viewModel) {
        return viewModel.extraInfo;
    }

    public final LiveData<Resource<List<Object>>> getListResult() {
        return listResult;
    }

    public final LiveData<Resource<Object>> getVoteResult() {
        return voteResult;
    }


    // get topic detail by reply
    public final void requestReply(String tid, String reply) {
        replyRequest.setValue(new Pair<>(tid, reply));
    }

    // get topic detail by id
    public final void requestDetail(String tid) {
        detailRequest.setValue(tid);
    }

    public final void requestVote(String tid, int type) {
        voteRequest.setValue(new Pair<>(tid, type));
    }

    public final void setTopic(ForumTopicModel topic) {
        // Keeps the user, extra info and forum from the current wrapper; with no wrapper yet, all
        // three are null.
        topicDetail.setValue(new ForumTopicWrapper(
                topic,
                topicDetail.getValue() != null ? topicDetail.getValue().getUser() : null,
                topicDetail.getValue() != null ? topicDetail.getValue().getExInfo() : null,
                topicDetail.getValue() != null ? topicDetail.getValue().getForum() : null
        ));
    }

    public final void requestAd(String tid) {
        adRequest.setValue(tid);
    }

    public final void requestClose() {
        // Null is the only value sent; closeSignal observers react to the emission itself.
        closeRequest.setValue(null);
    }

    public final void setRefreshing(boolean value) {
        flagRequest .setValue(value);
    }

    /**
     * Setting the same pair again still fires a new loadComments request, since setValue always
     * dispatches.
     */
    public final void requestLike(Pair<String, Integer> value) {
        likeRequest.setValue(value);
    }


}
