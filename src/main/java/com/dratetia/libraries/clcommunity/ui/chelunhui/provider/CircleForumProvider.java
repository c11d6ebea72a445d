/*
 * Shows each forum as a row with a circular logo, a name, an optional intro line and a
 * certification badge. onCreateViewHolder inflates the forum row layout into a Holder, and
 * onBindViewHolder casts the item to ForumModel and fills in the row. A tap always takes one of
 * two paths, chosen by the type given to the constructor. Type 1 opens ForumMainAreaActivity with
 * the forum's id and name. Any other type posts an AddForumEvent carrying the same id and name on
 * the default EventBus. Unlike the car-series provider, there is no callback.
 */
package com.dratetia.libraries.clcommunity.ui.chelunhui.provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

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
import com.dratetia.libraries.clui.text.CenterDrawableText;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.imageurl.ImageUrlBuilder;
import com.dratetia.support.clutils.util.DensityUtils;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

/**
 * 论坛模块
 */
public class CircleForumProvider extends ItemProvider {

    /**
     * Picks the tap behaviour: 1 opens the forum area screen, and any other value, such as 0 or 2,
     * posts an AddForumEvent.
     */
    private final int type;

    public CircleForumProvider(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Expects a Holder from onCreateViewHolder and a ForumModel item; other types throw
        // ClassCastException.
        bindHolder((Holder) holder, (ForumModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_circle_forum, parent, false);
        return new Holder(view);
    }

    protected void bindHolder(@NotNull Holder holder, @NotNull ForumModel model) {
        // Builds the image address from model.picture through ImageUrlBuilder at level 4, and
        // loads it cropped to a circle with the default avatar as placeholder.
        CommunityExtKt.showImageWith(
                holder.getLogoView(),
                ImageUrlBuilder.buildLevelUrl(4, model.picture),
                new ImageRequest.ImageRequestBuilder().circle().placeholder(CommunityDefaults.defaultAvatarDrawable)
        );

        holder.getTitleView().setText(model.name);
        // The intro text is set on every bind; the call below then decides whether the view is
        // visible.
        holder.getInfoView().setText(model.intro);
        // The helper chooses between two callbacks using model.intro. The first makes the intro
        // view VISIBLE and the second makes it GONE, so a recycled row never keeps the visibility
        // left by an earlier model.
        CommunityExtKt.ifNotEmptyOrElse(model.intro, new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                showIntro(s);
                return Unit.INSTANCE;
            }

            public final void showIntro(@NotNull String it) {
                holder.getInfoView().setVisibility(View.VISIBLE);
            }

        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                hideIntro();
                return Unit.INSTANCE;
            }

            public final void hideIntro() {
                holder.getInfoView().setVisibility(View.GONE);
            }
        });

        //1认证
        if (1 == model.auth) {
            // An auth value of 1 puts the certification icon at the end of the title, with 3dp
            // between the text and the icon.
            holder.getTitleView().setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.clcom_forum_renzhen_icon, 0
            );
            holder.getTitleView().setCompoundDrawablePadding(DensityUtils.dpToPx(3.0f));
        } else {
            // Clears the icon and padding, so a row recycled from a certified forum does not show
            // the badge for an uncertified one.
            holder.getTitleView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.getTitleView().setCompoundDrawablePadding(0);
        }

        // Set again on each bind so the tap uses this bind's model; the type is read when the tap
        // happens.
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
    }

    /**
     * Finds the logo, title, intro and attention views once per inflated row; bindHolder fills
     * only the first three.
     */
    public static final class Holder extends RecyclerView.ViewHolder {

        @NotNull
        private final ImageView logoView;
        @NotNull
        private final TextView titleView;
        @NotNull
        private final TextView infoView;
        @NotNull
        private final CenterDrawableText attentionView;

        public Holder(@NotNull View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.ivLogo);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            infoView = (TextView) itemView.findViewById(R.id.tvInfo);
            attentionView = (CenterDrawableText) itemView.findViewById(R.id.item_forum_attention);
        }

        @NotNull
        public final ImageView getLogoView() {
            return logoView;
        }

        @NotNull
        public final TextView getTitleView() {
            return titleView;
        }

        @NotNull
        public final TextView getInfoView() {
            return infoView;
        }

        @NotNull
        public final CenterDrawableText getAttentionView() {
            return attentionView;
        }
    }
}
