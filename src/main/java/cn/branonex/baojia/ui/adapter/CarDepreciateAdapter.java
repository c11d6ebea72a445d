/*
 * Lists discounted car offers, one row per CarDepreciateModel, with actual, reference and discount
 * prices and the dealer and sale region. update copies the models and stores the city and brand
 * names, then redraws the list. Binding wires three click targets per row. Ask-price opens the
 * floor-price screen with the row's dealer, buy-car opens the expense calculator, and a tap on the
 * row opens the details screen. Each click also logs an event.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarDepreciateModel;
import cn.branonex.baojia.model.DealerSummary;
import cn.branonex.baojia.stats.EventLogger;
import cn.branonex.baojia.ui.fragment.askprice.AskFloorPriceNewActivity;
import cn.branonex.baojia.ui.CarExpenseCalculatorActivity;
import cn.branonex.baojia.ui.DepreciateDetailsActivity;
import cn.branonex.baojia.utils.GsonHolder;

import java.util.ArrayList;
import java.util.List;

public class CarDepreciateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; update replaces them all at once.
     */
    private List<CarDepreciateModel> depreciateModels = new ArrayList<>();

    private Context context;

    /**
     * City name from the last update, passed to the details screen when a row is tapped.
     */
    private String cityName;

    private String brandName;

    public CarDepreciateAdapter(Context context){
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.bj_row_car_depreciate_list, viewGroup, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder){
            final ItemHolder itemHolder = (ItemHolder) holder;
            // The click listeners below capture this model, so each listener acts on the data this
            // row was bound with.
            final CarDepreciateModel model = depreciateModels.get(position);
            itemHolder.carNameView.setText(model.getCarName());
            // Concatenation turns each price into a String, so the CharSequence form of setText is
            // the one called.
            itemHolder.actPriceView.setText(model.getActPrice() + "");
            itemHolder.referPriceView.setText(model.getReferPrice() + "");
            // setFlags replaces every paint flag, so anti-aliasing is set again next to the
            // strike-through.
            itemHolder.referPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
            itemHolder.favPriceView.setText(model.getFavPrice() + "");
            // Only an is4s value of exactly 1 formats the dealer name; any other value shows the
            // name unchanged.
            if (model.getIs4s() == 1) {
                itemHolder.dealerView.setText(String.format("", model.getDealerName()));
            } else {
                itemHolder.dealerView.setText(model.getDealerName());
            }
            itemHolder.saleRegionView.setText(String.format("", model.getSaleRegion()));
            itemHolder.askPriceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ask-price screen takes its dealers as a JSON list, so this row's one
                    // dealer is wrapped in a one-element list with its ids turned into strings.
                    List<DealerSummary> list = new ArrayList<>();
                    list.add(new DealerSummary(String.valueOf(model.getDealerID()), model.getDealerName(), String.valueOf(model.getCiytID())));
                    String json = GsonHolder.getGsonWithExclusion().toJson(list);
                    AskFloorPriceNewActivity.startActivityForDealer(context, model.getCarID(), model.getCiytID(), "", json, "", position);
                    EventLogger.logEventWithValue(context, "", "");
                }
            });
            itemHolder.buyCarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarExpenseCalculatorActivity.launch(context, model.getCarID(), null, true);
                    EventLogger.logEventWithValue(context, "", "");
                }
            });
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city name comes from the adapter's last update, while the city id comes
                    // from the model.
                    DepreciateDetailsActivity.start(context, model.getSerialID(), model.getCarID(), model.getNewsID(), model.getCiytID(), cityName, position);
                    EventLogger.logEventWithValue(context, "", "");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return depreciateModels.size();
    }

    /**
     * Copies the models into the adapter's own list, so later changes to the caller's list don't
     * show until update is called again.
     */
    public void update(List<CarDepreciateModel> models, String cityName, String brandName){
        depreciateModels.clear();
        depreciateModels.addAll(models);
        this.cityName = cityName;
        this.brandName = brandName;
        notifyDataSetChanged();
    }

    /**
     * Looks up the row layout's eight text views once per holder, so binding doesn't search the
     * view tree each time.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder{

        private TextView carNameView;

        private TextView actPriceView;

        private TextView referPriceView;

        private TextView favPriceView;

        private TextView dealerView;

        private TextView saleRegionView;

        private TextView askPriceButton;

        private TextView buyCarButton;

        public ItemHolder(View v) {
            super(v);
            carNameView = (TextView) v.findViewById(R.id.bj_carinfo_depreciate_list_item_carname);
            actPriceView = (TextView) v.findViewById(R.id.bj_carinfo_depreciate_list_item_rprice);
            referPriceView = (TextView) v.findViewById(R.id.bj_carinfo_depreciate_list_item_gprice);
            favPriceView = (TextView) v.findViewById(R.id.bj_carinfo_depreciate_list_item_dprice);
            dealerView = (TextView) v.findViewById(R.id.bj_carinfo_depreciate_list_item_store);
            saleRegionView = (TextView) v.findViewById(R.id.bj_carinfo_depreciate_list_item_saleRegion);
            askPriceButton = (TextView) v.findViewById(R.id.bj_carinfo_depreciate_list_item_askprice);
            buyCarButton = (TextView) v.findViewById(R.id.bj_carinfo_depreciate_list_item_buycar);
        }
    }
}
