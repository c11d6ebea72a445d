/*
 * Renders one ranking row in a multi-type RecyclerView list: the row's title, a strip of user
 * heads and a trailing "more" head. onCreateViewHolder delegates to createHolder, and
 * onBindViewHolder casts the bound object and passes it through bindItem to bindUsers, which
 * rebuilds the head strip from the item's user list. Tapping the enter area or any head opens the
 * item's single link in CommonBrowserActivity. Only a tap on the enter area also records an
 * analytics event.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.QuestionMasterModels.QuestionMasterRankItemModel;
import cn.branonex.violationqueryverycool.model.QuestionMasterModels.QuestionMasterRankModel;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class QuestionTalentProvider extends ItemProvider {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    protected ViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // The view is inflated from the parent's context rather than the passed inflater.
        // attachToRoot is false so the RecyclerView attaches it itself and the parent only
        // supplies layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_question_talent, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        // Items routed to this provider must be QuestionMasterRankModel; any other type fails here
        // with a ClassCastException.
        bindItem((ViewHolder) viewHolder, (QuestionMasterRankModel) o);
    }

    protected void bindItem(final ViewHolder viewHolder, final QuestionMasterRankModel item) {
        // The listener is replaced on every bind, so a recycled holder opens the link of the item
        // it now shows, not an earlier one.
        viewHolder.enterContainer.setOnClickListener((View v) -> onEnterClick(viewHolder, item, v));
        bindUsers(viewHolder, viewHolder.talentContainer, item);
    }

    private static void onEnterClick(ViewHolder viewHolder, QuestionMasterRankModel item, View view) {
        CommonBrowserActivity.startWithUrl(viewHolder.itemView.getContext(), item.getLink());
        Analytics.onEvent(viewHolder.itemView.getContext(), "620_wdhome", "达人榜");
    }

    private void bindUsers(final ViewHolder viewHolder, final ViewGroup viewGroup, final QuestionMasterRankModel item) {
        List<QuestionMasterRankItemModel> users = item.getUsers();
        // With no users the title is still refreshed and the heads are cleared, so a recycled
        // holder shows nothing from an earlier bind.
        if (users == null || users.isEmpty()) {
            viewHolder.titleView.setText(item.getTitle());
            viewGroup.removeAllViews();
            return;
        }
        viewHolder.titleView.setText(item.getTitle());
        int size = users.size();
        viewGroup.removeAllViews();
        // Rank badges for the first three positions, indexed directly by the user's position in
        // the list.
        int[] resIds = new int[]{R.drawable.question_talent_0, R.drawable.question_talent_1, R.drawable.question_talent_2};
        // one extra slot after the users shows the "more" entry
        for (int i = 0; i < size + 1; i++) {
            // Each bind inflates fresh heads instead of reusing old ones, so no name or badge
            // carries over. With two users this adds three heads: user 0, user 1 and the "more"
            // head.
            View headView = LayoutInflater.from(viewHolder.itemView.getContext()).inflate(R.layout.row_question_talent_head, viewGroup, false);
            TextView tvName = headView.findViewById(R.id.tvName);
            ImageView ivRank = headView.findViewById(R.id.ivRank);
            SimpleDraweeView ivSvHead = headView.findViewById(R.id.ivHead);
            // The trailing head only gets the "more" image; its name and badge keep whatever the
            // head layout defines.
            if (i == size) {
                ivSvHead.setImageResource(R.drawable.question_talent_more);
            } else {
                QuestionMasterRankItemModel talentRankModel = users.get(i);
                tvName.setText(talentRankModel.getNick());
                // Only positions 0 to 2 get a badge, so with five users, users 3 and 4 show a name
                // and avatar only.
                if (i <= 2) {
                    ivRank.setImageResource(resIds[i]);
                }
                ivSvHead.setImageURI(talentRankModel.getAvatar());
            }
            // Every head, the "more" head included, opens the row's link rather than anything
            // specific to that user.
            ivSvHead.setOnClickListener((View v) -> openLink(item, v));
            viewGroup.addView(headView);
        }
    }

    private static void openLink(QuestionMasterRankModel item, View v) {
        CommonBrowserActivity.startWithUrl(v.getContext(), item.getLink());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout talentContainer;
        private final RelativeLayout enterContainer;
        private final TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            talentContainer = itemView.findViewById(R.id.llTalent);
            enterContainer = itemView.findViewById(R.id.llEnterTalent);
            titleView = itemView.findViewById(R.id.tvTitle);
        }
    }
}
