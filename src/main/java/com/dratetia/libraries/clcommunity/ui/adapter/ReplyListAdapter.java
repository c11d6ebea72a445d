/*
 * Shows a list of replies, sending each ReplyUserPair to a plain reply view or, when it quotes
 * another reply, to a quote view. The constructor takes two activity-scoped view models and
 * subscribes to three streams: admire results, adopt results and delete actions. Each handler
 * scans the shared items list for rows whose pid and tid match, changes that model in place and
 * refreshes the row. The public methods let the host insert a reply, mark one deleted or rename a
 * user, all by editing items directly and notifying with payloads such as "delete" or "nick".
 */
package com.dratetia.libraries.clcommunity.ui.adapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.libraries.clcommunity.event.DelReplyEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.extra.mvvm.UiState;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.dratetia.ReplyUserPair;
import com.dratetia.libraries.clcommunity.model.dratetia.Placeholder;
import com.dratetia.libraries.clcommunity.model.forum.TakeAnswerModel;
import com.dratetia.libraries.clcommunity.ui.detail.action.PostAction;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.AdmireResult;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.AdoptResult;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ManagerViewModel;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ReplyViewModel;
import com.dratetia.libraries.clcommunity.ui.provider.ReplyListProvider;
import com.dratetia.libraries.clcommunity.ui.provider.ReplyQuoteProvider;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;
import com.dratetia.libraries.clui.multitype.BaseMultiAdapter;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.support.clchelunhelper.model.post.ReplyToMeModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 回复列表
 */
public final class ReplyListAdapter extends BaseMultiAdapter<ReplyUserPair> {

    /**
     * Shared with other components of the same activity, because ViewModelProviders.of(activity)
     * returns one instance per activity; it supplies the admire and adopt streams and the adopt
     * request.
     */
    private final ReplyViewModel viewModel;
    /**
     * Its topic state drives the delete handling in the constructor.
     */
    private final ManagerViewModel managerViewModel;
    /**
     * Only used to show the adopt message when the result code is 2.
     */
    private TipDialog tipsHelper;

    @Override
    public Class<?> onFlattenClass(@NonNull Object item) {
        // TextUtils.equals returns false for a null quote_pid, so a reply whose quote_pid is null
        // is also routed to the quote view, the same as any value other than "0".
        if (item instanceof ReplyUserPair && !TextUtils.equals(((ReplyUserPair) item).getModel().quote_pid, "0")) {
            return Placeholder.class;
        }
        return super.onFlattenClass(item);
    }

    public ReplyListAdapter(final FragmentActivity fragment) {
        super();
        viewModel = ViewModelProviders.of(fragment).get(ReplyViewModel.class);
        managerViewModel = ViewModelProviders.of(fragment).get(ManagerViewModel.class);
        tipsHelper = new TipDialog(fragment);

        // These two registrations must match the classes onFlattenClass returns, or a row would
        // find no provider.
        register(ReplyUserPair.class, new ReplyListProvider(fragment));
        register(Placeholder.class, new ReplyQuoteProvider(fragment));

        viewModel.observeReply().observe(fragment, new OffNullObserver<>(//点赞监听
                new Function1<AdmireResult, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(AdmireResult admireResult) {
                        handleAdmire(admireResult);
                        return kotlin.Unit.INSTANCE;
                    }

                    private void handleAdmire(@NonNull AdmireResult result) {
                        // The loop does not stop at the first match, so every row with the same
                        // pid and tid is updated.
                        for (ReplyUserPair it : items) {
                            if (it == null) {
                                continue;
                            }
                            if (Intrinsics.areEqual(it.getModel().pid, result.getPid()) && Intrinsics.areEqual(it.getModel().tid, result.getTid())) {
                            } else {
                                continue;
                            }
                            it.getModel().admired = result.getCode();
                            int current = 0;
                            try {
                                current = Integer.parseInt(it.getModel().admires);
                            } catch (Exception ignored) {
                            }
                            // The counter moves with the new state: admires "5" becomes "6" when
                            // code is 1 and "4" otherwise, while "0" never drops below zero, and
                            // an unparsable value counts as 0, so it becomes "1" or "0".
                            it.getModel().admires = String.valueOf(current + (result.getCode() == 1 ? 1 : (current == 0 ? 0 : -1)));
                            notifyItemChanged(positionOf(it));
                        }
                    }
                }));

