/*
 * List item provider that renders one service entrance block from a HomeServiceEntranceModel: a
 * title, a text link strip, up to three entrance cards, a tool box grid and a picture carousel.
 * Creation inflates row_home_service_entrance_type1 and caches the seven child views in the holder
 * once; binding then fills each section from the model and sets its visibility. Because holders
 * are recycled, most sections get an explicit VISIBLE or GONE on each bind so content from a
 * previous row does not linger. Tool taps go to a ToolBoxItemClickListener built anew on each
 * bind.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceBlockEntrance;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceCarouselContentModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceCarouselPicModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceTextLinkContentModel;
import cn.branonex.violationqueryverycool.model.main.service.HomeServiceEntranceTextLinkModel;
import cn.branonex.violationqueryverycool.ui.tab_main.widget.mainviews.CarServiceItemsContainer;
import cn.branonex.violationqueryverycool.widget.service.EntranceStyle1CardView;
import cn.branonex.violationqueryverycool.widget.service.EntranceStyle2CardView;
import cn.branonex.violationqueryverycool.widget.service.EntranceTextLinkView;
import cn.branonex.violationqueryverycool.widget.service.entranceCarouselPic.EntranceCarouselPicView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.toolsbox.ToolsBoxModel;

import java.util.Collection;
import java.util.List;

public final class HomeServiceEntranceType1Provider extends ItemProvider {

    /**
     * Keeps the seven child views found once at creation, so binding never searches the view tree
     * again.
     */
    public static final class HomeServiceEntranceType1ViewHolder extends RecyclerView.ViewHolder {

        private final EntranceStyle1CardView entrance1;

        private final EntranceStyle2CardView entrance2;

        private final EntranceStyle2CardView entrance3;

        private final EntranceCarouselPicView carouselPic;

        private final EntranceTextLinkView textLink;

        private final TextView title;

        private final CarServiceItemsContainer toolBox;

        public HomeServiceEntranceType1ViewHolder(View itemView) {
            super(itemView);
            // Each lookup fails at once with a null-check error if the layout lacks that id, so
            // the layout file and these ids must change together.
            View findViewById = itemView.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.title)");
            this.title = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.text_link);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.text_link)");
            this.textLink = (EntranceTextLinkView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.entrance1);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.entrance1)");
            this.entrance1 = (EntranceStyle1CardView) findViewById3;
            View findViewById4 = itemView.findViewById(R.id.entrance2);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.entrance2)");
            this.entrance2 = (EntranceStyle2CardView) findViewById4;
            View findViewById5 = itemView.findViewById(R.id.entrance3);
            Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.entrance3)");
            this.entrance3 = (EntranceStyle2CardView) findViewById5;
            View findViewById6 = itemView.findViewById(R.id.tool_box);
            Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.tool_box)");
            this.toolBox = (CarServiceItemsContainer) findViewById6;
            View findViewById7 = itemView.findViewById(R.id.carouselPic);
            Intrinsics.checkNotNullExpressionValue(findViewById7, "itemView.findViewById(R.id.carouselPic)");
            this.carouselPic = (EntranceCarouselPicView) findViewById7;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final EntranceTextLinkView getTextLink() {
            return this.textLink;
        }

        public final EntranceStyle1CardView getEntrance1() {
            return this.entrance1;
        }

        public final EntranceStyle2CardView getEntrance2() {
            return this.entrance2;
        }

        public final EntranceStyle2CardView getEntrance3() {
            return this.entrance3;
        }

        public final CarServiceItemsContainer getToolBox() {
            return this.toolBox;
        }

        public final EntranceCarouselPicView getCarouselPic() {
            return this.carouselPic;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Delegates to the typed createViewHolder so the concrete holder type is what gets built.
        return createViewHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // Casts the item to HomeServiceEntranceModel; any other item type bound here throws
        // ClassCastException.
        bindViewHolder((HomeServiceEntranceType1ViewHolder) viewHolder, (HomeServiceEntranceModel) obj);
    }

    protected HomeServiceEntranceType1ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView attaches the row itself; parent only
        // supplies layout params.
        View inflate = inflater.inflate(R.layout.row_home_service_entrance_type1, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou\u2026nce_type1, parent, false)");
        return new HomeServiceEntranceType1ViewHolder(inflate);
    }

    protected void bindViewHolder(HomeServiceEntranceType1ViewHolder holder, HomeServiceEntranceModel model) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(model, "");
        // getAdapterPosition returns NO_POSITION (-1) while a change is pending, and in that case
        // the title is shown rather than hidden.
        holder.getTitle().setText(model.getName());
        // the first row shows no title
        holder.getTitle().setVisibility(holder.getAdapterPosition() != 0 ? View.VISIBLE : View.GONE);
        // All four child views receive the block name as their type before any data is bound to
        // them.
        holder.getTextLink().setType(model.getName());
        holder.getEntrance1().setType(model.getName());
        holder.getEntrance2().setType(model.getName());
        holder.getEntrance3().setType(model.getName());
        HomeServiceEntranceTextLinkModel textLink = model.getTextLink();
        // A null textLink object or null content both hide the strip; an empty but non-null
        // content list still shows it.
        List<HomeServiceEntranceTextLinkContentModel> content = textLink != null ? textLink.getContent() : null;
        if (content != null) {
            EntranceTextLinkView textLinkView = holder.getTextLink();
            List<String> backgroundColor = model.getBackgroundColor();
            // Only the second colour of backgroundColor is passed, so a non-null list needs at
            // least two entries or get(1) throws IndexOutOfBoundsException; a null list passes
            // null.
            textLinkView.setData(content, backgroundColor != null ? backgroundColor.get(1) : null);
            holder.getTextLink().setVisibility(View.VISIBLE);
        } else {
            holder.getTextLink().setVisibility(View.GONE);
        }
        if (model.getEntrances() != null) {
            // getOrNull returns null past the end, so a shorter list simply leaves later cards
            // out; e.g. two entrances show cards 1 and 2 and hide card 3.
            HomeServiceBlockEntrance firstEntrance = CollectionsKt.getOrNull(model.getEntrances(), 0);
            if (firstEntrance != null) {
                holder.getEntrance1().bindData(firstEntrance, model.getBackgroundColor());
                holder.getEntrance1().setVisibility(View.VISIBLE);
            }
            HomeServiceBlockEntrance secondEntrance = CollectionsKt.getOrNull(model.getEntrances(), 1);
            if (secondEntrance != null) {
                holder.getEntrance2().bindData(secondEntrance, model.getBackgroundColor());
                holder.getEntrance2().setVisibility(View.VISIBLE);
            } else {
                // Cards 2 and 3 are hidden explicitly when absent so a recycled holder bound to
                // fewer entrances does not keep an old card.
                holder.getEntrance2().setVisibility(View.GONE);
            }
            HomeServiceBlockEntrance thirdEntrance = CollectionsKt.getOrNull(model.getEntrances(), 2);
            if (thirdEntrance != null) {
                holder.getEntrance3().bindData(thirdEntrance, model.getBackgroundColor());
                holder.getEntrance3().setVisibility(View.VISIBLE);
            } else {
                holder.getEntrance3().setVisibility(View.GONE);
            }
        } else {
            holder.getEntrance1().setVisibility(View.GONE);
            holder.getEntrance2().setVisibility(View.GONE);
            holder.getEntrance3().setVisibility(View.GONE);
        }
        List<ToolsBoxModel> toolbox = model.getToolbox();
        Collection toolCollection = toolbox;
        // A null or empty toolbox hides the grid; otherwise the items are bound and a fresh
        // listener replaces the previous one.
        if (!(toolCollection == null || toolCollection.isEmpty())) {
            holder.getToolBox().bindItems(toolbox);
            // The listener captures this bind's list, holder and model, so taps resolve against
            // the data of the latest bind of this holder.
            holder.getToolBox().setmOnItemClickLitener(new ToolBoxItemClickListener(toolbox, holder, model));
            holder.getToolBox().setVisibility(View.VISIBLE);
        } else {
            holder.getToolBox().setVisibility(View.GONE);
        }
        HomeServiceEntranceCarouselPicModel carousel = model.getCarousel();
        List<HomeServiceEntranceCarouselContentModel> carouselContent = carousel != null ? carousel.getContent() : null;
        Collection carouselCollection = carouselContent;
        // A null carousel, null content or an empty list all hide the carousel; the early return
        // skips nothing because this is the last section bound.
        if (carouselCollection == null || carouselCollection.isEmpty()) {
            holder.getCarouselPic().setVisibility(View.GONE);
            return;
        }
        holder.getCarouselPic().setData(carouselContent);
        holder.getCarouselPic().setVisibility(View.VISIBLE);
    }
}
