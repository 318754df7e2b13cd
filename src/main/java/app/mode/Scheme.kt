/*
 * The two URL schemes: plain HTTP or HTTPS.
 */
package app.mode

enum class Scheme { HTTP, HTTPS }
