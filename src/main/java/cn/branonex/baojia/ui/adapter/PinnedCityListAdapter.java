/*
 * Lays out cities as a flat list in which each non-empty letter section has one header row
 * followed by its cities, and answers the index lookups used by a letter side bar and a
 * pinned-section list view. setCities groups cities by the first letter of their English name and
 * passes the letters in use to the side bar, so setSideBar must come first for the bar to receive
 * them. Every position method walks the sections, adding each earlier section's size plus its
 * header to find where a position falls.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CityInfo;

import com.dratetia.libraries.clui.sidebar.CLSideBarView;
import com.dratetia.libraries.clui.sidebar.SideBarIndex;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 城市adapter
 */
public class PinnedCityListAdapter extends BaseAdapter implements SectionIndexer, SideBarIndex, PinnedSectionListView.PinnedSectionListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Each pair holds a letter and its cities in input order; only letters with at least one city
     * get a pair, in A to Z order.
     */
    private List<Pair<String, List<CityInfo>>> sections = new ArrayList<Pair<String, List<CityInfo>>>();
    private boolean hideArrow; // 隐藏箭头
    /**
     * Starts at -1, which matches no position, so no row is highlighted.
     */
    private int selectedPosition = -1;
    private CLSideBarView sideBar;

    public PinnedCityListAdapter(Context context, boolean hideArrow) {
        this.context = context;
        this.hideArrow = hideArrow;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        sections.clear();
    }

    public void setSideBar(CLSideBarView sideBar) {
        this.sideBar = sideBar;
    }

    public void setCities(List<CityInfo> cities) {
        this.sections.clear();

        // Each letter scans the whole city list, comparing the first character of the English name
        // without regard to case; names starting with anything outside A to Z land in no section,
        // and an empty English name throws from charAt.
        List<String> headers = new ArrayList<String>(Arrays.asList(new String[]{"A", "B", "C", "D", "E", "F",
                "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
                "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"}));

        List<Character> letters = new ArrayList<Character>();
        for (String s : headers) {
            List<CityInfo> temps = new ArrayList<CityInfo>();
            for (CityInfo cityInfo : cities) {
                if (s.equalsIgnoreCase(cityInfo.getEngName().charAt(0) + "")) {
                    temps.add(cityInfo);
                }
            }
            if (!temps.isEmpty()) {
                sections.add(new Pair<String, List<CityInfo>>(s, temps));
                letters.add(s.charAt(0));
            }
        }
        if (sideBar != null) {
            sideBar.setLetters(letters);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The header of section i sits at the sum of earlier section sizes plus i. With sections A of
     * 2 and B of 3, headers are at 0 and 3 and cities at 1–2 and 4–6; every other position, even
     * one past the end, is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        int nextHeaderIndex = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (position == nextHeaderIndex + i) {
                return 1;
            } else {
                nextHeaderIndex += sections.get(i).second.size();
            }
        }
        return 0;
    }

    // 不固定任何分组
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return false;
    }

    @Override
    public int getCount() {
        // One row per city plus one header per section, so the A 2, B 3 example gives 7.
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            count += sections.get(i).second.size();
        }
        count += sections.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Headers return null; a city is found by its offset past its section's header. Position 5
        // in the example falls in B, whose header is at 3, so it returns B's city 5 - 3 - 1 = 1.
        if (getItemViewType(position) == 0) {
            int nextHeaderIndex = 0;
            for (int i = 0; i < sections.size(); i++) {
                int cutIndex = (nextHeaderIndex + i);
                if (position >= cutIndex && position <= cutIndex + sections.get(i).second.size()) {
                    return sections.get(i).second.get(position - cutIndex - 1);
                } else {
                    nextHeaderIndex += sections.get(i).second.size();
                }
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bj_activity_yiche_city_list_item, null);
            holder = new CityViewHolder();
            holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
            holder.cityBar = (TextView) convertView.findViewById(R.id.city_bar);
            holder.cityLayout = convertView.findViewById(R.id.city_layout);
            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        // Every row layout holds both a header bar and a city layout and shows only one, so a
        // recycled row can serve either type.
        if (getItemViewType(position) == 1) {
            holder.cityLayout.setVisibility(View.GONE);
            holder.cityBar.setVisibility(View.VISIBLE);
            holder.cityBar.setText(sections.get(getSectionForPosition(position)).first);
        } else {
            holder.cityLayout.setVisibility(View.VISIBLE);
            holder.cityBar.setVisibility(View.GONE);
            CityInfo cityInfo = (CityInfo) getItem(position);
            // Other rows have their background cleared, which also removes a highlight left on a
            // recycled row.
            if (selectedPosition == position) {
                convertView.setBackgroundColor(context.getResources().getColor(R.color.bj_gray_white));
            } else {
                convertView.setBackgroundDrawable(null);
            }
            holder.cityName.setText(cityInfo.getCityName());
            if (hideArrow) {
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public Object[] getSections() {
        String[] names = new String[sections.size()];
        for (int i = 0; i < sections.size(); i++) {
            names[i] = sections.get(i).first;
        }
        return names;
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections are clamped to the first or last; with no sections the clamp gives
        // -1, the loop never runs and 0 is returned.
        if (section < 0) {
            section = 0;
        }
        if (section >= sections.size()) {
            section = sections.size() - 1;
        }
        int offsetPosition = 0;
        for (int i = 0; i < sections.size(); i++) {
            if (section == i) {
                // Returns the header position: section 1 in the example gives 2 + 1 = 3.
                return offsetPosition + i;
            }
            offsetPosition += sections.get(i).second.size();
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        int nextHeaderIndex = 0;
        for (int i = 0; i < sections.size(); i++) {
            int cutIndex = (nextHeaderIndex + i);
            // The range covers the header and all its cities, so positions 3 to 6 in the example
            // give section 1; positions past the end give -1.
            if (position >= cutIndex && position <= cutIndex + sections.get(i).second.size()) {
                return i;
            } else {
                nextHeaderIndex += sections.get(i).second.size();
            }
        }
        return -1;
    }

    @Override
    public int getPositionForLetter(char letter) {
        int nextHeaderIndex = 0;
        for (int i = 0; i < sections.size(); i++) {
            if ((letter + "").equalsIgnoreCase(sections.get(i).first.charAt(0) + "")) {
                // Returns the first city row, one past the header: letter b in the example gives 3
                // + 1 = 4; a letter with no section gives -1.
                return (nextHeaderIndex + i) + 1;
            } else {
                nextHeaderIndex += sections.get(i).second.size();
            }
        }
        return -1;
    }

    public static class CityViewHolder {
        public TextView cityName;
        public ImageView arrowView;
        public View cityLayout;
        public TextView cityBar;
    }
}
