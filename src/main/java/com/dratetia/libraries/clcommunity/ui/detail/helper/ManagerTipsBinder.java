/*
 * Connects a fragment's ManagerViewModel to a TipDialog, so that changes in topic and forum
 * operation state show loading, failure and success tips. bind gets the view model scoped to the
 * fragment, creates one TipDialog on the fragment's activity, and registers two observers that
 * share it. The topic-state observer reports reply deletion and, on success, posts a DelReplyEvent
 * on the default EventBus. The forum-state observer reports a generic operation, shows the
 * server's message on failure and, on success, posts an UpdateWonderEvent. Both observers take the
 * tid and pid from the PostAction they receive.
 */
package com.dratetia.libraries.clcommunity.ui.detail.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.event.DelReplyEvent;
import com.dratetia.libraries.clcommunity.event.UpdateWonderEvent;
import com.dratetia.libraries.clcommunity.ui.detail.action.PostAction;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;

import org.greenrobot.eventbus.EventBus;

public final class ManagerTipsBinder {
    /**
     * The binder has no fields, so this one shared instance can serve every fragment.
     */
    public static final ManagerTipsBinder instance = new ManagerTipsBinder();

    private ManagerTipsBinder() {
    }

    /**
     * Call only while the fragment is attached, because getActivity supplies the dialog's context.
     * Passing the fragment as lifecycle owner ties both registrations to its lifecycle.
     */
    public final void bind(Fragment fragment) {
        Context activity = (Context) fragment.getActivity();
        ViewModel model = ViewModelProviders.of(fragment).get(ManagerViewModel.class);
        ManagerViewModel viewModel = (ManagerViewModel) model;
        // Both observers drive this same dialog instance rather than each getting its own.
        TipDialog tips = new TipDialog(activity);
        viewModel.getTopicState().observe((LifecycleOwner) fragment, (Observer) new DeleteStateObserver<Object>(tips));
        viewModel.getForumState().observe((LifecycleOwner) fragment, (Observer) new OperationStateObserver<Object>(tips));
    }

    /**
     * Maps each PostAction's network status to a tip. A null action is ignored, and any status
     * other than loading, failed or success shows nothing.
     */
    static final class DeleteStateObserver<T> implements Observer {
        final TipDialog tips;

        @Override
        public void onChanged(Object obj) {
            handleState((PostAction) obj);
        }

        public final void handleState(PostAction action) {
            if (action != null) {
                switch (action.getNetworkState().getStatus()) {
                    case LOADING:
                        tips.showLoading("正在删除回复");
                        return;
                    case FAILED:
                        tips.showFail("删除回复失败");
                        return;
                    case SUCCESS:
                        tips.showSuccess("删除成功");
                        // Only success broadcasts, and the event carries the action's tid and pid.
                        EventBus.getDefault().post(new DelReplyEvent(action.getTid(), action.getPid()));
                        return;
                    default:
                        return;
                }
            }
        }

        DeleteStateObserver(TipDialog tipDialog) {
            this.tips = tipDialog;
        }
    }

    /**
     * Handles status like DeleteStateObserver, but on failure it shows the network state's own
     * message instead of a fixed text.
     */
    static final class OperationStateObserver<T> implements Observer {
        final TipDialog tips;

        @Override
        public void onChanged(Object obj) {
            handleState((PostAction) obj);
        }

        public final void handleState(PostAction action) {
            if (action != null) {
                switch (action.getNetworkState().getStatus()) {
                    case LOADING:
                        tips.showLoading("正在请求");
                        return;
                    case FAILED:
                        tips.showFail(action.getNetworkState().getMessage());
                        return;
                    case SUCCESS:
                        tips.showSuccess("操作成功");
                        // Subscribers get the tid and pid through UpdateWonderEvent; loading and
                        // failure post nothing.
                        EventBus.getDefault().post(new UpdateWonderEvent(action.getTid(), action.getPid()));
                        return;
                    default:
                        return;
                }
            }
        }

        OperationStateObserver(TipDialog tipDialog) {
            this.tips = tipDialog;
        }
    }
}
