/*
 * Binds one related-car row. The Holder caches five views from ci_item_recommend_relevant_car.
 * bindHolder fills in the name and guide price, loads the image, and wires three click targets
 * that each open a link from the model through UrlOpener. The row opens get_car_link and the price
 * view opens get_price_link. The secondary button is set up by ForumButtonAction or
 * DetailButtonAction, and both set its text and its listener, so whichever runs overwrites what a
 * recycled holder showed before.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider.recommend;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.infodetail.CIDetailRelevantCarModel;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clchelunhelper.util.NullSafeKt;

public final class CIDetailRelevantCarProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both arguments are cast. An item that is not a CIDetailRelevantCarModel, or a holder
        // from another provider, throws ClassCastException.
        bindHolder((Holder) holder, (CIDetailRelevantCarModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(LayoutInflater inflater,
                                  ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // The inflater comes from the parent's context, not from the passed one. attachToRoot
        // false leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ci_item_recommend_relevant_car, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new Holder(view);
    }

    protected void bindHolder(Holder holder, CIDetailRelevantCarModel model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");
        holder.getTitleView().setText(model.getDisplayName());
        holder.getInfoView().setText(model.getGuide_price());
        // New listener objects are created on each bind and keep this holder and model. A click
        // therefore always uses the model most recently bound to the row.
        holder.getPriceView().setOnClickListener((View.OnClickListener) new PriceLinkClickListener(holder, model));
        holder.itemView.setOnClickListener((View.OnClickListener) new CarLinkClickListener(holder, model));
        // Forum button when there is a forum link, detail button otherwise
        NullSafeKt.ifNotEmptyString(model.getForum_link(), new ForumButtonAction(holder, model), new DetailButtonAction(holder, model));
        // The context is taken from the icon view itself, and the request targets that same view
        // with the URL from getDrateTiaImage.
        ImageLoader.load(holder.getIconView().getContext(), new ImageRequest.ImageRequestBuilder().url(model.getDrateTiaImage()).into(holder.getIconView()).build());
    }

    public static final class Holder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView infoView;
        private final TextView priceView;
        /**
         * Secondary button. Its label and click target are set by ForumButtonAction or
         * DetailButtonAction, never by bindHolder directly.
         */
        private final TextView chelunhuiView;
        private final ImageView iconView;

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getInfoView() {
            return infoView;
        }

        public final TextView getPriceView() {
            return priceView;
        }

        public final TextView getChelunhuiView() {
            return chelunhuiView;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            // Each lookup is checked, so a layout missing any of the five ids fails in the
            // constructor rather than at bind time.
            View title = itemView.findViewById(R.id.tvTitle);
            Intrinsics.checkExpressionValueIsNotNull(title, "itemView.findViewById(R.id.tvTitle)");
            titleView = (TextView) title;
            View info = itemView.findViewById(R.id.tvInfo);
            Intrinsics.checkExpressionValueIsNotNull(info, "itemView.findViewById(R.id.tvInfo)");
            infoView = (TextView) info;
            View price = itemView.findViewById(R.id.tvPrice);
            Intrinsics.checkExpressionValueIsNotNull(price, "itemView.findViewById(R.id.tvPrice)");
            priceView = (TextView) price;
            View chelunhui = itemView.findViewById(R.id.tvChelunhui);
            Intrinsics.checkExpressionValueIsNotNull(chelunhui, "itemView.findViewById(R.id.tvChelunhui)");
            chelunhuiView = (TextView) chelunhui;
            View icon = itemView.findViewById(R.id.ivIcon);
            Intrinsics.checkExpressionValueIsNotNull(icon, "itemView.findViewById(R.id.ivIcon)");
            iconView = (ImageView) icon;
        }
    }
}
