package cn.branonex.baojia.ui.fragment.carIntro.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * Row shown when neither a dealer nor a car type to recommend is found.
 */
public final class NoDealerAndTypeProvider extends ItemProvider<NoDealerAndTypeProvider.EmptyItem, NoDealerAndTypeProvider.ViewHolder> {
    public static final class EmptyItem {
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.bj_row_no_dealer_and_type, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull EmptyItem item) {
    }
}
