package com.dratetia.support.clupdate;

/** The update service's answer: where the new version is, and how many seconds until asking again. */
public class UpdateInfo {

    public String downloadUrl;
    public String interval = "0";
    /** Whether the service offers a version newer than the running one. */
    public boolean hasNewVersion;
}
