/*
 * The result is written into ApiModeHolder: "stage" selects STAGE, and an unlisted name such as
 * "prod" selects REAL.
 */
package com.navercorp.nng.android.sdk

import app.mode.ApiMode
import app.mode.ApiModeHolder

internal object NNGConfigWrapper {
    /**
     * Selects the API environment by name, ignoring case; an unknown name selects REAL.
     */
    fun configuration(mode: String) {
        ApiModeHolder.apiMode = ApiMode.values().find { it.name.equals(mode, true) } ?: ApiMode.REAL
    }
}
