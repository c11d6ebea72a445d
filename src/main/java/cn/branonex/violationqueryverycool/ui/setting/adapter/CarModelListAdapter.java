/*
 * Supplies the rows of a car-style picker: each CarStyle held by the base adapter becomes one
 * inflated row whose text joins the style's year and name, and a tap on a row hands that CarStyle
 * to the listener given at construction.
 */
package cn.branonex.violationqueryverycool.ui.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.BaseRecyclerAdapter;
import cn.branonex.violationqueryverycool.model.car.CarStyle;

public class CarModelListAdapter extends BaseRecyclerAdapter<CarStyle, RecyclerView.ViewHolder> {

    /**
     * Set once by the constructor and never changed; it may be null, in which case rows still bind
     * but taps do nothing.
     */
    private OnCarModelSelectedListener listener;

    public CarModelListAdapter(OnCarModelSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_mycar_row_select_cartype, parent, false);

        return new CarModelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever builds CarModelViewHolder; the view
        // type argument is ignored there, so there is a single row kind.
        CarModelViewHolder viewHolder = (CarModelViewHolder) holder;

        final CarStyle carStyle = getItem(i);

        viewHolder.nameView.setText(carStyle.year + "款" + carStyle.name);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked when the tap happens, not at bind time, so a null listener only
                // suppresses the callback.
                if (listener != null) {
                    listener.onCarModelSelected(carStyle);
                }
            }
        });
    }

    private static class CarModelViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public CarModelViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.m_mycar_selectcar_name);
        }
    }

    public interface OnCarModelSelectedListener {
        void onCarModelSelected(CarStyle carStyle);
    }
}
