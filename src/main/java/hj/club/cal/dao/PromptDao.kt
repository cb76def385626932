/*
 * Declares adding, deleting and updating Prompt rows, and observing them all as LiveData.
 */
package hj.club.cal.dao

import androidx.lifecycle.LiveData
import hj.club.cal.entity.Prompt

interface PromptDao {
    suspend fun insert(prompt: Prompt): Long
    fun delete(prompt: Prompt)
    suspend fun update(prompt: Prompt)
    fun getAll(): LiveData<List<Prompt>>
}
