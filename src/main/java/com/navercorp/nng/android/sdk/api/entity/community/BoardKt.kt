@file:JvmName("BoardKt")

package com.navercorp.nng.android.sdk.api.entity.community

/**
 * [SimpleBoardInfo] 중 전체 게시판을 나타내는 게시판 정보
 */
val ALL_BOARD = SimpleBoardInfo(-1, "전체 게시판")

/**
 * [BoardInfo] 중 전체 게시판을 나타내는 게시판 정보
 */
val ALL_BOARD_INFO = BoardInfo(-1, "전체 게시판")
