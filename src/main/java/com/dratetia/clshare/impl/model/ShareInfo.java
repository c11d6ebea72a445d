package com.dratetia.clshare.impl.model;

/** The share params under the name some screens give them. */
public class ShareInfo extends ShareParams {
}
