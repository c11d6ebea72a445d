/*
 * Scales the child to fill the parent's height, keeping its aspect ratio, and shifts it so its
 * right edge meets the parent's right edge; parent offsets and focus points are ignored.
 */
package cn.branonex.violationqueryverycool.extra.drawee;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.facebook.drawee.drawable.ScalingUtils;

public final class RightAlignScaleType implements ScalingUtils.ScaleType {

    @Override
    public Matrix getTransform(Matrix outTransform, Rect parentBounds, int childWidth, int childHeight, float focusX, float focusY) {
        Intrinsics.checkNotNullParameter(outTransform, "outTransform");
        Intrinsics.checkNotNullParameter(parentBounds, "parentBounds");
        float scale = (float) parentBounds.height() / (float) childHeight;
        outTransform.setScale(scale, scale);
        // Example: a 200x100 parent and a 50x50 child give scale 2, a scaled width of 100 and a
        // shift of 100.
        outTransform.postTranslate((float) parentBounds.width() - (float) childWidth * scale, 0.0F);
        return outTransform;
    }

}
