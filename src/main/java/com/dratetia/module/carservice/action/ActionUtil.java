/*
 * An empty final class that declares no fields, constructors or methods.
 */
package com.dratetia.module.carservice.action;

public final class ActionUtil {
}
