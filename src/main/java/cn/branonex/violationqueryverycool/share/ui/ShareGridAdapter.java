/*
 * List adapter for the share grid. ItemHolder's annotations name the row layout and the view ids
 * for its two fields, and the holder class goes to the base constructor. populateHolder then fills
 * each row from its ShareChannelItem.
 */
package cn.branonex.violationqueryverycool.share.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.common.adapter.AnnotatedListAdapter;
import cn.branonex.common.annotation.LayoutId;
import cn.branonex.common.annotation.ViewId;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.share.model.ShareChannelItem;

public class ShareGridAdapter extends AnnotatedListAdapter<ShareChannelItem, ShareGridAdapter.ItemHolder> {
    
    public ShareGridAdapter(Context context) {
        super(context, ItemHolder.class);
    }
    
    @Override
    public void populateHolder(final int position, View view, ViewGroup parent, final ShareChannelItem t, ItemHolder h) {
        // The icon is set as the view's background rather than its image, so the drawable is
        // scaled to the view's bounds.
        h.icon.setBackgroundResource(t.getIconRes());
        h.label.setText(t.getLabel());
    }
    
    /**
     * LayoutId names the row layout, and each ViewId names the view bound to the field below it.
     */
    @LayoutId(R.layout.row_share_view)
    public static class ItemHolder {
        
        @ViewId(R.id.share_icon)
        ImageView icon;

        @ViewId(R.id.share_tv)
        TextView label;
        
    }
    
}
