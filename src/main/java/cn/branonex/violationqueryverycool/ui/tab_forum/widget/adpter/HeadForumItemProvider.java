package cn.branonex.violationqueryverycool.ui.tab_forum.widget.adpter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.analytics.Analytics;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.app.EventLogger;
import cn.branonex.violationqueryverycool.model.forum.ForumHeadItem;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.dratetia.support.shadowlayout.ShadowConstraintLayout;

public final class HeadForumItemProvider extends ItemProvider {
    private final Boolean flatStyle;
    private final Function1<ForumHeadItem, Unit> onItemClick;

    public static final class UserViewHolder extends BaseHolder {
        @BindViewId(R.id.item_badge)
        public View badge;
        @BindViewId(R.id.item_desc)
        public TextView desc;
        @BindViewId(R.id.item_flag)
        public ImageView flag;
        @BindViewId(R.id.item_shadow)
        public ShadowConstraintLayout shadow;
        @BindViewId(R.id.item_title)
        public TextView title;

        public final ImageView getFlag() {
            ImageView imageView = this.flag;
            return imageView;
        }

        public final TextView getTitle() {
            TextView textView = this.title;
            return textView;
        }

        public final View getBadge() {
            View view = this.badge;
            return view;
        }

        public final TextView getDesc() {
            TextView textView = this.desc;
            return textView;
        }

        public final ShadowConstraintLayout getShadow() {
            ShadowConstraintLayout shadowConstraintLayout = this.shadow;
            return shadowConstraintLayout;
        }

        public UserViewHolder(View itemView) {
            super(itemView);
        }
    }

    public HeadForumItemProvider(Boolean bool, Function1 function1, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? (Boolean) null : bool, (i & 2) != 0 ? (Function1) null : function1);
    }

    public HeadForumItemProvider() {
        this(null, null, 3, null);
    }

    public HeadForumItemProvider(Boolean bool, Function1<? super ForumHeadItem, Unit> function1) {
        this.flatStyle = bool;
        this.onItemClick = (Function1<ForumHeadItem, Unit>) function1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((UserViewHolder) holder, (ForumHeadItem) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createUserViewHolder(inflater, group);
    }

    protected UserViewHolder createUserViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.row_forum_main_head_forum_item, parent, false);
        return new UserViewHolder(inflate);
    }

    protected void bindHolder(final UserViewHolder holder, final ForumHeadItem item) {
        if (Intrinsics.areEqual(this.flatStyle, Boolean.valueOf(true))) {
            holder.getShadow().setShadowElevation(0);
            holder.getShadow().setBorderColor(Color.parseColor(""));
        }
        int i = 0;
        holder.getFlag().setVisibility((item.getIcon() == null || StringsKt.isBlank(item.getIcon())) ? View.GONE : View.VISIBLE);
        ViewExtKt.setImageURI(holder.getFlag(), item.getIcon());
        holder.getTitle().setText(item.getName());
        if (item.getNewContent() != null && !StringsKt.isBlank(item.getNewContent())) {
            i = 1;
        }
        if (i == 0) {
            holder.getBadge().setVisibility(View.GONE);
            holder.getDesc().setTextColor(Color.parseColor(""));
            holder.getDesc().setText(item.getDes());
        } else {
            holder.getBadge().setVisibility(View.VISIBLE);
            holder.getDesc().setTextColor(Color.parseColor(""));
            holder.getDesc().setText(item.getNewContent());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CharSequence newContent = item.getNewContent();
                // opening an item with unread content clears its badge
                if (newContent != null && !StringsKt.isBlank(newContent)) {
                    item.setNewContent("");
                    holder.getBadge().setVisibility(View.GONE);
                    holder.getDesc().setTextColor(Color.parseColor(""));
                    holder.getDesc().setText(item.getDes());
                    if (onItemClick != null) {
                        onItemClick.invoke(item);
                    }
                }
                CommonBrowserActivity.startWithUrl(view.getContext(), item.getLink());
                if (Intrinsics.areEqual(flatStyle, Boolean.valueOf(true))) {
                    EventLogger.logEventWithKey(view.getContext(), "", "");
                    Analytics.logEvent(view.getContext(), "", item.getFid());
                } else {
                    Analytics.logEvent(view.getContext(), "836_shequ_fid", item.getFid());
                }
            }
        });
    }
}
