/*
 * Groups one online detail record: nullable book, document, order and status sections, a
 * refund-visibility flag and step strings.
 */
package com.dratetia.module.inspection.model

data class CLIOnlineDetailModel(val book_info: OnlineBookInfo?,
                                val document: OnlineDocument?,
                                val order_info: OnlineOrderInfo?,
                                val show_refund: Boolean,
                                val status: OnlineStatus?,
                                val steps: List<String>?)
