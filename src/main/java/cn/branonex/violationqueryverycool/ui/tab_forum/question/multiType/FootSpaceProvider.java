/*
 * Binds a footer spacer row whose height grows with how far the page falls short of a minimum item
 * count, padding out the bottom of a short list. The PageParams item supplies both the minimum and
 * the actual count. New layout params are set on each bind, so a recycled footer takes the current
 * page's shortfall.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.PageParams;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

public class FootSpaceProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHolder((FootHolder) holder, (PageParams) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }


    static class FootHolder extends RecyclerView.ViewHolder{

        private final View divider;

        FootHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view);
        }


    }

    protected FootHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_tip_foot_holder, parent, false);
        return new FootHolder(view);
    }

    protected void bindHolder(FootHolder holder, PageParams item){
        // 按缺少的条数占比撑开底部空白
        final int part = DensityUtils.dpToPx(600);
        // Example: a minimum of 10 with 4 items gives a shortfall of 6, so the height is 6/10 of
        // 600 dp, which is 360 dp. A full page gives height 0. The height is non-negative only
        // while the data size is at most the minimum. A minimum of 0 makes the float division
        // infinite or NaN.
        final int divider = item.getMinNum() - item.getDataSize();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int)(((float)divider/item.getMinNum())*part)
        );
        // LinearLayout params, so the spacer view is expected to sit in a LinearLayout.
        holder.divider.setLayoutParams(layoutParams);

    }

}
