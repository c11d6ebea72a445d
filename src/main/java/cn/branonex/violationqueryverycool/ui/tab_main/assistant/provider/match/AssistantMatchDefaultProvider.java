/*
 * Shows an AssistantMatchDefault entry as an icon, a title and a description, and lets the user
 * start editing that description. The provider keeps the AssistantMatchViewModel it was built
 * with, shared by every row it binds. Tapping the edit text first logs a tracking event. It then
 * gives the ViewModel a pair made of the current description and the description TextView. The
 * Holder finds its four views once per inflated row.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.assistant.provider.match;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.assistant.AssistantMatchDefault;
import cn.branonex.violationqueryverycool.ui.tab_main.assistant.vm.AssistantMatchViewModel;
import cn.branonex.violationqueryverycool.utils.ViewExtKt;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libries.clvideolist.helper.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

public final class AssistantMatchDefaultProvider extends ItemProvider {

    /**
     * This is required to be non-null at construction. It is the single place where rows of this
     * type report an edit request.
     */
    private final AssistantMatchViewModel viewModel;

    public AssistantMatchDefaultProvider(AssistantMatchViewModel vm) {
        super();

        Intrinsics.checkParameterIsNotNull(vm, "vm");

        viewModel = vm;
    }

    public final AssistantMatchViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        // Both casts assume the adapter routes only AssistantMatchDefault items and holders built
        // by this provider here. Anything else fails with ClassCastException.
        bindItem((Holder) holder, (AssistantMatchDefault) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createHolder(inflater, group);
    }

    protected Holder createHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");

        // The view is inflated through the parent's context with attachToRoot false, so the
        // RecyclerView adds it and the parent supplies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_assistant_match_default, parent, false);

        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new Holder(view);
    }

    protected void bindItem(Holder holder, AssistantMatchDefault model) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(model, "model");

        // SimpleDraweeView is given the pic string and loads the image itself, so binding does not
        // wait for the image.
        holder.getIconView().setImageURI(model.getPic());
        holder.getTitleView().setText(model.getTitle());
        holder.getInfoView().setText(model.getDesc());
        // Each bind replaces the earlier listener. The lambda captures this model and holder, so a
        // recycled row reports its current item.
        holder.getEditView().setOnClickListener((View view) -> {
            // The tracking event is sent before the ViewModel is updated, using a fixed event id
            // and label.
            EventTracker.INSTANCE.trackEvent(ViewExtKt.getContext((RecyclerView.ViewHolder) holder), "816_ask", "编辑问题");
            String desc = model.getDesc();
            // A null description becomes an empty string, so the first element of the pair is
            // never null. The second element is the very TextView showing that description in this
            // row.
            Pair pair = new Pair(desc == null ? "" : desc, holder.getInfoView());
            getViewModel().setViewPair(pair);
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final SimpleDraweeView iconView;
        private final TextView editView;
        private final TextView infoView;

        public Holder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            // Each lookup is checked for null, so a layout missing any of the four ids fails while
            // the holder is being built.
            View findViewById = itemView.findViewById(R.id.tvTitle);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.tvTitle)");
            titleView = (TextView) findViewById;
            View findViewById1 = itemView.findViewById(R.id.ivIcon);
            Intrinsics.checkNotNullExpressionValue(findViewById1, "itemView.findViewById(R.id.ivIcon)");
            iconView = (SimpleDraweeView) findViewById1;
            View findViewById2 = itemView.findViewById(R.id.tvEdit);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.tvEdit)");
            editView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.tvInfo);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.tvInfo)");
            infoView = (TextView) findViewById3;
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final SimpleDraweeView getIconView() {
            return this.iconView;
        }


        public final TextView getEditView() {
            return this.editView;
        }

        public final TextView getInfoView() {
            return this.infoView;
        }
    }
}
