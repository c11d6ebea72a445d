/*
 * Builds a post's HTML by fetching a content file (reusing a cached download when present),
 * parsing its JSON, and filling a downloaded HTML template whose placeholders have the form
 * <!--{key}-->. startRender runs ensureContent, then parseContent, ensureTemplate and
 * renderTemplate, and this chain may pass through asynchronous download callbacks. The fields
 * content, images and detail carry data between these steps. Every step returns early once context
 * is null, which release sets, so callbacks arriving after release do nothing. The outcome reaches
 * RenderCallback either as onResult with the filled template or as onError with the post tid.
 */
package com.dratetia.libraries.clinfo.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dratetia.libraries.clinfo.model.infodetail.InfoDetail;
import com.dratetia.libraries.clinfo.utils.prefs.InformationPrefs;
import com.dratetia.support.clchelunhelper.model.forum.ImageModel;
import com.dratetia.support.clutils.util.AdLog;
import com.dratetia.support.clutils.util.IoUtils;
import com.dratetia.support.download.DownloadException;
import com.dratetia.support.download.DownloadManager;
import com.dratetia.support.download.entity.DownloadInfo;
import com.dratetia.support.download.listener.EmptyDownloadListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 渲染主题内模板数据。
 */
public class ContentTemplateRenderer {

    /**
     * Set to null by release; each step and each download callback checks it to know whether the
     * renderer has been released.
     */
    private Context context;
    private RenderCallback callback;
    private InfoDetail detail;
    /**
     * Filled by parseContent with one ImageModel per cimgs entry, in the same order as the indices
     * passed to showImg.
     */
    private ArrayList<ImageModel> images;
    /**
     * Content HTML after image placeholders are swapped in; renderTemplate turns highlight names
     * in it into links and then inserts it at the content placeholder.
     */
    private String content;

    public ContentTemplateRenderer(Context context, InfoDetail detail, RenderCallback callback) {
        this.context = context;
        this.detail = detail;
        this.callback = callback;
    }

    public void startRender() {
        // Content type 1 with no content URL finishes at once with an empty result; if callback is
        // null the code continues to ensureContent instead.
        if (TextUtils.isEmpty(detail.content_url) && detail.content_type == 1) {
            if (callback != null) {
                callback.onResult("", detail.tid);
                return;
            }
        }

        // Reset so a run never sees content left over from an earlier run.
        content = "";
        ensureContent();
    }

    public ArrayList<ImageModel> getImages() {
        return images;
    }

    /**
     * Calling this while a download is pending makes the later callbacks return early, because
     * they test context first.
     */
    public void release() {
        callback = null;
        context = null;
        detail = null;

        if (images != null) {
            images.clear();
        }
        content = null;
    }

    private void ensureTemplate() {
        if (context == null) {
            return;
        }

        // The template is looked up in the download cache by its URL.
        File file = DownloadManager.getInstance().getDownloadedFile(detail.template);
        boolean download = true;

        if (file != null && file.exists() && file.isFile()) {
            download = false;

            // 如果模板有更新，尝试加载新模板。
            long uptime = InformationPrefs.getFilterUptime(context, detail.template);
            // A cached template is reused only while the stored uptime for this URL is at least
            // detail.template_uptime; for example, a stored 100 against a detail value of 120
            // forces a new download, and onComplete then records 120.
            if (detail.template_uptime > uptime) {
                download = true;
            }
        }

        if (download) {
            DownloadManager.getInstance().download(detail.template, new EmptyDownloadListener() {
                @Override
                public void onError(DownloadInfo downloadInfo, DownloadException e) {
                    if (context == null) { // 已销毁。
                        return;
                    }
                    if (callback != null) {
                        // Content type 1 falls back to an empty successful result; other types
                        // report failure.
                        if (detail.content_type == 1) {
                            callback.onResult("", detail.tid);
                        } else {
                            callback.onError(detail.tid);
                        }
                    }
                }

                @Override
                public void onStart(DownloadInfo downloadInfo) {
                    // 等待下载完成后再渲染。
                }

                @Override
                public void onComplete(DownloadInfo downloadInfo, File file) {
                    if (context == null) { // 已销毁。
                        return;
                    }
                    // The uptime is saved before rendering so the next run can reuse this file
                    // without downloading it again.
                    InformationPrefs.saveFilterUptime(context, detail.template, detail.template_uptime);
                    renderTemplate(file);
                }
            });
        } else {
            renderTemplate(file);
        }
    }

