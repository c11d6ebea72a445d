/*
 * Shows a forum's recommended topics for the forum id passed in the arguments. It wires a
 * RecyclerView, a footer view and a full-page alert view to three LiveData streams from a
 * ForumTopicViewModel: first load, load-more and pull-to-refresh. loadData builds the adapter,
 * checks the id, registers for EventBus, attaches the observers and then starts the first load,
 * while loadMore and onRefresh forward to the view model. EventBus subscribers patch single topics
 * in the adapter in place, and onDestroy unregisters.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import com.dratetia.libraries.clcommunity.R;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.event.AdmireTopicEvent;
import com.dratetia.libraries.clcommunity.event.AdoptTopicEvent;
import com.dratetia.libraries.clcommunity.event.DelTopicEvent;
import com.dratetia.libraries.clcommunity.event.EditEvent;
import com.dratetia.libraries.clcommunity.event.EditTypeEvent;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.ForumFeedViewModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.RecTopicAdapter;
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ForumItemDecoration;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.ForumTopicViewModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.ForumViewModelFactory;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class FragmentForumRec extends ForumBaseFragment {

    public static final Companion Companion = new Companion();
    /**
     * Assigned only after loadData passes the fid check, so loadMore and onRefresh rely on that
     * path having run.
     */
    private ForumTopicViewModel viewModel;
    private RecTopicAdapter adapter;

    @Override
    public void loadData() {

        // Created before the fid check, but the event handlers that use it are registered only
        // after the check passes.
        adapter = new RecTopicAdapter(this, null);

        Bundle args = getArguments();

        // A missing bundle and a missing key both give null, which the next check treats the same
        // as an empty string.
        final String fid = args != null ? args.getString("fid") : null;

        // An invalid id shows a message and finishes the host activity, and the early return skips
        // EventBus registration and all view model setup.
        if (fid == null || fid.length() == 0) {
            Tips.showMessage(getActivity(), "非法参数");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().addItemDecoration(new ForumItemDecoration());

        // The footer is attached once here, and all three observers below change its state.
        adapter.addFooter(getMYFootView());

        // Registration happens only on the valid-id path, which is why onDestroy checks
        // isRegistered first.
        EventBus.getDefault().register(this);

        // The factory gets the fid and a new ForumFeedViewModel, and ViewModelProviders scopes the
        // resulting view model to this fragment.
        ViewModelProvider viewModelProvider = ViewModelProviders.of(this,
                new ForumViewModelFactory(fid, new ForumFeedViewModel()));

        //  推荐页面ViewModel
        viewModel = viewModelProvider.get(ForumTopicViewModel.class);

        // First-load status drives the full-page alert view rather than the footer.
        viewModel.getLoadStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public void onChanged(Resource<List<Object>> resource) {
                handleLoadStatus(resource);
            }

            private void handleLoadStatus(Resource<List<Object>> resource) {
                if (resource == null) return;

                switch (resource.getStatus()) {
                    case LOADING:
                        getAlertView().showLoading();
                        break;

                    case FAILED:
                        // Retrying calls load again, so the whole first-load sequence of LOADING
                        // and then SUCCESS or FAILED runs again.
                        getAlertView().showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                            @Override
                            public void onNoNetTouch() {
                                viewModel.load();
                            }
                        });
                        break;

                    case SUCCESS:
                        getAlertView().hideLoading();

                        // An empty first page shows the empty state and puts the footer into its
                        // no-more text.
                        if (resource.getData() == null || resource.getData().isEmpty()) {
                            getAlertView().showEmpty("无数据");
                            getMYFootView().showNoMore(getString(R.string.clui_no_more));
                        } else {
                            getMYFootView().showMore(false);
                            adapter.setItems(resource.getData());

                            // More than 10 items keeps the footer in its more state, and 10 or
                            // fewer is treated as the last page. For example, 8 items shows the
                            // no-more text and 11 calls showMore(false).
                            if (resource.getData() != null && resource.getData().size() > 10) {
                                getMYFootView().showMore(false);
                            } else {

                                getMYFootView().showNoMore(getString(R.string.clui_no_more));
                            }
                        }

                        break;

                    default:
                        break;

                }
            }
        });

        // Load-more status only touches the footer and the adapter, so a failure shows a
        // tap-to-reload footer message instead of the full-page retry.
        viewModel.getMoreStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public void onChanged(Resource<List<Object>> resource) {
                handleMoreStatus(resource);
            }

            private void handleMoreStatus(Resource<List<Object>> resource) {
                if (resource == null) return;

                switch (resource.getStatus()) {
                    case LOADING:
                        getMYFootView().showLoading();
                        break;

                    case FAILED:
                        getMYFootView().showMessage("点击重新加载", true);
                        break;

                    case SUCCESS:
                        getAlertView().hideLoading();

                        // An empty page ends the list by switching the footer to no-more, and the
                        // items already shown stay.
                        if (resource.getData() == null || resource.getData().isEmpty()) {
                            getMYFootView().showNoMore(getString(R.string.clui_no_more));
                        } else {

                            // Items are appended rather than replaced, so earlier pages remain in
                            // the list.
                            adapter.appendItems(resource.getData());

                            getMYFootView().showMore(false);
                        }

                        break;


                    default:
                        break;

                }
            }
        });


        viewModel.getRefreshStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public void onChanged(Resource<List<Object>> resource) {
                handleRefreshStatus(resource);
            }

            private void handleRefreshStatus(Resource<List<Object>> resource) {
                // refreshComplete runs before the null check, so the pull-to-refresh indicator is
                // released for every emission, including null.
                getPtrRefresh().refreshComplete();

                if (resource == null) {
                    return;
                }

                switch (resource.getStatus()) {
                    case SUCCESS:
                        // An empty refresh result leaves the current items and footer unchanged,
                        // and LOADING and FAILED fall to default and do nothing.
                        if (resource.getData() == null || resource.getData().isEmpty()) {

                        } else {

                            // The same 10-item threshold as the first load picks the footer state,
                            // and then setItems replaces the whole list.
                            if (resource.getData() != null && resource.getData().size() > 10) {
                                getMYFootView().showMore(false);
                            } else {

                                getMYFootView().showNoMore(getString(R.string.clui_no_more));
                            }

                            adapter.setItems(resource.getData());
                        }

                        break;

                    default:
                        break;

                }
            }
        });

        // The footer starts in the no-more state, and the first successful load overwrites this.
        getMYFootView().showNoMore(getString(R.string.clui_no_more));

        // Started last, once all three observers are attached.
        viewModel.load();
    }


    @Override
    public void loadMore() {
        viewModel.more();
    }

    @Override
    public void onRefresh() {
        viewModel.refresh();
    }


    /**
     * Each subscriber below updates only the adapter, keyed mostly by topic id, so list rows
     * change without a reload.
     */
    @Subscribe
    public final void onEvent(DelTopicEvent event) {
        adapter.removeTopic(event.getTid());
    }

    @Subscribe
    public final void onEvent(EditEvent even) {
        adapter.updateTopic(even.getModel());
    }

    @Subscribe
    public final void onEvent(EditTypeEvent even) {
        adapter.setTopicType(even.getTid(), even.getType());
    }

    @Subscribe
    public final void onEvent(NickEvent event) {
        // The new nickname is applied together with the current account's user id from
        // AccountManager.
        adapter.updateNick(event.getNick(), AccountManager.getUserId(getActivity()));
    }

    @Subscribe
    public final void onEvent(AdmireTopicEvent even) {
        adapter.setAdmire(even.getTid(), even.getIsAdmire(), even.getAdmires());
    }

    @Subscribe
    public final void onEvent(AdoptTopicEvent even) {
        adapter.markGoodAnswer(even.getTid(), even.getGoodAnswer());
    }

    @Subscribe
    public final void onEvent(AddReplyEvent event) {
        // Only the topic id from the reply model reaches the adapter.
        adapter.addReply(event.getModel().tid);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers the invalid-fid path, on which loadData returned before registering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The id is stored under "fid", the key loadData reads back.
         */
        public static Fragment newInstance(String fid) {

            Bundle bundle = new Bundle();
            bundle.putString("fid", fid);

            FragmentForumRec fragment = new FragmentForumRec();
            fragment.setArguments(bundle);

            return fragment;
        }


    }
}
