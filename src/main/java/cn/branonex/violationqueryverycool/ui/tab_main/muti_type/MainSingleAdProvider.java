/*
 * Builds and binds list rows that each show one ad. onCreateViewHolder inflates the row layout and
 * wraps it in a holder that finds the ad view. onBindViewHolder casts the row model and holder,
 * gives the ad view a video template once, ties it to the fragment's lifecycle and hands it the
 * model's id. onViewRecycled hides the view before the base class handles recycling, and the
 * fragment passed in is kept for every bind.
 */
package cn.branonex.violationqueryverycool.ui.tab_main.muti_type;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.branonex.violationqueryverycool.R;
import cn.branonex.violationqueryverycool.model.main.MainExtensionSingleAdModel;
import cn.branonex.violationqueryverycool.ui.ad.VideoAdView;

import com.dratetia.libraries.clui.multitype.ItemProvider;
import com.dratetia.support.ad.view.SingleAdView;

public final class MainSingleAdProvider extends ItemProvider {

    private final Fragment fragment;

    public MainSingleAdProvider(Fragment fragment) {
        // Kotlin's runtime check throws at once on a null fragment, rather than failing later
        // during binding.
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object c) {
        // Both casts throw ClassCastException if the holder or the item passed in is of another
        // type.
        bindAd((MainSingleAdViewHolder) viewHolder, (MainExtensionSingleAdModel) c);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleAd((MainSingleAdViewHolder) holder);
    }

    protected MainSingleAdViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(parent, "parent");
        View rootView = inflater.inflate(R.layout.row_single_ad, parent, false);
        Intrinsics.checkNotNullExpressionValue(rootView, "inflater.inflate(R.layou…single_ad, parent, false)");
        return new MainSingleAdViewHolder(rootView);
    }
    
    protected void bindAd(MainSingleAdViewHolder singleAdHolder, final MainExtensionSingleAdModel c) {
        Intrinsics.checkNotNullParameter(singleAdHolder, "holder");
        Intrinsics.checkNotNullParameter(c, "c");

        // Holder views are reused across rows, so the check keeps a single template on a view that
        // has already been bound once.
        if (!singleAdHolder.getSingleAdView().getHasProvider()) {
            // 添加广告模板
            singleAdHolder.getSingleAdView().addProvider(new VideoAdView());
        }

        // 绑定页面生命周期
        singleAdHolder.getSingleAdView().bindLifecycle(fragment);

        // 设置单条广告id
        singleAdHolder.getSingleAdView().setIds(new String[]{c.getId()});
    }

    protected void recycleAd(MainSingleAdViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // GONE removes the ad from layout as well as from sight while the holder sits unused.
        holder.getSingleAdView().setVisibility(View.GONE);
        super.onViewRecycled(holder);
    }

    public static final class MainSingleAdViewHolder extends RecyclerView.ViewHolder {

        private final SingleAdView singleAdView;

        public final SingleAdView getSingleAdView() {
            return singleAdView;
        }

        public MainSingleAdViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // The row layout must contain single_ad_view; if it is missing, construction ends with
            // a NullPointerException.
            View view = itemView.findViewById(R.id.single_ad_view);
            if (view == null) {
                Intrinsics.throwNpe();
            }
            this.singleAdView = (SingleAdView) view;
        }
    }

}
