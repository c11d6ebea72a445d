/*
 * Shows car models grouped under brand headers, each row with an image, alias name, dealer price
 * and optional tag images. setItems first drops entries with no dealer price or marked "未上市" (not
 * yet on sale), then copies the rest into the adapter's own list and refreshes. getView decides
 * each header by comparing the row's brand with the previous row's brand. Grouping therefore
 * depends on the list already being ordered by brand.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarSerialItem;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.utils.ImageUrlUtils;

import com.bumptech.glide.load.DecodeFormat;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 车型列表适配器
 */
public class CarTypeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CarSerialItem> items = new ArrayList<>();

    public CarTypeAdapter(Context context, boolean isShowState) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<CarSerialItem> items) {
        // Filtering runs on the caller's list in place, so the caller's list loses the removed
        // entries too.
        removeUnpriced(items);
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    private void removeUnpriced(List<CarSerialItem> items) {
        // Removing through the iterator lets entries be dropped during the loop without a
        // ConcurrentModificationException.
        for (Iterator<CarSerialItem> iterator = items.iterator(); iterator.hasNext(); ) {
            CarSerialItem item = iterator.next();
            if (TextUtils.isEmpty(item.getDealerPrice())
                    || "未上市".equals(item.getDealerPrice())) {
                iterator.remove();
            }
        }
    }

    /**
     * Empties the list without notifying observers; rows refresh on the next notifyDataSetChanged.
     */
    public void clear() {
        this.items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    public CarSerialItem getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bj_row_cartype, null);

            holder = new ViewHolder();
            holder.rowView = convertView.findViewById(R.id.row);
            holder.header = (TextView) convertView.findViewById(R.id.header);
            holder.carImage = (ImageView) convertView.findViewById(R.id.car_img);
            holder.carName = (TextView) convertView.findViewById(R.id.car_name);
            holder.carPrice = (TextView) convertView.findViewById(R.id.car_price);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.ll_price);
            holder.tagsLayout = (LinearLayout) convertView.findViewById(R.id.ll_tags);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CarSerialItem csi = items.get(i);
        // A header is shown on the first row and wherever the brand differs from the previous
        // row's; a null brand always shows one. Example: brands A, A, B give headers on rows 0 and
        // 2 only.
        if (i != 0 && csi.getBrandName() != null && csi.getBrandName().equals(items.get(i - 1).getBrandName())) {
            holder.header.setVisibility(View.GONE);
        } else {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(csi.getBrandName());
        }
        holder.carName.setText(csi.getAliasName());
        // Text sizes are set on every bind, 13sp for both name and price.
        holder.carName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        if (!TextUtils.isEmpty(csi.getDealerPrice())
                && !TextUtils.equals("暂无报价", csi.getDealerPrice())) {
            holder.carPrice.setText(csi.getDealerPrice());
        } else {
            holder.carPrice.setText(csi.getDealerPrice());
        }
        // The price area is made visible on every bind, whatever the price text.
        holder.priceLayout.setVisibility(View.VISIBLE);

        holder.carPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        // fill the "{0}" size placeholder of the picture url
        String imageUrl = csi.getPicture();
        if (csi.getPicture() != null && csi.getPicture().contains("{0}")) {
            // Every "{0}" in the URL is replaced with "3"; a URL without it is used unchanged.
            imageUrl = csi.getPicture().replace("{0}", "3");
        }
        ImageRequest request = new ImageRequest.ImageRequestBuilder().url(imageUrl)
                .decodeFormat(DecodeFormat.PREFER_ARGB_8888)
                .into(holder.carImage)
                .build();
        ImageLoader.displayImage(holder.carImage.getContext(), request);

        //显示Tags
        if(csi.newTags != null && csi.newTags.length != 0) {
            holder.tagsLayout.setVisibility(View.VISIBLE);
            // Clearing first stops a recycled row from keeping tag images of the item it showed
            // before.
            holder.tagsLayout.removeAllViews();
            for (String url : csi.newTags) {
                SimpleDraweeView draweeView = new SimpleDraweeView(holder.carImage.getContext());
                draweeView.setImageURI(url);
                ImageSize size = ImageUrlUtils.parseImageSize(url);
                // When the parsed size has a zero side the tag is added without explicit layout
                // params, which also keeps the next line from dividing by a zero height.
                if(size.width != 0 && size.height != 0) {
                    // Each tag is scaled to 18dp tall with its width kept in proportion, using
                    // integer division. Example: a 60x20 tag where 18dp is 36px gets a width of
                    // 60*36/20 = 108px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size.width*DensityUtils.dpToPx(18.f)/size.height,DensityUtils.dpToPx(18.f));
                    params.setMargins(DensityUtils.dpToPx(5.f),0,0,0);
                    draweeView.setLayoutParams(params);
                }
                holder.tagsLayout.addView(draweeView);
            }
        } else {
            holder.tagsLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    public static class ViewHolder {
        View rowView;
        TextView header;
        ImageView carImage;
        TextView carName;
        TextView carPrice;
        LinearLayout priceLayout;
        LinearLayout tagsLayout;
    }

}
