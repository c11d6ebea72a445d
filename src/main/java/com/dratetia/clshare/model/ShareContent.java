/*
 * Mutable description of what to share: a title, text, one image source and a music URL, each with
 * a flag recording whether a usable value was given. Setters ignore null or empty input and leave
 * both the value and its flag unchanged, so the flags, not the strings, tell a caller what was
 * supplied. setImage sorts a string into a URL, an existing file or base64 data, and imageType
 * tells readers which getter holds it.
 */
package com.dratetia.clshare.model;

import android.net.Uri;
import android.text.TextUtils;

import com.dratetia.clshare.http.FileUtils;

import java.util.regex.Pattern;

public class ShareContent {
    protected String title;
    protected String text;
    protected int imageResId;
    protected String imageUrl;
    protected String imagePath;
    protected String imageBase64;
    protected String musicUrl;
    protected int imageType;
    public String url;
    public String videoUrl;
    protected boolean titleSet;
    protected boolean textSet;
    protected boolean musicUrlSet;
    protected boolean imageResSet;
    protected boolean videoUrlSet;

    public boolean isVideoUrlSet() {
        return this.videoUrlSet;
    }

    public boolean isTitleSet() {
        return this.titleSet;
    }

    public boolean isTextSet() {
        return this.textSet;
    }

    public boolean isImageResSet() {
        return this.imageResSet;
    }

    public boolean isMusicUrlSet() {
        return this.musicUrlSet;
    }

    public void setTitleSet(boolean titleSet) {
        this.titleSet = titleSet;
    }

    public void setTextSet(boolean textSet) {
        this.textSet = textSet;
    }

    public void setImageResSet(boolean imageResSet) {
        this.imageResSet = imageResSet;
    }

    public void setMusicUrlSet(boolean musicUrlSet) {
        this.musicUrlSet = musicUrlSet;
    }

    /**
     * Only the title, text, image and music flags count here; the video flag and url play no part.
     */
    public boolean isEmpty() {
        return !this.isTitleSet() && !this.isTextSet() && !this.isImageResSet() && !this.isMusicUrlSet();
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.setTitleSet(true);
            // Titles over 100 characters are cut; for example, a 150-character title keeps
            // characters 0 to 99.
            this.title = title.length() > 100 ? title.substring(0, 100) : title;
        }
    }

    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.setTextSet(true);
            this.text = text.length() > 100 ? text.substring(0, 100) : text;
        }
    }

    /**
     * Same as setText, but keeps the whole text with no 100-character cap.
     */
    public void setFullText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.setTextSet(true);
            this.text = text;
        }
    }

    public void setImageResId(int resId) {
        // Zero is ignored, so it never counts as an image; a nonzero id sets imageType to 0.
        if (resId != 0) {
            this.setImageResSet(true);
            this.setImageType(0);
            this.imageResId = resId;
        }
    }

    // Image type: 1 = http(s) URL, 2 = local file path, 3 = base64 data
    public void setImage(String s) {
        if (!TextUtils.isEmpty(s)) {
            this.setImageResSet(true);
            // The order matters: a URL is never tested as a file, and only strings that are
            // neither a URL nor a file go to the base64 check.
            if (this.isHttpUrl(s)) {
                this.setImageType(1);
                this.imageUrl = s;
            } else if (FileUtils.fileExists(s)) {
                this.setImageType(2);
                this.imagePath = s;
            } else {
                String base64 = this.extractBase64(s);
                // extractBase64 returns "" on failure, so in that case neither the type nor the
                // data changes.
                if (!TextUtils.isEmpty(base64)) {
                    this.setImageType(3);
                    this.imageBase64 = base64;
                }
            }
        }
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public void setMusicUrl(String musicUrl) {
        if (!TextUtils.isEmpty(musicUrl)) {
            this.setMusicUrlSet(true);
            this.musicUrl = musicUrl;
        }
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public String getText() {
        return this.text;
    }

    public int getImageResId() {
        return this.imageResId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public int getImageType() {
        return this.imageType;
    }

    public String getImageBase64() {
        return this.imageBase64;
    }

    public String getMusicUrl() {
        return this.musicUrl;
    }

    private boolean isHttpUrl(String url) {
        Uri contentUri = Uri.parse(url);
        return contentUri.getScheme() != null && (contentUri.getScheme().equalsIgnoreCase("http") || contentUri.getScheme().equalsIgnoreCase("https"));
    }

    private String extractBase64(String image) {
        if (image.contains("base64,")) {
            // Only the segment right after the first marker is used. For example,
            // "data:image/png;base64,QUJD" yields "QUJD". If nothing follows the marker, the split
            // leaves fewer than two parts.
            String[] split = image.split("base64,");
            if (split.length >= 2) {
                String base64 = split[1];
                // The length must be a nonzero multiple of 4, with at most two trailing '='
                // characters: "QUI=" passes and "QUJ" fails.
                if (Pattern.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$", base64)) {
                    return base64;
                }
            }
        } else {
            // Without the marker, the whole string must match, so a short word such as "test" also
            // passes.
            if (Pattern.matches("^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$", image)) {
                return image;
            }
        }
        return "";
    }

    /**
     * The string getters return "" rather than null before any setter runs; only url starts as
     * null.
     */
    public ShareContent() {
        this.title = "";
        this.text = "";
        this.imageResId = 0;
        this.musicUrl = "";
        this.imageUrl = "";
        this.imagePath = "";
        this.imageBase64 = "";
        this.imageType = 0;
        this.videoUrl = "";
        this.titleSet = false;
        this.textSet = false;
        this.musicUrlSet = false;
        this.imageResSet = false;
        this.videoUrlSet = false;
    }
}
