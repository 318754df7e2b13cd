package com.navercorp.nng.android.sdk.api.entity.community

/**
 * @see BoardInfo
 */
@Suppress("unused")
data class Board(val originalLoungeId: String? = null,
                 val loungeId     : String? = null,
                 val viewType     : String? = null,
                 val groupName    : String? = null,
                 val board        : BoardInfo? = null)
