/*
 * Renders a section title row with an optional tappable subtitle. TitleItem carries the title,
 * subtitle, jump URL and event parameter. Binding always sets the title and shows the subtitle
 * only when it has text. Tapping the subtitle hands the item to TitleClickListener, which logs the
 * event parameter and opens the jump URL; the row itself gets no click handler.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class RecomTitleViewProvider extends ItemProvider {
    /**
     * Only the constructor sets these fields and no setters exist, so an item's values do not
     * change once it is built.
     */
    public static final class TitleItem {
        private String eventParam;
        private String jumpUrl;
        private String subtitle;
        private String title;

        /**
         * Arguments come in the order title, subtitle, jumpUrl, eventParam, not the order the
         * fields are declared; swapping them at a call site would send the wrong values to the
         * click handler.
         */
        public TitleItem(String title, String subtitle, String jumpUrl, String eventParam) {
            this.title = title;
            this.subtitle = subtitle;
            this.jumpUrl = jumpUrl;
            this.eventParam = eventParam;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getSubtitle() {
            return this.subtitle;
        }

        public final String getEventParam() {
            return this.eventParam;
        }

        public final String getJumpUrl() {
            return this.jumpUrl;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView subtitleView;
        private final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title_view);
            this.subtitleView = (TextView) itemView.findViewById(R.id.subtitle_view);
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getSubtitleView() {
            return this.subtitleView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        // Only TitleItem data may reach this provider; any other type fails the cast.
        bindItem((ViewHolder) viewHolder, (TitleItem) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_recom_title, parent, false);
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder holder, TitleItem it) {
        TextView textView = holder.getTitleView();
        textView.setText(it.getTitle());
        String subtitle = it.getSubtitle();
        // A null or empty subtitle skips this block and hides the view; a subtitle of "More" is
        // shown, made visible and made clickable.
        if (!(subtitle == null || subtitle.length() == 0)) {
            TextView textView2 = holder.getSubtitleView();
            textView2.setText(it.getSubtitle());
            // Only the subtitle is clickable, so navigation happens only for items whose subtitle
            // has text.
            holder.getSubtitleView().setOnClickListener(new TitleClickListener(it));
            TextView textView3 = holder.getSubtitleView();
            textView3.setVisibility(View.VISIBLE);
            // The early return stops the hide step below from undoing the visible state just set.
            return;
        }
        TextView textView4 = holder.getSubtitleView();
        // Hiding has to be explicit: a recycled holder may still show a subtitle from an earlier
        // item, and a GONE view takes no clicks, so its old listener cannot fire.
        textView4.setVisibility(View.GONE);
    }
}
