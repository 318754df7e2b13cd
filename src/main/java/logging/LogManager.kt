package logging

object LogManager {

    fun createLogger(tag: String): TagLogger {
        return TagLogger(tag)
    }

    /**
     * The flag is shared by every TagLogger and gates only debug output.
     */
    fun disableLogging() {
        TagLogger.enabled.set(false)
    }

}
