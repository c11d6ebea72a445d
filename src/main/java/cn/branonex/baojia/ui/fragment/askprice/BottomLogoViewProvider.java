/*
 * Shows one image row per LogoItem in a RecyclerView list. onCreateViewHolder hands off to
 * inflateViewHolder, which inflates the bj_row_bottom_logo layout and wraps it in a ViewHolder
 * that caches the iv_logo image view. onBindViewHolder then loads the item's URL into that view
 * with Glide. The provider keeps no state of its own between calls.
 */
package cn.branonex.baojia.ui.fragment.askprice;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.utils.ViewUtilsKt;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clui.multitype.ItemProvider;

import org.jetbrains.annotations.NotNull;

public final class BottomLogoViewProvider extends ItemProvider<BottomLogoViewProvider.LogoItem, BottomLogoViewProvider.ViewHolder> {

    /**
     * Immutable row model: the URL is fixed at construction and a null URL is rejected.
     */
    public static final class LogoItem {
        private final String url;

        public LogoItem(@NotNull String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            this.url = url;
        }

        public final String getUrl() {
            return this.url;
        }
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivLogo;

        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // Looked up once per holder, so every later bind reuses the same ImageView instead of
            // searching the view hierarchy again.
            this.ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
        }

        public final ImageView getIvLogo() {
            return this.ivLogo;
        }
    }

    @Override
    protected void onBindViewHolder(@NotNull ViewHolder holder, @NotNull LogoItem it) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(it, "it");
        ImageView imageView = holder.getIvLogo();
        Intrinsics.checkNotNullExpressionValue(imageView, "holder.ivLogo");
        // Glide is scoped to the image view's own context. Its into() replaces any earlier load
        // aimed at the same view, so a recycled holder shows the new item's logo.
        Glide.with(imageView.getContext()).load(it.getUrl()).into(holder.getIvLogo());

    }


    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        ViewHolder viewHolder = inflateViewHolder(inflater, parent);
        return viewHolder;
    }

    @NotNull
    protected ViewHolder inflateViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = ViewUtilsKt.inflate(parent, R.layout.bj_row_bottom_logo, false);
        return new ViewHolder(inflate);
    }

}
