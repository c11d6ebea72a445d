/*
 * Binds service entries in search results. Each row loads the model's icon URL into its ImageView
 * through ImageLoader and shows the name. A row becomes tappable only when the model has a
 * non-blank URL, and FunctionClickListener then handles the tap.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.search.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.search.SearchResultFunctionModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

import kotlin.text.StringsKt;

public final class SearchResultFunctionProvider extends ItemProvider<SearchResultFunctionModel, SearchResultFunctionProvider.SearchResultFunctionViewHolder> {

    @Override
    protected SearchResultFunctionViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View inflate = inflater.inflate(R.layout.row_search_result_function, parent, false);
        return new SearchResultFunctionViewHolder(inflate);
    }

    @Override
    protected void onBindViewHolder(SearchResultFunctionViewHolder holder, SearchResultFunctionModel model) {
        ImageView iconView = holder.getIconView();

        String icon = model.getIcon();

        // The request pairs the icon URL with the target view, and the view's own context is
        // passed to load.
        ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder();

        imageRequestBuilder.setUrl(icon).setTarget(iconView);

        ImageLoader.load(iconView.getContext(), imageRequestBuilder.build());

        holder.getNameView().setText(model.getName());

        // Rows with a null or blank URL are set non-clickable; others get a new
        // FunctionClickListener bound to this model on each bind, so a recycled row acts on its
        // current item.
        if (model.getUrl() == null || StringsKt.isBlank(model.getUrl())) {
            holder.itemView.setClickable(false);
        } else {
            holder.itemView.setOnClickListener(new FunctionClickListener(model));
        }
    }

    /**
     * Resolves the icon and name views once per inflated row; the casts require
     * row_search_result_function to hold an ImageView function_icon and a TextView function_name.
     */
    public static final class SearchResultFunctionViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;

        private final TextView nameView;

        public SearchResultFunctionViewHolder(View itemView) {
            super(itemView);
            View iconView = itemView.findViewById(R.id.function_icon);
            this.iconView = (ImageView) iconView;
            View nameView = itemView.findViewById(R.id.function_name);
            this.nameView = (TextView) nameView;
        }

        public final ImageView getIconView() {
            return iconView;
        }

        public final TextView getNameView() {
            return nameView;
        }
    }
}
