package com.dratetia.module.usedcartrader.model;

/**
 * Has no fields or methods beyond a public no-argument constructor.
 */
public final class EmptyBean {
    public EmptyBean() {
    }
}
