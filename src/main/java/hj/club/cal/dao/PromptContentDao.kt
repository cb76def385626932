/*
 * Declares storing PromptContent rows and looking one up by prompt id.
 */
package hj.club.cal.dao

import hj.club.cal.entity.PromptContent

interface PromptContentDao {
    suspend fun insert(content: PromptContent): Long
    suspend fun update(content: PromptContent)
    fun getByPromptId(promptId: Long): PromptContent?
}
