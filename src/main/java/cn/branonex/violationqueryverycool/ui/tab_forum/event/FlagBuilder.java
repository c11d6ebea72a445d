/*
 * Mutable holder for an enabled flag and an int mode, whose setters return this so calls can be
 * chained.
 */
package cn.branonex.violationqueryverycool.ui.tab_forum.event;

public class FlagBuilder {
    public boolean enabled;
    public int mode;

    public FlagBuilder setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public FlagBuilder setMode(int mode) {
        this.mode = mode;
        return this;
    }
}
