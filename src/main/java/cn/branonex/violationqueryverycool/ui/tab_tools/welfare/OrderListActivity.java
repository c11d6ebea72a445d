/*
 * Shows the user's orders as a tabbed pager whose tabs come from a server request. init sets up
 * the toolbar and then asks for the tab list. If the reply holds data, the server items become
 * orders; otherwise addDefaultOrders fills in two fixed entries. In both cases setupTabs then
 * builds the pager and tabs. OrderPagerAdapter reads the shared orders field for the tab count,
 * the titles and each fragment's arguments, so orders must be assigned before setupTabs runs. A
 * tab index passed through startAtTab chooses the first page shown.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.api.CouponApi;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.welfare.WelfareBannerList;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.StatusBarUtils;
import com.dratetia.support.http.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity {

    /**
     * Tab definitions shared with OrderPagerAdapter. The field is null until the request
     * completes. After that it holds either the server list or the two defaults, so it is never
     * empty once setupTabs runs.
     */
    private List<WelfareBannerList.BannerItem> orders;

    public static void start(Context context) {
        Intent starter = new Intent(context, OrderListActivity.class);
        context.startActivity(starter);
    }

    /**
     * Stores the starting tab under "tab_index". setupTabs reads this key with a default of 0, so
     * start() opens the first tab.
     */
    public static void startAtTab(Context context, int tabIndex) {
        Intent starter = new Intent(context, OrderListActivity.class);
        starter.putExtra("tab_index", tabIndex);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    protected void init() {
        setupToolbar();
        loadOrders();
    }

    private void loadOrders() {
        ApiClient.createService(CouponApi.class).getOrderShowTag().enqueue(new Callback<WelfareBannerList>() {
            @Override
            public void onResponse(Call<WelfareBannerList> call, Response<WelfareBannerList> response) {
                // The callback runs when the request finishes, which can be after the activity is
                // gone. Returning early keeps the code from touching the views of a destroyed
                // activity.
                if (ActivityStateUtils.isDestroyed(OrderListActivity.this)) {
                    return;
                }

                // A null body, null data or an empty list all take the default path, so setupTabs
                // always sees at least two items.
                if (response.body() == null || response.body().data == null || response.body().data.size() == 0) {
                    addDefaultOrders();
                } else {
                    orders = response.body().data;
                }

                setupTabs();
            }

            @Override
            public void onFailure(Call<WelfareBannerList> call, Throwable t) {
                if (ActivityStateUtils.isDestroyed(OrderListActivity.this)) {
                    return;
                }

                // A failed request still shows the default tabs, so the screen is not left without
                // a pager.
                addDefaultOrders();
                setupTabs();
                Toast.makeText(OrderListActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setupTabs() {
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(new OrderPagerAdapter(this, getSupportFragmentManager()));
        // Keeps every page alive: with 2 tabs, 2 offscreen pages are retained, so switching tabs
        // never recreates an OrderListFragment or repeats its first load.
        pager.setOffscreenPageLimit(orders.size());

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabIndicator);
        tabLayout.setVisibility(View.VISIBLE);
        // Tabs are generated from the adapter set just above, with their text taken from
        // getPageTitle.
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(1);
        tabLayout.setIndicatorWidth(DensityUtils.dpToPx(20));
        tabLayout.setTextBoldOnSelected(true);

        // Logs one analytics event per tab selection, with the tab text formatted into the event
        // name. Tabs with empty text are not logged.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (!TextUtils.isEmpty(tab.getText())) {
                    String event = String.format("\u6211\u7684\u8ba2\u5355_%stab\u70b9\u51fb\u6570", tab.getText());
                    EventLogger.logEvent(OrderListActivity.this, event);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Runs after the adapter and tabs exist so the requested page can be shown. ViewPager
        // clamps an index outside 0 to count-1.
        pager.setCurrentItem(getIntent().getIntExtra("tab_index", 0));
    }

    private void setupToolbar() {
        getToolbar().setTitle(getString(R.string.my_order));
        getToolbar().setToolBarBackground(R.color.page_bg_color_gray);
        getToolbar().setDividerVisibility(View.GONE);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setTranslucentStatusBar(this, true);

        ClToolbar.adjustForStatusBar(this, getToolbar());
    }

    // 兼容服务器接口没有数据的情况.
    public void addDefaultOrders() {
        // Fills in only when nothing is present, so a server list already assigned is never
        // replaced. The ids 0 and 2 become each page's orderType argument.
        if (orders == null || orders.size() == 0) {
            orders = new ArrayList<WelfareBannerList.BannerItem>();
            WelfareBannerList.BannerItem orderAll = new WelfareBannerList.BannerItem();
            orderAll.title = "";
            orderAll.id = 0;
            WelfareBannerList.BannerItem orderRebate = new WelfareBannerList.BannerItem();
            orderRebate.title = "";
            orderRebate.id = 2;
            orders.add(orderAll);
            orders.add(orderRebate);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Creates one OrderListFragment per orders entry and passes it the entry's id, refresh flag
     * and title.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        private Context context;

        private OrderPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Covers a title request made while orders holds nothing.
            if (orders == null || orders.size() == 0) {
                return "";
            }
            return orders.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            // Fragment.instantiate uses the no-argument constructor, so all settings travel in the
            // arguments Bundle, which OrderListFragment.initData reads.
            Fragment fragment = Fragment.instantiate(context, OrderListFragment.class.getName());
            Bundle args = new Bundle();
            args.putInt("orderType", orders.get(position).id);
            args.putString("orderRefresh", orders.get(position).refresh);
            args.putString("orderName", orders.get(position).title);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Needs orders to be non-null. The adapter is created only in setupTabs, after orders
            // has been assigned.
            return orders.size();
        }
    }

}
