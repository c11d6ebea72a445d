/*
 * Runs four kinds of post requests, each started by setting a (tid, pid) Pair on its own trigger.
 * Each trigger is switch-mapped onto one repository call, and an observer splits every Result into
 * a ViewState and a value. The replyTrigger and pageTrigger chains both publish into replyResult
 * and replyStatus. The floorTrigger and orderTrigger chains both publish into pageResult and
 * pageStatus, so each output pair shows whichever of its two requests emitted last.
 */
package com.dratetia.libraries.clcommunity.ui.detail.vm;

import kotlin.Pair;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.dratetia.libraries.clcommunity.extra.ViewState;
import com.dratetia.libraries.clcommunity.extra.Result;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.AdmireResult;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.AdoptResult;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.ThreadDetailViewModel;

public final class ReplyViewModel extends ViewModel {

    private final ThreadDetailViewModel repository = new ThreadDetailViewModel();
    private final MutableLiveData<Pair<String, String>> replyTrigger = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> pageTrigger = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> floorTrigger = new MutableLiveData<>();
    private final MutableLiveData<Pair<String, String>> orderTrigger = new MutableLiveData<>();
    /**
     * MediatorLiveData subscribes to its sources only while it has an active observer, so a
     * request whose result is not observed is not started until someone observes it.
     */
    private final MediatorLiveData<AdmireResult> replyResult = new MediatorLiveData<>();
    /**
     * Fed only from inside the replyResult observers and has no source of its own, so it stays
     * empty unless replyResult is observed.
     */
    private final MediatorLiveData<ViewState> replyStatus = new MediatorLiveData<>();
    private final MediatorLiveData<AdoptResult> pageResult = new MediatorLiveData<>();
    private final MediatorLiveData<ViewState> pageStatus = new MediatorLiveData<>();

    public ReplyViewModel() {
        replyResult.addSource(Transformations.switchMap(replyTrigger, new Function<Pair<String, String>, LiveData<Result<AdmireResult>>>() {

            @Override
            public LiveData<Result<AdmireResult>> apply(Pair<String, String> input) {

                // First is tid and second is pid, as requestReply builds the Pair.
                return repository.loadPostDetail(input.getFirst(), input.getSecond());
            }
        }), new Observer<Result<AdmireResult>>() {
            @Override
            public void onChanged(Result<AdmireResult> admireResultResult) {

                // State is published before the value, so replyStatus observers already see the
                // new state when replyResult changes.
                if (admireResultResult != null) {
                    ViewState state = admireResultResult.getState();
                    if (state != null) {
                        replyStatus.setValue(state);
                    }
                }

                if (admireResultResult != null) {
                    AdmireResult admireResult = admireResultResult.getValue();
                    // A null state or value leaves the previous one in place, so a Result with a
                    // state but no value changes just replyStatus.
                    if (admireResult != null) {
                        replyResult.setValue(admireResult);
                    }
                }
            }
        });
        replyResult.addSource(Transformations.switchMap(pageTrigger, new Function<Pair<String, String>, LiveData<Result<AdmireResult>>>() {

            @Override
            public LiveData<Result<AdmireResult>> apply(Pair<String, String> input) {

                // This chain calls deletePost and reports through the same replyResult and
                // replyStatus as the loadPostDetail chain.
                return repository.deletePost(input.getFirst(), input.getSecond());
            }
        }), new Observer<Result<AdmireResult>>() {
            @Override
            public void onChanged(Result<AdmireResult> admireResultResult) {

                if (admireResultResult != null) {
                    ViewState state = admireResultResult.getState();
                    if (state != null) {
                        replyStatus.setValue(state);
                    }
                }

                if (admireResultResult != null) {
                    AdmireResult admireResult = admireResultResult.getValue();
                    if (admireResult != null) {
                        replyResult.setValue(admireResult);
                    }
                }
            }
        });
        pageResult.addSource(Transformations.switchMap(floorTrigger, new Function<Pair<String, String>, LiveData<Result<AdoptResult>>>() {

            @Override
            public LiveData<Result<AdoptResult>> apply(Pair<String, String> input) {

                // setPostTop results go to pageResult and pageStatus, which are shared with the
                // orderTrigger chain below.
                return repository.setPostTop(input.getFirst(), input.getSecond());
            }
        }), new Observer<Result<AdoptResult>>() {
            @Override
            public void onChanged(Result<AdoptResult> adoptResultResult) {

                if (adoptResultResult != null) {
                    ViewState state = adoptResultResult.getState();
                    if (state != null) {
                        // The same rule applies as in the reply observers: state goes first, and
                        // nulls never overwrite an earlier state or result.
                        pageStatus.setValue(state);
                    }
                }

                if (adoptResultResult != null) {
                    AdoptResult adoptResult = adoptResultResult.getValue();
                    if (adoptResult != null) {
                        pageResult.setValue(adoptResult);
                    }
                }
            }
        });
        // This request takes its arguments in reverse order
        pageResult.addSource(Transformations.switchMap(orderTrigger, new Function<Pair<String, String>, LiveData<Result<AdoptResult>>>() {

            @Override
            public LiveData<Result<AdoptResult>> apply(Pair<String, String> input) {

                // With requestOrder("t1", "p1") the call is loadPostState("p1", "t1").
                return repository.loadPostState(input.getSecond(), input.getFirst());
            }
        }), new Observer<Result<AdoptResult>>() {
            @Override
            public void onChanged(Result<AdoptResult> adoptResultResult) {

                if (adoptResultResult != null) {
                    ViewState state = adoptResultResult.getState();
                    if (state != null) {
                        pageStatus.setValue(state);
                    }
                }

                if (adoptResultResult != null) {
                    AdoptResult adoptResult = adoptResultResult.getValue();
                    if (adoptResult != null) {
                        pageResult.setValue(adoptResult);
                    }
                }
            }
        });
    }

    public final LiveData<AdmireResult> observeReply() {
        return replyResult;
    }

    public final LiveData<ViewState> observeReplyStatus() {
        return replyStatus;
    }

    public final LiveData<AdoptResult> observePage() {
        return pageResult;
    }

    /**
     * Carries the state of whichever of setPostTop or loadPostState last emitted one.
     */
    public final LiveData<ViewState> observePageStatus() {
        return pageStatus;
    }

    public final void requestReply(String tid, String pid) {

        // Setting a Pair, even one equal to the last, starts a fresh loadPostDetail through
        // switchMap.
        replyTrigger.setValue(new Pair<>(tid, pid));
    }

    public final void requestPage(String tid, String pid) {

        // Feeds the deletePost chain, whose result arrives through observeReply, not observePage.
        pageTrigger.setValue(new Pair<>(tid, pid));
    }

    public final void requestFloor(String tid, String pid) {

        // Feeds setPostTop, whose result arrives through observePage.
        floorTrigger.setValue(new Pair<>(tid, pid));
    }

    public final void requestOrder(String tid, String pid) {

        // Results arrive through observePage and observePageStatus, mixed with those of
        // requestFloor.
        orderTrigger.setValue(new Pair<>(tid, pid));
    }
}
