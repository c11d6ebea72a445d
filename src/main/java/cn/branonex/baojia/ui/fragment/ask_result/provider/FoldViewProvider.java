/*
 * Shows a "see more" bar for a collapsed group in the result list. Binding expects a FoldItem that
 * wraps a PlatformGroup. The bar text is 查看更多 followed by the group title. A tap sets the group's
 * isFold flag to false and then calls the single listener registered through setClickListener,
 * which is left to decide what changes in the list.
 */
package cn.branonex.baojia.ui.fragment.ask_result.provider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.PlatformGroup;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * 查看更多 未展开的分组折叠栏
 */
public class FoldViewProvider extends ItemProvider {

    public interface FoldClickListener {
        void onClick(View view);
    }

    /**
     * There is only one listener per provider, and each setClickListener call replaces it. While
     * it is null, a tap only changes the flag.
     */
    private FoldClickListener clickListener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((FoldViewHolder) holder, (FoldItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected FoldViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bj_row_loan_fold_view, parent, false);
        FoldViewHolder viewHolder = new FoldViewHolder(view);
        return viewHolder;
    }

    protected void bindItem(@NonNull FoldViewHolder holder, FoldItem item) {
        if (item == null) return;
        if (item.value == null) return;
        // A FoldItem whose value is not a PlatformGroup is bound without text or a click handler.
        if (item.value instanceof PlatformGroup) {
            PlatformGroup groupItem = (PlatformGroup) item.value;
            // For example, a group titled ABC shows 查看更多ABC.
            holder.moreText.setText(String.format("查看更多%s",groupItem.title));
            holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is cleared before the listener runs, so the listener already sees
                    // the group as unfolded.
                    groupItem.isFold=false;
                    if (clickListener!=null){
                        clickListener.onClick(v);
                    }
                }
            });
        }

    }
    /**
     * The wrapper is generic, but bindItem takes it as a raw type, so the type of value is only
     * checked at runtime with instanceof.
     */
    public static class FoldItem<T> {

        public T value;

        public FoldItem(T value) {
            this.value = value;
        }
    }

    public void setClickListener(FoldClickListener listener) {
        this.clickListener = listener;
    }

    static class FoldViewHolder extends RecyclerView.ViewHolder {
        LinearLayout moreLayout;
        TextView moreText;

        FoldViewHolder(View itemView) {
            super(itemView);
            moreText = (TextView) itemView.findViewById(R.id.tv_more);
            moreLayout = (LinearLayout) itemView.findViewById(R.id.ll_more);
        }
    }

}
