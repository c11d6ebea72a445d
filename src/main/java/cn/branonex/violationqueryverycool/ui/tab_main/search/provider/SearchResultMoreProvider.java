/*
 * Binds the "see more" footer of a search-result group. The row's single TextView shows the item's
 * description and passes taps to MoreClickListener. That listener chooses between the more-results
 * screen and the item's schema URL.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_main.search.model.SearchResultMore;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class SearchResultMoreProvider extends ItemProvider<SearchResultMore, SearchResultMoreProvider.SearchResultMoreViewHolder> {

    @Override
    protected SearchResultMoreViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.row_search_result_more, parent, false);
        return new SearchResultMoreViewHolder(inflate);
    }

    @Override
    protected void onBindViewHolder(SearchResultMoreViewHolder holder, SearchResultMore more) {
        holder.getSeeMoreView().setText(more.getDesc());
        // A new listener is set on each bind, so a recycled row always acts on the item it
        // currently shows rather than the one it showed before.
        holder.getSeeMoreView().setOnClickListener(new MoreClickListener(more));
    }

    /**
     * Holds the see_more view found once at inflation; the layout must provide that id as a
     * TextView.
     */
    public static final class SearchResultMoreViewHolder extends RecyclerView.ViewHolder {

        private final TextView seeMoreView;

        public SearchResultMoreViewHolder(View itemView) {
            super(itemView);
            View seeMoreView = itemView.findViewById(R.id.see_more);
            this.seeMoreView = (TextView) seeMoreView;
        }

        public final TextView getSeeMoreView() {
            return seeMoreView;
        }
    }
}
