/*
 * Supplies the article row type for a multi-type RecyclerView list, showing an
 * ArticleResponse.Article's first image, title and content. createViewHolder inflates the topic
 * row and caches its three views, and bindViewHolder fills them and installs a TopicClickListener
 * that opens the article. Each bind replaces the row's click listener, so a recycled row opens the
 * article it currently shows.
 */
package cn.branonex.oilcardrecharg.ui.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.oilcardrecharg.R;
import cn.branonex.oilcardrecharg.model.ArticleResponse;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class OilCardTopicViewProvider extends ItemProvider {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // Items passed here must be ArticleResponse.Article instances, or the cast throws
        // ClassCastException.
        bindViewHolder((ViewHolder) holder, (ArticleResponse.Article) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.oc_row_recharg_topic, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ViewHolder(view);
    }

    protected void bindViewHolder(ViewHolder holder, ArticleResponse.Article result) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(result, "result");

        // The image loads only when at least one URL exists. Otherwise the recycled ImageView
        // is cleared.
        if (!(result.imgs == null || result.imgs.length == 0)) {
            ImageView imageView = holder.getImageView();
            Intrinsics.checkExpressionValueIsNotNull(imageView, "holder.ivImg");
            // Only the first URL is loaded, requested through the ImageRequest builder with radius
            // 6, into the holder's ImageView.
            ImageLoader.display(imageView.getContext(), new ImageRequest.ImageRequestBuilder().radius(6).defaultOptions().url(result.imgs[0]).defaultOptions().into(holder.getImageView()).build());
        } else {
            holder.getImageView().setImageDrawable(null);
        }

        TextView tvTitle = holder.getTitleView();
        Intrinsics.checkExpressionValueIsNotNull(tvTitle, "holder.tvTitle");
        // Title and content are set on every bind, so recycled rows never keep a previous
        // article's text.
        tvTitle.setText(result.title);
        TextView tvCon = holder.getContentView();
        Intrinsics.checkExpressionValueIsNotNull(tvCon, "holder.tvConent");
        tvCon.setText(result.content);

        // A new listener per bind ties the click to this result rather than to the holder's
        // position.
        holder.itemView.setOnClickListener(new TopicClickListener(result));
    }


    public final static class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView imageView;
        private final TextView titleView;
        private final TextView contentView;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");

            // The three views are looked up once per holder and reused for every later bind.
            imageView = (ImageView) view.findViewById(R.id.iv_img);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            contentView = (TextView) view.findViewById(R.id.tv_content);
        }

        public final ImageView getImageView() {
            return imageView;
        }

        public final TextView getTitleView() {
            return titleView;
        }

        public final TextView getContentView() {
            return contentView;
        }
    }

}
