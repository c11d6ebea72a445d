/*
 * Builds the share menu as a grid of channel entries and passes a tap to a listener, along with
 * the tapped entry's ShareType and the ShareConstants given to createView. Each call to createView
 * inflates a new GridView and adapter, replacing the ones held before. The listener is read when a
 * tap happens, so it can be set before or after createView.
 */
package cn.branonex.violationqueryverycool.share.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.branonex.violationqueryverycool.common.share.ShareConstants;
import cn.branonex.violationqueryverycool.common.share.ShareType;
import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.share.model.ShareChannelItem;

import java.util.List;

public class ShareDialogView {
    
    private Context context;
    private GridView gridView;
    private ShareGridAdapter adapter;
    private OnShareSelectedListener listener;
    
    public void setOnShareSelectedListener(OnShareSelectedListener listener) {
        this.listener = listener;
    }
    
    public ShareDialogView(Context context) {
        this.context = context;
    }
    
    public View createView(final ShareConstants constants, List<ShareChannelItem> items) {
        // Inflating with a null root means the root's layout_ attributes are not applied until the
        // view is added to a parent.
        gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.share_dialog_content, null);
        adapter = new ShareGridAdapter(context);
        gridView.setAdapter(adapter);

        // A null list leaves the grid empty.
        if (items != null) {
            adapter.addItems(items);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does nothing while no listener is set.
                if (listener != null) {
                    // The tapped position indexes the adapter built above, which holds only
                    // ShareChannelItem entries.
                    listener.onShareSelected(context, ((ShareChannelItem) adapter.getItem(position)).getPlatform(), constants);
                }
            }
        });
        return gridView;
    }
    
    public interface OnShareSelectedListener {
        
        public void onShareSelected(final Context context, ShareType type, final ShareConstants constants);
        
    }
    
}
