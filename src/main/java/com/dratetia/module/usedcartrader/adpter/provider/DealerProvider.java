/*
 * Binds a dealer banner row: it inflates cluct_manufacturer, shows or hides the title, and fills a
 * nested horizontal list through a DealerAdapter built from the banner's data list. Each bind
 * replaces both the layout manager and the adapter of the nested list, so that list shows only the
 * current item's entries.
 */
package com.dratetia.module.usedcartrader.adpter.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.module.usedcartrader.R;
import com.dratetia.module.usedcartrader.model.BannerAd;
import com.dratetia.module.usedcartrader.utils.ViewUtilsKt;

import java.util.List;

public final class DealerProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindDealer((DealerViewHolder) holder, (BannerAd) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createDealerHolder(layoutInflater, viewGroup);
    }

    protected DealerViewHolder createDealerHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.cluct_manufacturer, parent, false);
        return new DealerViewHolder(view);
    }

    protected void bindDealer(DealerViewHolder holder, BannerAd c) {
        // 判断是否有内容
        boolean isTitleEmpty = true;
        // The title counts as empty when it is null or zero-length; in that case its view is set
        // to GONE and the old text is only hidden, not cleared.
        CharSequence title = (CharSequence)c.getTitle();
        if (title != null && title.length() != 0) {
            isTitleEmpty = false;
        }

        if (isTitleEmpty) {
            ((View)holder.getTitle()).setVisibility(View.GONE);
        } else if (!isTitleEmpty) {
            ((View)holder.getTitle()).setVisibility(View.VISIBLE);
            holder.getTitle().setText(c.getTitle());
        }

        // A new horizontal LinearLayoutManager is set on every bind, not reversed.
        holder.getManufacturer().setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(ViewUtilsKt.getContext(holder), RecyclerView.HORIZONTAL, false)));
        List it = c.getData();
        // With null data the adapter is cleared, so a recycled row shows no entries from its earlier
        // item.
        if (it != null) {
            // The adapter gets the raw list and the holder's context; a new adapter is built on
            // every bind instead of updating the old one.
            holder.getManufacturer().setAdapter((RecyclerView.Adapter)(new DealerAdapter(it, ViewUtilsKt.getContext(holder))));
        } else {
            holder.getManufacturer().setAdapter(null);
        }
    }

}
