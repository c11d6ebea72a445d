/*
 * Narrows BaseAdAdapter so that a text-link adapter can only be built for an AdTextLinkView
 * container.
 */
package com.dratetia.support.ad.adapter;

import androidx.annotation.NonNull;

import com.dratetia.support.ad.view.AdTextLinkView;

public abstract class BaseTextLinkAdapter extends BaseAdAdapter {

    public BaseTextLinkAdapter(@NonNull AdTextLinkView adTextLinkView) {
        super(adTextLinkView);
    }
}
