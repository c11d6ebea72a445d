// Stand-in for the JD Kepler SDK (not served): told whether the SDK's init worked.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
