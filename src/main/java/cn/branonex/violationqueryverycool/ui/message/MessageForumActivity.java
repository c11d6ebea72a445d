/*
 * Shows four forum message categories as tabs bound to a ViewPager. init must call setupViews
 * before setupTabs, because setupTabs needs tabLayout and messageLoader to exist. setupTabs reads
 * each tab's session from SessionStore under the matching tabKeys entry, draws its unread badge
 * and selects the first tab that has unread messages. Swiping pages selects the matching tab, and
 * selecting a tab moves the pager. Selecting a tab also hides its badge, bolds its label and
 * clears that key's flag in the store.
 */
package cn.branonex.violationqueryverycool.ui.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.branonex.violationqueryverycool.database.SessionStore;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.message.MessageItem;
import cn.branonex.violationqueryverycool.ui.BaseActivity;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentAdmireMe;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentAtMe;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentReplyMe;
import cn.branonex.violationqueryverycool.ui.message.fragment.FragmentVoteMe;

import com.dratetia.libraries.clui.tab.TabLayout;
import com.dratetia.support.clutils.util.DensityUtils;

public class MessageForumActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    /**
     * Index i is the store key for tab i and for pager page i, so the order must match tabTitles
     * and getItem.
     */
    public static final String[] tabKeys = new String[]{
            "", "", "", ""};
    /**
     * The length of this array sets both the tab count and the pager page count.
     */
    private String[] tabTitles = new String[]{
            "", "", "", ""};

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private ForumPagerAdapter pagerAdapter;
    private SessionStore messageLoader;

    @Override
    protected void init() {
        setupViews();
        setupTabs();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageForumActivity.class);
        context.startActivity(intent);
    }

    private void setupViews() {
        getToolbar().setTitle("");
        getToolbar().setDividerVisibility(View.GONE);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setIndicatorWidth(DensityUtils.dpToPx(20.0F));
        tabLayout.setTextBoldOnSelected(true);
        tabLayout.addOnTabSelectedListener(this);
        viewPager = findViewById(R.id.vpContent);
        pagerAdapter = new ForumPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step with swipes. The selected tab then sets the pager to
                // the page it is already showing.
                if (tabLayout.getTabAt(position) != null) {
                    tabLayout.getTabAt(position).select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        messageLoader = new SessionStore(this);
    }

    private void setupTabs() {
        // A value of -1 means no tab with unread messages has been found yet.
        int indexFlag = -1;
        for (int i = 0; i < tabTitles.length; i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.item_message_forum_tab, tabLayout, false);
            tabLayout.addTab(tabLayout.newTab()
                    .setCustomView(tabView)
                    .setText(tabTitles[i]));
            TextView messageCount = (TextView) tabView.findViewById(R.id.newMsgCount);
            String messageName = tabKeys[i];
            MessageItem item = messageLoader.getSession(messageName);
            updateBadge(messageCount, item);
            // Only the first tab with a nonzero badge is chosen, and its badge is hidden straight
            // away. For example, badges 0, 3, 5, 0 select tab 1, while tab 2 still shows "5".
            if (item != null && item.getBadge() != 0 && indexFlag == -1) {
                indexFlag = i;
                messageCount.setVisibility(View.GONE);
            }
        }
        // Selecting the tab and clearing its flag happen only when getTabAt returns a tab for
        // indexFlag.
        if (tabLayout.getTabAt(indexFlag) != null) {
            tabLayout.getTabAt(indexFlag).select();
            messageLoader.clearAtFlag(tabKeys[indexFlag]);
        }
    }

    /**
     * Hides the badge when there is no session or the count is 0. Otherwise the badge is 18dp high
     * with a -5dp left margin. A count of 100 or more shows "99+" on a 35dp bubble with its own
     * background, and smaller counts show the number on a 30dp red bubble. For example, 7 shows
     * "7" and 130 shows "99+".
     */
    private void updateBadge(TextView messageCount, MessageItem item) {
        if (item == null) {
            messageCount.setVisibility(View.GONE);
        } else {
            int badge = item.getBadge();
            if (badge == 0) {
                messageCount.setVisibility(View.GONE);
            } else {
                messageCount.setVisibility(View.VISIBLE);
            }
            // The cast assumes the badge sits inside a RelativeLayout. When there are no layout
            // params, the size change is skipped but the background and text are still set.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) messageCount.getLayoutParams();
            if (badge >= 100) {
                if (layoutParams != null) {
                    layoutParams.width = DensityUtils.dpToPx(35.0F);
                    layoutParams.height = DensityUtils.dpToPx(18.0F);
                    layoutParams.leftMargin = -1 * DensityUtils.dpToPx(5.0F);
                    messageCount.setLayoutParams(layoutParams);
                }
                messageCount.setBackgroundResource(R.drawable.message_title_count_bg_circle);
            } else {
                if (layoutParams != null) {
                    layoutParams.width = DensityUtils.dpToPx(30.0F);
                    layoutParams.height = DensityUtils.dpToPx(18.0F);
                    layoutParams.leftMargin = -1 * DensityUtils.dpToPx(5.0F);
                    messageCount.setLayoutParams(layoutParams);
                }
                messageCount.setBackgroundResource(R.drawable.red_circle_bg);
            }
            if (badge >= 100) {
                messageCount.setText("99+");
            } else {
                messageCount.setText("" + badge);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_forum;
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Moves the pager first, then hides this tab's badge.
        int position = tab.getPosition();
        viewPager.setCurrentItem(position);
        if (tabLayout.getTabAt(position) != null && tabLayout.getTabAt(position)
                .getCustomView() != null) {
            tabLayout.getTabAt(position).getCustomView().findViewById(R.id.newMsgCount).setVisibility(View.GONE);
            // The label is bolded only when the custom view has a TextView with id text1.
            // Otherwise only the badge is hidden.
            if (tabLayout.getTabAt(position).getCustomView().findViewById(android.R.id.text1) instanceof TextView) {
                ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(android.R.id.text1)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        }
        // Clears the flag on every selection, whether it comes from a tap, a swipe or setupTabs.
        messageLoader.clearAtFlag(tabKeys[position]);
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (tabLayout.getTabAt(position) != null && tabLayout.getTabAt(position)
                .getCustomView() != null) {
            if (tabLayout.getTabAt(position).getCustomView().findViewById(android.R.id.text1) instanceof TextView) {
                ((TextView) tabLayout.getTabAt(position).getCustomView().findViewById(android.R.id.text1)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Builds one fragment per tab. FragmentStatePagerAdapter may destroy pages that are off screen
     * and rebuild them later through getItem.
     */
    private class ForumPagerAdapter extends FragmentStatePagerAdapter {

        ForumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page order is reply, at, admire and vote, and it must match tabKeys. Positions
            // above 3 return null, which stays out of reach only while tabTitles has four entries.
            if (position == 0) {
                return FragmentReplyMe.newInstance();
            } else if (position == 1) {
                return FragmentAtMe.newInstance();
            } else if (position == 2) {
                return FragmentAdmireMe.newInstance();
            } else if (position == 3) {
                return FragmentVoteMe.newInstance();
            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every existing page as removed whenever the
            // adapter reports a change, so all pages are created again.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The page count follows tabTitles, so the pager and tab strip stay the same length.
            return tabTitles.length;
        }
    }

}
