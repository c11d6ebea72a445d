/*
 * Immutable holder of three values for a button: a field string, an integer type and tip text. All
 * three are set once by the constructor and read back through getters, and nothing checks them.
 */
package com.dratetia.module.usedcartrader.model;

public final class ButtonTip {
    private final String button_field;
    private final int button_type;
    private final String tips;

    public ButtonTip(String button_field, int button_type, String tips) {
        this.button_field = button_field;
        this.button_type = button_type;
        this.tips = tips;
    }

    public final String getButton_field() {
        return this.button_field;
    }

    public final int getButton_type() {
        return this.button_type;
    }

    public final String getTips() {
        return this.tips;
    }
}
