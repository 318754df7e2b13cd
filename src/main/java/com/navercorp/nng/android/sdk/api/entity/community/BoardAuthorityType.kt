package com.navercorp.nng.android.sdk.api.entity.community

/**
 * 게시판의 읽기 권한 정보 열거 타입
 */
enum class BoardAuthorityType {
    /**
     * 모두가 읽을 수 있는 게시판
     */
    ALL,

    /**
     * 멤버만 읽을 수 있는 게시판
     */
    MEMBER,

    /**
     * 지정된 권한을 가진 멤버만 읽을 수 있는 게시판
     */
    ROLE;

    companion object {
        /**
         * 읽기 권한 정보 문자열에서 읽기 권한 타입을 읽기 위한 함수 (일치하는 값이 없으면 [ALL])
         *
         * @param viewType 읽기 권한 문자열
         */
        fun parse(viewType: String?): BoardAuthorityType {
            // Matching ignores case, so "member" gives MEMBER; null or any unmatched string falls
            // back to ALL.
            return values().find { it.name.equals(viewType, true) } ?: ALL
        }
    }
}
