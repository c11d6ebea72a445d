/*
 * Pairs a UiState with optional data of any type; title defaults to an empty string.
 */
package com.dratetia.module.usedcartrader.model

import com.dratetia.module.usedcartrader.state.UiState

data class ListLoadBaseBean<T>(val status: UiState, var data: T?, val title: String = "")
