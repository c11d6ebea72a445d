/*
 * Any PostMarker, including a subclass instance, equals any other; null and other types do not.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post;

public class PostMarker {
    @Override
    public boolean equals(Object other) {
        return other instanceof PostMarker;
    }
}
