/*
 * Draws the sell-car video rows. createHolder inflates the row layout, and SellCarVideoViewHolder
 * looks up the title and three preview views once for each inflated view. onBindViewHolder casts
 * the holder and item and passes them to bindVideo. bindVideo sets a title with a coloured '#'
 * prefix, loads up to the first three image URLs into the previews, and attaches an
 * ItemClickListener. When the image list is present, each preview is either loaded and shown or
 * hidden, because RecyclerView reuses holders across items.
 */
package cn.branonex.violationqueryverycool.ui.sellCar.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clinfo.model.info.InfoItem;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import java.util.List;

public final class SellCarVideoProvider extends ItemProvider {
    protected void bindVideo(SellCarVideoViewHolder holder, InfoItem model) {
        TextView titleView = holder.getTitleView();
        // The title is joined into an HTML string and parsed in legacy mode (flag 0), so any
        // markup inside the title is interpreted as well.
        titleView.setText(HtmlCompat.fromHtml("<font color='#4F91F3'>#</font> " + model.getTitle(), 0));
        List<String> imgs = model.getImgs();
        if (imgs != null) {
            if (!imgs.isEmpty()) {
                ImageLoader.load(holder.getPreview1().getContext(), new ImageRequest.ImageRequestBuilder().url(imgs.get(0)).into(holder.getPreview1()).build());
                holder.getPreview1().setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps each preview's space in the layout, whereas GONE would collapse
                // it.
                holder.getPreview1().setVisibility(View.INVISIBLE);
                holder.getPreview2().setVisibility(View.INVISIBLE);
                holder.getPreview3().setVisibility(View.INVISIBLE);
            }
            // Example: with two URLs, previews 1 and 2 are loaded and shown, and preview 3 is
            // hidden by the size check below.
            if (imgs.size() >= 2) {
                ImageLoader.load(holder.getPreview2().getContext(), new ImageRequest.ImageRequestBuilder().url(imgs.get(1)).into(holder.getPreview2()).build());
                holder.getPreview2().setVisibility(View.VISIBLE);
            } else {
                holder.getPreview2().setVisibility(View.INVISIBLE);
                holder.getPreview3().setVisibility(View.INVISIBLE);
            }
            if (imgs.size() >= 3) {
                ImageLoader.load(holder.getPreview3().getContext(), new ImageRequest.ImageRequestBuilder().url(imgs.get(2)).into(holder.getPreview3()).build());
                holder.getPreview3().setVisibility(View.VISIBLE);
            } else {
                holder.getPreview3().setVisibility(View.INVISIBLE);
            }
        }
        // A fresh listener on each bind makes a tap open the URL of the item now shown, not of an
        // earlier item that used this recycled view.
        holder.itemView.setOnClickListener(new ItemClickListener(holder, model));
    }

    /**
     * attachToRoot is false because RecyclerView adds the row itself; the parent is passed only so
     * the layout params resolve.
     */
    protected SellCarVideoViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_sell_car_video_item, parent, false);
        return new SellCarVideoViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // These casts assume only InfoItems reach this provider; SellCarVideoAdapter routes
        // InfoItems with show_type 6 here.
        bindVideo((SellCarVideoViewHolder) holder, (InfoItem) item);
    }

    public static final class SellCarVideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after super(itemView) returns, so itemView is already set when
         * these lookups run.
         */
        private final TextView titleView = ((TextView) itemView.findViewById(R.id.sell_car_video_item_title));
        private final ImageView preview1 = ((ImageView) itemView.findViewById(R.id.sell_car_video_item_preview1));
        private final ImageView preview2 = ((ImageView) itemView.findViewById(R.id.sell_car_video_item_preview2));
        private final ImageView preview3 = ((ImageView) itemView.findViewById(R.id.sell_car_video_item_preview3));

        public SellCarVideoViewHolder(View itemView) {
            super(itemView);
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final ImageView getPreview1() {
            return this.preview1;
        }

        public final ImageView getPreview2() {
            return this.preview2;
        }

        public final ImageView getPreview3() {
            return this.preview3;
        }
    }
}
