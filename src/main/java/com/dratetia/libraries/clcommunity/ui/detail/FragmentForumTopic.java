/*
 * Shows a forum topic's detail by extending FragmentSingleTopic with a TopicForumAdapter for
 * replies. observeViewModel adds an observer on the view model's topic detail. For each
 * ForumTopicWrapper it receives, the observer binds the topic model, builds the reply model, sets
 * the forum and, when a user is present, updates the header's author row. The author row stays
 * hidden for PK-type topics. Companion.newInstance puts tid and pid into the fragment's arguments
 * bundle.
 */
package com.dratetia.libraries.clcommunity.ui.detail;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.dratetia.libraries.clcommunity.extra.mvvm.OffNullObserver;
import com.dratetia.libraries.clcommunity.model.ForumTopicModel;
import com.dratetia.libraries.clcommunity.model.UserInfo;
import com.dratetia.libraries.clcommunity.model.forum.ReplyForumModel;
import com.dratetia.libraries.clcommunity.model.forum.TopicUser;
import com.dratetia.libraries.clcommunity.ui.detail.adapter.TopicReplyAdapter;
import com.dratetia.libraries.clcommunity.ui.detail.adapter.TopicForumAdapter;
import com.dratetia.libraries.clcommunity.ui.detail.vm.ForumTopicWrapper;

public final class FragmentForumTopic extends FragmentSingleTopic {

    public static final FragmentForumTopic.Companion Companion = new FragmentForumTopic.Companion((DefaultConstructorMarker) null);

    /**
     * Each call builds a new adapter bound to this fragment, and getReplyAdapter returns a fresh
     * one every time it is called.
     */
    public TopicForumAdapter newAdapter() {
        return new TopicForumAdapter(this);
    }

    @Override
    public TopicReplyAdapter getReplyAdapter() {
        return newAdapter();
    }

    /**
     * When no topic model is set yet, type 0 is passed to isPkType. The row is hidden for PK
     * topics, for a null user, or while the permission helper is not ready.
     */
    private final void updateUserView(TopicUser user) {
        ForumTopicModel topicModel = this.getMTopicModel();
        if (ForumTopicModel.isPkType(topicModel != null ? topicModel.type : 0)) {
            ((View) this.getHeadView().getUserView()).setVisibility(View.GONE);
        } else {
            if (user != null) {
                // The author row is shown only once the permission helper is ready; then the permission
                // helper is applied for that user.
                TopicUser shownUser = this.isPermissionHelperReady() ? user : null;
                if (shownUser != null) {
                    ((View) this.getHeadView().getUserView()).setVisibility(View.VISIBLE);
                    this.getHeadView().getUserView().bind(shownUser, (Fragment) this);
                    // The permission helper gets the same user that was bound to the row, cast to
                    // UserInfo.
                    this.getMTopicPermissionHelper().setUserInfo((UserInfo) shownUser);
                    return;
                }
            }

            ((View) this.getHeadView().getUserView()).setVisibility(View.GONE);
        }
    }

    @Override
    protected void observeViewModel() {
        super.observeViewModel();
        // The Kotlin Function1 casts each value to ForumTopicWrapper, forwards it to
        // onTopicChanged, and returns Unit as the Kotlin function contract requires.
        OffNullObserver observer = new OffNullObserver(new Function1() {
            public Object invoke(Object wrapper) {
                this.onTopicChanged((ForumTopicWrapper) wrapper);
                return Unit.INSTANCE;
            }

            public final void onTopicChanged(ForumTopicWrapper wrapper) {
                FragmentForumTopic.this.bindTopic(wrapper.getModel());
                FragmentForumTopic.this.setForum(wrapper.getForum());
                TopicUser user = wrapper.getUser();
                // A wrapper without a user leaves the author row as it was rather than hiding it.
                if (user != null) {
                    FragmentForumTopic.this.updateUserView(user);
                }

            }
        });
        this.getViewModel().getTopicDetail().observe((LifecycleOwner) this, (Observer) observer);
    }

    /**
     * Called for every topic update, so addHeaders runs again each time new detail arrives.
     */
    private final void bindTopic(ForumTopicModel model) {
        ((TopicForumAdapter) this.getTieAdapter()).addHeaders();
        // Only a value of exactly 1 counts as a good answer, so 0 or 2 both give false.
        boolean goodAnswer = model.good_answer == 1;
        String uid = model.uid;
        int type = model.type;
        String tid = model.tid;
        String posts = model.posts;
        // The sixth argument, the quoted reply id, is left null
        this.setReplyModel(new ReplyForumModel(tid, goodAnswer, uid, type, posts, null));
        this.setTopicModel(model);
    }

    /**
     * Static holder for the factory method. The public constructor taking a
     * DefaultConstructorMarker lets the Companion field be initialised with null.
     */
    public static final class Companion {
        /**
         * The fragment's detail code reads the topic id and post id from these "tid" and "pid"
         * keys. A null pid is simply stored as null.
         */
        public final FragmentForumTopic newInstance(String tid, String pid) {
            Bundle args = new Bundle();
            args.putString("tid", tid);
            args.putString("pid", pid);
            FragmentForumTopic fragment = new FragmentForumTopic();
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
