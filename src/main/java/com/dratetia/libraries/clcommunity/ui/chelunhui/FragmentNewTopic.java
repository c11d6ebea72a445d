/*
 * Shows one forum board's topic list in a RecyclerView, fed by a ForumTopicViewModel built for the
 * board id found in the fragment arguments. loadData checks that id, sets up the list and footer,
 * and registers with EventBus. It then observes three LiveData streams (first load, paging and
 * pull-to-refresh), mapping each Resource status onto the alert view, the footer and the adapter.
 * loadMore and onRefresh forward to the view model. EventBus subscribers either patch single
 * topics in the adapter or trigger a refresh, and onDestroy unregisters them.
 * Companion.newInstance is the way the board id gets into the arguments.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import com.dratetia.libraries.clcommunity.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dratetia.libraries.clcommunity.event.AddTopicEvent;
import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent;
import com.dratetia.libraries.clcommunity.event.AdoptTopicEvent;
import com.dratetia.libraries.clcommunity.event.DelTopicEvent;
import com.dratetia.libraries.clcommunity.event.EditEvent;
import com.dratetia.libraries.clcommunity.event.EditTypeEvent;
import com.dratetia.libraries.clcommunity.event.NewTopicEvent;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.NewTopicAdapter;
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ForumItemDecoration;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.TopicListRepository;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.ForumTopicViewModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.ForumViewModelFactory;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;
import com.branonex.libries.topic.event.AnswerSuccessEvent;

import java.util.List;

import cn.branonex.common.account.user.AccountManager;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FragmentNewTopic extends ForumBaseFragment {

    /**
     * Companion holder whose only constructor callers pass a null marker; it exists to expose
     * newInstance.
     */
    public static final Companion Companion = new Companion(null);

    private NewTopicAdapter adapter;

    /**
     * Set only in loadData after the board id passes validation; loadMore, onRefresh and most
     * event handlers dereference it, so they assume loadData completed that path.
     */
    private ForumTopicViewModel viewModel;

    /**
     * 版块id
     */
    private String fid;

    @Override
    public void loadData() {
        // The adapter is created before the id check, so it exists even when a bad argument
        // finishes the activity.
        adapter = new NewTopicAdapter(this);

        Bundle bundle = getArguments();
        // Missing arguments give a null id, which the emptiness check below treats the same as an
        // empty string.
        fid = bundle != null ? bundle.getString("fid") : null;

        CharSequence charSequence = fid;
        // A null or empty id shows a tip and finishes the host activity; the returns skip EventBus
        // registration and view model setup, so nothing further is loaded or received.
        if (charSequence == null || charSequence.length() == 0) {
            Tips.show(getActivity(), "非法参数");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
                return;
            }
            return;
        }

        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().addItemDecoration(new ForumItemDecoration());
        // The footer is added once here; the observers below only switch its state.
        adapter.addFooter(getMYFootView());
        // Registration happens only after validation, so every subscriber runs with an adapter and
        // a non-empty fid; onDestroy balances it.
        EventBus.getDefault().register(this);

        /*
         * 新建ViewModel
         */
        ViewModel viewModel = ViewModelProviders.of(this,
                new ForumViewModelFactory(fid, new TopicListRepository()))
                .get(ForumTopicViewModel.class);

        // ViewModelProviders reuses an existing ForumTopicViewModel from this fragment's store, so
        // the factory, with its fid and fresh repository, is consulted only when none exists yet.
        this.viewModel = (ForumTopicViewModel) viewModel;

        // First-load observer: empty or null data shows the empty view and puts the footer in its
        // no-more state, non-empty data replaces the adapter items, FAILED shows a retry view and
        // LOADING a spinner.
        this.viewModel.getLoadStatus().observe(this, new Observer<Resource<List<Object>>>() {

            @Override
            public void onChanged(Resource<List<Object>> tListStatus) {
                // A null Resource is ignored rather than treated as a failure.
                if (tListStatus == null) {
                    return;
                }

                switch (tListStatus.getStatus()) {
                    case SUCCESS:
                        getAlertView().hide();
                        if (tListStatus.getData() == null || tListStatus.getData().isEmpty()) {
                            getAlertView().showEmpty("无数据");
                            getMYFootView().showNoMore(getString(R.string.clui_no_more));
                            break;
                        }
                        getMYFootView().showMore(false);
                        adapter.setItems(tListStatus.getData());
                        break;
                    case FAILED:
                        getAlertView().showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                            @Override
                            public void onNoNetTouch() {
                                // Retry calls load() again, so the LOADING state passes back
                                // through this same observer.
                                FragmentNewTopic.this.viewModel.load();
                            }
                        });
                        break;
                    case LOADING:
                        getAlertView().showLoading();
                        break;
                    default:
                        break;
                }
            }
        });

        // Paging observer: an empty page means the end of the list, a non-empty page is appended
        // and the footer is re-armed, and a failure puts a tappable retry message in the footer
        // instead of the full-screen alert.
        this.viewModel.getMoreStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public void onChanged(Resource<List<Object>> tListStatus) {
                if (tListStatus == null) {
                    return;
                }
                switch (tListStatus.getStatus()) {
                    case SUCCESS:
                        getAlertView().hide();
                        if (tListStatus.getData() == null || tListStatus.getData().isEmpty()) {
                            getMYFootView().showNoMore(getString(R.string.clui_no_more));
                            break;
                        }
                        adapter.appendItems(tListStatus.getData());
                        getMYFootView().showMore(false);
                        break;
                    case FAILED:
                        getMYFootView().showMessage("点击重新加载", true);
                        break;
                    case LOADING:
                        getMYFootView().showLoading();
                        break;
                    default:
                        break;
                }
            }
        });

        this.viewModel.getRefreshStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public void onChanged(Resource<List<Object>> tListStatus) {
                // Called before the null check so the pull indicator stops for every emission,
                // including null.
                getPtrRefresh().refreshComplete();
                if (tListStatus == null) {
                    return;
                }
                // Only SUCCESS with data changes the list; empty results, FAILED and LOADING leave
                // the current items and footer untouched.
                switch (tListStatus.getStatus()) {
                    case SUCCESS:
                        if (tListStatus.getData() == null || tListStatus.getData().isEmpty()) {
                            break;
                        }
                        getMYFootView().showMore(false);
                        adapter.setItems(tListStatus.getData());
                        break;
                    default:
                        break;
                }
            }
        });

        // The footer starts in the no-more state and switches to the more state only once a load
        // returns data.
        getMYFootView().showNoMore(getString(R.string.clui_no_more));
        // Starts the first load, whose status sequence arrives through getLoadStatus.
        this.viewModel.load();
    }

    @Override
    public void loadMore() {
        // Results arrive through getMoreStatus.
        viewModel.more();
    }

    @Override
    public void onRefresh() {
        // Results arrive through getRefreshStatus, which replaces the whole list on success.
        viewModel.refresh();
    }

    /**
     * 删除帖子
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(DelTopicEvent event) {
        // Removes the topic whose id matches the deleted one.
        adapter.removeTopic(event.getTid());
    }

    /**
     * 回答成功后刷新
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(AnswerSuccessEvent event) {
        Log.d("回答成功了", "结束");
        // Reloads the board instead of patching one item.
        viewModel.refresh();
    }

    /**
     * 发帖事件
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(AddTopicEvent even) {
        // Intrinsics.areEqual is a null-safe equals, so only topics posted to this board are
        // inserted; for example, event fid "12" with fid "12" inserts, and "13" is ignored.
        if (Intrinsics.areEqual(even.getFid(), fid)) {
            CharSequence charSequence = fid;
            if (!(charSequence == null || charSequence.length() == 0)) {
                adapter.insertTopic(even.getModel());
            }
        }
    }

    /**
     * 本版块有新帖时刷新
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(NewTopicEvent even) {
        // Same board filter as for added topics, but refreshes instead of inserting; the null
        // check guards viewModel.
        if (Intrinsics.areEqual(even.getFid(), fid)) {
            CharSequence charSequence = fid;
            if (!(charSequence == null || charSequence.length() == 0) && viewModel != null) {
                viewModel.refresh();
            }
        }
    }

    /**
     * 刷新数据
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(EditEvent even) {
        // Replaces the matching topic with the edited model from the event.
        adapter.updateTopic(even.getModel());
    }

    /**
     * 修改帖子type
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(EditTypeEvent even) {
        // Forwards the topic id and its new type to the adapter.
        adapter.updateType(even.getTid(), even.getType());
    }

    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(NickEvent event) {
        // Passes the new nickname together with the signed-in uid read through AccountManager for
        // this activity.
        adapter.updateNick(event.getNick(), AccountManager.getUid(getActivity()));
    }

    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(AdmireTopicEvent even) {
        // Forwards the topic id, the admire flag and the admire count exactly as the event carries
        // them.
        adapter.updateAdmire(even.getTid(), even.getIsAdmire(), even.getAdmires());
    }

    /**
     * 处理采纳
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(AdoptTopicEvent even) {
        // Forwards the topic id and the adopted answer from the event.
        adapter.markAdopted(even.getTid(), even.getGoodAnswer());
    }

    /**
     * 新增回复
     *
     * @param event 回复事件
     */
    @SuppressWarnings("unused")
    @Subscribe
    public final void onEvent(AddReplyEvent event) {
        // Only the topic id of the reply's model is used.
        String tid = event.getModel().tid;
        adapter.addReply(tid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration is skipped when the id check fails, so the check covers fragments that
        // returned early from loadData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Stores the id under "fid", the key loadData reads; a null or empty id makes loadData
         * finish the activity.
         */
        public static Fragment newInstance(String fid) {
            Bundle args = new Bundle();
            args.putString("fid", fid);

            FragmentNewTopic fragment = new FragmentNewTopic();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
