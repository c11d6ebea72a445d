/*
 * Draws one car series card with its cover image, name and price range. A click opens the series'
 * first VR page with its script, or shows a toast when the series has no VR data, and in both
 * cases then reports the series to the callback. bindHolder runs for each recycled holder, so the
 * text, image and listener are all reset on every bind.
 */
package cn.branonex.baojia.ui.fragment.vr.provider;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.VrCarSeriesModel;
import cn.branonex.baojia.model.VrInfoModel;
import cn.branonex.baojia.utils.ImageUtils;
import cn.branonex.baojia.utils.UrlRouter;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectSeriesItemViewProvider extends ItemProvider {
    private final Function1<VrCarSeriesModel, Unit> onItemClick;

    public final Function1<VrCarSeriesModel, Unit> getOnItemClick() {
        return this.onItemClick;
    }

    public SelectSeriesItemViewProvider(Function1<? super VrCarSeriesModel, Unit> onClick) {
        super();
        this.onItemClick = (Function1) onClick;
    }

    protected SelectSeriesItemViewProvider.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_vr_series_item, parent, false);
        return new SelectSeriesItemViewProvider.ViewHolder(view);
    }

    protected void bindHolder(SelectSeriesItemViewProvider.ViewHolder infoHolder, final VrCarSeriesModel model) {
        ImageUtils.loadImage(infoHolder.getImageView(), model.getWhite_cover_image());
        TextView textView = infoHolder.getNameView();
        textView.setText(model.getSeries_name());
        // Both prices empty shows "暂无". Otherwise a missing end falls back to the other, so min
        // "10" and max "" gives "10~10万", and min "8" with max "12" gives "8~12万".
        if (TextUtils.isEmpty(model.getMin_price()) && TextUtils.isEmpty(model.getMax_price())) {
            textView = infoHolder.getPriceView();
            textView.setText("暂无");
        } else {
            textView = infoHolder.getPriceView();
            StringBuilder builder = new StringBuilder();
            CharSequence price = TextUtils.isEmpty(model.getMin_price()) ? model.getMax_price() : model.getMin_price();
            StringBuilder priceText = builder.append(price).append("~");
            price = TextUtils.isEmpty(model.getMax_price()) ? model.getMin_price() : model.getMax_price();
            textView.setText(priceText.append(price).append("万").toString());
        }

        infoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A null or empty vr_info list both count as having no VR data.
                boolean noVrInfo = model.getVr_info() == null || ((Collection) model.getVr_info()).isEmpty();
                if (!noVrInfo) {
                    // Open the first VR page with its script to inject
                    Bundle bundle = new Bundle();
                    // Only the first VR entry is used; any others are ignored.
                    VrInfoModel vrInfo = (VrInfoModel) model.getVr_info().get(0);
                    String injectJs = vrInfo.getJtexts();
                    // The entry's script text goes in the extras under extra_inject_js and is
                    // opened together with its vr_url.
                    bundle.putString("extra_inject_js", injectJs);
                    UrlRouter.openUrlWithExtras(view.getContext(), vrInfo.getVr_url(), "", bundle);
                } else {
                    Toast.makeText(view.getContext(), "该车系暂无VR数据", Toast.LENGTH_SHORT).show();
                }

                // Runs after either the navigation or the toast, so the callback sees every click.
                SelectSeriesItemViewProvider.this.getOnItemClick().invoke(model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Throws ClassCastException if the item is not a VrCarSeriesModel.
        this.bindHolder((ViewHolder) holder, (VrCarSeriesModel) item);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView nameView;
        private final TextView priceView;

        public final ImageView getImageView() {
            return this.imageView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getPriceView() {
            return this.priceView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.imageView = (ImageView) itemView.findViewById(R.id.iv_img);
            this.nameView = (TextView) itemView.findViewById(R.id.tv_name);
            this.priceView = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}
