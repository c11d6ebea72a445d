/*
 * Feeds a RecyclerView that lists dealers' floor-price quotes in groups, where each group is a
 * title row followed by one row per dealer, with an optional header row at position 0 and one
 * image row at the very end. setGroup stores each incoming group twice: in arrival order and, when
 * a location is known, as a copy sorted by distance. updateDealers then fills two id-to-dealer
 * maps, one for each order, that hold the check state. The tabs on a title row swap displayGroups
 * and dealerMap between these two sets, and every position lookup walks displayGroups. Dealer rows
 * stay unbound until updateDealers has supplied the dealer for their id.
 */
package cn.branonex.baojia.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.api.CarApi;
import cn.branonex.baojia.model.DealerPriceInfo;
import cn.branonex.baojia.model.DealerQuoteInfo;
import cn.branonex.baojia.model.MobileResponse;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.utils.TimeFormatter;
import cn.branonex.baojia.utils.ToastUtils;

import com.amap.api.location.DPoint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dratetia.libraries.clui.text.AutoFitTextView;
import com.dratetia.support.clutils.util.DeviceInfo;
import com.dratetia.support.http.ApiClient;
import com.dratetia.support.location.LocalCityHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import com.dratetia.support.http.callback.ApiCallback;
import retrofit2.Response;

/**
 * Row layout with a header and group sizes [3, 2]: 0 header, 1 title of group 0, 2 to 4 its
 * dealers, 5 title of group 1, 6 and 7 its dealers, 8 bottom image row, so getItemCount returns 9.
 */
