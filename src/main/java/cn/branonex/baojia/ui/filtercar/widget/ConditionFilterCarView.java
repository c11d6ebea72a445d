/*
 * Horizontal header bar for the car filter. bindConditions builds one equal-width tab per
 * RankCondition and creates a panel for the first four positions. Tapping a tab toggles it. The
 * previously checked tab is cleared, and the tapped tab's panel receives the current lists, is
 * refreshed, and is placed alone into the external container given to setConditionContentView,
 * which is then shown. Tapping the same tab again, or the container itself, hides the container.
 * Panels report that they are finished through ConditionClickCallback, which runs the checked
 * callback and then resetSelection.
 */
package cn.branonex.baojia.ui.filtercar.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ConditionInfo;
import cn.branonex.baojia.model.RankCondition;

import java.util.ArrayList;
import java.util.List;

public final class ConditionFilterCarView extends LinearLayout {

    /**
     * Panels in creation order. The tab's position is used as the index into this list.
     */
    private ArrayList<ConditionBaseView> listContentView;
    private List<RankCondition> conditionData;
    private List<RankCondition> extraCondition;
    /**
     * The checked header text, or null when no panel is open. The open or closed state of the tabs
     * is kept only here.
     */
    private CheckedTextView selectedView;
    private Function0<Unit> checkedCallback;
    private FrameLayout contentContainer;
    /**
     * The panel shown most recently. It stays set after the container is hidden, and
     * resetSelection and tab switches refresh it.
     */
    private ConditionBaseView selectedItem;

    public ConditionFilterCarView(Context context) {
        super(context);
        initView();
    }

