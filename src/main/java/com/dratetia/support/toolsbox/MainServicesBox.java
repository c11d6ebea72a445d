/*
 * Supplies the fixed classifier string "main_services_box", so a ServicesBoxStore built with it
 * reads and writes only rows tagged with that value.
 */
package com.dratetia.support.toolsbox;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class MainServicesBox extends Classifier {

    public static final Companion Companion = new Companion(null);

    private final String classifierName = "main_services_box";

    @Override
    public String getClassifier() {
        return classifierName;
    }

    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
