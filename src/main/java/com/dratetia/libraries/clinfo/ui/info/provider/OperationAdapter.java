/*
 * Shows an operation row that holds one ad banner view. Each holder sets its banner to half scale
 * and turns off auto refresh once, when it is created. On bind, the adapter builds the banner's id
 * list from the configured focus banners, always placing one fixed id first, and ties the banner
 * to the lifecycle owner given at construction.
 */
package com.dratetia.libraries.clinfo.ui.info.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.model.info.InfoBannerResponse;
import com.dratetia.libraries.clinfo.widget.ad.AdConfig;
import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.ad.view.AdBannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OperationAdapter extends ItemProvider {
    /**
     * Every bound banner is tied to this lifecycle, so it needs to outlive the rows in the list.
     */
    private LifecycleOwner lifecycleOwner;

    public OperationAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    static class OperationHolder extends RecyclerView.ViewHolder {

        final AdBannerView adBannerView;//焦点图

        /**
         * Scale and auto refresh are set only here, so they stay the same when the holder is
         * rebound.
         */
        OperationHolder(View itemView) {
            super(itemView);
            adBannerView = itemView.findViewById(R.id.ad_banner_view);
            adBannerView.setScale(0.5f);
            adBannerView.setAutoRefresh(false);
        }

    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    protected OperationHolder inflateHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.clinfo_row_information_operation_model, parent, false);
        return new OperationHolder(root);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object model) {
        bindOperations((OperationHolder) holder, (InfoBannerResponse) model);
    }

    /**
     * The id list is rebuilt on every bind, so changes to the ad config show up when a row is
     * rebound.
     */
    protected void bindOperations(OperationHolder holder, InfoBannerResponse model) {
        List<InfoBannerResponse.InfoBannerItem> operations = model.list;//运营位数据源
        List<String> ids = new ArrayList<>();
        // The fixed id always comes first. Example: focus banners {"a","b"} give ["-1","a","b"],
        // and no config gives just ["-1"].
        if (AdConfig.getFocusBanners() == null) {
            ids.add("-1");
        } else {
            ids.addAll(Arrays.asList(AdConfig.getFocusBanners()));
            ids.add(0, "-1");
        }
        // The list always has at least one entry, so the one-element array is used as is or
        // replaced by a larger one of the exact size.
        holder.adBannerView.setIds(ids.toArray(new String[1]));
        // The binding runs again on every bind, with the same owner each time.
        holder.adBannerView.bindLifecycle(lifecycleOwner);
    }

}
