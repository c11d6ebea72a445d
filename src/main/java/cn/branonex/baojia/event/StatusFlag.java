/*
 * Flag with an optional code; the one-argument constructor leaves code at its default of -1.
 */
package cn.branonex.baojia.event;

public class StatusFlag {
    private boolean enabled;
    private int code = -1;

    public StatusFlag(boolean en) {
        enabled = en;
    }

    public StatusFlag(boolean en, int code) {
        this.enabled = en;
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
