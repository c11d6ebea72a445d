/*
 * Flattens an ordered list of titled sections of host forums into one ListView row sequence, where
 * each section gives one header row followed by its forum rows. Every index method re-walks the
 * sections list and sums earlier section sizes, so they all agree on that layout. getView picks
 * header or forum binding by view type, and bindRow shows either full forum details or a grouped
 * title depending on forum_count. Callers fill the list returned by getSectionList and register an
 * OnBarClickListener to receive taps.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForumModel;
import com.dratetia.libraries.clcommunity.utils.NumberUtils;
import com.dratetia.libraries.clcommunity.utils.NumberFormatter;
import com.dratetia.libraries.clcommunity.widget.StickyListSideBar;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clchelunhelper.util.AvatarDefaults;
import com.dratetia.support.clutils.util.DensityUtils;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class HostForumListAdapter extends BaseAdapter implements SectionIndexer, StickyListSideBar.LetterPositionProvider, PinnedSectionListView.PinnedSectionListAdapter {

    private final int layoutId;
    private final Context context;
    /**
     * The order of the pairs sets the row order; each first value is a header title and must be
     * non-empty, because getPositionForLetter reads its first character.
     */
    private final List<Pair<String, List<HostForumModel>>> sections = new ArrayList<Pair<String, List<HostForumModel>>>();
    /**
     * Used only to offset letter positions by the ListView's own header view count.
     */
    private ListView listView;
    private OnBarClickListener listener;
    private final LayoutInflater inflater;

    public HostForumListAdapter(Context context, ListView listView) {
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        layoutId = R.layout.clcom_row_checlunbar_hostforum_item;
    }

    public void setOnBarClickListener(OnBarClickListener listener) {
        this.listener = listener;
    }

    /**
     * A parsed forum_count of exactly 1 shows the member count, today's topic count and arrow; any
     * other value, for example 4, hides them and titles the row as name(4). Visibility of the
     * stats, arrow and new flag is set in both branches because rows are recycled.
     */
    public void bindRow(int position, View view, ViewGroup parent, HostForumModel data, BarViewHolder holder) {
        ImageLoader.displayImage(context, new ImageRequest.ImageRequestBuilder()
                .url(data.getPic())
                .placeholder(AvatarDefaults.placeholderDrawable)
                .into(holder.barImage)
                .build());

        if (NumberUtils.parseIntOrZero(data.getForum_count()) == 1) {
            holder.memberCount.setVisibility(View.VISIBLE);
            holder.topicCount.setVisibility(View.VISIBLE);
            holder.memberCount.setText("成员 " + NumberFormatter.instance.formatCount(data.getMembers()));
            holder.topicCount.setText("今日话题 " + NumberFormatter.instance.formatCount(data.getAllposts()));
            holder.barTitle.setText(data.getName());
            // An auth of 1 puts the certification icon at the title's end with 3dp spacing; the
            // else branch clears both, since a recycled row may still carry them.
            if (data.getAuth() == 1) {
                holder.barTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.clcom_forum_renzhen_icon, 0);
                holder.barTitle.setCompoundDrawablePadding(DensityUtils.dpToPx(3.0F));
            } else {
                holder.barTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.barTitle.setCompoundDrawablePadding(0);
            }
            holder.goArrow.setVisibility(View.VISIBLE);
            if ("1".equals(data.is_new())) {
                holder.newFlag.setVisibility(View.VISIBLE);
            } else {
                holder.newFlag.setVisibility(View.GONE);
            }
        } else {
            holder.memberCount.setVisibility(View.GONE);
            holder.topicCount.setVisibility(View.GONE);
            holder.goArrow.setVisibility(View.GONE);
            holder.barTitle.setText(data.getName() + "(" + data.getForum_count() + ")");
            holder.officialFlag.setVisibility(View.GONE);
            holder.newFlag.setVisibility(View.GONE);
        }
        // The lambda captures this row's model, and setting it on every bind replaces the listener
        // left over from the row's previous use.
        holder.rowView.setOnClickListener((v) -> onRowClick(data, v));
    }

    /**
     * Drops the click when no listener has been set.
     */
    private void onRowClick(HostForumModel forum, View v) {
        if (listener != null) {
            listener.onClick(forum);
        }
    }


    /**
     * Header rows keep their own holder in the tag, separate from forum rows.
     */
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = inflater.inflate(R.layout.clcom_view_city_header,
                    parent, false);
            holder.headerText = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }

        // Only reached for header positions, whose section index is always found.
        String header = sections.get(getSectionForPosition(position)).first;
        holder.headerText.setText(header);
        return convertView;
    }

    @Override
    public int getPositionForLetter(char letter) {
        int posi = 0;
        for (int i = 0; i < sections.size(); i++) {
            if ((letter + "").equalsIgnoreCase(sections.get(i).first.charAt(0) + "")) {
                return posi + listView.getHeaderViewsCount() + i;
            }
            posi += sections.get(i).second.size();
        }
        return -1;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public Object[] getSections() {
        String[] sect = new String[sections.size()];
        for (int i = 0; i < sections.size(); i++) {
            sect[i] = sections.get(i).first;
        }
        return sect;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range indexes are clamped to the first or last section; with no sections the
        // clamp yields -1, the loop never runs and 0 is returned.
        if (section < 0) {
            section = 0;
        }
        if (section >= sections.size()) {
            section = sections.size() - 1;
        }
        int posi = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (section == i) {
                // posi + i is the section's header row: all earlier items plus one header per
                // earlier section.
                return posi + i;
            }
            posi += sections.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int posi = 0;
        for (int i = 0; i < sections.size(); i++) {
            // The inclusive range runs from the header to the last item, covering size + 1 rows.
            // With A(2) and B(3), position 3 misses 0..2, then matches 3..6 and returns 1;
            // positions past the last row return -1.
            if (position >= posi + i && position <= posi + i + sections.get(i).second.size()) {
                return i;
            }
            posi += sections.get(i).second.size();
        }
        return -1;
    }

    @Override
    public int getCount() {
        // Counts every item plus one header per section, so A(2) and B(3) give 7.
        int num = 0;
        for (int i = 0; i < sections.size(); i++) {
            num += sections.get(i).second.size();
        }
        num += sections.size();
        return num;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the sections change.
        return position;
    }

    /**
     * Returns null for header rows. Position 5 with A(2) and B(3) matches section 1 and reads
     * index 5 - 2 - 1 - 1 = 1, B's second forum; the final 1 skips the header.
     */
    public HostForumModel getItemAt(int position) {
        int posi = 0;
        if (getItemViewType(position) == 0) {
            for (int i = 0; i < sections.size(); i++) {
                if (position >= posi + i && position <= posi + i + sections.get(i).second.size()) {
                    return sections.get(i).second.get(position - posi - i - 1);
                }
                posi += sections.get(i).second.size();
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because getViewTypeCount reports two types, ListView hands back only convertViews of the
        // matching type, so the tag cast below sees a BarViewHolder.
        if (getItemViewType(position) == 1) {
            return getHeaderView(position, convertView, parent);
        }
        BarViewHolder holder;
        if (convertView == null) {
            // The holder is stored in the tag so that recycled rows skip the findViewById lookups.
            convertView = View.inflate(context, layoutId, null);
            holder = new BarViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BarViewHolder) convertView.getTag();
        }
        bindRow(position, convertView, parent, getItemAt(position), holder);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // Each section takes one header row (type 1) followed by its item rows (type 0).
    @Override
    public int getItemViewType(int position) {
        int posi = 0;
        for (int i = 0; i < sections.size(); i++) {
            // A position past every header, including one past the end, falls through to 0.
            if (position == posi + i) {
                return 1;
            }
            posi += sections.get(i).second.size();
        }
        return 0;
    }

    /**
     * Returns the live backing list, not a copy; after changing it, callers need
     * notifyDataSetChanged for the list to redraw.
     */
    public List<Pair<String, List<HostForumModel>>> getSectionList() {
        return sections;
    }

    /**
     * Does not notify observers itself.
     */
    public void clearSections() {
        sections.clear();
    }

    /**
     * Receives the forum model of the tapped row.
     */
    public interface OnBarClickListener {

        public void onClick(HostForumModel forum);
    }

    private class HeaderHolder {

        TextView headerText;

    }

    /**
     * Looks up every child view once per inflated row, so bindRow works only through these fields.
     */
    public static class BarViewHolder {

        public ImageView barImage;
        public TextView barTitle;
        public View officialFlag;
        public View newFlag;
        public TextView memberCount;
        public TextView topicCount;
        public View goArrow;
        public View rowView;

        public BarViewHolder(View view) {

            barImage = view.findViewById(R.id.bar_image);
            barTitle = view.findViewById(R.id.bar_title);
            officialFlag = view.findViewById(R.id.row_bar_is_official);
            newFlag = view.findViewById(R.id.row_bar_new_flag);
            memberCount = view.findViewById(R.id.bar_member_count);
            topicCount = view.findViewById(R.id.bar_topic_count);
            goArrow = view.findViewById(R.id.go);
            rowView = view.findViewById(R.id.row);
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Pins header rows (type 1) at the top while scrolling.
        return viewType == 1;
    }
}
