/*
 * A two-way callback: onSuccess carries a result of type T, and onError carries the failure.
 */
package com.dratetia.libraries.clinfo.base;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(Throwable throwable);
}
