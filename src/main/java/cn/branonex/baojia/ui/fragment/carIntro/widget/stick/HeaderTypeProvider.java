/*
 * Supplies the item view type that a sticky header decoration treats as headers.
 */
package cn.branonex.baojia.ui.fragment.carIntro.widget.stick;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderTypeProvider<T extends RecyclerView.ViewHolder> {
    int getHeaderType();
}
