/*
 * Holds the name and content text views of one violation order row, found by id and cast once when
 * the row is created. That way, binding only sets their text.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

public final class ViolationMsgOrderItemViewHolder extends RecyclerView.ViewHolder {
    private final TextView contentView;
    private final TextView nameView;

    public ViolationMsgOrderItemViewHolder(View view) {
        super(view);
        View orderNameView = view.findViewById(R.id.order_name);
        this.nameView = (TextView) orderNameView;
        View orderContentView = view.findViewById(R.id.order_content);
        this.contentView = (TextView) orderContentView;
    }

    public final TextView getNameView() {
        return this.nameView;
    }

    public final TextView getContentView() {
        return this.contentView;
    }
}
