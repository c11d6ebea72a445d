package com.dratetia.support.clwebview;

/** The page a share was asked by: the share menu keeps it to answer the page. */
public interface ShareWebView {
}