        viewModel.observePage().observe(fragment, new OffNullObserver<>(//采纳监听
                new Function1<AdoptResult, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(AdoptResult adoptResult) {
                        handleAdopt(adoptResult);
                        return kotlin.Unit.INSTANCE;
                    }

                    private void handleAdopt(@NonNull AdoptResult result) {
                        // On code 1 the reply is marked as the good answer; because code is 1 in
                        // this branch, the shared counter expression always adds one to admires.
                        if (result.getCode() == 1) {
                            for (ReplyUserPair it : items) {
                                if (Intrinsics.areEqual(it.getModel().pid, result.getPid()) && Intrinsics.areEqual(it.getModel().tid, result.getTid())) {
                                } else {
                                    continue;
                                }
                                it.getModel().good_answer = result.getCode();
                                int current = 0;
                                try {
                                    current = Integer.parseInt(it.getModel().admires);
                                } catch (Exception ignored) {
                                }
                                it.getModel().admires = String.valueOf(current + (result.getCode() == 1 ? 1 : (current == 0 ? 0 : -1)));
                                notifyItemChanged(positionOf(it));
                            }
                        } else if (result.getCode() == 2) {
                            // The message is cast to String before it reaches the tip dialog, so
                            // getMsg must hold a String.
                            CommunityExtKt.ifNotEmpty(result.getMsg(), new Function1<CharSequence, kotlin.Unit>() {
                                @Override
                                public kotlin.Unit invoke(CharSequence it) {
                                    handleTip((String) it);
                                    return kotlin.Unit.INSTANCE;
                                }

                                private void handleTip(@NonNull String it) {
                                    tipsHelper.showMessage(it);
                                }
                            });
                        } else {
                            // Any code other than 1 or 2 opens a dialog with the server message
                            // and a cancel button.
                            AlertDialog.Builder builder = AlertDialogFactory.create(fragment).setMessage(result.getMsg())
                                    .setNegativeButton("取消", null);
                            TakeAnswerModel answer = result.getData();
                            // The adopt button is offered only when the response data exists and
                            // its if_continue is 1.
                            if (answer != null && answer.getIf_continue() == 1) {
                                builder.setPositiveButton("采纳", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The request runs through LoginHelper.loginThen, so
                                        // adopting is tied to a logged-in user, and it reuses the
                                        // tid and pid from this result.
                                        LoginHelper.loginThen(fragment, new Function0<kotlin.Unit>() {
                                            @Override
                                            public kotlin.Unit invoke() {
                                                accept();
                                                return kotlin.Unit.INSTANCE;
                                            }

                                            private void accept() {
                                                viewModel.requestFloor(result.getTid(), result.getPid());
                                            }
                                        });
                                    }
                                });
                            } else {
                                // An AlertDialog builder holds one negative button, so this
                                // replaces the earlier cancel button and the dialog shows only
                                // "确定".
                                builder.setNegativeButton("确定", null);
                            }
                            builder.show();
                        }
                    }
                }));

        managerViewModel.getTopicState().observe(fragment, new Observer<PostAction>() {//删除监听
            @Override
            public void onChanged(PostAction postAction) {
                handleAction(postAction);
            }

            private void handleAction(PostAction action) {
                if (action == null) {
                    return;
                }
                // Only completed actions reach the rows; null actions and states still loading or
                // failed are ignored.
                if (action.getNetworkState().getStatus() != UiState.Status.SUCCESS) {
                    return;
                }

                // The event goes out once per successful action, before any row changes, so other
                // subscribers hear of the deletion even if no row here matches.
                EventBus.getDefault().post(new DelReplyEvent(action.getTid(), action.getPid()));
                for (ReplyUserPair it : items) {
                    if (it == null) {
                        continue;
                    }
                    if (Intrinsics.areEqual(it.getModel().pid, action.getPid()) && Intrinsics.areEqual(it.getModel().tid, action.getTid())) {
                    } else {
                        continue;
                    }

                    // The position is read before the model is changed.
                    int position = positionOf(it);
                    // The row keeps its place but shows deleted text, and clearing toUser drops
                    // the reply-to name; the "delete" payload lets the provider redraw only that
                    // part.
                    it.getModel().type = "1";
                    it.getModel().content = "此回复已被删除";
                    it.setToUser(null);
                    notifyItemChanged(position, "delete");
                }
            }
        });
    }

    /**
     * Each row whose pid equals the new reply's quote_pid gets a new pair, with the logged-in user
     * as author and the quoted row's author as the reply target.
     */
    public final void insertReply(ReplyToMeModel model, UserInfo loggedInUser) {
        for (ReplyUserPair it : items) {
            if (Intrinsics.areEqual(it.getModel().pid, model.quote_pid)) {
                ReplyUserPair replyUserPair = new ReplyUserPair(model, loggedInUser, it.getUser(), false, 8, null);
                // The insert always lands at index 1, right after the first row, whatever the
                // quoted row's position.
                items.add(1, replyUserPair);
                notifyItemInserted(1);
            }
        }
    }

    /**
     * Positions come from counting loop steps, so the first item is 0; unlike the delete observer,
     * only type is changed here and content and toUser stay as they were.
     */
    public final void markDeletedByPid(String pid) {
        int index = 0;
        for (ReplyUserPair it : items) {
            index++;
            int position = index - 1;
            if (Intrinsics.areEqual(it.getModel().pid, pid)) {
                it.getModel().type = "1";
                notifyItemChanged(position, "delete");
            }
        }
    }

    /**
     * A row can match twice, as author and as reply target; for example, a user replying to
     * themself gets two "nick" notifications for one row.
     */
    public final void updateNickByUid(String nick, String uid) {
        int index = 0;
        for (ReplyUserPair it : items) {
            index++;
            int position = index - 1;
            if (Intrinsics.areEqual(it.getModel().uid, uid)) {
                UserInfo user = it.getUser();
                // When the author is null, no nick is set but the row is still notified.
                if (user != null) {
                    user.nick = nick;
                }
                notifyItemChanged(position, "nick");
            }
            // A row with no reply target compares null with uid, so it can match only when uid is
            // also null.
            if (Intrinsics.areEqual(it.getToUser() != null ? it.getToUser().uid : null, uid)) {
                UserInfo toUser = it.getToUser();
                if (toUser != null) {
                    toUser.nick = nick;
                }
                notifyItemChanged(position, "nick");
            }
        }
    }
}
