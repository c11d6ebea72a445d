package com.dratetia.libraries.clui.image.user;

import android.content.Context;
import android.util.AttributeSet;

/** The round avatar with its badges, under the name the community's list rows use. */
public class PersonImageViewV2 extends PersonHeadImageView {

    public PersonImageViewV2(Context context) {
        super(context);
    }

    public PersonImageViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonImageViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
