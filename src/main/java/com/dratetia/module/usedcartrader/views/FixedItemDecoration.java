package com.dratetia.module.usedcartrader.views;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.cllistfragment.MultiSimpleAdapter;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 间隔装饰器
 */
public final class FixedItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Used only to look up the item class at a layout position; it must hold the same items the
     * RecyclerView is showing.
     */
    private final MultiSimpleAdapter adapter;
    /**
     * Checked in insertion order for every item; the same class may be registered more than once
     * and each rule then applies.
     */
    private final List<FixDecorationModel> spacingRules = new ArrayList<>();
    /**
     * Items of these classes get no 5dp top and bottom spacing; all other item classes do.
     */
    private final List<Class<?>> noSpaceClasses = new ArrayList<>();


    public FixedItemDecoration(MultiSimpleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Layout position, so the adapter lookups below read the item that is being laid out right
        // now.
        int currentPosition = parent.getChildLayoutPosition(view);

        for (FixDecorationModel spaceModel : spacingRules) {

            if (Intrinsics.areEqual(adapter.getItem(currentPosition).getClass(), spaceModel.getRegisterClass())) {
                // Detects the first item of a run of the rule's class (position 0, or a previous
                // item of a different class) and remembers where that run starts.
                if (currentPosition == 0 || (currentPosition - 1 >= 0 && !Intrinsics.areEqual(adapter.getItem(currentPosition - 1).getClass(), spaceModel.getRegisterClass()))) {
                    // Stores the position just before the run, so the first item of the run gets
                    // offset 1. At position 0 this is -1.
                    spaceModel.setNowPosition(currentPosition - 1);
                }
            }

            if (Intrinsics.areEqual(adapter.getItem(currentPosition).getClass(), spaceModel.getRegisterClass())) {

                // Offset within the run, modulo spanSize: 1 gets left spacing, 0 gets right
                // spacing. With nowPosition 3 and spanSize 2, position 4 gives 1 (left) and 5
                // gives 0 (right). spanSize must not be 0, or the modulo throws
                // ArithmeticException.
                // The run start is taken from the adapter, so a start stored for another run is not used.
                spaceModel.setNowPosition(positionBeforeRun(currentPosition, spaceModel.getRegisterClass()));
                if ((currentPosition - spaceModel.getNowPosition()) % spaceModel.getSpanSize() == 1) {
                    outRect.left = DensityUtils.dpToPx(spaceModel.getSpaceSize());
                }
                if ((currentPosition - spaceModel.getNowPosition()) % spaceModel.getSpanSize() == 0) {
                    outRect.right = DensityUtils.dpToPx(spaceModel.getSpaceSize());
                }
            }
        }
        if (noSpaceClasses.indexOf(adapter.getItem(currentPosition).getClass()) == -1) {
            outRect.top = DensityUtils.dpToPx(5.0f);
            outRect.bottom = DensityUtils.dpToPx(5.0f);
        }

    }


    /**
     * @param registerClass 选中的是那一类，必须是adapter注册的Class类型
     * @param spanSize      以几个item分隔一轮
     * @param spaceSize     多少dp
     */
    public final void addSpacingRule(Class<?> registerClass, int spanSize, float spaceSize) {
        // The run start begins at 0 and is updated during layout in getItemOffsets.
        spacingRules.add(new FixDecorationModel(registerClass, spanSize, spaceSize, 0));
    }

    public final void addNoSpaceClass(Class<?> noSpaceClass) {
        noSpaceClasses.add(noSpaceClass);
    }

    private int positionBeforeRun(int position, Class<?> registerClass) {
        int start = position;
        while (start > 0 && Intrinsics.areEqual(adapter.getItem(start - 1).getClass(), registerClass)) {
            start--;
        }
        return start - 1;
    }
}
