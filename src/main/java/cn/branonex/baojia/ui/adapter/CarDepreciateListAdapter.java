/*
 * Binds depreciation offers to list rows, showing the car name, three prices in 万, the dealer and
 * its sale region. setItems copies the given list into the adapter's own list and refreshes the
 * view, and getView reads rows from that copy by position. Each row sets up three click targets.
 * The ask-price button opens the floor-price request for the row's single dealer, the buy-car
 * button opens the expense calculator for the car, and a tap on the row itself opens the detail
 * screen.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarDepreciateModel;
import cn.branonex.baojia.model.DealerSummary;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity;
import cn.branonex.baojia.ui.DepreciateDetailsActivity;
import cn.branonex.baojia.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Depreciation list rows; a row click opens the detail screen with the row's ids and city id.
 */
public class CarDepreciateListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned backing list; setItems copies entries into it, so later changes to the caller's list
     * do not reach the rows.
     */
    private List<CarDepreciateModel> items = new ArrayList<>();

    private String fromPage;
    private String fromTag;

    public CarDepreciateListAdapter(Context context, String fromPage, String fromTag) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.fromPage = fromPage;
        this.fromTag = fromTag;
    }

    /**
     * Empties the list without notifying observers, so rows already on screen stay until a later
     * notifyDataSetChanged, for example from setItems.
     */
    public void clear() {
        this.items.clear();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it show only after the
     * adapter is notified.
     */
    public List<CarDepreciateModel> getItems() {
        return items;
    }

    public void setItems(List<CarDepreciateModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public CarDepreciateModel getItemAt(int i) {
        return items.get(i);
    }

    /**
     * The id is just the position, so it does not stay with an entry once setItems reorders or
     * replaces the list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches a row's views in the inflated view's tag so recycled rows skip the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public TextView carName;
        public TextView referPrice;
        public TextView discountPrice;
        public TextView giftPrice;
        public TextView dealerName;
        public TextView saleRegion;
        public TextView askPriceButton;
        public TextView buyCarButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A null convertView means a new row, so a layout is inflated and a holder filled;
        // otherwise the holder stored in the tag by the first branch is reused.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bj_row_car_depreciate_list, null);
            holder = new ViewHolder();
            holder.carName = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_carname);
            holder.referPrice = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_rprice);
            holder.giftPrice = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_gprice);
            holder.discountPrice = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_dprice);
            holder.dealerName = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_store);
            holder.saleRegion = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_saleRegion);
            holder.askPriceButton = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_askprice);
            holder.buyCarButton = (TextView) convertView.findViewById(R.id.bj_carinfo_depreciate_list_item_buycar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final CarDepreciateModel cdm = items.get(position);
        holder.carName.setText(cdm.getCarName());
        holder.referPrice.setText(cdm.getActPrice() + "万");
        holder.giftPrice.setText(cdm.getReferPrice() + "万");
        // setFlags replaces the paint's flags with anti-alias plus strike-through, so this price
        // is always drawn struck out.
        holder.giftPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.discountPrice.setText(cdm.getFavPrice() + "万");
        // An is4s value of exactly 1 prefixes the dealer name with "4S-"; any other value shows
        // the plain name.
        if (cdm.getIs4s() == 1) {
            holder.dealerName.setText(String.format("4S-%s", cdm.getDealerName()));
        } else {
            holder.dealerName.setText(cdm.getDealerName());
        }
        holder.saleRegion.setText(String.format("售%s", cdm.getSaleRegion()));

        // Listeners are set again on every bind so a recycled row never acts on the item it showed
        // before.
        holder.askPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request carries exactly one dealer, made from the row's dealer id, name and
                // city id as strings, serialised to JSON and passed with the car id, city id, a
                // fixed tag and the row position.
                List<DealerSummary> d = new ArrayList<DealerSummary>();
                d.add(new DealerSummary(String.valueOf(cdm.getDealerID()), cdm.getDealerName(), String.valueOf(cdm.getCiytID())));
                String json = GsonHolder.getGsonWithExclusion().toJson(d);
                AskFloorPriceNewActivity.startActivityForDealer(context, cdm.getCarID(), cdm.getCiytID(), "", json, "SelSec", position);
            }
        });

        holder.buyCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the car id comes from the row; the other two arguments are fixed.
                CarExpenseCalculatorActivity.launch(context, cdm.getCarID(),null, true);
            }
        });

        // A row click opens the depreciation detail with this row's serial, car, news and city ids.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepreciateDetailsActivity.start(context, cdm.getSerialID(), cdm.getCarID(), cdm.getNewsID(), cdm.getCiytID(), "", position);
            }
        });

        return convertView;
    }
}
