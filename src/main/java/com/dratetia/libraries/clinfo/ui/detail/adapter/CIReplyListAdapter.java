/*
 * Drives a reply list drawn by two providers: replies that quote another reply go to a quote
 * provider, and the rest go to the plain reply provider. The constructor takes two activity-scoped
 * view models and observes three of their streams: like results, adopt-answer results and delete
 * results. Each observer finds the rows whose pid and tid both match the result, rewrites fields
 * of that reply's model in place and refreshes the row, with a payload where only part of it needs
 * redrawing. addQuoteReply lets a caller insert a newly posted quoted reply without reloading the
 * list.
 */
package com.dratetia.libraries.clinfo.ui.detail.adapter;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clinfo.extra.state.LoadResult;
import com.dratetia.libraries.clinfo.model.infodetail.post.ReplyHolder;
import com.dratetia.libraries.clinfo.model.infodetail.post.CITakeAnswerModel;
import com.dratetia.libraries.clinfo.model.infodetail.post.UnitHolder;
import com.dratetia.libraries.clinfo.ui.detail.helper.PostAction;
import com.dratetia.libraries.clinfo.ui.detail.provider.CIReplyListProvider;
import com.dratetia.libraries.clinfo.ui.detail.provider.CIReplyQuoteProvider;
import com.dratetia.libraries.clinfo.ui.detail.viewmodel.AdmireResult;
import com.dratetia.libraries.clinfo.ui.detail.viewmodel.AdoptResult;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIBaseManagerViewModel;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIReplyListViewModel;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clchelunhelper.event.DelReplyEvent;
import com.dratetia.support.clchelunhelper.model.user.UserProfile;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;
import com.dratetia.support.clchelunhelper.util.LoginUtils;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CIReplyListAdapter extends BaseMultiAdapter<ReplyHolder> {
    /**
     * This instance is shared with any other component that asks the same activity for this view
     * model, so results produced elsewhere on the screen also reach this adapter.
     */
    private final CIReplyListViewModel replyListViewModel;
    private final CIBaseManagerViewModel baseManagerViewModel;
    /**
     * Shows short messages for adopt results with code 2.
     */
    private TipDialog tipsHelper;

    /**
     * Picks the provider for an item. A ReplyHolder whose quote_pid is anything but "0", null
     * included, maps to UnitHolder, so the quote provider draws it even though the item is a
     * ReplyHolder. Every other item keeps its own class.
     */
    @Override
    public Class<?> onFlattenClass(Object item) {
        if (!(item instanceof ReplyHolder)) {
            Class<?> flattenClass = super.onFlattenClass(item);
            Intrinsics.checkExpressionValueIsNotNull(flattenClass, "super.onFlattenClass(item)");
            return flattenClass;
        } else if (!TextUtils.equals(((ReplyHolder) item).getModel().quote_pid, "0")) {
            return UnitHolder.class;
        } else {
            Class<?> flattenClass = super.onFlattenClass(item);
            Intrinsics.checkExpressionValueIsNotNull(flattenClass, "super.onFlattenClass(item)");
            return flattenClass;
        }
    }

    public CIReplyListAdapter(final FragmentActivity fragment) {
        // The view model is scoped to the activity, not to this adapter, so it outlives
        // configuration changes and is the same instance the rest of the activity sees.
        ViewModel viewModel = ViewModelProviders.of(fragment).get(CIReplyListViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(fr\u2026istViewModel::class.java]");
        replyListViewModel = (CIReplyListViewModel) viewModel;

        ViewModel viewModel1 = ViewModelProviders.of(fragment).get(CIBaseManagerViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel1, "ViewModelProviders.of(fr\u2026gerViewModel::class.java]");
        baseManagerViewModel = (CIBaseManagerViewModel) viewModel1;
        tipsHelper = new TipDialog(fragment);

        // Both providers are registered before any items arrive, because onFlattenClass only ever
        // returns these two classes for replies.
        register(ReplyHolder.class, new CIReplyListProvider(fragment));
        register(UnitHolder.class, new CIReplyQuoteProvider(fragment));

        // For a like result, every row matching both pid and tid gets its admired flag set to the
        // result code and its admires count moved by one.
        replyListViewModel.getReplyStatus().observe(fragment, new Observer<AdmireResult>() {
            @Override
            public void onChanged(AdmireResult admireResult) {
                if (admireResult != null) {
                    List<ReplyHolder> all = items;
                    Intrinsics.checkExpressionValueIsNotNull(all, "all");
                    Iterator<ReplyHolder> iterator = all.iterator();
                    while (iterator.hasNext()) {
                        ReplyHolder holder = iterator.next();
                        if (holder != null) {
                            // Both ids must match; areEqual treats two nulls as equal, so a null
                            // result pid matches only a null model pid.
                            boolean samePid = Intrinsics.areEqual(holder.getModel().pid, admireResult.getPid());
                            boolean b = samePid && Intrinsics.areEqual(holder.getModel().tid, admireResult.getTid());
                            if (!b) {
                                holder = null;
                            }
                            if (holder != null) {
                                holder.getModel().admired = admireResult.getCode();
                                int admireNumber = 0;
                                try {
                                    Intrinsics.checkExpressionValueIsNotNull(holder.getModel().admires, "it.model.admires");
                                    admireNumber = Integer.parseInt(holder.getModel().admires);
                                } catch (Exception e) {
                                    // a missing or non-numeric count is treated as zero
                                }
                                // Code 1 adds one, and any other code subtracts one without going
                                // below zero. For example, "5" with code 1 becomes "6", "5" with
                                // code 0 becomes "4", and "0" with code 0 stays "0". An
                                // unparseable "abc" counts as 0, so with code 1 it becomes "1".
                                holder.getModel().admires = String.valueOf(admireNumber + (admireResult.getCode() != 1 ? admireNumber == 0 ? 0 : -1 : 1));
                                // The "admire" payload lets the provider redraw only the like
                                // state instead of rebinding the whole row.
                                notifyItemChanged(positionOf(holder), "admire");
                            }
                        }
                    }
                }
            }
        });

        // For an adopt result, code 1 marks matching rows as adopted and code 2 shows the message
        // as a tip. Any other code opens a dialog, which may offer to retry the adoption.
        replyListViewModel.getLoadState().observe(fragment, new Observer<AdoptResult>() {
            @Override
            public void onChanged(final AdoptResult adoptResult) {
                if (adoptResult != null) {
                    if (adoptResult.getCode() == 1) {
                        List<ReplyHolder> all = items;
                        Intrinsics.checkExpressionValueIsNotNull(all, "all");
                        Iterator iterator = all.iterator();

                        while (iterator.hasNext()) {
                            // Unlike the other two observers, this loop makes no null check on the
                            // holder, so it relies on the list holding no null entries.
                            ReplyHolder holder = (ReplyHolder) iterator.next();
                            boolean samePid = Intrinsics.areEqual(holder.getModel().pid, adoptResult.getPid());
                            boolean b = samePid && Intrinsics.areEqual(holder.getModel().tid, adoptResult.getTid());
                            if (!b) {
                                holder = null;
                            }
                            if (holder != null) {
                                holder.getModel().good_answer = adoptResult.getCode();
                                int adoptNumber = 0;
                                try {
                                    Intrinsics.checkExpressionValueIsNotNull(holder.getModel().admires, "it.model.admires");
                                    adoptNumber = Integer.parseInt(holder.getModel().admires);
                                } catch (Exception e) {
                                    // a missing or non-numeric count is treated as zero
                                }
                                // Inside this branch the code is always 1, so the expression
                                // always adds one: good_answer becomes 1 and an admires of "3"
                                // becomes "4".
                                holder.getModel().admires = String.valueOf(adoptNumber + (adoptResult.getCode() == 1 ? 1 : adoptNumber == 0 ? 0 : -1));
                                notifyItemChanged(positionOf(holder), "adoptCI");
                            }
                        }
                    } else if (adoptResult.getCode() == 2) {
                        NullSafeKt.ifNotEmptyString(adoptResult.getMsg(), new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String it) {
                                handleMessage(it);
                                return Unit.INSTANCE;
                            }

                            public final void handleMessage(String it) {
                                Intrinsics.checkParameterIsNotNull(it, "it");
                                // The string handed to the callback is shown in the tip dialog
                                // created in the constructor.
                                tipsHelper.show(it);
                            }
                        });
                    } else {
                        // The negative button has no listener, so it only closes the dialog.
                        final AlertDialog.Builder builder = AlertDialogFactory.create(fragment);
                        builder.setMessage(adoptResult.getMsg())
                                .setNegativeButton("取消", null);
                        final CITakeAnswerModel takeAnswer = adoptResult.getData();
                        // A retry button is offered only when the result carries data with
                        // if_continue equal to 1. Otherwise the dialog has just a button that
                        // closes it.
                        if (takeAnswer != null && takeAnswer.getIf_continue() == 1) {
                            builder.setPositiveButton("采纳", new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // The retry, which calls fetchPostInfo with the same pid and
                                    // tid as the result, is passed to loginWithAction as the
                                    // action to run.
                                    LoginUtils.loginWithAction(fragment, new Function0<Unit>() {
                                        @Override
                                        public Unit invoke() {
                                            adopt();
                                            return Unit.INSTANCE;
                                        }

                                        public final void adopt() {
                                            replyListViewModel.getRepository().fetchPostInfo(adoptResult.getPid(), adoptResult.getTid());
                                        }
                                    });
                                }
                            });
                        } else {
                            builder.setPositiveButton("确定", null);
                        }

                        builder.show();
                    }
                }
            }
        });

        // For a delete result, only SUCCESS counts. The deletion is first broadcast on the default
        // EventBus as a DelReplyEvent, then matching rows are turned into placeholders in place
        // rather than removed, so the positions of other rows do not shift.
        baseManagerViewModel.getInfoLiveData().observe(fragment, new Observer<PostAction>() {
            @Override
            public void onChanged(PostAction postAction) {
                if (postAction != null && postAction.getNetworkState().getStatus() == LoadResult.Status.SUCCESS) {
                    EventBus.getDefault().post(new DelReplyEvent(postAction.getTid(), postAction.getPid()));
                    List<ReplyHolder> all = items;
                    Intrinsics.checkExpressionValueIsNotNull(all, "all");
                    Iterator iterator = all.iterator();

                    while (iterator.hasNext()) {
                        ReplyHolder holder = (ReplyHolder) iterator.next();
                        if (holder != null) {
                            boolean samePid = Intrinsics.areEqual(holder.getModel().pid, postAction.getPid());
                            boolean b = samePid && Intrinsics.areEqual(holder.getModel().tid, postAction.getTid());
                            if (!b) {
                                holder = null;
                            }
                            if (holder != null) {
                                int positionStart = positionOf(holder);
                                // Type "1" and a fixed deleted-reply text replace the reply's
                                // content. The row is then refreshed with no payload, so it is
                                // fully rebound.
                                holder.getModel().type = "1";
                                holder.getModel().content = "此回复已被删除";
                                holder.getToUser();
                                notifyItemChanged(positionStart);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Walks a copy of the list, and for each existing reply whose pid equals the new model's
     * quote_pid, builds a ReplyHolder from the model, the given profile and that reply's user.
     * Each such holder is inserted at position 1, just after the first row, so several matches
     * push several holders in at 1, and no match inserts nothing.
     */
    public final void addQuoteReply(ReplyToMeModel model, UserProfile userInfo) {
        List<ReplyHolder> all = items;
        Intrinsics.checkExpressionValueIsNotNull(all, "all");
        int index = 0;
        for (ReplyHolder holder : new ArrayList<>(all)) {
            int next = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            if (Intrinsics.areEqual(holder.getModel().pid, model.quote_pid)) {
                ReplyHolder replyHolder = new ReplyHolder(model, userInfo, holder.getUser());
                // The loop walks a copy of the list, so adding to the list here does not
                // disturb the iteration.
                items.add(1, replyHolder);
                notifyItemInserted(1);
            }
            index = next;
        }
    }
}
