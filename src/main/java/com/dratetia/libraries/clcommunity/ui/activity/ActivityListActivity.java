/*
 * Activity detail page built from an id passed in the intent. initViews exits early when the id is
 * empty; otherwise it logs an entry event, creates the share dialog, sets up the toolbar and adds
 * the content fragment. The toolbar's share item starts hidden. It is shown only when
 * ActivityViewModel publishes an ActivityInfo whose is_share is 1. A tap on it sends WeChat-only
 * share data built from that info and the activity id. Launcher starts this screen by putting the
 * id under the "id" extra.
 */
package com.dratetia.libraries.clcommunity.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.dratetia.clshare.impl.ShareCallbacks.ShareListener;
import com.dratetia.clshare.impl.ShareContent;
import com.dratetia.clshare.impl.ShareTarget;
import com.dratetia.clshare.impl.model.ShareData;
import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.activity.ActivityInfo;
import com.dratetia.libraries.clcommunity.router.EventLogger;
import com.dratetia.libraries.clcommunity.ui.ShareActivity;
import com.dratetia.libraries.clcommunity.ui.activity.vm.ActivityViewModel;
import com.dratetia.libraries.clcommunity.share.ShareDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.branonex.libries.topic.util.MenuUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityListActivity extends ShareActivity {

    public static final Launcher LAUNCHER = new Launcher(null);

    private String activityId;
    private ActivityInfo info;

    @Override @NotNull
    protected int getLayoutResId() {
        int layout = R.layout.clcom_activity_single_fragment;
        return layout;
    }

    @Override
    protected void initViews() {
        String from = null;

        // The id has to be read first because the empty check, the event log, the share data and
        // the fragment all use it.
        readActivityId();

        if (TextUtils.isEmpty(activityId)) {
            // Finishing and returning here means no toolbar, share dialog or fragment is set up
            // without an id.
            finish();
            return;
        }

        from = getIntent().getStringExtra("activity_from");
        if (from == null) {
            from = "0";
        }
        // Example: from "2" and id "abc" log the label "进入活动页_2_abc"; a missing source is logged
        // as "0".
        EventLogger.logEvent((Context) this, "384_Activities_enter", "进入活动页_" + from + '_' + activityId);

        // Must exist before any menu tap, because the click listener calls shareHelper without a
        // null check.
        shareHelper = new ShareDialog(this);

        setupToolbar();
        setupFragment();
    }

    private void readActivityId() {
        if (getIntent() != null) {
            activityId = getIntent().getStringExtra("id");
        }
    }

    private void setupToolbar() {
        setupNavigationBar();
        ClToolbar toolbar = getToolbar();
        if (toolbar != null) {
            toolbar.setMiddleTitle("活动");
        }

        int color = Color.parseColor("#39acff");

        ClToolbar toolbar1 = getToolbar();
        Menu menu = toolbar1 != null ? toolbar1.getMenu() : null;
        // Every argument here is 1, and 1 is also the id the click listener checks and the id
        // passed to setMenuVisible.
        MenuItem item = MenuUtils.addMenuItem(menu, (Context) this, 1, 1, 1, "分享");
        MenuUtils.setMenuItemTitleColor(item, color);

        ClToolbar toolbar2 = getToolbar();
        if (toolbar2 != null) {
            toolbar2.setOnMenuItemClickListener((Toolbar.OnMenuItemClickListener) (new Toolbar.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem menuItem) {
                    Intrinsics.checkNotNullExpressionValue(menuItem, "item1");
                    if (menuItem.getItemId() == 1) {
                        // info stays null until the observer delivers it, and an is_share of 0
                        // consumes the tap without sharing.
                        if (info != null && info.is_share() != 0) {
                            shareHelper.setShareData((ShareContent) (new ShareContent() {
                                @Override
                                @NotNull
                                public ShareTarget[] getShareTypes() {
                                    // WeChat is the only share target offered.
                                    ShareTarget[] types = new ShareTarget[]{ShareTarget.TYPE_WEIXIN};
                                    return types;
                                }

                                @Override
                                @NotNull
                                public final ShareData getShareData(@NotNull ShareTarget shareType) {
                                    ShareData content = new ShareData();
                                    // The title is used as both the title and the description, and
                                    // the activity id is used both as the share id and in the mini
                                    // program path.
                                    content.setImageUrl(info.getPic());
                                    content.setTitle(info.getTitle());
                                    content.setDescription(info.getTitle());
                                    content.setUrl("https://share.example/activity");
                                    content.setMiniProgramId("YOUR_MINI_PROGRAM_ID");
                                    content.setMiniProgramPath("pages/activity/activity?id=" + activityId + "&from=app");
                                    content.setShareId(activityId);
                                    content.setShareType(2);


                                    return content;
                                }
                            }));


                            // Each stage of the share is reported to the user as a tipDialog
                            // message.
                            shareHelper.setListener(new ShareListener() {
                                @Override
                                public void onStart(@NotNull ShareTarget channel) {
                                    Intrinsics.checkNotNullParameter(channel, "channel");
                                    tipDialog.showMessage("正在分享");
                                }

                                @Override
                                public void onError(@NotNull ShareTarget channel) {
                                    Intrinsics.checkNotNullParameter(channel, "channel");
                                    tipDialog.showMessage("分享失败");
                                }

                                @Override
                                public void onCancel(@NotNull ShareTarget channel) {
                                    Intrinsics.checkNotNullParameter(channel, "channel");
                                    tipDialog.showMessage("取消分享");
                                }

                                @Override
                                public void onSuccess(@NotNull ShareTarget channel) {
                                    Intrinsics.checkNotNullParameter(channel, "channel");
                                    tipDialog.showMessage("分享成功");
                                }
                            });
                            // Logged before share() is called, so it counts share attempts rather
                            // than successful shares.
                            EventLogger.logEvent((Context) ActivityListActivity.this, "384_Activities_ShareSum", "活动转发量_" + activityId);
                            shareHelper.share(ShareTarget.TYPE_WEIXIN);
                        } else {
                            // Returning true marks the tap as handled even though nothing is
                            // shared.
                            return true;
                        }
                    }

                    return false;
                }
            }));
        }

        // Stores the latest ActivityInfo for the click handler and shows the share item only when
        // is_share equals 1.
        Observer observer  = new Observer() {
            @Override
            public void onChanged(Object o) {
                bindActivityInfo((ActivityInfo) o);
            }
            private void bindActivityInfo(ActivityInfo info) {
                // Null emissions are ignored, so the previous info and menu state are kept.
                if (info != null) {
                    ActivityListActivity.this.info = info;
                    ClToolbar toolbar2 = getToolbar();
                    if (toolbar2 != null) {
                        toolbar2.setMenuVisible(1, info.is_share() == 1);
                    }
                }
            }
        };

        LifecycleOwner lifecycleOwner =  this;
        // The ViewModel is scoped to this activity; this screen only observes its ActivityInfo and
        // never sets it.
        ViewModel model = ViewModelProviders.of(this).get(ActivityViewModel.class);
        ((ActivityViewModel)model).getActivityInfo().observe(lifecycleOwner, (Observer) observer);


        ClToolbar toolbar3 = getToolbar();
        if (toolbar3 != null) {
            // The share item starts hidden and appears only once the observer receives a shareable
            // ActivityInfo.
            toolbar3.setMenuVisible(1, false);
        }
    }

    private void setupFragment() {
            // When the activity is recreated, the fragment manager restores the old fragment, and
            // this check stops a second one from being added on top.
            if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
                // All intent extras are passed to the fragment along with the id, and a null id is
                // replaced by an empty string.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, (Fragment) FragmentActivity.Factory.newInstance(activityId != null ? activityId : "", getIntent().getExtras())).commit();
            }
    }

    @Override
    public void onClick(@NotNull View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    public static final class Launcher {
        private Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * featureId is stored under "id", which readActivityId reads back. Because putExtras runs
         * afterwards, an "id" key in the bundle would replace it.
         */
        public final void launch(@NotNull Context context, @NotNull String featureId, @Nullable Bundle bundle) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(featureId, "featureId");
            Intent intent = new Intent(context, ActivityListActivity.class);
            intent.putExtra("id", featureId);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            context.startActivity(intent);
        }

    }
}
