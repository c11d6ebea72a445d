/*
 * Binds the header row at the top of the comparison result list. The main line shows text fixed
 * when the provider is constructed. Name, logo, description and message come from a HeadItem, and
 * the logo is loaded through ImageLoader. Description and message are written only when they are
 * non-empty.
 */
package cn.branonex.baojia.ui.fragment.ask_result.provider;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

/**
 * 比价结果header view 默认文案：免费询价成功
 */
public class HeadViewProvider extends ItemProvider {

    /**
     * The only constructor overwrites this initializer, so the header shows whatever text the
     * caller passes, including null.
     */
    private String defaultText = "免费询价成功";

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The provider must only receive HeadItem objects and HeadViewHolder instances created by
        // this class; anything else fails with a ClassCastException.
        bindItem((HeadViewHolder) holder, (HeadItem) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    /**
     * One text per provider instance: every header row bound by this provider shows the same text.
     */
    public HeadViewProvider(String defaultText) {
        this.defaultText = defaultText;
    }

    protected HeadViewHolder inflateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.bj_row_headview_ask_result, parent, false);
        return new HeadViewHolder(view);
    }

    protected void bindItem(@NonNull HeadViewHolder holder, HeadItem item) {
        holder.contentView.setText(defaultText);
        // The item is not null-checked, so a null item throws a NullPointerException at this
        // point.
        holder.nameView.setText(item.name);
        ImageLoader.displayImage(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(item.logo)
                .into(holder.imageView)
                .build());
        // Empty or null describe and message values skip setText, so the TextView keeps the text
        // it already holds, whether from the layout or from a previous bind.
        if (!TextUtils.isEmpty(item.describe)) {
            holder.describeView.setText(item.describe);
        }

        if (!TextUtils.isEmpty(item.message)) {
            holder.messageView.setText(item.message);
        }
    }

    /**
     * A plain holder whose public fields are set once by the constructor and read by bindItem.
     */
    public static class HeadItem {
        public String name;
        public String logo;
        public String describe;
        public String message;


        public HeadItem(String name, String logo, String describe, String message) {
            this.name = name;
            this.logo = logo;
            this.describe = describe;
            this.message = message;
        }
    }

    /**
     * Child views are looked up once, when the row is inflated.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView nameView;
        ImageView imageView;
        TextView describeView;
        TextView messageView;

        HeadViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.result_content);
            nameView = itemView.findViewById(R.id.tv_name);
            imageView = itemView.findViewById(R.id.iv_img);
            describeView = itemView.findViewById(R.id.result_describe);
            messageView = itemView.findViewById(R.id.tv_msg);
        }
    }

}
