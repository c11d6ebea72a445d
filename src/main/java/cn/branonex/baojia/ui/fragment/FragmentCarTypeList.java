/*
 * Shows a letter-indexed list of car brands with pinned section headers, a side letter bar and a
 * right drawer that lists the series of a tapped brand. When the type argument is 1001 it also
 * adds a list header with a tools grid, ads, tips, shop links and hot series. onCreateView
 * inflates the layout once, and initViews wires the views and starts the requests. The
 * master-brand request fills the BrandListAdapter sections, the home request fills the header and
 * the tools grid, and a brand tap calls loadCarSeries to fill the drawer. Pull-to-refresh is
 * allowed only for type 1001 and ends through a local broadcast once the listReady and boxReady
 * flags are both set.
 */
package cn.branonex.baojia.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.BaojiaConfig;
import cn.branonex.baojia.ProductType;
import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.event.StringPair;
import cn.branonex.baojia.model.BaojiaClassifier;
import cn.branonex.baojia.model.CarSearchResponse;
import cn.branonex.baojia.model.CarSeriesList;
import cn.branonex.baojia.model.CarGroupResponse;
import cn.branonex.baojia.model.CarSerialItem;
import cn.branonex.baojia.model.CarTagItem;
import cn.branonex.baojia.model.HomeResponse;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.ParamItem;
import cn.branonex.baojia.model.ReferInfo;
import cn.branonex.baojia.model.ShortTipsModel;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.ui.DepreciateActivity;
import cn.branonex.baojia.ui.adapter.CarTypeAdapter;
import cn.branonex.baojia.ui.fragment.extracarlist.MulitTypeCarRankActivity;
import cn.branonex.baojia.utils.ActivityStateUtils;
import cn.branonex.baojia.utils.CarTypeIds;
import cn.branonex.baojia.utils.ImageUrlUtils;
import cn.branonex.baojia.utils.SharedPrefs;
import cn.branonex.baojia.utils.TipsPrefs;
import cn.branonex.baojia.utils.UrlRouter;
import cn.branonex.baojia.widget.DepreciateMainView;
import cn.branonex.baojia.widget.FragmentCarServicesBoxDecoration;
import cn.branonex.baojia.widget.HotTagView;
import com.dratetia.libraries.clui.tips.PageAlertView;
import cn.branonex.baojia.widget.RefreshHeaderView;
import cn.branonex.baojia.widget.SelectHotCarSeriesWidget;
import cn.branonex.baojia.widget.ShopView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.sidebar.CLSideBarView;
import com.dratetia.libraries.clui.sidebar.SideBarIndex;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.ad.business.MixedAdBannerView;
import com.dratetia.support.ad.business.adapter.MixedInfoAdBannerAdapter;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.view.AdBannerView;
import com.dratetia.support.ad.view.AdStateListener;
import com.dratetia.support.ad.view.AdTextLinkView;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.toolsbox.ToolsBoxManager;
import com.dratetia.support.toolsbox.ToolsBoxModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hb.views.PinnedSectionListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * carType, read from the arguments, picks the variant. With 1001 the fragment shows the header
 * views and allows refresh. With 1000 an extra all-types section comes first, and tapping its item
 * sets a result on the host activity and finishes it.
 */
public class FragmentCarTypeList extends Fragment {

    /**
     * One static placeholder is shared by brand logos and tool icons while Glide loads them, so
     * every instance of this fragment uses the same drawable.
     */
    public static ColorDrawable placeholderDrawable = new ColorDrawable(-1447447);

    /**
     * Kept from onCreateView so getSectionView can inflate header rows without a context lookup.
     */
    private LayoutInflater inflater;
    private View rootView;
    private CLSideBarView sideBar;
    private PinnedSectionListView brandListView;
    private ListView carSubListView;
    private BrandListAdapter brandListAdapter;
    private CarTypeAdapter carSubAdapter;
    private PageAlertView alertView, subAlertView;
    private View loadingView;
    private TextView conditionMoreTitle, conditionMoreClose;

    private DrawerLayout drawerLayout;
    private RelativeLayout rightDrawerLayout;

    private Context context;
    /**
     * Name of the last tapped brand. onCarItemClick puts it into the ReferInfo passed to the
     * series page.
     */
    private String brandName;

