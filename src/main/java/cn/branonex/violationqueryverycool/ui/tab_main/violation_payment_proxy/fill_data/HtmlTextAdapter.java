/*
 * Renders TextItem entries as full-width, centered text rows whose content is parsed as HTML.
 * onCreateViewHolder builds the TextView in code with a fixed size, color and padding, and
 * bindText casts the holder's item view back to a TextView to set the text.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.fill_data;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.TextItem;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

public class HtmlTextAdapter extends ItemProvider {

    private Context context;

    public HtmlTextAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        bindText(viewHolder, (TextItem) o);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Built from the constructor's context rather than inflated, so the row's whole look is
        // fixed here.
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        view.setTextColor(context.getResources().getColor(R.color.text_normal));
        // Five dp on every side, converted to pixels for the current screen density.
        int padding = DensityUtils.dpToPx(5.0F);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed just to
        // wrap the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    protected void bindText(RecyclerView.ViewHolder viewHolder, TextItem item) {
        // The cast holds because onCreateViewHolder always makes the item view a TextView.
        TextView textView = (TextView) viewHolder.itemView;
        textView.setText(Html.fromHtml(item.getText()));
    }
}
