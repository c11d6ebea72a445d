/*
 * Holds one integer flag, if_continue, which defaults to 0 when it is omitted.
 */
package com.dratetia.libraries.clinfo.model.infodetail.post

data class CITakeAnswerModel(
        var if_continue: Int = 0
)
