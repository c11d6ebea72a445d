/*
 * Supplies a fixed header row for EmptyForumModel items in a multi-type list. It inflates the
 * row_head layout and binds nothing, so the row shows the layout exactly as inflated.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.information.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.forum.EmptyForumModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public class HeaderAdapter extends ItemProvider {
  /**
   * Holds no views because binding never changes the header.
   */
  static class HeaderViewHolder extends RecyclerView.ViewHolder {
    HeaderViewHolder(View itemView) {
      super(itemView);
    }
  }

  @Override
  protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
    // The cast expects this provider to be registered only for EmptyForumModel items.
    bindHeader((HeaderViewHolder) holder, (EmptyForumModel) item);
  }

  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater,
      ViewGroup parent) {
    return createHeaderHolder(inflater, parent);
  }

  protected HeaderViewHolder createHeaderHolder(LayoutInflater inflater, ViewGroup parent) {
    View headerView = inflater.inflate(R.layout.row_head, parent, false);
    return new HeaderViewHolder(headerView);
  }

  /**
   * Protected so a subclass can fill the header.
   */
  protected void bindHeader(HeaderViewHolder holder, EmptyForumModel header) {

  }
}
