/*
 * Suppresses implausible location fixes by remembering the last accepted one. filterLocation
 * compares each AMapLocation with the previous GPS fix and returns the old fix instead of a jump
 * too large for the elapsed time, speeds and accuracies. filterServer decides whether a new
 * AMapLocationServer replaces the stored fix or whether the stored one is returned again, holding
 * back rough-accuracy fixes for up to 30 s. Both methods pass input straight through after a long
 * gap between calls.
 */
package com.welbelio;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.autonavi.aps.amapapi.model.AMapLocationServer;

public final class LocationFilter {
    /**
     * Type of the latest server fix that reached the same-building rules; it is copied onto held
     * fixes when adjustment is off.
     */
    int lastLocationType;
    long lastLocationTime;
    private boolean enabled;
    AMapLocation lastLocation;
    AMapLocationServer lastServer;
    long lastChangeTime;
    long lastServerTime;
    /**
     * Start of the current run of rough fixes being held back; 0 means no run is pending.
     */
    long pendingSince;

    public LocationFilter() {
        this.lastServer = null;
        this.lastChangeTime = 0L;
        this.pendingSince = 0L;
        this.enabled = true;
        this.lastLocationType = 0;
        this.lastServerTime = 0L;
        this.lastLocation = null;
        this.lastLocationTime = 0L;
        this.lastChangeTime = 0L;
    }

    /**
     * Mutates a valid fix in place: when enabled and its time checks out, types 5 and 6 become 4;
     * otherwise the type becomes lastLocationType.
     */
    private AMapLocationServer adjustLocationType(AMapLocationServer server) {
        if (LocationUtil.isValidServer(server)) {
            int i;
            if (this.enabled && TimeUtil.isTimeValid(server.getTime())) {
                if (server.getLocationType() != 5 && server.getLocationType() != 6) {
                    return server;
                }
                i = 4;
            } else {
                i = this.lastLocationType;
            }
            server.setLocationType(i);
        }
        return server;
    }

    public final AMapLocation filterLocation(AMapLocation location) {
        if (!LocationUtil.isValidLocation(location)) {
            return location;
        }
        long now = LocationUtil.getCurrentTime();
        // The gap is measured between calls, not between fix timestamps, and lastLocationTime is
        // refreshed before any early return.
        long elapsed = now - this.lastLocationTime;
        this.lastLocationTime = LocationUtil.getCurrentTime();
        if (elapsed > 5000) {
            return location;
        }
        if (this.lastLocation == null) {
            this.lastLocation = location;
            return location;
        }
        // Only a previous fix of type 1 or from the gps provider serves as a reference; otherwise
        // the new fix is simply stored.
        if (!(1 == this.lastLocation.getLocationType() || "gps".equalsIgnoreCase(this.lastLocation.getProvider()))) {
            this.lastLocation = location;
            return location;
        }
        if (this.lastLocation.getAltitude() == location.getAltitude() && this.lastLocation.getLongitude() == location.getLongitude()) {
            this.lastLocation = location;
            return location;
        }
        long timeSpan = Math.abs(location.getTime() - this.lastLocation.getTime());
        if (30000 < timeSpan) {
            this.lastLocation = location;
            return location;
        } else {
            // Reject a jump farther than the two fixes' speeds and accuracies can explain
            float speed = ((this.lastLocation.getSpeed() + location.getSpeed()) * ((float) timeSpan)) / 2000.0f;
            float accuracy = (this.lastLocation.getAccuracy() + location.getAccuracy()) * 2.0f;
            double distance = LocationUtil.distanceBetween(location, this.lastLocation);
            // For example, speeds 10 and 20 over 2000 ms give 30 and accuracies 10 and 15 give 50,
            // so a fix is rejected only beyond 3080; a rejected fix does not become the new
            // reference.
            if (((double) (3000.0f + (speed + accuracy))) < distance) {
                return this.lastLocation;
            }
            this.lastLocation = location;
            return location;
        }
    }

