/*
 * Binds forum bar items into list rows. The base AnnotatedListAdapter is built with BarViewHolder,
 * whose annotations name the row layout and its child views. The base adapter's untyped
 * populateHolder casts the item and holder and passes them to bindView. bindView fills in the
 * image, title, member and topic counts and optional intro. It also sets the divider, intro
 * visibility and row styling on every call, so nothing from an earlier bind of the same row
 * carries over.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.bar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.bar.ForumBar;
import cn.branonex.violationqueryverycool.ui.tab_user.profile.ValidateUtil;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clui.text.RichTextView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class BarListAdapter extends AnnotatedListAdapter {
    private Context context;

    public BarListAdapter(Context context) {
        super(context, BarViewHolder.class);
        this.context = context;
    }

    // Untyped entry point of the base adapter; forwards to the typed binder.
    @Override
    public void populateHolder(int position, View view, ViewGroup parent, Object item, Object holder) {
        bindView(position, view, parent, (ForumBar) item, (BarViewHolder) holder);
    }

    public void bindView(int position, View view, ViewGroup parent, ForumBar bar, BarViewHolder holder) {
        // Only the last row hides its divider. With getCount() of 5, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. Both branches are needed so a row that once held the last
        // item shows its divider again.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        ImageLoader.display(context, new ImageRequest.ImageRequestBuilder().setUrl(VersionParser.buildLevelUrl(4, bar.getPicture())).setTarget(holder.barImage).build());
        holder.title.setHighlightKeyword(keywords);
        holder.title.setText(bar.getName());
        // Members and topics share the same number formatting and get fixed Chinese labels ("成员"
        // members, "话题" topics).
        holder.memberCount.setText("成员 " + ValidateUtil.numsFriendly(bar.getMembers()));
        holder.topicCount.setText("话题 " + ValidateUtil.numsFriendly(bar.getAllposts()));
        // An empty or null intro collapses the description view. Otherwise it is made visible
        // again before the text is set.
        if (TextUtils.isEmpty(bar.getIntro())){
            holder.desc.setVisibility(View.GONE);
        }else {
            holder.desc.setVisibility(View.VISIBLE);
            holder.desc.setText(bar.getIntro());
        }
        holder.row.setBackgroundResource(R.drawable.selector_list_item_white_gray);
        // Padding is set after the background because setting a background drawable can replace
        // the view's padding.
        holder.row.setPadding(DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f),
                DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f));
    }

    private List<String> keywords = new ArrayList<>();

    /**
     * The layout and view ids are declared here as annotations. The class itself is handed to the
     * base adapter in the constructor.
     */
    @LayoutId(value = R.layout.forum_row_chelunbar_bar_item)
    public static class BarViewHolder {
        @ViewId(value = R.id.row)
        public RelativeLayout row;
        @ViewId(value = R.id.bar_image)
        public ImageView barImage;
        @ViewId(value = R.id.bar_member_count)
        public TextView memberCount;
        @ViewId(value = R.id.bar_topic_count)
        public TextView topicCount;
        @ViewId(value = R.id.bar_title)
        public RichTextView title;
        @ViewId(value = R.id.bar_desc)
        public TextView desc;
        @ViewId(value = R.id.divider)
        public View divider;
    }
}
