/*
 * Hands web-view downloads to another app: the download URL becomes a VIEW intent, which is
 * started when some activity can handle it, or else a short toast says the browser cannot
 * download.
 */
package com.dratetia.libraries.clinfo.ui.detail.provider;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.dratetia.libraries.clinfo.widget.CustomWebView;

final class BrowserDownloadListener implements DownloadListener {
    final CustomWebView webView;

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // This check comes first because starting an intent that no activity can handle would
        // throw.
        if (intent.resolveActivity(webView.getContext().getPackageManager()) != null) {
            if (!(webView.getContext() instanceof Activity)) { // 如果是application对象，则要添加该属性
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            webView.getContext().startActivity(intent);
        } else {
            Toast.makeText(webView.getContext(), "你的浏览器不支持下载", Toast.LENGTH_SHORT).show();
        }
    }

    BrowserDownloadListener(CustomWebView webView) {
        this.webView = webView;
    }
}
