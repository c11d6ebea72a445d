/*
 * Empty abstract base class with no members or behaviour of its own.
 */
package com.dratetia.libraries.cllive.data;

public abstract class ResultBase {
}
