/*
 * Shows a clickable label for a reply-to-me quote and turns a tap into a post-management menu.
 * Each menu pick either calls a fragment-scoped ManagerViewModel or opens AddAdmireDialog. Callers
 * use bind, which sets the label text, decides visibility from the quote's action code and
 * attaches one of two click handlers. Those handlers read the viewModel and fragment fields that
 * bind stores, so bind has to run before any tap. Each tap goes through
 * LoginHelper.loginChecker.loginWithAction, and the menu is built only inside the callback handed
 * to it. The two handlers differ only in which PostMenus builder creates the menu and whether an
 * author flag is passed.
 */
package com.dratetia.libraries.clcommunity.widget.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.model.dratetia.ReplyToMeQuote;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.utils.PermissionUtils;
import com.dratetia.libraries.clcommunity.utils.PostMenus;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.dialog.ListDialog;
import com.dratetia.support.clchelunhelper.util.LoginHelper;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ActionView extends TextView {
    /**
     * Set in bind, and only when the quote is non-null, so it can still be null when a menu item
     * runs; every menu action checks it before use.
     */
    private ManagerViewModel viewModel;
    /**
     * Stored by bind and handed to AddAdmireDialog, so the dialog resolves its PermissionViewModel
     * from the same fragment that scopes the ManagerViewModel here.
     */
    private Fragment fragment;

    /**
     * Full constructor; the one- and two-argument constructors delegate here with defStyle 0.
     */
    public ActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must be called before the view reacts to taps. A null quote, or an action code other than 1,
     * 2 or 5, hides the view with GONE and attaches no listener. Codes 1 and 2 get the same
     * handler, and code 5 gets the handler that builds the full menu.
     */
    public final void bind(Fragment fragment, final ReplyToMeQuote quote) {
        this.fragment = fragment;

        if (quote != null) {
            // ViewModelProviders.of(fragment) returns the same ManagerViewModel instance for
            // repeated binds with the same fragment, so every ActionView bound to one fragment
            // shares it.
            viewModel = ViewModelProviders.of(fragment).get(ManagerViewModel.class);
            setText(quote.getName());

            // Action codes are compared as plain integers, and the visibility is set explicitly in
            // every branch, so a recycled view never keeps a stale visibility.
            if (quote.getAction() == 1) {
                setVisibility(VISIBLE);
                bindManageClick(quote);
            } else if (quote.getAction() == 2) {
                setVisibility(VISIBLE);
                bindManageClick(quote);
            } else if (quote.getAction() == 5) {
                setVisibility(VISIBLE);
                bindWonderClick(quote);
            } else {
                setVisibility(GONE);
            }
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * Attaches the handler for action codes 1 and 2. The menu comes from buildCommentMenu, which
     * receives the post's wonder flag and the moderator flag. Unlike bindWonderClick, no author
     * flag is passed to the builder.
     */
    private final void bindManageClick(final ReplyToMeQuote quote) {
        setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(final View v) {
                // The menu is built only when loginWithAction invokes this Function0. invoke
                // returns Unit.INSTANCE because the callback is a Kotlin function type used from
                // Java.
                LoginHelper.loginChecker.loginWithAction(getContext(),
                        new Function0() {
                            public Object invoke() {
                                performAction();
                                return Unit.INSTANCE;
                            }

                            public final void performAction() {
                                PostMenus.Companion companion = PostMenus.Companion;
                                final Context context = v.getContext();
                                // is_wonder is compared with 1, so any other value, including 0,
                                // counts as not set.
                                boolean isWonder = quote.getModel().is_wonder == 1;
                                View view = v;
                                // isModeratorOf decides, from the quote's getFuid value and the
                                // view's context, the flag passed to the builder as its last
                                // argument.
                                boolean isOwner = PermissionUtils.isModeratorOf(view.getContext(), quote.getFuid());
                                // The builder decides which items appear. Each item carries an
                                // integer value that the handler below switches on, independent of
                                // the item's position in the list.
                                final ListDialog listDialog = companion.buildCommentMenu(context, isWonder, isOwner);
                                listDialog.setOnItemClickListener(
                                        (ListDialog.OnItemClickListener) (new ListDialog.OnItemClickListener() {
                                            public final void onClickPb(int position) {
                                                // The item's value is matched, not its position. For
                                                // example, if position 0 holds value 4, case 4 still
                                                // runs. Values 1, 4 and 5 have handlers; any other
                                                // value only dismisses the menu.
                                                int action = listDialog.getItemValue(position);
                                                switch (action) {
                                                    case 1:
                                                        // Own post: confirm before deleting
                                                        if (Objects.equals(quote.getModel().uid, UserInfoPrefs.getUid(v.getContext()))) {
                                                            // The negative button has a null listener, so it
                                                            // only closes the dialog. Only the positive button
                                                            // calls deleteOwnPost with the post's tid and pid.
                                                            AlertDialogFactory.create(v.getContext())
                                                                    .setTitle("确定删除吗？")
                                                                    .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                                                                    .setPositiveButton("确定", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                                                                        public final void onClick(DialogInterface di, int which) {
                                                                            ManagerViewModel model = ActionView.this.viewModel;
                                                                            if (model != null) {
                                                                                String tid = quote.getModel().tid;
                                                                                String pid = quote.getModel().pid;
                                                                                model.deleteOwnPost(tid, pid);
                                                                            }
                                                                        }
                                                                    })).show();
                                                        } else {
                                                            // Deleting another user's post asks for a reason
                                                            PostMenus.Companion companion = PostMenus.Companion;
                                                            // Reason list for removing another user's post. The
                                                            // picked item's text, not its value, is sent as the
                                                            // reason.
                                                            final ListDialog reasonDialog = companion.buildReportMenu(v.getContext());

                                                            reasonDialog.setOnItemClickListener(
                                                                    (ListDialog.OnItemClickListener) (new ListDialog.OnItemClickListener() {
                                                                        public final void onClickPb(int which) {
                                                                            String reason = reasonDialog.getItemText(which);
                                                                            ManagerViewModel model = ActionView.this.viewModel;
                                                                            if (model != null) {
                                                                                String tid = quote.getModel().tid;
                                                                                String pid = quote.getModel().pid;
                                                                                // The third argument is fixed at 0 on this path; tid
                                                                                // and pid are read from the quote's model at click
                                                                                // time.
                                                                                model.deletePost(tid, pid, 0, reason);
                                                                            }

                                                                            // Dismissed after the call, so the reason list
                                                                            // closes whether or not the ViewModel was present.
                                                                            reasonDialog.dismiss();
                                                                        }
                                                                    }));
                                                            reasonDialog.setHeaderText("请选择删除的原因");
                                                            reasonDialog.show();
                                                        }
                                                        break;
                                                    case 4:
                                                        // Calls setWonderPost with the post's tid and pid
                                                        // straight away, with no confirmation step.
                                                        final ManagerViewModel model = ActionView.this.viewModel;
                                                        if (model != null) {
                                                            String tid = quote.getModel().tid;
                                                            String pid = quote.getModel().pid;
                                                            model.setWonderPost(tid, pid);
                                                        }
                                                        break;
                                                    case 5:
                                                        final AddAdmireDialog dialog1 = new AddAdmireDialog(v.getContext());
                                                        // The post's tid and pid go in as openForFragment's
                                                        // first two arguments. AddAdmireDialog stores them
                                                        // in its type and reason fields and later sends them
                                                        // inside its AddAdmireModel.
                                                        dialog1.openForFragment(quote.getModel().tid, quote.getModel().pid, ActionView.this.fragment);
                                                }

                                                // Runs after every case, including unmatched values,
                                                // so the action menu always closes. The confirm
                                                // dialog or reason list opened by case 1 is a
                                                // separate dialog and stays up.
                                                listDialog.dismiss();
                                            }
                                        }));
                                // Shown only after its listener is attached, so a tap on any item
                                // reaches the switch.
                                listDialog.show();
                            }
                        });
            }
        }));
    }

    /**
     * Attaches the handler for action code 5. It differs from bindManageClick by computing
     * isAuthor and by building the menu with buildCommentMenuFull; the item handling below is the
     * same.
     */
    private final void bindWonderClick(final ReplyToMeQuote quote) {
        setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(final View v) {
                LoginHelper.loginChecker.loginWithAction(getContext(),
                        new Function0() {
                            public Object invoke() {
                                performAction();
                                return Unit.INSTANCE;
                            }

                            public final void performAction() {
                                PostMenus.Companion companion = PostMenus.Companion;
                                final Context context = v.getContext();
                                String uid = quote.getModel().uid;
                                View view = v;
                                // Objects.equals compares the post's uid with the stored user uid
                                // without throwing on null, and two nulls count as a match.
                                boolean isAuthor = Objects.equals(uid, UserInfoPrefs.getUid(view.getContext()));
                                boolean isWonder = quote.getModel().is_wonder == 1;
                                View v2 = v;
                                boolean isOwner = PermissionUtils.isModeratorOf(v2.getContext(), quote.getFuid());
                                final ListDialog listDialog = companion.buildCommentMenuFull(context, isAuthor, isWonder, isOwner);
                                listDialog.setOnItemClickListener(
                                        (ListDialog.OnItemClickListener) (new ListDialog.OnItemClickListener() {
                                            public final void onClickPb(int position) {
                                                // Same dispatch as in bindManageClick: 1 deletes
                                                // (with a confirmation for the user's own post,
                                                // otherwise with a reason), 4 calls setWonderPost,
                                                // and 5 opens AddAdmireDialog.
                                                int action = listDialog.getItemValue(position);
                                                switch (action) {
                                                    case 1:
                                                        // Own post: confirm before deleting
                                                        if (Objects.equals(quote.getModel().uid, UserInfoPrefs.getUid(v.getContext()))) {
                                                            AlertDialogFactory.create(v.getContext())
                                                                    .setTitle("确定删除吗？")
                                                                    .setNegativeButton("取消", (DialogInterface.OnClickListener) null)
                                                                    .setPositiveButton("确定", (DialogInterface.OnClickListener) (new DialogInterface.OnClickListener() {
                                                                        public final void onClick(DialogInterface di, int which) {
                                                                            ManagerViewModel model1 = ActionView.this.viewModel;
                                                                            if (model1 != null) {
                                                                                String tid1 = quote.getModel().tid;
                                                                                String pid1 = quote.getModel().pid;
                                                                                model1.deleteOwnPost(tid1, pid1);
                                                                            }
                                                                        }
                                                                    })).show();
                                                        } else {
                                                            // Deleting another user's post asks for a reason
                                                            PostMenus.Companion companion3 = PostMenus.Companion;
                                                            final ListDialog reasonDialog = companion3.buildReportMenu(v.getContext());
                                                            reasonDialog.setOnItemClickListener((new ListDialog.OnItemClickListener() {
                                                                        public final void onClickPb(int which) {
                                                                            String reason = reasonDialog.getItemText(which);
                                                                            ManagerViewModel model = ActionView.this.viewModel;
                                                                            if (model != null) {
                                                                                String tid = quote.getModel().tid;
                                                                                String pid = quote.getModel().pid;
                                                                                model.deletePost(tid, pid, 0, reason);
                                                                            }

                                                                            // Closes the reason list after the delete request,
                                                                            // whether or not the ViewModel was present.
                                                                            reasonDialog.dismiss();
                                                                        }
                                                                    }));
                                                            reasonDialog.setHeaderText("请选择删除的原因");
                                                            reasonDialog.show();
                                                        }
                                                        break;
                                                    case 4:
                                                        final ManagerViewModel model = ActionView.this.viewModel;
                                                        if (model != null) {
                                                            String tid = quote.getModel().tid;
                                                            String pid = quote.getModel().pid;
                                                            model.setWonderPost(tid, pid);
                                                        }
                                                        break;
                                                    case 5:
                                                        final AddAdmireDialog dialog1 = new AddAdmireDialog(v.getContext());
                                                        dialog1.openForFragment(quote.getModel().tid, quote.getModel().pid, ActionView.this.fragment);
                                                }

                                                // Closes the full menu after any pick, as the other
                                                // handler does.
                                                listDialog.dismiss();
                                            }
                                        }));
                                // Shown after its listener is set, so every item tap reaches the
                                // switch above.
                                listDialog.show();
                            }
                        });
            }
        }));
    }


    /**
     * Code-only constructor: no attributes and defStyle 0.
     */
    public ActionView(Context context) {
        this(context, null, 0);
    }


    /**
     * Constructor used when inflating from XML; it delegates with defStyle 0.
     */
    public ActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
