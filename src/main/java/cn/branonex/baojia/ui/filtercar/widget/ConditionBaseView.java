/*
 * Base class for the car filter's drop-down panels. Each panel is a FrameLayout whose first child
 * is a full-size background view, with the subclass's own content added after it. The owner sets
 * both condition lists and then calls refresh. setResultNumber hands the lists set most recently
 * to a ResultNumberView. bind gives the subclass its condition and a callback to run when the
 * panel finishes.
 */
package cn.branonex.baojia.ui.filtercar.widget;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import cn.branonex.baojia.model.RankCondition;

import java.util.List;

/**
 * 筛选条件基类
 */
public abstract class ConditionBaseView extends FrameLayout {

    public final List<RankCondition> getConditionData() {
        return this.conditionData;
    }

    public final void setConditionData(List<RankCondition> list) {
        this.conditionData = list;
    }

    public final List<RankCondition> getConditionMoreData() {
        return this.conditionMoreData;
    }

    public final void setConditionMoreData(List<RankCondition> list) {
        this.conditionMoreData = list;
    }

    private List<RankCondition> conditionData;
    private List<RankCondition> conditionMoreData;

    public ConditionBaseView(Context context) {
        super(context);
        // Runs before any subclass content is added, so the background is the first child and is
        // drawn beneath everything added later.
        addBackgroundView();
    }

    private final void addBackgroundView() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor(""));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        addView(view);
    }

    public abstract void bind(RankCondition item, Function0<Unit> onClick);

    public abstract void refresh();

    public final void setResultNumber(ResultNumberView view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Passes whatever lists were set most recently. Before either setter has run, both are
        // null.
        view.setConditionLists(this.conditionData, this.conditionMoreData);
    }
}
