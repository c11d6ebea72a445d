/*
 * Draws one brand chip in the horizontal brand strip. createHolder inflates the chip layout, and
 * bindHolder shows the model's name and checked state in a CheckedTextView and sends clicks on the
 * whole chip to the callback given at construction. The ItemProvider overrides cast the generic
 * holder and item to this provider's types, so it must only be registered for VrBrandModel items,
 * as SelectBrandViewProvider does.
 */
package cn.branonex.baojia.ui.fragment.vr.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.VrBrandModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectBrandItemViewProvider extends ItemProvider {
    private final Function1<VrBrandModel, Unit> onItemClick;

    public final Function1<VrBrandModel, Unit> getOnItemClick() {
        return this.onItemClick;
    }

    public SelectBrandItemViewProvider(Function1<? super VrBrandModel, Unit> onClick) {
        super();
        // The wildcard callback is stored under the narrower type; it is only ever invoked with a
        // VrBrandModel.
        this.onItemClick = (Function1) onClick;
    }

    protected SelectBrandItemViewProvider.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // The inflater argument is not used; the parent's context is used, and attachToRoot is
        // false so the RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_item_vr_brand_item, parent, false);
        return new SelectBrandItemViewProvider.ViewHolder(view);
    }

    protected void bindHolder(SelectBrandItemViewProvider.ViewHolder infoHolder, final VrBrandModel model) {
        CheckedTextView nameView = infoHolder.getNameView();
        // Set on every bind because holders are recycled; otherwise a reused chip could keep
        // another brand's checked state.
        nameView.setChecked(model.isChecked());
        nameView = infoHolder.getNameView();
        nameView.setText(model.getName());
        // A new listener per bind captures the current model, so a recycled chip reports the brand
        // it now shows.
        infoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                SelectBrandItemViewProvider.this.getOnItemClick().invoke(model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Throws ClassCastException if the item is not a VrBrandModel.
        this.bindHolder((ViewHolder) holder, (VrBrandModel) item);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckedTextView nameView;

        public final CheckedTextView getNameView() {
            return this.nameView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.nameView = (CheckedTextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
