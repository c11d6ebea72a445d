/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dratetia.libraries.clinfo.model.base;

public class EmptyModel {
}
