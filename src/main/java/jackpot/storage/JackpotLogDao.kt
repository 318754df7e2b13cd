/*
 * Stores log maps as JSON rows in an SQLite table, each with status "0" and a creation time in
 * milliseconds. dbHelper must be set before insertLog runs, which JackpotLogDaoProvider does when
 * it builds the shared instance. insertLogAsync hands the same write to InsertLogTask.
 */
package jackpot.storage

import android.content.ContentValues
import json.gson.GsonConfig
import logging.LogManager

class JackpotLogDao {

    private val lock: Any = Any()

    lateinit var dbHelper: JackpotDbHelper

    private val columns = arrayOf(
            "_id",
            "log",
            "status",
            "create_at")

    fun insertLog(logs: Map<String, Any>) {
        // The lock keeps inserts from overlapping, including the close at the end of each one.
        synchronized(lock) {
            val db = dbHelper.writableDatabase
            val values = ContentValues()
            values.put("log", GsonConfig.gson.toJson(logs))
            values.put("status", "0")
            values.put("create_at", System.currentTimeMillis())
            val result = db.insert("jackpotlog_table", null, values)
            // insert returns -1 on failure, which is only logged as a warning and not thrown.
            if (result == -1L) {
                logger.warn("Ream DB Error from %s", "insertLog")
            }
            logger.debug("jackpotdb insert data: result=$result, log=${GsonConfig.gson.toJson(logs)}")
            db.close()
        }
    }

    fun insertLogAsync(logs: Map<String, Any>) {
        InsertLogTask(this, logs).execute()
    }

    companion object {

        internal val provider = JackpotLogDaoProvider()

        private val logger = LogManager.createLogger("JackpotLogRealmDao")

        @Volatile
        var instance: JackpotLogDao? = null

    }

}
