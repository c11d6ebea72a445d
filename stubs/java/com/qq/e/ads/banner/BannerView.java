/* Stand-in for the GDT (Tencent ad network) SDK, which no registry serves: plain, it loads no ad. */
package com.qq.e.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }
}
