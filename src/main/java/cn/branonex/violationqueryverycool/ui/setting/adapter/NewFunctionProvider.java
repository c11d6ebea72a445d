/*
 * Shows new-function entries as rows with a title and publish time; tapping a row opens its URL in
 * CommonBrowserActivity. While the first-run preference is set, the row bound at adapter position
 * 0 gets a badge on its title, and a tap on any row after that clears the badge, turns the
 * preference off and refreshes the app's badges.
 */
package cn.branonex.violationqueryverycool.ui.setting.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.WelfareModels.MessageItem;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.setting.model.SettingState;
import cn.branonex.violationqueryverycool.utils.AppStats;
import cn.branonex.violationqueryverycool.utils.TimeUtils;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import q.rorbin.badgeview.QBadgeView;

public class NewFunctionProvider extends ItemProvider {

    /**
     * Shared by all rows of this provider and replaced each time position 0 is bound during first
     * run; it stays null until such a badge has been created.
     */
    private QBadgeView badgeView;

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindItem((ViewHolder) holder, (MessageItem.NewFunctionItem) o);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        final View view = inflater.inflate(R.layout.new_function_item, parent, false);
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder viewHolder, MessageItem.NewFunctionItem item) {
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.timeView.setText(TimeUtils.formatDateTime(Long.valueOf(item.getPublish_time())));
        viewHolder.itemView.setOnClickListener(view -> onItemClick(item, view));
        // The position check limits the badge to the first row, and once setFirstRun(false) has
        // been called, rebinding that row creates no new badge.
        if (viewHolder.getAdapterPosition() == 0 && SettingState.prefs.isFirstRun()) {
            badgeView = new QBadgeView(viewHolder.titleView.getContext());
            badgeView.bindTarget(viewHolder.titleView)
                    .setGravityOffset(3.0F, true)
                    .setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL)
                    .setShowShadow(false)
                    .setBadgeNumber(Color.WHITE);
        }
    }

    private void onItemClick(MessageItem.NewFunctionItem item, View view) {
        CommonBrowserActivity.startWithUrl(view.getContext(), item.getUrl());
        // A tap on any row clears the badge, not only a tap on the first row, as long as a badge
        // was created; the preference is turned off before refreshBadges runs.
        if (badgeView != null) {
            badgeView.setBadgeNumber(0);
            SettingState.prefs.setFirstRun(false);
            AppStats.INSTANCE.refreshBadges();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.function_title);
            timeView = (TextView) itemView.findViewById(R.id.function_time);
        }
    }
}
