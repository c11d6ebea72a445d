/*
 * Declares an empty final class with nothing inside its body.
 */
package com.dratetia.libraries.cllive.model;

public final class LiveHelper {
}
