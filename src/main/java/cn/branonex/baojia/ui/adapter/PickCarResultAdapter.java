/*
 * Backs a ListView of car series results. setItems copies a list into the adapter's own list and
 * refreshes, and getView binds each row's image, name and dealer price through a holder kept on
 * the row's tag for reuse. When built with showRank, each row also shows its 1-based position on a
 * background from createRankDrawable, and the first three positions get colors of their own.
 */
package cn.branonex.baojia.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarSerialItem;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class PickCarResultAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CarSerialItem> items = new ArrayList<CarSerialItem>();
    /**
     * When true, getView shows and colors the rank text on every row; when false the rank view is
     * never touched.
     */
    private boolean showRank = false;

    public PickCarResultAdapter(Context context, boolean showRank) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.showRank = showRank;
    }

    public PickCarResultAdapter(Context context) {
        this(context, false);
    }

    /**
     * Empties the list without notifying observers, so an attached list keeps its old rows until
     * notifyDataSetChanged or setItems is called.
     */
    public void clear() {
        items.clear();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen; a null list throws from addAll.
     */
    public void setItems(List<CarSerialItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public CarSerialItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PickCarResultHolder holder;
        // A null convertView means there is no row to recycle: inflate one and cache its child
        // views in a holder on the tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bj_row_pick_car_result,
                    null);
            holder = new PickCarResultHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.rank);
            holder.carImage = (ImageView) convertView
                    .findViewById(R.id.car_img);
            holder.carName = (TextView) convertView
                    .findViewById(R.id.car_name);
            holder.priceRegion = (TextView) convertView
                    .findViewById(R.id.price_region);
            convertView.setTag(holder);
        } else {
            holder = (PickCarResultHolder) convertView.getTag();
        }

        CarSerialItem item = items.get(position);

        if (showRank) {
            holder.rankView.setVisibility(View.VISIBLE);
            // Ranks are 1-based: position 0 shows "1".
            holder.rankView.setText(String.valueOf(position + 1));
            // Positions 0, 1 and 2 each get their own color; every later position shares a fourth.
            if (position == 0) {
                holder.rankView
                        .setBackgroundDrawable(createRankDrawable(0xffff1832));
            } else if (position == 1) {
                holder.rankView
                        .setBackgroundDrawable(createRankDrawable(0xffff8235));
            } else if (position == 2) {
                holder.rankView
                        .setBackgroundDrawable(createRankDrawable(0xff6ad67f));
            } else {
                holder.rankView
                        .setBackgroundDrawable(createRankDrawable(0xff9a9a9a));
            }
        }
        String pictureUrl = item.getPicture();
        // Each {0} placeholder in the picture URL is replaced with 3 before loading; other URLs
        // and null pass through unchanged.
        if (item.getPicture() != null && item.getPicture().contains("{0}")) {
            pictureUrl = item.getPicture().replace("{0}", "3");
        }

        ImageLoader.displayImage(context, new ImageRequest.ImageRequestBuilder()
                .url(pictureUrl).into(holder.carImage).build());
        holder.carName.setText(item.getAliasName());
        holder.priceRegion.setText(item.getDealerPrice());

        return convertView;
    }

    /**
     * mutate gives this drawable its own state, so setting its color does not recolor other
     * drawables loaded from the same resource; the cast requires the resource to be a
     * GradientDrawable.
     */
    private Drawable createRankDrawable(int color) {
        GradientDrawable drawable = (GradientDrawable) context.getResources()
                .getDrawable(R.drawable.bj_shape_hot_car_rank);
        if (drawable != null) {
            drawable = (GradientDrawable) drawable.mutate();
            drawable.setColor(color);
        }
        return drawable;
    }

    public static class PickCarResultHolder {
        public TextView rankView;
        public ImageView carImage;
        public TextView carName;
        public TextView priceRegion;
    }
}
