/*
 * Builds and binds the RecyclerView rows for VR entries. onCreateViewHolder inflates the row
 * layout into a ViewHolder that caches its child views, and onBindViewHolder fills that holder
 * from a VrInfoModel. Binding sizes the background image to a 16:9 box across the screen width,
 * loads the cover and icon images, and sets the name and optional price text. It then attaches a
 * VrItemClickListener for that item. Every bind rewrites each of these, so a recycled row keeps
 * nothing from its earlier item.
 */
package cn.branonex.baojia.ui.fragment.vr.provider;

import kotlin.jvm.internal.Intrinsics;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.baojia.R;
import cn.branonex.baojia.model.ImageSize;
import cn.branonex.baojia.model.VrInfoModel;
import cn.branonex.baojia.utils.ImageUtils;

import com.bumptech.glide.Glide;
import com.dratetia.libraries.clui.multitype.ItemProvider;

public final class VrItemViewProvider extends ItemProvider {

    /**
     * Looks up the row's child views once, when the row is created, so binding does not search the
     * view tree again.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView bgImgView;
        private final TextView introView;
        private final ImageView iconView;
        private final TextView nameView;
        private final RelativeLayout contentView;

        public ViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull((Object) view, "itemView");
            this.bgImgView = (ImageView) view.findViewById(R.id.iv_bg);
            this.iconView = (ImageView) view.findViewById(R.id.iv_center);
            this.nameView = (TextView) view.findViewById(R.id.tv_name);
            this.introView = (TextView) view.findViewById(R.id.tv_intro);
            this.contentView = (RelativeLayout) view.findViewById(R.id.rl_content);
        }

        public final ImageView getBgImgView() {
            return this.bgImgView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getIntroView() {
            return this.introView;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The item must be a VrInfoModel and the holder one built by this provider; anything else
        // fails the cast.
        bindHolder((ViewHolder) holder, (VrInfoModel) item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup group) {
        return (RecyclerView.ViewHolder) inflateHolder(inflater, group);
    }

    protected ViewHolder inflateHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull((Object) layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull((Object) viewGroup, "parent");
        // Inflates with the parent's context and attachToRoot false, because RecyclerView adds the
        // row itself; the parent still supplies the layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bj_item_vr_normal, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "view");
        return new ViewHolder(inflate);
    }

    protected void bindHolder(ViewHolder viewHolder, VrInfoModel vrInfoModel) {
        Intrinsics.checkParameterIsNotNull((Object) viewHolder, "infoHolder");
        Intrinsics.checkParameterIsNotNull((Object) vrInfoModel, "model");
        // Height over width gives 9/16, the ratio applied to the screen width below.
        ImageSize imageSize = new ImageSize(16, 9);
        double d = (double) imageSize.height;
        double d2 = (double) imageSize.width;
        Double.isNaN(d);
        Double.isNaN(d2);
        ImageView imageView = viewHolder.getBgImgView();
        Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "infoHolder.bgImgView");
        Resources resources = imageView.getResources();
        Intrinsics.checkExpressionValueIsNotNull((Object) resources, "infoHolder.bgImgView.resources");
        // Uses the full display width, not the parent's measured width.
        int i = resources.getDisplayMetrics().widthPixels;
        ImageView bgImgView = viewHolder.getBgImgView();
        Intrinsics.checkExpressionValueIsNotNull((Object) bgImgView, "infoHolder.bgImgView");
        ViewGroup.LayoutParams layoutParams = bgImgView.getLayoutParams();
        layoutParams.width = i;
        double d3 = (double) i;
        Double.isNaN(d3);
        // Example: a width of 1080 px gives 1080 * 0.5625 = 607.5, truncated to 607 px.
        layoutParams.height = (int) (d3 * (d / d2));
        ImageView bgImgView2 = viewHolder.getBgImgView();
        Intrinsics.checkExpressionValueIsNotNull((Object) bgImgView2, "infoHolder.bgImgView");
        bgImgView2.setLayoutParams(layoutParams);
        View itemView = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull((Object) itemView, "infoHolder.itemView");
        // The placeholder shows while the new cover loads, so a reused holder does not keep
        // showing the previous item's cover.
        Glide.with(itemView.getContext()).load(vrInfoModel.getVr_cover_img()).placeholder(R.drawable.bj_img_vr_bg).into(viewHolder.getBgImgView());
        ImageUtils.loadImage(viewHolder.getIconView(), vrInfoModel.getVr_icon());
        TextView nameView = viewHolder.getNameView();
        Intrinsics.checkExpressionValueIsNotNull((Object) nameView, "infoHolder.nameView");
        // The series name is set on every bind, and the click listener uses the same value in its
        // analytics event.
        nameView.setText(vrInfoModel.getSeries_name());
        // Null or empty text hides the line (GONE) so it takes no space; otherwise it is shown
        // (VISIBLE) and filled.
        if (TextUtils.isEmpty(vrInfoModel.getPrice_reduction())) {
            TextView introView = viewHolder.getIntroView();
            Intrinsics.checkExpressionValueIsNotNull((Object) introView, "infoHolder.introView");
            introView.setVisibility(View.GONE);
        } else {
            TextView introView2 = viewHolder.getIntroView();
            Intrinsics.checkExpressionValueIsNotNull((Object) introView2, "infoHolder.introView");
            introView2.setVisibility(View.VISIBLE);
            TextView introView3 = viewHolder.getIntroView();
            Intrinsics.checkExpressionValueIsNotNull((Object) introView3, "infoHolder.introView");
            introView3.setText(vrInfoModel.getPrice_reduction());
        }
        // A new listener on each bind ties the click to the current model; without it a recycled
        // row would open the previous item.
        viewHolder.itemView.setOnClickListener(new VrItemClickListener(vrInfoModel));
    }
}
