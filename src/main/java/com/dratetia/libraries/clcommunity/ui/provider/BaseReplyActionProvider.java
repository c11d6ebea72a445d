/*
 * Binds ReplyToMeQuote rows into a holder that shows one name view, and turns that view into the
 * entry point for post-management actions. The action codes 1 and 2 attach the comment menu, code
 * 5 attaches the full menu, and any other code hides the view. A tap first goes through
 * LoginHelper.tryLogin. Only on loginSuccess is a ListDialog shown, and its item values are sent
 * to the fragment-scoped ManagerViewModel or open AddAdmireDialog. The constructor calls
 * ViewModelProviders.of(fragment), so the fragment must already be attached when the provider is
 * created.
 */
package com.dratetia.libraries.clcommunity.ui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeQuote;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.PermissionUtils;
import com.dratetia.libraries.clcommunity.utils.PostMenus;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.libraries.clcommunity.widget.permission.AddAdmireDialog;
import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.ViewUtils;

import java.util.Objects;

/**
 * 回复的操作项，点击后登录并弹出管理菜单
 */
public class BaseReplyActionProvider extends ItemProvider {

    /**
     * This is kept so that AddAdmireDialog can be opened against the same fragment.
     */
    private Fragment fragment;
    /**
     * Because it comes from ViewModelProviders.of(fragment), this is the same ManagerViewModel
     * instance that any other code scoped to this fragment receives.
     */
    private ManagerViewModel viewModel;

    public BaseReplyActionProvider(Fragment fragment) {
        this.fragment = fragment;
        this.viewModel = ViewModelProviders.of(fragment).get(ManagerViewModel.class);
    }

