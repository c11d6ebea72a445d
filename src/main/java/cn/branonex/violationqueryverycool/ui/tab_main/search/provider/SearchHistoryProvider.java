/*
 * Renders the search-history row: each stored keyword becomes a tappable chip in a FlexboxLayout,
 * and the row's clear button opens a confirmation dialog. Both actions go through one
 * SearchAllViewModel taken from the activity. A chip tap starts a search, and a confirmed clear
 * wipes history and resets the search, in state shared with the rest of that activity. The
 * activity also supplies the chips' context and the fragment manager that shows the dialog.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchHistory;
import cn.branonex.violationqueryverycool.ui.tab_main.search.viewModel.SearchAllViewModel;
import cn.branonex.violationqueryverycool.utils.AnalyticsUtils;
import cn.branonex.violationqueryverycool.widget.customdialog.CustomDialogFragment;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;
import com.google.android.flexbox.FlexboxLayout;

public final class SearchHistoryProvider extends ItemProvider<SearchHistory, SearchHistoryProvider.SearchHistoryViewHolder> {

    private final FragmentActivity activity;

    private final SearchAllViewModel viewModel;

    public SearchHistoryProvider(FragmentActivity activity) {
        super();
        this.activity = activity;
        // ViewModelProviders.of(activity) hands back the activity's existing view model when one
        // exists, so this provider works on shared state instead of a private copy.
        viewModel = ViewModelProviders.of(activity).get(SearchAllViewModel.class);
    }

    @Override
    protected SearchHistoryViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.row_search_history, parent, false);
        return new SearchHistoryViewHolder(inflate);
    }

    @Override
    protected void onBindViewHolder(SearchHistoryViewHolder holder, SearchHistory history) {
        // Holders are recycled, so chips from an earlier bind are removed first; otherwise a
        // rebind would append the new keywords after the old ones. An empty keyword list leaves
        // the layout empty.
        holder.getHistoriesLayout().removeAllViews();
        for (final String keyWord : history.getKeyWords()) {
            // Each chip is built in code: gray 14sp text on the search-input background, 15dp
            // horizontal and 5dp vertical padding, and 3dp horizontal and 6dp vertical margins,
            // all converted to pixels through DensityUtils.dpToPx.
            AppCompatTextView textView = new AppCompatTextView(activity);
            textView.setText(keyWord);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            textView.setBackgroundResource(R.drawable.shape_search_input_bg);
            textView.setPadding(DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(5.0f), DensityUtils.dpToPx(15.0f), DensityUtils.dpToPx(5.0f));
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dpToPx(3.0f), DensityUtils.dpToPx(6.0f), DensityUtils.dpToPx(3.0f), DensityUtils.dpToPx(6.0f));
            textView.setLayoutParams(params);

            // Each chip's listener captures its own keyword, so tapping a chip searches for
            // exactly that word.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // 搜索
                    viewModel.search(keyWord, true);

                    AnalyticsUtils.trackEvent(it.getContext(), "800_search_keywords", "历史搜索词 " + keyWord);

                    EventLogger.logEventWithKey(it.getContext(), "global_search", "搜索历史条目点击");
                }
            });

            holder.getHistoriesLayout().addView(textView);
        }

        holder.getClearButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                final CustomDialogFragment fragment = new CustomDialogFragment.CustomDialogBuilder()
                        .setTitle("提示")
                        .setTitleFontSize(18.0f)
                        .setContent("确定清空历史记录？")
                        .setContentFontSize(14.0f)
                        .setContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .build();

                // The cancel button only dismisses the dialog, through skip.
                fragment.setNegativeButtonListener(new skip(fragment));
                // Confirm clears stored history, then resets the search state, then dismisses the
                // dialog, which is captured through the final local above.
                fragment.setPositiveButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface it, int i) {
                        // 清除历史记录
                        viewModel.clearHistory();

                        // 还原到搜索之前状态
                        viewModel.clearSearch();

                        // 释放对话框
                        fragment.dismissAllowingStateLoss();
                    }
                });
                fragment.show(activity.getSupportFragmentManager());

                // Logged on every tap of the clear button, whatever the user then picks in the
                // dialog.
                EventLogger.logEventWithKey(it.getContext(), "global_search", "搜索历史删除点击");
            }
        });
    }


    /**
     * Looks up the clear button and keyword container once per inflated row; the casts require
     * row_search_history to hold a TextView with id clear and a FlexboxLayout with id histories.
     */
    public static final class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView clearButton;

        private final FlexboxLayout historiesLayout;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            View findViewById = itemView.findViewById(R.id.clear);
            clearButton = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.histories);
            historiesLayout = (FlexboxLayout) findViewById2;
        }

        public final TextView getClearButton() {
            return clearButton;
        }

        public final FlexboxLayout getHistoriesLayout() {
            return historiesLayout;
        }

    }
}
