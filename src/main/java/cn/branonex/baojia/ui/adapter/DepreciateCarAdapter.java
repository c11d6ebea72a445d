/*
 * Lists the cars of one depreciation offer, each row showing the car name and either the gift text
 * or the current, reference and discount prices in 万. update replaces the rows together with the
 * display type and gift text, and those two values apply to every row alike. The ask-low-price
 * button opens the floor-price request for the row's dealer.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.DealerSummary;
import cn.branonex.baojia.model.YiCheCarModel;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import cn.branonex.baojia.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

public class DepreciateCarAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<YiCheCarModel> items = new ArrayList<>();


    /**
     * Copies the given list into the owned backing list and stores the display type and gift text
     * before refreshing, so the next bind uses all three together.
     */
    public void update(List<YiCheCarModel> items, String displayType, String present1) {
        this.items.clear();
        this.items.addAll(items);
        this.showType = displayType;
        this.presentText = present1;
        notifyDataSetChanged();
    }

    /**
     * Display mode parsed as an integer in getView: "1" means gift mode, and any other number
     * means price mode.
     */
    private String showType = "0";

    /**
     * Gift text shown in every row while in gift mode.
     */
    private String presentText = "";

    public DepreciateCarAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public YiCheCarModel getItemAt(int i) {
        return items.get(i);
    }

    /**
     * The position doubles as the id, so ids shift whenever update replaces the list.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bj_row_depreciate_detail_car_list_item, null);
            holder = new ViewHolder();
            holder.carName = (TextView) convertView.findViewById(R.id.car_name);
            holder.giftsLayout = (LinearLayout) convertView.findViewById(R.id.gifts_layout);
            holder.presentView = (TextView) convertView.findViewById(R.id.present);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.price_layout);
            holder.nowPrice1 = (TextView) convertView.findViewById(R.id.nowPrice1);
            holder.nowPrice2 = (TextView) convertView.findViewById(R.id.nowPrice2);
            holder.beforePrice = (TextView) convertView.findViewById(R.id.beforePrice);
            holder.depPrice = (TextView) convertView.findViewById(R.id.depPrice);
            holder.askLowPriceButton = (TextView) convertView.findViewById(R.id.askLowPriceBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final YiCheCarModel car = items.get(position);
        // Joins the show name, a space, the car name, the year type and "款", with no other
        // separators.
        holder.carName.setText(car.getCsShowName() + " " + car.getCarName() + car.getCarYearType() + "款");
        //如果为赠送就显示赠送内容不显示价格
        if (Integer.valueOf(showType) == 1) {
            holder.giftsLayout.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);
            holder.presentView.setText(presentText);
        } else {
            holder.giftsLayout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.VISIBLE);
        }
        // The prices are set in both modes; in gift mode they sit in the hidden layout. nowPrice1
        // and nowPrice2 both show the sale price.
        holder.nowPrice1.setText(car.getSalePrice() + "万");
        holder.nowPrice2.setText(car.getSalePrice() + "万");
        holder.beforePrice.setText(car.getCarReferPrice() + "万");
        // Strike-through is added to the paint's existing flags, so any flag set on the paint
        // earlier is kept.
        holder.beforePrice.getPaint().setFlags(holder.beforePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.depPrice.setText(car.getFavorablePrice() + "万");

        holder.askLowPriceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<DealerSummary> d = new ArrayList<DealerSummary>();
                // The request carries one dealer built from the vendor id, dealer name and city
                // id, serialised to JSON; the car id and city id become strings by concatenation
                // with "".
                d.add(new DealerSummary(String.valueOf(car.getVendorId()), car.getDealerName(), String.valueOf(car.getCiytID())));
                String json = GsonHolder.getGsonWithExclusion().toJson(d);
                AskFloorPriceNewActivity.startActivityForDealer(context, "" + car.getCarId(), "" + car.getCiytID(), car.getCItyName(), json, "SelSec", position);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        public TextView carName;
        public LinearLayout giftsLayout;
        public TextView presentView;
        public LinearLayout priceLayout;
        public TextView nowPrice1;
        public TextView nowPrice2;
        public TextView beforePrice;
        public TextView depPrice;
        public TextView askLowPriceButton;
    }
}
