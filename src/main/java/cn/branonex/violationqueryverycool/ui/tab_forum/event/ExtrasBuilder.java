/*
 * Mutable holder for an int type and a Bundle of extras, whose setters return this so calls can be
 * chained.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.event;

import android.os.Bundle;

public class ExtrasBuilder {
    public int type;
    public Bundle extras;

    public ExtrasBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ExtrasBuilder setExtras(Bundle extras) {
        this.extras = extras;
        return this;
    }
}
