/*
 * Shows each AssistantRecommendModel as one line of text and opens its link when the whole row is
 * tapped. The Holder finds tvContent in item_assistant_recommend once. bindItem writes the model's
 * title and attaches a RecommendClickListener that holds that model and holder. So a tap always
 * acts on the model bound to the row most recently.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.assistant.AssistantRecommendModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class AssistantRecommendProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The cast requires the adapter to register this provider for AssistantRecommendModel items.
        bindItem((Holder) holder, (AssistantRecommendModel) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        // The view is inflated through the parent's context with attachToRoot false, so the
        // RecyclerView adds the view and the parent supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_recommend, parent, false);

        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new Holder(view);
    }

    protected void bindItem(Holder holder, AssistantRecommendModel model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");

        holder.getContentView().setText(model.getTitle());
        // A new listener on each bind replaces the old one, so a recycled row cannot open the link
        // of the item it showed earlier.
        holder.itemView.setOnClickListener(new RecommendClickListener(model, holder));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView contentView;

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            // This throws here if the layout has no tvContent view, rather than failing later
            // during binding.
            View findViewById = itemView.findViewById(R.id.tvContent);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tvContent)");
            contentView = (TextView) findViewById;
        }

        public final TextView getContentView() {
            return this.contentView;
        }
    }
}
