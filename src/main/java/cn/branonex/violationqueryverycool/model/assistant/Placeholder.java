/*
 * Keeps one shared instance, built in the static initializer; the private constructor blocks any
 * other instance.
 */
package cn.branonex.violationqueryverycool.model.assistant;

/**
 * 占位使用，没有实质意义
 */

public final class Placeholder {
    public static final Placeholder INSTANCE;

    private Placeholder() {
    }

    static {
        Placeholder instance = new Placeholder();
        INSTANCE = instance;
    }
}
