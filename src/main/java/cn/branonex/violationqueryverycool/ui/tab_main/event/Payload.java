/*
 * Mutable int-and-Object pair whose setters return the instance, so calls chain as
 * setType(t).setValue(v).
 */
package cn.branonex.violationqueryverycool.ui.tab_main.event;

public class Payload {
    public int type;
    public Object value;

    public Payload setType(int type) {
        this.type = type;
        return this;
    }

    public Payload setValue(Object value) {
        this.value = value;
        return this;
    }
}
