/*
 * Empty abstract base type that repositories such as ApplicationRepository extend.
 */
package com.dratetia.architecture.repo;

public abstract class Repository {}
