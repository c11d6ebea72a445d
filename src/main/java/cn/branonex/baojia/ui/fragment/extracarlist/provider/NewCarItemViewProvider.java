/*
 * Renders one new-car row: thumbnail, series name, guidance price and a row of tag labels built at
 * bind time. onCreateViewHolder inflates the row layout and caches its four child views in
 * ViewHolder. bindItem fills them from a CarIntoMarketModel and attaches a CarItemClickListener,
 * which logs the tap and opens the model's jump URL. Each tag becomes a new TextView; a tag with a
 * parseable color gets a rounded outline in that color.
 */
package cn.branonex.baojia.ui.fragment.extracarlist.provider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.CarIntoMarketModel;
import cn.branonex.baojia.model.NewCarTagInfo;
import cn.branonex.baojia.utils.ImageUtils;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.Iterator;
import java.util.List;

public final class NewCarItemViewProvider extends ItemProvider {
    /**
     * Caches the image, name, price and tag container views so each bind skips the findViewById
     * lookups.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView priceView;
        private final LinearLayout tagLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.priceView = (TextView) itemView.findViewById(R.id.tv_price);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            this.tagLayout = (LinearLayout) itemView.findViewById(R.id.ll_tag);
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getPriceView() {
            return this.priceView;
        }

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final LinearLayout getTagLayout() {
            return this.tagLayout;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object data) {
        // Only CarIntoMarketModel data may reach this provider; any other type fails the cast.
        bindItem((ViewHolder) viewHolder, (CarIntoMarketModel) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_new_car_normal, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Fills a possibly recycled row, so each value set here overwrites what an earlier model left
     * in the same views.
     */
    protected void bindItem(ViewHolder infoHolder, CarIntoMarketModel carTypeModelNew) {
        String series_thumbnail = carTypeModelNew.getSeries_thumbnail();
        // The image load is skipped when there is no thumbnail URL.
        if (series_thumbnail != null) {
            ImageUtils.loadImage(infoHolder.getImageView(), series_thumbnail);
        }
        TextView textView = infoHolder.getNameView();
        textView.setText(carTypeModelNew.getSeries_name());
        TextView textView2 = infoHolder.getPriceView();
        textView2.setText(carTypeModelNew.getGuidance_price());
        // A fresh listener is set on every bind and replaces the old one, so a tap on a recycled
        // row goes to the model bound most recently.
        infoHolder.itemView.setOnClickListener(new CarItemClickListener(carTypeModelNew));
        List<NewCarTagInfo> tags = carTypeModelNew.getTags();
        if (tags != null) {
            // Tag views from an earlier bind are removed first; otherwise the tags of recycled
            // rows would pile up.
            infoHolder.getTagLayout().removeAllViews();
            Iterator<NewCarTagInfo> it = tags.iterator();
            while (it.hasNext()) {
                NewCarTagInfo next = it.next();
                LinearLayout tagLayout = infoHolder.getTagLayout();
                Context context = tagLayout.getContext();
                TextView textView3 = new TextView(context);
                // The float overload of setTextSize uses sp, so the tags are 11sp text.
                textView3.setTextSize(11.0f);
                textView3.setText(next.getContent());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 5dp right margin spaces the tags apart horizontally.
                layoutParams.setMargins(0, 0, DensityUtils.dpToPx(5.0f), 0);
                textView3.setLayoutParams(layoutParams);
                // Tags with a null or empty color take this branch and get only a text color, with
                // no border or padding.
                if (TextUtils.isEmpty(next.getColor())) {
                    textView3.setTextColor(Color.parseColor(""));
                } else {
                    // Tag with its own color: outlined, rounded background in that color
                    try {
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        // Color.parseColor throws IllegalArgumentException on text it cannot
                        // parse, such as "red-ish", which sends control to the catch below; a
                        // value like "#FF5500" gives a 1dp orange outline with 3dp corners and
                        // orange text.
                        gradientDrawable.setStroke(DensityUtils.dpToPx(1.0f), Color.parseColor(next.getColor()));
                        gradientDrawable.setCornerRadius(DensityUtils.dpToPxFloat(3.0f));
                        textView3.setTextColor(Color.parseColor(next.getColor()));
                        textView3.setBackgroundDrawable(gradientDrawable);
                        // Horizontal padding of 3dp keeps the text off the outline; there is no
                        // vertical padding.
                        textView3.setPadding(DensityUtils.dpToPx(3.0f), 0, DensityUtils.dpToPx(3.0f), 0);
                    } catch (Exception e) {
                        // After a parse failure the tag gets the same fallback text color as the
                        // no-color branch; any steps already run before the throw stay applied.
                        textView3.setTextColor(Color.parseColor(""));
                    }
                }
                // Each tag is added in list order, left to right in the container.
                infoHolder.getTagLayout().addView(textView3);
            }
        }
    }
}
