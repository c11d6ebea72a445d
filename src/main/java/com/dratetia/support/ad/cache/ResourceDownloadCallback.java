/*
 * Download listener that hands a finished file, together with its PreLoadInfo, to
 * ResourceCache.saveResource for md5 checking and storage. Other download events keep the
 * behaviour of EmptyDownloadListener.
 */
package com.dratetia.support.ad.cache;

import androidx.annotation.NonNull;

import com.dratetia.support.ad.model.PreLoadInfo;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.EmptyDownloadListener;

import java.io.File;

public final class ResourceDownloadCallback extends EmptyDownloadListener {

    final PreLoadInfo resource;

    ResourceDownloadCallback(PreLoadInfo resource) {
        this.resource = resource;
    }

    @Override
    public void onComplete(@NonNull DownloadInfo info, @NonNull File file) {
        ResourceCache.INSTANCE.saveResource(resource, file);
    }
}
