/*
 * Builds the reply list for a topic detail screen by running two repository loads per topic and
 * merging them into one flat list of row models: hot replies come from loadThreadInfo and a page
 * of ordinary replies from loadThreadDetail. Setting topicLiveData through loadTopic, or
 * refreshLiveData through changeSortMode, restarts both loads through switchMap. Each result is
 * parsed, marked in loadFlags and pushed through buildCombinedList, which yields null until both
 * halves have arrived. The tid field is the paging cursor shared by all three loaders: it is
 * cleared before each first-page load, advanced by parsePage and sent by loadQuotes, whose parsed
 * page appears on resultLiveData rather than the merged list. Row builders read the current topic
 * from topicLiveData and the signed-in uid to set ownership, moderation and admire flags.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import android.app.Application;
import android.content.Context;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.ad.AdConfig;
import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.dratetia.AdmirePostModel;
import com.dratetia.libraries.clcommunity.model.dratetia.ExtraHolder;
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReply;
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReplyItem;
import com.dratetia.libraries.clcommunity.model.dratetia.HotPostResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.NoExtra;
import com.dratetia.libraries.clcommunity.model.dratetia.Operate;
import com.dratetia.libraries.clcommunity.model.dratetia.OperateExtra;
import com.dratetia.libraries.clcommunity.model.dratetia.PostFloors;
import com.dratetia.libraries.clcommunity.model.dratetia.PostResponse;
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatusModel;
import com.dratetia.libraries.clcommunity.model.dratetia.QuestionReplyTitle;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyTitle;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeQuote;
import com.dratetia.libraries.clcommunity.model.base.UserKey;
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;
import com.dratetia.libraries.clcommunity.ui.adapter.model.ItemState;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ThreadDetailViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.PermissionUtils;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TopicReplyViewModel extends AndroidViewModel {
    /**
     * Pid of a reply to highlight. A floor or its action item is flagged as the viewer's own quote
     * only when this equals the reply's pid and the stored uid equals the reply's author.
     */
    private String quotePid;
    // bit 1: hot replies loaded, bit 2: normal replies loaded
    private int loadFlags;
    /**
     * Paging cursor for loadThreadDetail. Null requests the first page and makes parsePage add the
     * header row; after each non-empty parse it takes the response's pos value.
     */
    private String tid;
    /**
     * Rows parsed from the latest ordinary-reply page; each load replaces them rather than
     * appending.
     */
    private List<? extends Object> normalReplies;
    /**
     * Rows parsed from the hot-reply response: the operate title followed by each hot floor's
     * rows.
     */
    private List<? extends Object> hotReplies;
    /**
     * Sort passed to every loadThreadDetail call and to the question-style header. The switchMap
     * functions read it when they run, so it must be set before the trigger LiveData is set.
     */
    private int sortMode;
    private final MutableLiveData<ReplyForumModel> topicLiveData = new MutableLiveData<>();
    private final ThreadDetailViewModel repository = new ThreadDetailViewModel();
    private final MutableLiveData<ReplyForumModel> refreshLiveData = new MutableLiveData<>();
    /**
     * Set to Busy by changeSortMode and to Ready when the half that ends each load path arrives.
     */
    private final MutableLiveData<ViewState> stateLiveData = new MutableLiveData<>();
    /**
     * Receives buildCombinedList output from the four sources added in the constructor; its value
     * is null whenever one half is still missing.
     */
    private final MediatorLiveData<List<Object>> mergedLiveData = new MediatorLiveData<>();
    /**
     * First is the topic-position id, second the cursor captured when loadQuotes is called.
     */
    private final MutableLiveData<Pair<String, String>> quoteLiveData = new MutableLiveData<>();
    /**
     * Parsed pages for loadQuotes requests, kept apart from mergedLiveData.
     */
    private LiveData<List<Object>> resultLiveData;

    public TopicReplyViewModel(Application application) {
        super(application);
        // Initial load, ordinary replies: each new topic value drops the previous request through
        // switchMap and starts a first-page load.
        mergedLiveData.addSource(Transformations.switchMap(topicLiveData, new Function<ReplyForumModel, LiveData<PostResponse>>() {
            @Override
            public LiveData<PostResponse> apply(ReplyForumModel replyForumModel) {
                // Cleared before the call so the request carries a null cursor and parsePage
                // treats the result as a first page with a header row.
                TopicReplyViewModel.this.tid = null;
                return TopicReplyViewModel.this.repository.loadThreadDetail(replyForumModel.getTid(), TopicReplyViewModel.this.tid, TopicReplyViewModel.this.sortMode);
            }
        }), new Observer<PostResponse>() {
            public final void onPage(PostResponse postResponse) {
                // Marks the ordinary half as loaded with bit value 2; together with bit 1 from the
                // hot source this reaches 3.
                TopicReplyViewModel.this.loadFlags = TopicReplyViewModel.this.loadFlags | 2;
                TopicReplyViewModel.this.normalReplies = TopicReplyViewModel.this.parsePage(postResponse);
                TopicReplyViewModel.this.mergedLiveData.setValue(TopicReplyViewModel.this.buildCombinedList());
            }

            @Override
            public void onChanged(PostResponse postResponse) {
                onPage(postResponse);
            }
        });
        // Initial load, hot replies: fires on the same topic value alongside the source above.
        // Arrival order is not fixed, so each observer rebuilds the combined list.
        mergedLiveData.addSource(Transformations.switchMap(topicLiveData, new Function<ReplyForumModel, LiveData<HotPostResponse>>() {
            @Override
            public LiveData<HotPostResponse> apply(ReplyForumModel replyForumModel) {
                return TopicReplyViewModel.this.repository.loadThreadInfo(replyForumModel.getTid());
            }
        }), new Observer<HotPostResponse>() {
            public final void onDetail(HotPostResponse hotPostResponse) {
                TopicReplyViewModel.this.loadFlags = TopicReplyViewModel.this.loadFlags | 1;
                TopicReplyViewModel.this.hotReplies = TopicReplyViewModel.this.parseDetail(hotPostResponse);
                // On the initial path Ready is signalled when hot replies arrive, even if the
                // ordinary page is still pending.
                TopicReplyViewModel.this.stateLiveData.setValue(ViewState.Ready.INSTANCE);
                TopicReplyViewModel.this.mergedLiveData.setValue(TopicReplyViewModel.this.buildCombinedList());
            }

            @Override
            public void onChanged(HotPostResponse hotPostResponse) {
                onDetail(hotPostResponse);
            }
        });
        // Refresh path driven by changeSortMode: the same pair of loads, triggered by
        // refreshLiveData so that a sort change reloads without resetting the topic value.
        mergedLiveData.addSource(Transformations.switchMap(refreshLiveData, new Function<ReplyForumModel, LiveData<PostResponse>>() {
            @Override
            public LiveData<PostResponse> apply(ReplyForumModel replyForumModel) {
                TopicReplyViewModel.this.tid = null;
                return TopicReplyViewModel.this.repository.loadThreadDetail(replyForumModel.getTid(), TopicReplyViewModel.this.tid, TopicReplyViewModel.this.sortMode);
            }
        }), new Observer<PostResponse>() {
            public final void onPage(PostResponse postResponse) {
                TopicReplyViewModel.this.loadFlags = TopicReplyViewModel.this.loadFlags | 2;
                TopicReplyViewModel.this.normalReplies = TopicReplyViewModel.this.parsePage(postResponse);
                // On the refresh path Ready follows the ordinary page instead, ending the Busy
                // state set by changeSortMode.
                TopicReplyViewModel.this.stateLiveData.setValue(ViewState.Ready.INSTANCE);
                TopicReplyViewModel.this.mergedLiveData.setValue(TopicReplyViewModel.this.buildCombinedList());
            }

            @Override
            public void onChanged(PostResponse postResponse) {
                onPage(postResponse);
            }
        });
        mergedLiveData.addSource(Transformations.switchMap(refreshLiveData, new Function<ReplyForumModel, LiveData<HotPostResponse>>() {
            @Override
            public LiveData<HotPostResponse> apply(ReplyForumModel replyForumModel) {
                return TopicReplyViewModel.this.repository.loadThreadInfo(replyForumModel.getTid());
            }
        }), new Observer<HotPostResponse>() {
            public final void onDetail(HotPostResponse hotPostResponse) {
                TopicReplyViewModel.this.loadFlags = TopicReplyViewModel.this.loadFlags | 1;
                TopicReplyViewModel.this.hotReplies = TopicReplyViewModel.this.parseDetail(hotPostResponse);
                TopicReplyViewModel.this.mergedLiveData.setValue(TopicReplyViewModel.this.buildCombinedList());
            }

            @Override
            public void onChanged(HotPostResponse hotPostResponse) {
                onDetail(hotPostResponse);
            }
        });
        // Quote loads reuse loadThreadDetail with the pair's id and cursor and are parsed by
        // parsePage. That parse also moves tid forward, so quote pages and merged pages share one
        // cursor.
        this.resultLiveData = Transformations.map(Transformations.switchMap(quoteLiveData, new Function<Pair<String, String>, LiveData<PostResponse>>() {
            @Override
            public LiveData<PostResponse> apply(Pair<String, String> pair) {
                return TopicReplyViewModel.this.repository.loadThreadDetail(pair.getFirst(), pair.getSecond(), TopicReplyViewModel.this.sortMode);
            }
        }), new Function<PostResponse, List<Object>>() {
            @Override
            public List<Object> apply(PostResponse postResponse) {
                return TopicReplyViewModel.this.parsePage(postResponse);
            }
        });
    }

    public final MutableLiveData<ReplyForumModel> getTopicLiveData() {
        return this.topicLiveData;
    }

    public final ThreadDetailViewModel getRepository() {
        return this.repository;
    }

    public final LiveData<ViewState> getStateData() {
        return this.stateLiveData;
    }

    public final MediatorLiveData<List<Object>> getMergedLiveData() {
        return this.mergedLiveData;
    }

    public final LiveData<List<Object>> getResultLiveData() {
        return this.resultLiveData;
    }

    /**
     * Concatenates hot rows before ordinary rows only when loadFlags is exactly 3. Example:
     * loadTopic sets loadFlags to 0; a hot response makes it 1 and this returns null; the ordinary
     * page then makes it 3 and the result is hot rows followed by ordinary rows.
     */
    private final List<Object> buildCombinedList() {
        List<Object> list = null;
        if (this.loadFlags == 3) {
            ArrayList<Object> arrayList = new ArrayList<>();
            List<? extends Object> list2 = this.hotReplies;
            if (list2 != null) {
                arrayList.addAll(list2);
            }
            List<? extends Object> list3 = this.normalReplies;
            if (list3 != null) {
                arrayList.addAll(list3);
            }
            list = arrayList;
        }
        return list;
    }

    /**
     * Returns an empty list unless the response has non-empty post, floors and user collections.
     * Otherwise the operate title comes first, then the rows of each floor whose ground pid is
     * found in the post map; floors without a matching post are skipped.
     */
    private final List<Object> parseDetail(HotPostResponse hotPostResponse) {
        List<Object> list = new ArrayList<>();
        if (hotPostResponse != null) {
            Map<String, ReplyToMeModel> post = hotPostResponse.getPost();
            if (post != null && !post.isEmpty()) {
                List<PostFloors> floors = hotPostResponse.getFloors();
                if (floors != null && !floors.isEmpty()) {
                    Map<String, UserInfo> user = hotPostResponse.getUser();
                    if (user != null && !user.isEmpty()) {
                        list.add(createOperateItem(hotPostResponse.getOperate()));
                        List<PostFloors> floors2 = hotPostResponse.getFloors();
                        if (floors2 != null) {
                            for (PostFloors postFloors : floors2) {
                                ReplyToMeModel replyToMeModel;
                                Map<String, ReplyToMeModel> post2 = hotPostResponse.getPost();
                                if (post2 != null) {
                                    replyToMeModel = post2.get(postFloors.getGround());
                                } else {
                                    replyToMeModel = null;
                                }
                                if (replyToMeModel != null) {
                                    // Hot floors are built with isSofaTie false, unlike the
                                    // ordinary floors in parsePage.
                                    list.addAll(buildFloorItems((PostResponse) hotPostResponse, replyToMeModel, postFloors, false));
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Header row for the hot section, carrying the response's operate data inside an OperateExtra.
     */
    private final ReplyTitle createOperateItem(Operate operate) {
        OperateExtra operateExtra = new OperateExtra();
        operateExtra.setExtra(operate);
        return new ReplyTitle("神评", "", (ExtraHolder) operateExtra);
    }

    /**
     * Turns one page into rows. A first page (tid null) starts with a reply-count header; then
     * each floor that has a matching post adds its group row, inline replies and status row. When
     * the response is empty or incomplete, tid is left unchanged, and a first page yields a single
     * UserKey row carrying the topic's forum uid.
     */
    private final List<Object> parsePage(PostResponse postResponse) {
        List<Object> list = new ArrayList<>();
        if (postResponse != null) {
            Map<String, ReplyToMeModel> post = postResponse.getPost();
            if (post != null && !post.isEmpty()) {
                List<PostFloors> floors = postResponse.getFloors();
                if (floors != null && !floors.isEmpty()) {
                    Map<String, UserInfo> user = postResponse.getUser();
                    if (user != null && !user.isEmpty()) {
                        if (this.tid == null) {
                            list.add(createReplyCountItem());
                        }
                        List<PostFloors> floors2 = postResponse.getFloors();
                        if (floors2 != null) {
                            // index counts every floor, including skipped ones, so the ad check
                            // below can pass only on the first floor and only when that floor has
                            // a post.
                            int index = 0;
                            for (PostFloors postFloors : floors2) {
                                int nextIndex = index + 1;
                                ReplyToMeModel replyToMeModel;
                                Map<String, ReplyToMeModel> post2 = postResponse.getPost();
                                if (post2 != null) {
                                    replyToMeModel = post2.get(postFloors.getGround());
                                } else {
                                    replyToMeModel = null;
                                }
                                if (replyToMeModel != null) {
                                    list.addAll(buildFloorItems(postResponse, replyToMeModel, postFloors, true));
                                    if (index == 0) {
                                        // An ad row follows the first floor when AdConfig supplies
                                        // an id and the topic is not a PK-type forum; with no
                                        // topic, the type is taken as 0.
                                        String nextAdReplyForumId = AdConfig.nextAdReplyForumId();
                                        if (nextAdReplyForumId != null) {
                                            ReplyForumModel replyForumModel = this.topicLiveData.getValue();
                                            if (!ForumTopicModel.isPkType(replyForumModel != null ? replyForumModel.getForumType() : 0)) {
                                                ItemState itemState = new ItemState();
                                                itemState.text = nextAdReplyForumId;
                                                list.add(itemState);
                                            }
                                        }
                                    }
                                }
                                index = nextIndex;
                            }
                        }
                        // Advancing the cursor here is what makes later pages skip the header row.
                        this.tid = postResponse.getPos();
                        return list;
                    }
                }
            }
        }
        // Only a first page gets the fallback row; an empty later page returns an empty list.
        if (this.tid == null) {
            ReplyForumModel replyForumModel = this.topicLiveData.getValue();
            list.add(new UserKey(replyForumModel != null ? replyForumModel.getForumUid() : null));
        }
        return list;
    }

    /**
     * Header chosen from the topic. When bit 256 of the forum type is set, it is a
     * QuestionReplyTitle with the post count and the current sort; otherwise a ReplyTitle with a
     * fixed title and the count as subtitle. A null post count shows as 0; posts 12 gives "12条回复".
     * Without a topic the subtitle is empty.
     */
    private final Object createReplyCountItem() {
        Object replyTitle;
        ReplyForumModel replyForumModel = this.topicLiveData.getValue();
        if (replyForumModel != null) {
            if ((replyForumModel.getForumType() & 256) > 0) {
                StringBuilder append = new StringBuilder();
                Object posts = replyForumModel.getPosts();
                if (posts == null) {
                    posts = Integer.valueOf(0);
                }
                replyTitle = new QuestionReplyTitle(append.append(posts).append("个回答").toString(), this.sortMode);
            } else {
                String title = "全部评论";
                StringBuilder append2 = new StringBuilder();
                Object posts2 = replyForumModel.getPosts();
                if (posts2 == null) {
                    posts2 = Integer.valueOf(0);
                }
                replyTitle = new ReplyTitle(title, append2.append(posts2).append("条回复").toString(), (ExtraHolder) NoExtra.INSTANCE);
            }
        } else {
            replyTitle = new ReplyTitle("全部评论", "", (ExtraHolder) NoExtra.INSTANCE);
        }
        return replyTitle;
    }

    /**
     * Rows for one floor: the group row, then its inline replies, then a status row pairing the
     * admire model with the action item. Replies go into both the group's own list and the flat
     * list.
     */
    private final List<Object> buildFloorItems(PostResponse postResponse, ReplyToMeModel replyToMeModel, PostFloors postFloors, boolean isSofaTie) {
        List<Object> list = new ArrayList<>();
        FloorReply createGroup = createGroup(postResponse.getUser(), replyToMeModel, postFloors, isSofaTie);
        list.add(createGroup);
        addReplyItems(postFloors, postResponse.getUser(), postResponse.getPost(), list, createGroup);
        // canAdmire ends true only when all of these hold: the viewer did not write this reply,
        // the viewer's uid equals the topic's forum uid, and a topic is present that is not yet a
        // good answer. Example: viewer u1 owns the topic, the reply is by u2 and isGoodAnswer is
        // false, giving true; it is false if isGoodAnswer is true or the viewer is u2.
        boolean isOwnReply = Intrinsics.areEqual((Object) AccountManager.getUid((Context) getApplication()), (Object) replyToMeModel.uid);
        boolean canAdmire = true;
        if (!isOwnReply) {
            String uid = AccountManager.getUid((Context) getApplication());
            ReplyForumModel replyForumModel = this.topicLiveData.getValue();
            if (Intrinsics.areEqual((Object) uid, replyForumModel != null ? (Object) replyForumModel.getForumUid() : null)) {
                ReplyForumModel replyForumModel2 = this.topicLiveData.getValue();
                if (replyForumModel2 == null || replyForumModel2.isGoodAnswer()) {
                    canAdmire = false;
                }
            } else {
                canAdmire = false;
            }
        } else {
            canAdmire = false;
        }
        AdmirePostModel admirePost = new AdmirePostModel(replyToMeModel, canAdmire);
        ReplyToMeQuote replyToMeQuote = buildActionItem(replyToMeModel);
        list.add(new PostStatusModel(admirePost, replyToMeQuote));
        return list;
    }

    /**
     * The action item starts with action code 3 and the own-quote flag. For replies whose type is
     * not "1", the first matching rule overrides both name and action: moderator of this forum
     * gives 5, any moderator gives 1, and the reply's author gives 2. Type "1" replies keep the
     * defaults.
     */
    private final ReplyToMeQuote buildActionItem(ReplyToMeModel replyToMeModel) {
        ReplyForumModel replyForumModel = this.topicLiveData.getValue();
        ReplyToMeQuote replyToMeQuote = new ReplyToMeQuote(replyToMeModel, 3,
                Intrinsics.areEqual((Object) this.quotePid, (Object) replyToMeModel.pid)
                        && Intrinsics.areEqual((Object) UserInfoPrefs.getUid((Context) getApplication()), (Object) replyToMeModel.uid),
                replyForumModel != null ? replyForumModel.getForumUid() : null);
        if (!Intrinsics.areEqual(replyToMeModel.type, "1")) {
            ReplyForumModel replyForumModel2 = this.topicLiveData.getValue();
            if (PermissionUtils.isModeratorOf((Context) getApplication(), replyForumModel2 != null ? replyForumModel2.getForumUid() : null)) {
                replyToMeQuote.setName("管理");
                replyToMeQuote.setAction(5);
            } else if (PermissionUtils.isModerator((Context) getApplication())) {
                replyToMeQuote.setName("管理");
                replyToMeQuote.setAction(1);
            } else if (Intrinsics.areEqual((Object) replyToMeModel.uid, (Object) AccountManager.getUid((Context) getApplication()))) {
                replyToMeQuote.setName("删除");
                replyToMeQuote.setAction(2);
            }
        }
        return replyToMeQuote;
    }

    /**
     * Appends a FloorReplyItem for each reply id on the floor whose model is in the post map. Ids
     * with no model are skipped but still advance index.
     */
    private final void addReplyItems(PostFloors postFloors, Map<String, ? extends UserInfo> map, Map<String, ? extends ReplyToMeModel> map2, List<Object> list, FloorReply floorReply) {
        int shownCount;
        List<String> list2 = postFloors.getList();
        if (list2 != null) {
            shownCount = list2.size();
        } else {
            shownCount = 0;
        }
        List<String> replyIds = postFloors.getList();
        if (replyIds == null) {
            return;
        }
        int index = 0;
        for (String replyId : replyIds) {
            int nextIndex = index + 1;
            boolean bottom = false;
            Integer num = postFloors.getNum();
            if (num != null) {
                int intValue = num.intValue();
                // Only the second listed reply is flagged as bottom, and only when at least two
                // ids are listed and the floor's num exceeds 2. Example: ids [a, b] with num 5
                // marks b; with num 2 nothing is marked.
                if (shownCount >= 2 && index == 1 && intValue > 2) {
                    bottom = true;
                }
            }
            ReplyToMeModel replyToMeModel = map2 != null ? map2.get(replyId) : null;
            if (replyToMeModel != null) {
                UserInfo userInfo = map != null ? map.get(replyToMeModel.uid) : null;
                Ref.ObjectRef<UserInfo> ref = new Ref.ObjectRef<>();
                ref.element = null;
                // A quoted user is looked up only when the reply quotes something other than the
                // floor's top post; a direct reply to the floor gets none.
                if (!Intrinsics.areEqual((Object) postFloors.getGround(), (Object) replyToMeModel.quote_pid)) {
                    ref.element = map != null ? map.get(replyToMeModel.quote_uid) : null;
                    String uid = userInfo != null ? userInfo.uid : null;
                    UserInfo userInfo3 = ref.element;
                    // When the replier and the quoted user share a uid, the callback clears ref,
                    // so the item is built with no quoted user.
                    CommunityExtKt.whenAllNotNull(uid, userInfo3 != null ? userInfo3.uid : null, new ClearQuoteUserCallback(ref));
                }
                Integer num1 = postFloors.getNum();
                ReplyForumModel replyForumModel = this.topicLiveData.getValue();
                // The item shares the group's own-quote flag and takes the floor's num, or 0 when
                // absent. It is marked as the topic owner's when its author uid equals the topic's
                // forum uid.
                FloorReplyItem floorReplyItem = new FloorReplyItem(replyToMeModel, floorReply, userInfo, ref.element, bottom,
                        num1 != null ? num1.intValue() : 0, floorReply.isMyQuote(),
                        Intrinsics.areEqual((Object) replyToMeModel.uid, (Object) (replyForumModel != null ? replyForumModel.getForumUid() : null)));
                floorReply.getList().add(floorReplyItem);
                list.add(floorReplyItem);
            }
            index = nextIndex;
        }
    }

    /**
     * Group row for the floor's top post. It holds the author from the user map, an empty list
     * that addReplyItems fills, the floor num, the own-quote and topic-owner flags, and isSofaTie
     * as given.
     */
    private final FloorReply createGroup(Map<String, ? extends UserInfo> map, ReplyToMeModel replyToMeModel, PostFloors postFloors, boolean isSofaTie) {
        UserInfo userInfo = map != null ? map.get(replyToMeModel.uid) : null;
        List<FloorReplyItem> arrayList = new ArrayList<>();
        ReplyForumModel replyForumModel = this.topicLiveData.getValue();
        return new FloorReply(replyToMeModel, userInfo, arrayList, postFloors.getNum(),
                Intrinsics.areEqual((Object) this.quotePid, (Object) replyToMeModel.pid)
                        && Intrinsics.areEqual((Object) UserInfoPrefs.getUid((Context) getApplication()), (Object) replyToMeModel.uid),
                Intrinsics.areEqual((Object) replyToMeModel.uid, replyForumModel != null ? (Object) replyForumModel.getForumUid() : null), isSofaTie);
    }

    public final LiveData<UiState> getRepositoryLiveData() {
        return this.repository.getActionState();
    }

    /**
     * When bit 2 of mask is set, the given sortMode is replaced by 0 before loading.
     */
    public static void loadTopicWithDefaults(TopicReplyViewModel topicReplyViewModel, ReplyForumModel replyForumModel, int sortMode, int mask, Object marker) {
        if ((mask & 2) != 0) {
            sortMode = 0;
        }
        topicReplyViewModel.loadTopic(replyForumModel, sortMode);
    }

    /**
     * Resets loadFlags before setting the topic, so the merged list stays null until both new
     * halves arrive. sortMode is stored first because the switchMap functions read it when they
     * run.
     */
    public final void loadTopic(ReplyForumModel replyForumModel, int sortMode) {
        this.loadFlags = 0;
        this.sortMode = sortMode;
        this.topicLiveData.setValue(replyForumModel);
    }

    /**
     * Does nothing without a topic. Otherwise reloads both halves on the refresh path with the new
     * sort and shows Busy until the ordinary page arrives.
     */
    public final void changeSortMode(int sortMode) {
        ReplyForumModel replyForumModel = this.topicLiveData.getValue();
        if (replyForumModel != null) {
            this.sortMode = sortMode;
            this.loadFlags = 0;
            this.refreshLiveData.setValue(replyForumModel);
            this.stateLiveData.setValue(ViewState.Busy.INSTANCE);
        }
    }

    /**
     * Affects only rows built after this call; rows already emitted keep their flags.
     */
    public final void setQuotePid(String pid) {
        this.quotePid = pid;
    }

    /**
     * Sends pid in the position where the other loaders pass the topic id, together with the
     * cursor as it stands now. The parsed result appears on resultLiveData.
     */
    public final void loadQuotes(String pid) {
        this.quoteLiveData.setValue(new Pair<>(pid, this.tid));
    }
}
