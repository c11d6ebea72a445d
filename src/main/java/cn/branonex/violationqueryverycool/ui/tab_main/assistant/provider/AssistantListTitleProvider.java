/*
 * Shows a section title row for AssistantTypeInfo items in a multi-type list and reports taps on
 * its operate text. onCreateViewHolder inflates view_assistant_list_title into a Holder that finds
 * the title and operate TextViews once. onBindViewHolder casts the item and writes its title. The
 * tap handler reads the provider's clickListener when the tap happens, not when the row is bound.
 * So a listener set or replaced after binding still gets taps from rows already on screen.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.assistant.AssistantTypeInfo;

import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class AssistantListTitleProvider extends ItemProvider {

    /**
     * Assigned through setClickListener; a click while it is null is ignored.
     */
    private Function2<AssistantTypeInfo, Integer, Unit> clickListener;

    public final void setClickListener(Function2<AssistantTypeInfo, Integer, Unit> listener) {
        clickListener = listener;
    }

    public final Function2<AssistantTypeInfo, Integer, Unit> getClickListener() {
        return clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both casts assume the adapter sends only AssistantTypeInfo items and holders built by
        // this provider here. Anything else fails with ClassCastException.
        bindItem((Holder) holder, (AssistantTypeInfo) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        // The view is inflated through the parent's context rather than the passed inflater. With
        // attachToRoot false, the parent supplies layout params and the RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_assistant_list_title, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new Holder(view);
    }

    protected void bindItem(Holder holder, AssistantTypeInfo model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");

        holder.getTitleView().setText(model.getTitle());
        // Each bind replaces the previous listener, so a recycled row never reports the item it
        // showed before.
        holder.getOperateView().setOnClickListener((View view) -> {
            Function2<AssistantTypeInfo, Integer, Unit> listener = clickListener;
            if (listener != null) {
                // The position is read at tap time rather than captured at bind time. It can be
                // RecyclerView.NO_POSITION (-1) while an adapter update is pending, and the
                // listener gets that value unchanged.
                listener.invoke(model, holder.getAdapterPosition());
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView operateView;

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            // The lookups run once per holder, so binding never searches the view tree. A layout
            // without these ids fails here with a null check.
            View findViewById = itemView.findViewById(R.id.tv_title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tv_title)");
            titleView = (TextView)findViewById;
            View findViewById1 = itemView.findViewById(R.id.tv_operate);
            Intrinsics.checkNotNullExpressionValue(findViewById1, "itemView.findViewById(R.id.tv_operate)");
            operateView = (TextView)findViewById1;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final TextView getOperateView() {
            return this.operateView;
        }
    }
}
