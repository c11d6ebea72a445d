package com.dratetia.support.permission.callback;

/** Told of the whole answer of a request. */
public interface ResultCallback {
}
