package com.dratetia.support.clad.util;

import com.dratetia.support.clad.net.AdRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告网络请求队列：上报请求直接执行，同一组广告位的拉取请求在完成前只发一次
 */
public class AdRequestQueue {

    private static final AdRequestQueue instance = new AdRequestQueue();

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Set<String> pendingZoneIds = new HashSet<>();

    public static AdRequestQueue getInstance() {
        return instance;
    }

    public void add(Runnable request) {
        executor.execute(request);
    }

    public void enqueue(final AdRequest request) {
        final String zoneIds = request.getZoneIds();
        synchronized (pendingZoneIds) {
            if (!pendingZoneIds.add(zoneIds)) {
                return;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    request.run();
                } finally {
                    synchronized (pendingZoneIds) {
                        pendingZoneIds.remove(zoneIds);
                    }
                }
            }
        });
    }
}