    public final AMapLocationServer filterServer(AMapLocationServer server) {
        long now = LocationUtil.getCurrentTime();
        // After more than 30 s without a call, the new fix is accepted unconditionally as a fresh
        // baseline.
        if (now - this.lastServerTime > 30000) {
            this.lastServer = server;
            this.lastServerTime = LocationUtil.getCurrentTime();
            return this.lastServer;
        }
        this.lastServerTime = LocationUtil.getCurrentTime();
        if (LocationUtil.isValidServer(this.lastServer) && LocationUtil.isValidServer(server)) {
            // A repeat of the stored timestamp with accuracy under 300 is returned without
            // replacing the stored fix.
            if (server.getTime() == this.lastServer.getTime() && server.getAccuracy() < 300.0f) {
                return server;
            } else if (server.getProvider().equals("gps")) {
                this.lastChangeTime = LocationUtil.getCurrentTime();
                this.lastServer = server;
                return server;
            } else if (server.c() != this.lastServer.c()) {
                this.lastChangeTime = LocationUtil.getCurrentTime();
                this.lastServer = server;
                return server;
            } else if (server.getBuildingId().equals(this.lastServer.getBuildingId()) || TextUtils.isEmpty(server.getBuildingId())) {
                // This is recorded even if the fix is then rejected, so adjustLocationType can
                // stamp it onto the held fix.
                this.lastLocationType = server.getLocationType();
                float curDistance = LocationUtil.serverDistance(server, this.lastServer);
                float lastAccuracy = this.lastServer.getAccuracy();
                float curAccuracy = server.getAccuracy();
                float accuracyChange = curAccuracy - lastAccuracy;
                now = LocationUtil.getCurrentTime();
                long timeSinceChange = now - this.lastChangeTime;
                boolean lastSatisfied = lastAccuracy <= 100.0f && curAccuracy > 299.0f;
                boolean curSatisfied = lastAccuracy > 299.0f && curAccuracy > 299.0f;
                if (lastSatisfied || curSatisfied) {
                    // Keep the previous fix until rough fixes have persisted for more than 30 s
                    if (this.pendingSince == 0) {
                        this.pendingSince = now;
                    } else if (now - this.pendingSince > 30000) {
                        this.lastChangeTime = now;
                        this.lastServer = server;
                        this.pendingSince = 0L;
                        return server;
                    }
                    // Until then the previous fix is returned again; a later fix of 299 or better,
                    // or an acceptance, clears pendingSince.
                    this.lastServer = adjustLocationType(this.lastServer);
                    return this.lastServer;
                }
                if (curAccuracy < 100.0f && lastAccuracy > 299.0f) {
                    this.lastChangeTime = now;
                    this.lastServer = server;
                    this.pendingSince = 0L;
                    return server;
                }
                if (curAccuracy <= 299.0f) {
                    this.pendingSince = 0L;
                }
                // For a move between 0.1 and 10 with accuracy above 5, the fix is taken only if
                // accuracy improves by over 300 and at least halves; for example, last 800 and
                // current 200 give -600 and a ratio of 4.
                if (curDistance < 10.0f && ((double) curDistance) > 0.1d && curAccuracy > 5.0f) {
                    if (accuracyChange < -300.0f && lastAccuracy / curAccuracy >= 2.0f) {
                        this.lastChangeTime = now;
                        this.lastServer = server;
                        return server;
                    }
                } else if (accuracyChange >= 300.0f) {
                    if (timeSinceChange >= 30000) {
                        this.lastChangeTime = LocationUtil.getCurrentTime();
                        this.lastServer = server;
                        return server;
                    }
                } else {
                    this.lastChangeTime = LocationUtil.getCurrentTime();
                    this.lastServer = server;
                    return server;
                }
                this.lastServer = adjustLocationType(this.lastServer);
                return this.lastServer;
            } else {
                this.lastChangeTime = LocationUtil.getCurrentTime();
                this.lastServer = server;
                return server;
            }
        } else {
            this.lastChangeTime = LocationUtil.getCurrentTime();
            this.lastServer = server;
            return server;
        }
    }

    /**
     * lastServerTime and lastLocationType are left unchanged.
     */
    public final void reset() {
        this.lastServer = null;
        this.lastChangeTime = 0L;
        this.pendingSince = 0L;
        this.lastLocation = null;
        this.lastLocationTime = 0L;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
