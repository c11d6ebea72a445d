/*
 * Turns RecommendMessage items into list rows for a multitype RecyclerView adapter.
 * onCreateViewHolder inflates row_message_recommend and caches its views in ViewHolder, and
 * onBindViewHolder casts the generic holder and item and hands them to bindItem. bindItem fills
 * the content text, the top image and the time, then attaches a click listener that opens the
 * message's link. The image height is derived from the item's width and height strings so the
 * picture keeps its proportions across the screen width.
 */
package cn.branonex.violationqueryverycool.ui.message.provider;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.dictionary.RecommendMessage;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.clutils.util.DateUtils;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.shadowlayout.ShadowLinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public final class RecommendMessageProvider extends ItemProvider {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The casts assume the adapter routes only RecommendMessage items and holders made by this
        // provider here; anything else fails with ClassCastException.
        bindItem((ViewHolder) holder, (RecommendMessage) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Inflated with attachToRoot false so RecyclerView can attach the row itself; the holder
     * records the image's inflated layout size at this point.
     */
    protected ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.row_message_recommend, parent, false);
        return new ViewHolder(view);
    }

    protected void bindItem(ViewHolder holder, RecommendMessage item) {
        {
            CharSequence text = item.getContent();
            // Null and empty are treated alike, and visibility is set in both branches so a reused
            // row never shows the previous item's text.
            boolean isEmpty = text == null || text.length() == 0;
            if (!isEmpty) {
                TextView content = holder.getContentView();
                content.setText(item.getContent());
                TextView contentTv = holder.getContentView();
                contentTv.setVisibility(View.VISIBLE);
            } else {
                TextView contentTv = holder.getContentView();
                contentTv.setVisibility(View.GONE);
            }
        }
        {
            CharSequence pic = item.getPic();
            boolean isEmpty = pic == null || pic.length() == 0;
            if (!isEmpty) {
                // Any bad size data (null, non-numeric, zero width) throws here and is swallowed,
                // restoring the layout's original size, while the image still loads below.
                try {
                    // Fit the image to the screen width minus margins, keeping its aspect ratio
                    SimpleDraweeView simpleDraweeView = holder.getTopImgView();
                    ViewGroup.LayoutParams para = simpleDraweeView.getLayoutParams();
                    View itemView = holder.itemView;
                    Context context = itemView.getContext();
                    Resources res = context.getResources();
                    // Example: a 1080 px wide screen where 32 dp is 96 px gives width 984; with
                    // height "600" and width "1200", 984 * 600 = 590400 and 590400 / 1200 = 492 px
                    // tall.
                    para.width = res.getDisplayMetrics().widthPixels - DensityUtils.dpToPx(32f);
                    int width = para.width;
                    String height = item.getHeight();
                    // Multiplying before dividing keeps integer precision, since dividing first
                    // would truncate the ratio (600 / 1200 is 0).
                    width *= Integer.parseInt(height);
                    String width2 = item.getWidth();
                    para.height = width / Integer.parseInt(width2);
                    SimpleDraweeView simpleDraweeView2 = holder.getTopImgView();
                    simpleDraweeView2.setLayoutParams(para);
                } catch (Exception e) {
                    // Width may already have been overwritten when a later parse failed, so both
                    // dimensions are reset from the values captured when the holder was created.
                    ViewGroup.LayoutParams para = holder.getTopImgView().getLayoutParams();
                    para.width = holder.defaultImgWidth;
                    para.height = holder.defaultImgHeight;
                    holder.getTopImgView().setLayoutParams(para);
                }
                holder.getTopImgView().setImageURI(item.getPic());
                SimpleDraweeView simpleDraweeView3 = holder.getTopImgView();
                simpleDraweeView3.setVisibility(View.VISIBLE);
            } else {
                SimpleDraweeView simpleDraweeView4 = holder.getTopImgView();
                simpleDraweeView4.setVisibility(View.GONE);
            }
        }
        // A missing or non-numeric created value clears the time text of the recycled row.
        try {
            TextView timeView = holder.getTimeView();
            String created = item.getCreated();
            timeView.setText(DateUtils.formatTime(Long.parseLong(created)));
        } catch (Exception e) {
            holder.getTimeView().setText("");
        }
        // The listener goes on the shadow layout rather than itemView, and is replaced on each
        // bind so a tap opens the current item's link.
        holder.getMainLayout().setOnClickListener(new RecommendClickListener(item));
    }

    /**
     * Looks up the row's views once per inflated row and keeps the image view's inflated layout
     * size so bindItem can restore it after a failed resize.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ShadowLinearLayout mainLayout;
        private final SimpleDraweeView topImgView;
        private final TextView timeView;
        private final TextView contentView;
        private final int defaultImgWidth;
        private final int defaultImgHeight;

        public ViewHolder(View itemView) {
            super(itemView);
            mainLayout = (ShadowLinearLayout) itemView.findViewById(R.id.ll_main);
            topImgView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_img);
            // Read before any bind changes these params; the captured values may be layout
            // constants such as MATCH_PARENT or WRAP_CONTENT rather than pixels.
            ViewGroup.LayoutParams imgParams = topImgView.getLayoutParams();
            defaultImgWidth = imgParams.width;
            defaultImgHeight = imgParams.height;
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }

        public final ShadowLinearLayout getMainLayout() {
            return this.mainLayout;
        }

        public final SimpleDraweeView getTopImgView() {
            return this.topImgView;
        }

        public final TextView getTimeView() {
            return this.timeView;
        }

        public final TextView getContentView() {
            return this.contentView;
        }
    }
}
