/*
 * Binds the title, a relative publish time and the source of the header shown above the web
 * content. The model's time string is parsed as a long and formatted by NumberTimeFormatter, and
 * any exception while doing so hides the time view.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.ClInfoWebTitleModel;
import com.dratetia.libraries.clinfo.utils.NumberTimeFormatter;
import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * 资讯内容webView上方标题
 */
public final class ClInfoWebUrlTitleProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((Holder) holder, (ClInfoWebTitleModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected Holder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ci_item_web_url_title, parent, false);
        return new ClInfoWebUrlTitleProvider.Holder(view);
    }

    protected void bindHolder(Holder holder, ClInfoWebTitleModel clInfoWebTitleModel) {
        holder.getTitleView().setText(clInfoWebTitleModel.getTitle());
        // A non-numeric time such as "abc" throws NumberFormatException, which the catch turns
        // into an empty, hidden time view; a null time or a null formatted result leaves the time
        // view's text and visibility as an earlier bind set them.
        try {
            String time = clInfoWebTitleModel.getTime();
            if (time != null) {
                String timeAgo = NumberTimeFormatter.formatTimeAgo(Long.valueOf(Long.parseLong(time)));
                if (timeAgo != null) {
                    holder.getTimeView().setText(timeAgo);
                    holder.getTimeView().setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            holder.getTimeView().setText("");
            holder.getTimeView().setVisibility(View.GONE);
        }
        // Sits after the try block, so the source is set whether or not time parsing failed.
        holder.getSourceView().setText(clInfoWebTitleModel.getSrc());
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView timeView;
        private final TextView sourceView;

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getTimeView() {
            return timeView;
        }

        public final TextView getSourceView() {
            return sourceView;
        }

        /**
         * Looks up the three TextViews once per created row, so each bind reuses them.
         */
        public Holder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(com.dratetia.libraries.clinfo.R.id.tvTitle);
            this.timeView = (TextView) itemView.findViewById(com.dratetia.libraries.clinfo.R.id.tvTime);
            this.sourceView = (TextView) itemView.findViewById(com.dratetia.libraries.clinfo.R.id.tvSrc);
        }
    }
}
