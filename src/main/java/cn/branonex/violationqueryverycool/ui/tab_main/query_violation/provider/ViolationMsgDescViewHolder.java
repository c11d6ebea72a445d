package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the icon, header and content views of one violation description row. They are found by id
 * and cast once when the layout is inflated. A wrong view type under an id fails here with a
 * ClassCastException rather than later during binding.
 */
public final class ViolationMsgDescViewHolder extends RecyclerView.ViewHolder {
    private final TextView contentView;
    private final SimpleDraweeView iconView;
    private final TextView nameView;

    /**
     * The icon must be a SimpleDraweeView so that the provider can set it from a URI string.
     */
    public ViolationMsgDescViewHolder(View view) {
        super(view);
        View imageView = view.findViewById(R.id.violation_msg_desc_img);
        this.iconView = (SimpleDraweeView) imageView;
        View headerView = view.findViewById(R.id.violation_msg_desc_name);
        this.nameView = (TextView) headerView;
        View bodyView = view.findViewById(R.id.violation_msg_desc_content);
        this.contentView = (TextView) bodyView;
    }

    public final SimpleDraweeView getIconView() {
        return this.iconView;
    }

    public final TextView getNameView() {
        return this.nameView;
    }

    public final TextView getContentView() {
        return this.contentView;
    }
}
