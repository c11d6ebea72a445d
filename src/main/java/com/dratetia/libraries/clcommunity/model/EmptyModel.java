/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.dratetia.libraries.clcommunity.model;

public class EmptyModel {
}
