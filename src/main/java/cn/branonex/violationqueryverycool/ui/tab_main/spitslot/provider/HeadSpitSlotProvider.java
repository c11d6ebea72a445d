/*
 * Renders the header row. It shows the comment count from a SpitSlotHeadModel and forwards taps on
 * the send view to an optional TopicSubmitListener. The listener is read at tap time, not at bind
 * time, so it can be set or replaced after rows are bound.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.spitslot.provider;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.spitslot.model.SpitSlotHeadModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public class HeadSpitSlotProvider extends ItemProvider {

    /**
     * Callback for a tap on the header's send view.
     */
    public interface TopicSubmitListener {
        void submitTopic();
    }

    /**
     * May stay null. Taps are then ignored.
     */
    private TopicSubmitListener listener;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindHeadHolder((HeadViewHolder) holder, (SpitSlotHeadModel) item);
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {
        private TextView sendView;
        private TextView countView;

        HeadViewHolder(View itemView) {
            super(itemView);
            sendView = itemView.findViewById(R.id.spit_slot_send_tv);
            countView = itemView.findViewById(R.id.tucao_number_tv);
        }
    }

    protected HeadViewHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        return new HeadViewHolder(inflater.inflate(R.layout.row_spit_slot_comments_head, parent, false));
    }

    public void setListener(TopicSubmitListener listener) {
        this.listener = listener;
    }

    protected void bindHeadHolder(HeadViewHolder holder, SpitSlotHeadModel item) {
        // Builds the label from the model's count, for example 12 shows as (12) after the label
        // text. The string has no tags, so fromHtml only passes the text through.
        holder.countView.setText(Html.fromHtml("吐槽 (" + item.getCount() + ")"));
        // A new listener is set on each bind and replaces the one from any earlier bind of a
        // recycled holder.
        holder.sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every tap because setListener may never be called.
                if (listener != null) {
                    listener.submitTopic();
                }
            }
        });
    }
}
