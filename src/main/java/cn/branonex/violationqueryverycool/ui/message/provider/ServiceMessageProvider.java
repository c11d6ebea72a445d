/*
 * Renders ServiceItem entries as list rows for a multitype RecyclerView adapter.
 * onCreateViewHolder inflates row_message_service and caches its four views, and onBindViewHolder
 * casts the generic holder and item and passes them to bindItem. Binding writes the icon URL,
 * title, content and formatted time straight from the item's fields, then makes the whole row open
 * the item's link.
 */
package cn.branonex.violationqueryverycool.ui.message.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dictionary.ServiceItem;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DateUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ServiceMessageProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Only ServiceItem items and holders from this provider may reach here; other types fail
        // the casts with ClassCastException.
        bindItem((ViewHolder) holder, (ServiceItem) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.row_message_service, parent, false);
        return new ViewHolder(inflate);
    }

    protected void bindItem(ViewHolder holder, ServiceItem item) {
        // Every view is rewritten on each bind, with no empty checks or hiding, so a reused row
        // keeps no values from its previous item.
        holder.getIconView().setImageURI(item.iconUrl);
        TextView titleView = holder.getTitleView();
        titleView.setText(item.title);
        TextView contentView = holder.getContentView();
        contentView.setText(item.content);
        TextView timeView = holder.getTimeView();
        timeView.setText(DateUtils.formatTime(Long.valueOf(item.dateTime)));
        // Set on the whole row and replaced on every bind, so a tap opens the link of the item
        // currently bound.
        holder.itemView.setOnClickListener(new ServiceClickListener(item));
    }

    /**
     * Finds the four views once per inflated row so binding does no repeated lookups.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView iconView;
        private final TextView timeView;
        private final TextView titleView;
        private final TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.icon_view);
            timeView = (TextView) itemView.findViewById(R.id.time_view);
            titleView = (TextView) itemView.findViewById(R.id.title_view);
            contentView = (TextView) itemView.findViewById(R.id.content_view);
        }

        public final SimpleDraweeView getIconView() {
            return this.iconView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getContentView() {
            return this.contentView;
        }
    }
}
