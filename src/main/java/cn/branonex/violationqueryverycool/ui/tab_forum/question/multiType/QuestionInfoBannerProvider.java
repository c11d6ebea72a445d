/*
 * Binds banner rows from search results. The banner spans the full screen width with a height that
 * keeps the picture's aspect ratio. It is loaded by url and, when tapped, opens the item's jump
 * link in CommonBrowserActivity. The picture's dimensions come from VersionParser.toJpegUrl,
 * applied to the same url that is later loaded.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.question.multiType;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.ui.CommonBrowserActivity;
import cn.branonex.violationqueryverycool.ui.tab_forum.question.paging.SearchResponse;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.util.DeviceInfo;

public class QuestionInfoBannerProvider extends ItemProvider {

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        bindBanner((Holder) holder, (SearchResponse.SearchData.SearchInfo) item);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its provider.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final ImageView banner;

        public Holder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.ivBanner);
        }
    }

    protected Holder createHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflates through the parent's context instead of the passed inflater.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_question_info_banner, parent, false);
        return new Holder(view);
    }

    protected void bindBanner(Holder holder, final SearchResponse.SearchData.SearchInfo item) {

        ImageSize size = VersionParser.toJpegUrl(item.getPic());

        // 横幅铺满屏宽，高度按图片比例
        ViewGroup.LayoutParams lp;
        // A zero width skips resizing and avoids dividing by zero. The banner then keeps the
        // layout params it already had, which on a recycled row are the previous banner's.
        if (size.width != 0) {
            int width = DeviceInfo.getScreenWidth(holder.itemView.getContext());
            // Example: on a 1080 px screen a 750 by 300 picture gives 1080 * 300 / 750 = 432 px.
            // Multiplying before dividing keeps integer precision, and the result is truncated.
            int height = DeviceInfo.getScreenWidth(holder.itemView.getContext()) * size.height / size.width;

            lp = new RelativeLayout.LayoutParams(width, height);
            holder.banner.setLayoutParams(lp);
        }

        ImageLoader.displayImage(holder.itemView.getContext(), new ImageRequest.ImageRequestBuilder()
                .url(item.getPic())
                .into(holder.banner)
                .build());

        // The listener is replaced on every bind and captures this item, so a tap always follows
        // the current banner's jump link.
        holder.banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonBrowserActivity.startWithUrl(holder.itemView.getContext(), item.getJump());
            }
        });
    }
}
