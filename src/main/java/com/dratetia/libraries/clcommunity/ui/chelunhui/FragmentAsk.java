/*
 * Shows the topic list of one Q&A forum section, picked by a forum id passed in the fragment
 * arguments. loadData builds the list view, creates a ForumTopicViewModel and observes its three
 * streams: first load, load-more and pull-to-refresh. It turns each Resource status into loading,
 * empty, retry or footer states, and into calls that replace or append adapter rows. The base
 * fragment's loadMore and onRefresh hooks just forward to the view model. While registered on the
 * default EventBus, topic, nick, adoption and reply events patch the adapter's rows in place
 * without a reload.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import com.dratetia.libraries.clcommunity.R;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.branonex.common.account.user.AccountManager;
import com.dratetia.libraries.clcommunity.event.AdoptTopicEvent;
import com.dratetia.libraries.clcommunity.event.DelTopicEvent;
import com.dratetia.libraries.clcommunity.event.EditEvent;
import com.dratetia.libraries.clcommunity.event.NickEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.Resource;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.ui.chelunhui.viewmodel.MainTopicRepository;
import com.dratetia.libraries.clcommunity.ui.chelunhui.adapter.AskTopicAdapter;
import com.dratetia.libraries.clcommunity.ui.chelunhui.utils.ForumItemDecoration;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.ForumTopicViewModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.vm.ForumViewModelFactory;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.clchelunhelper.event.AddReplyEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 问答版块子页面
 */
public final class FragmentAsk extends ForumBaseFragment {
    /**
     * Created at the very start of loadData, before the fid check, so the event handlers always
     * find an adapter once loadData has run.
     */
    private AskTopicAdapter adapter;
    /**
     * Stays null when loadData returns early on a missing fid; loadMore and onRefresh need
     * loadData to have finished its full path.
     */
    private ForumTopicViewModel viewModel;

    @Override
    public void loadData() {
        adapter = new AskTopicAdapter(this);
        String fid = null;
        Bundle arguments = getArguments();
        if (arguments != null) fid = arguments.getString("fid");
        // A null or empty fid (no arguments, or a key never set by newInstance) shows a toast and
        // closes the host activity. The early return skips EventBus registration and view model
        // setup.
        if (TextUtils.isEmpty(fid)) {
            Tips.showToast(getActivity(), "非法参数");
            if (null != getActivity()) getActivity().finish();
            return;
        }
        getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity()));
        getRecyclerView().setAdapter(adapter);
        getRecyclerView().addItemDecoration(new ForumItemDecoration());
        // The footer is attached once here; the observers below only switch its state.
        adapter.addFooter(getMYFootView());
        // Registration happens only on this path, which is why onDestroy checks isRegistered
        // before unregistering.
        EventBus.getDefault().register(this);
        //初始化viewModel
        viewModel = ViewModelProviders.of(this, new ForumViewModelFactory(fid, new MainTopicRepository())).get(ForumTopicViewModel.class);
        //监听加载状态
        viewModel.getLoadStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public void onChanged(Resource<List<Object>> listResource) {
                // Null emissions are ignored, leaving the current view state as it is.
                if (null == listResource)  return;
                switch (listResource.getStatus()){
                    case LOADING:
                        getAlertView().showLoading();
                        break;
                    case SUCCESS:
                        getAlertView().hideLoading();
                        // A null or empty first page shows the empty tip and sets the footer to
                        // no-more; the adapter's existing rows are left untouched.
                        if (null == listResource.getData() || listResource.getData().isEmpty()) {
                            getAlertView().showEmpty("无数据");
                            getMYFootView().showNoMore(getString(R.string.clui_no_more));
                            return;
                        }
                        getMYFootView().showMore(false);
                        adapter.setItems(listResource.getData());
                        break;
                    case FAILED:
                        // Tapping retry calls load again, so its new LOADING and result statuses
                        // come back through this same observer.
                        getAlertView().showNoNetRetry(new LoadingDataTipsView.NoNetTouchListener() {
                            @Override
                            public void onNoNetTouch() {
                                viewModel.load();
                            }
                        });
                        break;
                }
            }
        });
        //监听加载更多状态
        viewModel.getMoreStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public void onChanged(Resource<List<Object>> resource) {
                if (null == resource)   return;
                switch (resource.getStatus()){
                    case LOADING:
                        getMYFootView().showLoading();
                        break;
                    case SUCCESS:
                        getAlertView().hideLoading();
                        // An empty further page ends paging: the footer shows no-more and nothing
                        // is appended.
                        if (null == resource.getData() || resource.getData().isEmpty()) {
                            getMYFootView().showNoMore(getString(R.string.clui_no_more));
                            return;
                        }
                        // Load-more appends after the existing rows, whereas the first load and
                        // refresh replace them through setItems.
                        adapter.appendItems(resource.getData());
                        getMYFootView().showMore(false);
                        break;
                    case FAILED:
                        // A failed page leaves loaded rows in place and turns the footer into a
                        // tap-to-reload message.
                        getMYFootView().showMessage("点击重新加载",true);
                        break;
                    // Any status other than the three above resets the footer to its normal state.
                    default:
                        getMYFootView().showMore(false);
                        break;
                }
            }
        });
        //监听刷新状态
        viewModel.getRefreshStatus().observe(this, new Observer<Resource<List<Object>>>() {
            @Override
            public void onChanged(Resource<List<Object>> resource) {
                // Called before the null check, so the pull-to-refresh indicator stops on every
                // emission, including null, loading and failed ones.
                getPtrRefresh().refreshComplete();
                if (null == resource)   return;
                if(resource.getStatus()== UiState.Status.SUCCESS){
                    // An empty or null refreshed page keeps the list that was already shown.
                    if (null == resource.getData() || resource.getData().isEmpty()) return;
                    getMYFootView().showMore(false);
                    adapter.setItems(resource.getData());
                }
            }
        });
        // The footer starts in the no-more state; only a successful non-empty page switches it
        // through showMore.
        getMYFootView().showNoMore(getString(R.string.clui_no_more));
        // Starts the first request; its statuses arrive through the getLoadStatus observer above.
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

    @Subscribe
    public final void onEvent(DelTopicEvent event) {
        adapter.removeTopic(event.getTid());
    }

    @Subscribe
    public final void onEvent(EditEvent even) {
        adapter.updateTopic(even.getModel());
    }

    @Subscribe
    public final void onEvent(NickEvent event) {
        // Passes the current account's uid from AccountManager along with the new nick, so the
        // adapter can update rows written by that user.
        adapter.updateUserNick(event.getNick(), AccountManager.getUid((Context) getActivity()));
    }

    @Subscribe
    public final void onEvent(AdoptTopicEvent even) {
        adapter.markAnswerAdopted(even.getTid(), even.getGoodAnswer());
    }

    @Subscribe
    public final void onEvent(AddReplyEvent event) {
        // Increments the reply count of the topic whose tid is carried in the event's model.
        adapter.incrementReplyCount(event.getModel().tid);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores the id under "fid", the key loadData reads back from the arguments.
         */
        public static Fragment newInstance(String fid) {
            Bundle bundle = new Bundle();
            bundle.putString("fid", fid);
            FragmentAsk fragment = new FragmentAsk();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Static accessors let other classes reach the private view model and adapter of a given
     * instance.
     */
    public static final ForumTopicViewModel getViewModel(FragmentAsk className) {
        return className.viewModel;
    }

    public static final AskTopicAdapter getTopicAdapter(FragmentAsk className) {
        return className.adapter;
    }

    public static final FragmentAsk.Companion Companion = new FragmentAsk.Companion();

}
