/*
 * Shows the user's welfare items in two fixed tabs, usable and invalid. Each tab is a
 * WelfareListFragment that learns its position from the "data" argument. A toolbar menu item opens
 * a web page in CommonBrowserActivity. When that page returns, a PlaceholderEvent is posted on
 * EventBus, whatever the result code.
 */
package cn.branonex.violationqueryverycool.ui.tab_tools.welfare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.event.PlaceholderEvent;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.clutils.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;

public class WelfareListActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_welfare_list;
    }

    @Override
    protected void init() {
        setupToolbar();
        tabLayout = (TabLayout) findViewById(R.id.tabIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(1);
        tabLayout.setIndicatorWidth(DensityUtils.dpToPx(20));
        tabLayout.setTextBoldOnSelected(true);
        viewPager.setAdapter(new WelfarePagerAdapter(this, getSupportFragmentManager()));
        // Adds a menu item with id 1, which handleMenuItem checks for.
        getToolbar().getMenu().add(0, 1, 1, "").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        getToolbar().setOnMenuItemClickListener(item -> handleMenuItem(item));
    }

    private boolean handleMenuItem(MenuItem item) {
        if (item.getItemId() == 1) {
            Intent intent = new Intent(WelfareListActivity.this, CommonBrowserActivity.class);
            intent.putExtra("news_url", "https://h5.example/2016/exchange/index.html");
            // Request code 1001 links this launch to the check in onActivityResult.
            startActivityForResult(intent, 1001);
            return true;
        }
        return false;
    }

    private void setupToolbar() {
        getToolbar().setTitle(getString(R.string.my_welfare));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            // Posted for every result code, including cancel, so EventBus listeners hear of any
            // return from the page.
            EventBus.getDefault().post(new PlaceholderEvent());
        }
    }

    @Override
    public void onClick(View v) {

    }

    private class WelfarePagerAdapter extends FragmentPagerAdapter {

        private Context context;

        public WelfarePagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = Fragment.instantiate(context, WelfareListFragment.class.getName());
            Bundle args = new Bundle();
            // Position 0 is the usable tab and 1 is the invalid tab, matching getPageTitle.
            args.putInt("data", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at two tabs. getPageTitle gives any position other than 0 the invalid title.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? context.getString(R.string.usable) : context.getString(R.string.invalid);
        }
    }

}
