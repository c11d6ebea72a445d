/*
 * Configures the reply list for question topics and reacts to adopt results from the reply view
 * model. The constructor registers a view provider per item type, then subscribes to observePage
 * with the fragment as owner. A result with code 1 marks each FloorReply whose pid and tid match,
 * posts an AdoptTopicEvent on the default EventBus and refreshes that row; any other code opens a
 * dialog showing the returned message.
 */
package com.dratetia.libraries.clcommunity.ui.detail.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.dratetia.libraries.clcommunity.event.AdoptTopicEvent;
import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.model.dratetia.FloorReply;
import com.dratetia.libraries.clcommunity.model.dratetia.PostStatusModel;
import com.dratetia.libraries.clcommunity.model.dratetia.QuestionReplyTitle;
import com.dratetia.libraries.clcommunity.model.forum.TakeAnswerModel;
import com.dratetia.libraries.clcommunity.model.base.UserKey;
import com.dratetia.libraries.clcommunity.ui.detail.provider.PostStatusProvider;
import com.dratetia.libraries.clcommunity.ui.detail.provider.question.QuestionPostProvider;
import com.dratetia.libraries.clcommunity.ui.detail.provider.question.QuestionReplyTitleProvider;
import com.dratetia.libraries.clcommunity.ui.detail.viewmodel.AdoptResult;
import com.dratetia.libraries.clcommunity.ui.provider.QuestionNoPostProvider;
import com.dratetia.libraries.clcommunity.utils.LoginHelper;
import com.dratetia.libraries.clui.dialog.AlertDialogFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class QuestionForumAdapter extends TopicReplyAdapter {
    /**
     * Own reference to the hosting fragment, read through getFragment for the dialog's context and
     * the login check.
     */
    private final Fragment fragment2;

    public QuestionForumAdapter(Fragment fragment) {
        super(fragment);
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragment2 = fragment;
        register(FloorReply.class, new QuestionPostProvider());
        // The second argument 1 is what sets this status provider apart from the plain forum
        // adapter, which passes 0.
        register(PostStatusModel.class, new PostStatusProvider(fragment, 1));
        register(UserKey.class, new QuestionNoPostProvider());
        register(QuestionReplyTitle.class, new QuestionReplyTitleProvider(fragment));
        // Registered with the fragment as owner, which ties this subscription to the fragment's
        // lifecycle.
        getReplyViewModel().observePage().observe(fragment, new OffNullObserver<>(new Function1<AdoptResult, Unit>() {
            @Override
            public Unit invoke(AdoptResult result) {
                // Only code 1 counts as a successful adopt (the reply becomes the good answer); any
                // other code falls through to the dialog branch.
                if (result.getCode() == 1) {
                    // mark the matching reply as the accepted answer and announce it
                    List list = QuestionForumAdapter.getAll(QuestionForumAdapter.this);
                    Intrinsics.checkExpressionValueIsNotNull(list, "all");
                    for (Object o : list) {
                        // Items that are not FloorReply, such as status or title rows, become null
                        // here and are skipped.
                        FloorReply post = (FloorReply) (!(o instanceof FloorReply) ? null : o);
                        if (post != null) {
                            // Both pid and tid must match; a reply that fails either check is set
                            // to null and left unchanged.
                            if (!(Intrinsics.areEqual((Object) post.getModel().pid, (Object) result.getPid())
                                    && Intrinsics.areEqual((Object) post.getModel().tid, (Object) result.getTid()))) {
                                post = null;
                            }
                            if (post != null) {
                                // Stores the result code, which is always 1 on this branch, as the
                                // reply's good_answer, so the event below carries 1.
                                post.getModel().good_answer = result.getCode();
                                EventBus eventBus = EventBus.getDefault();
                                String tid = post.getModel().tid;
                                Intrinsics.checkExpressionValueIsNotNull((Object) tid, "post.model.tid");
                                int goodAnswer = post.getModel().good_answer;
                                String admires = post.getModel().admires;
                                Intrinsics.checkExpressionValueIsNotNull((Object) admires, "post.model.admires");
                                // Subscribers on the default bus receive the topic id, the new
                                // good_answer value and the reply's admires string.
                                eventBus.post(new AdoptTopicEvent(tid, goodAnswer, admires));
                                QuestionForumAdapter adapter = QuestionForumAdapter.this;
                                // Only the matched row is rebound, found by its position in the
                                // item list.
                                adapter.notifyItemChanged(adapter.positionOf(o));
                            }
                        }
                    }
                } else {
                    // show the returned message; offer to adopt when the server allows continuing
                    AlertDialog.Builder builder = AlertDialogFactory.create(QuestionForumAdapter.this.getFragment()
                            .getContext()).setMessage(result.getMsg())
                            .setNegativeButton("\u53d6\u6d88", null);
                    // A null data payload is handled the same way as an if_continue value other
                    // than 1.
                    TakeAnswerModel data = result.getData();
                    if (data != null && data.getIf_continue() == 1) {
                        // The positive button is added only when if_continue is 1; pressing it
                        // repeats the floor request for the same tid and pid once loginThen runs
                        // the callback.
                        builder.setPositiveButton("\u91c7\u7eb3", (dialog, which) -> {
                            Context context = QuestionForumAdapter.this.getFragment().getContext();
                            // If the fragment has no context, for example after it is detached,
                            // the click does nothing.
                            if (context != null) {
                                LoginHelper.LoginChecker companion = LoginHelper.Companion;
                                Intrinsics.checkExpressionValueIsNotNull(context, "it1");
                                companion.loginThen(context, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        QuestionForumAdapter.this.getReplyViewModel()
                                                .requestFloor(result.getTid(), result.getPid());
                                        return Unit.INSTANCE;
                                    }
                                });
                            }
                        });
                    } else {
                        // Calling setNegativeButton again replaces the label set above, so this
                        // dialog has a single negative button and no positive one.
                        builder.setNegativeButton("\u786e\u5b9a", null);
                    }
                    builder.show();
                }
                return Unit.INSTANCE;
            }
        }));
    }

    /**
     * Static accessor that hands the adapter's items list to the observer callback; it returns the
     * field itself, not a copy.
     */
    public static final List getAll(QuestionForumAdapter adapter) {
        return adapter.items;
    }

    public final Fragment getFragment() {
        return this.fragment2;
    }
}
