/*
 * Base for preference-backed models. Subclasses name a SharedPreferences file and supply a prepare
 * step. Reads go through an in-memory cache that is filled from the whole file on a miss. Writes
 * update the file only when writing is enabled, but always update the cache.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import app.constants.Sdk
import logging.LogManager
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseSharedPrefModel {
    companion object {
        private val LOGGER = LogManager.createLogger("BaseSharedPrefModel")
    }

    abstract fun prepare()

    abstract fun getPrefName(): String

    /**
     * Captured once at construction from Sdk.context, so it reflects the context stored when the
     * model is created.
     */
    val context = Sdk.context
    /**
     * When false, putValue skips the file write but still caches the value, so later reads return
     * it.
     */
    val writeEnabled = AtomicBoolean(true)
    /**
     * Selects a blocking commit instead of an asynchronous apply in putValue.
     */
    private val commitSync = AtomicBoolean(false)

    private val cache = HashMap<String, Any?>()
    private val persistedCache = HashMap<String, Any?>()
    fun getValue(key: String, default: Number?): Any? {
        if (!cache.containsKey(key)) {
            val prefName = getPrefName()
            prepare()
            val sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
            // The file is loaded only when it contains the key. On a miss the default is returned,
            // and the next read of that key checks the file again.
            if (sharedPreferences.contains(key)) {
                // Copies every file entry but keeps keys already cached, so values cached by
                // putValue are not overwritten by file contents.
                sharedPreferences.all.forEach { (key, value) ->
                    if (!cache.containsKey(key)) {
                        cache[key] = value
                        persistedCache[key] = value
                    }
                }
            }
        }
        // Example: a key absent from both cache and file makes getValue(key, 0L) return 0L.
        return if (cache.containsKey(key)) {
            cache[key]
        } else {
            default
        }
    }

    fun putValue(value: Int, key: String) {
        val data: Any? = value
        if (writeEnabled.get()) {
            val prefs =
                context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = prefs.edit()
            if (data is Int) {
                editor.putInt(key, data)
            } else if (data is Boolean) {
                editor.putBoolean(key, data)
            } else if (data is Long) {
                editor.putLong(key, data)
            } else if (data is Float) {
                editor.putFloat(key, data)
            } else {
                editor.putString(key, data?.toString())
            }

            if (!commitSync.get()) {
                editor.apply()
            } else {
                editor.commit()
            }
        }

        cache[key] = data
    }
}
