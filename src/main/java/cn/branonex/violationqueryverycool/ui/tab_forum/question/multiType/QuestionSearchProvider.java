/*
 * Renders a single search-entry row whose search view opens the question search screen when
 * tapped. The holder tints the search icon once at creation, and each bind only attaches the
 * shared SearchClickListener, reading nothing from the bound QuestionHolder.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.QuestionHolder;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.text.CenterDrawableText;

/**
 * Binds a QuestionHolder to the search-row holder below.
 */
public final class QuestionSearchProvider extends ItemProvider<QuestionHolder, QuestionSearchProvider.QuestionSearchViewHolder> {

    @Override
    public void onBindViewHolder(QuestionSearchViewHolder holder, QuestionHolder c) {
        bindSearch(holder, c);
    }

    @Override
    public QuestionSearchViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected QuestionSearchViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(
                R.layout.row_question_search_item,
                parent,
                false
        );
        return new QuestionSearchViewHolder(view);
    }

    protected void bindSearch(QuestionSearchViewHolder holder, QuestionHolder c) {
        // The same singleton listener serves every row, so binding allocates nothing.
        holder.getSearchView().setOnClickListener(SearchClickListener.INSTANCE);
    }

    public static final class QuestionSearchViewHolder extends RecyclerView.ViewHolder {
        private final CenterDrawableText searchView;

        public QuestionSearchViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.question_search);
            // The cast requires question_search to be a CenterDrawableText; any other view type
            // fails with ClassCastException when the holder is created.
            this.searchView = (CenterDrawableText) view;
            // The icon is tinted in the constructor, so this runs once per holder, not on each
            // bind.
            Drawable res = ResourcesCompat.getDrawable(
                    itemView.getResources(),
                    R.drawable.svg_icon_search_dark,
                    null
            );
            // SRC_IN keeps the icon's shape and replaces its colors with cl_assistant_text_color.
            res.setColorFilter(new PorterDuffColorFilter(ResourcesCompat.getColor(itemView.getResources(), R.color.cl_assistant_text_color, null), PorterDuff.Mode.SRC_IN));
            searchView.setDrawable(res);
        }

        public final CenterDrawableText getSearchView() {
            return searchView;
        }
    }
}
