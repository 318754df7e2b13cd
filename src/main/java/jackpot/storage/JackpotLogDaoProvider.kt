/*
 * Builds the shared JackpotLogDao once with double-checked locking, giving it a database helper
 * from the first caller's context.
 */
package jackpot.storage

import android.content.Context

class JackpotLogDaoProvider {
    fun getInstance(context: Context): JackpotLogDao {
        return JackpotLogDao.instance ?: synchronized(this) {
            JackpotLogDao.instance ?: JackpotLogDao().also {
                it.dbHelper = JackpotDbHelper(context)
                JackpotLogDao.instance = it
            }
        }
    }
}
