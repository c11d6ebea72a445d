/*
 * Shows a toolbar with scrollable channel tabs bound to a ViewPager of channel pages. onCreate
 * starts an asynchronous channel request, and onCreateView inflates the layout only once, keeping
 * rootView across view recreation. A successful response fills channels, inserts a forum channel
 * at index 1, refreshes the adapter, links tab selection to the pager and selects the requested
 * channel id. The adapter builds each page on demand: id "-3" gets a recommendation fragment and
 * every other channel gets an information fragment. The pause, resume and destroy hooks are
 * forwarded to the operation ad helpers.
 */
package com.dratetia.support.clchelun;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.clchelun.api.ForumApi;
import com.dratetia.support.clchelun.model.ForumItem;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.EmptyChecks;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dratetia.libraries.clcommunity.ui.main.FragmentRecommendMain;
import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clinfo.model.base.ApiResponse;
import com.dratetia.libraries.clinfo.ui.info.FragmentInformation;
import com.dratetia.libraries.clinfo.ui.info.InfoActivity;
import com.dratetia.libraries.clui.tips.LoadingDataTipsView;
import com.dratetia.libraries.clui.toolbar.ClToolbar;
import com.dratetia.support.clchelun.extra.AppOperationProvider;
import com.dratetia.support.cloperationview.OperationDialog;
import com.dratetia.support.cloperationview.OperationView;
import com.dratetia.support.courier.AppCourierClient;
import com.dratetia.support.courier.CourierManager;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FragmentMedia extends Fragment {

    private View rootView;
    private ClToolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String mediaId;
    private boolean showBack;
    private LoadingDataTipsView loadingView;
    /**
     * Backing list for the adapter's count, titles and pages; each successful response appends to
     * it.
     */
    private List<ForumItem> channels = new ArrayList<>();
    private List<String> channelNames;
    /**
     * getItem looks here first, matching keys with ForumItem.equals, before creating a new page.
     */
    private Map<ForumItem, Fragment> channelFragments = new HashMap<>();
    MediaPagerAdapter pagerAdapter;
    /**
     * Index of the requested channel; stays at its earlier value when the id is empty and becomes
     * -1 when indexOf finds no match.
     */
    private int currentIndex;
    private ForumApi mediaApi;
    private OperationDialog operationHelper;
    private OperationView operationView;

    /**
     * With no arguments, mediaId stays null and showBack stays false.
     */
    public static FragmentMedia newInstance() {
        Bundle bundle = new Bundle();
        FragmentMedia fragment = new FragmentMedia();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static FragmentMedia newInstanceWithId(boolean showBack, String id) {
        Bundle bundle = new Bundle();
        FragmentMedia fragment = new FragmentMedia();
        bundle.putBoolean("show_back", showBack);
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The kept rootView means a recreated view reuses the same widgets without re-initialising
        // them, while selectChannel still runs on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.clchelun_fragment_media, null);
            getParams();
            initViews();
        }
        // 处理选中的位置
        selectChannel(mediaId, true);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading starts in onCreate, before the views exist, so the callback may arrive when
        // tabLayout, loadingView or pagerAdapter are still null; the failure branch skips the
        // alert when loadingView does not exist yet.
        loadChannels();
    }

    //加载频道
    private void loadChannels() {
        // A new service is created on every call, including retries from the failure view.
        mediaApi = ApiClient.createService(ForumApi.class);
        mediaApi.getIndexColumn().enqueue(new Callback<ApiResponse<List<ForumItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<ForumItem>>> call, Response<ApiResponse<List<ForumItem>>> response) {
                ApiResponse<List<ForumItem>> body = response.body();
                // A response that arrives after the fragment has left its activity is dropped
                // without touching any views.
                if (getActivity() == null) {
                    return;
                }
                // Empty data, a code other than 1, or views not created yet all end in the
                // no-content alert, and no channels are added.
                if (body == null || body.data == null || body.data.isEmpty() || body.code != 1 || tabLayout == null) {
                    if (loadingView != null) {
                        loadingView.showAlert("暂无内容", R.drawable.clui_ic_no_data);
                    }
                    return;
                }
                if (loadingView != null) {
                    loadingView.hideContent();
                }
                tabLayout.setVisibility(View.VISIBLE);
                if (EmptyChecks.isNotEmpty(body.getData())) {
                    channels.addAll(body.getData());
                    //在第二位插入论坛频道
                    channels.add(1, ForumItem.getForum());
                } else {
                    channels.add(ForumItem.getForum());
                }
                checkCourierClient();
                //记录第一个频道的名字
                recordFirstChannel();
                // Makes the pager and the linked tabs pick up the new count and titles.
                pagerAdapter.notifyDataSetChanged();
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                // The limit uses the server count, which is one less than the number of pages,
                // e.g. 3 server channels give 4 pages with limit 3, so every page stays within
                // range of the current one and is kept alive.
                viewPager.setOffscreenPageLimit(body.getData().size());
                // 处理指定频道
                selectChannel(mediaId, true);
            }


            @Override
            public void onFailure(Call<ApiResponse<List<ForumItem>>> call, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                if (loadingView == null) {
                    return;
                }
                // The click retries by calling loadChannels again, which issues a new request.
                loadingView.showNoNetWithClick("网络不给力，点击重试", R.drawable.clui_alert_wifi, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadChannels();
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the list of names and reports the first channel's name as a tracking event.
     */
    private void recordFirstChannel() {
        channelNames = new ArrayList<>();
        for (ForumItem channelItem : channels) {
            channelNames.add(channelItem.name);
        }
        if (channelNames != null && channelNames.size() > 0) {
            EventTracker.trackEvent(getActivity(), "101_cln_channel", channelNames.get(0));
        }
    }

    /**
     * Looked up from CourierManager when the fragment object is constructed.
     */
    AppCourierClient courierClient = (AppCourierClient) CourierManager.getInstance().getModule(AppCourierClient.class);
    private void checkCourierClient() {
        if (courierClient == null) {
            return;
        }
    }

    private void getParams() {
        if (getArguments() != null) {
            mediaId = getArguments().getString("id");
            showBack = getArguments().getBoolean("show_back", false);
        }
    }

    /**
     * initToolbar must run first because it creates tabLayout, which setupWithViewPager needs
     * below.
     */
    private void initViews() {
        initToolbar();
        viewPager = rootView.findViewById(R.id.clchelun_vpContent);
        toolbar = rootView.findViewById(R.id.clchelun_toolbar);
        loadingView = rootView.findViewById(R.id.clchelun_loadingView);
        pagerAdapter = new MediaPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // getActivity() must be non-null here, which holds because onCreateView runs while the
        // fragment is attached.
        operationHelper = new OperationDialog(getActivity(), getActivity().getResources().getString(R.string.dialog_icon_community), new AppOperationProvider());
        operationView = rootView.findViewById(R.id.operationCommunity);
    }

    /**
     * With showBack the navigation button finishes the activity, otherwise the icon is removed;
     * the tabs are inflated into the toolbar's centre and the toolbar is resized to 35dp.
     */
    private void initToolbar() {
        toolbar = rootView.findViewById(R.id.clchelun_toolbar);
        if (showBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null)
                        getActivity().finish();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }
        View tabsView = View.inflate(getActivity(), R.layout.clchelun_include_tabs_view, null);
        toolbar.addCustomView(tabsView, android.view.Gravity.CENTER);
        toolbar.resizeToolbar(0, DensityUtils.dpToPx(35));
        tabLayout = tabsView.findViewById(R.id.tabsSession);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }


    /**
     * indexOf looks for a channel equal to a probe item that holds only the id. An index above 0
     * selects that tab, while 0 or -1 falls through. Both shown callers pass true, so nothing
     * happens then; only false would open InfoActivity.
     */
    private void selectChannel(String id, boolean onFailToast) {
        if (!TextUtils.isEmpty(id)) {
            try {
                ForumItem item = new ForumItem();
                item.id = id;
                currentIndex = channels.indexOf(item);
            } catch (Throwable e) {
            }
        }
        if (currentIndex > 0) {
            pagerAdapter.notifyDataSetChanged();
            tabLayout.getTabAt(currentIndex).select();
        } else {
            if (getContext() != null) {
                if (!onFailToast) {
                    InfoActivity.start(getContext(), "资讯", id);
                }
            }
        }
    }

    /**
     * Measures with both specs 0, i.e. UNSPECIFIED, so the result is the view's preferred height,
     * whatever the parent offers.
     */
    public static int measureHeight(View view) {
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }

    private class MediaPagerAdapter extends FragmentPagerAdapter {
        public MediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reuses a cached fragment whose key equals the channel at this position.
            Fragment fragment = null;
            if (!channelFragments.isEmpty()) {
                Set<ForumItem> forumItems = channelFragments.keySet();
                for (ForumItem forumItem : forumItems) {
                    ForumItem channelItem = channels.get(position);
                    if (channelItem.equals(forumItem)) {
                        fragment = channelFragments.get(forumItem);
                        break;
                    }
                }
            }
            ForumItem channelItem = channels.get(position);
            if (fragment == null) {
                if (TextUtils.equals(channelItem.id, "-3")) {
                    fragment = FragmentRecommendMain.newInstance();
                } else {
                    // The top offset given to the page is 48dp plus the measured tab layout
                    // height.
                    fragment = FragmentInformation.newInstance(channelItem.id, channelItem.name, position, DensityUtils.dpToPx(48) + measureHeight(tabLayout));
                }
                // Only newly created pages are registered for page-change events.
                if (fragment instanceof ViewPager.OnPageChangeListener) {
                    viewPager.addOnPageChangeListener((ViewPager.OnPageChangeListener) fragment);
                }
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return channels.get(position).name;
        }

        @Override
        public int getCount() {
            return channels.size();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar together with the tabs inside it, and any other orientation
        // value leaves it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released in onDestroy rather than onDestroyView, matching the reuse of rootView across
        // view recreation.
        if (null != operationHelper) {
            operationHelper.destroyAd();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Null checks cover a pause before initViews has created the helpers.
        if (operationHelper != null) operationHelper.pauseAd();


        if (null != operationView) operationView.pause();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != operationHelper) operationHelper.resumeAd();

        if (null != operationView) operationView.resume();

    }
}