    private void renderTemplate(File target) {
        if (context == null) {
            return;
        }

        String template = readFile(target);

        // readFile returns null on an I/O error, so an unreadable file also ends here with
        // onError.
        if (TextUtils.isEmpty(template)) {
            if (callback != null) {
                callback.onError(detail.tid);
            }
            return;
        }

        Map<String, Object> json = detail.json;
        // Each key in detail.json, including the string fields copied in by parseContent, replaces
        // every occurrence of its placeholder with String.valueOf of the value.
        for (String key : json.keySet()) {
            String _key = placeholderOf(key);
            Object result = json.get(key);
            // highlight is not a placeholder; its value is parsed as a JSON array of name/link
            // objects, and the first occurrence of each name in content becomes a link, while any
            // parse failure silently skips the remaining highlights.
            if ("highlight".equals(key)) {
                // 处理高亮
                try {
                    JSONArray array = new JSONArray(String.valueOf(result));
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject item = array.optJSONObject(j);
                        String name = item.optString("name");
                        String link = item.optString("link");
                        if (!TextUtils.isEmpty(content)) {
                            // Pattern.quote and quoteReplacement make both the name and the
                            // generated tag literal, so characters such as $ or . are not read as
                            // regex syntax.
                            content = content.replaceFirst(Pattern.quote(name), Matcher.quoteReplacement(buildLink(name, link)));
                        }
                    }
                } catch (Throwable ignored) {
                }
            } else {
                template = template.replace(_key, String.valueOf(result));
            }
        }

        // Content is inserted after the per-key replacements, so placeholders that appear inside
        // content are not filled from detail.json.
        String key = placeholderOf("content");
        template = template.replace(key, content);

