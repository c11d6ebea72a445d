/*
 * Draws a row holding a horizontal RecyclerView of car series cards, reusing the brand row's
 * layout with its image hidden. bindHolder sets up the inner adapter, registers
 * SelectSeriesItemViewProvider for VrCarSeriesModel with the outer callback, and loads the
 * SeriesList's series into it. Unlike the brand row, it keeps no layout manager and has no
 * updateList, so its items change only when the row is bound again. The adapter field is shared by
 * all holders of this provider.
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
import cn.branonex.baojia.model.VrCarSeriesModel;
import cn.branonex.baojia.ui.fragment.ask_result.SimpleMultiAdapter;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.libraries.clui.multitype.MultiTypeList;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectSeriesViewProvider extends ItemProvider {
    /**
     * Replaced whenever a bound holder's RecyclerView is not showing it, so it tracks the holder
     * set up last.
     */
    private SimpleMultiAdapter adapter;
    private final Function1<VrCarSeriesModel, Unit> onItemClick;

    public SelectSeriesViewProvider(Function1<? super VrCarSeriesModel, Unit> onClick) {
        super();
        this.onItemClick = (Function1) onClick;
    }

    protected SelectSeriesViewProvider.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bj_widget_vr_select_h, parent, false);
        return new SelectSeriesViewProvider.ViewHolder(view);
    }

    protected void bindHolder(SelectSeriesViewProvider.ViewHolder infoHolder, SelectSeriesViewProvider.SeriesList model) {
        ImageView brandImage = infoHolder.getBrandImageView();
        // Hidden on every bind because the shared layout includes the brand image; GONE also frees
        // its space.
        brandImage.setVisibility(View.GONE);
        MultiTypeList multiTypeList = new MultiTypeList();
        // The horizontal series list is set up once per holder view and then reused
        if (this.adapter == null || infoHolder.getBrandRecyclerView().getAdapter() != this.adapter) {
            RecyclerView seriesView = infoHolder.getBrandRecyclerView();
            Context context = seriesView.getContext();
            // Kept only locally, so nothing outside this method can scroll the series strip.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            RecyclerView listView = infoHolder.getBrandRecyclerView();
            RecyclerView.LayoutManager manager = (RecyclerView.LayoutManager) layoutManager;
            listView.setLayoutManager(manager);
            // A different holder gets a fresh adapter, and the earlier holder keeps the old one.
            this.adapter = new SimpleMultiAdapter();
            SimpleMultiAdapter newAdapter = this.adapter;
            if (newAdapter != null) {
                Class<VrCarSeriesModel> itemType = VrCarSeriesModel.class;
                Function1<VrCarSeriesModel, Unit> clickHandler = this.onItemClick;
                newAdapter.register(itemType, (ItemProvider) (new SelectSeriesItemViewProvider(clickHandler)));
            }

            listView = infoHolder.getBrandRecyclerView();
            listView.setAdapter((RecyclerView.Adapter) this.adapter);
        }

        // Replaced on every bind, so an empty SeriesList leaves the strip empty.
        multiTypeList.addAll((Collection) model.getSeries());
        SimpleMultiAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.replaceItems(multiTypeList);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return (RecyclerView.ViewHolder) this.createHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        this.bindHolder((ViewHolder) holder, (SeriesList) item);
    }

    /**
     * Wraps the series list as a single row item; the list is held by reference, not copied.
     */
    public static final class SeriesList {
        private final List<VrCarSeriesModel> series;

        public final List<VrCarSeriesModel> getSeries() {
            return this.series;
        }

        public SeriesList(List<VrCarSeriesModel> listData) {
            super();
            this.series = listData;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Named after the shared layout's ids; here it shows series cards and the image is always
         * hidden.
         */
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
            this.brandRecyclerView = (RecyclerView) itemView.findViewById(R.id.rec_brand);
            this.brandImageView = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }
}
