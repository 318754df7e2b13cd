/*
 * Runs one JackpotLogDao.insertLog call on an AsyncTask background thread.
 */
package jackpot.storage

import android.os.AsyncTask

class InsertLogTask(private val dao: JackpotLogDao, private val logs: Map<String, Any>) : AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg params: Void?): Void? {
        dao.insertLog(logs)
        return null
    }
}
