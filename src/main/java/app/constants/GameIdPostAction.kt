package app.constants

/**
 * The login result callback that posts a kept game id (Sdk.initialize passes it as a lambda).
 */
typealias GameIdPostAction = (Boolean) -> Unit
