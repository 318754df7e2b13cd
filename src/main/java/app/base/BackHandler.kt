/*
 * Back-press hook for a page, answering with a Boolean.
 */
package app.base

interface BackHandler {
    fun onBackPressed(): Boolean
}
