/*
 * Supplies a share row whose two background views write a choice into a CIInfoViewModel scoped to
 * the host activity. Other parts of that activity that get the same ViewModel see the value, and
 * the rows carry no data of their own.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.dratetia.libraries.clinfo.R;
import com.dratetia.libraries.clinfo.ui.detail.vm.CIInfoViewModel;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class InformationShareViewProvider extends ItemProvider {

    /**
     * Marker item type with no fields; onBindViewHolder casts each bound item to it.
     */
    public static final class ShareItem {
    }

    private final CIInfoViewModel viewModel;

    public InformationShareViewProvider(FragmentActivity mContext) {
        // ViewModelProviders.of(activity) returns the activity-scoped instance, creating it on
        // first request and reusing it afterwards.
        ViewModel viewModel = ViewModelProviders.of(mContext).get(CIInfoViewModel.class);
        this.viewModel = (CIInfoViewModel) viewModel;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object o) {
        bindHolder((ViewHolder) holder, (ShareItem) o);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return createViewHolder(inflater, group);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.clinfo_activity_information_detail_share, parent, false);
        return new ViewHolder(root);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final View bg2View;
        private final View bgView;

        public final View getBg2View() {
            return bg2View;
        }

        public final View getBgView() {
            return bgView;
        }

        public ViewHolder(View itemView) {
            super(itemView);
            this.bg2View = itemView.findViewById(com.dratetia.libraries.clinfo.R.id.viewBg2);
            this.bgView = itemView.findViewById(com.dratetia.libraries.clinfo.R.id.viewBg);
        }
    }

    /**
     * Each bind sets new listeners, replacing those from earlier binds of the same holder; tapping
     * viewBg sets the count to 2, and tapping viewBg2 sets it to 1.
     */
    protected void bindHolder(ViewHolder holder, ShareItem share) {
        holder.getBgView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                viewModel.setCount(2);
            }
        });
        holder.getBg2View().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                viewModel.setCount(1);
            }
        });
    }
}
