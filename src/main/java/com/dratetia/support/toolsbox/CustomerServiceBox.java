/*
 * A Classifier subclass whose getClassifier returns the fixed string customer_services_box, set in
 * the constructor. The static TOKEN is built through the public constructor taking a
 * DefaultConstructorMarker, which only delegates to the private no-argument one.
 */
package com.dratetia.support.toolsbox;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

/**
 * 客服工具
 */
public class CustomerServiceBox extends Classifier {
    public static final Token TOKEN = new Token(null);

    @NotNull
    private final String classifier;

    public CustomerServiceBox() {
        this.classifier = "customer_services_box";
    }

    @NotNull
    @Override
    public String getClassifier() {
        return this.classifier;
    }

    public static final class Token {
        private Token() {
        }

        public Token(DefaultConstructorMarker marker) {
            this();
        }
    }
}
