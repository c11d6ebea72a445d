/*
 * Binds saved cars to rows showing the car image, serial and car names, the city and a quote
 * status. setItems copies the given list into the adapter's own list and refreshes, and clear
 * empties that list and refreshes too. getView maps each item's match status to a status label, a
 * text colour and the visibility of a progress indicator.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CollectionItem;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned backing list; setItems copies entries into it, so later changes to the caller's list
     * do not reach the rows.
     */
    private List<CollectionItem> items = new ArrayList<>();

    public CollectionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it show only after the
     * adapter is notified.
     */
    public List<CollectionItem> getItems() {
        return items;
    }

    public void setItems(List<CollectionItem> items) {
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

    public CollectionItem getItemAt(int i) {
        return items.get(i);
    }

    /**
     * The position doubles as the id, so ids shift whenever the list changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bj_row_collection, null);

            holder = new ViewHolder();
            holder.carImage = (ImageView) convertView.findViewById(R.id.car_img);
            holder.serialName = (TextView) convertView.findViewById(R.id.serial_name);
            holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
            holder.carName = (TextView) convertView.findViewById(R.id.car_name);
            holder.baojiaType = (TextView) convertView.findViewById(R.id.baojia_type);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.baojia_progressBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CollectionItem ci = items.get(i);
        // The image request is rebuilt on each bind so a recycled view shows the current item's
        // picture.
        ImageRequest request = new ImageRequest.ImageRequestBuilder()
                .url(ci.getCarImage())
                .into(holder.carImage)
                .build();
        ImageLoader.displayImage(context, request);
        holder.serialName.setText(ci.getSerialName());
        holder.carName.setText(ci.getCarName());
        // An empty or null city name clears the text so a recycled row does not keep the previous
        // city.
        if (!TextUtils.isEmpty(ci.getCityName())) {
            holder.cityName.setText("(" + ci.getCityName() + ")");
        } else {
            holder.cityName.setText("");
        }

        // Status 2 shows "降价啦" (price dropped) in red, and status 1 shows "暂无新报价" (no new quote)
        // in grey. Any other value shows "正在匹配最新报价" (matching the latest quote) in grey with the
        // progress bar visible. The colours are fully opaque ARGB values.
        if(ci.getMatchStatus()==2){
            holder.baojiaType.setText("降价啦");
            holder.baojiaType.setTextColor(0xFFF12E2E);
            holder.progressBar.setVisibility(View.GONE);
        }else if(ci.getMatchStatus()==1){
            holder.baojiaType.setText("暂无新报价");
            holder.progressBar.setVisibility(View.GONE);
            holder.baojiaType.setTextColor(0xFF888888);
        }else{
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.baojiaType.setText("正在匹配最新报价");
            holder.baojiaType.setTextColor(0xFF888888);
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView carImage;
        public TextView serialName;
        public TextView carName;
        public TextView cityName;
        public TextView baojiaType;
        public ProgressBar progressBar;
    }
}
