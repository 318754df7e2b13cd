package app.login

// 콜백을 Function1 인터페이스로 변환하는 어댑터
class BooleanCallbackAdapter(
    private val callback: ((Boolean) -> Unit)
) : Function1<Boolean?, Unit> {
    override fun invoke(result: Boolean?) {
        // A null argument throws here because the cast is to non-null Boolean.
        callback.invoke(result as Boolean)
    }
}
