/* Stand-in for the iFlytek speech SDK (MSC), which no registry serves: no speech service here, so a recognizer recognizes nothing and says so through onError. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
