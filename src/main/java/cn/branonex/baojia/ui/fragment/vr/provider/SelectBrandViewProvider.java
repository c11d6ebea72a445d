/*
 * Draws a row holding a horizontal RecyclerView of brand chips and a brand image button.
 * bindHolder builds the inner adapter and layout manager, registers SelectBrandItemViewProvider
 * for VrBrandModel with the outer click callback, and then loads the BrandList's brands into it.
 * updateList later swaps the items in place and scrolls to a position. Because adapter and
 * layoutManager are fields of the provider, it drives one inner list at a time: updateList acts on
 * the holder set up last and does nothing before the first bind.
 */
package cn.branonex.baojia.ui.fragment.vr.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.VrBrandModel;
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectBrandViewProvider extends ItemProvider {
    /**
     * Replaced whenever a bound holder's RecyclerView is not showing it.
     */
    private SimpleMultiAdapter adapter;
    /**
     * Created together with adapter and kept so updateList can scroll.
     */
    private LinearLayoutManager layoutManager;
    private final Function1<VrBrandModel, Unit> onItemClick;

    public SelectBrandViewProvider(Function1<? super VrBrandModel, Unit> onClick) {
        super();
        this.onItemClick = (Function1) onClick;
    }

    protected SelectBrandViewProvider.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_widget_vr_select_h, parent, false);
        return new SelectBrandViewProvider.ViewHolder(view);
    }

    protected void bindHolder(SelectBrandViewProvider.ViewHolder infoHolder, SelectBrandViewProvider.BrandList model) {
        MultiTypeList multiTypeList = new MultiTypeList();
        // The horizontal brand list is set up once per holder view and then reused
        if (this.adapter == null || infoHolder.getBrandRecyclerView().getAdapter() != this.adapter) {
            RecyclerView brandView = infoHolder.getBrandRecyclerView();
            Context context = brandView.getContext();
            this.layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            brandView = infoHolder.getBrandRecyclerView();
            RecyclerView.LayoutManager manager = (RecyclerView.LayoutManager) this.layoutManager;
            brandView.setLayoutManager(manager);
            // When a different holder is bound, a new adapter replaces the old one, and the
            // earlier holder no longer receives updateList changes.
            this.adapter = new SimpleMultiAdapter();
            SimpleMultiAdapter newAdapter = this.adapter;
            // adapter was just assigned, so this branch always runs.
            if (newAdapter != null) {
                Class<VrBrandModel> itemType = VrBrandModel.class;
                Function1<VrBrandModel, Unit> clickHandler = this.onItemClick;
                newAdapter.register(itemType, (ItemProvider) (new SelectBrandItemViewProvider(clickHandler)));
            }

            brandView = infoHolder.getBrandRecyclerView();
            brandView.setAdapter((RecyclerView.Adapter) this.adapter);
        }

        // Items are replaced on every bind, so the strip mirrors the current BrandList; an empty
        // list gives an empty strip.
        multiTypeList.addAll((Collection) model.getBrands());
        SimpleMultiAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.replaceItems(multiTypeList);
        }

        // The shared singleton is reused rather than a new listener per bind.
        infoHolder.getBrandImageView().setOnClickListener(BrandClickListener.INSTANCE);
    }

    /**
     * Replaces the strip's items with listData, redraws it, then scrolls; for example index 3
     * brings the fourth brand into view. If no holder has been bound yet, adapter and
     * layoutManager are null and nothing happens.
     */
    public final void updateList(List<VrBrandModel> listData, int index) {
        MultiTypeList multiTypeList = new MultiTypeList();
        multiTypeList.addAll((Collection) listData);
        SimpleMultiAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.replaceItems(multiTypeList);
        }

        currentAdapter = this.adapter;
        if (currentAdapter != null) {
            // Redraws every chip so changes such as checked states appear.
            currentAdapter.notifyDataSetChanged();
        }

        LinearLayoutManager manager = this.layoutManager;
        if (manager != null) {
            manager.scrollToPosition(index);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        this.bindHolder((ViewHolder) holder, (BrandList) item);
    }

    /**
     * Wraps the brand list as a single row item; the list is held by reference, not copied.
     */
    public static final class BrandList {
        private final List<VrBrandModel> brands;

        public final List<VrBrandModel> getBrands() {
            return this.brands;
        }

        public BrandList(List<VrBrandModel> listData) {
            super();
            this.brands = listData;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView brandRecyclerView;
        private final ImageView brandImageView;

        public final RecyclerView getBrandRecyclerView() {
            return this.brandRecyclerView;
        }

        public final ImageView getBrandImageView() {
            return this.brandImageView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            // Same view ids as the series row, since both inflate bj_widget_vr_select_h.
            this.brandRecyclerView = (RecyclerView) itemView.findViewById(R.id.rec_brand);
            this.brandImageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
