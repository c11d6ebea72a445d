/*
 * Shows the selected filter conditions as removable tags in a flow layout, with a banner offering
 * the previous query from SharedPrefsCache. createHolder inflates the row and keeps the holder and
 * a cache built from its context in fields. bindData then rebuilds the tags and sets visibility.
 * On the first qualifying bind it shows the banner, and it always saves the current condition
 * under "cache_condition". Tapping a tag passes its range to onTagClick and removes that tag.
 * Tapping the banner passes the cached condition to loadOldCondition. createHolder must run before
 * bindData, because cacheUtils and holder are only set there.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.analytics.EventTracker;
import com.dratetia.libraries.clui.flow.FlowLayout;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.NormalRange;
import com.dratetia.module.usedcartrader.utils.SharedPrefsCache;
import com.dratetia.module.usedcartrader.utils.ViewExtKt;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;
import com.dratetia.module.usedcartrader.views.ConditionTagView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 筛选条件标签及上次查询记录
 */
public final class ConditionTagViewProvider extends ItemProvider<ConditionTagViewProvider.ConditionTag, ConditionTagViewProvider.ViewHolder> {

    /**
     * Receives the NormalRange of each tag the user taps, before that tag's view is removed.
     */
    private Function1<? super NormalRange, Unit> onTagClick;
    /**
     * Receives the cached ConditionTag when the previous-query banner is tapped.
     */
    private final Function1<ConditionTag, Unit> loadOldCondition;
    /**
     * Starts true and becomes false once showPreviousCondition runs with an empty banner text, so
     * later binds skip the banner check entirely.
     */
    private boolean pendingLoad;
    /**
     * The holder most recently built by createHolder; tagClick and showPreviousCondition use this
     * field, not the holder passed to bindData.
     */
    private ViewHolder holder;
    /**
     * Built in createHolder from the holder's context; it stays null until then, so calling
     * bindData first throws NullPointerException.
     */
    private SharedPrefsCache cacheUtils;

