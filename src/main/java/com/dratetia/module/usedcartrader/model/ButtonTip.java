package com.dratetia.module.usedcartrader.model;

/**
 * Immutable button description: field name, int type and tip text.
 */
public final class ButtonTip {
    private final String button_field;
    private final int button_type;
    private final String tips;

    public ButtonTip(String str, int i, String str2) {
        this.button_field = str;
        this.button_type = i;
        this.tips = str2;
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
