package com.navercorp.nng.android.sdk.api.entity.community

/**
 * 전체 게시판 정보를 담고 있는 클래스
 *
 * @param accessibleBoardViews 사용자가 읽을 수 있는 게시판
 * @param writableBoardViews 사용자가 쓸 수 있는 게시판
 */
@Suppress("unused")
data class Boards(val accessibleBoardViews: List<Board>?,
                  val writableBoardViews  : List<Board>?)
