/*
 * Chat message with a nullable vote list and a mutable update time.
 */
package com.dratetia.libraries.cllive.model

data class LiveVoteModel(
    val vote: List<VoteItem>?,
    /**
     * 更新投票的时间
     */
    var updateTime: Long = 0L
) : ChatMessage() {

    /**
     * Equality uses id alone, so differing votes or updateTime still compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other != null && other is LiveVoteModel) {
            return other.id == this.id
        }
        return false
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, which stays consistent with equals treating two null ids as
        // equal.
        return id?.hashCode() ?: 0
    }
}
