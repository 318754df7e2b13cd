/*
 * Process-wide mutable API mode, starting at the constant named "real" in any case, otherwise
 * REAL.
 */
package app.mode

object ApiModeHolder {
    var apiMode: ApiMode = ApiMode.values().find { it.name.equals("real", true) } ?: ApiMode.REAL
}
