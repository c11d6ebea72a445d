/*
 * Binds search result tags in a multi-type RecyclerView list. Each row shows a TagModel name, and
 * a tap passes that tag to the SearchViewModel that the constructor fetches from the activity's
 * ViewModelProvider. Because the lookup is activity-scoped, any code using the same activity's
 * SearchViewModel receives the selectTag call.
 */
package com.branonex.libries.topic.adapter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.annotation.BindViewName;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;
import com.branonex.libries.send.R;
import com.branonex.libries.topic.model.TagModel;
import com.branonex.libries.topic.viewmodel.SearchViewModel;

public final class SearchResultProvider extends ItemProvider {

    public static final class SearchHolder extends BaseHolder {

        @BindViewName("cs_search_name")
        public TextView nameText;

        public SearchHolder(View view) {
            super(view);
        }

        public final TextView getNameText() {
            return this.nameText;
        }
    }

    private SearchViewModel searchViewModel;

    public SearchResultProvider(FragmentActivity fragmentActivity) {
        super();
        ViewModel viewModel = ViewModelProviders.of(fragmentActivity).get(SearchViewModel.class);
        this.searchViewModel = (SearchViewModel) viewModel;
    }

    protected SearchHolder createSearchHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.cs_search_result_layout, viewGroup, false);
        return new SearchHolder(inflate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createSearchHolder(layoutInflater, viewGroup);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Items routed here must be TagModel and holders must come from createSearchHolder, or the
        // casts throw ClassCastException.
        onBindViewHolder((SearchHolder) holder, (TagModel) item);
    }

    protected void onBindViewHolder(SearchHolder searchHolder, final TagModel tagModel) {
        searchHolder.getNameText().setText(tagModel.getName());
        // The listener is replaced on each bind and captures the tag just bound, so a recycled row
        // never selects a previous result.
        searchHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchResultProvider.this.getSearchViewModel().selectTag(tagModel);
            }
        });
    }

    /**
     * Used by the click listener; returns the instance obtained in the constructor.
     */
    public final SearchViewModel getSearchViewModel() {
        return this.searchViewModel;
    }
}
