/*
 * Wraps a nullable list of titled home text links.
 */
package com.dratetia.module.ownservice.model

data class CLOSHomeTextLinkModel(val list: List<CLOSHomeTextLink>?)
