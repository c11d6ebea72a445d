/* Stand-in for the Pangolin (ByteDance ad network) SDK, which no registry serves: plain, no ad object is ever delivered. */
package com.bykv.vk.openvk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNtObject {
    View getVfView();

    void setActivityForDownloadApp(android.app.Activity activity);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, VfInteractionListener listener);

    void destroy();

    interface VfInteractionListener {
        void onClicked(View view, TTNtObject ad);

        void onCreativeClick(View view, TTNtObject ad);

        void onShow(TTNtObject ad);
    }
}
