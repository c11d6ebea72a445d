/*
 * A first-post hint bobs up and down; when tapped, it logs an event, hides itself and opens the
 * first-post send screen with the bound forum and topic. bindTopic stores the topic and forum and
 * attaches a lifecycle observer. On resume, the hint shows and animates only if
 * Companion.shouldShow allows it. On pause, a visible hint is hidden and recorded through
 * ForumPrefs. On destroy, the EventBus registration made in the constructor is removed, and a
 * PlaceholderEvent hides the hint at any time.
 */
package com.dratetia.libraries.clcommunity.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import cn.branonex.common.account.user.AccountManager;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.PlaceholderEvent;
import com.dratetia.libraries.clcommunity.ui.activity.send.FirstSendFragment;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clcommunity.utils.account.ForumPrefs;
import com.dratetia.libraries.clcommunity.utils.account.UserInfoPrefs;
import com.dratetia.support.clutils.util.DensityUtils;
import com.branonex.libries.topic.SendActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 首页 点击发贴引导
 */
public final class NewSendTipsView extends ConstraintLayout {
    public static final Companion Companion = new Companion();

    /**
     * Oscillates translationY from 2 dp down to -2 dp and back; startPulseAnimation sets the
     * timing and repeat.
     */
    private ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",
            DensityUtils.dpToPxFloat(2), DensityUtils.dpToPxFloat(-2), DensityUtils.dpToPxFloat(2));

    private String topicName;
    private String forumId;

    public NewSendTipsView(Context context) {
        this(context, null);
    }

    public NewSendTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSendTipsView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.cc_view_send_tips, this);
        // Registered at construction; the only unregister is in the ON_DESTROY observer that
        // bindTopic adds.
        EventBus.getDefault().register(this);

        setOnClickListener(v -> {
            if (topicName != null) {
                // A non-null topicName picks the first label, a null one the second.
                CommunityExtKt.reportEvent(context, "800_Community", "新手引导-车轮会");
            } else {
                CommunityExtKt.reportEvent(context, "800_Community", "新手引导-车友圈");
            }
            // Makes the same ForumPrefs call as onPause, before hiding and opening the send
            // screen.
            ForumPrefs.instance.addMainSendTip();
            setVisibility(GONE);
            Companion.openSendActivity(context, topicName, forumId);
        });
    }

    private void startPulseAnimation() {
        animator.setDuration(2000);
        // Each cycle lasts 2000 ms and repeats until onEvent or onPause cancels it.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Subscribe
    public final void onEvent(PlaceholderEvent event) {
        setVisibility(GONE);
        animator.cancel();
    }

    public final void bindTopic(String topicName, String forumId, LifecycleOwner life) {
        this.topicName = topicName;
        this.forumId = forumId;
        // Each call adds another observer, so binding twice to the same owner doubles the
        // callbacks.
        life.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public final void onResume() {
                Context context = getContext();
                if (Companion.shouldShow(context)) {
                    startPulseAnimation();
                    setVisibility(VISIBLE);
                } else {
                    setVisibility(GONE);
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
            public final void onPause() {
                // Only a hint actually on screen is recorded, so pausing while it was hidden
                // leaves the preference untouched.
                if (NewSendTipsView.this.isShown()) {
                    animator.cancel();
                    setVisibility(GONE);
                    ForumPrefs.instance.addMainSendTip();
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public final void onDestory() {
                if (EventBus.getDefault().isRegistered(NewSendTipsView.this)) {
                    EventBus.getDefault().unregister(NewSendTipsView.this);
                }
            }
        });
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * All three must hold: a logged-in account, a stored posts value of exactly the string
         * "0", and isMainSendTipSent returning false.
         */
        public final boolean shouldShow(Context context) {
            return AccountManager.isLogin(context)
                    && "0".equals(UserInfoPrefs.getStringPref(context, "posts"))
                    && !ForumPrefs.instance.isMainSendTipSent();
        }

        public final void openSendActivity(Context context,
                                           String topicName, String forumId) {
            // Either value may be null when bindTopic was never called before the click.
            Bundle bundle = new Bundle();
            bundle.putString("tag_forum_id", forumId);
            bundle.putString("tag_topic_name", topicName);
            SendActivity.startActivity(context, FirstSendFragment.class, bundle);
        }
    }
}
