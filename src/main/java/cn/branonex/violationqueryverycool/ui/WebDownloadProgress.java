/*
 * Shows download progress in a RoundProgressBar, only for pages whose host is in a configured
 * white list. startDownload checks the page url against the lazily parsed list, records the
 * download url, shows the bar and registers one shared listener on the global DownloadManager.
 * That listener acts only on events whose url equals the recorded one, and only while the bar's
 * activity is alive. stopDownload and cancel undo all of this through resetState. The lazy values
 * and the downloading flag use no locking.
 */
package cn.branonex.violationqueryverycool.ui;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.net.Uri;
import android.view.View;

import androidx.core.view.ViewKt;

import cn.branonex.violationqueryverycool.utils.ActivityStateUtils;
import cn.branonex.violationqueryverycool.widget.RoundProgressBar;

import com.dratetia.libraries.clui.tips.Tips;
import com.dratetia.support.config.ConfigManager;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.DownloadListener;
import com.dratetia.support.download.listener.EmptyDownloadListener;
import com.dratetia.support.http.GsonProvider;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class WebDownloadProgress {

    /**
     * May be null, in which case start and stop do nothing.
     */
    private final RoundProgressBar progressBar;
    /**
     * Parsed once on first use, so later config changes are not seen by this instance.
     */
    private final Lazy whiteListUris;
    /**
     * One listener per instance, so the same object is registered and later unregistered.
     */
    private final Lazy listenerHolder;
    /**
     * Holds the download url, not the page url; events for any other url are ignored.
     */
    private String pendingUrl;
    private boolean downloading;

    public WebDownloadProgress(RoundProgressBar progressBar) {
        this.progressBar = progressBar;
        class WhiteListLoader extends Lambda implements Function0 {
            public final List<Uri> loadWhiteList() {
                // Expected to be a JSON array of url strings. Only hosts are compared later, so
                // the scheme and path of an entry do not matter.
                String raw = ConfigManager.getInstance().getString("web_download_progress_white_list");
                List<Uri> value;
                try {
                    List<Uri> allowed = new ArrayList<Uri>();
                    // A null or empty config string makes fromJson return null, which leaves the
                    // list empty.
                    List<String> entries = GsonProvider.getGson().fromJson(raw,
                            (Type) new WhiteListTypeToken().getRawType());
                    if (entries != null) {
                        for (String url : entries) {
                            Uri parsed = Uri.parse(url);
                            allowed.add(parsed);
                        }
                    }

                    value = allowed;
                } catch (Throwable e) {
                    // a missing or malformed config yields an empty white list
                    value = CollectionsKt.emptyList();
                }

                return value;
            }

            WhiteListLoader() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.loadWhiteList();
            }
        }

        this.whiteListUris = LazyKt.lazy(LazyThreadSafetyMode.NONE, new WhiteListLoader());
        class ListenerFactory extends Lambda implements Function0 {
            public final DownloadListener createListener() {
                return (DownloadListener) (new EmptyDownloadListener() {
                    @Override
                    public void onProgress(DownloadInfo info, long read, long total) {
                        // Progress is a whole percent of total: reading 512 of 2048 gives 0.25 ×
                        // 100 = 25, and 1 of 3 truncates to 33.
                        if (progressBar != null && Intrinsics.areEqual(info.getUrl(), pendingUrl) && !ActivityStateUtils.isActivityDead(progressBar.getContext())) {
                            progressBar.setProgress((int) (((float) read / total) * (float) 100));
                        }

                    }

                    @Override
                    public void onCancel(DownloadInfo info) {
                        // Shows a toast and resets, which also unregisters this listener.
                        if (progressBar != null && Intrinsics.areEqual(info.getUrl(), pendingUrl) && !ActivityStateUtils.isActivityDead(progressBar.getContext())) {
                            Tips.showToast(progressBar.getContext(), "下载已取消");
                            WebDownloadProgress.this.stopDownload();
                        }

                    }

                    @Override
                    public void onComplete(DownloadInfo info, File file) {
                        // The bar fills to 100 but stays visible, and downloading stays true until
                        // stopDownload or cancel is called.
                        if (progressBar != null && Intrinsics.areEqual(info.getUrl(), pendingUrl) && !ActivityStateUtils.isActivityDead(progressBar.getContext())) {
                            Tips.showToast(progressBar.getContext(), "下载完成");
                            progressBar.setProgress(100);
                        }

                    }

                    @Override
                    public void onError(DownloadInfo info, DownloadException exception) {
                        // Same as cancel, with a retry toast, and the state is reset.
                        if (progressBar != null && Intrinsics.areEqual(info.getUrl(), pendingUrl) && !ActivityStateUtils.isActivityDead(progressBar.getContext())) {
                            Tips.showToast(progressBar.getContext(), "下载失败, 请重试");
                            WebDownloadProgress.this.stopDownload();
                        }

                    }
                });
            }

            ListenerFactory() {
                super(0);
            }

            @Override
            public Object invoke() {
                return this.createListener();
            }
        }

        this.listenerHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ListenerFactory());
    }

    public final boolean isDownloading() {
        return this.downloading;
    }

    public final void startDownload(String url, String downloadUrl) {
        // Ignored while a download is tracked, so a second call does not replace pendingUrl. The
        // page url decides eligibility, while events are matched on the download url.
        if (this.progressBar != null && !this.downloading && this.isUrlAllowed(url)) {
            this.downloading = true;
            this.pendingUrl = downloadUrl;
            this.progressBar.setVisibility(View.VISIBLE);
            this.progressBar.setProgress(0);
            // Registered after pendingUrl is set, so the first progress events already match.
            DownloadManager.getInstance().registerGlobalListener(this.getListener());
        }

    }

    public final void stopDownload() {
        // Does nothing unless a download is tracked, so a second stop after onCancel or onError
        // has no effect.
        if (this.progressBar != null && this.downloading) {
            this.resetState();
        }

    }

    // only pages whose host is in the white list show the download progress
    private final boolean isUrlAllowed(String url) {
        // Compares hosts only. A url without a host has a null host, which matches only a
        // white-list entry that also lacks one.
        Uri checkUri = Uri.parse(url);
        for (Uri uri : this.getWhiteList()) {
            if (Intrinsics.areEqual(uri.getHost(), checkUri.getHost())) {
                return true;
            }
        }
        return false;
    }

    private final void resetState() {
        // After unregistering, later download events no longer reach this listener.
        DownloadManager.getInstance().unregisterGlobalListener(this.getListener());
        RoundProgressBar bar = this.progressBar;
        if (bar != null) {
            ViewKt.setVisible(bar, false);
        }

        this.downloading = false;
        // With the url cleared, any event still delivered fails the url match.
        this.pendingUrl = (String) null;
    }

    public final void cancel() {
        this.stopDownload();
    }

    private final List<Uri> getWhiteList() {
        return (List) this.whiteListUris.getValue();
    }

    private final DownloadListener getListener() {
        return (DownloadListener) this.listenerHolder.getValue();
    }
}
