package com.dratetia.clshare.impl;

import com.dratetia.clshare.impl.model.ShareParams;

/**
 * One share channel or action: execute sends the given params and tells the listener how it went.
 * An action overrides execute or share; the other names hand on to share, which hands on to execute.
 * Listeners implement either the onX or the onShareX names: the onShareX ones hand on to the onX
 * ones (onShareError to onFailure, which hands on to onError), so a channel that calls onShareX reaches each.
 */
public abstract class ShareCallbacks {

    public interface ShareListener {
        default void onStart(ShareTarget type) {
        }

        default void onSuccess(ShareTarget type) {
        }

        default void onError(ShareTarget type) {
        }

        default void onCancel(ShareTarget type) {
        }

        default void onFailure(ShareTarget type) {
            onError(type);
        }

        default void onShareStart(ShareTarget type) {
            onStart(type);
        }

        default void onShareSuccess(ShareTarget type) {
            onSuccess(type);
        }

        default void onShareError(ShareTarget type) {
            onFailure(type);
        }

        default void onShareCancel(ShareTarget type) {
            onCancel(type);
        }
    }

    /** The listener under its other name. */
    public interface Listener extends ShareListener {
    }

    protected ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public void setShareListener(ShareListener listener) {
        setListener(listener);
    }

    /** Sends the params; each channel or action does it its own way. */
    public void execute(ShareParams params) {
    }

    public void share(ShareParams params) {
        execute(params);
    }

    public void setContent(ShareParams params) {
        share(params);
    }

    public void setShareParams(ShareParams params) {
        share(params);
    }

    /** Stops waiting for a share under way: its result no longer reaches the listener. */
    public void cancel() {
        listener = null;
    }

    public void release() {
        cancel();
    }
}
