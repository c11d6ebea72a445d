/*
 * Binds a section heading row that has a title and a subtitle, both taken from a TitleItem.
 * TitleItem defines equality by its title alone, so two headings with the same title compare equal
 * even when their subtitles differ.
 */
package cn.branonex.baojia.ui.fragment.ask_result.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;

/**
 * desc 标题view
 */
public class TitleViewProvider extends ItemProvider {


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The provider must only receive TitleItem objects and TitleViewHolder instances created
        // by this class.
        bindItem((TitleViewHolder) holder, (TitleItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    protected TitleViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bj_row_loan_title_view, parent, false);
        return new TitleViewHolder(view);
    }

    protected void bindItem(@NonNull TitleViewHolder holder, TitleItem item) {
        // With a null item the row keeps the text from its previous bind.
        if (item == null) return;
        holder.titleView.setText(item.title);
        // A null subtitle shows as empty text, because TextView treats null as an empty string.
        holder.subtitleView.setText(item.subtitle);
    }

    public static class TitleItem {

        public String title;
        public String subtitle;

        public TitleItem(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }

        /**
         * Only the titles are compared. TitleItem("A", "x") equals TitleItem("A", "y"), and two
         * items with null titles are equal because TextUtils.equals treats two nulls as equal.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof TitleItem) {
                return TextUtils.equals(((TitleItem) obj).title, title);
            }
            return false;
        }
    }

    /**
     * Title and subtitle views are found once per inflated row.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

}
