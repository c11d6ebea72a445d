/*
 * Gives a topic detail screen one place to start moderation, like, post and poll actions and to
 * observe their outcomes. Each action method forwards to an owned ThreadViewModel, and nine of its
 * status streams are merged into actionResult. There each value is wrapped with a fixed code
 * string and, for eight of the nine, gets a replaced loading or success message. Vote requests go
 * the other way: requestVote packs its arguments into voteParams, a switchMap starts
 * ThreadViewModel.loadPoll for each new list, and ModelSavingFunction stores successful results
 * before they reach voteResult. The last four getters expose other ThreadViewModel streams
 * unchanged.
 */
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
    /**
     * Created and owned by this view model. Every action method calls into it, and every exposed
     * stream comes from it.
     */
    private final ThreadViewModel threadViewModel = new ThreadViewModel();
    private final TopicDetailRepository topicDetailViewModel = new TopicDetailRepository();
    /**
     * Merges the nine status sources added in the constructor. As a MediatorLiveData, it only
     * observes those sources while it has an active observer, so nothing is relayed unless
     * getResults is being observed.
     */
    private final MediatorLiveData<TopicActionWrapper> actionResult = new MediatorLiveData<>();
    /**
     * Holds the latest (tid, pollId, opts) list. Each new value drives the switchMap that builds
     * voteResult.
     */
    private final MediatorLiveData<List<Object>> voteParams = new MediatorLiveData<>();
    /**
     * Built once in the constructor from voteParams. The vote request for a params value only
     * starts while this stream has an active observer.
     */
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
                // A null status is dropped, and no wrapper is emitted for it.
                if (result != null) {
                    // Unlike the other eight sources, this thread status keeps the message set by
                    // ThreadViewModel. Nothing is replaced before wrapping.
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "1001", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getDeleteStatus(), (Observer) new Observer() {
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
                    // Only LOADING and SUCCESS get a replaced message. Any other status keeps the
                    // message already in the state object.
                    if (result.getNetworkState().getStatus() == UiState.Status.SUCCESS) {
                        result.getNetworkState().setMessage("\u5220\u9664\u6210\u529f");
                    }
                    // The code string is the only field in the wrapper that tells which action
                    // produced it. Observers must match these exact strings.
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "1002", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getPinStatus(), (Observer) new Observer() {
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
                    // Pin results are tagged "1".
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "1", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getUnpinStatus(), (Observer) new Observer() {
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
                    // The undo codes -2, -9 and -33 are the bitwise complements of the matching
                    // action codes 1, 8 and 32 (for example ~1 = -2). Any new pair should keep the
                    // same scheme.
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, String.valueOf(-2), result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getEssenceStatus(), (Observer) new Observer() {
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
                    // Essence results are tagged "8". Its undo source below uses -9.
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "8", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getUnessenceStatus(), (Observer) new Observer() {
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
        actionResult.addSource((LiveData) threadViewModel.getPerfectStatus(), (Observer) new Observer() {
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
                        result.getNetworkState()
                                .setMessage("\u64cd\u4f5c\u6210\u529f\uff0c\u8f66\u8f6e\u7ba1\u7406\u5458\u4f1a\u4ece\u4f17\u591a\u4f1a\u957f\u7cbe\u9009\u4e2d\u62e9\u4f18\u91c7\u7eb3");
                    }
                    // The perfect action has no undo source here and uses the four-digit code
                    // "1003".
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "1003", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getLockStatus(), (Observer) new Observer() {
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
                    // Lock results are tagged "32". Its undo source below uses -33.
                    accessActionResult(ManagerViewModel.this)
                            .setValue(new TopicActionWrapper(result, "32", result.getNetworkState().getMessage()));
                }
            }
        });
        actionResult.addSource((LiveData) threadViewModel.getUnlockStatus(), (Observer) new Observer() {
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
                // switchMap calls this for each new voteParams value. It drops the LiveData
                // returned for the previous value, so results from an earlier, still-running
                // request are no longer delivered.
                return load((List) o);
            }

            public final LiveData<Resource<VoteResponse>> load(List<? extends Object> list) {
                LiveData<Resource<VoteResponse>> data = null;
                // With a null list this returns null. switchMap then has no source, and voteResult
                // emits nothing for that value.
                if (list != null) {
                    ThreadViewModel viewModel = accessThreadViewModel(ManagerViewModel.this);
                    // The list needs at least three elements in the order tid, pollId, opts.
                    // requestVote always builds it that way.
                    Object first = list.get(0);
                    // A first or second element that is not a String is passed to loadPoll as null
                    // instead of failing the cast.
                    String tid = (String) (!(first instanceof String) ? null : first);
                    Object second = list.get(1);
                    String pollId = (String) (!(second instanceof String) ? null : second);
                    Object third = list.get(2);
                    ArrayList opts = third instanceof ArrayList ? (ArrayList) third : null;
                    // An opts element that is not an ArrayList falls back to a new empty list, so
                    // loadPoll never receives null options.
                    data = viewModel.loadPoll(tid, pollId, opts == null ? new ArrayList() : opts);
                }
                return data;
            }
        }), (Function) ModelSavingFunction.INSTANCE);
        // Asserts that Transformations.map returned a non-null LiveData before it is stored in the
        // final field.
        Intrinsics.checkExpressionValueIsNotNull(map, "Transformations.map(Tran\u2026\n            it\n        }");
        this.voteResult = map;
    }

    /**
     * Static accessor through which the anonymous observers in the constructor reach the private
     * merged stream.
     */
    public static final MediatorLiveData accessActionResult(ManagerViewModel managerViewModel) {
        return managerViewModel.actionResult;
    }

    /**
     * Static accessor through which the switchMap function reaches the private ThreadViewModel.
     */
    public static final ThreadViewModel accessThreadViewModel(ManagerViewModel managerViewModel) {
        return managerViewModel.threadViewModel;
    }

    /**
     * Each emitted Resource has already passed through ModelSavingFunction, so a successful result
     * has been stored before observers see it.
     */
    public final LiveData<Resource<VoteResponse>> getVoteResult() {
        return this.voteResult;
    }

    /**
     * tid and pollId may be null and reach loadPoll as null. Because LiveData.setValue is used,
     * this must be called on the main thread.
     */
    public final void requestVote(String tid, String pollId, ArrayList<String> opts) {
        Intrinsics.checkParameterIsNotNull(opts, "opts");
        // The list order (tid, pollId, opts) must match the indices read in the switchMap function.
        List list = CollectionsKt.listOf(new Object[]{tid, pollId, opts});
        this.voteParams.setValue(list);
    }

    /**
     * Calls submitPoll directly, bypassing voteParams. Nothing from this call arrives on
     * getVoteResult.
     */
    public final void saveOptions(String tid, String pollId, ArrayList<String> opts) {
        Intrinsics.checkParameterIsNotNull(opts, "opts");
        this.threadViewModel.submitPoll(tid, pollId, opts);
    }

    /**
     * None of the nine sources merged in the constructor is an edit-check stream, so getResults
     * carries nothing for this call.
     */
    public final void editTopic(String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.threadViewModel.checkCanEdit(tid);
    }

    /**
     * Only the delete-status stream is tagged "1002" in getResults. fid is not null-checked and
     * may be passed on as null.
     */
    public final void deleteTopic(String tid, String fid, int isDel) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.threadViewModel.deleteThread(tid, fid, isDel);
    }

    /**
     * fid and content may be null. Only tid is checked.
     */
    public final void pinTopic(String tid, String fid, String content) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.threadViewModel.pinThread(tid, fid, content);
    }

    public final void unpinTopic(String tid, String fid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.threadViewModel.unpinThread(tid, fid);
    }

    /**
     * The essence type string is passed through unchanged and is not checked.
     */
    public final void setTopicEssence(String tid, String type) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.threadViewModel.setThreadEssence(tid, type);
    }

    public final void unsetTopicEssence(String tid, String type) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.threadViewModel.unsetThreadEssence(tid, type);
    }

    /**
     * This is the only topic action here that also requires a non-null fid. The call fails before
     * reaching ThreadViewModel if either argument is null.
     */
    public final void setTopicPerfect(String tid, String fid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(fid, "fid");
        this.threadViewModel.setThreadPerfect(tid, fid);
    }

    public final void lockTopic(String tid, String fid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.threadViewModel.lockThread(tid, fid);
    }

    public final void unlockTopic(String tid, String fid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.threadViewModel.unlockThread(tid, fid);
    }

    public final void unadmireTopic(String tid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        this.threadViewModel.unadmireThread(tid);
    }

    /** Likes the topic (topic/admire); unadmireTopic takes the like back. */
    public final void admireTopic(String tid, String pushFrom) {
        // Unlike the other actions, tid is not null-checked here, so a null tid reaches
        // admireThread unchanged.
        this.threadViewModel.admireThread(tid, pushFrom);
    }

    /**
     * Both tid and pid must be non-null, and type and content are forwarded as given.
     * deleteOwnPost below instead takes only the two ids.
     */
    public final void deletePost(String tid, String pid, int type, String content) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(pid, "pid");
        this.threadViewModel.deletePost(tid, pid, type, content);
    }

    public final void deleteOwnPost(String tid, String pid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(pid, "pid");
        this.threadViewModel.deletePostById(tid, pid);
    }

    /**
     * Requires non-null tid and pid. The result is not part of the merged actionResult stream.
     */
    public final void setWonderPost(String tid, String pid) {
        Intrinsics.checkParameterIsNotNull(tid, "tid");
        Intrinsics.checkParameterIsNotNull(pid, "pid");
        this.threadViewModel.setWonderPost(tid, pid);
    }

    /**
     * The merged, code-tagged stream of the nine actions wired up in the constructor. Observing it
     * is what activates those sources.
     */
    public final LiveData<TopicActionWrapper> getResults() {
        return (LiveData) this.actionResult;
    }

    /**
     * Returns ThreadViewModel's poll status stream.
     */
    public final LiveData<UiState> getActionState() {
        return (LiveData) this.threadViewModel.getPollStatus();
    }

    /**
     * Returns ThreadViewModel's poll result stream, typed as VoteResponse.
     */
    public final LiveData<VoteResponse> getForumTopics() {
        return (LiveData) this.threadViewModel.getPollResult();
    }

    /**
     * Returns ThreadViewModel's post block status stream.
     */
    public final LiveData<PostAction> getForumState() {
        return (LiveData) this.threadViewModel.getPostBlockStatus();
    }

    /**
     * Returns ThreadViewModel's post status stream.
     */
    public final LiveData<PostAction> getTopicState() {
        return (LiveData) this.threadViewModel.getPostStatus();
    }
}
