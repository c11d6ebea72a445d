/*
 * Shows each sub car series as a row with a square-cornered logo and a name, backed by a
 * ForumModel. onCreateViewHolder inflates the sub car row layout into a Holder, and
 * onBindViewHolder casts the item and binds it. A tap opens ForumMainAreaActivity when the
 * constructor's type is 1. For any other type it posts an AddForumEvent with the forum id and name
 * on the default EventBus.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clcommunity.R;
import com.dratetia.libraries.clcommunity.event.AddForumEvent;
import com.dratetia.libraries.clcommunity.model.ForumModel;
import com.dratetia.libraries.clcommunity.ui.chelunhui.ForumMainAreaActivity;
import com.dratetia.libraries.clcommunity.utils.CommunityDefaults;
import com.dratetia.libraries.clcommunity.utils.CommunityExtKt;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 子车系模块
 */
public final class CircleSubCarProvider extends ItemProvider {

    /**
     * Read at tap time: 1 opens the forum area screen, and any other value posts the add-forum
     * event.
     */
    private final int type;

    public final int getType() {
        return type;
    }

    public CircleSubCarProvider(int type) {
        this.type = type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Throws ClassCastException unless the holder came from onCreateViewHolder and the item is
        // a ForumModel.
        bindHolder((Holder) holder, (ForumModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(
            @NotNull LayoutInflater inflater,
            @NotNull ViewGroup parent
    ) {
        // Inflated from the parent's context with attachToRoot false, because RecyclerView
        // attaches the row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_circle_sub_car, parent, false);
        return new Holder(view);
    }

    protected void bindHolder(
            @NotNull final Holder holder,
            @NotNull final ForumModel model
    ) {
        // The listener is replaced on every bind, so after recycling a tap uses the newly bound
        // model's fid and name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (getType() == 1) {
                    ForumMainAreaActivity.Launcher.launchWithTitle(
                            CommunityExtKt.getViewHolderContext(holder), model.fid, model.name
                    );
                } else {
                    EventBus.getDefault().post(new AddForumEvent(model.fid, model.name));
                }
            }
        });

        // Loads model.picture, built through ImageUrlBuilder at level 4, with the default avatar
        // as placeholder and no circle crop.
        CommunityExtKt.showImageWith(
                holder.getLogoView(),
                ImageUrlBuilder.buildLevelUrl(4, model.picture),
                new ImageRequest.ImageRequestBuilder().placeholder(CommunityDefaults.defaultAvatarDrawable)
        );
        // The name is set on every bind, overwriting whatever a recycled row showed before.
        holder.getTitleView().setText(model.name);
    }

    /**
     * Looks up the logo and title views once, when the row is inflated.
     */
    public static final class Holder extends RecyclerView.ViewHolder {

        @NotNull
        private final ImageView logoView;
        @NotNull
        private final TextView titleView;

        public Holder(@NotNull View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.ivLogo);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        }

        @NotNull
        public final ImageView getLogoView() {
            return logoView;
        }

        @NotNull
        public final TextView getTitleView() {
            return titleView;
        }
    }
}
