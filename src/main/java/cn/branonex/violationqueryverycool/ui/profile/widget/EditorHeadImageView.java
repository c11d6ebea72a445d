/*
 * Shows a person's head image from a URL inside the inherited head-image widget. The three
 * constructors chain down to the parent's three-argument form. loadHeadImage builds one image
 * request aimed at the parent's inner head image view and hands it to the shared loader with this
 * view's context.
 */
package cn.branonex.violationqueryverycool.ui.profile.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dratetia.libraries.clui.image.user.PersonHeadImageView;
import com.dratetia.support.image.ImageLoader;
import com.dratetia.support.image.ImageRequest;

public final class EditorHeadImageView extends PersonHeadImageView {

    public EditorHeadImageView(Context context) {
        this(context, null);
    }

    public EditorHeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditorHeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void loadHeadImage(String url) {
        ImageLoader.load(this.getContext(),
                new ImageRequest.ImageRequestBuilder()
                        .url(url)
                        .into(super.headImageView)
                        .build());
    }
}