    /**
     * EventBus delivers this event while the fragment is registered, from onCreate to onDestroy.
     * No threadMode is given, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void getAskPriceEvent(StringPair stringPair) {
        // Only pairs tagged "series_name" are handled. Their first value is the series name, which
        // is shown colored inside an HTML string on the top tip view.
        if(TextUtils.equals(stringPair.second, "series_name")) {
            topTipView.setHotContentText(String.format(
                    "免费询价的 <font color='#6A94EC'>%s</font> 提交成功，专业顾问即将来电",
                    stringPair.first));
        }
    }

    /**
     * Flattens the sections into one list in which each section is a header row followed by its
     * brands. With sections A (2 brands) and B (3 brands), position 0 is header A, positions 1 and
     * 2 are A's brands, position 3 is header B, and positions 4 to 6 are B's brands. Every index
     * method below walks the sections with the same running sum.
     */
    class BrandListAdapter extends BaseAdapter implements SectionIndexer,
            SideBarIndex, PinnedSectionListView.PinnedSectionListAdapter {
        /**
         * Each pair holds a section title and its brands in display order. Only
         * processToolsBoxConfig adds to it, and the shown code never clears it.
         */
        List<Pair<String, List<CarTagItem>>> sections = new ArrayList<>();


        @Override
        public Object getItem(int position) {
            return getBrandItem(position);
        }

        @Override
        public Object[] getSections() {
            return getSectionTitles();
        }

        /**
         * processToolsBoxConfig uses this check so that sections are built only once per adapter.
         */
        private boolean hasNoSections() {
            return sections == null || sections.size() == 0;
        }

        // 0：普通条目；1：标题；
        @Override
        public int getItemViewType(int position) {
            // The header of section i sits at sum + i, where sum counts the brands in the sections
            // before i. For A(2) and B(3), i=0 checks position 0, then sum becomes 2 and i=1
            // checks position 3. So only 0 and 3 are headers and every other position is a brand.
            int sum = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (position == sum + i) {
                    return 1;
                }
                sum += sections.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getCount() {
            // The count is one row per brand plus one header per section. For A(2) and B(3) that
            // gives 5 + 2 = 7, and an empty adapter counts 0.
            int sum = 0;
            for (int i = 0; i < sections.size(); i++) {
                sum += sections.get(i).second.size();
            }
            return sum + sections.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // getViewTypeCount returns 2, so ListView recycles header rows and brand rows
            // separately, and the convertView casts below always find the matching holder type.
            if (getItemViewType(position) == 1) {
                return getSectionView(position, convertView, parent);
            } else {
                BrandViewHolder brandViewHolder;
                if (convertView == null) {
                    Activity activity = (Activity) context;
                    convertView = activity.getLayoutInflater().inflate(R.layout.bj_layout_new_row_brand_item, null);
                    brandViewHolder = new BrandViewHolder().bindViews(convertView);
                    convertView.setTag(brandViewHolder);
                } else {
                    brandViewHolder = (BrandViewHolder) convertView.getTag();
                }

                // entry is final because the click listener created below captures it.
                final
                CarTagItem entry = getBrandItem(position);
                // A new listener is set on every bind. This replaces the one left on a recycled
                // row, so a click always acts on the brand now shown.
                brandViewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The drawer is kept in LOCK_MODE_LOCKED_CLOSED, so it must be unlocked
                        // before openDrawer. onDrawerClosed locks it again, which means the drawer
                        // opens only through a brand tap and never by swipe.
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        // In type 1000, position 1 is the single synthetic all-types item that
                        // processToolsBoxConfig places right after the first header.
                        if (carType == 1000 && position == 1) {
                            // Clears the saved brand id and name so the caller sees no brand
                            // filter, then returns RESULT_OK and closes the host activity.
                            SharedPrefs.putString(context, "car_brand_id", null);
                            SharedPrefs.putString(context, "car_brand_name", "");
                            ((Activity)context).setResult(Activity.RESULT_OK);
                            ((Activity)context).finish();
                        } else {
                            EventLogger.logEventWithValue(context, "582_pplb", entry.getName());
                            drawerLayout.openDrawer(rightDrawerLayout);
                            // Clears the previous brand's series before the request starts, so
                            // stale rows never show under the new title. It also leaves the
                            // adapter empty, so a failed load reaches the network alert in
                            // loadCarSeries.
                            carSubAdapter.clear();
                            carSubAdapter.notifyDataSetChanged();
                            brandName = entry.getName();
                            loadCarSeries(entry.getMasterID(), entry.getName(), "homeBrandList");
                            notifyDataSetChanged();
                        }
                        // Stores a per-master-id flag in the "hide_red_point" preferences file on
                        // every tap, including the all-types item. loadToolsBoxConfig clears this
                        // whole file when the list version goes down.
                        v.getContext().getSharedPreferences("hide_red_point", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("hide_brand_tip" + entry.getMasterID(), true)
                                .apply();
                    }
                });
                // entry is null only for a position that maps to no brand; such a row keeps its
                // recycled content and only logs.
                if (entry != null) {
                    brandViewHolder.brandNameView.setText(entry.getName());
                    // The "全部车型" cover photo is a marker set on the synthetic all-types item, not
                    // a URL, so that row shows no image.
                    if ("全部车型".equals(entry.getCoverPhoto())) {
                        brandViewHolder.brandImage.setVisibility(View.GONE);
                    } else if (entry.getCoverPhoto() != null) {
                        brandViewHolder.brandImage.setVisibility(View.VISIBLE);
                        // The cover photo is a URL template; its "{0}" placeholder is filled with
                        // "1" before Glide loads it.
                        String url = entry.getCoverPhoto().replace("{0}", "1");
                        imageLoader.load(url)
                                .placeholder(placeholderDrawable).into(brandViewHolder.brandImage);
                    }

                    // Tag rows are rebuilt on every bind. removeAllViews clears the tags a
                    // recycled row still holds, and a brand without tags hides the tag strip.
                    if (entry.newTags != null && entry.newTags.length != 0) {
                        brandViewHolder.tagsLayout.setVisibility(View.VISIBLE);
                        brandViewHolder.tagsLayout.removeAllViews();
                        for (String newTag : entry.newTags) {
                            View view = new SimpleDraweeView(brandViewHolder.brandImage.getContext());
                            ((SimpleDraweeView) view).setImageURI(newTag);
                            ImageSize imageSize = ImageUrlUtils.parseImageSize(newTag);
                            // If the tag URL yields no size, no layout params are set and the view
                            // is added with the LinearLayout defaults.
                            if (imageSize.width != 0 && imageSize.height != 0) {
                                // Height is fixed at 18dp and width keeps the tag's aspect ratio.
                                // Example: a 120x40 tag on a screen where 18dp is 54px gets width
                                // 120 * 54 / 40 = 162px. Multiplying before dividing keeps the
                                // integer result exact here.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        imageSize.width * DensityUtils.dpToPx(18) / imageSize.height,
                                        DensityUtils.dpToPx(18));
                                layoutParams.setMargins(DensityUtils.dpToPx(5), 0, 0, 0);
                                view.setLayoutParams(layoutParams);
                            }
                            brandViewHolder.tagsLayout.addView(view);
                        }
                    } else {
                        brandViewHolder.tagsLayout.setVisibility(View.GONE);
                    }
                } else {
                    Log.d("entry", "entry " + position + " is null");
                }
                return convertView;
            }
        }

        /**
         * Builds or reuses a header row and labels it with the title of the section that owns the
         * position.
         */
        public View getSectionView(int position, View convertView, ViewGroup parent) {
            SectionHeaderHolder sectionHeaderHolder;
            if (convertView == null) {
                sectionHeaderHolder = new SectionHeaderHolder();
                convertView = inflater.inflate(
                        R.layout.bj_view_city_header, parent, false);
                sectionHeaderHolder.headerText = (TextView) convertView
                        .findViewById(R.id.header);
                convertView.setTag(sectionHeaderHolder);
            } else {
                sectionHeaderHolder = (SectionHeaderHolder) convertView.getTag();
            }
            // A header position sum + i meets the lower bound of its own section's range, so this
            // returns that section and never -1 for a real header.
            int section = getSectionForPosition(position);
            String headerValue = sections.get(section).first;
            sectionHeaderHolder.headerText.setText(headerValue);
            return convertView;
        }

        /**
         * Returns the brand behind a list position, or null for headers and positions past the
         * end. Example with A(2) and B(3): position 5 fails A's range 0..2, then sum=2 and B's
         * range 3..6 matches, giving index 5 - 2 - 1 - 1 = 1, which is B's second brand.
         */
        public CarTagItem getBrandItem(int position) {
            if (getItemViewType(position) == 0) {
                int sum = 0;
                for (int i = 0; i < sections.size(); i++) {
                    // The range includes the header row, but the type check above has already
                    // excluded headers. The extra -1 skips the header to reach the brand index.
                    if ((position >= sum + i) && (position <= (sections.get(i).second.size() + sum + i))) {
                        return sections.get(i).second.get(position - sum - i - 1);
                    }
                    sum += sections.get(i).second.size();
                }
            }
            return null;
        }

        @Override
        public int getPositionForSection(int section) {
            // Out-of-range sections are clamped. With two sections, a request for section 9
            // becomes section 1 and returns position 3 for A(2),B(3). An empty adapter clamps to
            // -1, skips the loop and returns 0.
            if (section < 0) {
                section = 0;
            }
            if (section >= sections.size()) {
                section = sections.size() - 1;
            }
            int sum = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (section == i) {
                    return sum + i;
                }
                sum += sections.get(i).second.size();
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Maps a position to its section index. With A(2) and B(3), position 4 fails 0..2,
            // then matches 3..6 and returns 1. Positions beyond the last brand return -1.
            int sum = 0;
            for (int i = 0; i < sections.size(); i++) {
                if ((position >= sum + i) && (position <= sum + i + sections.get(i).second.size())) {
                    return i;
                }
                sum += sections.get(i).second.size();
            }
            return -1;
        }

        /**
         * Titles follow section order; getSections hands them to the section indexer.
         */
        public String[] getSectionTitles() {
            String[] titles = new String[sections.size()];
            for (int i = 0; i < sections.size(); i++) {
                titles[i] = sections.get(i).first;
            }
            return titles;
        }

        @Override
        public int getPositionForLetter(char letter) {
            // '$' is the first side-bar letter and jumps to position 0, the very top of the list,
            // including any header view.
            if (TextUtils.equals("$", String.valueOf(letter))) {
                return 0;
            }

            // Finds the first section whose title starts with the letter, ignoring case. The
            // result adds the list's header view count, so it is a ListView position and not an
            // adapter position. Example with one header view, A(2) and B(3): 'b' gives 2 + 1 + 1 =
            // 4. Letters without a section return -1, and the Chinese all-types title never
            // matches a Latin letter.
            int sum = 0;
            for (int i = 0; i < sections.size(); i++) {
                if (("" + letter).equalsIgnoreCase("" + sections.get(i).first.charAt(0))) {
                    return sum + brandListView.getHeaderViewsCount() + i;
                }
                sum += sections.get(i).second.size();
            }
            return -1;
        }

        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == 1;
        }

        /**
         * Ids are plain positions, so they change whenever the sections change.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Caches the row views of a brand item; bindViews returns the holder so it can be chained
         * at creation.
         */
        private class BrandViewHolder {
            View rowView;
            ImageView brandImage;
            TextView brandNameView;
            LinearLayout tagsLayout;

            protected BrandViewHolder bindViews(View view) {
                rowView = view.findViewById(R.id.row);
                brandImage = (ImageView) view.findViewById(R.id.brand_img);
                brandNameView = (TextView) view.findViewById(R.id.brand_name);
                tagsLayout = (LinearLayout) view.findViewById(R.id.ll_tags);
                return this;
            }
        }

        private class SectionHeaderHolder {
            TextView headerText;
        }
    }

    private RecyclerView functionRecyclerView;
    private GridLayoutManager functionLayoutManager;
    private FunctionAdapter functionAdapter;
    private AdBannerView adBanner;
    private MixedAdBannerView infoAdBanner;
    private AdTextLinkView adTextLinkView;
    private LinearLayout adTextLinkLayout;
    public static final String[] adIds = new String[]{"1177", "1178", "1179"};

    /**
     * Holds the icon, title and red-point views of one tools-grid cell.
     */
    private static class FunctionViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        ImageView redPointView;

        private FunctionViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.imageview_function);
            titleView = (TextView) itemView.findViewById(R.id.textview_function);
            redPointView = itemView.findViewById(R.id.imageview_red_point);
        }
    }

    /**
     * Backs the tools grid with a single view type. showToolsBox replaces the items through
     * clearItems and addItems.
     */
    private class FunctionAdapter extends RecyclerView.Adapter {

        private ArrayList<ToolsBoxModel> items = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FunctionViewHolder functionHolder = (FunctionViewHolder) holder;
            bindHolder(functionHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        /**
         * Positions past the end give null, and bindHolder turns that into a hidden cell instead
         * of an exception.
         */
        public ToolsBoxModel getItem(int position) {
            if (position >= items.size()) {
                return null;
            }
            return items.get(position);
        }

        /**
         * Appends without clearing, so callers that replace the list must call clearItems first.
         */
        public void addItems(List<ToolsBoxModel> items) {
            this.items.addAll(items);
        }

        public FunctionViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bj_item_extra_function, parent, false);
            return new FunctionViewHolder(view);
        }

        public void bindHolder(FunctionViewHolder holder, int position) {
            final ToolsBoxModel item = getItem(position);
            if (item == null) {
                holder.itemView.setVisibility(View.GONE);
                return;
            }
            holder.itemView.setVisibility(View.VISIBLE);
            String iconUrl = item.getIcon();
            if (!TextUtils.isEmpty(iconUrl)) {
                // Only icons whose URL ends in "jpg" are rewritten to a 100x100 sized URL; other
                // icons load as given.
                if (iconUrl.endsWith("jpg")) {
                    iconUrl = ImageUrlUtils.buildSizedUrl(new ImageSize(100, 100), iconUrl, 0);
                }
                imageLoader
                        .load(iconUrl)
                        .placeholder(placeholderDrawable)
                        .into(holder.iconView);
            }
            holder.titleView.setText(item.getName());
            // A null isNew counts as 0, and the red point shows only when the value is exactly 1.
            final int isNew = item.getIsNew() == null ? 0 : item.getIsNew();
            holder.redPointView.setVisibility(1 == isNew ? View.VISIBLE : View.GONE);
            // The lambda captures the item, its isNew value and the holder as of this bind.
            holder.itemView.setOnClickListener(v -> {
                onItemClicked(item, isNew, holder, v);
            });
        }

        /**
         * Opens the item's command through UrlRouter, with its rule type passed as the
         * "extra_inject_js" extra, and saves the item through ToolsBoxManager. A new item also
         * loses its red point, and the tab badge is recounted from toolsBoxList.
         */
        private void onItemClicked(ToolsBoxModel item, int isNew, FunctionViewHolder holder, View v) {
            Bundle b = new Bundle();
            b.putString("extra_inject_js", item.getRuleType());
            UrlRouter.openUrlWithExtras(v.getContext(), item.getCmd(), "", b);
            ToolsBoxManager.save(v.getContext(), item);
            if (1 == isNew) {
                holder.redPointView.setVisibility(View.GONE);
                updateTabBadge(toolsBoxList);
            }
            EventLogger.logEventWithValue(context, "732_bjnewindexV1.1.0", item.getName());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void clearItems() {
            items.clear();
        }
    }

    /**
     * Shared client for the home, series and master-brand requests; loadDepreciateData creates its
     * own service instead.
     */
    CarApi carApi = ApiClient.createService(CarApi.class);
    private RefreshHeaderView ptrHeaderView;
    private PtrFrameLayout ptrFrameLayout;
    private PtrHandler ptrHandler;
    private TextView scrollTipView;


    /**
     * Name of the preferences file that stores the per-brand hide_brand_tip flags. The click
     * handler writes the same name as a literal.
     */
    private final String hideRedPointKey = "hide_red_point";

    private LocalBroadcastManager localBroadcastManager;

    /**
     * Set by notifyListReady and notifyBoxReady. Only refreshReceiver resets them, and only after
     * both are set.
     */
    private boolean listReady = false, boxReady = false;
    private HotTagView topTipView;
    private HotTagView hotTagView;
    private ShopView shopView;
    private SelectHotCarSeriesWidget hotCarSeriesWidget;

    /**
     * Glide request manager created in onCreate and tied to the host activity's lifecycle.
     */
    RequestManager imageLoader;
    private DepreciateMainView depreciateView;

    private ToolsBoxManager toolsBoxManager;
    private FrameLayout tipFrame;
    /**
     * Used by saveBoxList to move back to the UI thread after the background save.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest tools list read from local storage. It is written from a pool thread in saveBoxList
     * and read on the main thread.
     */
    private List<ToolsBoxModel> toolsBoxList;
    private int screenWidth;

    /**
     * '$' jumps to the top through getPositionForLetter. Every other letter is matched against the
     * first character of a section title.
     */
    private char[] sideBarLetters = {'$', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z', '#'};

    /**
     * Stores the type under "extra_type", which onCreateView reads back with 1001 as the fallback.
     */
    public static Fragment newInstance(int carType) {
        Fragment fragment = new FragmentCarTypeList();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_type", carType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private int carType;

    /**
     * EventBus registration lives here rather than in the view callbacks. This pairs it with the
     * unregister in onDestroy and keeps it across view recreation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        imageLoader = Glide.with(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once per fragment instance, so initViews and the first requests
        // run only once. Later calls detach the kept view from its old parent, because a view with
        // a parent cannot be added to another one.
        if (rootView == null) {
            context = inflater.getContext();
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
            toolsBoxManager = new ToolsBoxManager(context, new BaojiaClassifier());
            this.inflater = inflater;
            rootView = inflater.inflate(R.layout.bj_fragment_cartype_pick, container, false);

            Bundle barguments = getArguments();
            // Missing arguments or a missing key both fall back to type 1001.
            if (barguments != null) {
                carType = barguments.getInt("extra_type", 1001);
            } else {
                carType = 1001;
            }
            initViews();

        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews() {
        scrollTipView = rootView.findViewById(R.id.scroll_tip);
        ptrFrameLayout = rootView.findViewById(R.id.ptrframelayout);
        depreciateView = rootView.findViewById(R.id.depreciate_view);
        tipFrame = rootView.findViewById(R.id.fl_tip);
        ptrHeaderView = new RefreshHeaderView(context);
        ptrFrameLayout.setHeaderView(ptrHeaderView);
        ptrFrameLayout.addPtrUIHandler(ptrHeaderView);
        // The receiver is registered before the loads start so that the completion broadcasts from
        // their callbacks are caught.
        ptrHandler = new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                localBroadcastManager.registerReceiver(refreshReceiver,  new IntentFilter("com.android.action.REFRESH_COMPLETE"));
                loadCarTypeData();
                loadToolsBoxConfig();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Only type 1001 can be pulled to refresh, and then only when the default handler
                // reports the content scrolled to its top.
                return carType == 1001 && super.checkCanDoRefresh(frame, content, header);
            }
        };
        ptrFrameLayout.setPtrHandler(ptrHandler);
        // A drag that is mostly horizontal does not start a pull.
        ptrFrameLayout.disableWhenHorizontalMove(true);

        if (getActivity() != null) {
            screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        }

        adBanner = (AdBannerView) rootView.findViewById(R.id.sub_ad);

        // The top banner is skipped only when the remote config flag is "1" and the city code is
        // "010"; either condition alone keeps it.
        boolean hideAdBanner = "1".equals(ConfigManager.getInstance().getString("qcp_ad_close")) && "010".equals(BaojiaConfig.cityCode);

        if (!hideAdBanner) {
            String[] groupIds;
            // The banner group ids depend on the host app name: DrivingTest, QueryViolations, or
            // any other app.
            if (ProductType.DrivingTest.name().equals(BaojiaConfig.getCourier().getAppName())) {
                groupIds = CarTypeIds.seventhGroupIds;
            } else if (ProductType.QueryViolations.name().equals(BaojiaConfig.getCourier().getAppName())) {
                groupIds = CarTypeIds.fifthGroupIds;
            } else {
                groupIds = CarTypeIds.sixthGroupIds;
            }

            float scale;
            scale = 0.203007519F;

            adBanner.setScale(scale);
            adBanner.setIds(groupIds);
            adBanner.bindLifecycle(this);
        }

        // initCarListViews must run first. It assigns drawerLayout, conditionMoreClose, the
        // adapters and the header views that the next lines and the request callbacks use.
        initCarListViews();
        loadToolsBoxConfig();
        loadCarTypeData();
        loadDepreciateData();
        conditionMoreClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.END);
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Relocks the drawer on every close, so it cannot be swiped open again until the
                // next brand tap unlocks it.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    /**
     * Fills the depreciate view from the server. A failure is ignored, and the view keeps what it
     * showed before.
     */
    private void loadDepreciateData() {
        Call<CarSearchResponse> apiCall = ApiClient.createService(
                CarApi.class).getDepreciateMain();
        apiCall.enqueue(new Callback<CarSearchResponse>() {
            @Override
            public void onResponse(Call<CarSearchResponse> call, Response<CarSearchResponse> resp) {
                if (getActivity() == null) {
                    return;
                }
                CarSearchResponse response = resp.body();
                if (response != null) {
                    depreciateView.setMainView(response.data);
                }
            }

            @Override
            public void onFailure(Call<CarSearchResponse> call, Throwable t) {

            }
        });
    }

    private void loadCarTypeData() {
        // The cached tools list is shown first, so the grid fills before the home request returns.
        toolsBoxList = toolsBoxManager.loadLocal();
        showToolsBox(toolsBoxList);
        carApi.getVrTag(BaojiaConfig.sourceTag, BaojiaConfig.cityCode).enqueue(new Callback<HomeResponse>() {

            @Override
            public void onResponse(Call<HomeResponse> call, Response<HomeResponse> resp) {
                // A response after the fragment has lost its activity is dropped, since the views
                // may no longer be shown.
                if (getActivity() == null) {
                    return;
                }
                HomeResponse homeResponse = resp.body();
                // Only code 1 with data updates the header. Either way the readiness flags below
                // are still set.
                if (homeResponse != null && homeResponse.getCode() == 1 && homeResponse.data != null) {
                    // The Transfer app skips the shop and hot-tag sections and only removes the
                    // hot-series widget's margins.
                    if (!ProductType.Transfer.name().equals(BaojiaConfig.getCourier().getAppName())) {
                        HomeResponse.HomeSection shopSection = homeResponse.data.linklist;
                        if (shopSection != null && shopSection.data != null && shopSection.data.size() != 0) {
                            shopView.setInitView(shopSection);
                            shopView.setVisibility(View.VISIBLE);
                        } else {
                            shopView.setVisibility(View.GONE);
                        }

                        ShortTipsModel shortTipsModel = homeResponse.data.shorttips;
                        // The hot tag becomes visible whenever the tips object exists, but its
                        // text and jump URL change only for a non-empty title.
                        if (shortTipsModel != null) {
                            hotTagView.setVisibility(View.VISIBLE);
                            String title = shortTipsModel.title;
                            if (!TextUtils.isEmpty(title)) {
                                hotTagView.setHotContentText(title);
                                hotTagView.setJumpUrl(shortTipsModel.url);
                            }
                        } else {
                            hotTagView.setVisibility(View.GONE);
                        }
                    } else {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotCarSeriesWidget.getLayoutParams();
                        if (layoutParams != null) {
                            layoutParams.setMargins(0, 0, 0, 0);
                            hotCarSeriesWidget.setLayoutParams(layoutParams);
                        }
                    }
                    final List<ToolsBoxModel> boxList = homeResponse.data.boxList;
                    // The server tools list is saved only for type 1001, and on the shared
                    // AsyncTask pool so the main thread is not blocked.
                    if (carType == 1001 && boxList != null && boxList.size() > 0) {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                            saveBoxList(boxList);
                        });
                    }
                    //分类
                    if (homeResponse.data.conditionTag != null && homeResponse.data.conditionTag.size() > 0) {
                        // The hot-series widget is shown when either tag list is non-empty. If
                        // both are empty, its visibility stays as it was.
                        if (hotCarSeriesWidget.getVisibility() == View.GONE) {
                            hotCarSeriesWidget.setVisibility(View.VISIBLE);
                        }
                        hotCarSeriesWidget.setConditionLayout(homeResponse.data.conditionTag);
                    }
                    if (homeResponse.data.competitionTag != null && homeResponse.data.competitionTag.size() > 0) {
                        if (hotCarSeriesWidget.getVisibility() == View.GONE) {
                            hotCarSeriesWidget.setVisibility(View.VISIBLE);
                        }
                        hotCarSeriesWidget.setSeriesLayout(homeResponse.data.competitionTag);
                    }
                    // The listener captures this response, so click positions index into this
                    // response's competitionTag and conditionTag lists.
                    hotCarSeriesWidget.setOnClickItemListener(new SelectHotCarSeriesWidget.OnSeriesClickListener() {
                        @Override
                        public void onSeriesClick(View v, int position) {
                            if (homeResponse.data != null && homeResponse.data.competitionTag != null
                                    && homeResponse.data.competitionTag.size() != 0
                                    && homeResponse.data.competitionTag.get(position) != null) {
                                HomeResponse.HomeCarItem carItem = homeResponse.data.competitionTag.get(position);
                                EventLogger.logEventWithValue(context, "732_bjnewindexV1.1.0", "推荐车系_" + carItem.AliasName);
                                // sourceTag is the value that loadCarSeries stored after its last
                                // successful load, and stays null until a brand's series have
                                // loaded.
                                CarInfoMainActivity.start(getActivity(), carItem.AliasName, carItem.SerialID, String.valueOf(position), sourceTag, null);
                            }
                        }

                        @Override
                        public void onConditionClick(View v, int position) {
                            if (homeResponse.data != null && homeResponse.data.conditionTag != null
                                    && homeResponse.data.conditionTag.size() != 0
                                    && homeResponse.data.conditionTag.get(position) != null) {
                                ParamItem paramItem = homeResponse.data.conditionTag.get(position);
                                EventLogger.logEventWithValue(context, "732_bjnewindexV1.1.0", "筛选条件_" + paramItem.getName());
                                // A non-empty URL takes priority. Otherwise the type decides: 1
                                // passes the value as a string filter, 2 as an integer, and 3
                                // names a fixed screen.
                                if (!TextUtils.isEmpty(paramItem.getUrl())) {
                                    UrlRouter.openUrl(getActivity(), paramItem.getUrl(), null);
                                } else {
                                    if (paramItem.getType() == 1) {
                                        BaojiaContainerActivity.startPickCarResult(getContext(), paramItem.getValue(), 0);
                                    } else if (paramItem.getType() == 2) {
                                        // If the type-2 value cannot be parsed as an integer, the
                                        // exception is swallowed and nothing opens.
                                        try {
                                            BaojiaContainerActivity.startPickCarResult(getContext(), "", Integer.parseInt(paramItem.getValue()));
                                        } catch (Exception e) {
                                        }
                                    } else if (paramItem.getType() == 3) {
                                        // Type-3 values other than the four listed cases open
                                        // nothing. "energy" opens the pick-car result with -1.
                                        switch (paramItem.getValue()) {
                                            case "hot":
                                                startActivity(new Intent(context, MulitTypeCarRankActivity.class));
                                                break;
                                            case "redu":
                                                DepreciateActivity.start(context, "", "");
                                                break;
                                            case "suv":
                                                BaojiaContainerActivity.startCarTypeSuv(context);
                                                break;
                                            case "energy":
                                                BaojiaContainerActivity.startPickCarResult(getContext(), "", -1);
                                                break;
                                        }
                                    }
                                }
                            }
                        }

                    });
                }
                // Both flags are set after any response, even a null body or a non-1 code, so a
                // pending refresh still finishes.
                notifyBoxReady();
                notifyListReady();
                if (alertView != null) {
                    alertView.hideAlert();
                }
            }

            // Runs on the pool thread: it saves the list, reloads the local copy into toolsBoxList
            // and posts the grid and badge update to the main thread.
            private void saveBoxList(List<ToolsBoxModel> boxList) {
                toolsBoxManager.saveModels(boxList);
                toolsBoxList = toolsBoxManager.loadLocal();
                mainHandler.post(() -> {
                    refreshBoxes();
                });
            }

            private void refreshBoxes() {
                showToolsBox(toolsBoxList);
                updateTabBadge(toolsBoxList);
            }

            @Override
            public void onFailure(Call<HomeResponse> call, Throwable t) {
                // On failure both flags are still set so the refresh indicator stops, and a toast
                // reports the error.
                if (ActivityStateUtils.isActivityGone(getActivity())) {
                    return;
                }
                notifyListReady();
                notifyBoxReady();
                Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The broadcast reaches refreshReceiver only while a refresh has it registered; at other times
     * only the flag remains.
     */
    private void notifyListReady() {
        listReady = true;
        localBroadcastManager.sendBroadcast(new Intent("com.android.action.REFRESH_COMPLETE"));
    }

    /**
     * The scale is reapplied from onConfigurationChanged after rotation.
     */
    private void setInfoBannerScale() {
        infoAdBanner.setScale(0.25F);
    }

    /**
     * Group ids depend on the app name and, for other apps, on the package name.
     */
    private void initInfoBanner() {
        String[] groupIds;
        if (ProductType.DrivingTest.name().equals(BaojiaConfig.getCourier().getAppName())) {
            groupIds = CarTypeIds.thirdGroupIds;
        } else if (ProductType.QueryViolations.name().equals(BaojiaConfig.getCourier().getAppName())) {
            groupIds = CarTypeIds.firstGroupIds;
        } else {
            if ("com.dratetia.carsecretary".equals(BaojiaConfig.getCourier().getPackageName())){
                groupIds = CarTypeIds.fourthGroupIds;
            } else {
                groupIds = CarTypeIds.secondGroupIds;
            }
        }
        setInfoBannerScale();
        // The adapter gets the screen width minus 32dp, in dp. Example: 1080px at density 3 gives
        // 1080 - 96 = 984px, which is 328dp.
        infoAdBanner.setAdapter(new MixedInfoAdBannerAdapter(infoAdBanner, DensityUtils.pxToDpInt(infoAdBanner.getContext().getResources().getDisplayMetrics().widthPixels - DensityUtils.dpToPx(32))));
        infoAdBanner.setIds(groupIds);
        infoAdBanner.bindLifecycle(this);
    }

    private void adjustRightDrawerWidth() {
        ViewGroup.LayoutParams layoutParams = rightDrawerLayout.getLayoutParams();
        // The drawer takes 80% of the current screen width, for example 864px on a 1080px screen.
        // onConfigurationChanged recomputes it.
        layoutParams.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        rightDrawerLayout.setLayoutParams(layoutParams);
    }

    private void initTextLinkAd(){
        adTextLinkView.setIds(adIds);
        adTextLinkView.bindLifecycle(this);
        // The text-link row is shown only after a successful load, and hidden on failure or an
        // empty result.
        adTextLinkView.setStateListener(new AdStateListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onLoadSuccessful() {
                adTextLinkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFailed() {
                adTextLinkLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadEmpty() {
                adTextLinkLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(AdData meta) {

            }

            @Override
            public void onShown(AdData meta) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Counts items whose isNew is exactly 1 and pushes that count as the tab badge for the current
     * user. Example: values 1, 0 and null give a badge of 1. Nothing happens when no courier
     * client is set.
     */
    private void updateTabBadge(List<ToolsBoxModel> list) {
        if (UrlRouter.courierClient != null) {
            int count = 0;
            for (ToolsBoxModel toolsBoxModel : list) {
                if (toolsBoxModel.getIsNew() != null && 1 == toolsBoxModel.getIsNew()) {
                    count++;
                }
            }
            UrlRouter.courierClient.setTabBadge(BaojiaConfig.userId, count);
        }
    }

    // Finishes the pull-to-refresh once both the home data and the tools box are loaded
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast rechecks both flags, so the first of two arrivals does nothing. On
            // completion the receiver unregisters itself, stops the refresh and resets both flags
            // for the next pull.
            if (listReady && boxReady) {
                localBroadcastManager.unregisterReceiver(this);
                ptrFrameLayout.refreshComplete();
                listReady = false;
                boxReady = false;
            }
        }
    };

    /**
     * Mirrors notifyListReady for the tools box. Either call can be the one that completes the
     * refresh.
     */
    private void notifyBoxReady() {
        boxReady = true;
        localBroadcastManager.sendBroadcast(new Intent("com.android.action.REFRESH_COMPLETE"));
    }

    private void showToolsBox(List<ToolsBoxModel> boxList) {
        // Without the header (any type other than 1001) there is no grid, and this returns without
        // changes.
        if (functionRecyclerView == null) {
            return;
        }
        functionRecyclerView.setVisibility(View.VISIBLE);
        functionAdapter.clearItems();
        functionAdapter.addItems(boxList);
        functionAdapter.notifyDataSetChanged();
    }

    private void initCarListViews() {
        sideBar = (CLSideBarView) rootView.findViewById(R.id.sidebar);
        rightDrawerLayout = rootView.findViewById(R.id.right_drawer_layout);
        adjustRightDrawerWidth();
        alertView = (PageAlertView) rootView.findViewById(R.id.bj_alert);
        subAlertView = rootView.findViewById(R.id.subAlert);
        loadingView = rootView.findViewById(R.id.bj_loading_view);
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        // A faint scrim, and a drawer that is locked closed until a brand tap unlocks it.
        drawerLayout.setScrimColor(0x11000000);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        brandListView = (PinnedSectionListView) rootView.findViewById(R.id.car_listView);
        brandListView.setShadowVisible(false);
        conditionMoreTitle = rootView.findViewById(R.id.condition_more_title);
        conditionMoreClose = rootView.findViewById(R.id.condition_more_close);

        // The header exists only for type 1001. It is added as non-selectable and before
        // setAdapter, so the adapter is wrapped with it from the start.
        if (carType == 1001) {
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.bj_header_findcar, null);
            topTipView = headerView.findViewById(R.id.ttview);
            hotTagView = headerView.findViewById(R.id.ht_view);
            shopView = headerView.findViewById(R.id.sv_view);

            adTextLinkLayout = headerView.findViewById(R.id.linearlayout_ad_text_link);
            adTextLinkView = headerView.findViewById(R.id.textswitcher_ad_text_link);
            initTextLinkAd();

            infoAdBanner = headerView.findViewById(R.id.ad_info_view);
            hotCarSeriesWidget = headerView.findViewById(R.id.shc_car);

            brandListView.addHeaderView(headerView, null, false);

            functionRecyclerView = headerView.findViewById(R.id.recyclerview_extra_function);
            functionRecyclerView.setNestedScrollingEnabled(false);
            functionAdapter = new FunctionAdapter();
            functionRecyclerView.setAdapter(functionAdapter);
            // The tools grid lays out five cells per row.
            functionLayoutManager = new GridLayoutManager(context, 5);
            functionRecyclerView.setLayoutManager(functionLayoutManager);
            functionRecyclerView.addItemDecoration(new FragmentCarServicesBoxDecoration());

            initInfoBanner();
        }

        // The side bar scrolls brandListView through the adapter's SideBarIndex methods.
        brandListAdapter = new BrandListAdapter();
        brandListView.setAdapter(brandListAdapter);
        sideBar.setLetters(sideBarLetters);
        sideBar.bindAbsListView(brandListView);
        carSubListView = (ListView) rootView.findViewById(R.id.car_sub_list);
        carSubAdapter = new CarTypeAdapter(context, carType == 1001);
        carSubListView.setAdapter(carSubAdapter);
        carSubListView.setOnItemClickListener((parent, view, position, id) -> {
            onCarItemClick(parent, view, position, id);
        });
        // The scroll hint stays until the first scroll-state change. SharedPrefs.hideScroll
        // records that, so the hint is not shown again.
        if (SharedPrefs.getShowScroll(getActivity())) {
            scrollTipView.setVisibility(View.VISIBLE);
        } else {
            scrollTipView.setVisibility(View.GONE);
        }
        brandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollTipView.getVisibility() == View.VISIBLE) {
                    SharedPrefs.hideScroll(getActivity());
                    scrollTipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void onCarItemClick(AdapterView<?> parent, View view, int position, long id) {
        EventLogger.logEventWithValue(getActivity(), "736_cxlbdjV1.1.2", "车系列表点击");
        // Subtracts the list's header view count so the ListView position becomes an adapter
        // index. The raw position is still passed along as a string.
        final int positionForSection = carSubListView.getHeaderViewsCount();
        CarSerialItem item = carSubAdapter.getItemAt(position - positionForSection);
        ReferInfo referInfo = new ReferInfo();
        referInfo.setBrand(brandName);
        CarInfoMainActivity.start(getActivity(), item.getAliasName(), item.getSerialID(), String.valueOf(position), sourceTag, referInfo);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depreciate data is refetched on resume only while TipsPrefs reports the first depreciate
        // tip.
        if (getContext() != null && TipsPrefs.isFirstDepreciateTip(getContext())) {
            loadDepreciateData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here covers a fragment destroyed mid-refresh, before the receiver could
        // unregister itself.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(refreshReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setInfoBannerScale();
        adjustRightDrawerWidth();
    }


    /**
     * Set from cfrom by loadCarSeries after a successful load, and passed to the series detail
     * page on clicks.
     */
    private String sourceTag;

    public class ViewHolder extends RecyclerView.ViewHolder {

        protected ViewHolder() {
            super(null);
        }
    }

    // 车型+品牌
    private void loadCarSeries(long cityId, String name, final String cfrom) {
        // The id passed in is the brand's master id from the click handler. The loading view stays
        // visible until either callback hides it.
        conditionMoreTitle.setText(name);
        loadingView.setVisibility(View.VISIBLE);
        carApi.getMakeListByMasterBrandId(cityId).enqueue(new Callback<CarGroupResponse>() {
            @Override
            public void onResponse(Call<CarGroupResponse> call, Response<CarGroupResponse> response) {
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                CarGroupResponse o = response.body();
                // Flattens all groups into one list and tags each car with its group name through
                // setBrandName. Groups that are null or empty are skipped.
                if (o != null && o.getCode() == 1 && o.getData() != null && !o.getData().isEmpty()) {
                    List<CarSerialItem> cars = new ArrayList<>();
                    for (CarGroupResponse.CarGroup carGroup : o.getData()) {
                        if (carGroup.GroupList != null && carGroup.GroupList.size() > 0) {
                            for (CarSerialItem car : carGroup.GroupList) {
                                car.setBrandName(carGroup.GroupName);
                                cars.add(car);
                            }
                        }
                    }
                    // When every group is empty, the "暂无报价车型" alert is shown.
                    if (cars.size() > 0) {
                        carSubAdapter.clear();
                        carSubAdapter.setItems(cars);
                        carSubAdapter.notifyDataSetChanged();
                        // sourceTag changes only when series are actually shown, so a failed load
                        // keeps the tag of the previous brand.
                        sourceTag = cfrom;
                        if (carSubAdapter.getCount() > 0) {
                            // Jumps to the first row, so a new brand never opens scrolled to where
                            // the last one was left.
                            carSubListView.setSelection(0);
                        }
                        if (carSubAdapter.getCount() == 0) {
                            subAlertView.showAlert("暂无报价车型", R.drawable.bj_alert_history);
                        } else {
                            subAlertView.hideAlert();
                        }
                    } else {
                        subAlertView.showAlert("暂无报价车型", R.drawable.bj_alert_history);
                    }
                } else {
                    subAlertView.showAlert("暂无报价车型", R.drawable.bj_alert_history);
                }
            }

            @Override
            public void onFailure(Call<CarGroupResponse> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                // The network alert shows only when nothing is listed. Since the click handler
                // clears the adapter first, a failed load after a tap normally shows the alert.
                if (carSubAdapter.getCount() == 0) {
                    subAlertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    subAlertView.hideAlert();
                }
            }

            private void hideLoading() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void loadToolsBoxConfig() {
        // Despite the method name, this request fetches the master brand list that feeds the
        // letter-indexed sections.
        carApi.getMasterBrands().enqueue(new Callback<CarSeriesList>() {
            @Override
            public void onResponse(Call<CarSeriesList> call, Response<CarSeriesList> response) {
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                CarSeriesList body = response.body();
                if (body != null) {
                    int code = body.getCode();
                    if (code == 1) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        int oldVersion = sharedPreferences.getInt("version_code_car_type_list", 0);
                        int version = body.getVersionCode();
                        // Only a version lower than the stored one counts as changed. Example:
                        // stored 5 and received 3 clears the flags; received 7 does not. The
                        // stored value is overwritten either way, and with no stored value 0 is
                        // used.
                        boolean dataChanged = version < oldVersion;
                        sharedPreferences.edit()
                                .putInt("version_code_car_type_list", version)
                                .apply();
                        if (dataChanged) {
                            // Clearing the whole "hide_red_point" file drops every per-brand
                            // hide_brand_tip flag at once.
                            getActivity().getSharedPreferences(hideRedPointKey, Context.MODE_PRIVATE).edit().clear().apply();
                        }
                        processToolsBoxConfig(body);
                    }
                }
            }

            @Override
            public void onFailure(Call<CarSeriesList> call, Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                // The network alert shows only when no brands are listed; otherwise the existing
                // list stays and the alert is hidden.
                if (brandListAdapter.getCount() == 0) {
                    alertView.showAlert("网络异常", R.drawable.bj_icon_network_error);
                } else {
                    alertView.hideAlert();
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void processToolsBoxConfig(CarSeriesList carSeriesList) {
        ArrayList<CarTagItem> carTypeList = carSeriesList.getData();

        // Sections are built once. Any later response, such as one from a refresh, leaves the
        // existing list unchanged.
        if (!brandListAdapter.hasNoSections()) {
            return;
        }
        if (carTypeList != null && carTypeList.size() > 0) {
            // The TreeMap sorts keys by String order, so sections follow character code order,
            // with uppercase before lowercase. Within a section, brands keep the response order.
            TreeMap<String, List<CarTagItem>> brandItemTreeMap = new TreeMap<>();
            for (int i = 0; i < carTypeList.size(); i++) {
                CarTagItem brandItem = carTypeList.get(i);
                // The key is the first character of the brand's spelling. Example: "Audi", "BMW"
                // and "Benz" give sections A[Audi] and B[BMW, Benz].
                String key = brandItem.getSpelling().substring(0, 1);
                List<CarTagItem> list = brandItemTreeMap.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    brandItemTreeMap.put(key, list);
                }
                list.add(brandItem);
            }
            List<CarTagItem> letterNames = new ArrayList<>();

            /**
             * 增加全部的分区
             */
            CarTagItem allcartype = new CarTagItem();

            // For type 1000 the all-types section is added first. Its single item sits at position
            // 1, which is the position the click handler treats as all types.
            if (carType == 1000) {
                allcartype.setName("全部车型");
                allcartype.setCoverPhoto("全部车型");
                letterNames.add(allcartype);
                brandListAdapter.sections.add(new Pair<String, List<CarTagItem>>("全部车型", letterNames));
            }

            Set<String> keySet = brandItemTreeMap.keySet();
            for (String letter : keySet) {
                List<CarTagItem> item = brandItemTreeMap.get(letter);
                Pair<String, List<CarTagItem>> pair = new Pair<>(letter, item);
                brandListAdapter.sections.add(pair);
            }
            // One notify after all sections are added redraws the list and updates the side-bar
            // index together.
            brandListAdapter.notifyDataSetChanged();
        }
    }
}
