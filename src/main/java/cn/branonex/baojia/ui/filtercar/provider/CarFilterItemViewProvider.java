package cn.branonex.baojia.ui.filtercar.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.FilterCarInfo;
import cn.branonex.baojia.ui.CarInfoMainActivity;
import cn.branonex.baojia.utils.UrlRouter;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * One series of the filter result: its picture, name, guide price and price drop; a tap opens its
 * link (else the series page), the ask button its inquiry link.
 */
public class CarFilterItemViewProvider extends ItemProvider<FilterCarInfo, CarFilterItemViewProvider.ViewHolder> {

    @Override
    public ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.bj_row_filter_car, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final FilterCarInfo item) {
        holder.nameView.setText(item.getSeries_name());
        holder.priceView.setText(item.getGuidance_price());
        holder.reductionView.setText(item.getPrice_reduction());
        ImageLoader.displayImage(holder.imageView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(item.getSeries_thumbnail()).into(holder.imageView).build());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(item.getJump_url())) {
                    UrlRouter.openUrl(v.getContext(), item.getJump_url(), null);
                } else {
                    CarInfoMainActivity.start(v.getContext(), item.getSeries_name(), item.getSeries_id(), null, "filter", null);
                }
            }
        });
        holder.askView.setVisibility(TextUtils.isEmpty(item.getInquiry_url()) ? View.GONE : View.VISIBLE);
        holder.askView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.openUrl(v.getContext(), item.getInquiry_url(), null);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;
        final TextView priceView;
        final TextView reductionView;
        final TextView askView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.bj_filter_car_img);
            nameView = itemView.findViewById(R.id.bj_filter_car_name);
            priceView = itemView.findViewById(R.id.bj_filter_car_price);
            reductionView = itemView.findViewById(R.id.bj_filter_car_reduction);
            askView = itemView.findViewById(R.id.bj_filter_car_ask);
        }
    }
}
