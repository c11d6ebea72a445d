/*
 * Hosts the forum-category screen. It reads a topic id and a handle type from the launching intent
 * and picks a search hint from the handle type. It adds a toolbar search action that opens the
 * courier client's search dialog, and places a FragmentBarCategory built from the same two values
 * into the fragment container. The Companion's start methods build launch intents with the same
 * extra keys that initViews reads. While open, the page listens for the topic-move and forum-send
 * broadcasts and closes on either, passing the send intent back as its result.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.MenuItem;
import android.view.View;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 车轮会分类页面
 */
public final class ForumClassifyActivity extends BaseActivity {
    /**
     * Static holder for the launch helpers, created once through the marker constructor.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Looked up once when the instance is created; it may be null, which the search click checks
     * before use.
     */
    private AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    private String forumTopicId;
    /**
     * Is 1 when launched by start (the getIntExtra default), 2 from startWithTid, and the caller's
     * value from startWithTopic; it selects the hint and is passed to both the search dialog and
     * the fragment.
     */
    private int handleType;
    private String searchHint;

    public final AppCourierClient getCourierClient() {
        return courierClient;
    }

    @Override
    protected boolean shouldRegisterReceiver(IntentFilter filter) {
        filter.addAction("action_topic_move");
        filter.addAction("action_forum_send_topic");
        return true;
    }

    /**
     * A forum-send intent is returned as the result unchanged, so the caller receives the
     * tag_bundle_forum bundle that ForumListByCategoryActivity puts into it.
     */
    @Override
    protected void handleBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        if ("action_topic_move".equals(intent.getAction())) {
            finish();
        } else if ("action_forum_send_topic".equals(intent.getAction())) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_activity_query_bar;
    }

    @Override
    protected void initViews() {
        setupNavigationBar();
        if (getIntent() != null) {
            forumTopicId = getIntent().getStringExtra("forum_topic_id");
            handleType = getIntent().getIntExtra("tag_handle_type", 1);
        }
        // Starts from the default hint, so every type other than 3, including 2, keeps it; only
        // type 3 switches to the other hint.
        searchHint = "搜索感兴趣的车轮会";
        if (handleType == 1) {
            searchHint = "搜索感兴趣的车轮会";
        } else if (handleType == 3) {
            searchHint = "搜索可选择的车轮会";
        }

        ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setTitle("车轮会分类");
            // 导航栏-搜索
            MenuItem searchMenuItem = toolbar.getMenu().add(0, 1, 1, "")
                    .setIcon(R.drawable.clcom_svg_main_search_icon)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public final boolean onMenuItemClick(MenuItem menuItem1) {
                            if (menuItem1.getItemId() == 1) {
                                if (courierClient != null) {
                                    courierClient.showSearchDialog(ForumClassifyActivity.this,
                                            searchHint, forumTopicId, handleType);
                                }
                            }
                            // Returning false lets normal menu handling continue after the dialog
                            // has been shown.
                            return false;
                        }
                    });
            MenuItemCompat.setShowAsAction(searchMenuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }

        // After a configuration change the fragment manager restores the fragment, so adding only
        // when the container is empty avoids stacking a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
            beginTransaction.add(R.id.fragment_container, FragmentBarCategory.newInstance(handleType, forumTopicId));
            beginTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public entry that ignores its marker argument and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts no extras, so the page opens with handle type 1 and a null topic id.
         */
        public final void start(Context context) {
            context.startActivity(new Intent(context, ForumClassifyActivity.class));
        }

        /**
         * Fixes handle type 2 and passes the thread id as the topic id.
         */
        public final void startWithTid(Context context, String tid) {
            Intent intent = new Intent(context, ForumClassifyActivity.class);
            intent.putExtra("tag_handle_type", 2);
            intent.putExtra("forum_topic_id", tid);
            context.startActivity(intent);
        }

        public final void startWithTopic(Context context, String forumTopicId, int handleType) {
            Intent intent = new Intent(context, ForumClassifyActivity.class);
            intent.putExtra("forum_topic_id", forumTopicId);
            intent.putExtra("tag_handle_type", handleType);
            context.startActivity(intent);
        }
    }
}
