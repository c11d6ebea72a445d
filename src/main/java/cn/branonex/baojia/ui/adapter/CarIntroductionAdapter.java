/*
 * Flattens a list of titled groups of car models into one scrolling list, with an optional header
 * view at the top and an optional footer view at the end. getItemCount and getItem walk the groups
 * to map each adapter position to a group title (a String) or a CarModelItem. getItemViewType
 * picks the row kind from that object, so all three must agree on the same layout of rows. Car
 * rows show name, power and prices, and their buttons add the model to the compare store, ask for
 * a floor price, open the cost calculator or open the model's detail. setData, showHeader and
 * showFooter change the rows and notify the RecyclerView.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.db.CompareCarDao;
import cn.branonex.baojia.model.CarModelItem;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import cn.branonex.baojia.ui.BaojiaContainerActivity;
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity;
import cn.branonex.baojia.utils.UrlRouter;

import java.util.ArrayList;
import java.util.List;

public class CarIntroductionAdapter extends RecyclerView.Adapter {
    /**
     * Row kinds returned by getItemViewType; the header type also serves as the fallback when a
     * position maps to no object.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_FOOTER = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_CATA = 3;


    private Context context;
    private CompareCarDao compareManager;
    /**
     * Each pair holds a title and that group's car models; setData clears and refills this same
     * list, so the list a caller passes in is not kept.
     */
    private List<Pair<String, List<CarModelItem>>> groups = new ArrayList<>();
    private String fromPage;
    private String referSource;
    private boolean hasHeader;
    private View headerView;
    private boolean hasFooter;
    private View footerView;
    /**
     * Created on the first footer request and returned for every later one, so the single footer
     * view is wrapped by only one holder.
     */
    private FooterHolder footerHolder;
    /**
     * Only the value "1" sends row taps to the floor price flow; any other value, including null,
     * opens the model's configuration detail instead.
     */
    private String floorPriceMode;
    private String askPriceText;
    private OnCompareClickListener compareListener;

    public CarIntroductionAdapter(Context context, String fromPage) {
        this.context = context;
        this.fromPage = fromPage;
        compareManager = new CompareCarDao(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                holder = new HeaderHolder(headerView);
                break;
            case VIEW_TYPE_FOOTER:
                if (footerHolder == null) {
                    footerHolder = new FooterHolder(footerView);
                }
                holder = footerHolder;
                break;
            case VIEW_TYPE_ITEM:
            // Any unknown view type falls through to an ordinary car row.
            default: {
                View view = LayoutInflater.from(context).inflate(R.layout.bj_carinfo_introduce_list_item, parent, false);
                holder = new ItemHolder(view);
                break;
            }
            case VIEW_TYPE_CATA: {
                View view = LayoutInflater.from(context).inflate(R.layout.bj_carinfo_introduce_list_group_title, parent, false);
                holder = new CataHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position rather than read from the holder, and the car
        // branch still checks the holder's class before casting.
        int type = getItemViewType(position);
        switch (type) {
            case VIEW_TYPE_CATA:
                ((CataHolder) holder).titleView.setText((String) getItem(position));
                break;
            case VIEW_TYPE_ITEM:
                if (holder instanceof ItemHolder) {
                    final ItemHolder itemHolder = (ItemHolder) holder;

                    final CarModelItem item = (CarModelItem) getItem(position);
                    if (item == null) {
                        return;
                    }
                    String car_year;
                    // A model without market attributes shows "新" as its year. The lines after
                    // this show "暂无" for its prices and hide its new tag.
                    if (item.getMarket_attribute() == null) {
                        car_year = "新";
                    } else {
                        car_year = item.getMarket_attribute().getYear();
                    }
                    itemHolder.nameView.setText(String.format("%s款 %s", car_year, item.getCar_name()));
                    itemHolder.detailView.setText(String.format("%s马力 %s档%s", item.getHorse_power(), item.getGear_num(), item.getTrans_type()));
                    itemHolder.guidePriceView.setText(String.format("指导价 %s", item.getMarket_attribute() == null ? "暂无" : item.getMarket_attribute().getOfficial_refer_price()));
                    itemHolder.referencePriceView.setText(item.getMarket_attribute() == null || TextUtils.isEmpty(item.getMarket_attribute().getDealer_price_min()) ? "暂无" : String.format("%s起", item.getMarket_attribute().getDealer_price_min()));
                    // Looks one row ahead: the spacer is hidden when the next row is a group title
                    // and shown otherwise. With groups A (2 cars) and B (1 car) and no header, the
                    // car at 2 sees title "B" at 3 and hides it, while the car at 4 asks for 5,
                    // which equals the count, gets null and stays visible.
                    if (getItem(position + 1) instanceof String) {
                        itemHolder.topMarginView.setVisibility(View.GONE);
                    } else {
                        itemHolder.topMarginView.setVisibility(View.VISIBLE);
                    }
                    if (item.getMarket_attribute() != null && TextUtils.equals(item.getMarket_attribute().getSale_status(), "新上市")) {
                        itemHolder.newTagView.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.newTagView.setVisibility(View.GONE);
                    }
                    //如果已经添加，标识
                    if (compareManager.isInCompare(item.getCar_id())) {
                        itemHolder.addCompareView.setEnabled(false);
                    } else {
                        itemHolder.addCompareView.setEnabled(true);
                        itemHolder.addCompareView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                compareManager.addCompareCar(item);
                                // Uses the position captured when this row was bound.
                                notifyItemChanged(position);
                                if (compareListener != null) {
                                    compareListener.onCompareClick(view);
                                }
                                EventLogger.logEventWithValue(context, "604_chexi", "加入对比");
                            }
                        });
                    }
                    // Read at bind time, so setAskPriceText only affects rows bound after it is
                    // called; a null text leaves the label empty.
                    itemHolder.askPriceView.setText(askPriceText);
                    itemHolder.askPriceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a link the native floor price screen opens; with one, the
                            // URL goes through the router and the model's script text is passed
                            // under "extra_inject_js".
                            if(TextUtils.isEmpty(item.getLink())){
                                AskFloorPriceNewActivity.start(context, item.getCar_id(), 1000, 1, referSource, position, fromPage);
                            }else{
                                Bundle mBundle = new Bundle();
                                mBundle.putString("extra_inject_js", item.getJtexts());
                                UrlRouter.openUrlWithExtras(v.getContext(), item.getLink(), "", mBundle);
                            }

                            // The model's link source, when set, replaces the default event label,
                            // so link-driven taps are counted apart from native ones.
                            if (TextUtils.isEmpty(item.getLink_from())) {
                                EventLogger.logEventWithValue(context, "604_chexi", "询问底价");
                            } else {
                                EventLogger.logEventWithValue(context, "604_chexi", item.getLink_from());
                            }
                        }
                    });
                    itemHolder.priceDetailView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CarExpenseCalculatorActivity.launch(context, item.getCar_id(), null, true);
                            EventLogger.logEventWithValue(context, "604_chexi", "购车计算");
                        }
                    });

                    itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same branching as the ask price button, but with its own default
                            // event label so row taps and button taps can be told apart.
                            if (TextUtils.equals("1", floorPriceMode)) {//跳转到询底页面
                                if(TextUtils.isEmpty(item.getLink())){
                                    AskFloorPriceNewActivity.start(context, item.getCar_id(), 1000, 1, referSource, position, fromPage);
                                }else{
                                    Bundle mBundle = new Bundle();
                                    mBundle.putString("extra_inject_js", item.getJtexts());
                                    UrlRouter.openUrlWithExtras(v.getContext(), item.getLink(), "", mBundle);
                                }

                                if (TextUtils.isEmpty(item.getLink_from())) {
                                    EventLogger.logEventWithValue(context, "604_chexi", "询问底价(车款详情)");
                                } else {
                                    EventLogger.logEventWithValue(context, "604_chexi", item.getLink_from());
                                }
                            } else {
                                // Sends one less than the adapter position as a string; a row at
                                // position 3 sends "2".
                                BaojiaContainerActivity.startCarConfig(context, item.getCar_id(), String.valueOf(position - 1), referSource);
                                EventLogger.logEventWithValue(context, "604_chexi", "车款详情");
                            }

                        }
                    });

                }
        }
    }

    @Override
    public int getItemCount() {
        // Starts with one title row per group, then adds the header, the footer and every car.
        // Groups of 2 and 1 cars with both header and footer views give 2 + 1 + 1 + 3 = 7.
        int count = groups.size();
        if (hasHeader && headerView != null) {
            count++;
        }
        if (hasFooter && footerView != null) {
            count++;
        }
        for (Pair<String, List<CarModelItem>> group : groups) {
            count += group.second.size();
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Header and footer are checked first, so getItem is only asked about body positions.
        if (hasHeader && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (hasFooter && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }

        if (getItem(position) instanceof String) {
            //cata
            return VIEW_TYPE_CATA;
        } else if (getItem(position) instanceof CarModelItem) {
            return VIEW_TYPE_ITEM;
        }
        return VIEW_TYPE_HEADER;
    }

    // Each group takes one title row followed by its car rows.
    private Object getItem(int pos) {
        Object object = null;
        // Asking for the position just past the end returns null, which lets the car binder look
        // ahead from the last row.
        int count = getItemCount();
        if (pos == count) {
            return object;
        }
        // Turns the adapter position into a body index when a header holds position 0.
        if (hasHeader) {
            pos--;
        }
        int position = 0;
        // position holds the body index of the current group's title. With groups A (2 cars) and B
        // (1 car), pos 4 misses A's title at 0, position becomes 3 and 4 < 3 fails; it misses B's
        // title at 3, position becomes 5 and 4 < 5 holds.
        for (Pair<String, List<CarModelItem>> group : groups) {
            if (pos == position) {//cata
                object = group.first;
                break;
            } else {
                position += group.second.size() + 1;
                if (pos < position) {
                    // Steps back to this group's title index, so the car index is pos minus title
                    // minus one; in the example position returns to 3 and 4 - 3 - 1 = 0, B's first
                    // car.
                    position--;
                    position = position - group.second.size();
                    object = group.second.get(pos - position - 1);
                    break;
                }
            }
        }
        return object;
    }

    /**
     * Ignored once a header is shown, so the first header view stays. Every body row moves down by
     * one, so the range change after the insert makes all rows rebind with their new positions.
     */
    public void showHeader(View header) {
        if (hasHeader) {
            return;
        }
        hasHeader = true;
        headerView = header;
        notifyItemInserted(0);
        notifyItemRangeChanged(0, getItemCount());
    }

    /**
     * Ignored once a footer is shown. getItemCount already counts the footer when the insert is
     * reported, so the insert lands at the new last position.
     */
    public void showFooter(View footer) {
        if (hasFooter) {
            return;
        }
        hasFooter = true;
        footerView = footer;
        notifyItemInserted(getItemCount() - 1);
    }

    public void setCompareListener(OnCompareClickListener listener) {
        compareListener = listener;
    }

    /**
     * Replaces every group and the refer source that the floor price and detail screens receive,
     * then rebinds all rows.
     */
    public void setData(List<Pair<String, List<CarModelItem>>> groups, String referSource) {
        this.groups.clear();
        this.groups.addAll(groups);
        this.referSource = referSource;
        notifyDataSetChanged();
    }

    /**
     * Read inside the row click handler, so a new mode also applies to rows that are already
     * bound.
     */
    public void setFloorPriceMode(String floorPriceMode) {
        this.floorPriceMode = floorPriceMode;
    }

    public void setAskPriceText(String str){
        this.askPriceText = str;
    }

    /**
     * Called after a row's compare button has stored its car, with the clicked button as the
     * argument.
     */
    public interface OnCompareClickListener {
        void onCompareClick(View view);
    }

    public class CataHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CataHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.bj_car_group_title);
        }
    }


    /**
     * Finds every view of one car row once, so binding only sets text, visibility and listeners.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView detailView;
        public TextView referencePriceView;
        public TextView guidePriceView;
        public TextView askPriceView;
        public ImageView priceDetailView;
        public ImageView addCompareView;
        public TextView newTagView;
        public View itemLayout;
        public View topMarginView;


        public LinearLayout tagLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.bj_cartype_name);
            detailView = itemView.findViewById(R.id.bj_cartype_detail);
            referencePriceView = itemView.findViewById(R.id.bj_cartype_reference_price);
            guidePriceView = itemView.findViewById(R.id.bj_cartype_guide_price);
            askPriceView = itemView.findViewById(R.id.bj_cartype_ask_price);
            priceDetailView = itemView.findViewById(R.id.bj_cartype_price_detail);
            addCompareView = itemView.findViewById(R.id.bj_cartype_add_compare);
            newTagView = itemView.findViewById(R.id.bj_cartype_tag_new);
            itemLayout = itemView.findViewById(R.id.bj_cartype_item_layout);
            tagLayout = (LinearLayout) itemView.findViewWithTag(R.id.bj_cartype_tag_layout);
            topMarginView = itemView.findViewById(R.id.top_margin_view);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }

}
