/*
 * Holds one game id string under the field name gameId.
 */
package com.navercorp.nng.android.sdk.api.entity.community

data class GameIdParam(val gameId: String)
