package cn.branonex.baojia.ui.fragment.carIntro.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * Title row shown above the recommended car types when no dealer quotes the car.
 */
public final class NoDealerViewProvider extends ItemProvider<NoDealerViewProvider.TitleItem, NoDealerViewProvider.ViewHolder> {
    public static final class TitleItem {
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.bj_row_no_dealer_title, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TitleItem item) {
    }
}
