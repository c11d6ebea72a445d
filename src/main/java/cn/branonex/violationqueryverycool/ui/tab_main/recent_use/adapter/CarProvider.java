/*
 * Renders CarSerial items as rows showing alias name, dealer price and a picture, and opens the
 * item's url in CommonBrowserActivity when a row is tapped. onCreateViewHolder inflates through
 * inflateViewHolder, and onBindViewHolder casts its arguments and hands off to bindCar.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.recent_use.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.car.CarSerial;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.bumptech.glide.load.DecodeFormat;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public class CarProvider extends ItemProvider {
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // The casts assume the holder came from inflateViewHolder and the item is a CarSerial,
        // which holds when CarAdapter registers this provider for CarSerial.
        bindCar((ViewHolder) viewHolder, (CarSerial) obj);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.bj_row_cartype, viewGroup, false));
    }

    protected void bindCar(ViewHolder viewHolder, final CarSerial carSerial) {
        viewHolder.name.setText(carSerial.getAliasName());
        viewHolder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        viewHolder.price.setText(carSerial.getDealerPrice());
        // Price visibility and both text sizes are set on every bind rather than left to the
        // layout.
        viewHolder.price.setVisibility(View.VISIBLE);
        viewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        String picture = carSerial.getPicture();
        // Fills the "{0}" placeholder in the picture url
        if (carSerial.getPicture() != null && carSerial.getPicture().contains("{0}")) {
            // Every occurrence is replaced, so ".../{0}/a.jpg" becomes ".../3/a.jpg"; a null url,
            // or one without the placeholder, reaches the loader unchanged.
            picture = carSerial.getPicture().replace("{0}", "3");
        }
        ImageLoader.displayImage(viewHolder.image.getContext(), new ImageRequest.ImageRequestBuilder().url(picture).decodeFormat(DecodeFormat.PREFER_ARGB_8888).into(viewHolder.image).build());
        // The listener is reset on each bind and captures this bind's carSerial, so a recycled row
        // opens the item it now shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarProvider.openDetail(carSerial, view);
            }
        });
    }

    private static void openDetail(CarSerial carSerial, View view) {
        CommonBrowserActivity.startWithUrl(view.getContext(), carSerial.getUrl());
    }

    /**
     * Looks up the three child views once per inflated row so each bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;
        TextView price;

        public ViewHolder(View view) {
            super(view);
            this.image = (ImageView) view.findViewById(R.id.car_img);
            this.name = (TextView) view.findViewById(R.id.car_name);
            this.price = (TextView) view.findViewById(R.id.car_price);
        }
    }
}
