/*
 * Defines the share failures as nested singletons, each carrying an integer code and a
 * Chinese-text message. Callers read the number with getCode. toString yields only the message, so
 * printing an error shows the text without its code. Every subclass passes its values through the
 * public constructor that takes a DefaultConstructorMarker, which just forwards to the private
 * one.
 */
package com.dratetia.clshare.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ShareError {
    private final int code;
    private final String message;

    private ShareError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Returns the fixed code, for example 1003 for NoContentError.
     */
    public final int getCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.message;
    }

    public static final class ActivityNullError extends ShareError {
        /**
         * Each error has one shared instance, so callers can compare against INSTANCE with ==.
         */
        public static final ShareError.ActivityNullError INSTANCE = new ShareError.ActivityNullError();

        private ActivityNullError() {
            // The codes are unique across the subclasses defined here, so getCode alone identifies
            // the error.
            super(1013, "传入Activity不可为空", null);
        }
    }

    public static final class ImageNotFoundError extends ShareError {
        public static final ShareError.ImageNotFoundError INSTANCE = new ShareError.ImageNotFoundError();

        private ImageNotFoundError() {
            super(1004, "分享的图片不存在", null);
        }
    }

    public static final class InvalidTokenError extends ShareError {
        public static final ShareError.InvalidTokenError INSTANCE = new ShareError.InvalidTokenError();

        private InvalidTokenError() {
            super(1002, "无效的token", null);
        }
    }

    public static final class NoContentError extends ShareError {
        public static final ShareError.NoContentError INSTANCE = new ShareError.NoContentError();

        private NoContentError() {
            super(1003, "没有任何分享内容", null);
        }
    }

    public static final class NoSdkError extends ShareError {
        public static final ShareError.NoSdkError INSTANCE = new ShareError.NoSdkError();

        private NoSdkError() {
            super(1016, "无对应SDK", null);
        }
    }

    public static final class NotInitializedError extends ShareError {
        public static final ShareError.NotInitializedError INSTANCE = new ShareError.NotInitializedError();

        private NotInitializedError() {
            super(1001, "没有初始化", null);
        }
    }

    public static final class QQPlainTextError extends ShareError {
        public static final ShareError.QQPlainTextError INSTANCE = new ShareError.QQPlainTextError();

        private QQPlainTextError() {
            super(1009, "QQ分享不支持纯文字", null);
        }
    }

    public static final class ShareFailedError extends ShareError {
        public static final ShareError.ShareFailedError INSTANCE = new ShareError.ShareFailedError();

        private ShareFailedError() {
            // ShareFailedError alone uses code 0; the others use non-contiguous values from 1001
            // to 1016.
            super(0, "分享失败", null);
        }
    }

    public static final class WeixinNotInstalledError extends ShareError {
        public static final ShareError.WeixinNotInstalledError INSTANCE = new ShareError.WeixinNotInstalledError();

        private WeixinNotInstalledError() {
            super(1005, "未安装微信", null);
        }
    }

    public static final class WeixinShareRejectedError extends ShareError {
        public static final ShareError.WeixinShareRejectedError INSTANCE = new ShareError.WeixinShareRejectedError();

        private WeixinShareRejectedError() {
            super(1006, "微信分享拒绝", null);
        }
    }

    /**
     * The marker argument is ignored; the subclasses pass null for it.
     */
    public ShareError(int code, String message, DefaultConstructorMarker marker) {
        this(code, message);
    }
}
