/*
 * Adds a 5dp horizontal inset to the items that follow a loan title, on the left or the right
 * depending on their distance from that title. RecyclerView asks for offsets child by child as it
 * lays them out, and the remembered title position carries over between those calls.
 */
package cn.branonex.violationqueryverycool.ui.tab_loan.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.base.SimpleMultiAdapter;
import cn.branonex.violationqueryverycool.model.carservice.BannerData.BottomLoanModel;
import cn.branonex.violationqueryverycool.model.carservice.BannerData.LoanTitleModel;

import com.dratetia.support.clutils.util.DensityUtils;

public final class LoanItemDecoration extends RecyclerView.ItemDecoration {

    private final SimpleMultiAdapter adapter;
    /**
     * The last title position seen directly before a bottom item. It starts at 0, changes only
     * when such a title is laid out, and persists across calls.
     */
    private int headerPosition;

    public LoanItemDecoration(SimpleMultiAdapter mAdapter) {
        super();
        adapter = mAdapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childLayoutPosition = parent.getChildLayoutPosition(view);
        if (adapter.getItem(childLayoutPosition) instanceof LoanTitleModel
                && childLayoutPosition < adapter.getItems().size() - 1
                && adapter.getItem(childLayoutPosition + 1) instanceof BottomLoanModel) {
            headerPosition = childLayoutPosition;
        }
        // With the title at position 3, item 4 (distance 1) gets a left inset and item 5 (distance
        // 2) a right inset. While headerPosition is 0, including when the title itself sits at
        // position 0, no inset is added.
        if (headerPosition != 0
                && adapter.getItem(childLayoutPosition) instanceof BottomLoanModel) {
            if ((childLayoutPosition - headerPosition) % 2 == 1) {
                outRect.left = DensityUtils.dpToPx(5.0F);
            }
            if ((childLayoutPosition - headerPosition) % 2 == 0) {
                outRect.right = DensityUtils.dpToPx(5.0F);
            }
        }
    }
}
