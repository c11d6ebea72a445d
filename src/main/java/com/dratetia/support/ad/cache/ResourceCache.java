/*
 * Singleton cache of preloaded ad resource files, with its records kept in a ResourceDao.
 * downloadResources starts a DownloadManager download for each resource whose cached md5 differs
 * from the given one. When a download completes, ResourceDownloadCallback passes the file to
 * saveResource, which stores a record only if the file's md5 matches. getValidIds rechecks cached
 * records, deletes stale files and records, and returns the keys still usable. getStatus and
 * setStatus read and write a per-md5 play count in the same store.
 */
package com.dratetia.support.ad.cache;

import kotlin.text.StringsKt;

import androidx.annotation.NonNull;

import com.dratetia.support.ad.AdManager;
import com.dratetia.support.ad.data.PreLoadData;
import com.dratetia.support.ad.data.ResourceType;
import com.dratetia.support.ad.model.PreLoadInfo;
import com.dratetia.support.ad.utils.AdUtils;
import com.dratetia.support.clutils.util.CryptoUtils;
import com.dratetia.support.clutils.util.NetworkUtils;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.state.DownloadStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 资源文件缓存
 *
 */
public final class ResourceCache {

    private ResourceCache() {
    }

    public static final ResourceCache INSTANCE = new ResourceCache();

    private static final ResourceDao store = new ResourceDao();

    /**
     * 下载广告资源文件
     *
     * @param resource 广告所关联的资源文件信息
     */
    public void downloadResources(@NonNull List<PreLoadInfo> resource) {
        for (PreLoadInfo item : resource) {
            if (needsDownload(item)) {
                // A null lazy flag counts as 1. Only with a value of 1 is the item skipped when
                // there is no network; any other value downloads regardless.
                if ((item.getLazy() == null ? 1 : item.getLazy()) == 1)
                    if (!NetworkUtils.isNetworkConnected(AdManager.INSTANCE.getConfig().getContext()))
                        continue;

                DownloadManager manager = DownloadManager.getInstance();
                DownloadStatus state = manager.getStatus(item.getResourceURL());
                // A null status starts no download. Of the listed states, only UNKNOWN, FAILED and
                // CANCELED start one; any other state is left alone.
                if (state == null) continue;

                switch (state) {
                    case UNKNOWN:
                    case FAILED:
                    case CANCELED:
                        manager.download(item.getResourceURL(), new ResourceDownloadCallback(item));
                        break;
                }
            }
        }
    }

    public PreLoadData getCachedResource(String key) {
        PreLoadData result = null;

        // A null or blank key returns null without querying the store.
        if (key != null && !StringsKt.isBlank(key)) {
            result = store.findByKey(key);
        }

        return result;
    }

    public void saveResource(@NonNull PreLoadInfo info, @NonNull File file) {
        try {
            if (!file.exists()) return;

            if (file.exists()) {
                String md5 = CryptoUtils.Digests.md5(new FileInputStream(file));
                if (Objects.equals(md5, info.getMd5())) {
                    // A missing expiry becomes 0, which getValidIds treats as never expiring. File
                    // type 1 maps to Offline, 2 to Online, and null or anything else to Pending.
                    PreLoadData data = new PreLoadData(
                            info.getKey(),
                            info.getResourceURL(),
                            info.getMd5(),
                            info.getExpiredTime() == null ? 0 : info.getExpiredTime(),
                            info.getFileType() == null ? ResourceType.Pending.INSTANCE : (info.getFileType() == 1) ? ResourceType.Offline.INSTANCE : (info.getFileType() == 2) ? ResourceType.Online.INSTANCE : ResourceType.Pending.INSTANCE,
                            AdUtils.joinList(info.getZoneIds()),
                            file.getAbsolutePath()
                    );

                    store.insert(data);
                }
            }
        } catch (Throwable e) {
            // Any failure, such as a missing file while hashing or a store error, reaches the
            // caller unchanged, even though no checked exception is declared.
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取所有有效素材的id列表，无效的直接删除掉
     *
     * @param ids 广告id列表
     * @return 以","分割的id字符串列表
     * @throws FileNotFoundException
     */
    @SuppressWarnings("ConstantConditions")
    @NonNull
    public String getValidIds(@NonNull String... ids) throws FileNotFoundException {
        List<PreLoadData> cached = store.queryByIds(ids);

        if (!cached.isEmpty()) {
            List<PreLoadData> invalidData = new ArrayList<>();
            StringBuilder sb = new StringBuilder();

            for (PreLoadData data : cached) {
                File file = new File(data.getPath());

                // The checks run in order, so the md5 is only computed for an existing regular
                // file. Expiry is in seconds: a value of 10 expires once the clock reaches 10000
                // ms.
                if (!file.exists() || !file.isFile()
                        || !Objects.equals(CryptoUtils.Digests.md5(new FileInputStream(file)), data.getMd5())
                        || (data.getExpiredTime() != 0 && System.currentTimeMillis() >= data.getExpiredTime() * 1000)) {
                    file.delete();
                    invalidData.add(data);
                    continue;
                }

                sb.append(data.getKey());
                sb.append(",");
            }

            if (!invalidData.isEmpty()) {
                // The download of each dropped resource is also paused by its URL.
                store.deleteAll(invalidData);
                for (PreLoadData data : invalidData) {
                    DownloadManager.getInstance().pause(data.getResourceUrl());
                }
            }

            // Drops the trailing comma: keys a and b build "a,b," and return "a,b". If nothing is
            // valid, the result is empty.
            return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
        }

        return "";
    }

    public int getStatus(String md5) {
        return store.getPlayTimes(md5);
    }

    public void setStatus(String md5, int status) {
        store.savePlayTimes(md5, status);
    }

    private boolean needsDownload(@NonNull PreLoadInfo item) {
        boolean result = false;

        // True only when key, md5 and URL are all present and there is either no cached record or
        // its md5 differs.
        if (item.getKey() != null && item.getMd5() != null && item.getResourceURL() != null) {
            PreLoadData cached = getCachedResource(item.getKey());

            result = !Objects.equals((cached != null) ? cached.getMd5() : null, item.getMd5());
        }
        return result;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
