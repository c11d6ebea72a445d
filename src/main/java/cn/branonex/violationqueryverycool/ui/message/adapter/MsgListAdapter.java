/*
 * Fills the message-center list in a RecyclerView, where each item is a conversation entry whose
 * user id chooses how it looks. The base header/footer adapter asks getItemType for a type and
 * calls createDataViewHolder and bindDataViewHolder. Entries with user id "-14" become ad rows,
 * and every other entry becomes a message row with a name, icon, preview text and unread badge.
 * Clicks and long clicks are resolved back to the item at tap time and handed to optional
 * listeners. Callers change the list through clear, appendItems and addMessage, each of which
 * refreshes the whole list.
 */
package cn.branonex.violationqueryverycool.ui.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.extra.HeaderFooterAdapter;
import cn.branonex.violationqueryverycool.model.message.MessageItem;
import cn.branonex.violationqueryverycool.ui.message.provider.MessageAdProvider;
import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.utils.ToolbarHeightUtils;

import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.ad.view.SingleAdView;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class MsgListAdapter extends HeaderFooterAdapter<RecyclerView.ViewHolder, MessageItem> {
    /**
     * View type numbers returned by getItemType and matched in createDataViewHolder; the two must
     * agree.
     */
    final int viewTypeMsg = 2;
    final int viewTypeAd = 3;
    Context context;
    List<MessageItem> messages;
    OnItemClickListener itemClickListener;
    /**
     * Keeps a reference to the most recently created ad holder.
     */
    AdViewHolder adViewHolder;
    OnItemLongClickListener itemLongClickListener;
    /**
     * The fixed badge size for single-digit counts, 18dp converted to pixels once in the
     * constructor.
     */
    private int badgeSize;
    private boolean hideLastDivider = false;
    private LifecycleOwner lifecycleOwner;


    public MsgListAdapter(LifecycleOwner lifecycleOwner,Context context) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        messages = new ArrayList<>();
        // The same list object is passed to the base adapter, and the binder and the mutators
        // below use this field.
        setItems(messages);
        badgeSize = DensityUtils.dpToPx(18);
    }

    @Override
    protected void bindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the binder, so the choice matches the type given at creation
        // time.
        if (holder instanceof MsgViewHolder) {
            bindMsgHolder(position,messages.get(position),(MsgViewHolder) holder);
        }else if (holder instanceof AdViewHolder){
            bindAdHolder(position, (AdViewHolder) holder);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // An unknown view type leaves holder null, so getItemType must return only the two values
        // handled here.
        switch (viewType) {
            case viewTypeMsg:
                holder = new MsgViewHolder(LayoutInflater.from(context).inflate(R.layout.row_msg_list_view, parent, false));
                break;
            case viewTypeAd:
                adViewHolder = new AdViewHolder(LayoutInflater.from(context).inflate(R.layout.row_single_ad, parent, false));
                holder = adViewHolder;
                break;

        }
        return holder;
    }

    @Override
    public int getItemType(int position) {
        // Only the exact string "-14" makes an ad row; a null user id falls through to the message
        // type.
        if ("-14".equals(getItem(position).getUser_id())) {
            return viewTypeAd;
        } else {
            return viewTypeMsg;
        }
    }

    public void bindAdHolder(int position, AdViewHolder holder) {

        // A recycled ad view already has its provider, so it is added just once per view, while
        // the ids and lifecycle below are set again on every bind.
        if (!holder.adView.getHasProvider()) {
            holder.adView.addProvider(new MessageAdProvider());
        }
        // The ad view is given a fixed id list and the adapter's lifecycle owner on each bind.
        holder.adView.setIds(new String[]{"1196"});
        holder.adView.bindLifecycle(lifecycleOwner);
    }

    public void bindMsgHolder(final int position, MessageItem item, final MsgViewHolder holder) {
        // The divider is shown or hidden on every bind, because a recycled holder may have been
        // the last row before.
        if (hideLastDivider && position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The do-not-disturb marker is hidden on every bind.
        holder.doNotDisturbView.setVisibility(View.GONE);
        // Each known system user id gets a fixed name, icon and fallback preview, and the time is
        // left blank.
        if ("-15".equals(item.getUser_id())) {
            holder.nameView.setText("服务通知");
            holder.icon.setImageResource(R.drawable.svg_icon_service_msg);
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.contentView.setText(item.getContent());
            } else {
                holder.contentView.setText("暂无新消息");
            }
            holder.timeView.setText("");
        } else if ("-1".equals(item.getUser_id())) {
            holder.nameView.setText("系统消息");
            holder.icon.setImageResource(R.drawable.msg_sysmsg_icon);
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.contentView.setText(item.getContent());
            } else {
                holder.contentView.setText("欢迎来到星途~ ");
            }
            holder.timeView.setText("");
        } else if ("-16".equals(item.getUser_id())) {
            holder.nameView.setText("社区消息");
            holder.icon.setImageResource(R.drawable.svg_message_forum);
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.contentView.setText(item.getContent());
            } else {
                holder.contentView.setText("社区相关的消息都在这里哦");
            }
            holder.timeView.setText("");
        }else if("-9".equals(item.getUser_id())){
            holder.nameView.setText("推荐消息");
            holder.icon.setImageResource(R.drawable.msg_recommend_msg_icon);
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.contentView.setText(item.getContent());
            } else {
                holder.contentView.setText("欢迎来到星途~ ");
            }
            holder.timeView.setText("");
        }else if ("-12".equals(item.getUser_id())) {
            holder.nameView.setText("吐槽回复");
            holder.icon.setImageResource(R.drawable.msg_tu_cao_icon);
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.contentView.setText(item.getContent());
            } else {
                holder.contentView.setText("回复我的吐槽");
            }
            holder.timeView.setText("");
        } else if("-18".equals(item.getUser_id())){
            holder.nameView.setText("用车宝典");
            holder.icon.setImageResource(R.drawable.svg_icon_smg_car_owner);
            if (!TextUtils.isEmpty(item.getContent())) {
                holder.contentView.setText(item.getContent());
            } else {
                holder.contentView.setText("暂无新消息");
            }
            holder.timeView.setText("");
        }else {
            holder.nameView.setText("");
            holder.icon.setImageBitmap(null);
            holder.contentView.setText("");
            holder.timeView.setText("");
        }
        // 角标
        if (item.getBadge() > 0) {// 设置角标
            RelativeLayout.LayoutParams badgeParams = (RelativeLayout.LayoutParams) holder.badgeView.getLayoutParams();
            // Integer division tells one digit from more: badge 7 gives 7/10 = 0 and takes the
            // fixed circle, badge 42 gives 4 and takes the wrap-content pill.
            if (item.getBadge()/10>0){
                if (badgeParams!=null){
                    badgeParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    badgeParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // The pill sits 8dp outside the icon's top-right corner, and 5dp side padding
                    // leaves room for two or three characters.
                    badgeParams.topMargin = -DensityUtils.dpToPx(8);
                    badgeParams.rightMargin = -DensityUtils.dpToPx(8);
                    holder.badgeView.setLayoutParams(badgeParams);
                }
                holder.badgeView.setBackgroundResource(R.drawable.message_title_count_bg_circle);
                int dp5 = DensityUtils.dpToPx(5);
                holder.badgeView.setPadding(dp5,0,dp5,0);
            }else {
                if (badgeParams!=null) {
                    badgeParams.width = badgeSize;
                    badgeParams.height = badgeSize;
                    // The circle is offset by a third of its size; with badgeSize 54px the margins
                    // are -18px.
                    badgeParams.topMargin = -badgeSize / 3;
                    badgeParams.rightMargin = -badgeSize / 3;
                    holder.badgeView.setLayoutParams(badgeParams);
                }
                holder.badgeView.setBackgroundResource(R.drawable.red_circle_bg);
                holder.badgeView.setPadding(0,0,0,0);
            }
            // Counts of 100 or more show "99+", and counts from 10 to 99 show the number in the
            // pill.
            if (item.getBadge() >= 100) {
                holder.badgeView.setText("99+");
            } else {
                holder.badgeView.setText(item.getBadge() + "");
            }
            holder.badgeView.setVisibility(View.VISIBLE);
        } else {
            // A badge of zero or below hides the view.
            holder.badgeView.setVisibility(View.GONE);
        }

        holder.rootView.setOnClickListener(v -> {
            // The click is looked up at tap time through the holder rather than the position
            // captured at bind time, since rows can shift after binding.
            dispatchItemClick(holder, v);
        });

        // The listener's result decides whether the long press is consumed.
        holder.rootView.setOnLongClickListener(v -> dispatchItemLongClick(holder, v));

    }

    private void dispatchItemClick(MsgViewHolder holder, View v) {
        if (itemClickListener != null) {
            // The adapter position is -1 when the holder is no longer bound to a position.
            int adapterPosition = holder.getAdapterPosition();
            // Positions outside the current items range are dropped, so a tap during an update
            // cannot index past the list.
            if (adapterPosition < 0 || adapterPosition > items.size() - 1) {
                return;
            }
            MessageItem item = items.get(adapterPosition);
            itemClickListener.onItemClick(v, adapterPosition, item);
        }
    }

    private boolean dispatchItemLongClick(MsgViewHolder holder, View v) {
        if (itemLongClickListener != null) {
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition < 0 || adapterPosition > items.size() - 1) {
                return false;
            }
            MessageItem item = items.get(adapterPosition);
            return itemLongClickListener.onItemLongClick(v, adapterPosition, item);
        }
        // With no listener set the long press is not consumed, so the view's default handling
        // still runs.
        return false;
    }


    public void clear() {
        messages.clear();
        // The whole list is refreshed, not a range.
        notifyDataSetChanged();
    }

    @Override
    public void appendItems(List<MessageItem> messageItemList) {
        // A null or empty batch is ignored and triggers no refresh.
        if (messageItemList != null && messageItemList.size() > 0) {
            messages.addAll(messageItemList);
            notifyDataSetChanged();
        }
    }

    public List<MessageItem> getMessages() {
        return messages;
    }

    public void addMessage(MessageItem message) {
        // A null message is ignored; otherwise it goes to the end and the whole list is refreshed.
        if (message != null) {
            messages.add(message);
            notifyDataSetChanged();
        }
    }

    public int measureHeaderHeight() {
        // Returns 0 when the context's activity is destroyed, so nothing is inflated against it.
        if (!ActivityStateUtils.isDestroyed(context)) {
            // A message row is inflated with no parent only so its height can be measured.
            View item = LayoutInflater.from(context).inflate(R.layout.row_msg_list_view, null);
            return ToolbarHeightUtils.measureHeight(item);
        }
        return 0;
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {

        private SingleAdView adView;

        AdViewHolder(View view) {
            super(view);
            // The ad row layout must contain single_ad_view.
            adView = view.findViewById(R.id.single_ad_view);
        }
    }

    public static class MsgViewHolder extends RecyclerView.ViewHolder {
        RichTextView nameView;
        RichTextView contentView;
        ImageView icon;
        TextView badgeView;
        View rootView;
        View doNotDisturbView;
        TextView timeView;
        View divider;

        /**
         * All sub-views are looked up once here so each bind only sets their values.
         */
        public MsgViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.msg_icon);
            nameView = (RichTextView) itemView.findViewById(R.id.msg_name);
            contentView = (RichTextView) itemView.findViewById(R.id.msg_content);
            timeView = (TextView) itemView.findViewById(R.id.msg_time);
            badgeView = (TextView) itemView.findViewById(R.id.newMsgCount);
            doNotDisturbView = itemView.findViewById(R.id.msg_donot_disturb_mode);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        this.itemLongClickListener = onItemLongClickListener;
    }

    public void setHideLastDivider(boolean hideLastDivider) {
        this.hideLastDivider = hideLastDivider;
    }

    /**
     * Receives the clicked view, its adapter position and the item at that position when the tap
     * happens.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position, MessageItem model);
    }

    /**
     * Returning true consumes the long press, as dispatchItemLongClick passes the value on.
     */
    public interface OnItemLongClickListener {
        boolean onItemLongClick(View v, int position, MessageItem model);
    }


}
