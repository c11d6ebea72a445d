/*
 * Shows the forums of one category for non-host launches. It reads the category name, category id,
 * handle type and, for type 2 only, a topic id from the intent, then passes the id and name to
 * CommunityExtKt.whenAllNotNull together with a CategorySelector. When invoked, the selector sets
 * the toolbar title to the category name and puts a FragmentSubForum built from those values into
 * the flContent container. A toolbar search action opens the courier client's search dialog with
 * the same topic id and handle type.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;
import android.view.MenuItem;

import androidx.core.view.MenuItemCompat;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.api.CommunityService;
import com.dratetia.libraries.clcommunity.ui.BaseActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;

/**
 * 车轮会论坛分类列表页
 */
public final class ForumListByCategoryActivity2 extends BaseActivity {
    /**
     * Created in loadCategories before the selector is handed over.
     */
    public CommunityService categoryApi;
    private String categoryName;
    private String categoryId;

    private int handleType;
    private String forumTopicId;
    /**
     * Same keys that ForumListByCategoryActivity reads, so the extras it forwards arrive here
     * intact.
     */
    private final String handleTypeKey = "handle_type";
    private final String forumTopicIdKey = "forum_topic_id";

    private AppCourierClient courierClient = CourierManager.getInstance().getModule(AppCourierClient.class);

    @Override
    protected int getLayoutResId() {
        return R.layout.clcom_activity_forum_list_category;
    }

    /**
     * readIntentExtras must run before loadCategories, which needs the category id and name. The
     * search listener reads handle type and topic id only at click time, so registering it first
     * still works.
     */
    @Override
    protected void initViews() {
        setupSearchMenu();
        readIntentExtras();
        loadCategories();
    }

    private void setupSearchMenu() {
        if (getToolbar() != null) {
            // 导航栏 - 搜索
            MenuItem menu = getToolbar().getMenu().add(0, 1, 1, "")
                    .setIcon(R.drawable.clcom_svg_main_search_icon)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public final boolean onMenuItemClick(MenuItem menuItem) {
                            if (menuItem.getItemId() == 1) {
                                if (getCourierClient() != null) {
                                    getCourierClient().showSearchDialog(ForumListByCategoryActivity2.this, "搜索感兴趣的车轮会",
                                            getForumTopicId(ForumListByCategoryActivity2.this), getHandleType(ForumListByCategoryActivity2.this));
                                }
                            }
                            return false;
                        }
                    });
            MenuItemCompat.setShowAsAction(menu, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        }
    }

    private void loadCategories() {
        categoryApi = ApiClient.createService(CommunityService.class);

        // The id is passed before the name, matching the parameter order of
        // CategorySelector.invoke.
        CommunityExtKt.whenAllNotNull(categoryId, categoryName, new CategorySelector());
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            categoryName = intent.getStringExtra("extra_category");
            categoryId = intent.getStringExtra("extra_category_id");
            handleType = intent.getIntExtra(handleTypeKey, 0);
            // The topic id is kept only for handle type 2, so the fragment and the search dialog
            // get null otherwise.
            if (handleType == 2) {
                forumTopicId = intent.getStringExtra(forumTopicIdKey);
            }
        }
    }

    /**
     * Two-argument Kotlin function object; super(2) declares its arity.
     */
    private class CategorySelector extends Lambda implements Function2 {
        public CategorySelector() {
            super(2);
        }

        @Override
        public Object invoke(Object categoryId, Object category) {
            // Casts both arguments to String and forwards them in the same order.
            return onCategorySelected((String) categoryId, (String) category);
        }

        public final int onCategorySelected(String categoryId, String category) {
            if (getToolbar() != null) {
                getToolbar().setTitle(category);
            }
            // Returns the value of commitAllowingStateLoss, which is negative here because no
            // back-stack entry is added. The 0 passed to newInstance is fixed for this page.
            return getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContent, FragmentSubForum.Companion.newInstance(category,
                            getForumTopicId(ForumListByCategoryActivity2.this), categoryId, 0,
                            getHandleType(ForumListByCategoryActivity2.this))).commitAllowingStateLoss();
        }
    }

    /**
     * Static accessors for the private fields, used by the menu listener and by CategorySelector.
     */
    public static final String getForumTopicId(ForumListByCategoryActivity2 activity) {
        return activity.forumTopicId;
    }

    public static final int getHandleType(ForumListByCategoryActivity2 activity) {
        return activity.handleType;
    }

    public final AppCourierClient getCourierClient() {
        return this.courierClient;
    }
}
