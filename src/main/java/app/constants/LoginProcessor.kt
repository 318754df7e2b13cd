/*
 * Two hooks: login reports a Boolean to its callback, and logout returns nothing.
 */
package app.constants

/**
 * Runs after a login (fetches the session user) and after a logout (drops it).
 */
interface LoginProcessor {
    fun executeLoginProcess(callback: (Boolean) -> Unit)

    fun executeLogoutProcess()
}
