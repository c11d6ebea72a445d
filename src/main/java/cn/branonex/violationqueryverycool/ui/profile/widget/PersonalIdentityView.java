/*
 * Row of identity badge images, each a SimpleDraweeView set to a common height, with its width
 * kept in proportion to the image's dimensions. setIdentities builds badges from identity objects
 * and gives each one a click listener. setIdentityUrls builds the same badges from bare URLs with
 * no click handling. Both clear the row first, so each call replaces the badges.
 */
package cn.branonex.violationqueryverycool.ui.profile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.branonex.violationqueryverycool.model.dratetia.UserInfo;
import cn.branonex.violationqueryverycool.utils.VersionParser;

import com.dratetia.support.clutils.imageurl.ImageSize;
import com.dratetia.support.clutils.util.DensityUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public final class PersonalIdentityView extends LinearLayout {

    public PersonalIdentityView(Context context) {
        this(context, null);
    }

    public PersonalIdentityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalIdentityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Falls back to the default size when bit 2 of the mask is set.
    public static void setIdentities(PersonalIdentityView view, List list, Integer size, int mask, Object marker) {
        // When the value-2 bit is set, the caller's size is discarded, so the instance method
        // falls back to 16dp; other bits have no effect here.
        if ((mask & 2) != 0) {
            size = null;
        }
        view.setIdentities(list, size);
    }

    public final void setIdentities(List<? extends UserInfo.UserIdentity> identities, Integer size) {
        this.removeAllViews();
        if (identities != null) {
            for (UserInfo.UserIdentity identity : identities) {
                SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
                draweeView.setImageURI(identity.pic);
                // The returned width and height give the image's aspect ratio, which sets the
                // badge width below.
                ImageSize imageSize = VersionParser.toJpegUrl(identity.pic);

                draweeView.setOnClickListener((OnClickListener)(new IdentityClickListener(identity, this, size)));
                int h;
                // Height is the given size in pixels, or 16dp converted to pixels when size is
                // null.
                if (size != null) {
                    h = size.intValue();
                } else {
                    h = DensityUtils.dpToPx(16.0F);
                }

                // Width keeps the aspect ratio at height h and is truncated to int: with h 48 and
                // a 120x40 image, 48*120/40 gives 144 px. A non-positive image height avoids
                // division by zero by using WRAP_CONTENT instead.
                LayoutParams layoutParams = new LayoutParams(imageSize.height > 0 ? (int)((float)(h * imageSize.width) / (float)imageSize.height) : ViewGroup.LayoutParams.WRAP_CONTENT, h);
                // The 4dp end margin spaces adjacent badges.
                layoutParams.setMarginEnd(DensityUtils.dpToPx(4.0F));
                draweeView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                this.addView((View)draweeView);
            }

        }
    }

    public final void setIdentityUrls(List<String> identityUrls, Integer size) {
        this.removeAllViews();
        if (identityUrls != null) {
            for (String url : identityUrls) {
                SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
                draweeView.setImageURI(url);
                ImageSize imageSize = VersionParser.toJpegUrl(url);

                int h;
                if (size != null) {
                    h = (size).intValue();
                } else {
                    h = DensityUtils.dpToPx(16.0F);
                }

                // Same sizing as setIdentities, but these badges get no click listener.
                LayoutParams layoutParams = new LayoutParams(imageSize.height > 0 ? (int)((float)(h * imageSize.width) / (float)imageSize.height) : ViewGroup.LayoutParams.WRAP_CONTENT, h);
                layoutParams.setMarginEnd(DensityUtils.dpToPx(4.0F));
                draweeView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                this.addView((View)draweeView);
            }

        }
    }
}
