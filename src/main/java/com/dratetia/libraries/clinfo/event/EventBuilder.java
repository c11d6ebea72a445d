/*
 * Fluent holder of a type code and a Bundle of extras; each setter returns this so calls chain,
 * and the fields are public for direct reading.
 */
package com.dratetia.libraries.clinfo.event;

import android.os.Bundle;

public class EventBuilder {
    public Bundle extras;
    public int type;

    public EventBuilder setType(int i) {
        this.type = i;
        return this;
    }

    public EventBuilder setExtras(Bundle bundle) {
        this.extras = bundle;
        return this;
    }
}
