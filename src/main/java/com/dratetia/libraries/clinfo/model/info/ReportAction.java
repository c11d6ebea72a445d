/*
 * Single shared InfoAction object; the private constructor blocks other instances.
 */
package com.dratetia.libraries.clinfo.model.info;

public final class ReportAction extends InfoAction {
    public static final ReportAction INSTANCE = new ReportAction();

    private ReportAction() {
        super(null);
    }
}
