/*
 * Result-or-error callback the scan classes use for asynchronous outcomes.
 */
package com.dratetia.support.scan;

interface ScanCallback<T> {
    void onResult(T t);

    void onError(String errmsg);
}
