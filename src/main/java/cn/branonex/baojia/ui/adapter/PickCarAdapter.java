/*
 * Shows car series results with a picture, name and dealer price range. setItems replaces the rows
 * and appendItems adds to the end, which suits loading results page by page, and both refresh the
 * view. getItemAt returns null rather than throwing for an index past the end.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.SerialStatsResponse.SerialStatsItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class PickCarAdapter extends BaseAdapter {

    private RequestManager imageLoader;
    private LayoutInflater inflater;
    private List<SerialStatsItem> items = new ArrayList<>();

    public PickCarAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = Glide.with(context);
    }

    /**
     * Empties the list without notifying observers; rows refresh on the next notifyDataSetChanged.
     */
    public void clear() {
        this.items.clear();
    }

    /**
     * Adds after the existing rows, so passing the same page twice shows its entries twice.
     */
    public void appendItems(List<SerialStatsItem> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<SerialStatsItem> items) {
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

    public SerialStatsItem getItemAt(int i) {
        // An index at or past the size gives null, while a negative index still reaches items.get
        // and throws. Example: with 3 items, index 3 returns null.
        if (i > items.size() - 1) {
            return null;
        } else {
            return items.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bj_row_pick_car_result, null);

            holder = new ViewHolder();
            holder.carImage = (ImageView) convertView.findViewById(R.id.car_img);
            holder.carName = (TextView) convertView.findViewById(R.id.car_name);
            holder.priceRegion = (TextView) convertView.findViewById(R.id.price_region);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SerialStatsItem item = items.get(i);
        // The image request is built fresh on every bind, targets the recycled ImageView and
        // prefers ARGB_8888 decoding.
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .url(item.getPicture())
                .decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .into(holder.carImage)
                .build();
        ImageLoader.displayImage(holder.carImage.getContext(), request);
        holder.carName.setText(item.getName());
        // The dealer price string is shown in the price-range view as is.
        holder.priceRegion.setText(item.getDealerPrice());

        return convertView;
    }

    public static class ViewHolder {
        public ImageView carImage;
        public TextView carName;
        public TextView priceRegion;
    }

}
