package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;

import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.forum.VoteResponse;
import com.dratetia.libraries.clcommunity.ui.detail.action.PostAction;
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicAction;
import com.dratetia.libraries.clcommunity.ui.detail.action.TopicActionWrapper;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ThreadViewModel;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.TopicDetailRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Combines ThreadViewModel's per-action results into a single stream of TopicActionWrapper and
 * drives vote requests through voteParams. Observers of getTopicAction() tell actions apart only
 * by the code string attached to each wrapper.
 */
public final class ManagerViewModel extends AndroidViewModel {
    private final ThreadViewModel threadViewModel = new ThreadViewModel();
    private final TopicDetailRepository topicDetailViewModel = new TopicDetailRepository();
    private final MediatorLiveData<TopicActionWrapper> actionResult = new MediatorLiveData<>();
    private final MediatorLiveData<List<Object>> voteParams = new MediatorLiveData<>();
    private final LiveData<Resource<VoteResponse>> voteResult;

    public ManagerViewModel(Application application) {
        super(application);
        Intrinsics.checkParameterIsNotNull(application, "application");
        // Each management action is relayed together with its action code and message
        actionResult.addSource((LiveData) threadViewModel.getThreadStatus(), (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((TopicAction) o);
            }

            public final void handle(TopicAction result) {
                // A null emission is dropped, so observers never receive a wrapper for it.
                if (result != null) {
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "1001", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getLikeStatus(), (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((TopicAction) o);
            }

            public final void handle(TopicAction result) {
                if (result != null) {
                    // The state object is changed in place before it is wrapped. Anything else
                    // holding the same TopicAction sees the replaced message too.
                    if (result.getNetworkState().getStatus() == UiState.Status.LOADING) {
                        result.getNetworkState().setMessage("\u6b63\u5728\u63d0\u4ea4...");
                    }
                    if (result.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        result.getNetworkState().setMessage("\u5220\u9664\u6210\u529f");
                    }
                    // Delete results carry code "1002". The message is read after the replacement
                    // above, so the wrapper and the state hold the same text.
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "1002", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getReplyStatus(), (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((TopicAction) o);
            }

            public final void handle(TopicAction result) {
                if (result != null) {
                    if (result.getNetworkState().getStatus() == UiState.Status.LOADING) {
                        result.getNetworkState().setMessage("\u6b63\u5728\u63d0\u4ea4...");
                    }
                    if (result.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        result.getNetworkState().setMessage("\u7f6e\u9876\u6210\u529f");
                    }
                    // Stick uses code "1". Its undo counterpart below uses "-2", so the codes of a
                    // pair do not simply mirror each other.
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "1", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getFavoriteStatus(), (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((TopicAction) o);
            }

            public final void handle(TopicAction result) {
                if (result != null) {
                    if (result.getNetworkState().getStatus() == UiState.Status.LOADING) {
                        result.getNetworkState().setMessage("\u6b63\u5728\u63d0\u4ea4...");
                    }
                    if (result.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        result.getNetworkState().setMessage("\u53d6\u6d88\u7f6e\u9876\u6210\u529f");
                    }
                    // The undo actions (unstick, cancel essence, unlock) emit negative codes: -2,
                    // -9 and -33. String.valueOf turns them into the same string form as the
                    // literal codes.
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, String.valueOf(-2), result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getShareStatus(), (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((TopicAction) o);
            }

            public final void handle(TopicAction result) {
                if (result != null) {
                    if (result.getNetworkState().getStatus() == UiState.Status.LOADING) {
                        result.getNetworkState().setMessage("\u6b63\u5728\u63d0\u4ea4...");
                    }
                    if (result.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        result.getNetworkState().setMessage("\u52a0\u7cbe\u6210\u529f");
                    }
                    // Add-essence uses code "8". Cancel-essence below uses "-9".
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "8", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getReportStatus(), (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((TopicAction) o);
            }

            public final void handle(TopicAction result) {
                if (result != null) {
                    if (result.getNetworkState().getStatus() == UiState.Status.LOADING) {
                        result.getNetworkState().setMessage("\u6b63\u5728\u63d0\u4ea4...");
                    }
                    if (result.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        result.getNetworkState().setMessage("\u53d6\u6d88\u52a0\u7cbe\u6210\u529f");
                    }
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, String.valueOf(-9), result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getMoveStatus(), (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((TopicAction) o);
            }

            public final void handle(TopicAction result) {
                if (result != null) {
                    if (result.getNetworkState().getStatus() == UiState.Status.LOADING) {
                        result.getNetworkState().setMessage("\u6b63\u5728\u63d0\u4ea4...");
                    }
                    if (result.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        // Only the SUCCESS message differs from the other sources. The LOADING
                        // text is the same as theirs.
                        result.getNetworkState()
                                .setMessage("\u64cd\u4f5c\u6210\u529f\uff0c\u8f66\u8f6e\u7ba1\u7406\u5458\u4f1a\u4ece\u4f17\u591a\u4f1a\u957f\u7cbe\u9009\u4e2d\u62e9\u4f18\u91c7\u7eb3");
                    }
                    // Recommend results carry code "1003".
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "1003", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getUnlikeStatus(), (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((TopicAction) o);
            }

            public final void handle(TopicAction result) {
                if (result != null) {
                    if (result.getNetworkState().getStatus() == UiState.Status.LOADING) {
                        result.getNetworkState().setMessage("\u6b63\u5728\u63d0\u4ea4...");
                    }
                    if (result.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        result.getNetworkState().setMessage("\u9501\u5b9a\u8bdd\u9898\u6210\u529f");
                    }
                    // Lock uses code "32". Unlock below uses "-33".
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "32", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getBlockStatus(), (Observer) new Observer() {
            @Override
            public void onChanged(Object o) {
                handle((TopicAction) o);
            }

            public final void handle(TopicAction result) {
                if (result != null) {
                    if (result.getNetworkState().getStatus() == UiState.Status.LOADING) {
                        result.getNetworkState().setMessage("\u6b63\u5728\u63d0\u4ea4...");
                    }
                    if (result.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        result.getNetworkState().setMessage("\u89e3\u9501\u8bdd\u9898\u6210\u529f");
                    }
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, String.valueOf(-33), result.getNetworkState().getMessage()));
                }
            }
        });
        // A new set of vote parameters starts a new vote request
        LiveData map = Transformations.map(Transformations.switchMap((LiveData) voteParams, (Function) new Function() {
            @Override
            public Object apply(Object o) {
                return load((List) o);
            }

            public final LiveData<Resource<VoteResponse>> load(List<? extends Object> list) {
                LiveData<Resource<VoteResponse>> data = null;
                // A null parameter list yields a null LiveData. switchMap then emits nothing until
                // the next list arrives.
                if (list != null) {
                    ThreadViewModel viewModel = accessThreadViewModel(ManagerViewModel.this);
                    // Indices 0 to 2 must exist. requestVote always builds a three-element list.
                    Object first = list.get(0);
                    // An entry of the wrong type becomes null rather than throwing. A missing or
                    // non-ArrayList third entry becomes an empty option list.
                    String s = (String) (!(first instanceof String) ? null : first);
                    Object second = list.get(1);
                    String s1 = (String) (!(second instanceof String) ? null : second);
                    Object third = list.get(2);
                    ArrayList opts = third instanceof ArrayList ? (ArrayList) third : null;
                    data = viewModel.loadPoll(s, s1, opts == null ? new ArrayList() : opts);
                }
                return data;
            }
        }), (Function) ModelSavingFunction.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(map, "Transformations.map(Tran\u2026\n            it\n        }");
        this.voteResult = map;
    }

    /**
     * Static accessors give the anonymous observers and functions above access to the private
     * fields.
     */
    public static final MediatorLiveData accessActionResult(ManagerViewModel managerViewModel) {
        return managerViewModel.actionResult;
    }

    public static final ThreadViewModel accessThreadViewModel(ManagerViewModel managerViewModel) {
        return managerViewModel.threadViewModel;
    }

    public final LiveData<Resource<VoteResponse>> getVoteResult() {
        return this.voteResult;
    }

    /**
     * Starts a vote whose progress is reported through getVoteResult(). Setting the value replaces
     * any pending parameters, and the earlier request stops being observed.
     */
    public final void requestVote(String str, String str2, ArrayList<String> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "opts");
        // The list order (str, str2, opts) must match the indices read in the switchMap function.
        List list = CollectionsKt.listOf(new Object[]{str, str2, arrayList});
        this.voteParams.setValue(list);
    }

    /**
     * Unlike requestVote, this goes straight to ThreadViewModel. Its outcome appears through
     * getVoteData(), not getVoteResult().
     */
    public final void saveOptions(String str, String str2, ArrayList<String> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "opts");
        this.threadViewModel.submitPoll(str, str2, arrayList);
    }

    public final void editTopic(String str) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        this.threadViewModel.loadThread(str);
    }

    public final void deleteTopic(String str, String str2, int i) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        this.threadViewModel.rateThread(str, str2, i);
    }

    public final void setTopicTag(String str, String str2, String str3) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        this.threadViewModel.postReply(str, str2, str3);
    }

    public final void setTopicLevel(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        this.threadViewModel.favoriteThread(str, str2);
    }

    public final void pinTopic(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        this.threadViewModel.shareThread(str, str2);
    }

    public final void lockTopic(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        this.threadViewModel.reportThread(str, str2);
    }

    /**
     * Recommend is the only topic action here that checks its second argument as well.
     */
    public final void setForumTopic(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        Intrinsics.checkParameterIsNotNull(str2, "fid");
        this.threadViewModel.moveThread(str, str2);
    }

    public final void unlockTopic(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        this.threadViewModel.unlikeThread(str, str2);
    }

    public final void essenceTopic(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        this.threadViewModel.blockThread(str, str2);
    }

    public final void resetTopic(String str) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        this.threadViewModel.toggleLock(str);
    }

    /** Likes the topic (topic/admire); resetTopic takes the like back. */
    public final void unessenceTopic(String tid, String pushFrom) {
        this.threadViewModel.toggleTop(tid, pushFrom);
    }

    /**
     * Reply actions check both the topic id and the reply id.
     */
    public final void updateTopic(String str, String str2, int i, String str3) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        Intrinsics.checkParameterIsNotNull(str2, "pid");
        this.threadViewModel.submitComment(str, str2, i, str3);
    }

    public final void setPostState(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        Intrinsics.checkParameterIsNotNull(str2, "pid");
        this.threadViewModel.likePost(str, str2);
    }

    public final void clearPostState(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "tid");
        Intrinsics.checkParameterIsNotNull(str2, "pid");
        this.threadViewModel.blockPost(str, str2);
    }

    /**
     * Exposed read-only so callers cannot post into the merged stream.
     */
    public final LiveData<TopicActionWrapper> getResults() {
        return (LiveData) this.actionResult;
    }

    public final LiveData<UiState> getActionState() {
        return (LiveData) this.threadViewModel.getPollStatus();
    }

    public final LiveData<VoteResponse> getForumTopics() {
        return (LiveData) this.threadViewModel.getPollResult();
    }

    public final LiveData<PostAction> getForumState() {
        return (LiveData) this.threadViewModel.getPostBlockStatus();
    }

    public final LiveData<PostAction> getTopicState() {
        return (LiveData) this.threadViewModel.getPostStatus();
    }
}