    public final Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object obj) {
        // Both casts assume the holder was made by createActionHolder and that the item is a
        // ReplyToMeQuote; anything else throws ClassCastException.
        bindHolder((ActionHolder) holder, (ReplyToMeQuote) obj);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createActionHolder(inflater, parent);
    }

    /**
     * A subclass that overrides this must still return an ActionHolder, because onBindViewHolder
     * casts to it.
     */
    protected ActionHolder createActionHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ActionHolder(inflater.inflate(R.layout.clcom_topic_aciton_layout, parent, false));
    }

    public static final class ActionHolder extends BaseHolder {
        /**
         * This field is never assigned in this class; it is filled through the BindViewName
         * annotation with the name "name".
         */
        @BindViewName(name = "name")
        public TextView nameView;

        public ActionHolder(View itemView) {
            super(itemView);
        }

        public final TextView getNameView() {
            return this.nameView;
        }
    }

    /**
     * Every branch sets visibility, and the background is set on every bind, because recycled
     * holders would otherwise keep the state of the row they showed before.
     */
    protected void bindHolder(ActionHolder holder, ReplyToMeQuote c) {
        holder.getNameView().setText(c.getName());
        // Codes 1 and 2 behave identically, code 5 uses the full menu, and every other code hides
        // the name view.
        switch (c.getAction()) {
            case 1:
                holder.getNameView().setVisibility(View.VISIBLE);
                bindMenu(holder, c);
                break;
            case 2:
                holder.getNameView().setVisibility(View.VISIBLE);
                bindMenu(holder, c);
                break;
            case 5:
                holder.getNameView().setVisibility(View.VISIBLE);
                bindAdminMenu(holder, c);
                break;
            default:
                holder.getNameView().setVisibility(View.GONE);
        }
        // This widens the tap target by the dp amounts 10, 5, 10 and 10 on each bind, even when
        // the view is GONE.
        ViewUtils.expandTouchArea(holder.getNameView(), DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(5.0f),
                DensityUtils.dpToPx(10.0f), DensityUtils.dpToPx(10.0f));
        // The user's own quote gets the quote background colour, and every other quote gets white.
        holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(c.isMyQuote() ? R.color.clcom_quote_bg : R.color.clcom_white));
    }

    private final void bindMenu(ActionHolder holder, ReplyToMeQuote c) {
        // The listener is replaced on each bind and captures this row's quote and holder, so a tap
        // acts on the item bound most recently.
        holder.getNameView().setOnClickListener((v) -> {
            LoginHelper.Companion.tryLogin(v.getContext(), new LoginHelper.LoginCallback() {
                @Override
                public void loginSuccess() {
                    // The menu is built from two flags: whether the post is already marked wonder
                    // (is_wonder == 1), and whether the current user moderates the forum given by
                    // getFuid.
                    ListDialog dialog = PostMenus.Companion.buildCommentMenu(v.getContext(), c.getModel().is_wonder == 1, PermissionUtils.isModeratorOf(v.getContext(), c.getFuid()));
                    dialog.setOnItemClickListener((int pb) -> {
                        // The switch is on the item value rather than the position: 1 deletes, 4
                        // marks the post as wonder, and 5 opens the admire dialog. Any other value
                        // only dismisses the menu.
                        switch (dialog.getItemValue(pb)) {
                            case 1:
                                // The post's author uid is compared with the stored uid of the
                                // current user. Objects.equals does not throw when either value is
                                // null.
                                if (Objects.equals(c.getModel().uid, UserInfoPrefs.getUid(v.getContext()))) {
                                    AlertDialogFactory.create(v.getContext())
                                            .setTitle("确定删除吗？")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("确定", (dialog12, which) -> {
                                                viewModel.deleteOwnPost(c.getModel().tid, c.getModel().pid);
                                            }).show();
                                } else {
                                    // For someone else's post, a list of reasons is shown, and the
                                    // chosen item's text is passed to deletePost as the reason,
                                    // together with 0.
                                    ListDialog ownDialog = PostMenus.Companion.buildDeleteMenu(v.getContext(), 0);
                                    ownDialog.setOnItemClickListener((int position2) -> {
                                        String content = ownDialog.getItemText(position2);
                                        viewModel.deletePost(c.getModel().tid, c.getModel().pid, 0, content);
                                        ownDialog.dismiss();
                                    });
                                    ownDialog.setHeaderText("请选择删除的原因");
                                    ownDialog.show();
                                }
                                break;
                            case 4:
                                viewModel.setWonderPost(c.getModel().tid, c.getModel().pid);
                                break;
                            case 5:
                                new AddAdmireDialog(CommunityExtKt.getViewHolderContext(holder))
                                        .openForFragment(c.getModel().tid, c.getModel().pid, getFragment());
                                break;
                        }
                        // The menu is closed after any choice; the confirm or reason dialog opened
                        // above is shown on its own.
                        dialog.dismiss();
                    });
                    dialog.show();
                }
            });
        });
    }

    private final void bindAdminMenu(ActionHolder holder, ReplyToMeQuote c) {
        holder.getNameView().setOnClickListener((v) -> {
            LoginHelper.Companion.tryLogin(v.getContext(), new LoginHelper.LoginCallback() {
                @Override
                public void loginSuccess() {
                    // Unlike buildCommentMenu, this menu is also told whether the current user is
                    // the post's author.
                    ListDialog dialog = PostMenus.Companion.buildCommentMenuFull(v.getContext(), Objects.equals(c.getModel().uid,
                            UserInfoPrefs.getUid(v.getContext())), c.getModel().is_wonder == 1, PermissionUtils.isModeratorOf(v.getContext(), c.getFuid()));
                    dialog.setOnItemClickListener((int pb) -> {
                        // The handled values are 5, 1 and 4, and each does the same as in
                        // bindMenu; any other value just closes the menu.
                        switch (dialog.getItemValue(pb)) {
                            case 5:
                                new AddAdmireDialog(CommunityExtKt.getViewHolderContext(holder))
                                        .openForFragment(c.getModel().tid, c.getModel().pid, getFragment());
                                break;
                            case 1:
                                if (Objects.equals(c.getModel().uid, UserInfoPrefs.getUid(v.getContext()))) {
                                    AlertDialogFactory.create(v.getContext())
                                            .setTitle("确定删除吗？")
                                            .setNegativeButton("取消", null)
                                            .setPositiveButton("确定", (dialog1, which) -> {
                                                viewModel.deleteOwnPost(c.getModel().tid, c.getModel().pid);
                                            }).show();
                                } else {
                                    ListDialog ownDialog = PostMenus.Companion.buildDeleteMenu(v.getContext(), 0);
                                    ownDialog.setOnItemClickListener((int position2) -> {
                                        String content = ownDialog.getItemText(position2);
                                        viewModel.deletePost(c.getModel().tid, c.getModel().pid, 0, content);
                                        ownDialog.dismiss();
                                    });
                                    ownDialog.setHeaderText("请选择删除的原因");
                                    ownDialog.show();
                                }
                                break;
                            case 4:
                                viewModel.setWonderPost(c.getModel().tid, c.getModel().pid);
                                break;
                        }
                        dialog.dismiss();
                    });

                    dialog.show();
                }
            });
        });
    }
}
