/*
 * Opens a screen that hosts a list fragment for one category. Companion.start packs categoryId,
 * subCategoryId, ptrEnabled and from into an Intent, and loadShopListFragment later reads those
 * same extras back to build the fragment. initViews runs three steps in order: it adds the
 * fragment, sets up the toolbar with a title and an orders entry, and logs a view event. The
 * orders entry sends a logged-out user to login and a logged-in user to the order list URL. The
 * extra keys used by start and by loadShopListFragment must stay identical, or the fragment
 * receives null or default values.
 */
package com.dratetia.module.ownservice.ui.shoplist;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.MenuItem;

import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import cn.branonex.common.account.user.AccountManager;
import cn.branonex.analytics.Analytics;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.module.base.ui.CLOSBaseActivity;
import com.dratetia.module.ownservice.R;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

public final class CLOSOwnerServiceShopListActivity extends CLOSBaseActivity {

    /**
     * Single shared Companion that holds the static entry points for launching this screen.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Layout id handed out through getLayoutId; the fragment is added into
     * R.id.clos_shop_list_container, so that view has to be in this screen's hierarchy.
     */
    private final int layoutId = R.layout.clos_activity_shop_list;

    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    private final void loadShopListFragment() {
        // Reads back the extras written by Companion.start. A missing ptrEnabled extra counts as
        // true, which matches the default in startWithDefaults, and missing strings arrive as
        // null. The remaining arguments are fixed strings, several of them repeating the event id
        // logged in initViews, plus a trailing null.
        CLOSOwnerServiceShopListFragment fragment = CLOSOwnerServiceShopListFragment.factory.newInstance(getIntent().getStringExtra("categoryId"), getIntent().getStringExtra("subCategoryId"), getIntent().getBooleanExtra("ptrEnabled", true), getIntent().getStringExtra("from"), "ximeiliebiao_icon", "ximeiliebiao_icon", "\u8d2d\u4e70_\u7acb\u5373\u652f\u4ed8\u603b\u70b9\u51fb", "ximeiliebiao_icon", "\u4e3b\u9875_\u652f\u4ed8\u53d6\u6d88\u5f39\u6846_\u653e\u5f03\u652f\u4ed8\u603b\u70b9\u51fb", "ximeiliebiao_icon", "\u4e3b\u9875_\u652f\u4ed8\u53d6\u6d88\u5f39\u6846_\u7ee7\u7eed\u652f\u4ed8\u603b\u70b9\u51fb", "ximeiliebiao_icon", "\u4e3b\u9875_\u652f\u4ed8\u53d6\u6d88\u633d\u7559\u5f39\u6846\u51fa\u73b0", (String) null);
        // Added only to an empty container, so a recreated activity keeps the fragment restored
        // with it. commitAllowingStateLoss lets the add go ahead even after state has been saved, but it is
        // then not restored with the activity.
        if (getSupportFragmentManager().findFragmentById(R.id.clos_shop_list_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.clos_shop_list_container, (Fragment) fragment).commitAllowingStateLoss();
        }
    }

    private final void setupToolbar() {
        ClToolbar toolbar = getToolbar();
        // When no toolbar is supplied, both the title and the orders entry are skipped.
        if (toolbar != null) {
            toolbar.setTitle("洗车美容");
            // The item uses group 0, id 0 and order 0. Its label goes through HtmlCompat.fromHtml
            // with flags 0 and no image getter or tag handler, so it is shown as styled text
            // rather than raw markup.
            MenuItem orderItem = toolbar.getMenu().add(0, 0, 0, HtmlCompat.fromHtml("订单", 0, (Html.ImageGetter) null, (Html.TagHandler) null));
            orderItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public final boolean onMenuItemClick(MenuItem item) {
                    // The courier client is looked up on each click rather than once at setup.
                    AppCourierClient client = CourierManager.getInstance().getModule(AppCourierClient.class);
                    // The order list needs a logged-in user, so ask to log in first
                    if (!AccountManager.isLogin(CLOSOwnerServiceShopListActivity.this)) {
                        client.doLogin(CLOSOwnerServiceShopListActivity.this, "\u8f66\u4e3b\u670d\u52a1", false);
                    } else {
                        client.openUrl(CLOSOwnerServiceShopListActivity.this, "autopaiwz://order/list/open", "");
                    }
                    // Returning true marks the click as handled in both branches, so no further
                    // menu handling runs.
                    return true;
                }
            });
            // The orders entry stays on the toolbar and
            // never goes into the overflow menu.
            orderItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public void initViews() {
        // The fragment is added before the toolbar is set up, and the view event is logged every
        // time initViews runs.
        loadShopListFragment();
        setupToolbar();
        Analytics.onEvent(this, "ximeiliebiao_icon", "\u6d17\u7f8e\u5217\u8868\u66dd\u5149");
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Replaces every argument whose bit is set in mask with its default value
        public static void startWithDefaults(Companion companion, Context context, String categoryId, String subCategoryId, boolean ptrEnabled, String from, int mask, Object marker) {
            // Bit 2 covers categoryId, 4 covers subCategoryId, 8 covers ptrEnabled and 16 covers
            // from; no bit is checked for context, and marker is ignored. For example, mask 6 (2 |
            // 4) nulls both category ids and keeps the passed ptrEnabled and from.
            if ((mask & 2) != 0) {
                categoryId = null;
            }
            if ((mask & 4) != 0) {
                subCategoryId = null;
            }
            if ((mask & 8) != 0) {
                ptrEnabled = true;
            }
            if ((mask & 16) != 0) {
                from = null;
            }
            companion.start(context, categoryId, subCategoryId, ptrEnabled, from);
        }

        /**
         * Builds an explicit Intent for this activity and turns every argument into an extra, null
         * strings included, so the reading side gets null for those. A null context fails in
         * checkNotNullParameter before any Intent is made.
         */
        public final void start(Context context, String categoryId, String subCategoryId, boolean ptrEnabled, String from) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, CLOSOwnerServiceShopListActivity.class);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("subCategoryId", subCategoryId);
            intent.putExtra("ptrEnabled", ptrEnabled);
            intent.putExtra("from", from);
            context.startActivity(intent);
        }
    }
}
