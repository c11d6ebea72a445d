/*
 * Turns a ResultData pair of condition lists into a list row that shows a ResultNumberView button,
 * and sends every tap on that button to the click callback given at construction.
 * onCreateViewHolder inflates the row layout and wraps it in a ViewHolder, which looks up the
 * button once. onBindViewHolder then passes both lists to the button and resets the layout params,
 * padding and click listener of the button's main view. The provider also keeps a reference to the
 * holder it created most recently.
 */
package cn.branonex.baojia.ui.filtercar.provider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.RankCondition;
import cn.branonex.baojia.ui.filtercar.widget.ResultNumberView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.List;

public final class ResultButtonViewProvider extends ItemProvider<ResultButtonViewProvider.ResultData, ResultButtonViewProvider.ViewHolder> {

    private Function0<Unit> clickListener;
    /**
     * Each onCreateViewHolder call overwrites this, so when there are several rows it refers only
     * to the latest holder.
     */
    private ViewHolder viewHolder;

    public ResultButtonViewProvider(Function0<Unit> clickListener) {
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.clickListener = clickListener;
    }

    /**
     * Looks up the button by id once per row, so binds do not search the view tree again.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        private final ResultNumberView numberView;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            numberView = itemView.findViewById(R.id.btn);
        }

        public final ResultNumberView getNumberView() {
            return numberView;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflates from the parent's context with attachToRoot false. The parent supplies the
        // layout params, and the RecyclerView, not the inflater, adds the view to the list.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.bj_widget_filter_more_result, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        ViewHolder holder = new ViewHolder(view);
        viewHolder = holder;
        if (holder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("holder");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder infoHolder, ResultData data) {
        Intrinsics.checkNotNullParameter(infoHolder, "infoHolder");
        Intrinsics.checkNotNullParameter(data, "");
        // Both lists go to the button exactly as ResultData holds them, including null, because
        // ResultData never checks them.
        infoHolder.getNumberView().setConditionLists(
                data.getConditionData(), data.getConditionMoreData());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses 15dp margins on every side, converted to pixels for the screen density. A fresh
        // params object is set on every bind, so recycled rows end up with the same layout.
        lp.setMargins(DensityUtils.dpToPx(15.0f),
                DensityUtils.dpToPx(15.0f),
                DensityUtils.dpToPx(15.0f),
                DensityUtils.dpToPx(15.0f));
        infoHolder.getNumberView().getMainView().setLayoutParams(lp);
        // Adds 10dp of vertical padding and no horizontal padding.
        infoHolder.getNumberView().getMainView().setPadding(0,
                DensityUtils.dpToPx(
                        10.0f),
                0,
                DensityUtils.dpToPx(10.0f));
        infoHolder.getNumberView().getMainView().getLayoutParams();
        // Replaces the listener on every bind. The tap carries no row data, so the callback cannot
        // tell which row was tapped.
        infoHolder.getNumberView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                clickListener.invoke();
            }
        });
    }

    /**
     * Holds the two condition lists with no checks. Either list may be null.
     */
    public static final class ResultData {

        private List<RankCondition> conditionData;
        private List<RankCondition> conditionMoreData;

        public ResultData(List<RankCondition> conditionData, List<RankCondition> conditionMoreData) {
            this.conditionData = conditionData;
            this.conditionMoreData = conditionMoreData;
        }

        public final List<RankCondition> getConditionData() {
            return conditionData;
        }

        public final List<RankCondition> getConditionMoreData() {
            return conditionMoreData;
        }
    }
}
