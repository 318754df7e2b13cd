package app.login

// 로그인 결과를 콜백과 대기 큐에 동시에 전달하는 리스너
class LoginResultNotifier(
    private val handler: NaverLoginHandler,
    private val success: Boolean
) : Function1<Boolean, Unit> {
    /**
     * Every listener gets true only when both the value fixed at construction and the argument
     * (the lounge user fetch result) are true.
     */
    override fun invoke(fetched: Boolean) {
        // 즉시 콜백과 대기 중인 모든 콜백을 호출 후 큐를 비운다
        handler.callback?.invoke(success && fetched)
        for (pending in handler.pendingCallbacks) {
            pending?.invoke(success && fetched)
        }
        handler.pendingCallbacks.clear()
    }
}
