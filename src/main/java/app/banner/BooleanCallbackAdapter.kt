package app.banner

// Runs the boards loader whatever flag the callback receives.
class BooleanCallbackAdapter(private val callback: BoardsLoader) : (Boolean) -> Unit {
    /**
     * The flag is ignored, and so is the loader's Unit-or-null result.
     */
    override fun invoke(result: Boolean) {
        callback()
    }
}