public class AskFloorPriceDealerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Groups the rows are built from, refilled from originalGroups or distanceGroups by setGroup
     * and by the tab listener.
     */
    private List<Pair<String, List<DealerPriceInfo>>> displayGroups = new ArrayList<>();
    private List<Pair<String, List<DealerPriceInfo>>> originalGroups = new ArrayList<>();
    private List<Pair<String, List<DealerPriceInfo>>> distanceGroups = new ArrayList<>();
    /**
     * Dealers keyed by id string and looked up through each DealerPriceInfo's id; holds the
     * entries of defaultDealerMap or distanceDealerMap, depending on the selected tab.
     */
    private Map<String, DealerQuoteInfo> dealerMap = new HashMap<>();
    private Map<String, DealerQuoteInfo> defaultDealerMap = new HashMap<>();
    /**
     * Holds what clone() returns for each dealer; updateDealers pre-checks the nearest dealers
     * here.
     */
    private Map<String, DealerQuoteInfo> distanceDealerMap = new HashMap<>();
    private boolean hasHeader;
    private View headerView;
    /**
     * Creation time in milliseconds; formatLastMatchTime measures ages from this fixed moment, not
     * from the time a row is bound.
     */
    private long loadTime;
    /**
     * True once setGroup has built a distance-sorted copy; a title row shows its tabs only when
     * this is set.
     */
    private boolean distanceSorted = false;
    /**
     * -1 until a title row with tabs is first bound; afterwards holds the id of the selected tab
     * button.
     */
    private int checkedTabId = -1;
    private int tabIndex = 0;
    public String imageUrl;
    private double latitude;
    private double longitude;
    /**
     * Only ever set to false after construction, so the cancel-confirmation dialog opens at most
     * once per adapter; after that, tapping a checked row unchecks it at once.
     */
    private boolean selectionAllowed = true;
    private RequestManager imageLoader;
    /**
     * Holder of the most recently created bottom row, used by setBottomImage.
     */
    YicheViewHolder bottomViewHolder;

    public class YicheViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bottomLayout;
        ImageView bottomImage;

        public YicheViewHolder(View itemView) {
            super(itemView);
            this.bottomLayout = itemView.findViewById(R.id.ll_bottom);
            this.bottomImage = itemView.findViewById(R.id.iv_img);
        }
    }

    public AskFloorPriceDealerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        loadTime = new Date().getTime();
        // Last known location; a point with a zero coordinate turns off distance sorting in
        // setGroup.
        DPoint lastPoint = LocalCityHelper.getDPoint(context);
        latitude = lastPoint.getLatitude();
        longitude = lastPoint.getLongitude();
        imageLoader = Glide.with(context);
    }

    public Map<String, DealerQuoteInfo> getDealerMap(){
        return dealerMap;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DetailViewHolder) {
            final DetailViewHolder h = (DetailViewHolder) holder;

            // Null for title, header and bottom rows and for ids not yet supplied by
            // updateDealers; such rows return early and keep whatever the recycled view showed.
            final DealerQuoteInfo dealer = getDealerAt(position);
            if (dealer == null) {
                return;
            }

            h.checkBox.setChecked(dealer.isChecked());
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dealer.isChecked()) {
                        if (selectionAllowed) {
                            // 显示提示框
                            selectionAllowed = false;
                            showCancelDialog(dealer);
                            return;
                        } else {
                            dealer.setChecked(false);
                        }
                    } else {
                        dealer.setChecked(true);
                    }
                    // Any direct toggle also closes the dialog path; every row is redrawn because
                    // the check state lives in the dealer objects held by the maps.
                    selectionAllowed = false;
                    notifyDataSetChanged();
                }
            });

            h.dealerNameText.setText(dealer.getDealerName());
            if (dealer.getIsPromotion() == 1) {
                h.promotionText.setVisibility(View.VISIBLE);
                h.promotionText.setText("");
            }else if (dealer.getIsPromotion() == 2) {
                h.promotionText.setVisibility(View.VISIBLE);
                h.promotionText.setText("");
            } else {
                h.promotionText.setVisibility(View.GONE);
            }

            // Type 0 hides the last-asked time and price and collapses the spacer; other types
            // show the time and keep the spacer's space with INVISIBLE.
            if (getPriceItem(position).getType() == 0) {
                h.lastAskedTimeText.setVisibility(View.GONE);
                h.lastAskedPriceText.setVisibility(View.GONE);
                h.placeholderView.setVisibility(View.GONE);
            } else {
                h.placeholderView.setVisibility(View.INVISIBLE);
                h.lastAskedTimeText.setVisibility(View.VISIBLE);
                if (getPriceItem(position).getType() == 1) {
                    h.lastAskedTimeText.setText("" + formatLastMatchTime(getPriceItem(position).getLastMatchTime()));
                } else if (getPriceItem(position).getType() == 2) {
                    h.lastAskedTimeText.setText("" + formatLastMatchTime(getPriceItem(position).getLastMatchTime()));
                }

                if (!TextUtils.isEmpty(getPriceItem(position).getLastMatchPrice())) {
                    "".equals(getPriceItem(position).getLastMatchPrice());
                }
                h.lastAskedPriceText.setVisibility(View.VISIBLE);
                if (getPriceItem(position).getType() == 1) {
                    h.lastAskedPriceText.setText("" + getPriceItem(position).getLastMatchPrice());
                } else {
                    if (!TextUtils.isEmpty(getPriceItem(position).getLastMatchPrice())) {
                        h.lastAskedPriceText.setText("" + getPriceItem(position).getLastMatchPrice());
                    } else {
                        h.lastAskedPriceText.setText("");
                    }
                }
            }

            h.nowPriceText.setText(dealer.getCarVendorPrice() + "");
            h.beforePriceText.setText(dealer.getCarAdvicePrice() + "");

            // Add line-through effect to indicate the original price
            h.beforePriceText.getPaint().setFlags(h.beforePriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            h.saleRegionText.setText("" + dealer.getSaleRegion());
            h.phoneButtonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ask the server for the dealer's mobile, fall back to the dealer's phone number
                    ApiClient.createService(CarApi.class)
                            .getDealerMobile(dealer.getDealerID(), dealer.getCarID())
                            .enqueue(new ApiCallback<MobileResponse>() {
                        @Override
                        public void onResponse(Call<MobileResponse> call, Response<MobileResponse> response) {
                            MobileResponse body = response.body();
                            // A missing body, missing data or empty mobile all lead to dialing the
                            // dealer's own number, as a failed request does; each of the three
                            // paths logs its own event.
                            if (body != null && body.data != null && !TextUtils.isEmpty(body.data.mobile)) {
                                callPhone(body.data.mobile);
                                EventLogger.logEventWithValue(context, "", "");
                            } else {
                                callPhone(dealer.getDealerTel());
                                EventLogger.logEventWithValue(context, "", "");
                            }
                        }

                        @Override
                        public void onFailure(Call<MobileResponse> call, Throwable t) {
                            callPhone(dealer.getDealerTel());
                            EventLogger.logEventWithValue(context, "", "");
                        }
                    });
                }
            });
            // tabIndex, set through setTabIndex, decides whether the right-hand detail (0), the
            // phone button (1) or neither is shown.
            if (tabIndex == 0) {
                h.rightDetailView.setVisibility(View.VISIBLE);
                h.phoneButtonView.setVisibility(View.GONE);
            }
            else if (tabIndex == 1) {
                h.rightDetailView.setVisibility(View.GONE);
                h.phoneButtonView.setVisibility(View.VISIBLE);
            }
            else {
                h.rightDetailView.setVisibility(View.GONE);
                h.phoneButtonView.setVisibility(View.GONE);
            }
            if (dealer.getDealerBizModeName().contains("") || dealer.getDealerBizModeName().contains("")) {
                h.is4sText.setVisibility(View.VISIBLE);
                h.zongheText.setVisibility(View.GONE);
            } else if (dealer.getDealerBizModeName().contains("")) {
                h.is4sText.setVisibility(View.GONE);
                h.zongheText.setVisibility(View.VISIBLE);
            } else {
                h.is4sText.setVisibility(View.GONE);
                h.zongheText.setVisibility(View.GONE);
            }
            h.dealerAddressText.setText(dealer.getDealerSaleAddr());
            // A coordinate above zero on either axis counts as a known position; INVISIBLE keeps
            // the distance text's space when it is hidden.
            if (getPriceItem(position).getLat() > 0 || getPriceItem(position).getLng() > 0) {
                h.dealerDistanceText.setVisibility(View.VISIBLE);
                h.dealerDistanceText.setText(String.format("", getPriceItem(position).getDistanceString(context)));
            } else {
                h.dealerDistanceText.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof TitleViewHolder && displayGroups.size() != 0 && getGroupIndex(position - 1) != -1) {
            TitleViewHolder h = (TitleViewHolder) holder;
            // The title's group comes from position - 1, which getGroupIndex maps using item
            // counts only; with a header and sizes [3, 2], title position 5 gives 4, inside group
            // 1's range of 3 to 4.
            String headerName = displayGroups.get(getGroupIndex(position - 1)).first;
            h.headerText.setText(headerName);
            if (TextUtils.equals(headerName, "") || TextUtils.equals(headerName, "")) {
                h.nearbyTipTitleView.setVisibility(View.VISIBLE);
                h.mainNormalView.setVisibility(View.GONE);
                h.tabsGroup.setVisibility(View.GONE);
                if (TextUtils.equals(headerName, "")) {
                    h.nearbyTipTitleText.setText("");
                } else {
                    h.nearbyTipTitleText.setText("");
                }
                return;
            } else {
                h.nearbyTipTitleView.setVisibility(View.GONE);
                h.mainNormalView.setVisibility(View.VISIBLE);
            }
            // Tabs appear only when the group's first entry has type 0 and a distance order
            // exists.
            if (displayGroups.get(getGroupIndex(position - 1)).second.get(0).getType() == 0 &&
                    distanceSorted) {
                h.tabsGroup.setVisibility(View.VISIBLE);
                // Set before check() below, so a check that changes the selection reaches it; data
                // is swapped only on a move between the two tabs, and while checkedTabId is still
                // -1 nothing is swapped.
                h.tabsGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedTabId == R.id.tab_distance && checkedId == R.id.tab_default) {
                            displayGroups.clear();
                            displayGroups.addAll(originalGroups);
                            dealerMap.clear();
                            dealerMap.putAll(defaultDealerMap);
                            notifyDataSetChanged();
                        } else if (checkedTabId == R.id.tab_default && checkedId == R.id.tab_distance) {
                            displayGroups.clear();
                            displayGroups.addAll(distanceGroups);
                            dealerMap.clear();
                            dealerMap.putAll(distanceDealerMap);
                            notifyDataSetChanged();
                        }
                        checkedTabId = checkedId;
                    }
                });
                // A rebound or recycled title row gets back the tab chosen earlier instead of
                // resetting to default.
                if (checkedTabId != -1) {
                    h.tabsGroup.check(checkedTabId);
                } else {
                    h.tabsGroup.check(R.id.tab_default);
                    checkedTabId = R.id.tab_default;
                }
            } else {
                h.tabsGroup.setVisibility(View.GONE);
            }
        }
    }

    // 询底价
    public String formatLastMatchTime(Long lastMatchTime) {
        if (lastMatchTime == null) {
            return "";
        }
        // loadTime is in milliseconds and lastMatchTime is treated as seconds; a difference of
        // 7300 s falls in the hour band and gives 7300 / 60 / 60 = 2.
        long currentTime = loadTime / 1000;
        long diffTime = currentTime - lastMatchTime;
        // A match time later than adapter creation, or the same second, gets its own fixed text.
        if (diffTime < 0) {
            return "";
        }
        if (diffTime == 0) {
            return "";
        }
        if (diffTime < 60) {
            return diffTime + "";
        }
        if (diffTime < 60 * 60) {
            return diffTime / 60L+"";
        }
        if (diffTime < 60 * 60 * 24) {
            return diffTime / 60/60+ "";
        }
        // Differences under 30 days give whole days; anything older falls through to an absolute
        // formatted date.
        if (diffTime < 60 * 60 * 24 * 30) {
            return diffTime / 60/60/24+ "";
        }
        return TimeFormatter.format(lastMatchTime, "");
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever groups or the header shift it.
        return position;
    }

    public DealerQuoteInfo getDealerAt(int position) {
        if (getItemViewType(position) != LIST_ITEM) {
            return null;
        }
        // Position 0 is treated as the header; after that, group i's title sits at start + i,
        // where start counts the items of earlier groups, and its dealers follow at start + i + 1
        // through start + i + size.
        position--;
        int start = 0;
        for (int i = 0; i < displayGroups.size(); i++) {
            if (position >= start + i && position <= start + i + displayGroups.get(i).second.size()) {
                // With a header and sizes [3, 2], position 7 becomes 6, misses group 0's range 0
                // to 3, and in group 1 (start 3) gives index 6 - 3 - 1 - 1 = 1.
                int index = position - start - i - 1;
                String id = displayGroups.get(i).second.get(index).getDealerId();
                return dealerMap.get(id);
            } else {
                start += displayGroups.get(i).second.size();
            }
        }
        return null;
    }

    //获取价格信息
    public DealerPriceInfo getPriceItem(int position) {
        position--;
        int start = 0;
        for (int i = 0; i < displayGroups.size(); i++) {
            if (position >= start + i && position <= start + i + displayGroups.get(i).second.size()) {
                int index = position - start - i - 1;
                return displayGroups.get(i).second.get(index);
            } else {
                start += displayGroups.get(i).second.size();
            }
        }
        return null;
    }

    /**
     * Asks before unchecking a checked dealer: confirm unchecks it and redraws, cancel only closes
     * the dialog and leaves it checked.
     */
    private void showCancelDialog(final DealerQuoteInfo dealer) {
        final Dialog dialog = new Dialog(context, R.style.Baojia_dialogTipsTheme);
        View contentView = inflater.inflate(R.layout.bj_dialog_ask_price_cancel_tip, null);
        TextView cancel = (TextView) contentView.findViewById(R.id.tip_cancel);
        TextView sure = (TextView) contentView.findViewById(R.id.tip_sure);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dealer.setChecked(false);
                notifyDataSetChanged();
            }
        });
        // The content fills the dialog, whose window width is then set to four fifths of the
        // screen, for example 864 px on a screen 1080 px wide.
        dialog.addContentView(contentView, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = DeviceInfo.getScreenWidth(context) * 4 / 5; // 宽度
            dialogWindow.setAttributes(lp);
        }
        dialog.show();
    }

    /**
     * View types returned by getItemViewType and dispatched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int HEAD = 0;
    public static final int LIST_ITEM = 1;
    public static final int TITLE = 2;
    public static final int YICHE = 3;

    @Override
    public int getItemViewType(int position) {
        // HEAD is reported at 0 whenever hasHeader is set, while getItemCount counts the header
        // only when headerView is also non-null.
        if (hasHeader && position == 0) {
            return HEAD;
        }
        if (isHeaderPosition(position)) {
            return TITLE;
        }
        // The last position is the bottom image row; with no groups it is position 0, or 1 with a
        // header.
        if (position == getItemCount() - 1) {
            return YICHE;
        }
        return LIST_ITEM;
    }

    /**
     * Title positions, counted from the first row after the header, are 0, size0 + 1, size0 +
     * size1 + 2 and so on; with sizes [3, 2] they are 0 and 4, which are adapter positions 1 and
     * 5.
     */
    private boolean isHeaderPosition(int position) {
        if (hasHeader) {
            position--;
        }
        int checkingPosition = 0;
        for (int i = 0; i < displayGroups.size(); i++) {
            if (position == checkingPosition) {
                return true;
            }
            checkingPosition += displayGroups.get(i).second.size() + 1;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // One row for each group title plus one for the bottom image row, then one for every
        // dealer.
        int size = displayGroups.size() + 1;
        for (int i = 0; i < displayGroups.size(); i++) {
            size += displayGroups.get(i).second.size();
        }
        return hasHeader && headerView != null ? size + 1 : size;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == YICHE) {
            vh = new YicheViewHolder(inflater.inflate(R.layout.bj_row_ask_bottom_img, parent,
                    false));
            // Kept so setBottomImage can reach the bottom row's image later.
            bottomViewHolder = (YicheViewHolder) vh;
            return vh;
        }
        if (viewType != HEAD) {
            if (viewType != TITLE) {
                vh = new DetailViewHolder(inflater.inflate(R.layout.bj_row_dealer_list_item, parent, false));
            } else {
                vh = new TitleViewHolder(inflater.inflate(R.layout.bj_row_head_ask_floor_price, parent, false));
            }
        } else {
            // Wraps the headerView passed to addHeaderView instead of inflating one, so the same
            // view instance serves as the header.
            vh = new CarIntroductionAdapter.HeaderHolder(headerView);
        }
        return vh;
    }

    /**
     * Maps a position onto groups by item counts alone, ignoring title rows: with sizes [3, 2], 0
     * to 2 give 0, 3 and 4 give 1, and 5 or more gives -1.
     */
    public int getGroupIndex(int position) {
        int start = 0;
        for (int i = 0; i < displayGroups.size(); i++) {
            if (position >= start && position < start + displayGroups.get(i).second.size()) {
                return i;
            } else {
                start += displayGroups.get(i).second.size();
            }
        }
        return -1;
    }

    /**
     * Adds the header once and ignores later calls; every following row shifts by one, so all
     * positions are marked changed after the insert.
     */
    public void addHeaderView(View view) {
        if (hasHeader) {
            return;
        }
        hasHeader = true;
        headerView = view;
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Appends to originalGroups instead of replacing it, so repeated calls build up several
     * groups, while displayGroups is rebuilt from scratch on every call.
     */
    public void setGroup(Pair<String, List<DealerPriceInfo>> group) {
        if (group == null) {
            return;
        }
        displayGroups.clear();
        originalGroups.add(group);
        if (latitude != 0 && longitude != 0) {
            // The distance copy gets a new list, so sorting it leaves the arrival order in
            // originalGroups unchanged.
            List<DealerPriceInfo> infoList = new ArrayList<>();
            infoList.addAll(group.second);
            Pair<String, List<DealerPriceInfo>> distanceGroup = Pair.create(group.first, infoList);
            distanceGroups.add(distanceGroup);
            distanceSorted = true;
            // Nearest first; Collections.sort is stable, so dealers at equal distances keep their
            // arrival order.
            Collections.sort(distanceGroup.second, new Comparator<DealerPriceInfo>() {
                @Override
                public int compare(DealerPriceInfo o1, DealerPriceInfo o2) {
                    if (o1.getDistance(context) < o2.getDistance(context)) {
                        return -1;
                    } else if (o1.getDistance(context) > o2.getDistance(context)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });
            // Follows the tab already chosen, so a group added after switching to distance shows
            // in distance order at once.
            if (checkedTabId == R.id.tab_distance) {
                displayGroups.addAll(distanceGroups);
            } else {
                displayGroups.addAll(originalGroups);
            }
        } else {
            distanceSorted = false;
            displayGroups.addAll(originalGroups);
        }
    }

    /**
     * Registers each dealer under its id string in both maps. It then pre-checks the first
     * numHasCheck dealers of the last distance group, in distanceDealerMap only; for example,
     * numHasCheck 5 with 3 dealers in that group checks all 3.
     */
    public void updateDealers(List<DealerQuoteInfo> dealers, int numHasCheck) {
        if (dealers == null) {
            return;
        }
        for (int i = 0; i < dealers.size(); i++) {
            defaultDealerMap.put(String.valueOf(dealers.get(i).getDealerID()), dealers.get(i));
            distanceDealerMap.put(String.valueOf(dealers.get(i).getDealerID()), dealers.get(i).clone());
        }
        if (distanceGroups.size() > 0) {
            if (numHasCheck > distanceGroups.get(distanceGroups.size() - 1).second.size()) {
                numHasCheck = distanceGroups.get(distanceGroups.size() - 1).second.size();
            }
            for (int i = 0; i < numHasCheck; i++) {
                String id = distanceGroups.get(distanceGroups.size() - 1).second.get(i).getDealerId();
                // Ids in the distance group with no dealer supplied are skipped.
                if (distanceDealerMap.get(id) != null) {
                    distanceDealerMap.get(id).setChecked(true);
                }
            }
        }
        // putAll merges into dealerMap without clearing it, so entries from earlier calls stay
        // unless the same id replaces them.
        if (checkedTabId == R.id.tab_distance) {
            dealerMap.putAll(distanceDealerMap);
        } else {
            dealerMap.putAll(defaultDealerMap);
        }
    }

    /**
     * Holds the title row's views: the normal title with its sort tabs, and a separate tip view
     * used for certain group names.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView headerText;
        public RadioGroup tabsGroup;
        private View mainNormalView;
        private View nearbyTipTitleView;
        private AutoFitTextView nearbyTipTitleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            nearbyTipTitleView = itemView.findViewById(R.id.nearby_tip_title_view);
            mainNormalView = itemView.findViewById(R.id.main_nomal_view);
            headerText = (TextView) itemView.findViewById(R.id.header);
            tabsGroup = (RadioGroup) itemView.findViewById(R.id.tabs_group);
            nearbyTipTitleText = (AutoFitTextView) itemView.findViewById(R.id.nearby_tip_title_text);
        }

    }

    /**
     * Holds one dealer row's views; which of them are visible is decided in onBindViewHolder from
     * the price type, tabIndex and the dealer's fields.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView promotionText;
        private TextView nowPriceText;
        private TextView beforePriceText;
        private TextView saleRegionText;
        private TextView dealerNameText;
        private TextView is4sText;
        private TextView zongheText;
        private TextView dealerAddressText;
        private TextView dealerDistanceText;
        private TextView lastAskedTimeText;

        private TextView lastAskedPriceText;
        private View placeholderView;
        private View rightDetailView;
        private View phoneButtonView;

        public DetailViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            promotionText = (TextView) itemView.findViewById(R.id.isPromotion);
            nowPriceText = (TextView) itemView.findViewById(R.id.nowPrice);
            beforePriceText = (TextView) itemView.findViewById(R.id.beforePrice);
            saleRegionText = (TextView) itemView.findViewById(R.id.saleRegion);
            dealerNameText = (TextView) itemView.findViewById(R.id.dealerName);
            is4sText = (TextView) itemView.findViewById(R.id.is4s);
            zongheText = (TextView) itemView.findViewById(R.id.isZonghe);
            dealerAddressText = (TextView) itemView.findViewById(R.id.dealer_address);
            dealerDistanceText = (TextView) itemView.findViewById(R.id.dealer_distance);
            lastAskedTimeText = (TextView) itemView.findViewById(R.id.lastAskedTime);
            lastAskedPriceText = (TextView) itemView.findViewById(R.id.lastAskedPrice);
            placeholderView = itemView.findViewById(R.id.placeholder);
            rightDetailView = itemView.findViewById(R.id.bj_ask_price_right_detail);
            phoneButtonView = itemView.findViewById(R.id.bj_ask_price_phone_button);
        }
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * After this only the bottom row, plus the header if one was added, remains; checkedTabId,
     * tabIndex and the header keep their values.
     */
    public void clearAll() {
        displayGroups.clear();
        originalGroups.clear();
        distanceGroups.clear();
        dealerMap.clear();
        defaultDealerMap.clear();
        distanceDealerMap.clear();
        notifyDataSetChanged();
    }

    /**
     * 跳转指定电话拨号页面
     *
     * @param telNum 电话号码
     */
    private void callPhone(String telNum) {
        if (telNum.contains("")) {
            telNum = telNum.replaceAll("", "");
        }
        Intent intent = new Intent("", Uri.parse("" + telNum));
        // Lets the dialer start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Shows a toast instead of starting when no installed app handles the intent, so
        // startActivity cannot throw ActivityNotFoundException.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, "");
        }
    }

    /**
     * Does nothing, and keeps the old imageUrl, until onCreateViewHolder has created the bottom
     * row; a null or empty url hides the image, anything else is loaded with Glide.
     */
    public void setBottomImage(String url) {
        if (bottomViewHolder == null || bottomViewHolder.bottomImage == null) {
            return;
        }
        imageUrl = url;
        if (TextUtils.isEmpty(url)) {
            bottomViewHolder.bottomImage.setVisibility(View.GONE);
        } else {
            bottomViewHolder.bottomImage.setVisibility(View.VISIBLE);
            imageLoader.load(imageUrl).into(bottomViewHolder.bottomImage);
        }
    }
}
