package cn.branonex.violationqueryverycool.ui.tab_main.query_violation.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.violation.ViolationMsgDescModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * Fills a violation description row with an icon, a header and a content text. The icon is loaded
 * from the model's icon URI string by the SimpleDraweeView, and the two texts are copied straight
 * from the model. Nothing is shown or hidden conditionally.
 */
public final class ViolationMsgDescProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ViolationMsgDescViewHolder) holder, (ViolationMsgDescModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return inflateViewHolder(inflater, group);
    }

    protected ViolationMsgDescViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.violation_msg_desc, parent, false);
        return new ViolationMsgDescViewHolder(inflate);
    }

    /**
     * Every bind overwrites all three views, so no content from a recycled row remains.
     */
    protected void bindItem(ViolationMsgDescViewHolder holder, ViolationMsgDescModel c) {
        holder.getIconView().setImageURI(c.getIcon());
        holder.getNameView().setText(c.getHeader());
        holder.getContentView().setText(c.getContent());
    }
}
