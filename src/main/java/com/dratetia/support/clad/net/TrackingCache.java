/*
 * Keeps fetched adverts in two maps keyed by id: the first advert for an id goes to advertMap, and
 * any later one goes to backupMap, replacing the previous backup. Reads prefer the backup, and an
 * advert whose request count reaches the cl_msg_error_times config is treated as absent. One lock
 * on advertMap guards both maps.
 */
package com.dratetia.support.clad.net;

import com.dratetia.support.clad.CladManager;
import com.dratetia.support.clad.model.Advert;

import java.util.HashMap;
import java.util.Map;

/**
 * 以 adid 为键缓存请求到的广告
 *
 * <p>已有同 id 的广告时, 新广告放入备用缓存, 读取时优先使用未超过请求次数的备用广告
 */
class TrackingCache {

    static final Map<String, Advert> advertMap = new HashMap();
    static final Map<String, Advert> backupMap = new HashMap();

    protected static void put(String adid, Advert ad) {
        synchronized (advertMap) {
            if (advertMap.get(adid) == null) {
                advertMap.put(adid, ad);
            } else {
                backupMap.put(adid, ad);
            }
        }
    }

    protected static Advert get(String adid) {
        synchronized (advertMap) {
            Advert advert = backupMap.get(adid);
            // Example with a limit of 3: a backup at 3 requests is skipped and a main advert at 1
            // is returned; if both are at 3 or more, the result is null.
            if (advert != null && advert.getReqTimes() < CladManager.getInstance().getLongConfig("cl_msg_error_times")) {
                return advert;
            }

            advert = advertMap.get(adid);
            if (advert == null) {
                return null;
            }
            return advert.getReqTimes() >= CladManager.getInstance().getLongConfig("cl_msg_error_times") ? null : advert;
        }
    }

    protected static void incrementReqTimes(String adid) {
        // Counts against whichever advert get returns, so the backup is charged first while it is
        // under the limit.
        Advert advert = get(adid);
        if (advert != null) {
            advert.setReqTimes(advert.getReqTimes() + 1);
        }
    }

    protected static void evict(String[] ids) {
        synchronized (advertMap) {
            if (ids != null) {
                for (String id : ids) {
                    Advert advert = advertMap.get(id);
                    if (advert != null && advert.getImgType() != 1) {
                        advertMap.remove(id);
                    }
                    advert = backupMap.get(id);
                    if (advert != null && advert.getImgType() != 1) {
                        backupMap.remove(id);
                    }
                }
            }
        }
    }
}
