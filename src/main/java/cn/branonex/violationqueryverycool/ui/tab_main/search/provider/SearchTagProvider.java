/*
 * Shows search tags. Each tag's name is parsed as HTML, so markup in it renders as styled text. A
 * tap on the row goes to TagClickListener, which receives both the tag and its holder.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.search.SearchTag;

import com.dratetia.libraries.clui.annotation.BindViewId;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.list.holder.BaseHolder;

public final class SearchTagProvider extends ItemProvider<SearchTag, SearchTagProvider.TagHolder> {

    @Override
    protected TagHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.search_tag_layout, parent, false);
        return new TagHolder(inflate);
    }

    @Override
    protected void onBindViewHolder(TagHolder holder, SearchTag tag) {
        // A null name shows as an empty string instead of being handed to HtmlCompat.
        holder.getNameView().setText(tag.getName() != null ? HtmlCompat.fromHtml(tag.getName(), HtmlCompat.FROM_HTML_MODE_LEGACY) : "");
        holder.itemView.setOnClickListener(new TagClickListener(tag, holder));
    }

    public final class TagHolder extends BaseHolder {

        @BindViewId(value = R.id.search_tag_name)
        public TextView nameView;

        public TagHolder(View view) {
            super(view);
        }

        public final TextView getNameView() {
            return nameView;
        }
    }
}
