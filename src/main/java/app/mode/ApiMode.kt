/*
 * The API environments a mode name can select; REAL is the fallback.
 */
package app.mode

enum class ApiMode { REAL, RC, STAGE, TEST, DEV }
