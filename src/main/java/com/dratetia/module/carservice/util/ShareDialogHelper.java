/*
 * Builds a tappable grid of share channels and reports each tap to a listener. createView inflates
 * a GridView and backs it with a new ShareItemAdapter. On a tap it passes the context, the
 * platform of the tapped item and the ShareType given to createView to the listener.
 */
package com.dratetia.module.carservice.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dratetia.module.carservice.R;
import com.dratetia.module.carservice.adapter.ShareItemAdapter;
import com.dratetia.module.carservice.bean.ShareItem;
import com.dratetia.module.carservice.share.SharePlatform;
import com.dratetia.module.carservice.share.ShareType;

import java.util.List;

public class ShareDialogHelper {
  private Context context;
  private GridView gridView;
  private ShareItemAdapter adapter;
  private OnShareChannelClickListener listener;

  public void setListener(OnShareChannelClickListener listener) {
    this.listener = listener;
  }

  public ShareDialogHelper(Context context) {
    this.context = context;
  }

  /**
   * Each call replaces the grid and adapter fields. A null item list leaves the new adapter
   * without items.
   */
  public View createView(final ShareType type, List<ShareItem> shareItem) {
    gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.clcarservice_share_dialog_content, null);
    gridView.setAdapter(adapter = new ShareItemAdapter(context));
    if (shareItem != null) {
      adapter.setItems(shareItem);
    }
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        // The listener field is read when the tap happens, so setListener may be called before or
        // after createView. With no listener set, taps do nothing.
        if (listener != null) {
          listener.onChannelClick(context, adapter.getShareItem(position).getType(), type);
        }
      }
    });
    return gridView;
  }

  public interface OnShareChannelClickListener {

    public void onChannelClick(Context context, SharePlatform platform, ShareType type);
  }
}
