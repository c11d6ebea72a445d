/*
 * Base adapter for sectioned lists shown in AmazingListView. Subclasses map positions to sections
 * and back and supply item views. getView wraps their item view, calls loadMore for the next page
 * when the last row is bound with loadMoreEnabled set, and flags rows that start a section. As the
 * scroll listener, it forwards the first visible position to AmazingListView, which then asks
 * getPinnedHeaderState how to show the header.
 */
package cn.branonex.violationqueryverycool.widget.listview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

public abstract class BaseSectionAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer {

    public static final int HEADER_VIEW_INVISIBLE = 0;
    public static final int HEADER_VIEW_SHOWING = 1;
    public static final int HEADER_VIEW_NEXT_VIEW_PUSHED_UP = 2;

    public static final String TAG = BaseSectionAdapter.class.getSimpleName();

    PinnedHeaderCallback pinnedHeaderCallback;
    int page = 1;
    int startPage = 1;
    boolean loadMoreEnabled = false;

    void setPinnedHeaderCallback(PinnedHeaderCallback pinnedHeaderCallback) {
        this.pinnedHeaderCallback = pinnedHeaderCallback;
    }

    /**
     * 确定PinnedHeader的状态，以便滚动时能相应的变化
     *
     * @param position ListView 中头部的位置
     * @return PinnedHeader的状态
     */
    public int getPinnedHeaderState(int position) {
        // Example with sections starting at 0 and 5: position 4 sits just before the next section,
        // so it is pushed up, while position 2 is showing. When getPositionForSection returns -1
        // for a section past the end, the last section never pushes up.
        if (position < 0 || getCount() == 0) {
            return HEADER_VIEW_INVISIBLE;
        }
        final int section = getSectionForPosition(position);
        // 是否是分组的的分割线，比如A B C D这种
        final int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {
            return HEADER_VIEW_NEXT_VIEW_PUSHED_UP;
        }

        return HEADER_VIEW_SHOWING;
    }

    /**
     * 这个方法被AmazingListView所使用 以便来更新PinnedHeader
     */
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view instanceof AmazingListView) {
            ((AmazingListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = getItemView(position, convertView, parent);
        //显示到最后一项时加载下一页
        if (position == getCount() - 1 && loadMoreEnabled) {
            loadMore(page + 1);
        }
        //在headerview要显示的时候，设置assection为true，别的方法assection为false
        bindItemView(v, position, getPositionForSection(getSectionForPosition(position)) == position);
        return v;
    }


    protected abstract void bindItemView(View itemView, int position, boolean section);

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    public abstract void bindPinnedHeader(View headerView, int position, int alpha);

    public abstract int getSectionForPosition(int position);

    public abstract int getPositionForSection(int section);

    protected abstract void loadMore(int page);

    /**
     * Marker type; AmazingListView implements it so it can be passed to setPinnedHeaderCallback.
     */
    public interface PinnedHeaderCallback {
    }
}
