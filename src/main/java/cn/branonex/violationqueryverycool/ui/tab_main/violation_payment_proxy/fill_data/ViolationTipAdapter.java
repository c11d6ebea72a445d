/*
 * Shows each NameCountItem as a full-width, centered, white 14sp banner. Its text is the item's
 * name parsed as HTML, and its background color is the item's count. The TextView is built in code
 * from the context given to the constructor rather than inflated. It is wrapped in an anonymous
 * subclass because RecyclerView.ViewHolder is abstract.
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
import cn.branonex.violationqueryverycool.ui.tab_main.violation_payment_proxy.model.NameCountItem;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * 提示adapter
 */
public class ViolationTipAdapter extends ItemProvider {

    private Context context;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final TextView textView = new TextView(context);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // Padding is converted from dp to pixels and truncated by the int cast; at a density of
        // 2.0 this gives 10 px vertical and 60 px horizontal padding.
        int verPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        int horPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());
        textView.setPadding(horPadding, verPadding, horPadding, verPadding);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object item) {
        bindTip(viewHolder, (NameCountItem) item);
    }

    public ViolationTipAdapter(Context context) {
        this.context = context;
    }

    protected void bindTip(RecyclerView.ViewHolder viewHolder, NameCountItem item) {
        final TextView textView = (TextView) viewHolder.itemView;
        textView.setText(Html.fromHtml(item.getName()));
        // The count is passed straight to setBackgroundColor, so it is read as a packed ARGB color
        // int; a count of 0 gives a fully transparent background.
        textView.setBackgroundColor(item.getCount());
    }
}
