/*
 * Draws the "no results" placeholder for a SearchFooter item. The view is built entirely in code
 * as one TextView with an illustration above the message. Binding changes nothing because the
 * content never depends on the footer's data.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.Gravity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchFooter;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

public final class EmptyResultProvider extends ItemProvider<SearchFooter, RecyclerView.ViewHolder> {
    /**
     * Only checks that both arguments are non-null; the footer carries nothing that is shown.
     */
    protected void bindEmptyItem(RecyclerView.ViewHolder viewHolder, SearchFooter searchFooter) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Intrinsics.checkNotNullParameter(searchFooter, "c");
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Built without the inflater, so no layout file is involved; the parent's context supplies
        // the theme and resources.
        TextView textView = new TextView(viewGroup.getContext());
        textView.setText("抱歉，没有找到相关结果");
        textView.setTextSize(14.0f);
        textView.setTextColor(ResourcesCompat.getColor(viewGroup.getResources(), R.color.text_normal, null));
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 100dp top padding pushes icon and text down from the top of the list; the 20dp
        // drawable padding separates the icon from the message.
        textView.setPadding(0, DensityUtils.dpToPx(100.0f), 0, 0);
        textView.setCompoundDrawablePadding(DensityUtils.dpToPx(20.0f));
        // setCompoundDrawables uses the bounds set on the drawable, so they must be given
        // explicitly, here 116 by 72 dp; if the lookup returns null the message shows without an
        // icon.
        Drawable drawable = ResourcesCompat.getDrawable(viewGroup.getResources(), R.drawable.search_result_empty, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.dpToPx(116.0f), DensityUtils.dpToPx(72.0f));
            textView.setCompoundDrawables(null, drawable, null, null);
        }
        // The message fills the list area.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the view.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, SearchFooter searchFooter) {
        bindEmptyItem(viewHolder, searchFooter);
    }
}
