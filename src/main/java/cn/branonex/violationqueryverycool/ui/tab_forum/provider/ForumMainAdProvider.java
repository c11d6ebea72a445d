/*
 * Renders a native ad into forum_main_ad_layout. The layout shows a circular avatar, a name, a
 * title, a 16:9 image area spanning the screen less 30dp, and an action label. accepts takes any
 * ad except transparent-image ones and videos, and bind fills the views from the AdData. The
 * lifecycle hooks are empty.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.provider;

import kotlin.jvm.internal.Intrinsics;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branonex.violationqueryverycool.R;

import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;
import com.dratetia.support.ad.data.AdData;
import com.dratetia.support.ad.data.ImageDisplayType;
import com.dratetia.support.ad.data.ShowType;
import com.dratetia.support.ad.view.AdImageWrapperView;
import com.dratetia.support.ad.view.DisplayAdView;
import com.dratetia.support.ad.view.presenter.AdTemplate;
import com.dratetia.support.clutils.util.DensityUtils;
import com.dratetia.support.clutils.util.DeviceInfo;

public final class ForumMainAdProvider extends AdTemplate {

    private final int layoutId = R.layout.forum_main_ad_layout;

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public boolean accepts(AdData data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Both conditions must hold; e.g. a video ad with an ordinary image type is still refused.
        return !Intrinsics.areEqual(data.getImageDisplayType(), ImageDisplayType.TransparentImage.INSTANCE) &&
                !Intrinsics.areEqual(data.getShowType(), ShowType.Video.INSTANCE);
    }

    @Override
    public void bind(DisplayAdView view, AdData data) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(data, "data");
        ImageView head = view.findViewById(R.id.clcom_ad_uimg);
        ImageLoader.displayImage(head.getContext(), new ImageRequest.Builder()
                .url(data.getAvatar())
                .into(head)
                .circleCrop()
                .build()
        );

        TextView name = view.findViewById(R.id.clcom_ad_name);
        name.setText(data.getName());

        TextView title = view.findViewById(R.id.clcom_ad_title);
        title.setText(data.getTitle());

        AdImageWrapperView wrapperView = view.findViewById(R.id.clcom_ad_wrapper_view);
        ViewGroup.LayoutParams params = wrapperView.getLayoutParams();
        // The width is the screen width minus 30dp, and the height is 9/16 of it with integer
        // division. E.g. 1080px at density 3 gives 1080-90=990 and 990*9/16=556.
        int w = DeviceInfo.getScreenWidth(view.getContext()) - DensityUtils.dpToPx(30);
        int h = w * 9 / 16;
        params.width = w;
        params.height = h;
        // Writing the params back makes the new size take effect on the next layout pass.
        wrapperView.setLayoutParams(params);
        // Kotlin default-argument call: mask 4 leaves the third parameter at its default
        AdImageWrapperView.bindAd(wrapperView, 3, data, null, 4, null);

        ImageView imageView = view.findViewById(R.id.clcom_ad_img);
        // The main image is loaded uncropped, unlike the circle-cropped avatar above.
        ImageLoader.displayImage(imageView.getContext(), new ImageRequest.Builder()
                .url(data.getImgUrl())
                .into(imageView)
                .build()
        );

        TextView action = (TextView)view.findViewById(R.id.clcom_ad_action);
        action.setText(data.getActionDesc());
    }

    @Override
    public void onAttached() {

    }

    @Override
    public void onDetached() {

    }

    @Override
    public void onExposed() {

    }

    @Override
    public void onClicked() {

    }

    @Override
    public void onRecycled() {

    }
}
