package com.dratetia.libraries.clinfo.resource;

/**
 * Common base of the repositories.
 */
public abstract class BaseResource {

}
