/*
 * Binds one home-service entrance model into a row with a title, a text-link strip, two entrance
 * cards, a toolbox grid and a picture carousel, hiding each part whose data is missing.
 * onCreateViewHolder inflates the row and the holder caches every child view once;
 * onBindViewHolder casts the item and runs bindData. bindData sets each part's visibility on every
 * bind, in both branches, so a reused holder never keeps a part shown for an earlier item. Toolbox
 * taps go to a ToolboxItemClickListener built at bind time from the same toolbox list, holder and
 * model.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.adapter.provider;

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
import cn.branonex.violationqueryverycool.widget.service.EntranceStyle2CardView;
import cn.branonex.violationqueryverycool.widget.service.EntranceTextLinkView;
import cn.branonex.violationqueryverycool.widget.service.entranceCarouselPic.EntranceCarouselPicView;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HomeServiceEntranceType2Provider extends ItemProvider {

    /**
     * Caches the six child views found by id in the row layout, so binding never has to look them
     * up again.
     */
    public static final class HomeServiceEntranceType2ViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final EntranceTextLinkView textLinkView;
        private final EntranceStyle2CardView entrance1View;
        private final EntranceStyle2CardView entrance2View;
        private final CarServiceItemsContainer toolBox;
        private final EntranceCarouselPicView carouselPicView;

        public HomeServiceEntranceType2ViewHolder(View itemView) {
            super(itemView);
            View titleFound = itemView.findViewById(R.id.title);
            this.title = (TextView) titleFound;
            View textLinkFound = itemView.findViewById(R.id.text_link);
            this.textLinkView = (EntranceTextLinkView) textLinkFound;
            View entrance1Found = itemView.findViewById(R.id.entrance1);
            this.entrance1View = (EntranceStyle2CardView) entrance1Found;
            View entrance2Found = itemView.findViewById(R.id.entrance2);
            this.entrance2View = (EntranceStyle2CardView) entrance2Found;
            View toolBoxFound = itemView.findViewById(R.id.tool_box);
            this.toolBox = (CarServiceItemsContainer) toolBoxFound;
            View carouselPicFound = itemView.findViewById(R.id.carouselPic);
            this.carouselPicView = (EntranceCarouselPicView) carouselPicFound;
        }

        public final TextView getTitle() {
            return this.title;
        }

        public final EntranceTextLinkView getTextLink() {
            return this.textLinkView;
        }

        public final EntranceStyle2CardView getEntrance1() {
            return this.entrance1View;
        }

        public final EntranceStyle2CardView getEntrance2() {
            return this.entrance2View;
        }

        public final CarServiceItemsContainer getToolBox() {
            return this.toolBox;
        }

        public final EntranceCarouselPicView getCarouselPic() {
            return this.carouselPicView;
        }
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the returned holder's view
     * itself.
     */
    protected HomeServiceEntranceType2ViewHolder inflateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.row_home_service_entrance_type2, viewGroup, false);
        return new HomeServiceEntranceType2ViewHolder(view);
    }

    protected void bindData(HomeServiceEntranceType2ViewHolder homeServiceEntranceType2ViewHolder, HomeServiceEntranceModel homeServiceEntranceModel) {
        homeServiceEntranceType2ViewHolder.getTitle().setText(homeServiceEntranceModel.getName());
        TextView title = homeServiceEntranceType2ViewHolder.getTitle();
        // Starts true and is cleared below when the carousel has nothing to show.
        boolean hasCarousel = true;
        // The title is hidden only for the row at adapter position 0 and shown for every other
        // position, so the same model can render differently depending on where it sits.
        title.setVisibility(homeServiceEntranceType2ViewHolder.getAdapterPosition() != 0 ? View.VISIBLE : View.GONE);
        EntranceTextLinkView textLink = homeServiceEntranceType2ViewHolder.getTextLink();
        // The text link and both cards all receive the model's name as their type.
        textLink.setType(homeServiceEntranceModel.getName());
        EntranceStyle2CardView entrance1 = homeServiceEntranceType2ViewHolder.getEntrance1();
        entrance1.setType(homeServiceEntranceModel.getName());
        EntranceStyle2CardView entrance2 = homeServiceEntranceType2ViewHolder.getEntrance2();
        entrance2.setType(homeServiceEntranceModel.getName());
        HomeServiceEntranceTextLinkModel textLinkModel = homeServiceEntranceModel.getTextLink();
        // Null when either the text-link model or its content is absent; both cases hide the
        // strip.
        List<HomeServiceEntranceTextLinkContentModel> content = textLinkModel != null ? textLinkModel.getContent() : null;
        if (content != null) {
            List<String> backgroundColor = homeServiceEntranceModel.getBackgroundColor();
            // Passes the background colour at index 1, or null when the model has no colour list.
            textLink.setData(content, backgroundColor != null ? backgroundColor.get(1) : null);
            textLink.setVisibility(View.VISIBLE);
        } else {
            textLink.setVisibility(View.GONE);
        }
        List<HomeServiceBlockEntrance> entrances = homeServiceEntranceModel.getEntrances();
        if (entrances != null) {
            // getOrNull returns null past the end, so a one-element list shows only entrance1, and
            // an empty list hides both cards.
            HomeServiceBlockEntrance firstEntrance = (HomeServiceBlockEntrance) CollectionsKt.getOrNull(entrances, 0);
            if (firstEntrance != null) {
                // Both cards get the model's full background-colour list, not a single entry.
                entrance1.bindData(firstEntrance, homeServiceEntranceModel.getBackgroundColor());
                entrance1.setVisibility(View.VISIBLE);
            } else {
                entrance1.setVisibility(View.GONE);
            }
            HomeServiceBlockEntrance secondEntrance = (HomeServiceBlockEntrance) CollectionsKt.getOrNull(entrances, 1);
            if (secondEntrance != null) {
                entrance2.bindData(secondEntrance, homeServiceEntranceModel.getBackgroundColor());
                entrance2.setVisibility(View.VISIBLE);
            } else {
                entrance2.setVisibility(View.GONE);
            }
        } else {
            entrance1.setVisibility(View.GONE);
            entrance2.setVisibility(View.GONE);
        }
        List toolbox = homeServiceEntranceModel.getToolbox();
        // A null or empty toolbox hides the container and leaves its previous items and listener
        // in place.
        if (!(toolbox != null && !toolbox.isEmpty())) {
            CarServiceItemsContainer toolBox = homeServiceEntranceType2ViewHolder.getToolBox();
            toolBox.setVisibility(View.GONE);
        } else {
            homeServiceEntranceType2ViewHolder.getToolBox().bindItems(toolbox);
            // A new listener is set on each bind, so a tap always indexes into the list bound most
            // recently.
            homeServiceEntranceType2ViewHolder.getToolBox().setmOnItemClickLitener(new ToolboxItemClickListener(toolbox, homeServiceEntranceType2ViewHolder, homeServiceEntranceModel));
            CarServiceItemsContainer toolBox = homeServiceEntranceType2ViewHolder.getToolBox();
            toolBox.setVisibility(View.VISIBLE);
        }
        HomeServiceEntranceCarouselPicModel carousel = homeServiceEntranceModel.getCarousel();
        List<HomeServiceEntranceCarouselContentModel> carouselContent = carousel != null ? carousel.getContent() : null;
        // Null carousel, null content and empty content all clear hasCarousel.
        if (carouselContent == null || carouselContent.isEmpty()) {
            hasCarousel = false;
        }
        EntranceCarouselPicView carouselPic = homeServiceEntranceType2ViewHolder.getCarouselPic();
        if (!hasCarousel) {
            carouselPic.setVisibility(View.GONE);
            // Returns early so setData is never called with null or empty content.
            return;
        }
        carouselPic.setData(carouselContent);
        carouselPic.setVisibility(View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return inflateViewHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object obj) {
        // Casts without checking, so this provider must only receive HomeServiceEntranceModel
        // items and its own holders, or a ClassCastException is thrown.
        bindData((HomeServiceEntranceType2ViewHolder) viewHolder, (HomeServiceEntranceModel) obj);
    }
}
