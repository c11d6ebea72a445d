/* Stand-in for the Pangolin (ByteDance ad network) SDK, which no registry serves: plain, no ad object is ever delivered. */
package com.bykv.vk.openvk;

import android.view.View;

public interface TTNtExpressObject {
    View getExpressNtView();

    void setExpressInteractionListener(ExpressNtInteractionListener listener);

    void render();

    void destroy();

    interface ExpressNtInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
