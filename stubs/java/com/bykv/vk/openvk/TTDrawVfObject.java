/* Stand-in for the Pangolin (ByteDance ad network) SDK, which no registry serves: plain, no ad object is ever delivered. */
package com.bykv.vk.openvk;

public interface TTDrawVfObject extends TTNtObject {
    void setDrawVideoListener(DrawVideoListener listener);

    String getTitle();

    String getDescription();

    interface DrawVideoListener {
        void onClickRetry();

        void onClick();
    }
}
