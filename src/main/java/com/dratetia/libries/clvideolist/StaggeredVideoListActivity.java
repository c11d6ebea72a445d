/*
 * Shows a staggered short-video list for one feature. The extras written by Companion.start are
 * read in initViews and passed to the list fragment, and a hidden share item is added to the
 * toolbar. When the fragment's FeatureInfoHolder arrives over EventBus, onEvent sets the title and
 * shows or hides the share item depending on whether a share url is present. The EventBus
 * registration made in onCreate is removed in onDestroy, and activity results are forwarded to
 * ShareClient. Static accessors give ShareMenuListener the feature id and the lazily built share
 * helper and tip dialog.
 */
package com.dratetia.libries.clvideolist;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.dratetia.clshare.core.ShareClient;
import com.dratetia.clshare.impl.ShareType;
import com.dratetia.libraries.clui.NoStatusBarActivity;
import com.dratetia.libraries.clui.tips.dialog.TipDialog;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.libries.clvideolist.helper.ShareDialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小视频列表页
 */
public class StaggeredVideoListActivity extends NoStatusBarActivity {

    private String featureId;
    /**
     * Built on the first getValue call, so the share dialog helper exists only once a share is
     * started. Both lazies hold this activity.
     */
    private final Lazy shareHelper = LazyKt.lazy(() ->
            new ShareDialogHelper(this, ShareType.SHARE_TYPE_FEATURE));
    private final Lazy tipDialog = LazyKt.lazy(() -> new TipDialog(this));
    private ClToolbar titleBar;
    private MenuItem shareMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Without that, EventBus would keep referencing the
        // destroyed activity and keep calling onEvent on it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.cl_video_activity_staggered_video);
        initViews(savedInstanceState);
    }

    private void setToolbarTitle(String title) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one gets the default
        // title.
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        } else {
            titleBar.setTitle("小视频列表");
        }
    }

    private void initViews(Bundle savedInstanceState) {
        // This is null when the extra is absent, and the null is then passed to the fragment and
        // used in the share tracking label.
        featureId = getIntent().getStringExtra("feature_id");

        // The fragment must be shown before the toolbar menu exists, but onEvent guards
        // shareMenuItem against null, so an early event only sets the title. A recreated
        // activity keeps the fragment restored with it.
        if (savedInstanceState == null) {
            showFragment(R.id.stagger_container,
                    featureId,
                    getIntent().getStringExtra("feature_type"),
                    getIntent().getStringExtra("type"),
                    getIntent().getStringExtra("from"),
                    getIntent().getStringExtra("reportKey"));
        }
        titleBar = findViewById(R.id.navigationBar);
        titleBar.setNavigationOnClickListener(v -> finish());
        // Uses group 0, item id 1 and order 1. The item stays hidden until onEvent finds a share
        // url.
        MenuItem item = titleBar.getMenu().add(0, 1, 1, "分享");
        item.setVisible(false);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        shareMenuItem = item;
    }

    public void showFragment(int id, String featureId, String featureType, String type, String from, String reportKey) {
        // replace drops any fragment already in the container. commitAllowingStateLoss lets the
        // commit go through even after the state is saved, but the transaction may then be lost on
        // restore.
        getSupportFragmentManager().beginTransaction()
                .replace(id, StaggerVideoListFragment.companion.newInstance(featureId, featureType, type, from, reportKey))
                .commitAllowingStateLoss();
    }

    @Subscribe
    public final void onEvent(final StaggerVideoListFragment.FeatureInfoHolder event) {
        // A null info or an empty title falls back to the default title.
        setToolbarTitle(event.getInfo() != null ? event.getInfo().getTitle() : null);
        // The share entry is only shown when the feature provides a share url
        String url = event.getInfo() != null ? event.getInfo().getShare_url() : null;
        if (url != null && shareMenuItem != null) {
            // A fresh listener is created for each event, so a tap shares the url and content of
            // the most recent event.
            shareMenuItem.setOnMenuItemClickListener(new ShareMenuListener(url, this, event));
            shareMenuItem.setVisible(true);
            return;
        }
        // A later event without a url hides an item that an earlier event made visible.
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without filtering by request code, so ShareClient decides
        // which ones belong to a share.
        ShareClient.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    private ShareDialogHelper getShareHelper() {
        return (ShareDialogHelper) shareHelper.getValue();
    }

    private TipDialog getTipDialog() {
        return (TipDialog) tipDialog.getValue();
    }

    public static final Companion COMPANION = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only the 16 bit of mask is checked. For example, mask 16 forces featureType to null
         * whatever was passed, and mask 0 keeps it. Other bits and marker are ignored.
         */
        public static void startWithDefaults(Companion companion, Context context, String featureId, String type, String from, String featureType, String reportKey, int mask, Object marker) {
            if ((mask & 16) != 0) {
                featureType = null;
            }
            companion.start(context, featureId, type, from, featureType, reportKey);
        }

        /**
         * Argument order differs from the extras: featureType comes after from.
         */
        public final void start(Context context, String featureId, String type, String from, String featureType, String reportKey) {
            Intent intent = new Intent(context, StaggeredVideoListActivity.class);
            // These keys must match the ones read in initViews. A null value is stored and read
            // back as null.
            intent.putExtra("feature_id", featureId);
            intent.putExtra("feature_type", featureType);
            intent.putExtra("type", type);
            intent.putExtra("from", from);
            intent.putExtra("reportKey", reportKey);
            context.startActivity(intent);
        }
    }

    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StaggeredVideoListActivity.class), "topicShareHelper", "getTopicShareHelper()Lcom/dratetia/libries/clvideolist/helper/ShareHelper;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StaggeredVideoListActivity.class), "tipDialog", "getTipDialog()Lcom/dratetia/libraries/clui/tips/dialog/TipsBaseDialog;"))};

    /**
     * These static accessors let ShareMenuListener reach private members. Calling getShareHelper
     * or getTipDialog here triggers the lazy creation.
     */
    public static final String getFeatureId(StaggeredVideoListActivity activity) {
        return activity.featureId;
    }

    public static final ShareDialogHelper getShareHelper(StaggeredVideoListActivity activity) {
        return activity.getShareHelper();
    }

    public static final TipDialog getTipDialog(StaggeredVideoListActivity activity) {
        return activity.getTipDialog();
    }

}
