package com.dratetia.libraries.clui.image.roundimg;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shared UI's rounded image: the RoundedImageView of com.makeramen (corner radius, oval,
 * border), under the name its callers use.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
