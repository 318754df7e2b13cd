/*
 * Holds one platform's identifier together with its client ID and secret.
 */
package app.codes

class ClientConfig(
    val platformId: String,
    val clientId: String,
    val clientSecret: String
)
