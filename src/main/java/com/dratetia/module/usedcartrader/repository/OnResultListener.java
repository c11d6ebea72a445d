/*
 * Contract for reporting whether an operation succeeded, with a message.
 */
package com.dratetia.module.usedcartrader.repository;

public interface OnResultListener {
    void onResult(boolean success, String message);
}
