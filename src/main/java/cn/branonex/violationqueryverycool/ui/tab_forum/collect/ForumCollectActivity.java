/*
 * Shows the user's saved items ("我的收藏") as tabs over a ViewPager. initViews looks up the tab strip
 * and pager, builds a ContentAdapter from createTabs, attaches it, links the tabs to the pager and
 * styles the indicator and selected text. createTabs always adds an articles tab and a posts tab.
 * It adds a used-car tab only when the courier module supplies that fragment class. Kotlin
 * Intrinsics checks throw at once, naming the value, if a view lookup or field is null.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.collect;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.tab_main.recent_use.BaseTabActivity;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.courier.ClusedcartraderCourierClient;
import com.dratetia.support.courier.CourierManager;

import java.util.ArrayList;

public final class ForumCollectActivity extends BaseActivity {
    private BaseTabActivity.ContentAdapter contentAdapter;
    private final ArrayList<BaseTabActivity.ContentItem> fragments = new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void init() {
        initViews();
    }

    private final void initViews() {
        View findViewById = findViewById(R.id.tabs);
        // Throws if the layout from getLayoutId has no view with this id.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.tabs)");
        this.tabLayout = (TabLayout) findViewById;
        View findViewById2 = findViewById(R.id.viewPager);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.viewPager)");
        this.viewPager = (ViewPager) findViewById2;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        this.contentAdapter = new BaseTabActivity.ContentAdapter(supportFragmentManager, createTabs());
        ViewPager viewPager2 = this.viewPager;
        // These checks name the field in the exception. The fields were assigned just above, so
        // here they pass.
        if (viewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }
        BaseTabActivity.ContentAdapter contentAdapter2 = this.contentAdapter;
        if (contentAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentAdapter");
        }
        viewPager2.setAdapter(contentAdapter2);
        TabLayout tabLayout2 = this.tabLayout;
        if (tabLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }
        ViewPager viewPager3 = this.viewPager;
        if (viewPager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewPager");
        }
        // The adapter is set first, so the pager already holds its pages when the tabs are linked
        // to it.
        tabLayout2.setupWithViewPager(viewPager3);
        TabLayout tabLayout3 = this.tabLayout;
        if (tabLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }
        // The 20 dp indicator width is converted to pixels for the current screen density.
        tabLayout3.setIndicatorWidth(DensityUtils.dpToPx(20.0f));
        TabLayout tabLayout4 = this.tabLayout;
        if (tabLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
        }
        tabLayout4.setTextBoldOnSelected(true);
        setTitle("我的收藏");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_collect;
    }

    /**
     * Tabs are appended to the shared fragments field, which is then returned, so calling this
     * twice would duplicate every tab. Tab order is fixed: articles at index 0, posts at 1, and
     * used cars at 2 when present.
     */
    private final ArrayList<BaseTabActivity.ContentItem> createTabs() {
        ArrayList<BaseTabActivity.ContentItem> arrayList = this.fragments;
        Fragment articleFragment = (Fragment) FragmentCollectMain.Companion.newInstance();
        arrayList.add(new BaseTabActivity.ContentItem("文章", articleFragment));
        ArrayList<BaseTabActivity.ContentItem> arrayList2 = this.fragments;
        Fragment topicFragment = (Fragment) FragmentTopicMain.factory.newInstance();
        arrayList2.add(new BaseTabActivity.ContentItem("帖子", topicFragment));
        // The used-car collection tab is only shown when that module is present.
        ClusedcartraderCourierClient clusedcartraderCourierClient = CourierManager.getInstance().getModule(ClusedcartraderCourierClient.class);
        // A missing module and a module that returns no class both skip the tab.
        Class fragmentCarCollectionsClass = clusedcartraderCourierClient != null ? clusedcartraderCourierClient.getFragmentCarCollectionsClass() : null;
        if (fragmentCarCollectionsClass != null) {
            ArrayList<BaseTabActivity.ContentItem> arrayList3 = this.fragments;
            // The fragment is created by class name through its public no-argument constructor,
            // with no arguments set.
            Fragment instantiate = Fragment.instantiate(this, fragmentCarCollectionsClass.getName());
            Intrinsics.checkNotNullExpressionValue(instantiate, "Fragment.instantiate(this, usedCarCollection.name)");
            arrayList3.add(new BaseTabActivity.ContentItem("二手车", instantiate));
        }
        return this.fragments;
    }
}