        if (callback != null) {
            callback.onResult(template, detail.tid);
        }
    }

    private void ensureContent() {
        // Unlike the template, a cached content file is reused without any uptime check.
        File file = DownloadManager.getInstance().getDownloadedFile(detail.content_url);
        boolean download = true;

        if (file != null && file.exists() && file.isFile()) {
            download = false;
        }

        if (download) {
            DownloadManager.getInstance().download(detail.content_url, new EmptyDownloadListener() {
                @Override
                public void onError(DownloadInfo downloadInfo, DownloadException e) {
                    if (context == null) { // 已销毁。
                        return;
                    }
                    // Uses the same fallback as the template error path: content type 1 yields an
                    // empty result, and other types yield an error.
                    if (detail != null && detail.content_type == 1) {
                        callback.onResult("", detail.tid);
                    } else {
                        callback.onError(detail.tid);
                    }
                }

                @Override
                public void onStart(DownloadInfo downloadInfo) {
                    // 等待下载完成后再解析。
                }

                @Override
                public void onComplete(DownloadInfo downloadInfo, File file) {
                    if (context == null) { // 已销毁。
                        return;
                    }
                    parseContent(file);
                }
            });
        } else {
            parseContent(file);
        }
    }

    private void parseContent(File target) {
        if (context == null) {
            return;
        }

        String raw = readFile(target);

        if (TextUtils.isEmpty(raw)) {
            if (callback != null) {
                callback.onError(detail.tid);
            }
            return;
        }

        try {
            // An 8-character prefix and a 2-character suffix wrapping the JSON are cut off; a file
            // shorter than 10 characters throws here and is reported through onError.
            String json = raw.substring(8, raw.length() - 2); // 去掉外层包装，取出 JSON 文本
            JSONObject jsonContent = new JSONObject(json);
            String content = "";
            if (jsonContent.has("content")) {
                content = jsonContent.getString("content");
            }
            JSONArray cimgs = null;
            if (jsonContent.has("cimgs")) {
                cimgs = jsonContent.getJSONArray("cimgs");
            }

            if (cimgs != null) {
                images = new ArrayList<>();
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                // The maximum display width in dp is the screen width in dp minus 30; for example,
                // 1080 px at density 3 gives 360 - 30 = 330.
                int mMaxImageWidth = (int) (dm.widthPixels / dm.density) - 30;
                for (int i = 0; i < cimgs.length(); i++) {
                    String key = cimgs.getJSONObject(i).getString("key");
                    String src = cimgs.getJSONObject(i).getString("src");
                    String width = cimgs.getJSONObject(i).getString("width");
                    String height = cimgs.getJSONObject(i).getString("height");
                    boolean isLink = cimgs.getJSONObject(i).optString("is_link").equals("1");

                    ImageModel image = new ImageModel();
                    image.url = src;
                    image.width = width;
                    image.height = height;
                    image.webviewImgTagId = key;

                    // A missing or non-numeric width or height parses to 0.
                    int w = NumberTimeFormatter.parseIntOrZero(width);
                    float h = NumberTimeFormatter.parseIntOrZero(height) * 1f;
                    float r = h / w;
                    // The pixel width is converted to dp with the screen density while keeping
                    // ratio r; for example, 900x600 at density 3 gives 300 x 200.
                    int viewWidth = (int) (w / dm.density);
                    int viewHeight = (int) (viewWidth * r);
                    // 图片接近或超过最大宽度时，按最大宽度显示
                    if (mMaxImageWidth <= viewWidth + 60) {
                        viewWidth = mMaxImageWidth;
                        viewHeight = (int) (viewWidth * r);
                    }

                    // The tag's src is this fixed inline image, and the real URL is kept only on
                    // the ImageModel.
                    String img = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAAMSURBVBhXYzh8+DAABJYCSsTDBsYAAAAASUVORK5CYII="; // 默认图片

                    img = buildImageTag(i, key, img, viewWidth, viewHeight, isLink);
                    image.setThumb(src);

                    // The cimgs key names the placeholder in content that this tag replaces, and
                    // it also becomes the tag's id.
                    content = content.replace(placeholderOf(key), img);
                    images.add(image);
                }
            }

            // Removing content, cimgs and imgs leaves only the other fields, whose string values
            // are then merged into detail.json for template substitution.
            if (jsonContent.has("content")) {
                jsonContent.remove("content");
            }
            if (jsonContent.has("cimgs")) {
                jsonContent.remove("cimgs");
            }
            if (jsonContent.has("imgs")) {
                jsonContent.remove("imgs");
            }

            Iterator<String> keys = jsonContent.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonContent.get(key);
                if (value instanceof String) {
                    // Non-string values are dropped, and existing keys in detail.json with the
                    // same name are overwritten.
                    detail.json.put(key, value);
                }
            }

            this.content = content;

            // The template step starts only after content is parsed, so renderTemplate can rely on
            // this.content being set.
            ensureTemplate();
        } catch (Exception e) {
            AdLog.logError(e);
            if (callback != null) {
                callback.onError(detail.tid);
            }
        }
    }

    private String placeholderOf(String key) {
        // For example, the key "title" gives <!--{title}-->.
        return String.format("<!--{%s}-->", key);
    }

    private String buildImageTag(int i, String key, String img, int viewWidth, int viewHeight, boolean isLink) {
        // Linked images omit the onclick handler, so only non-linked images call
        // InformationBridge.showImg with their index into images.
        if (isLink) {
            return String.format("<img id=\"%s\" style='border-radius:4px' class=\"cimg\" src=\"%s\" width=\"%d\" height=\"%d\" />", key, img, viewWidth, viewHeight);
        } else {
            return String.format("<img id=\"%s\" style='border-radius:4px' class=\"cimg\" onclick=\"InformationBridge.showImg(%d)\" src=\"%s\" width=\"%d\" height=\"%d\" />", key, i, img, viewWidth, viewHeight);
        }
    }

    private String buildLink(String name, String link) {
        // Both the link text and the URL are HTML-escaped before they go into the anchor.
        return String.format("<a href=\"%s\" target=\"_self\">%s</a>", TextUtils.htmlEncode(link), TextUtils.htmlEncode(name));
    }

    /**
     * Reads the whole file as text in 1024-character chunks using FileReader's default charset,
     * and returns null on any failure.
     */
    private String readFile(File target) {
        BufferedReader reader = null;
        try {
            StringBuilder temp = new StringBuilder();
            reader = new BufferedReader(new FileReader(target));
            char[] buffer = new char[1024];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                temp.append(buffer, 0, read);
            }

            return temp.toString();
        } catch (Exception e) {
            AdLog.logError(e);
            return null;
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    public interface RenderCallback {

        /**
         * 渲染成功。
         *
         * @param template 渲染后的内容。
         * @param tid      主题 ID。
         */
        void onResult(String template, String tid);

        /**
         * 渲染失败。
         *
         * @param tid 主题 ID。
         */
        void onError(String tid);

    }
}
