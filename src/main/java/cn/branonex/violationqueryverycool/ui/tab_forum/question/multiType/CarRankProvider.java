/*
 * Binds user ranking rows in a multi-type list. Each row shows the user's avatar, a small logo
 * scaled to its own aspect ratio, the nickname, a reply count and an adopt count. Tapping the
 * avatar opens the person center page for the user's uid. The logo's layout params are rebuilt on
 * every bind, so a recycled row takes the size of the new item's logo rather than keeping the old
 * one.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.profile.PersonCenterActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.CarRankResponse;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

public class CarRankProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindCarRank((CarRankHolder) holder, (CarRankResponse.CarRankData.CarRankItem) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    static class CarRankHolder extends RecyclerView.ViewHolder {
        private final ImageView logo;
        private final PersonHeadImageView head;
        private final TextView name;
        private final TextView reply;
        private final TextView adoptNum;

        CarRankHolder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.ivLogo);
            head = itemView.findViewById(R.id.ivHead);
            name = itemView.findViewById(R.id.tvName);
            reply = itemView.findViewById(R.id.tvReply);
            adoptNum = itemView.findViewById(R.id.tvAdoptNum);
        }
    }

    protected CarRankHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_new_car_rank, parent, false);
        return new CarRankHolder(view);
    }

    /**
     * Both parameters are final so the anonymous click listener can capture them. Each bind
     * replaces the listener, so a recycled row opens the profile of the item bound last.
     */
    protected void bindCarRank(final CarRankHolder holder, final CarRankResponse.CarRankData.CarRankItem item) {
        // The flag is true only when auth is exactly 1; every other value, including 2 or -1,
        // passes false.
        holder.head.setAvatar(item.getAvatar(),item.getAuth()==1);
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonCenterActivity.start(holder.itemView.getContext(),item.getUid());
            }
        });

        ImageLoader.displayImage(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(item.getSmall_logo())
                .into(holder.logo)
                .build());

        // 标志高 12dp，宽度按原图比例
        final int logoH = DensityUtils.dpToPx(12);
        // Example: at 3x density logoH is 36 px, and a logo reported as 60 by 20 gives 36 * 60 /
        // 20 = 108 px wide. The float cast keeps the division from truncating early. A height of 0
        // makes the float division infinite, which the int cast turns into Integer.MAX_VALUE, or 0
        // when the width is also 0, because 0/0 is NaN.
        int logoW = (int) ((float) logoH * item.getSmall_logo_w() / item.getSmall_logo_h());

        RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(logoW, logoH);
        // The logo sits to the right of the name view with a 5 dp left and 21 dp top margin. These
        // are RelativeLayout params, so the rule applies only inside a RelativeLayout parent.
        logoLp.addRule(RelativeLayout.RIGHT_OF, R.id.tvName);
        logoLp.setMargins(DensityUtils.dpToPx(5), DensityUtils.dpToPx(21), 0, 0);
        holder.logo.setLayoutParams(logoLp);

        holder.adoptNum.setText(item.getAdopts());

        holder.name.setText(item.getNick());
        // The count is wrapped in fixed Chinese text, so 12 posts displays as 回复了12次.
        holder.reply.setText("回复了" + item.getPosts() + "次");
    }
}
