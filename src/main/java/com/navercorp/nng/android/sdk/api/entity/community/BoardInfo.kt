package com.navercorp.nng.android.sdk.api.entity.community

/**
 * 모든 정보를 포함하고 있는 게시판 클래스
 *
 * @param boardId 게시판 ID
 * @param boardName 게시판 이름
 * @param boardTypeId 게시판 타입
 * @param memberAccessBoard 멤버 읽기 가능 여부
 * @param memberWriteBoard 멤버 쓰기 가능 여부
 *
 * @see Boards
 */
@Suppress("unused")
data class BoardInfo(val boardId            : Int = 0,
                     val boardName          : String? = null,
                     val boardTypeId        : Int = 0,
                     val memberAccessBoard  : Boolean? = false,
                     val memberWriteBoard   : Boolean? = false)
