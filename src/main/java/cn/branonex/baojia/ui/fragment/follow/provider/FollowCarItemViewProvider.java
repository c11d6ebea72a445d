package cn.branonex.baojia.ui.fragment.follow.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.follow.FollowCarModel;

import com.dratetia.libraries.clui.multitype.ItemProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A followed or viewed series: its name and guide price, and a button that hands the series to
 * the list's follow callback.
 */
public final class FollowCarItemViewProvider extends ItemProvider<FollowCarModel, FollowCarItemViewProvider.ViewHolder> {

    private final Function1<FollowCarModel, Unit> onFollowClick;

    public FollowCarItemViewProvider(Function1<FollowCarModel, Unit> onFollowClick) {
        this.onFollowClick = onFollowClick;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        final TextView nameView;
        final TextView priceView;
        final View followView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_name);
            priceView = view.findViewById(R.id.tv_price);
            followView = view.findViewById(R.id.tv_follow);
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.bj_row_follow_car, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final FollowCarModel item) {
        holder.nameView.setText(item.getSeries_name());
        holder.priceView.setText(item.getGuidance_price());
        holder.followView.setOnClickListener(v -> onFollowClick.invoke(item));
    }
}
