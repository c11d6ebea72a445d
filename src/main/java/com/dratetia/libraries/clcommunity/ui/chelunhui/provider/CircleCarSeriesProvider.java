/*
 * Shows each car-series forum as a row with a name and a logo, and decides what a tap on the row
 * does. The list calls onCreateViewHolder, which inflates the row layout into a Holder that keeps
 * the title and logo views. It then calls onBindViewHolder, which casts the item to HostForumModel
 * and fills those views. A tap on a model whose forum count is "1" either opens the forum area
 * screen or posts an AddForumEvent, depending on the type given to the constructor. Any other
 * forum count hands the model to the click callback instead.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.AddForumEvent;
import com.dratetia.libraries.clcommunity.model.chelunhui.HostForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageRequest;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 选车系模块
 */
public final class CircleCarSeriesProvider extends ItemProvider {

    /**
     * Fixed at construction and read only in the tap handler: 1 opens the forum area screen, and
     * any other value posts an AddForumEvent.
     */
    private final int type;

    /**
     * Handles taps on rows whose forum count is anything other than "1", for example "3" or null.
     */
    private final Function1<HostForumModel, Unit> onItemClick;

    public final int getType() {
        return type;
    }

    public final Function1<HostForumModel, Unit> getOnItemClick() {
        return onItemClick;
    }

    public CircleCarSeriesProvider(
            int type,
            @NotNull Function1<? super HostForumModel, Unit> click
    ) {
        this.type = type;
        // An unchecked cast from a function that accepts HostForumModel or a supertype; calling it
        // with a HostForumModel keeps to that contract.
        this.onItemClick = (Function1<HostForumModel, Unit>) click;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Needs a Holder made by onCreateViewHolder and a HostForumModel item; any other item type
        // throws ClassCastException here.
        bindHolder((Holder) holder, (HostForumModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(
            @NotNull LayoutInflater inflater,
            @NotNull ViewGroup parent
    ) {
        // Inflates from the parent's context with attachToRoot false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_circle_car_series, parent, false);
        return new Holder(view);
    }

    protected void bindHolder(
            @NotNull final Holder holder,
            @NotNull final HostForumModel model
    ) {
        holder.getTitleView().setText(model.getName());
        // Loads the model's picture into the logo, with the default avatar drawable as the
        // placeholder.
        CommunityExtKt.showImageWith(
                holder.getLogoView(),
                model.getPic(),
                new ImageRequest.ImageRequestBuilder().placeholder(CommunityDefaults.defaultAvatarDrawable)
        );


        // The listener is set again on every bind, so a recycled holder always acts on the model
        // it is showing now, not on an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Calling equals on the literal means a null forum count falls through to the
                // callback instead of throwing. For example, count "1" with type 1 launches the
                // screen, count "1" with type 2 posts the event, and count "2" invokes
                // onItemClick.
                if ("1".equals(model.getForum_count())) {
                    if (getType() == 1) {
                        ForumMainAreaActivity.Launcher.launchWithTitle(
                                CommunityExtKt.getViewHolderContext(holder), model.getFid(), model.getName()
                        );
                    } else {
                        EventBus.getDefault().post(new AddForumEvent(model.getFid(), model.getName()));
                    }
                    // Ends here so a count of "1" never also triggers the callback.
                    return;
                }
                getOnItemClick().invoke(model);
            }
        });

    }

    /**
     * Looks up the title and logo views once, when the row is inflated, so binding does not search
     * the view tree again.
     */
    public static final class Holder extends RecyclerView.ViewHolder {

        @NotNull
        private final TextView titleView;
        @NotNull
        private final ImageView logoView;

        public Holder(@NotNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            logoView = (ImageView) itemView.findViewById(R.id.ivLogo);
        }

        @NotNull
        public final TextView getTitleView() {
            return titleView;
        }

        @NotNull
        public final ImageView getLogoView() {
            return logoView;
        }
    }
}
