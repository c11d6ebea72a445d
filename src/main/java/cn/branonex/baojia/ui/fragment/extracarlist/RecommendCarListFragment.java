/*
 * Shows recommended cars as one list of sections, each a title row followed by its cars. initData
 * gets a fragment-scoped RecommendMainViewModel, asks it to load and observes its list. Each value
 * goes to buildItems, or shows retry tips when it is null. onRefresh only asks the view model to
 * load again, so refreshed data returns through the same observer. Paging is off and onLoadMore
 * does nothing.
 */
package cn.branonex.baojia.ui.fragment.extracarlist;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.model.RankCarInfo;
import cn.branonex.baojia.model.RecomTypeCarListModel;
import cn.branonex.baojia.model.SectionInfoModel;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.extracarlist.adapter.RecommendCarListAdapter;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemNumberViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemPopularViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.CarItemSafeViewProvider;
import cn.branonex.baojia.ui.fragment.extracarlist.provider.RecomTitleViewProvider;
import cn.branonex.baojia.viewModel.RecommendMainViewModel;

import com.dratetia.libraries.clui.multitype.MultiTypeList;
import com.dratetia.support.cllistfragment.ListFragment;

import java.util.Iterator;
import java.util.List;

/**
 * The type Recommend sections fragment.
 */
public final class RecommendCarListFragment extends ListFragment<RecommendCarListAdapter> {

    /**
     * The View model.
     */
    private RecommendMainViewModel viewModel;

    /**
     * Init data.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        this.recyclerView.setBackgroundColor(Color.parseColor(""));
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setVerticalScrollBarEnabled(false);
        // Scoped to this fragment, so the same view model instance and its data survive
        // configuration changes.
        ViewModel model = ViewModelProviders.of((Fragment) this).get(RecommendMainViewModel.class);
        this.viewModel = (RecommendMainViewModel) model;
        // The whole recommendation comes from a single load, so load-more is disabled.
        setHasLoadMore(false);
        RecommendMainViewModel recommendMainViewModel = this.viewModel;
        // The load is requested before observing. LiveData delivers the latest value to a newly
        // active observer, so a result that arrives first is still shown.
        recommendMainViewModel.loadRecommend();
        RecommendMainViewModel recommendMainViewModel2 = this.viewModel;
        // With the fragment as lifecycle owner, updates arrive only while it is started, and the
        // observer is removed when it is destroyed.
        recommendMainViewModel2.getRecommendList().observe(this, new Observer<List<RecomTypeCarListModel>>() {
            @Override
            public void onChanged(List<RecomTypeCarListModel> list) {
                // Loading tips are hidden for both outcomes; a null list offers the user a retry.
                hideLoadingTips();
                if (list != null) {
                    buildItems(list);
                } else {
                    showRetryTips();
                }
            }
        });
    }

    /**
     * Set user visible hint.
     *
     * @param isVisibleToUser the is visible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs only when the fragment becomes visible, not when it is hidden.
        if (getUserVisibleHint()) {
            EventLogger.logEventWithValue(getActivity(), "", "");
        }
    }

    /**
     * Build items.
     *
     * @param list the recom type car list models
     */
    private final void buildItems(List<RecomTypeCarListModel> list) {
        MultiTypeList multiTypeList = new MultiTypeList();
        for (RecomTypeCarListModel it2 : list) {
            SectionInfoModel section_info = it2.getSection_info();
            // A section without info gets no title and no car rows, because the id checks below
            // compare null with "1", "2" and "3" and all fail.
            if (section_info != null) {
                String section_name = section_info.getSection_name();
                String jump_name = section_info.getJump_name();
                multiTypeList.add(new RecomTitleViewProvider.TitleItem(section_name, jump_name, section_info.getJump_url(), section_info.getEvent_param()));
            }
            List<RankCarInfo> lists = it2.getLists();
            if (lists != null) {
                Iterator it3 = lists.iterator();
                while (it3.hasNext()) {
                    RankCarInfo rankCarInfo = (RankCarInfo) it3.next();
                    SectionInfoModel section_info2 = it2.getSection_info();
                    // The section id picks the row type for each car: "1" number items, "2"
                    // popular items, "3" safe items. At most one check matches, and any other id
                    // adds only the title. Example: id "2" with four cars gives a title and four
                    // PopularItem rows.
                    if (TextUtils.equals(section_info2 != null ? section_info2.getSection_id() : null, "1")) {
                        multiTypeList.add(new CarItemNumberViewProvider.NumberItem(rankCarInfo, 0));
                    }
                    SectionInfoModel section_info3 = it2.getSection_info();
                    if (TextUtils.equals(section_info3 != null ? section_info3.getSection_id() : null, "2")) {
                        multiTypeList.add(new CarItemPopularViewProvider.PopularItem(rankCarInfo));
                    }
                    SectionInfoModel section_info4 = it2.getSection_info();
                    if (TextUtils.equals(section_info4 != null ? section_info4.getSection_id() : null, "3")) {
                        multiTypeList.add(new CarItemSafeViewProvider.SafeItem(rankCarInfo));
                    }
                }
            }
        }
        // Replaces all current items, so a refresh rebuilds the list instead of appending to it.
        setItems(multiTypeList);
    }

    /**
     * Gets adapter.
     *
     * @return the adapter
     */
    @Override
    public RecommendCarListAdapter getAdapter() {
        return new RecommendCarListAdapter();
    }

    /**
     * On refresh.
     */
    @Override
    public void onRefresh() {
        RecommendMainViewModel recommendMainViewModel = this.viewModel;
        // Triggers the same load as initData; the result reaches buildItems through the observer
        // registered there.
        recommendMainViewModel.loadRecommend();
    }

    /**
     * On load more.
     */
    @Override
    public void onLoadMore() {
    }
}
