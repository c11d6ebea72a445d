/*
 * Adds horizontal spacing to grid items whose adapter item class matches a registered rule. A rule
 * records where its group starts the first time it meets a group start. After that, it takes each
 * item's offset from that start modulo the span count. Offset 1 gets spacing on the left and
 * offset 0 on the right. Rules run in the order added, so a later match overwrites the side an
 * earlier rule set.
 */
package com.dratetia.module.usedcartrader.views;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.module.usedcartrader.adpter.SimpleMultiAdapter;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格布局自定义item间距
 */
public final class UsedCarDetailItemDecoration extends RecyclerView.ItemDecoration {

    private final SimpleMultiAdapter adapter;
    private final List<FixDecorationModel> rules;


    public UsedCarDetailItemDecoration(SimpleMultiAdapter adapter) {
        Intrinsics.checkParameterIsNotNull(adapter, "adapter");
        this.adapter = adapter;
        rules = (List) new ArrayList();
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        Intrinsics.checkParameterIsNotNull(rect, "outRect");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(recyclerView, "parent");
        Intrinsics.checkParameterIsNotNull(state, "state");
        super.getItemOffsets(rect, view, recyclerView, state);
        int position = recyclerView.getChildLayoutPosition(view);
        for (FixDecorationModel next : rules) {
            // Matching compares exact runtime classes, so subclasses of a registered class do not
            // match.
            if (Intrinsics.areEqual((Object) this.adapter.getItem(position).getClass(), (Object) next.getRegisterClass())) {
                // 该类型分组的起始项：记录起始位置（只记录一次）
                boolean groupStart = position == 0;
                if (!groupStart) {
                    int previous = position - 1;
                    groupStart = previous > 0 && !Intrinsics.areEqual((Object) this.adapter.getItem(previous).getClass(), (Object) next.getRegisterClass());
                }
                // The start is stored only while nowPosition is still 0 and then kept across
                // layouts. It is the index before the group's first item, so that first item has
                // offset 1.
                if (groupStart && next.getNowPosition() == 0) {
                    int i = position - 1;
                    if (i <= 0) {
                        i = position;
                    }
                    next.setNowPosition(i);
                }
            }
            if (Intrinsics.areEqual((Object) this.adapter.getItem(position).getClass(), (Object) next.getRegisterClass())) {
                // Example with spanSize 2 and nowPosition 4: position 5 gets left spacing, 6 gets
                // right and 7 gets left again. With spanSize 3 the middle item gets neither side,
                // and a spanSize of 0 makes % throw ArithmeticException.
                if ((position - next.getNowPosition()) % next.getSpanSize() == 1) {
                    rect.left = DensityUtils.dpToPx(next.getSpaceSize());
                }
                if ((position - next.getNowPosition()) % next.getSpanSize() == 0) {
                    rect.right = DensityUtils.dpToPx(next.getSpaceSize());
                }
            }
        }
    }


    public final void addRule(Class<?> registerClass, int spanSize, float spaceSize) {
        Intrinsics.checkParameterIsNotNull(registerClass, "secondClass");
        // The spacing value goes through DensityUtils.dpToPx on every offset query, and the group
        // start begins at 0.
        rules.add(new FixDecorationModel(registerClass, spanSize, spaceSize, 0));
    }
}
