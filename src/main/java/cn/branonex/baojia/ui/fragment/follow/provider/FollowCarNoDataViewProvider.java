package cn.branonex.baojia.ui.fragment.follow.provider;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * The row an empty list shows: the history picture for the viewed list (type 5), else the
 * no-content one.
 */
public final class FollowCarNoDataViewProvider extends ItemProvider<FollowCarNoDataViewProvider.FollowCarNoDataModel, RecyclerView.ViewHolder> {

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, FollowCarNoDataModel item) {
        ((ImageView) holder.itemView).setImageResource(item.type == 5 ? R.drawable.bj_alert_history : R.drawable.bj_alert_no_content);
    }

    public static final class FollowCarNoDataModel {
        final int type;

        public FollowCarNoDataModel(int type) {
            this.type = type;
        }
    }
}
