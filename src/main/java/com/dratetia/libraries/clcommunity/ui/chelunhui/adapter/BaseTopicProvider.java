/*
 * Binds shared parts of topic rows in a recycler list and decides whether a row shows a manage
 * button and what tapping it does. The constructor gets a ManagerViewModel scoped to the given
 * fragment and builds a TopicManagerHelper on the same fragment; subclasses reach both through the
 * getters. onBindViewHolder casts the holder and item to the generic types and hands partial
 * updates to bindPayloads. bindHolder labels the button from the viewer's role and wires its click
 * to a login check, then to a share dialog or a delete request.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.model.forum.MainTopicModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.chelunhuiprovider.AskContentHolder;
import com.dratetia.libraries.clcommunity.ui.detail.helper.TopicManagerHelper;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.NumberFormatter;
import com.dratetia.libraries.clcommunity.utils.PermissionUtils;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.List;
import java.util.Objects;

import cn.branonex.common.account.user.AccountManager;

public abstract class BaseTopicProvider<T extends MainTopicModel, F extends AskContentHolder> extends ItemProvider {
    private final Fragment fragment;
    private final ManagerViewModel managerViewModel;
    private final TopicManagerHelper helper;

    public BaseTopicProvider(Fragment fragment) {
        super();
        this.fragment = fragment;
        // ViewModelProviders.of(fragment) returns the same ManagerViewModel instance for every
        // provider built on the same fragment, so those providers share its state.
        ViewModel viewModel = ViewModelProviders.of(fragment).get(ManagerViewModel.class);
        this.managerViewModel = (ManagerViewModel) viewModel;
        this.helper = new TopicManagerHelper(this.fragment);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, List payloads) {
        // The casts are unchecked: at run time only the bounds AskContentHolder and MainTopicModel
        // are checked. With an empty payload list nothing is rebound here.
        bindPayloads((F) holder, (T) item, payloads);
    }

    public final ManagerViewModel getManagerViewModel() {
        return managerViewModel;
    }

    public final TopicManagerHelper getHelper() {
        return helper;
    }

    /**
     * Payloads are compared as strings, so only "nick" and "reply" change the row here; any other
     * payload, such as "type" or "admire", is skipped by this method.
     */
    protected void bindPayloads(F holder, T item, List<Object> payloads) {
        for (Object payload : payloads) {
            if (Objects.equals(payload, "nick")) {
                // A topic with no user sets the name text to null.
                holder.getUserLayout().setNameText(item.user == null ? null : item.user.nick);
            } else if (Objects.equals(payload, "reply")) {
                holder.getCommentView().setText(NumberFormatter.instance.formatCount(item.posts));
            }
        }
    }

    public final void bindHolder(F holder, final T wrapper) {
        // Moderators see "管理" on every topic. Other viewers see "编辑" only when the topic author's
        // uid equals the signed-in uid, and the button is hidden otherwise. Objects.equals counts
        // two nulls as equal, so a topic with no user also shows "编辑" when no uid is stored.
        if (PermissionUtils.isModerator(CommunityExtKt.getViewHolderContext(holder))) {
            holder.getManageView().setVisibility(View.VISIBLE);
            holder.getManageView().setText("管理");
        } else {
            String uid = wrapper.user == null ? null : wrapper.user.uid;
            String mc = AccountManager.getUid(holder.itemView.getContext());
            if (Objects.equals(uid, mc)) {
                holder.getManageView().setVisibility(View.VISIBLE);
                holder.getManageView().setText("编辑");
            } else {
                holder.getManageView().setVisibility(View.GONE);
            }
        }

        // A new listener is set on every bind, so a recycled holder acts on the topic it now shows
        // and not on an earlier one.
        holder.getManageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View it) {
                // The helper is given the topic before login, so the dialog opened later works on
                // this row's topic.
                helper.setTopicModel(wrapper);

                LoginHelper.LoginChecker loginChecker = LoginHelper.Companion;
                Context context = it.getContext();
                loginChecker.tryLogin(context, new LoginHelper.LoginCallback() {
                    @Override
                    public void loginSuccess() {
                        // Permission is read after login succeeds. A value of 1 opens the share
                        // dialog and 2 asks the view model to delete the topic by tid. Any other
                        // value does nothing.
                        int permission = PermissionUtils.getTopicPermission(it.getContext(), wrapper);
                        if (permission == 1) {
                            helper.showShareDialog();
                        } else if (permission == 2) {
                            managerViewModel.deleteTopic(wrapper.tid, null, 0);
                        }
                    }
                });
            }
        });
    }
}