    public ConditionTagViewProvider(@NotNull Function1<? super NormalRange, Unit> onclick,
                                    @NotNull Function1<? super ConditionTag, Unit> loadOldCondition) {
        this.onTagClick = onclick;
        // The cast is unchecked, but the provider only ever invokes this callback with a
        // ConditionTag.
        this.loadOldCondition = (Function1<ConditionTag, Unit>) loadOldCondition;
        pendingLoad = true;
    }

    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, @NotNull ConditionTag condition) {
        bindData(holder, condition);
    }

    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected ViewHolder createHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        View view = ViewUtilsKt.inflateDefault(parent, R.layout.cluct_row_condition_tag_used, false, 2, null);
        holder = new ViewHolder(view);
        Context context = ViewUtilsKt.getContext(holder);
        cacheUtils = new SharedPrefsCache(context);
        return holder;
    }

    protected void bindData(@NotNull ViewHolder holder, @NotNull ConditionTag condition) {
        // Views are recycled, so tags from the previous bind are cleared first; without this, tags
        // would accumulate on each bind.
        holder.getFlowContent().removeAllViews();
        List<NormalRange> tarList = condition.getItems();
        if (tarList != null) {
            for (NormalRange normalRange : tarList) {
                View itemView = holder.itemView;
                Context context = itemView.getContext();
                ConditionTagView tagView = new ConditionTagView(context);
                // Each tag's callback routes through tagClick and returns Unit to satisfy the
                // Kotlin function type.
                tagView.bind(normalRange, (view, range) -> {
                    tagClick(view, range);
                    return Unit.INSTANCE;
                });
                holder.getFlowContent().addView(tagView);
            }
        }

        // A null or empty list hides both the flow layout and the divider, so no blank strip or
        // lone divider shows.
        holder.getFlowContent().setVisibility(tarList == null || tarList.isEmpty() ? View.GONE : View.VISIBLE);
        holder.getDivider().setVisibility(tarList == null || tarList.isEmpty() ? View.GONE : View.VISIBLE);

        if (pendingLoad) {
            showPreviousCondition();
        }

        // Saving after showPreviousCondition means the banner shows the condition stored before
        // this bind. For example, binding A then B shows the older cache once, then saves A, then
        // saves B.
        cacheUtils.put("cache_condition", condition);
    }

    private void showPreviousCondition() {
        CharSequence text = holder.getOldConditionText().getText();
        // The banner is only filled while its text is empty; if text is already present, nothing
        // changes and pendingLoad stays true.
        if (text == null || text.length() == 0) {
            ConditionTag condition = cacheUtils.get("cache_condition", ConditionTag.class);
            // The banner is shown only for a cached condition with at least one item; otherwise it
            // is hidden.
            if (condition != null &&
                    (condition.getItems() != null && !condition.getItems().isEmpty())) {
                ViewExtKt.visible(holder.getOldConditionLayout());
                holder.getOldConditionLayout().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Replays the captured cached condition, then hides the banner and logs
                        // the click event.
                        loadOldCondition.invoke(condition);
                        ViewExtKt.gone(holder.getOldConditionLayout());
                        EventTracker.trackEvent(it.getContext(), "804_carC2C_lastquery", "上次查询点击");
                    }
                });
                holder.getOldConditionText().setText(buildPreviousText(condition));
                pendingLoad = false;
            } else {
                ViewExtKt.gone(holder.getOldConditionLayout());
                pendingLoad = false;
            }
        }
    }

    /**
     * Joins the text of each range, each preceded by a space, after the label. For example, texts
     * "A" and "B" give " A B". A null or empty list yields "".
     */
    private String buildPreviousText(ConditionTag condition) {
        String result = "";
        List<NormalRange> list = condition.getItems();
        if (list != null) {
            for (NormalRange range : list) {
                result = result + " " + range.getText();
            }
        }
        if (result.length() != 0) {
            return "您上次访问了:" + result;
        }
        return "";
    }

    /**
     * Notifies the listener, then removes the tapped view. When the last tag goes, the child count
     * reaches 0 and the flow layout and divider become GONE.
     */
    private void tagClick(View view, NormalRange normalRange) {
        onTagClick.invoke(normalRange);
        holder.getFlowContent().removeView(view);
        holder.getFlowContent().setVisibility(holder.getFlowContent().getChildCount() <= 0 ? View.GONE : View.VISIBLE);
        holder.getDivider().setVisibility(holder.getFlowContent().getChildCount() <= 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * The list of ranges that is both rendered and cached; equality and hash code depend only on
     * that list.
     */
    public static final class ConditionTag {
        private List<NormalRange> items;

        public ConditionTag(List<NormalRange> items) {
            this.items = items;
        }

        public final List<NormalRange> getItems() {
            return this.items;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof ConditionTag) {
                    ConditionTag tag = (ConditionTag) other;
                    // areEqual treats two null lists as equal and calls equals otherwise.
                    if (Intrinsics.areEqual(this.items, tag.items)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            List<NormalRange> list = this.items;
            // A null list hashes to 0, matching equals, which treats null lists as equal.
            return list != null ? list.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "ConditionTag(list=" + this.items + ")";
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final FlowLayout flowContent;
        private final LinearLayout oldConditionLayout;
        private final TextView oldConditionText;
        private final View divider;

        @NotNull
        public final FlowLayout getFlowContent() {
            return flowContent;
        }

        @NotNull
        public final LinearLayout getOldConditionLayout() {
            return oldConditionLayout;
        }

        @NotNull
        public final TextView getOldConditionText() {
            return oldConditionText;
        }

        @NotNull
        public final View getDivider() {
            return divider;
        }

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            // Each lookup is checked non-null, so a layout missing one of these ids throws at
            // construction, and a view of another type fails the cast.
            View view = itemView.findViewById(R.id.fl_content);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.fl_content)");
            this.flowContent = (FlowLayout) view;
            view = itemView.findViewById(R.id.old_condition);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.old_condition)");
            this.oldConditionLayout = (LinearLayout) view;
            view = itemView.findViewById(R.id.old_condition_text);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.old_condition_text)");
            this.oldConditionText = (TextView) view;
            view = itemView.findViewById(R.id.fl_divider);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.fl_divider)");
            this.divider = view;
        }
    }
}