    public ConditionFilterCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConditionFilterCarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        listContentView = new ArrayList<>();
        setOrientation(HORIZONTAL);
    }

    public final void bindConditions(List<RankCondition> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        removeAllViews();
        conditionData = data;
        int i = 0;
        int size = data.size();
        while (i < size) {
            // A final copy of i, so each click listener captures its own tab's position.
            final int index = i;
            final RankCondition condition = data.get(i);
            // Inflated with a null root, so the layout params are set explicitly further down.
            View item_heard = LayoutInflater.from(getContext()).inflate(R.layout.bj_widget_condition_view, null);
            CheckedTextView textView = item_heard.findViewById(R.id.ctv_text);
            Intrinsics.checkNotNullExpressionValue(textView, "textView");
            ConditionInfo condition_info = condition.getCondition_info();
            // If the condition has no info, the tab shows no text.
            textView.setText(condition_info != null ? condition_info.getCondition_name() : null);
            Drawable drawable = ContextCompat.getDrawable(
                    getContext(), R.drawable.bj_svg_icon_up_down_gray_wrapper);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);

            ConditionBaseView contentView = null;
            // Chooses the panel by position: 0 is ConditionSortView, 1 is ConditionFilterView, 2
            // is PriceFilterView and 3 is CountryConditionView. Later positions get no panel, so
            // nothing is bound or stored for them.
            if (index != 0) {
                if (index == 1) {
                    contentView = (ConditionBaseView) new ConditionFilterView(getContext());
                } else if (index == 2) {
                    contentView = (ConditionBaseView) new PriceFilterView(getContext());
                } else if (index == 3) {
                    contentView = (ConditionBaseView) new CountryConditionView(getContext());
                }
            } else {
                contentView = (ConditionBaseView) new ConditionSortView(getContext());
            }

            if (contentView != null) {
                // Each panel gets its own callback instance, and all of them report back to this
                // view.
                contentView.bind(condition, new ConditionClickCallback());
            }

            if (contentView != null) {
                ArrayList<ConditionBaseView> list = this.listContentView;
                if (list == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("listContentView");
                }
                list.add(contentView);
            }

            item_heard.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View v) {
                    // Clears the old tab's check and bold style first, even when it is the tab
                    // being tapped.
                    if (selectedView != null) {
                        selectedView.setChecked(false);
                        selectedView.setTypeface(Typeface.defaultFromStyle(0));
                    }

                    // Works as a toggle. Example: with tab 2 open, tapping tab 2 sets this to null
                    // and the container is hidden. Tapping tab 3 instead makes tab 3 the selection
                    // and shows its panel.
                    selectedView = Intrinsics.areEqual(selectedView, textView) ?
                            null : textView;
                    if (selectedView != null) {
                        selectedView.setChecked(true);
                        // Style 1 is bold, and style 0 restores the normal style.
                        selectedView.setTypeface(Typeface.defaultFromStyle(1));

                        ((ConditionBaseView) listContentView.get(index)).setConditionData(conditionData);
                        ((ConditionBaseView) listContentView.get(index)).setConditionMoreData(extraCondition);
                        // The new panel has just received conditionData and extraCondition. The
                        // outgoing panel is refreshed first, then the new one, so the new panel's
                        // refresh works on the latest lists.
                        if (selectedItem != null) {
                            selectedItem.refresh();
                        }
                        ((ConditionBaseView) listContentView.get(index)).refresh();
                        selectedItem = ConditionFilterCarView.this.listContentView.get(index);
                        // The container holds only this panel.
                        setCurrentContentView((View) ConditionFilterCarView.this.listContentView.get(index));
                    } else {
                        // Closing hides the container but leaves selectedItem set.
                        hideContentView();
                    }

                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the bar. -2 is
            // WRAP_CONTENT for the height.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -2);
            lp.weight = 1.0f;
            Intrinsics.checkNotNullExpressionValue(item_heard, "itemView");
            item_heard.setLayoutParams(lp);
            addView(item_heard);
            ++i;
        }
    }

    /**
     * Pushes the latest lists into the panel shown most recently and refreshes it. Does nothing
     * until a tab has been tapped.
     */
    public final void refreshItems() {
        if (selectedItem != null) {
            selectedItem.setConditionData(conditionData);
        }
        if (selectedItem != null) {
            selectedItem.setConditionMoreData(this.extraCondition);
        }
        if (this.selectedItem != null) {
            ConditionBaseView item = this.selectedItem;
            item.refresh();
        }
        if (selectedItem != null) {
            selectedItem.refresh();
        }
    }

    /**
     * Only stored here. Panels receive it on the next tab tap or refreshItems call.
     */
    public final void setExtraCondition(List<RankCondition> moreData) {
        Intrinsics.checkNotNullParameter(moreData, "moreData");
        this.extraCondition = moreData;
    }

    /**
     * The container belongs to the caller. A tap that reaches the container itself closes the open
     * panel through resetSelection.
     */
    public final void setConditionContentView(FrameLayout view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.contentContainer = view;
        if (contentContainer != null) {
            contentContainer.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    resetSelection();
                }
            });
        }
    }

    private final void hideContentView() {
        if (contentContainer != null) {
            contentContainer.setVisibility(View.GONE);
        }
    }

    private final void setCurrentContentView(View view) {
        if (contentContainer != null) {
            // Removing all views first detaches a panel that was shown before, so adding it again
            // does not fail because it already has a parent. It also means only one panel is
            // visible at a time.
            contentContainer.removeAllViews();
            contentContainer.addView(view);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes the panel shown most recently, unchecks and unbolds its tab, clears the selection
     * and hides the container. selectedItem is kept.
     */
    public final void resetSelection() {
        if (selectedItem != null) {
            selectedItem.refresh();
        }

        if (selectedView != null) {
            selectedView.setChecked(false);
        }

        if (selectedView != null) {
            selectedView.setTypeface(Typeface.defaultFromStyle(0));
        }

        CheckedTextView cleared = null;
        selectedView = cleared;
        hideContentView();
    }

    /**
     * Called when a panel reports it is finished, just before the selection is reset.
     */
    public final void setCheckedCallBack(Function0<Unit> onCheck) {
        Intrinsics.checkNotNullParameter(onCheck, "onCheck");
        this.checkedCallback = onCheck;
    }

    /**
     * A zero-argument Kotlin Lambda, so it can be passed to bind as a Function0<Unit>.
     */
    final class ConditionClickCallback extends Lambda implements Function0 {

        @Override
        public Object invoke() {
            notifyAndReset();
            return Unit.INSTANCE;
        }

        /**
         * Notifies the owner first, then closes the panel.
         */
        public final void notifyAndReset() {
            if (checkedCallback != null) {
                checkedCallback.invoke();
            }

            resetSelection();
        }

        ConditionClickCallback() {
            super(0);
        }

    }
}
