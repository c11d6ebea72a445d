package cn.branonex.baojia.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Spacing of the tool-box grid above the brand list: each cell keeps a little room below it.
 */
public class FragmentCarServicesBoxDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, DensityUtils.dpToPx(10f));
    }
}
