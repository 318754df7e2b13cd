/*
 * Opens jackpot.db at version 1 and creates one log table. onUpgrade does nothing, so raising the
 * version keeps the existing table as it is.
 */
package jackpot.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class JackpotDbHelper(context: Context) : SQLiteOpenHelper(context, "jackpot.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE jackpotlog_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, status TEXT, create_at INTEGER)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
}
