package com.dratetia.libraries.clui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TabLayoutTest {

    static final class Pages extends PagerAdapter implements TabProvider {
        @Override
        public TabItem getTabInfo(int position) {
            return new TabItem(position == 0 ? "推荐" : "关注", String.valueOf(position), null, null, "#FF0000");
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }
    }

    @Test
    public void tabsShowTheProvidersNamesAndTheSelectedOneBold() {
        try (ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup()) {
            Activity activity = controller.get();
            activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            ViewPager pager = new ViewPager(activity);
            pager.setAdapter(new Pages());
            TabLayout tabs = new TabLayout(activity);
            tabs.setupWithViewPager(pager);
            tabs.setTextBoldOnSelected(true);

            assertEquals("推荐", tabs.getTabAt(0).getText().toString());
            assertEquals("关注", tabs.getTabAt(1).getText().toString());

            tabs.getTabAt(1).select();
            assertTrue(boldText(tabs.getTabAt(1).view));
            assertTrue(!boldText(tabs.getTabAt(0).view));
        }
    }

    private static boolean boldText(ViewGroup tabView) {
        for (int i = 0; i < tabView.getChildCount(); i++) {
            View child = tabView.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
                return ((TextView) child).getTypeface() != null
                        && (((TextView) child).getTypeface().getStyle() & Typeface.BOLD) != 0;
            }
        }
        return false;
    }
}
