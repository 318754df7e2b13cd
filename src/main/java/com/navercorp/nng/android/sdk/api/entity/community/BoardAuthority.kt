package com.navercorp.nng.android.sdk.api.entity.community

/**
 * 게시판의 읽기 권한 정보를 담고 있는 모델
 *
 * @property accessAuthority 게시판의 읽기 권한 ("ALL", "ROLE", "MEMBER")
 *
 * @see BoardAuthorityType
 */
@Suppress("unused")
data class BoardAuthority(private val accessAuthority: String?) {
    /**
     * 읽기 권한 정보를 타입으로 변환
     */
    val accessAuthorityType: BoardAuthorityType get() = BoardAuthorityType.parse(accessAuthority)
}
