/*
 * Shows an AssistantMatchTitle as a single text line in the multi-type list. onCreateViewHolder
 * inflates item_assistant_match_title, and the Holder finds tvTitle once. onBindViewHolder casts
 * the item and writes its title. Rows of this type have no click handling.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.match;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchTitle;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class AssistantMatchTitleProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // The casts require the adapter to send only AssistantMatchTitle items and holders made by
        // this provider here. Anything else fails with ClassCastException.
        bindItem((Holder) holder, (AssistantMatchTitle) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        // The view is inflated through the parent's context with attachToRoot false, so the
        // RecyclerView attaches it and the parent supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_match_title, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new Holder(view);
    }

    protected void bindItem(Holder holder, AssistantMatchTitle model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");

        // This is the only work done for each item, so rebinding a recycled holder just overwrites
        // the previous text.
        holder.getTitleView().setText(model.getTitle());
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView titleView;

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            // This throws here if the layout lacks tvTitle, instead of failing on the first bind.
            View findViewById = itemView.findViewById(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tvTitle)");
            titleView = (TextView)findViewById;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }
    }
}
