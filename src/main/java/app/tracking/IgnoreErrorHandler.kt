/*
 * Error handler that accepts any throwable, including null, and does nothing.
 */
package app.tracking

object IgnoreErrorHandler : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {}
}
