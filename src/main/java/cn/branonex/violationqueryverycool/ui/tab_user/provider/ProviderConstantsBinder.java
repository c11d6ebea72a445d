package cn.branonex.violationqueryverycool.ui.tab_user.provider;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * The mine page's ProviderConstants row, which carries no data: the gap between the user's head
 * and the assets card.
 */
public final class ProviderConstantsBinder extends ItemProvider<ProviderConstants, ProviderConstantsBinder.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.user_provider_gap, parent, false));
    }

    @Override
    protected void onBindViewHolder(Holder holder, ProviderConstants item) {
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(android.view.View itemView) {
            super(itemView);
        }
    }
}
