// Stand-in for the JD Kepler SDK (not served): told how opening a page in the JD app went.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
