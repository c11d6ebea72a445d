/*
 * Renders hot-search keywords as a wrapping row of tappable chips. The constructor fetches the
 * activity-scoped SearchAllViewModel, so providers built with the same activity share one view
 * model with the screen. On each bind the flexbox is cleared and refilled with one chip per
 * keyword. Tapping a chip asks the view model to search that keyword and then records analytics,
 * picking the event by the view model's current search types.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.util.TypedValue;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.HotSearch;
import cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel.SearchAllViewModel;
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

import com.google.android.flexbox.FlexboxLayout;

public final class HotSearchProvider extends ItemProvider<HotSearch, HotSearchProvider.HotSearchViewHolder> {
    /**
     * Used both as the view-model scope and as the context for every chip created in
     * bindHotSearch.
     */
    private final FragmentActivity activity;
    private final SearchAllViewModel viewModel;

    public HotSearchProvider(FragmentActivity fragmentActivity) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "activity");
        this.activity = fragmentActivity;
        // ViewModelProviders.of keyed on the activity returns the same instance for as long as
        // that activity's ViewModelStore lives.
        ViewModel viewModel = ViewModelProviders.of(fragmentActivity).get(SearchAllViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProviders.of(ac\u2026AllViewModel::class.java)");
        this.viewModel = (SearchAllViewModel) viewModel;
    }

    /**
     * Static accessor so the anonymous click listener can reach the private view model through the
     * outer instance.
     */
    public static final SearchAllViewModel getViewModel(HotSearchProvider provider) {
        return provider.viewModel;
    }

    public static final class HotSearchViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so bindings reuse it instead of searching the view tree
         * again.
         */
        private final FlexboxLayout flexLayout;

        public HotSearchViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "itemView");
            // A layout without R.id.hots fails here, when the holder is created, rather than later
            // during binding.
            View findViewById = view.findViewById(R.id.hots);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.hots)");
            this.flexLayout = (FlexboxLayout) findViewById;
        }

        public final FlexboxLayout getFlexLayout() {
            return this.flexLayout;
        }
    }

    protected void bindHotSearch(HotSearchViewHolder hotSearchViewHolder, HotSearch hotSearch) {
        Intrinsics.checkNotNullParameter(hotSearchViewHolder, "holder");
        Intrinsics.checkNotNullParameter(hotSearch, "c");
        // Holders are recycled, so without clearing, a rebind would append new chips after the
        // previous item's chips; an empty keyword list leaves the row empty.
        hotSearchViewHolder.getFlexLayout().removeAllViews();
        // keyWord is final so each click listener captures its own chip's keyword rather than the
        // last one.
        for (final String keyWord : hotSearch.getKeyWords()) {
            AppCompatTextView appCompatTextView = new AppCompatTextView(this.activity);
            appCompatTextView.setText(keyWord);
            appCompatTextView.setTextColor(Color.parseColor("#999999"));
            appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            appCompatTextView.setBackgroundResource(R.drawable.shape_search_input_bg);
            appCompatTextView.setPadding(DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(5.0f), DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(5.0f));
            // Each chip is sized to its keyword, and the flexbox wraps chips onto new rows.
            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dpToPx(3.0f), DensityUtils.dpToPx(6.0f), DensityUtils.dpToPx(3.0f), DensityUtils.dpToPx(6.0f));
            appCompatTextView.setLayoutParams(layoutParams);
            appCompatTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The search is started before any logging, so a failure in the analytics
                    // calls cannot stop it.
                    HotSearchProvider.getViewModel(HotSearchProvider.this).search(keyWord, true);
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    EventLogger.logEventWithKey(view.getContext(), "global_search", "热搜推荐条目点击");
                    // Exact string match: only "3,4,5,6" logs the community event with the bare
                    // keyword; any other value, including null, which TextUtils.equals accepts,
                    // logs the general event with the label prefixed, e.g. keyword "abc" gives
                    // "热门搜索词 abc".
                    if (TextUtils.equals(HotSearchProvider.getViewModel(HotSearchProvider.this).getSearchTypes(), "3,4,5,6")) {
                        Context context = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "it.context");
                        AnalyticsUtils.trackEvent(context, "804_community_keyword", keyWord);
                    } else {
                        Context context = view.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "it.context");
                        AnalyticsUtils.trackEvent(context, "800_search_keywords", "热门搜索词 " + keyWord);
                    }
                }
            });
            hotSearchViewHolder.getFlexLayout().addView(appCompatTextView);
        }
    }

    protected HotSearchViewHolder createHotSearchViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so its layout params apply.
        View inflate = layoutInflater.inflate(R.layout.row_hot_search, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…ot_search, parent, false)");
        return new HotSearchViewHolder(inflate);
    }

    @Override
    public HotSearchViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHotSearchViewHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(HotSearchViewHolder hotSearchViewHolder, HotSearch hotSearch) {
        bindHotSearch(hotSearchViewHolder, hotSearch);
    }
}
