/*
 * Item provider that shows a reply's manage action and runs the delete flow when it is tapped.
 * bindAction shows the name only for action codes 1 and 2 and attaches the click handler to it. A
 * click first requires login, then shows a delete menu. For the menu value 1, the reply author
 * gets a confirmation dialog that calls deletePost. Anyone else gets a reason menu whose chosen
 * text is sent with deleteReply. The shared view model comes from the fragment or activity passed
 * to the constructor.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.post.ActionModel;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel;
import com.dratetia.libraries.clcommunity.utils.PostMenus;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.clchelunhelper.util.LoginUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ViewUtils;

/**
 * Shows the manage action of a reply and handles deleting it.
 */
public final class CIReplyActionProvider extends ItemProvider {

    /**
     * Looked up through ViewModelProviders, so components that request CIBaseManagerViewModel from
     * the same fragment or activity share this instance.
     */
    private CIBaseManagerViewModel viewModel;

    protected ActionHolder createActionHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ActionHolder(inflater.inflate(R.layout.clinfo_topic_aciton_layout, parent, false));
    }

    protected void bindAction(@NonNull ActionHolder holder, @NonNull ActionModel c) {
        holder.getNameView().setText(c.getName());
        // Codes 1 and 2 behave the same; any other code hides the name, and no click listener is
        // set for it.
        switch (c.getAction()) {
            case 1:
                holder.getNameView().setVisibility(View.VISIBLE);
                setActionClickListener(holder, c);
                break;
            case 2:
                holder.getNameView().setVisibility(View.VISIBLE);
                setActionClickListener(holder, c);
                break;
            default:
                holder.getNameView().setVisibility(View.GONE);
                break;
        }
        // Runs on every binding, hidden rows included, and widens the tap target by 10, 5, 10 and
        // 10 dp.
        ViewUtils.expandTouchArea(holder.getNameView(), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(10.0F), DensityUtils.dpToPx(10.0F));
    }

    private void setActionClickListener(ActionHolder holder, final ActionModel model) {
        holder.getNameView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // The menu is built only once login succeeds; the lambda returns Unit because
                // loginWithAction expects a Kotlin function.
                LoginUtils.loginWithAction(v.getContext(), () -> {
                    ListDialog dialog = PostMenus.Companion.buildDeleteMenu(v.getContext(), 0);
                    dialog.setOnItemClickListener((ListDialog.OnItemClickListener) index -> {
                        // Only the item value 1 starts a delete; any other value just closes the
                        // menu below.
                        switch (dialog.getItemValue(index)) {
                            case 1:
                                // Compares the reply's uid with the current account's uid to
                                // decide between deleting one's own post and choosing a removal
                                // reason.
                                if (Intrinsics.areEqual(model.getUid(), AccountManager.getUid(v.getContext()))) {
                                    AlertDialogFactory.create(v.getContext())
                                            .setTitle("确定删除吗？")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public final void onClick(DialogInterface dialog, int which) {
                                                    // Runs only after the user confirms with the
                                                    // positive button; the negative button just closes
                                                    // the dialog.
                                                    viewModel.deletePost(model.getTid(),
                                                            model.getPid());

                                                }
                                            })
                                            .show();
                                } else {
                                    ListDialog reasonDialog = PostMenus.buildReportMenu(v.getContext());
                                    reasonDialog.setOnItemClickListener((ListDialog.OnItemClickListener) new ListDialog.OnItemClickListener() {
                                        @Override
                                        public final void onClickPb(int index) {
                                            String content = reasonDialog.getItemText(index);
                                            // The visible text of the tapped reason is sent as the
                                            // deletion content together with the reply's tid and
                                            // pid.
                                            viewModel.deleteReply(model.getTid(), model.getPid(), 0, content);
                                            reasonDialog.dismiss();
                                        }
                                    });
                                    reasonDialog.setHeaderText("请选择删除的原因");
                                    reasonDialog.show();
                                }
                                break;
                        }
                        // Closes the first menu for every tapped item, whether or not a follow-up
                        // dialog was opened.
                        dialog.dismiss();
                    });
                    dialog.show();
                    return Unit.INSTANCE;
                });
            }
        });
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, @NotNull Object o) {
        // Assumes every item bound through this provider is an ActionModel and every holder came
        // from onCreateViewHolder.
        bindAction((ActionHolder) holder, (ActionModel) o);
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        return createActionHolder(inflater, parent);
    }

    public CIReplyActionProvider(@NonNull Fragment fragment) {
        viewModel = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel.class);
    }

    public CIReplyActionProvider(@NonNull FragmentActivity fragment) {
        viewModel = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel.class);
    }

    public final class ActionHolder extends BaseHolder {

        public ActionHolder(View itemView) {
            super(itemView);
        }

        @BindViewName("name")
        public TextView nameView;

        /**
         * Throws UninitializedPropertyAccessException, naming "name", if nameView was never
         * assigned.
         */
        public final TextView getNameView() {
            TextView textView = nameView;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("name");
            }
            return textView;
        }
    }
}
