/*
 * Renders a ranking row for a UserInfo: avatar, nickname, signature, adopt count, two optional
 * colored tag labels, and a car logo sized from the user's logo dimensions. The rank is not read
 * from the user but taken from the holder's adapter position, so the row's place in the list sets
 * the number shown. The top three positions show a medal image and later ones show their number.
 * Tapping the avatar opens PersonCenterActivity for the user's uid.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

/**
 * Binds UserInfo items to the ViewHolder below.
 */
public class QuestionRankProvider extends ItemProvider<UserInfo, QuestionRankProvider.ViewHolder> {

    /**
     * Medal drawables indexed by adapter position; bindRank reads them only for positions 0, 1 and
     * 2.
     */
    private int[] rankIcons = {
            R.drawable.question_rank_0,
            R.drawable.question_rank_1,
            R.drawable.question_rank_2
    };

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserInfo user) {
        bindRank(holder, user);
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected ViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_question_rank, parent, false);
        return new ViewHolder(view);
    }

    protected void bindRank(final ViewHolder holder, final UserInfo user) {
        holder.head.setHeadImage(user.getAvatar(), user.getAuth() == 1);
        holder.head.setOnClickListener(view -> {
            onAvatarClick(holder, user, view);
        });
        holder.signature.setText(user.getSign());
        holder.nameText.setText(user.getNick());
        // Concatenating with "" makes a String, so the count is shown as text.
        holder.adoptNum.setText("" + user.getAdopts());

        // Shown only when ask_daren exists, has a non-empty name and if_hide is 0; otherwise it is
        // set GONE so a recycled row drops the old label. The background uses ask_daren's color
        // string, with tv_rank_red as the fallback.
        if (user.getAsk_daren() != null && !TextUtils.isEmpty(user.getAsk_daren().getName()) && user.getAsk_daren().getIf_hide() == 0) {
            holder.redLabel.setVisibility(View.VISIBLE);
            holder.redLabel.setText(user.getAsk_daren().getName());
            try {
                applyTagStyle(holder.redLabel, user.getAsk_daren().getColor()
                        , holder.itemView.getContext().getResources().getColor(R.color.tv_rank_red));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.redLabel.setVisibility(View.GONE);
        }

        // Same rule as the red label, but keyed on identity_auth's content, with tv_rank_blue as
        // the fallback color.
        if (user.getIdentity_auth() != null && !TextUtils.isEmpty(user.getIdentity_auth().getContent()) && user.getIdentity_auth().getIf_hide() == 0) {
            holder.blueLabel.setVisibility(View.VISIBLE);
            holder.blueLabel.setText(user.getIdentity_auth().getContent());

            try {
                applyTagStyle(holder.blueLabel, user.getIdentity_auth().getColor(),
                        holder.itemView.getContext().getResources().getColor(R.color.tv_rank_blue));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.blueLabel.setVisibility(View.GONE);
        }

        // the first three ranks show a medal image, the rest show their number
        int position = holder.getAdapterPosition();
        // Example: position 3 shows the text "4", while positions 0 to 2 show rankIcons[0] to
        // rankIcons[2].
        if (position > 2) {
            holder.rankText.setText("" + (position + 1));
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankImage.setVisibility(View.GONE);
        } else {
            holder.rankImage.setImageResource(rankIcons[position]);
            holder.rankText.setVisibility(View.GONE);
            holder.rankImage.setVisibility(View.VISIBLE);
        }
        // Loads the user's small_logo image into carLogo; the size is set separately below.
        ImageLoader.display(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(user.getSmall_logo())
                .into(holder.carLogo)
                .build());

        try {
            int height = DensityUtils.dpToPx(12.0F);
            // Width is scaled to a 12dp height: with w=60, h=20 and height 36px, width = 60*36/20
            // = 108px. Non-numeric sizes skip the resize, and so does h = "0".
            int logoH = Integer.parseInt(user.getSmall_logo_h());
            // Returning ends bindRank, and only the resize comes after this point; carLogo then
            // keeps whatever layout params it already had.
            if (logoH == 0) {
                return;
            }
            // The product is taken in int and divided as a float, then truncated: 60 * 36 / 20.0
            // gives 108.
            int width = (int) ((float) (Integer.parseInt(user.getSmall_logo_w()) * height) / logoH);
            // These params replace carLogo's, so the RIGHT_OF rule and the margins (5dp start,
            // 18dp top) have to be set again here.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tvName);
            params.setMargins(DensityUtils.dpToPx(5.0F), DensityUtils.dpToPx(18.0F), 0, 0);
            holder.carLogo.setLayoutParams(params);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches every view bindRank writes to, including both rank views, since exactly one is shown
     * per bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView redLabel;
        private final TextView blueLabel;
        private final ImageView rankImage;
        private final TextView rankText;
        private final PersonHeadImageView head;
        private final TextView nameText;
        private final ImageView carLogo;
        private final TextView signature;
        private final TextView adoptNum;

        public ViewHolder(View itemView) {
            super(itemView);
            redLabel = itemView.findViewById(R.id.tvLabelRed);
            blueLabel = itemView.findViewById(R.id.tvLabelBlue);
            rankImage = itemView.findViewById(R.id.ivRank);
            rankText = itemView.findViewById(R.id.tvRank);
            head = itemView.findViewById(R.id.ivHead);
            nameText = itemView.findViewById(R.id.tvName);
            carLogo = itemView.findViewById(R.id.ivCarLogo);
            signature = itemView.findViewById(R.id.tvSignature);
            adoptNum = itemView.findViewById(R.id.tvAdoptNum);
        }
    }

    private static void onAvatarClick(ViewHolder holder, UserInfo user, View view) {
        PersonCenterActivity.start(holder.itemView.getContext(), user.getUid());
    }

    /**
     * Fills a background with 2dp rounded corners. An empty color string uses nullColor. Otherwise
     * Color.parseColor is tried, and text it rejects, such as "abc", also falls back to nullColor
     * because the Throwable is caught.
     */
    private void applyTagStyle(TextView view, String color, int nullColor) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(DensityUtils.dpToPx(2.0F));
        if (TextUtils.isEmpty(color)) {
            bg.setColor(nullColor);
        } else {
            int mColor = nullColor;
            try {
                mColor = Color.parseColor(color);
            } catch (Throwable t) {

            }
            bg.setColor(mColor);
        }
        view.setBackgroundDrawable(bg);
    }

}
