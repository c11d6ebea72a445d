/*
 * Immutable gray release payload. Gson fills its six string fields from the JSON keys named on
 * them, and the class can be passed between Android components as a Parcelable. The parcel
 * constructor reads the strings in the exact order writeToParcel writes them, so the two must
 * change together. equals and hashCode cover all six fields and treat two nulls as equal.
 */
package com.dratetia.support.canaryrelease.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 灰度发布信息
 */
public final class CanaryReleaseInfo implements Parcelable {

    /**
     * Holds no members; the public constructor taking a DefaultConstructorMarker only delegates to
     * the private one, which is how this static field gets built.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Gson maps each field from the snake_case key in its annotation, so renaming a field does not
     * change the JSON it reads; a missing key leaves the field null.
     */
    @SerializedName("release_link")
    private final String releaseLink;
    @SerializedName("md5")
    private final String md5;
    @SerializedName("prompt_title")
    private final String promptTitle;
    @SerializedName("prompt_content")
    private final String promptContent;
    @SerializedName("prompt_cancel_button_text")
    private final String cancelButtonText;
    @SerializedName("prompt_confirm_button_text")
    private final String confirmButtonText;

    public CanaryReleaseInfo(String releaseLink,
                             String md5,
                             String promptTitle,
                             String promptContent,
                             String cancelButtonText,
                             String confirmButtonText) {
        this.releaseLink = releaseLink;
        this.md5 = md5;
        this.promptTitle = promptTitle;
        this.promptContent = promptContent;
        this.cancelButtonText = cancelButtonText;
        this.confirmButtonText = confirmButtonText;
    }

    /**
     * 灰度安装包地址
     */
    public final String getReleaseLink() {
        return releaseLink;
    }

    /**
     * 主标题
     */
    public final String getPromptTitle() {
        return promptTitle;
    }

    /**
     * 内容信息
     */
    public final String getPromptContent() {
        return promptContent;
    }

    /**
     * 取消按钮的文案
     */
    public final String getCancelButtonText() {
        return cancelButtonText;
    }

    /**
     * 确认按钮的文案
     */
    public final String getConfirmButtonText() {
        return confirmButtonText;
    }

    /**
     * Rebuilds instances through the parcel constructor; newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<CanaryReleaseInfo> CREATOR = new Parcelable.Creator<CanaryReleaseInfo>() {
        @Override
        public CanaryReleaseInfo createFromParcel(Parcel source) {
            return new CanaryReleaseInfo(source);
        }

        @Override
        public CanaryReleaseInfo[] newArray(int size) {
            return new CanaryReleaseInfo[size];
        }
    };

    /**
     * Reads six strings by position into releaseLink, md5, promptTitle, promptContent,
     * cancelButtonText and confirmButtonText; a string written as null comes back null.
     */
    public CanaryReleaseInfo(Parcel source) {
        this(source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString());
    }

    /**
     * Writes the fields in the same order the parcel constructor reads them; adding or reordering
     * a field here without changing that constructor shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(releaseLink);
        dest.writeString(md5);
        dest.writeString(promptTitle);
        dest.writeString(promptContent);
        dest.writeString(cancelButtonText);
        dest.writeString(confirmButtonText);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once; otherwise only another CanaryReleaseInfo whose six
        // fields all match, with null matching null, is equal.
        if (this != other) {
            if (other instanceof CanaryReleaseInfo) {
                CanaryReleaseInfo that = (CanaryReleaseInfo) other;
                return Intrinsics.areEqual(releaseLink, that.releaseLink)
                        && Intrinsics.areEqual(md5, that.md5)
                        && Intrinsics.areEqual(promptTitle, that.promptTitle)
                        && Intrinsics.areEqual(promptContent, that.promptContent)
                        && Intrinsics.areEqual(cancelButtonText, that.cancelButtonText)
                        && Intrinsics.areEqual(confirmButtonText, that.confirmButtonText);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier fold over the same six fields equals uses, with null counting as 0, so
        // equal objects hash equally.
        int result = releaseLink != null ? releaseLink.hashCode() : 0;
        result = 31 * result + (md5 != null ? md5.hashCode() : 0);
        result = 31 * result + (promptTitle != null ? promptTitle.hashCode() : 0);
        result = 31 * result + (promptContent != null ? promptContent.hashCode() : 0);
        result = 31 * result + (cancelButtonText != null ? cancelButtonText.hashCode() : 0);
        result = 31 * result + (confirmButtonText != null ? confirmButtonText.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The labels use other names than the fields, for example canaryApkUrl for releaseLink.
        return "CanaryReleaseInfo(canaryApkUrl=" + releaseLink + ", canaryApkMd5=" + md5 + ", canaryTitle=" + promptTitle + ", canaryContent=" + promptContent + ", canaryNegativeButtonText=" + cancelButtonText + ", canaryPositiveButtonText=" + confirmButtonText + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
