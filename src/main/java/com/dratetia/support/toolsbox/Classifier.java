/*
 * Defines the contract for supplying the classifier string that scopes stored rows.
 */
package com.dratetia.support.toolsbox;

public abstract class Classifier {

    public abstract String getClassifier();
}
